package com.lanvebex.vpm.substituteinstance.catlet.event;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.substituteinstance.catlet.model.SubstituteInstanceTreeNode;

import java.util.EventObject;

/** An Event dispatched when any change occured in the Substitute Instance Model.
 *
 */

public class SubstituteInstanceEvent extends EventObject 
{
    /** Constants for Event Type*/
	 /** New Root Node event */
    public final static int NEW_ROOT_NODE = 1;
    
    /** Add Children event */
    public final static int ADD_CHILDREN = 2;
    
    /** Node Selected event */
    public final static int NODE_SELECTED = 3;
    
    /** Node Unselected event */
    public final static int NODE_UNSELECTED = 4;
    /** Delete Nodes Event */
    public final static int DELETE_NODES = 5;
    /** Update Node Event */
    public final static int UPDATE_NODE = 6;
    /** Update Lock Node Event */
    public final static int UPDATE_LOCK_NODE = 7;
    /** Selected Nodes expanded */
    public final static int NODE_EXPANDED = 8;

	/**
	 * Event type is one of the constants above; 0 means no type was given.
	 */
	private int _eventType = 0;
	private SubstituteInstanceTreeNode _rootNode = null;
	private SubstituteInstanceTreeNode[] _childNodes = null;
	private int[] _childStatus = null;
	private XNode[] _childXNodes = null;

	/**
	 * Used for events that only concern the root node; child arrays stay null.
	 */
	public SubstituteInstanceEvent(Object source, SubstituteInstanceTreeNode rootNode,  int eventType)
	{
		super(source);
		_eventType = eventType;
		_rootNode = rootNode;
	}
	/**
	 * Carries tree nodes; the XNode and status arrays stay null.
	 */
	public SubstituteInstanceEvent(Object source, SubstituteInstanceTreeNode rootNode, SubstituteInstanceTreeNode[] childNodes, int eventType)
	{
		super(source);
		_eventType = eventType;
		_childNodes = childNodes;
		_rootNode = rootNode;
	}
	/**
	 * Carries raw XNodes with a parallel status array; the two arrays are stored as given, without
	 * copying or length checks.
	 */
	public SubstituteInstanceEvent(Object source, SubstituteInstanceTreeNode rootNode,XNode[] childNodes, int[] childStatus, int eventType)
	{
		super(source);
		_eventType = eventType;
		_childXNodes = childNodes;
		_rootNode = rootNode;
		_childStatus = childStatus;
	}

	
	/**
	 * Get the chosen Substitutes XNodes
	 * @return the chosen Substitutes Xnodes
	 */
	public XNode[] getChildXNodes()
	{
		return _childXNodes;
	}
	/**
	 * Get the status of the chosen Substitutes
	 * @return the status of the chosen Substitutes
	 */
	public int[] getChildStatus()
	{
		return _childStatus;
	}
	/** Constructor */
	public SubstituteInstanceEvent(Object source, SubstituteInstanceTreeNode[] childNodes, int eventType)
	{
		super(source);
		_eventType = eventType;
		_childNodes = childNodes;
	}
	
	/**
	 * Get the child Substitute Nodes
	 * @return the child Substitute Nodes
	 */
	public SubstituteInstanceTreeNode[] getChildNodes()
	{
		return _childNodes;
	}
	
	/**
	 * Get the root Substitute Node
	 * @return the root Substitute Node
	 */
	public SubstituteInstanceTreeNode getRootNode()
	{
		return _rootNode;
	}

	/**
	 * Get the type of event
	 * @return the type of event
	 */
	public int getType()
	{
		return _eventType;
	}

}
