package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;

/**
 * Enables the regenerate button only while the selection holds at least one document revision with
 * a CATIA format.
 */
public class RegenerateCATIAFormatHeader extends CmdHeader implements DocDirViewChgEventListener{

	private DocumentCATlet docCATlet;

	/**
	 * Starts disabled and waits for a view-change event of type 1 to decide.
	 */
	public void setMasterCATlet(ICATlet catlet)
	{
		super.setMasterCATlet(catlet);
		docCATlet = (DocumentCATlet) getMasterCATlet();

		//Add as an event listener so that button can be set properly dependending on the selection.
		docCATlet.addDocDirViewChgEventListener(this);

		setEnabled(false);
	}

	/**
	 * Removes the listener added in setMasterCATlet; calling this before setMasterCATlet throws
	 * NullPointerException.
	 */
	public void cleanup() {
		//Removes event listener.
		docCATlet.removeDocDirViewChgEventListener(this);
	}

	/*** Implements the method of DocDirViewChgEventListener
	 */
  public void docDirViewChanged(DocDirViewChgEvent valueChgEvent)
  {
		DocumentCATlet.trace.println("Entering RegenerateCATIAFormatHeader::docDirViewChanged()");

   	boolean foundCATIA = false;

   	//The event data are the current selections.
	Object currentSelection = valueChgEvent.getEventData();

    // Assumes the event data is a DocumentNode array; any other type throws ClassCastException.
    DocumentNode[] obj = (DocumentNode[]) currentSelection;
    //Enable the button if a selected document revision has a CATIA format.
    if(valueChgEvent.getType() == DocDirViewChgEvent.DOCUMENT_SELECTED)
    {
	// The first matching revision is enough to enable the button.
	for(int docIndex = 0; docIndex < obj.length; docIndex++)
	{
		DocumentNode object = obj[docIndex];	//Current object.

		//It can only be done on the document.
		if(object == null
			|| !object.getNode().Type.equals("ENOVIA_VPMDocumentRevision")
			|| object.isTOC())
			{
			continue;
			}
		DocumentNode iterations = DocDirUtil.getDocumentNode(object.getXNode(), "ENOVIA_VPMDocumentIterationFormat");
		if ( iterations !=null && iterations.getStringValue("V_format_type").startsWith("application/catia")) {
			foundCATIA = true;
			break;
		}
			}
		}
    	// Events of any other type leave foundCATIA false and so disable the button.
    	setEnabled(foundCATIA);
		DocumentCATlet.trace.println("Exiting CheckOutDocumentHeader::docDirViewChanged()");
    }

}
