package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;

/**
 * <pre>
 * <b><u>Class Description</u></b>
 * 
 * This class is inherting CmdHeader and implements DocDirViewChgEventListener.This class provide basic functionality 
 * required for executing header commands.
 * 
 * </pre>
 */

public class DisconnectSheetHeader 
extends CmdHeader 
implements DocDirViewChgEventListener 
{
	// the DocumentCATlet
	private DocumentCATlet docCATlet;

	/**
	 * <pre>
	 * <b><u>Method Description</u></b>
	 *  
	 * This method sets the parent ICATlet.
	 * </pre>
	 *
	 * @param parent	parent ICATlet.
	 */
	public void setMasterCATlet(ICATlet parent) 
	{
        super.setMasterCATlet(parent);
        
        // The master must be a DocumentCATlet, or this cast throws.
        docCATlet = (DocumentCATlet)getMasterCATlet();
        docCATlet.addDocDirViewChgEventListener(this);
        
        // Disabled until a selection event says a sheet is selected.
        setEnabled(false);
    }

	/**
	 * <pre>
	 * <b><u>Method Description</u></b>
	 *  
	 * This method performs cleanup for this HeaderCommand, i.e. it removes itself as an event listener.
	 * </pre>
	 *
	 */
	public void cleanup()
	{
		docCATlet.removeDocDirViewChgEventListener(this);
	}
	
	/**
	 * <pre>
	 * <b><u>Method Description</u></b>
	 * 
	 * This is an event handler to DocDirViewChgEvent of the type SELECTION_CHANGED.
	 * </pre>
	 *
	 * @param event_	DocDirViewChgEvent.
	 */
	public void docDirViewChanged(DocDirViewChgEvent event_ ) 
        {
		DocumentCATlet.trace.println("Entering DisconnectSheetHeader::docDirViewChanged(DocDirViewChgEvent)");
		//Flag to indicate whether the button needs to be made enabled or not.. may be activated/deactivated on the way.
		boolean bActive=false;
		DocumentNode nodelist[] = (DocumentNode[])event_.getEventData();

		// Any selection that is not exactly one node disables the button.
		if(nodelist.length==1){

			if(event_.getType() == DocDirViewChgEvent.DOCUMENT_SELECTED )
			{
				DocumentNode onode=nodelist[0];
				if(null ==onode){
	    			setEnabled(bActive);
	    			return;
	    		}
				//Need to enable Scissors if the Selected node is a Sheet Revision
				if (onode.getNode().Type.equals("ENOVIA_VPMDocumentRevision")){
					// Only a non-orphan sheet revision can be disconnected.
					if(onode.isSheet()&&!onode.isOrphan())bActive=true;
				}
				setEnabled(bActive);
			}
		}else{
			setEnabled(bActive);
		}
		DocumentCATlet.trace.println("Exiting DisconnectSheetHeader::docDirViewChanged(DocDirViewChgEvent)");
        }
}
