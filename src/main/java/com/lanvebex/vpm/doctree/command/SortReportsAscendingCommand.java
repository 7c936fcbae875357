/*
 * Sorts the children of a reports branch in ascending order in the document tree view. The
 * constructor sizes one model slot and one view slot, and initialize fills them from the master
 * catlet only when it is a DocCATlet, so start relies on initialize having run first. start takes
 * the first selected node, climbs to its parent unless it is a reports or merged-reports branch,
 * and passes the tree and that node to SortManager with the ascending flag set to true.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.util.sorting.SortManager;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.doctree.catlet.view.DocumentView;

public class SortReportsAscendingCommand extends Command {

    public SortReportsAscendingCommand() {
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
        DocTreeNode tree = ((DocumentModel)models[0]).getSelectedNodes2()[0];
        
        if (tree != null) {
            
            //
            // If current node is not a reports branch, sort the parent
            //
            if (!tree.isReportsBranch() && !tree.isMergedReportsBranch()) {
                tree = (DocTreeNode) tree.getParent();
            }
            
            // The third argument true selects ascending order; the descending command passes false
            // and is otherwise the same.
            SortManager.sort(((DocumentView)views[0]).getTree(), tree, true);
            
        }
        
        // Fired on every call, including when the first selected node is null and nothing is
        // sorted.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }

    @Override
    public void stop() {}
}
