package com.lanvebex.vpm.servercomm.config;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * A product specification as exchanged with the config server: the spec XNode sent with the
 * request, and the spec tree, normal values, domain and unsolved-operator mode that
 * ConfigServer.getProdSpec fills in place.
 */
public class ProductSpec
{
	private XNode specNode;
	private Node[] specTree = new Node[0];
	private NormalValue[] normalValues = new NormalValue[0];
	private String domain = "";
	private boolean unsolvedOpMode = false;

	public ProductSpec(XNode node)
	{
		specNode = node;
	}

	public XNode getXNode()
	{
		return specNode;
	}

	public Node[] getSpecTree()
	{
		return specTree;
	}

	public void setSpecTree(Node[] tree)
	{
		specTree = (tree == null) ? new Node[0] : tree;
	}

	public NormalValue[] getNormalValues()
	{
		return normalValues;
	}

	public void setNormalValues(NormalValue[] nvs)
	{
		normalValues = (nvs == null) ? new NormalValue[0] : nvs;
	}

	public String getDomain()
	{
		return domain;
	}

	public void setDomain(String d)
	{
		domain = (d == null) ? "" : d;
	}

	/** true when unsolved operators are to be hidden for this spec */
	public boolean getUnsolvedOpMode()
	{
		return unsolvedOpMode;
	}

	public void setUnsolvedOpMode(boolean mode)
	{
		unsolvedOpMode = mode;
	}
}
