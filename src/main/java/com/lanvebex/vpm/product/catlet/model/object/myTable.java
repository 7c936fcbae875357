/*
 * Holds three values set once in the constructor and only readable afterwards.
 */
package com.lanvebex.vpm.product.catlet.model.object;

/**
 * Entry of an AttributProperty for one family: the backing object, the index of the attribute in
 * it and the name of the table.
 */
public class myTable
{
	private Object object;
	/**
	 * The index is only meaningful together with object, as a position within it.
	 */
	private int index;
	private String table;

	public myTable(Object obj, int index, String tableName)
	{
		this.object = obj;
		this.index = index;
		this.table = tableName;
	}

	public Object getObject()
	{
		return object;
	}

	public int getIndex()
	{
		return index;
	}

	public String getTable()
	{
		return table;
	}
}
