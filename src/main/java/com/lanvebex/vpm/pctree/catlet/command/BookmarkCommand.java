/*
 * Supplies the bookmark command with the node currently selected in the product class editor, but
 * only while that node still exists on the server.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.command.BookmarkCmd;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;

/**
 * Creates a bookmark of the selected node.
 *
 */
public class BookmarkCommand extends BookmarkCmd {

	/**
	 * Returns a one-element array holding the current selection's XNode, or null when the model
	 * reports that the object is not on the server. The waiting cursor stays up for the whole
	 * server check.
	 */
	protected XNode[] getSelectedXNode(){
        CommonSupport.showWaitingCursor();
        XNode[] xNodes = null;
        PCModel model = null;
        PCEditorCATlet masterCATlet = (PCEditorCATlet)getMasterCATlet();
        if (masterCATlet != null) {
            model = masterCATlet.getProductClassModel();
        }                
	XNode xNode1 = (masterCATlet.getCurrentSelection()).getXNode();
	xNodes = new XNode[1];
	xNodes[0] = xNode1;
        if(!model.isObjectExistsOnServer(xNode1))
          xNodes = null;
        CommonSupport.hideWaitingCursor();
        return xNodes;
     }
	
	
}
