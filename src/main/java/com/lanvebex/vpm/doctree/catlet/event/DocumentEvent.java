/*
 * Carries one change in the document tree to its listeners, tagged with one of the seven action
 * codes below. Each constructor fills only its own fields: origin alone, father with nodes, nodes
 * alone, or father, nodes and a document role. Fields a constructor skips stay null, and
 * docRoleType stays 0, so a listener should read getType before it trusts a getter.
 */
package com.lanvebex.vpm.doctree.catlet.event;

import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;

import java.util.EventObject;

public class DocumentEvent extends EventObject
{	
    // DocumentEventListener Type
	// New origin message
	public static final int NEW_ORIGIN 			= 1;
	// Add children message
	public static final int ADD_CHILDREN 		= 2;
	// Node selected message
	public static final int NODE_SELECTED 		= 3;
	public static final int NODE_UNSELECTED 	= 4;
	// Cut node message
	public static final int CUT_NODE 			= 5;
	// Update node message
	public static final int UPDATE_NODE 		= 6;
	public static final int UPDATE_LOCK_NODE 	= 7; // when the lock state of a node changes
	
// variables
	DocTreeNode origin;
	DocTreeNode[] nodes;
	DocTreeNode father;
	int typeAction;
	int docRoleType;

	/**
	 * Leaves nodes and father null and docRoleType at 0.
	 */
	public DocumentEvent(Object obj,DocTreeNode _origin, int _typeAction)
	{
		super(obj);
		typeAction = _typeAction;
		origin = _origin;
	}
	
	public DocumentEvent(Object obj,DocTreeNode _father, DocTreeNode[] _nodes, int _typeAction)
	{
		super(obj);
		nodes = _nodes;
		typeAction = _typeAction;
		father = _father;
	}
	
	public DocumentEvent(Object obj,DocTreeNode[] _nodes, int _typeAction)
	{
		super(obj);
		typeAction = _typeAction;
		nodes = _nodes;
	}

	/**
	 * This is the only constructor that sets docRoleType.
	 */
	public DocumentEvent(Object obj,DocTreeNode _father, int _docRoleType, DocTreeNode[] _nodes, int _typeAction)
	{
		super(obj);
		typeAction = _typeAction;
		nodes = _nodes;
		father = _father;
		docRoleType = _docRoleType;
	}
	
	public DocTreeNode[] getNodes()
	{
		return nodes;
	}
	
	public DocTreeNode getOrigin()
	{
		return origin;
	}

	public DocTreeNode getFather()
	{
		return father;
	}
	
	/**
	 * Returns the action code exactly as the caller passed it; nothing checks it against the
	 * constants.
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
