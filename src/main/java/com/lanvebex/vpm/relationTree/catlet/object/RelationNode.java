/*
 * Swing tree node with two kinds, chosen by the constructor used. A relation-type group is
 * labelled by its alias, or by its type name when the alias is empty. An object node wraps an
 * XNode plus the XNode of the relation that links it. The updatedWithServer flag marks groups
 * whose children have already been loaded, so isLeaf can tell an empty loaded group from one not
 * yet fetched.
 */
package com.lanvebex.vpm.relationTree.catlet.object;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.tree.DefaultMutableTreeNode;

public class RelationNode extends DefaultMutableTreeNode
{

	private XNode node;
	private XNode XNodeRelation;
	private String relationType;
	private int nodeType;
	public boolean updatedWithServer = false ;
	public String alias = "";

	public static final int RELATION_TYPE = 0;
	public static final int NODE = 1;
	
	public RelationNode(XNode _node, XNode _XNodeRelation)
	{
		super();
		nodeType = NODE;
		XNodeRelation = _XNodeRelation;
		node = _node;
	}

	public RelationNode(String _relationType)
	{
		super();
		nodeType = RELATION_TYPE; 
		relationType = _relationType;
	}

	public int getNodeType()
	{
		return nodeType;
	}

	public XNode getXNode()
	{
		return node;
	}

	public String getRelationType()
	{
		return relationType;
	}

	public XNode getRelationXNode()
	{
		return XNodeRelation;
	}

	public void setRelationXNode(XNode _XNodeRelation)
	{
		XNodeRelation = _XNodeRelation;
	}

	public String toString()
	{
		String res = "";
		
		switch (nodeType)
		{
		case RELATION_TYPE :
			if(!alias.equals(""))
			{
				res = alias;
			}
			else res = relationType;
			break;
		case NODE :
			// The label is the Name of the last entry of node.Nodes, so an object node needs a
			// non-null XNode with a non-empty Nodes array.
			res = node.Nodes[node.Nodes.length - 1].Name;
			break;
		default :
			break;
		}

		return res;
	}

	public boolean isLeaf()
	{
		boolean res = false;

		// A group counts as a leaf only after loading has left it with no children; until then it
		// stays expandable, so expanding it can trigger the load.
		if (nodeType == RELATION_TYPE && updatedWithServer && getChildCount() <= 0)
		{
			res = true;
		}
		else if (nodeType == NODE && XNodeRelation != null)
		  {
		   // An object node with a relation is always a leaf, while the origin node (built with a
		   // null relation) is not, so it shows an expand handle.
		   res = true;
		  }		
		return res;
	}
}
