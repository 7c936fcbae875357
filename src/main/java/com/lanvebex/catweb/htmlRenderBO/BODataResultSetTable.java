/*
 * Renders a BO data set as an HTML table with selectable rows. The constructor turns on the title
 * column, stores the data set and fills the table in one pass. Labels come from the data set's
 * metadata and cell strings from its result set, both read with zero-based column indexes.
 */
package com.lanvebex.catweb.htmlRenderBO;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOMetaData;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOResultSet;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOdatasResultSet;
import com.lanvebex.catweb.html.css.CSSTableSelectableRow;

public class BODataResultSetTable extends CSSTableSelectableRow 
{
    BOdatasResultSet dataSet = null;
       
    public BODataResultSetTable(BOdatasResultSet aDataSet)
    {
        setTitleColumnVisible (true);
        dataSet = aDataSet;
        // initiateColumns reads dataSet, so the field has to be assigned before this call.
        initiateColumns();
    }
    
    
    private void initiateColumns()
    {
	try 
	  {
	    BOMetaData boMetaData = dataSet.getMetaData();
	    int columnCount = boMetaData.getColumnCount();
	    
	    // The first row gets one column per metadata column, each titled by that column's label.
	    addRow();
	    for (int i =0 ; i < columnCount ; i ++)  
	    {
	      addColumn();
		setTitleColumn( i,boMetaData.getColumnLabel(i));
	    }
	    
	    BOResultSet boResultSet = dataSet.getResultSet();
	    // Each row of the result set adds a table row with columnCount string cells. An empty
	    // result set leaves only the first row.
	    while (boResultSet.next())
	    {
		addRow();
		for (int i =0 ; i < columnCount ; i ++)  
		{
		    String value = boResultSet.getStringValue(i);
		    addColumn(value);
		}
		
	    }
	  }
	catch(Exception e)
	{e.printStackTrace();}
    }
    
}
