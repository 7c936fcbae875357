/*
 * Holder with public fields and no logic; it nests a NodeSerialize per node so the whole XNode
 * serializes as one object.
 */
package com.lanvebex.vpm.base.awt.datatransfer;

import java.io.Serializable;

/**
 * Serializable copy of an XNode (saved queries): name, type, environment and its nodes.
 */
public class XNodeSerialize implements Serializable
{
	public String			Name;
	public String			Type;
	public String			Environment;
	public NodeSerialize[]	Nodes;

	public XNodeSerialize()
	{
	}
}
