/*
 * Keeps tables of rows in process memory, with one store per name held in a static registry. Each
 * store maps a table name to a Vector of rows, and each row is a map from column name to value.
 * insert and select both pass values through the check of the table's columns, so stored values
 * and key values are compared in the same converted form. select copies only the requested fields
 * into a CATResultSet. Both methods are synchronized on the store, so inserts and selects on one
 * store never interleave.
 */
package com.lanvebex.catjsystem.catjsypersistency;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * A named store of tables, kept in the memory of the server for as long as it runs. Instances
 * are created by createInstance and found by name with getConnection.
 */
public class CATPersistencyManager
{
	/**
	 * Registry of stores by name; createInstance adds entries and none is ever removed.
	 */
	private static Hashtable _instances = new Hashtable();

	/** table name -> Vector of rows (column name -> value) */
	private final Hashtable _tables = new Hashtable();

	private CATPersistencyManager()
	{
	}

	/**
	 * Creates the store of the given name, unless it exists already.
	 * @param iOptions the options of the store (such as its location); this store, in memory,
	 * takes none.
	 */
	public static void createInstance(String iName, Object iOptions)
	{
		synchronized (_instances)
		{
			// Creating a name that already exists keeps the existing store and its rows; iOptions
			// is never read.
			if (!_instances.containsKey(iName))
				_instances.put(iName, new CATPersistencyManager());
		}
	}

	/**
	 * Returns the store of the given name.
	 * @throws IllegalStateException when no store of that name was created.
	 */
	public static CATPersistencyManager getConnection(String iName)
	{
		// Reads without the registry lock; Hashtable's own synchronization covers this single get.
		CATPersistencyManager manager = (CATPersistencyManager) _instances.get(iName);
		if (manager == null)
			throw new IllegalStateException("No persistency instance " + iName);
		return manager;
	}

	/**
	 * Returns the table's row list, creating and registering an empty one on first use, so even a
	 * select leaves an entry for the table's name. Tables are keyed by name alone, so two CATTable
	 * objects with the same name share rows.
	 */
	private Vector rows(CATTable iTable)
	{
		Vector rows = (Vector) _tables.get(iTable.getName());
		if (rows == null)
		{
			rows = new Vector();
			_tables.put(iTable.getName(), rows);
		}
		return rows;
	}

	/**
	 * Adds rows to a table.
	 * @param iFields the columns given a value; the others are left unset.
	 * @param iValues one array a row, its values in the order of iFields.
	 * @throws IllegalArgumentException when a field is not a column of the table or a value does
	 * not fit its column; no row is then added.
	 */
	public synchronized void insert(CATTable iTable, String[] iFields, Object[][] iValues)
	{
		// Rows are built in this list first and appended only once every row has passed. A bad
		// field or value in row 2 therefore leaves rows 0 and 1 unadded as well.
		Vector added = new Vector();
		for (int r = 0; r < iValues.length; r++)
		{
			// Each row must hold exactly one value per field; with 3 fields, a row of 2 values is
			// rejected.
			if (iValues[r].length != iFields.length)
				throw new IllegalArgumentException("Row " + r + " has " + iValues[r].length + " values for " + iFields.length + " fields");
			Map row = new HashMap();
			for (int f = 0; f < iFields.length; f++)
				row.put(iFields[f], iTable.getColumn(iFields[f]).check(iValues[r][f]));
			added.addElement(row);
		}
		rows(iTable).addAll(added);
	}

	/**
	 * Finds the rows of a table whose key columns hold the given values.
	 * @param iKeys the key columns.
	 * @param iKeyValues the values, in the order of iKeys.
	 * @param iFields the columns to read from the rows found.
	 */
	public synchronized CATResultSet select(CATTable iTable, String[] iKeys, Object[] iKeyValues, String[] iFields)
	{
		Object[] keys = new Object[iKeys.length];
		// Key values pass through the same check as inserted values, so a key of "7" matches a
		// stored Integer 7.
		for (int k = 0; k < iKeys.length; k++)
			keys[k] = iTable.getColumn(iKeys[k]).check(iKeyValues[k]);
		// Only checks that each requested field exists; getColumn throws for a name the table
		// lacks, before any row is read.
		for (int f = 0; f < iFields.length; f++)
			iTable.getColumn(iFields[f]);
		Vector found = new Vector();
		Vector rows = rows(iTable);
		for (int r = 0; r < rows.size(); r++)
		{
			Map row = (Map) rows.elementAt(r);
			boolean match = true;
			for (int k = 0; k < iKeys.length && match; k++)
			{
				Object value = row.get(iKeys[k]);
				// A null key matches only rows where that column is unset or stored as null; with
				// no keys, every row matches.
				match = (keys[k] == null) ? value == null : keys[k].equals(value);
			}
			if (match)
			{
				Map result = new HashMap();
				for (int f = 0; f < iFields.length; f++)
					result.put(iFields[f], row.get(iFields[f]));
				found.addElement(result);
			}
		}
		return new CATResultSet(found);
	}
}
