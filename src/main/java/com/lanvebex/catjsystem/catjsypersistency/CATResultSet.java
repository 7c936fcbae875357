/*
 * Walks a list of row maps with a cursor that starts before the first row. next advances the
 * cursor, and the getters read the current row by field name, converting between byte arrays and
 * text as UTF-8. close only sets a flag; after it, next and every getter throw
 * IllegalStateException.
 */
package com.lanvebex.catjsystem.catjsypersistency;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Vector;

/**
 * The rows found by a select, read one after the other: next() moves to the next row, whose
 * fields are then read by name.
 */
public class CATResultSet
{
	private final Vector _rows;
	private int _current = -1;
	private boolean _closed = false;

	CATResultSet(Vector iRows)
	{
		_rows = iRows;
	}

	/** Moves to the next row; false when there is none left. */
	public boolean next()
	{
		if (_closed)
			throw new IllegalStateException("Result set closed");
		// The cursor stops at size, so calls past the end keep returning false. With 2 rows: -1 to
		// 0 gives true, 0 to 1 gives true, 1 to 2 gives false, and later calls stay at 2 and
		// return false.
		if (_current < _rows.size())
			_current++;
		return _current < _rows.size();
	}

	private Object get(String iField)
	{
		if (_closed)
			throw new IllegalStateException("Result set closed");
		// Reading before the first next, or after next has returned false, finds no current row.
		if (_current < 0 || _current >= _rows.size())
			throw new IllegalStateException("No current row");
		Map row = (Map) _rows.elementAt(_current);
		// Uses containsKey rather than get, so a selected field that holds null returns null while
		// an unselected field throws.
		if (!row.containsKey(iField))
			throw new IllegalArgumentException("Field " + iField + " was not selected");
		return row.get(iField);
	}

	/** Returns a field of the current row as text, or null when it is not set. */
	public String getString(String iField)
	{
		Object value = get(iField);
		if (value == null)
			return null;
		if (value instanceof byte[])
		{
			try
			{
				return new String((byte[]) value, "UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				throw new IllegalStateException(e.toString());
			}
		}
		return value.toString();
	}

	/** Returns a blob field of the current row, or null when it is not set. */
	public byte[] getBytes(String iField)
	{
		Object value = get(iField);
		if (value == null)
			return null;
		if (value instanceof byte[])
			return ((byte[]) value).clone();
		try
		{
			// Values that are not byte arrays come back as the UTF-8 bytes of their text, so
			// Integer 42 yields the bytes of "42".
			return value.toString().getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e.toString());
		}
	}

	public void close()
	{
		_closed = true;
	}
}
