/*
 * A session file command whose source objects come from the item instance model, which is looked
 * up in initialize; getSelectedObjects depends on that call.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.editor.command.CreateSessionFileCommand;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

public class CatiaSessionFileCommand extends
CreateSessionFileCommand {
    private ItemInstanceModel myModel;

    public CatiaSessionFileCommand() {
        super();
    }

    public void initialize() {
        myModel = ((VpmApplicationCATlet) getMasterCATlet()).getItemInstanceModel();
    }

    /**
     * Builds one data source per selected cell, pairing its XNode and type with a parent XNode.
     * When the direct parent cell has type code 6, the grandparent's XNode is used instead, so a
     * cell under a type 6 cell reports the cell one level above that.
     */
    public EnovDataSource[] getSelectedObjects() {
        CellTree[] sel = myModel.getCurrentSelection();
    EnovDataSource[] selDats = new EnovDataSource[ sel.length ];

    for (int j=0;j<sel.length;j++) {
        XNode parent = null, datas = null;
        CellTree curParent = sel[ j ].getFather();
        if (curParent.getType() == 6)
            parent = curParent.getFather().getXNode();
        else
            parent = curParent.getXNode();
        datas  = sel[ j ].getXNode();

        selDats[ j ] = new EnovDataSource(datas,parent, datas.Type);
    }//for

        return selDats;

    }//getSelectedObjects
}//CatiaSessionFileCommand
