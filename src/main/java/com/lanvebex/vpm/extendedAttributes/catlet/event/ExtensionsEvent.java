package com.lanvebex.vpm.extendedAttributes.catlet.event;

import com.lanvebex.vpm.extendedAttributes.catlet.object.ExtensionTreeNode;

import java.util.EventObject;

/**
 * Extensions event
 */
public class ExtensionsEvent extends EventObject {
    /**
     * Event type codes read back through getType; value 5 is never used, so UPDATE_NODE is 6.
     */
    public static final int NEW_ORIGIN = 1;
    public static final int ADD_CHILDREN = 2;
    public static final int NODE_SELECTED = 3;
    public static final int NODE_UNSELECTED = 4;
    public static final int UPDATE_NODE = 6;

    /**
     * Which of origin, nodes and father is set depends on the constructor used; the others stay
     * null.
     */
    ExtensionTreeNode origin;
    ExtensionTreeNode[] nodes;
    ExtensionTreeNode father;
    /**
     * Holds any of the type constants above, not only 1 and 2; nothing checks it against the
     * constructor used.
     */
    int typeAction; // 1 = New origin, 2 = add children


    /**
     * @param source the source
     * @param origin  the node of the origin
     * @param type the type of action
     */
    public ExtensionsEvent(
            Object source,
            ExtensionTreeNode origin,
            int type) {
        // Used for NEW_ORIGIN, NODE_SELECTED and NODE_UNSELECTED; nodes and father stay null, and
        // origin may be null for NODE_UNSELECTED.
        super(source);

        this.typeAction = type;
        this.origin = origin;
    }

    /**
     * @param source the source
     * @param father the father of the children
     * @param nodes the nodes of the children
     * @param type the type of action
     */
    public ExtensionsEvent(
            Object source,
            ExtensionTreeNode father,
            ExtensionTreeNode[] nodes,
            int type) {
        // Used for ADD_CHILDREN; origin stays null, and nodes may be null or contain null entries.
        super(source);
        this.nodes = nodes;
        this.typeAction = type;
        this.father = father;
    }

    /**
     * @param source the source
     * @param nodes the nodes of the children
     * @param type the type of action
     */
    public ExtensionsEvent(
            Object source,
            ExtensionTreeNode[] nodes,
            int type) {
        // Leaves origin and father null.
        super(source);

        this.typeAction = type;
        this.nodes = nodes;
    }

    /**
     * Get Extension Nodes.
     * @return extension nodes.
     */
    public ExtensionTreeNode[] getNodes() {
        // The array itself is returned, so changes made by a listener are seen by later listeners.
        return nodes;
    }

    /**
     * Get node origin.
     * @return origin node.
     */
    public ExtensionTreeNode getOrigin() {
        return origin;
    }

    /**
     * Get father.
     * @return the father of the node
     */
    public ExtensionTreeNode getFather(){
    	return father;
    }

    /**
     * Get type of event.
     * @return type of event.
     */
    public int getType() {
        return typeAction;
    }
}
