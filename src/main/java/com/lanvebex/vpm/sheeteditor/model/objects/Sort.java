package com.lanvebex.vpm.sheeteditor.model.objects;

/**
 * One sort applied to the sheet: the index of the sorted column and the direction.
 */
public class Sort
{
	private int columnIndex;
	private boolean ascending;

	public Sort(int column, boolean isAscending)
	{
		columnIndex = column;
		ascending = isAscending;
	}

	public int getColumnIndex()
	{
		return columnIndex;
	}

	public void setColumnIndex(int column)
	{
		columnIndex = column;
	}

	public boolean isAscending()
	{
		return ascending;
	}

	public void setAscending(boolean isAscending)
	{
		ascending = isAscending;
	}
}
