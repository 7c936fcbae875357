/*
 * Holds a name and a UID for the CfgFiltrable interface, and toString returns the name.
 */
package com.lanvebex.vpm.config.command;

import com.lanvebex.vpm.config.interfaces.CfgFiltrable;

public class DefaultCfgFiltrable implements CfgFiltrable
{
	private String _Name;
	private byte[] _UID;

public DefaultCfgFiltrable(String rName, byte[] rUID)
{
	_Name = rName;
	// Copies rUID, so later edits to the caller's array do not reach this object.
	_UID = new byte [rUID.length];
	System.arraycopy(rUID, 0, _UID, 0, rUID.length);
}
public String getName()
{
	return _Name;
}
public byte[] getUID()
{
	return _UID;
}
public String toString()
{
	return this.getName();
}
}
