/*
 * Tracks the tech-pack tree selection to decide when the inherited send-to-editor command is
 * valid, and maps the selected tree nodes to their data sources. setMasterCATlet caches the catlet
 * and its model, registers this object for tree events and view double-clicks, and starts the
 * command as invalid. It must run before the other methods, which use those cached fields; cleanup
 * undoes both registrations.
 */
package com.lanvebex.vpm.tptree.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.tptree.catlet.TechPackCATlet;
import com.lanvebex.vpm.tptree.catlet.event.TPEvent;
import com.lanvebex.vpm.tptree.catlet.event.TPEventListener;
import com.lanvebex.vpm.tptree.catlet.model.TPModel;
import com.lanvebex.vpm.tptree.catlet.object.TPTreeNode;

import java.awt.event.ActionListener;

public class EditorLaunchCommandHeader extends SendToEditorCommandHeader implements ActionListener, TPEventListener {

    private TPModel tpModel = null;
    private TechPackCATlet tpCatlet = null;

    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);

        tpCatlet = (TechPackCATlet) getMasterCATlet();
        if (tpCatlet != null)
            tpModel = tpCatlet.getTPModel();

        if (tpModel != null)
            tpModel.addTPEventListener(this);

        tpCatlet.getTPView().addDblClickListener(this);

        setValid(false);
    }

    /**
     * Gets the selected Doc in TechPack Tree
     */
    public EnovDataSource[] getSelectedDocuments() {
        // The result has one entry per selected node, in the model's order; an empty selection
        // gives an empty array.
        TPTreeNode[] nodes = tpModel.getSelectedNodes2();
        EnovDataSource[] selections = new EnovDataSource[nodes.length];

        for (int i = 0; i < nodes.length; i++)
            selections[i] = nodes[i].getDataSource();

        return selections;
    }

    public void cleanup() {
        super.cleanup();
        tpModel.removeTPEventListener(this);
        tpCatlet.getTPView().removeDblClickListener(this);
    }

    public void techPackPerformed(TPEvent tpe) {
        System.out.println("Document performed");
        // Type 3, which is logged as node_selected, makes the command valid; type 4 makes it
        // invalid; any other type leaves validity unchanged.
        switch (tpe.getType()) {
        case 3:
            System.out.println("node_selected");
            setValid(true);
            break;
        case 4:
            setValid(false);
            break;
        default:
            break;
        }
    }
}
