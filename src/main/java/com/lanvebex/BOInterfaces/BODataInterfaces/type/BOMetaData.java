/*
 * Describes result columns: their count, and lookup between label and index both ways.
 */
package com.lanvebex.BOInterfaces.BODataInterfaces.type;

public interface BOMetaData 
{
	public int getColumnCount();
		  
	public int getColumnIndex(String columnLabel);
		  
	public String getColumnLabel(int columnIndex);
}
