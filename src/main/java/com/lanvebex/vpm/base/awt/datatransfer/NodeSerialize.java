/*
 * Holder with public fields and no logic. The constructor leaves every field at its default (null
 * or 0), so the builder fills the fields directly.
 */
package com.lanvebex.vpm.base.awt.datatransfer;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Serializable copy of a Node: the expanded status is kept as its int value and the
 * attributes as a table from attribute name to value.
 */
public class NodeSerialize implements Serializable
{
	public byte[]		UUID;
	public String		Name;
	public String		Type;
	public String		DerivedType;
	public short		Level;
	public int			ChildrenCount;
	public int			ExpandedStatus;
	public Hashtable	AttributeList;

	public NodeSerialize()
	{
	}
}
