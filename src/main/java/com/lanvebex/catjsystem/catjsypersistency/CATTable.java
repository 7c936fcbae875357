/*
 * Names a table and fixes its columns; the store looks columns up by name to check values.
 */
package com.lanvebex.catjsystem.catjsypersistency;

/**
 * A persistency table: a name and columns.
 */
public class CATTable
{
	private final String _name;
	private final CATColumn[] _columns;

	public CATTable(String iName, CATColumn[] iColumns)
	{
		_name = iName;
		// The array is copied, so later changes to the caller's array do not alter the table; the
		// column objects themselves are shared.
		_columns = iColumns.clone();
	}

	String getName()
	{
		return _name;
	}

	/** Returns the columns, in the order they were given. */
	public CATColumn[] getColumns()
	{
		// Also returns a copy, so callers cannot reorder or replace the table's columns.
		return _columns.clone();
	}

	/**
	 * Returns the column of the given name.
	 * @throws IllegalArgumentException when the table has no such column.
	 */
	CATColumn getColumn(String iName)
	{
		// Linear search by exact name; if two columns share a name, the first one wins.
		for (int i = 0; i < _columns.length; i++)
		{
			if (_columns[i].getName().equals(iName))
				return _columns[i];
		}
		throw new IllegalArgumentException("Table " + _name + " has no column " + iName);
	}
}
