/*
 * Serializable holder with public fields, built by XNodeFlavor from an XNode's Node and read back
 * in XNodeFlavor.toXNode. The two-argument constructor leaves name, path and derived type null and
 * level 0.
 */
package com.lanvebex.vpm.base.awt.datatransfer;

import java.io.Serializable;

/**
 * One node of an XNode path as it is kept on the VPM clipboard: only its identity
 * (UUID and type), its name, level and derived type, no attributes.
 */
public class NodeFlavor implements Serializable
{
	/**
	 * Stored as given, not copied; XNodeFlavor copies the UUID before passing it in.
	 */
	public byte[]	s_uuid			= null;
	public String	s_type			= null;
	public String	s_name			= null;
	public short	s_level			= 0;
	/**
	 * Name under which the node is shown; callers most often pass the node name again.
	 */
	public String	s_path			= null;
	public String	s_derivedtype	= null;


	public NodeFlavor(byte[] uuid, String type)
	{
		s_uuid = uuid;
		s_type = type;
	}

	public NodeFlavor(byte[] uuid, String type, String name, short level, String path)
	{
		s_uuid	= uuid;
		s_type	= type;
		s_name	= name;
		s_level	= level;
		s_path	= path;
	}

	public NodeFlavor(byte[] uuid, String type, String name, short level, String path, String derivedType)
	{
		this(uuid, type, name, level, path);
		s_derivedtype = derivedType;
	}

	public String toString()
	{
		return "NodeFlavor[" + s_type + " " + s_name + "]";
	}
}
