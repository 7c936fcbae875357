package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;

/**
*  <code>ConvertToMultiSheetHeader</code> manages  the enabled/disabled
*  state of it's associated ConvertToMultiSheetCommand.
**/

public class ConvertToMultiSheetHeader extends CmdHeader implements DocDirViewChgEventListener {
	private boolean flag = false;
	private DocumentCATlet docCATlet = null;

	public void setMasterCATlet(ICATlet master){
		DocumentCATlet.trace.println("Entering ConvertToMultiSheetHeader::setMasterCATlet()");
		docCATlet = (DocumentCATlet)master;
		super.setMasterCATlet(docCATlet);
		(docCATlet).addDocDirViewChgEventListener(this);
		// Starts disabled until a view change selects a suitable node.
		setEnabled(false);
		DocumentCATlet.trace.println("Exiting ConvertToMultiSheetHeader::setMasterCATlet()");
	}

	public void cleanup(){
		DocumentCATlet.trace.println("Entering ConvertToMultiSheetHeader::cleanup()");
		(docCATlet).removeDocDirViewChgEventListener(this);
		docCATlet = null;
		DocumentCATlet.trace.println("Exiting ConvertToMultiSheetHeader::cleanup()");
	}

	/**
	* docDirViewChanged method gets the selected node and checks
	* whether the selected node is a sheet or not.
	* if the selected node is of ENOVIA_VPMDocumentRevision, is not a sheet
	* and is not linked then the header is enabled, otherwise it is disabled
	* indicating that the object is invalid for this command.
	*/

	 public void docDirViewChanged(DocDirViewChgEvent evt){
		DocumentCATlet.trace.println("Entering ConvertToMultiSheetHeader::docDirViewChanged(DocDirViewChgEvent)");

		boolean enable = false;
		// Event data is cast to DocumentNode[]; any other payload throws ClassCastException.
		DocumentNode[] inst = (DocumentNode[])evt.getEventData();

		// Enabled only for exactly one selected node; any other count disables the command.
		if( inst.length == 1){
			// For other event types with one node selected, the enabled state is left as it was.
			if( evt.getType() == DocDirViewChgEvent.DOCUMENT_SELECTED ){
				DocumentNode currentNode = inst[0];

				// A null entry disables the command before Type is read.
				if (currentNode == null){
					setEnabled(enable);
					return;
				}

				// Only revisions qualify; masters and other types leave enable false.
				if (currentNode.getNode().Type.equals("ENOVIA_VPMDocumentRevision")){
					// Enable the menu and the toolbar button only if the object
					// is not a multisheet document
					if (!currentNode.isSheet()){
						// Enable only if the object is neither hierarchically linked nor
						// associatively linked
						if (!inst[0].isHierarchicalLink() && !inst[0].isAssociatedLink()){
							enable = true;
						}else{
							enable = false;
						}
					}
				}
			setEnabled(enable);
			}
		}else{
			setEnabled(enable);
		}
		DocumentCATlet.trace.println("Exiting ConvertToMultiSheetHeader::docDirViewChanged()");


	 }

}
