package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;

import java.awt.Container;

/**
 * If the selected Document is already in Check Out state, the CancelCheckoutHeader
 * allows to Cancel the action of Checkout.
 */
public class CancelCheckOutHeader extends CmdHeader implements DocDirViewChgEventListener {

	private CheckInInformation chkInInfo = null;
	private DocumentNode formatNode = null;
	/**
	 * isCheckedIn starts as "FALSE", so createCtxMenuRep falls through to the formatNode check
	 * until a selection event arrives.
	 */
	private String isCheckedIn = "FALSE";

	private DocumentCATlet docCATlet;

	public CancelCheckOutHeader() {
		super();
	}

	@Override
	public void setMasterCATlet(ICATlet catlet) {
		super.setMasterCATlet(catlet);
		docCATlet = (DocumentCATlet)getMasterCATlet();
		docCATlet.addDocDirViewChgEventListener( this );

		// Default state
		setEnabled(false);
	}

	public void cleanup() {
		docCATlet.removeDocDirViewChgEventListener( this );
	}

	/**
	 * Enabled only for exactly one non-null, non-TOC document revision with more than two
	 * sub-nodes, not checked in, with a format node whose control code is not "2".
	 */
	public void docDirViewChanged(DocDirViewChgEvent ev) {
		DocumentCATlet.trace.println("Entering CancelCheckOutHeader::docDirViewChanged()");
		boolean enabled = false;

		DocumentNode nodes[] = (DocumentNode[])ev.getEventData();

		if(nodes.length == 1) {
			// Events of any type other than 1 with a single node leave the enabled state
			// unchanged.
			if(ev.getType() == DocDirViewChgEvent.DOCUMENT_SELECTED) {
				DocumentNode node = nodes[0];
				if(node == null) {
					setEnabled(enabled);
					return;
				}
				if (node.getNode().Type.equals("ENOVIA_VPMDocumentRevision")) {
					if( node.isTOC() ) {// Check node condition. TOC not handled.
						setEnabled(enabled);
						return;
					}

					if( node.getXNode().Nodes.length > 2 ) {
						// The value is kept in a field because createCtxMenuRep reads it later to
						// decide whether to offer a context menu.
						isCheckedIn = node.getStringValue("V_IsCheckedIn");
						if(isCheckedIn.equalsIgnoreCase("FALSE")){
							formatNode = DocDirUtil.getDocumentNode(node.getXNode(), "ENOVIA_VPMDocumentIterationFormat");
							// Returning here disables the command first, so it does not keep
							// the enabled state it had before this event.
							if( formatNode == null) { setEnabled(enabled); return; } // Null Empty Document Excluded
							// Control code "2" also disables the command before returning,
							// replacing the previous state.
							if("2".equals(formatNode.getStringValue("V_control_code"))) { setEnabled(enabled); return; }
							enabled = true;
						}
					}
				}
				setEnabled(enabled);
			}
		} else {
			setEnabled(enabled);
		}
		DocumentCATlet.trace.println("Exiting CheckOutDocumentHeader::docDirViewChanged()");
	}

	public CmdRep createCtxMenuRep(Container owner) {
		// Uses the state left by the last selection event; no menu entry unless that node was not
		// checked in and had a format node.
		if(isCheckedIn.equalsIgnoreCase("FALSE")){
			if( formatNode == null) return null;
			return super.createCtxMenuRep(owner);
		}
		else{return null;}

	}

}
