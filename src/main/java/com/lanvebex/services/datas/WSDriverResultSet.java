/*
 * Provides a cursor over an array of PELeaf rows, with columns read from each row's attribute
 * values. next() steps forward from before the first row, and fetch() jumps to a given row.
 * getValue converts a column's string by the attribute's format: 1 to Integer, 2 to Date, and any
 * other format to Date only when the database type is DATE or TIMESTAMP. The static
 * getInstanceValue applies the same rules to a given attribute and string, and the sort comparator
 * uses it.
 */
package com.lanvebex.services.datas;

import com.lanvebex.PPRNBregistry.controler.interfaces.type.WSResultSet;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public  class WSDriverResultSet  implements WSResultSet {

	/**
	 * -1 means before the first row; the first next() moves to index 0.
	 */
	int cursor = -1;
	PELeaf[] bo_resultSet;

	//=============================================================
	// CONSTRUCTOR
	//=============================================================
	public WSDriverResultSet() {
		super();
	}

	public WSDriverResultSet(PELeaf[] resultSet)
	{
		super();
		bo_resultSet = resultSet;
	}
	//=============================================================
	//    ATTRIBUTES METHODS 
	//=============================================================
	public boolean fetch(int recordID)
	{
		// Needs a non-null array and checks only the upper bound: with 3 rows, fetch(3) returns
		// false and fetch(2) moves the cursor.
		if (recordID >= bo_resultSet.length)
		{
			return  false;
		}
		cursor = recordID;
		return  true;
	}
	//=============================================================
	//    ATTRIBUTES METHODS
	//=============================================================
	public boolean next ()
	{
		if (bo_resultSet == null)
		{
			return  false;
		}
		// With 3 rows, next() moves the cursor to 0, 1 and 2, then returns false and leaves it on
		// the last row; with 0 rows the first call returns false.
		if (cursor + 1 == bo_resultSet.length)
		{
			return  false;
		}
		cursor++;
		return  true;
	}
	//=============================================================
	// GETTER METHODS
	//=============================================================
	public Object  getRow ()
	{
		// Needs the cursor to be on a row; it is not checked here.
		return  bo_resultSet[cursor];
	}
	//=============================================================
	public String getStringValue (int columnId)
	{
		if (bo_resultSet == null)
		{
			return  null;
		}
		if (cursor == -1)
		{
			return  null;
		}
		if (bo_resultSet[cursor].getAttributeValues() == null)
		{
			return  null;
		}
		// A column beyond the row's values yields null rather than an exception.
		if (bo_resultSet[cursor].getAttributeValues().length <=
			columnId)
		{
			return  null;
		}
		return  bo_resultSet[cursor].getAttributeValues()[columnId];
	}
	//=============================================================
	public void  resetPosition () 
	{
		cursor = -1;
	}
	//=============================================================
	private int getAttributeFormatValue(int colid)
	{   
		int val = 0;
		// Called only from getValue after getStringValue returned non-null, so the cursor is on a
		// row; colid must also be within the row's attribute array.
		PELeaf row = (PELeaf)getRow();
		if (row!=null)
		{
			PEAttribute[] atl = row.getAttributes();
			if (atl!=null)
			{
				val = atl[colid].getformatValue();
			}
		}
		return val;
	}
	//=============================================================
	private String getAttributeDBType(int colid)
	{   
		// "STRING" is returned when the row has no attribute list.
		String val = "STRING"; //$NON-NLS-1$
		PELeaf row = (PELeaf)getRow();
		if (row!=null)
		{
			PEAttribute[] atl = row.getAttributes();
			if (atl!=null)
			{
				val = atl[colid].getDBType();
			}
		}
		return val;
	}
	//=============================================================
	public int getRowCount()
	{
		return  (bo_resultSet ==  null) ? 0 : bo_resultSet.length;
	}
	/**
	 * One static format serves all instances; SimpleDateFormat is not thread-safe, so every parse
	 * synchronizes on it.
	 */
	private static final SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss"); //$NON-NLS-1$

	public Object getValue (int col)
	{
		Object value = getStringValue(col);
		if (value!=null)
		{
			// A failed conversion keeps the original string: "42" becomes the Integer 42, while
			// "4x" is returned as "4x".
			switch (getAttributeFormatValue(col))
			{
				// integer format
				case 1:
				{
					try
					{
						value = new Integer((String) value);
					}
					catch (NumberFormatException nfe)
					{
						System.err.println("NumberFormatException WSDriverResultSet.getValue(" +
										   value + ")");
					}
					break;
				}
				// date format
				case 2:
				{
					try
					{
						synchronized (_dateFormat) { value = _dateFormat.parse((String) value); }
					}
					catch (java.text.ParseException pe)
					{
						System.err.println("ParseException WSDriverResultSet.getValue(" +
										   value + ")");
					}
					break;
				}
				default:
				{
					// other formats: parse as a date if the database type is a date
					String dbType = getAttributeDBType(col);
					// An empty string here throws ParseException and is returned unchanged as "".
					if ("DATE".equals(dbType)
					|| "TIMESTAMP".equals(dbType))
					{
						try
						{
							synchronized (_dateFormat) { value = _dateFormat.parse((String) value); }
						}
						catch (java.text.ParseException pe)
						{
							System.err.println("ParseException WSDriverResultSet.getValue(" +
											   value + ")");
						}
					}
				}

			}
		}
		return  value;
	}
	//=============================================================
	public final static Object getInstanceValue (PEAttribute at,String value)
	{
		// The attribute is passed in rather than read from the current row, so no cursor is
		// needed; a null value returns null without reading the attribute.
		Object result = value;
		if (value!=null)
		{
			switch (at.getformatValue())
			{
				// integer format
				case 1:
				{
					try
					{
						result = new Integer(value);
					} catch (NumberFormatException nfe)
					{
						System.err.println("NumberFormatException WSDriverResultSet.getInstanceValue(" + value + ")");
					}
					break;
				}
				// date format
				case 2:
				{
					try
					{
						synchronized (_dateFormat) { result = _dateFormat.parse(value); }
					} catch (java.text.ParseException pe)
					{
						System.err.println("ParseException WSDriverResultSet.getInstanceValue(" + value + ")");
					}
					break;
				}
				default:
				{
					// other formats: parse as a date if the database type is a date
					String dbType = at.getDBType();
					if ("DATE".equals(dbType)|| "TIMESTAMP".equals(dbType))
					{
						try
						{
							// Unlike getValue, a date-typed value that is empty or cannot be
							// parsed becomes null here; integer and format 2 failures still keep
							// the string.
							if (value.length() > 0)
							{
								synchronized (_dateFormat) { result = _dateFormat.parse(value); }
							}
							else
							{
								result = null;
							}
						} catch (java.text.ParseException pe)
						{
							System.err.println("ParseException WSDriverResultSet.getInstanceValue(" + value + ")");
							result = null;
						}
					}
				}
			}
		}
		return  result;
	}

}
