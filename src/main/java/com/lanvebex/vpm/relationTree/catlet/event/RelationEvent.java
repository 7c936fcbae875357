/*
 * Carries a RelationNode array and an action code (NODE_SELECTED or NODE_UNSELECTED) from the
 * event source to listeners. The array may be null when nothing is selected.
 */
package com.lanvebex.vpm.relationTree.catlet.event;

import com.lanvebex.vpm.relationTree.catlet.object.RelationNode;

public class RelationEvent extends java.util.EventObject{

    public static final int NODE_SELECTED = 1; 
    public static final int NODE_UNSELECTED = 2;


    RelationNode[] nodes;
    int typeAction;
    public RelationEvent(Object source, RelationNode[] nodes, int typeType) {
        super(source);
        this.nodes = nodes;
        this.typeAction = typeType;
    }
    
    public RelationNode[] getNodes() {
        return nodes;
    }

    public int getType(){
        return typeAction;
    }
    
   

}


;
