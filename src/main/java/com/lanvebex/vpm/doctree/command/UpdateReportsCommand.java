/*
 * Reloads the children of a reports branch. initialize fills the single model and view slots when
 * the master catlet is a DocCATlet. start takes the first selected node, uses it if it is a
 * reports branch and its parent otherwise, clears that node's children, and asks the document
 * model to fetch them again. It then clears the view's selection and fires UNSELECTED.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.doctree.catlet.view.DocumentView;

public class UpdateReportsCommand extends Command {

    public UpdateReportsCommand() {
        views = new ViewInterface[1];
        models = new Model[1];
    }
    
    @Override
    public void cleanup() {}

    @Override
    public void initialize() {
        if (getMasterCATlet() instanceof DocCATlet) {
            models[0] = ((DocCATlet) getMasterCATlet()).getDocumentModel();
            views[0] = getMasterCATlet().getView();
        }
    }

    @Override
    public void start() {
        // get selected node
        DocTreeNode tree = ((DocumentModel)models[0]).getSelectedNodes2()[0];
        
        // Unlike in the sort commands, a merged-reports branch is not kept here, so it is replaced
        // by its parent.
        DocTreeNode reports = tree.isReportsBranch() ? tree : (DocTreeNode)tree.getParent();
        if (reports != null) {
	        // remove the existing children before reloading them
	        reports.removeAllChildren();
	        
	        // retrieve children of selected node
        	((DocumentModel)models[0]).getWPChildren(reports);
        }        
        
        // clear the selection in the view
        ((DocumentView)views[0]).unselectPath();
        
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    @Override
    public void stop() {}
}
