package com.lanvebex.vpm.tptree.catlet.event;

import com.lanvebex.vpm.tptree.catlet.object.TPTreeNode;

import java.util.EventObject;

/**
 * Event objet for TechPack
 */

public class TPEvent extends EventObject
{
    /** new active object */
    final public static int NEW_ORIGIN = 1;
    /** new children added */
    final public static int ADD_CHILDREN = 2;
    /** a node is selected */
    final public static int NODE_SELECTED = 3;
    /** a node is unselected */
    final public static int NODE_UNSELECTED = 4;
    /** a node is deleted */
    final public static int DELETE_NODES = 5;
    /** a node is updated */
    final public static int UPDATE_NODE = 6;
    /** a node is update lock */
    final public static int UPDATE_LOCK_NODE = 7;

    /** node of the new active object */
    private TPTreeNode origin = null;

    /** nodes concerned by the event */
    private TPTreeNode[] nodes = null;

    /** father node of the nodes concerned by the event */
    private TPTreeNode father = null;

    /** event type */
    private int typeAction = 0;

    /** kind of document */
    private int docRoleType = 0;

    /**
     * Contsructor for a new tech pack origin
     * @param origin object's node who is the orgin of new TechPack
     * @param type type of action
     */
    public TPEvent(Object source, TPTreeNode origin, int type)
    {
        // The origin constructor leaves nodes and father null, so listeners for NEW_ORIGIN should
        // read only getOrigin.
        super(source);
        typeAction = type;
        this.origin = origin;
    }

    /**
     * Contsructor for a event on a tech pack element
     * @param nodes node's list concerned by the event
     * @param type type of action (ADD_CHILDREN, DELETE_NODES, UPDATE_NODE)
     */
    public TPEvent(Object source, TPTreeNode father, TPTreeNode[] nodes, int type)
    {
        // Used for ADD_CHILDREN, DELETE_NODES and UPDATE_NODE; origin stays null and docRoleType
        // stays 0.
        super(source);
        this.nodes = nodes;
        typeAction = type;
        this.father = father;
    }

    /**
     * Contsructor for node's selection event
     * @param nodes node's list concerned by the event
     * @param type type of action (new selected node or unselected node)
     */
    public TPEvent(Object source, TPTreeNode[] nodes, int type)
    {
        // Selection events carry no father and no origin; both getters return null for them.
        super(source);
        typeAction = type;
        this.nodes = nodes;
    }

    /**
     * Contsructor for a add node's tech pack document event
     * @param nodes node's list concerned by the event
     * @param father father node of the nodes concerned by the event
     * @param type type of action
     */
    public TPEvent(Object source, TPTreeNode father, int docRoleType, TPTreeNode[] nodes, int type)
    {
        // Only this constructor sets docRoleType; every other event reports 0, so 0 also means no
        // document role was given.
        super(source);
        typeAction = type;
        this.nodes = nodes;
        this.father = father;
        this.docRoleType = docRoleType;
    }

    /**
     * Return nodes concerned by the event
     * @return TPTreeNode[]
     */
    public TPTreeNode[] getNodes()
    {
        // The array is returned as stored, so changes by a listener are seen by later listeners of
        // the same event.
        return nodes;
    }

    /**
     * Return node of the origin
     * @return TPTreeNode
     */
    public TPTreeNode getOrigin()
    {
        return origin;
    }

    /**
     * Return father node of the nodes concerned by the event
     * @return TPTreeNode
     */
    public TPTreeNode getFather()
    {
        return father;
    }

    /**
     * Return TechPack event type
     * @return int
     */
    public int getType()
    {
        return typeAction;
    }

    public int getDocRoleType()
    {
        return docRoleType;
    }
}
