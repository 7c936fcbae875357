/*
 * Keeps the set-preferred menu entry enabled or disabled to match selection events from the
 * DocumentCATlet. It also labels the context-menu entry "primary" for format nodes and "preferred"
 * for other nodes. docDirViewChanged stores the selected node in `node`, and createCtxMenuRep
 * reads it later. setMasterCATlet must run before cleanup, because it sets docCATlet and registers
 * the listener that cleanup removes.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Container;

public class SetPreferredHeader extends CmdHeader
    implements DocDirViewChgEventListener{

    private boolean flag = false;
    private DocumentCATlet docCATlet;
    /**
     * The node from the last single-node DOCUMENT_SELECTED event. It stays null until one arrives
     * and is not cleared when the selection later changes.
     */
    DocumentNode node = null;

    public SetPreferredHeader () {
    }
    
    public void setMasterCATlet(ICATlet catlet) {
	super.setMasterCATlet(catlet);
	docCATlet = (DocumentCATlet) getMasterCATlet();
	docCATlet.addDocDirViewChgEventListener(this);
	setEnabled(false);
    }
    
    public void cleanup() {
	docCATlet.removeDocDirViewChgEventListener(this);
    }
    
    public CmdRep createCtxMenuRep(Container container) {
	CmdRep ctxMenuRep = super.createCtxMenuRep(container);
	// The superclass representation is built first but dropped when nothing is selected, so no
	// entry is offered.
	if(node == null) return null;
	if(node.getNode().Type.equals("ENOVIA_VPMDocumentIterationFormat"))
	    ctxMenuRep.setText(EnoviaLanguage.DocumentDirectorRB.getString("setPrimaryTag"));
	else
	    ctxMenuRep.setText(EnoviaLanguage.DocumentDirectorRB.getString("setPreferredTag"));

	return ctxMenuRep;	
    }
    
    public void docDirViewChanged(DocDirViewChgEvent evt) {
	DocumentCATlet.trace.println("Entering SetPreferredHeader::docDirViewChanged()");
	boolean enable = false;
	DocumentNode[] nodes = (DocumentNode[])evt.getEventData();
	// A selection of zero or several nodes disables the entry. A single-node event of another type
	// leaves both the enabled state and `node` unchanged.
	if(nodes.length == 1) {
	    if(evt.getType() == DocDirViewChgEvent.DOCUMENT_SELECTED) {
		node = nodes[0];
		if(node == null) {
		    setEnabled(enable);
		    return;
		}

		// Table-of-contents display nodes, sheets and TOC nodes are never enabled, whatever their
		// type.
		if(node.getDisplayNodeType().equals("displaytypenodetoc")||(node.isSheet())||(node.isTOC())) {
		    enable = false;
		}
		else {
		    if((node.getNode().Type.equals("ENOVIA_VPMDocumentRevision")) ||
		       (node.getNode().Type.equals("ENOVIA_VPMDocumentIteration"))) {
			enable = true;
		    }
		    else if(node.getNode().Type.equals("ENOVIA_VPMDocumentIterationFormat")) {
			// A format is enabled only when it is not a URL and its owning revision, found through
			// DocDirUtil, is not external. Any type other than the three handled here keeps enable
			// false.
			boolean isURL = node.getStringValue("V_IsURL").equalsIgnoreCase("TRUE");
			DocumentNode docNode = DocDirUtil.getDocumentNode(node.getXNode(),
								    "ENOVIA_VPMDocumentRevision");
			boolean isExternal = docNode.getStringValue("V_IsExternal").equalsIgnoreCase("TRUE");
			if(isURL == true || isExternal == true) {
			    enable = false;
			}
			else {
			    enable = true;
			}
		    }
		}
		setEnabled(enable);
	    }
	}
	else {
	    setEnabled(enable);
	}

	DocumentCATlet.trace.println("Exiting SetPreferredHeader::docDirViewChanged(DocDirViewChgEvent)");
    }
    
}
