package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;

/**
 * Header of the sort command.
 * Listens to DocDirViewChgEvents to decide whether the
 * command should be enabled.
 */

public class SortHeader extends CmdHeader implements DocDirViewChgEventListener
{

    
    /**
     * Sets the master CATlet, registers this header as view change
     * listener and disables the command.
     *
     * @param catlet the catlet to set
     */
    public void setMasterCATlet(ICATlet catlet)
    {
        DocumentCATlet.trace.println("Entering SortHeader::setMAsterCATlet()");
        // The cast below requires the master CATlet to be a DocumentCATlet.
        super.setMasterCATlet(catlet);
        ((DocumentCATlet)getMasterCATlet()).addDocDirViewChgEventListener(this);
        
        // Disable at beginning.
        setEnabled(false);
        DocumentCATlet.trace.println("Exiting SortHeader::setMAsterCATlet()");
    }

    /**
     * This method is called when inner bean destroyed
     * to give the subclasses the opportunity
     * to do cleanup work and to remove any event listeners.
     */
    public void cleanup()
    {
        
        DocumentCATlet.trace.println("Entering SortHeader::cleanup()");
        //remove from listener list
        ((DocumentCATlet)getMasterCATlet()).removeDocDirViewChgEventListener(this);
        DocumentCATlet.trace.println("Exiting SortHeader::cleanup()");
        
    }
    
    /**
     * Listens for view change events and enables the command when a
     * single document revision, folder version or TOC version is selected.
     * @param e the view change event
     */
    public void docDirViewChanged(DocDirViewChgEvent e) {
	    DocumentCATlet.trace.println("Entering SortHeader::docDirViewChanged()");
	    boolean b = false;
	    DocumentNode eventSelection[] = (DocumentNode[]) (e.getEventData());
			    

	    // check if selection is a single object
	    if (eventSelection.length == 1) 
	    {
		    // Only type 1 changes the state; other event types keep the previous state.
		    switch (e.getType()) 
		    {
			    // selection changed
			    case DocDirViewChgEvent.DOCUMENT_SELECTED:
			    {

				    DocumentNode selItem = eventSelection[0];
				    if (selItem == null)
				    {
					    setEnabled(b);
					    return;
				    }
					String cType = selItem.getNode().Type;
					// Revisions, folder versions and TOC versions enable sorting. Unlike the
					// iterations header, TOC revisions are not excluded.
					if (cType.equals("ENOVIA_VPMDocumentRevision") || cType.equals("ENOVIA_VPMTPFolderVersion") || cType.equals("ENOVIA_VPMTOCVersion") )
						b =true;
				    setEnabled(b);
				    break;
			    }
			    default:
			    {
				    break;
			    }
		    } /* end of switch (e.getEventType()) */
	    } /* end of if (eventSelection.length ...) */
	    else setEnabled(b);

	    DocumentCATlet.trace.println("Exiting SortHeader::docDirViewChanged(DocDirViewChgEvent)");
    }
}
