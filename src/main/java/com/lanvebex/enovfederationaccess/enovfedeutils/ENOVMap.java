/*
 * A raw HashMap that adds only keys(), whose array is a fresh copy of the key set, so the map may
 * change while a caller walks it.
 */
package com.lanvebex.enovfederationaccess.enovfedeutils;

import java.util.HashMap;

/**
 * The attributes of one object read from the federated store (a workspace, a document ...): values
 * keyed by attribute name ("RichAtt:Workspace_Name" ...).
 */
public class ENOVMap extends HashMap
{
	public ENOVMap()
	{
	}

	/** Returns the attribute names of the object. */
	public Object[] keys()
	{
		return keySet().toArray();
	}
}
