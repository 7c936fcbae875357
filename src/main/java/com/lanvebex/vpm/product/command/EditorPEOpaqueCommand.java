/*
 * Maps the item instance model's current selection to EnovDataSource entries for the inherited
 * send-to-editor opaque command. initialize fetches the model and has to be called before
 * getSelectedObjects.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.editor.command.SendToEditorOpaqueCommand;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

public class EditorPEOpaqueCommand extends SendToEditorOpaqueCommand {


    public void initialize() {
        myModel = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel();
    }


    public EnovDataSource[] getSelectedObjects() {
        CellTree cellTrees[] = myModel.getCurrentSelection();
        // Kept as the result when the selection is null, so the command sees no objects.
        EnovDataSource[] dataSource = new EnovDataSource[0];
        if ( null != cellTrees) {
            int nbOfObjects = cellTrees.length;
            dataSource = new EnovDataSource[nbOfObjects];
            XNode Father = null;
            for (int i = 0; i < nbOfObjects; i++) {
                // A cell with no father, such as a root, gets a null parent XNode.
                if (null != cellTrees[i].getFather()) {
                    Father = cellTrees[i].getFather().getXNode();
                } else {
                    Father = null;
                }
                // Each cell contributes its own XNode, its parent's XNode and its node Type, in
                // selection order.
                dataSource[i] = new EnovDataSource ( cellTrees[i].getXNode(), Father, cellTrees[i].getXNode().Type );
            }
        }
        return dataSource;
    }



    private ItemInstanceModel myModel;

}
