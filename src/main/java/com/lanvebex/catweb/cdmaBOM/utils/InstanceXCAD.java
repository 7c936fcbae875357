/*
 * Holds the name, id and access flag of one instance as given, and only normalises the access flag
 * to an empty string when it is null; name and id may still be null.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

/**
 * InstanceXCAD describes a product instance exchanged with the XCAD
 * representation server: its name (the identifying string shown in
 * the tables), its id (the "\coid\compid\env\catab" string sent to the
 * server) and the access flag the server returns for it.
 * <br>The server takes and returns instances as "id\ \name" strings.
 *
 * @see UpdateRepRcvMsg
 */
public class InstanceXCAD
{
	private String _name   = null;
	private String _id     = null;
	private String _access = null;

	/**
	 * Creates an instance with no access flag (an empty one).
	 * @param name the name of the instance
	 * @param id the id of the instance
	 */
	public InstanceXCAD(String name, String id)
	{
		// Delegating with an empty flag keeps the rule that access is never null for both
		// constructors.
		this(name, id, "");
	}

	/**
	 * Creates an instance.
	 * @param name the name of the instance
	 * @param id the id of the instance
	 * @param access the access (influence) flag given by the server
	 */
	public InstanceXCAD(String name, String id, String access)
	{
		_name   = name;
		_id     = id;
		_access = (access == null) ? "" : access;
	}

	/** @return the name of the instance */
	public String getName()
	{
		return _name;
	}

	/** @return the id of the instance */
	public String getId()
	{
		return _id;
	}

	/** @return the access flag, empty when the server gave none */
	public String getAccess()
	{
		return _access;
	}
}
