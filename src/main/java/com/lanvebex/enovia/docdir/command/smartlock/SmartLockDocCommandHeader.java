/*
 * Controls the command header of the Document Directory smart lock command. The header is shown
 * only when the server reports smart lock as enabled, starts disabled once it is attached to its
 * master CATlet, and then listens for that CATlet's view changes. On each document selection event
 * it is enabled when at least one selected node is a TOC node, a TP folder version, a checked-in
 * document revision or a catalog item.
 */
package com.lanvebex.enovia.docdir.command.smartlock;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

/**
 * Command header of the DocumentDirectory Smart Lock command supporting Check
 * IN/OUT functionality.
 * 
 * 
 */
public class SmartLockDocCommandHeader extends CmdHeader implements DocDirViewChgEventListener {

	/**
	 * Visibility is fixed when the header is built, from the server's smart lock flag.
	 */
	public SmartLockDocCommandHeader()
	{
		if ( ENOVServerFlags.isSmartlockEnabled() )
        {
			setVisible(true);			
		}
		else
		{			
			setVisible(false);
		}
	}
	
    /**
     * Registers with the CATlet that was just set, and keeps the header disabled until a selection
     * qualifies.
     */
    public void setMasterCATlet(ICATlet cat){ 
    	DocumentCATlet.trace.println("Entering SmartLockDocCommandHeader::setMasterCATlet()");
    	super.setMasterCATlet(cat);
    	((DocumentCATlet)getMasterCATlet()).addDocDirViewChgEventListener(this);
		setEnabled (false);
		DocumentCATlet.trace.println("Exiting SmartLockDocCommandHeader::setMasterCATlet()");
	}
    
    /**
     * Must run while the master CATlet is still set, because the CATlet is cast and used to remove
     * the listener.
     */
    public void cleanup ()
    {
      ((DocumentCATlet)getMasterCATlet()).removeDocDirViewChgEventListener(this);
    }
    
	public void docDirViewChanged(DocDirViewChgEvent event) {
		DocumentCATlet.trace.println("Entering SmartLockDocCommandHeader::docDirViewChanged()");

		boolean enableHdrAction = false;

		//Set hdr and look to enable/disable based on the selected objects
		//checked out etc.
		DocumentNode[] selNodes = (DocumentNode[])(event.getEventData());

		// Other event types leave the enabled state as it was.
		if (event.getType() == DocDirViewChgEvent.DOCUMENT_SELECTED)
		{

			for (int i = 0; i < selNodes.length; i++) {
				//Default to looking at TOC/docs selected

				if (selNodes[i].getNode().Type == "ENOVIA_VPMDocumentRevision" && selNodes[i].isTOC())
				{
					enableHdrAction = false;
					
				}
				if ((selNodes[i].getNode().Type
						.equals("ENOVIA_VPMDocumentRevision")) || (selNodes[i].isTOC()) || (selNodes[i].getNode().Type.equals("ENOVIA_VPMTPFolderVersion")))
						
				{
					
									
						if ((selNodes[i].isTOC())|| (selNodes[i].getNode().Type.equals("ENOVIA_VPMTPFolderVersion")))
					{
						enableHdrAction = true;
					}
						// A plain document revision enables the header only if its V_IsCheckedIn
						// value is TRUE, so a selection made up only of checked-out revisions
						// keeps it disabled.
						if ( !(selNodes[i].isTOC() || selNodes[i].getNode().Type
							.equals("ENOVIA_VPMTPFolderVersion")) && (selNodes[i].getNode().Type
								.equals("ENOVIA_VPMDocumentRevision")))
					{
						String outStatus = selNodes[i].getStringValue("V_IsCheckedIn");

						if (outStatus.equalsIgnoreCase("TRUE")) {
							enableHdrAction = true;

							
						}
					}
				}
			
				
				//Catalog related changes +
				if (selNodes[i].getNode().Type.equals("displaytypenodecatalog") || selNodes[i].getNode().Type.equals("CATCatalogChapter") || selNodes[i].getNode().Type.equals("CATCatalogDescription"))
				{
					//Please addd seperate condition whene we provide SmartLock to chapter or catalog
					enableHdrAction = true;
				}
				//Catalog related changes +
			}
			// Nodes of other types never set the flag; for example, one checked-out revision
			// selected together with a catalog chapter still enables the header.
			setEnabled(enableHdrAction);
		}

		DocumentCATlet.trace.println("Exiting SmartLockDocCommandHeader::docDirViewChanged()");
		return;
	}
}
