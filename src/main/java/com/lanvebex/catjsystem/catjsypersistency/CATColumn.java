/*
 * Base of the typed columns: it holds the column name, and each subclass's check either turns an
 * incoming value into its stored form or rejects it.
 */
package com.lanvebex.catjsystem.catjsypersistency;

/**
 * A column of a persistency table.
 */
public abstract class CATColumn
{
	private final String _name;

	protected CATColumn(String iName)
	{
		_name = iName;
	}

	public String getName()
	{
		return _name;
	}

	/**
	 * Checks that a value fits the column, and returns it as stored.
	 * @throws IllegalArgumentException when it does not fit.
	 */
	abstract Object check(Object iValue);

	/**
	 * Builds the rejection but does not throw it; subclasses throw what it returns, and the
	 * message names the value, the column and the concrete column class.
	 */
	IllegalArgumentException wrong(Object iValue)
	{
		return new IllegalArgumentException("Value " + iValue + " does not fit column " + _name + " (" + getClass().getName() + ")");
	}
}
