/*
 * Row cursor that moves with next or fetch, reads column values as strings and reports its row
 * count.
 */
package com.lanvebex.BOInterfaces.BODataInterfaces.type;

public interface BOResultSet
{
	  public boolean next();

	  public boolean fetch(int row);

	  public Object getRow();

	  public String getStringValue(int columnIndex);
	  
	  public void resetPosition();
	  
	  public int getRowCount();

}
