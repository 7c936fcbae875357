package com.lanvebex.enovia.WorkItems.catlet.event;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;

import java.util.EventObject;

/**
* Event raised when several WI tree nodes are selected
*
*/
public class WITreeMultiSelectionEvent extends EventObject{

    /** lead selected node */
    private WITreeNode       leadSelNode           =null;

    /** selected nodes */
    private  WITreeNode[]  selNodes       =null;

    /**
     * The selected-nodes array is stored as given and is not checked against the lead node.
     */
    public WITreeMultiSelectionEvent(Object src, WITreeNode nd, WITreeNode[] nds){
        super(src);
        leadSelNode = nd;
        selNodes = nds;
    }

    /**
    * get the selected nodes
    * @return WITreeNode[] returns the selected nodes
    */

    public WITreeNode[] getSelectedNodes(){
        return selNodes;
}

  /**
    * get the lead selected node
    * @return WITreeNode returns the lead selected node
    */

    public WITreeNode getLeadSelNode(){
        return leadSelNode;
    }

}
