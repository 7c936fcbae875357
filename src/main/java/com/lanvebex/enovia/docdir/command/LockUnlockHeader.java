/*
 * Enables or disables the lock/unlock command according to the node selected in the document view.
 * setMasterCATlet registers this header with the master DocumentCATlet as a view-change listener.
 * After that, each DOCUMENT_SELECTED event sets the enabled state from the first selected node's
 * type, its TOC status and its V_IsCheckedIn value. cleanup removes the registration and depends
 * on setMasterCATlet having run first, because docCATlet is only assigned there.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;

/**
 *	LockUnlockHeader is the header of the LockUnlock Command: it is in charge to 
 *	enabled the corresponding LockUnlockCommand.
 */
public class LockUnlockHeader extends CmdHeader implements DocDirViewChgEventListener
{
    private boolean flag = false;
	private DocumentCATlet docCATlet;
	
    public LockUnlockHeader()
    {
    }

    public void setMasterCATlet(ICATlet catlet)
    {
	DocumentCATlet.trace.println("Entering LockUnlockHeader::setMasterCATlet()");
	super.setMasterCATlet(catlet);	
	docCATlet = (DocumentCATlet) getMasterCATlet();
	docCATlet.addDocDirViewChgEventListener(this);
	// The command starts disabled and stays so until a selection event enables it.
	setEnabled(false);	
	DocumentCATlet.trace.println("Exiting LockUnlockHeader::setMasterCATlet()");
    }

    public void cleanup()
    {
	docCATlet.removeDocDirViewChgEventListener(this);
    }

	/**
	 *	Method inherited from DocDirViewChgEventListener
	 */
    public void docDirViewChanged(DocDirViewChgEvent evt)
    {
	DocumentCATlet.trace.println("Entering LockUnlockHeader::docDirViewChanged()");
        boolean flag = false;
	// Only source[0] decides the state; any further selected nodes are ignored.
	DocumentNode[] source = (DocumentNode[]) evt.getEventData();
	// Event types other than DOCUMENT_SELECTED leave the enabled state as it was.
	if(evt.getType() == DocDirViewChgEvent.DOCUMENT_SELECTED)
	{
	        // check if valid nodes are selected
	    DocumentNode AnyNode_DocumentCATlet = source[0]; 
 	    if (AnyNode_DocumentCATlet == null)
       	    {
	        setEnabled(flag);
	        return;
	    }
	    else if (AnyNode_DocumentCATlet.getNode().Type.equals("ENOVIA_VPMDocumentRevision") && AnyNode_DocumentCATlet.isTOC())
	    {
		// A document revision that is also a TOC is always disabled, so the checks below never see
		// that combination.
		setEnabled(flag);
		return;
	    }
	    else
	    {
		
		// A node that is not a document revision, not a TOC and not a TP folder version gets false
		// here, though the catalog checks below can still turn it back on.
		if(!(AnyNode_DocumentCATlet.getNode().Type.equals("ENOVIA_VPMDocumentRevision") || 
				AnyNode_DocumentCATlet.isTOC() || AnyNode_DocumentCATlet.getNode().Type.equals("ENOVIA_VPMTPFolderVersion")))
			    
		    flag = false;
		else 
		{
		    // A plain document revision (neither TOC nor folder version) is enabled only when it
		    // is checked in, while a TOC or a folder version is enabled outright.
		    if (!(AnyNode_DocumentCATlet.isTOC()||AnyNode_DocumentCATlet.getNode().Type.equals("ENOVIA_VPMTPFolderVersion")))
          	    {
	    		// isMltShtDoc always returns false, so the outcome here depends only on
	    		// V_IsCheckedIn: "TRUE" or "true" enables, and any other value such as "FALSE"
	    		// disables.
	    		if( (AnyNode_DocumentCATlet.getNode().Type.equals("ENOVIA_VPMDocumentRevision")) && (isMltShtDoc(AnyNode_DocumentCATlet)) ) 
	    		    flag = false;
	    		else if(AnyNode_DocumentCATlet.getStringValue("V_IsCheckedIn").equals("TRUE") || (AnyNode_DocumentCATlet.getStringValue("V_IsCheckedIn").equals("true")))
	        	    flag = true;
	    		else
	        	    flag = false;	
		    }else
	    		flag = true;
		}
		
		// Catalog display, chapter and description nodes are enabled whatever the checks above
		// decided.
		if(AnyNode_DocumentCATlet.getNode().Type.equals("displaytypenodecatalog") || AnyNode_DocumentCATlet
			.getNode().Type.equals("CATCatalogChapter"))
	    	    flag = true;
		else if (AnyNode_DocumentCATlet.getNode().Type.equals("CATCatalogDescription"))
		    flag = true;

		setEnabled(flag);
	    }
	}
	DocumentCATlet.trace.println("Exiting LockUnlockHeader::docDirViewChanged()");
	
    }
	
    /**
     * Always answers false, so no node is treated as a multi-sheet document.
     */
    public boolean isMltShtDoc(DocumentNode NodeToTest)
    {
	return false;
    }

}
