/*
 * Holds the name of a database table as its domain, owner and table; the three values are fixed at
 * construction, and each getter writes the value it returns to the trace before returning it.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.util.Trace;

/**
 * VPM1Entity is used to gather different attributes in a common table.
 * This object is thus identified by its domain, owner and table.
 *
 * @see VPM1Attribute
 */
public class VPM1Entity
{
	private Trace vpmTrace = Trace.getInstance("VPM1Entity");

	private String   _Domain               = null;
	private String   _Owner                = null;
	private String   _Table                = null;

	/**
	 * Constructor.
	 * Create the entity described by its owner, table and domain.
	 */
	public VPM1Entity (String domain, String owner, String table)
	{
		// No argument is checked, so any of the three may be null and is later returned as given.
		vpmTrace.println("VPM1Entity::VPM1Entity");

		_Domain = domain;
		_Owner = owner;
		_Table = table;
	}

	/**
	 * Gets the domain's name of the table.
	 * @return The name of the domain
	 */
	public String getDomain ()
	{
		vpmTrace.println("VPM1Entity::getDomain = " + _Domain);

		return _Domain;
	}

	/**
	 * Gets the owner's login name of the table.
	 * @return The owner's name
	 */
	public String getOwner ()
	{
		vpmTrace.println("VPM1Entity::getOwner = " + _Owner);

		return _Owner;
	}

	/**
	 * Gets the name of the table.
	 * @return The name of the table
	 */
	public String getTable ()
	{
		vpmTrace.println("VPM1Entity::getTable = " + _Table);

		return _Table;
	}
}
