/*
 * Republishes the swing-package CATJTable under the awt package. Each of the seven constructors
 * passes its model, size or data arguments unchanged to the superclass constructor with the same
 * parameters, and the class adds no state or behaviour of its own.
 */
package com.lanvebex.catweb.base.awt;

import java.util.Vector;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This class is the implementation for JTable
 */
public class CATJTable extends com.lanvebex.catweb.base.swing.CATJTable 
{

    public CATJTable()
    {
        super();
    }
	public CATJTable(TableModel dm)
    {
        super(dm);
    }
	public CATJTable(TableModel dm, TableColumnModel cm)
    {
        super(dm,cm);
    }
	public CATJTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm)
    {
        super(dm, cm, sm);
    }
    public CATJTable(int numRows, int numColumns)
    {
        super(numRows,numColumns);
    }
    public CATJTable(Vector rowData, Vector columnNames)
    {
        super(rowData,columnNames);
    }
    public CATJTable(Object [][] rowData, Object [] columnNames)
    {
        super(rowData,columnNames);
    }
  
}//--- CATJTable
