package com.lanvebex.vpm.product.catlet.event;

import com.lanvebex.vpm.base.util.VpmNode;

import java.util.EventObject;

import javax.swing.tree.TreePath;

/**
 * Node event for the configuration trees. Several type codes share values, so a listener cannot
 * tell those events apart by getType() alone.
 */
public class VpmNodeEvent extends EventObject 
{
	public static final int NEW_PC_TREE = 100; // the config dialog box was OKed
	public static final int PRC_SELECTED = 102; // a prc was selected
	public static final int PC_SELECTED = 103;  // a pc was selected
	public static final int CV_SELECTED = 104; // a cv was selected
	public static final int CH_SELECTED = 105; // a choice was selected
	public static final int PS_SELECTED = 106; // a pco was selected
	public static final int PT_SELECTED = 107; // a param was selected
	public static final int PC_NODE_RELOADED = 108;

	public static final int NODE_SELECTED = 10; 
	public static final int NODE_UNSELECTED = 20; 
	public static final int GCO_NODE_SELECTED = 15; 
	public static final int GCO_NODE_UNSELECTED = 25; 

	public static final int PC_NODE_INSERTED = 1; // (re)Create PC tree
	public static final int PCO_TREE_CREATED = 4;
	public static final int PCO_INSERTED = 5;
	/**
	 * Same value 6 as PCO_NODE_UPDATED below.
	 */
	public static final int PC_NODE_DELETED = 6;
	public static final int PC_NODE_UPDATED = 7; //notify display of PC tree
	/**
	 * Equals PC_NODE_DELETED (6). A switch on getType() cannot have both as case labels.
	 */
	public static final int PCO_NODE_UPDATED = 6; // notify display of PCO tree and switch to specified node
	public static final int PRC_CONFIG = 8; // notify parents of a configuration change
	public static final int PC_NODE_SELECTED = 99; // notify parents of node selection
	public static final int PC_NODE_COLLAPSE = 98;
	public static final int DEL_KEY_PRESSED = 9;
	/**
	 * Value 11 also appears as InstanceSelectedEvent.WILLEXPANDED, so codes only have meaning
	 * within their own event class.
	 */
	public static final int NODE_DELETED = 11;
	public static final int TEMPLATE_TREE_CREATED = 12;
	public static final int CATLET_ACTIVATED = 13;
	
    private VpmNode node;
    private TreePath path;
    private int currentType;
	
	public static final int PCPRC_CHILDREN = 200; // a pc|prc node has been open/closed
	/**
	 * Same value 200 as PCPRC_CHILDREN, so the two cannot be told apart.
	 */
	public static final int CO_CHILDREN = 200; // a co node has been open/closed
/**
 * Leaves the path null, so getPath() returns null.
 */
public VpmNodeEvent(Object source, int type, VpmNode node) 
{
    this(source, type, node, null);
}
public VpmNodeEvent(Object source, int type, VpmNode node, TreePath path)
{
   super(source);
   this.node=node;
   this.path=path;
   this.currentType = type;
}
public VpmNode getVpmNode() 
{
	return this.node;
}
public TreePath getPath() 
{
	return this.path;
}
public int getType() 
{
	return this.currentType;
}
}
