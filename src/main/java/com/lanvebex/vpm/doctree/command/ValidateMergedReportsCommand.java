/*
 * Gathers the XNode of every selected node and passes them, together with the origin of the first
 * selected node, to the document model's validateMergedWorkPackageReports. The model and view
 * slots are filled by initialize only when the master catlet is a DocCATlet, so start depends on
 * initialize having run. A null or empty selection sends nothing to the model, and in every case
 * the command then fires UNSELECTED.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.JOptionPane;

/**
 * Validate the merge for all selected reports. 
 */
public class ValidateMergedReportsCommand extends Command {

    /**
     * Holds the XNodes collected by the latest start call, in selection order, and is replaced on
     * each run.
     */
    private XNode[] m_rpts = null;
    private XNode[] m_regen = null;
    
    public ValidateMergedReportsCommand() {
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
        DocTreeNode[] tree = ((DocumentModel)models[0]).getSelectedNodes2();
        // Only tree[0] supplies the origin, while every selected node supplies an XNode; for
        // example, three selected nodes give a three-element array and the first node's origin.
        if (tree != null && tree.length > 0) {
            m_rpts = new XNode[tree.length];
            for (int i=0; i < m_rpts.length; i++) {
                m_rpts[i] = tree[i].getXNode();
            }
            // validate
            ((DocumentModel)models[0]).validateMergedWorkPackageReports(
                    tree[0].getOrigin(),
                    m_rpts);
        }
        
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }
    
    private void mergeSuccess() {
        CATJOptionPane.showMessageDialog( 
                CommonSupport.getMainFrame(), 
                VpmLanguage.VPMProductEditorRB.getString("wpreport.merge.success"),
                VpmLanguage.VPMProductEditorRB.getString("wpreport.merge.success.title"),
                JOptionPane.INFORMATION_MESSAGE );
    }

    @Override
    public void stop() {}

}
