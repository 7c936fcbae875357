package com.lanvebex.vpm.util;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * An object of a volume or zone filter: the XNode of the zone or instance, and how it selects
 * (the kindSelect of the filter: 1 for the first mode, 3 for "partly in", ...).
 * Kept in the filter tables and copied through the clipboard.
 */
public class volumeType implements java.io.Serializable
{
	private XNode xnode;
	private int type;

	public volumeType(XNode xnode, int type)
	{
		this.xnode = xnode;
		this.type = type;
	}

	public XNode getXNode()
	{
		return xnode;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	/**
	 * The key of the object the XNode leads to (its last node).
	 */
	public BObjectKey getKey()
	{
		Node last = xnode.Nodes[xnode.Nodes.length - 1];
		return new BObjectKey(last.Type, last.UUID);
	}

	/**
	 * The name shown for the object: the XNode's name, or its last node's when the XNode has none.
	 */
	public String getName()
	{
		if (xnode.Name != null && xnode.Name.length() > 0)
			return xnode.Name;
		return xnode.Nodes[xnode.Nodes.length - 1].Name;
	}

	public String toString()
	{
		return getName();
	}
}
