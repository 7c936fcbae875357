/*
 * Converts both ways between an XNode and a serializable snapshot of it. The constructor from an
 * XNode keeps the name, the type and, for each Node, only UUID, type, name, level and derived
 * type. toXNode rebuilds Nodes from those fields and fills the rest with empty arrays, so a round
 * trip loses attributes, Ref and context properties.
 */
package com.lanvebex.vpm.base.awt.datatransfer;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.Serializable;

/**
 * Clipboard form of an XNode: its name, its type and the path of its nodes
 * (the last one is the object itself). toXNode() gives back an XNode whose nodes
 * carry identity only (no attributes).
 */
public class XNodeFlavor implements Serializable
{
	private String			name	= null;
	private String			type	= null;
	private NodeFlavor[]	nodes	= null;


	public XNodeFlavor(String name, String type, NodeFlavor[] nodes)
	{
		this.name	= name;
		this.type	= type;
		this.nodes	= nodes;
	}

	/**
	 * Copies the path of the given XNode; each UUID is copied into a new array.
	 */
	public XNodeFlavor(XNode xnode)
	{
		name = xnode.Name;
		type = xnode.Type;
		// A null node array becomes an empty one, so getNodeFlavor does not return null for an
		// object built this way.
		if (xnode.Nodes != null)
		{
			nodes = new NodeFlavor[xnode.Nodes.length];
			for (int i = 0; i < xnode.Nodes.length; i++)
			{
				Node node = xnode.Nodes[i];
				byte[] uuid = null;
				if (node.UUID != null)
				{
					// The copy keeps the clipboard data independent of later changes to the source
					// UUID arrays.
					uuid = new byte[node.UUID.length];
					System.arraycopy(node.UUID, 0, uuid, 0, uuid.length);
				}
				// The node name is passed twice: as the name and as the s_path display name.
				nodes[i] = new NodeFlavor(uuid, node.Type, node.Name, node.Level, node.Name, node.DerivedType);
			}
		}
		else
			nodes = new NodeFlavor[0];
	}

	public String getName()
	{
		return name;
	}

	public String getType()
	{
		return type;
	}

	public NodeFlavor[] getNodeFlavor()
	{
		// The internal array is returned, not a copy; changes by the caller alter this flavor.
		return nodes;
	}

	/**
	 * Builds an XNode from the flavor: same name and type, one Node per NodeFlavor
	 * with empty attribute lists.
	 */
	public XNode toXNode()
	{
		// nodes can be null through the three-argument constructor, which then gives an XNode with
		// no nodes.
		Node[] xnodes = new Node[nodes == null ? 0 : nodes.length];
		for (int i = 0; i < xnodes.length; i++)
		{
			NodeFlavor nf = nodes[i];
			Node node = new Node();
			node.UUID					= nf.s_uuid;
			// The fields not kept on the clipboard are set to empty arrays rather than left null.
			node.Ref					= new byte[0];
			node.Name					= nf.s_name;
			node.AttributeList			= new ProductAttribute[0];
			node.ContextPropertiesList	= new ProductAttribute[0];
			node.Type					= nf.s_type;
			node.DerivedType			= nf.s_derivedtype;
			node.Level					= nf.s_level;
			xnodes[i] = node;
		}
		return new XNode(name, type, xnodes);
	}

	public String toString()
	{
		return "XNodeFlavor[" + type + " " + name + "]";
	}
}
