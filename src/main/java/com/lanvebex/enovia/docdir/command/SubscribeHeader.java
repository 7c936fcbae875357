/*
 * Turns the subscribe command on or off from document-view change events. Setting the master
 * CATlet registers this header as a listener and starts it disabled. cleanup() removes the
 * listener. Only a single-node, current-node-changed event whose node is a TOC or a document
 * revision enables the command.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;

/**
 * The Subscribe Header class.
 *
 */
public class SubscribeHeader extends CmdHeader implements DocDirViewChgEventListener {

	private boolean flag = false;

	public SubscribeHeader() {
	}

	public void setMasterCATlet(ICATlet master){
		super.setMasterCATlet(master);
		((DocumentCATlet)this.getMasterCATlet()).addDocDirViewChgEventListener(this);
		// It stays disabled until the first view-change event arrives.
		setEnabled( false );
	}
	
	public void cleanup(){
		 ((DocumentCATlet)getMasterCATlet()).removeDocDirViewChgEventListener(this);
	}

	private void setValidation() {
		if(flag){
			setValid(true);
			setEnabled(true);
		}
		else  {
			setValid(false);
			setEnabled(false);
		}
	}

	public void docDirViewChanged(DocDirViewChgEvent ddcve) {

		DocumentCATlet.trace.println( "Entering SubscribeHeader::docDirViewChanged(DocDirViewChgEvent)" );
		boolean enablement = false;
		DocumentNode[] nodes = (DocumentNode[]) ddcve.getEventData();
		// Selecting several nodes always disables the command.
		if(nodes.length == 1){
			int eventType = ddcve.getType();
			// current node changed
			if(eventType == 1){
				DocumentNode curDNode = nodes[0];
				if(curDNode == null){
					setEnabled(enablement);
					return;
				}
				// Enabled only for a TOC node or a node of revision type; any other type disables
				// it.
				if (curDNode.isTOC() || curDNode.getNode().Type.equals("ENOVIA_VPMDocumentRevision"))
					enablement = true;
				setEnabled( enablement );
			}
		}else{
			setEnabled(enablement);
		}
		DocumentCATlet.trace.println( "Exiting SubscribeHeader::docDirViewChanged(DocDirViewChgEvent)" );
	}
}
