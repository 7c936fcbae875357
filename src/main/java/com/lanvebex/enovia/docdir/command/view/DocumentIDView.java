/*
 * Shows several small two-column tables stacked vertically, one per slab of data, each with its
 * own label above it. Each inner table keeps a reference to its slab, and its model reads and
 * writes that same array. Edits typed into any table therefore land in the array the outer view
 * returns from getTableData. The second column is read-only and drawn by a centered label renderer
 * that follows the table's selection colors.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class DocumentIDView extends JPanel
{
  private DocumentIDTable[] documentIDTable;
  private Object[][][] data;
    

  /**
   * labels must hold at least data.length entries, because labels[i] is read for each slab; an
   * empty data array gives an empty grid.
   */
  public DocumentIDView( Object[][][] data, String[] labels) { 
    this.data = data;
    documentIDTable = new DocumentIDTable[ data.length ];
  
    // put tables in grid
    JPanel pTables = new JPanel();
    // One column with one row per slab and a 5-pixel vertical gap, so the tables stack from top to
    // bottom.
    pTables.setLayout( new GridLayout( data.length, 1, 0, 5 ) );
  
    // create master documentIDTable
    for ( int i = 0; i < data.length; i++ ) { 
      // data[i] is handed over by reference, which is why cell edits show up in getTableData.
      documentIDTable[i] = new DocumentIDTable( this, data[i] );

      // add labels to it
      JLabel label = new JLabel( labels[i] );
      JPanel pLabel = new JPanel(); pLabel.add( label );
      JPanel pTable = new JPanel(); pTable.setLayout( new BorderLayout() );
      pTable.add( pLabel, BorderLayout.NORTH );
      pTable.add( documentIDTable[i], BorderLayout.SOUTH );
      pTables.add( pTable );
    }

    // add documentIDTables to panel
    add( new JScrollPane( pTables ), BorderLayout.CENTER );
  }

  public Object[][][] getTableData() 
  { 

    return data;

  }


  private static class DocumentIDTable extends JPanel
  {
      // instance variables
      final int DOC_ID_INDEX;
      final int IS_NEW_INDEX;
      private Object[][] data;
      private final DocumentIDView view;

      public DocumentIDTable( DocumentIDView view, Object[][] tableData )
      {
	this.view = view;
	// Model column positions: 0 holds the document number and 1 holds the exists flag.
	DOC_ID_INDEX   = 0;
	IS_NEW_INDEX   = 1;
	data = tableData;
      
	MyTableModel model = new MyTableModel(this);
	JTable      masterTable = new JTable( model );
	masterTable.setPreferredScrollableViewportSize( new Dimension( 300, 70 ) );
      
	// label renderer
	LabelRenderer renderer = new LabelRenderer(this);
      
	// The model index is converted to a view index so the renderer is attached to the exists
	// column even if the user has dragged the columns into a new order.
	TableColumn column = masterTable.getColumnModel().
	  getColumn( masterTable.convertColumnIndexToView( IS_NEW_INDEX ) );
	column.setCellRenderer( renderer );
      
	add( new JScrollPane( masterTable ), BorderLayout.CENTER );
      }

      public Object[][] getTableData()
      {
	return data;
      }
      

      static class MyTableModel extends AbstractTableModel  
      {
	  final String[] columnNames;
	  private final DocumentIDTable documentTable;
	  
	  MyTableModel(DocumentIDTable documentTable)
	  {
	    this.documentTable = documentTable;
	    columnNames = 
	      new String[]{EnoviaLanguage.DocumentDirectorRB.getString("DocNumberLabel"),
			   EnoviaLanguage.DocumentDirectorRB.getString("existsTag")} ;
	  }

	  public int getColumnCount()    { return columnNames.length; }
	  /**
	   * Row count follows the slab length, so table rows match data[i] one to one.
	   */
	  public int getRowCount()       { return documentTable.data.length; }
	  public String getColumnName(int col) { return columnNames[col]; }
    
	  public Object getValueAt(int row, int col) 
	  {
	    return documentTable.data[row][col];
	  }
    

	  /**
	   * Only the exists column (index 1) is locked; the document number column stays editable.
	   */
	  public boolean isCellEditable(int row, int col)
	  {
	    if ( col == 1 ) {
	      return false;
	    }
	    else {
	      return true;
	    }
	  }

	  /**
	   * Writes straight into the shared slab, then notifies the table so that only this cell
	   * repaints.
	   */
	  public void setValueAt( Object value, int row, int col )
	  {
	    documentTable.data[row][col] = value;
	    fireTableCellUpdated( row, col ); 
	  }
      }


      static class LabelRenderer extends JLabel implements TableCellRenderer 
      { 
	private final DocumentIDTable documentTable;
      
	public LabelRenderer(DocumentIDTable documentTable) 
	{
	  super();
	  this.documentTable = documentTable;
	  setOpaque(true); //MUST do this for background to show up.
	  setHorizontalAlignment( JLabel.CENTER ); 
	  setBorder( BorderFactory.createEmptyBorder(1, 2, 1, 2) ); // {top, left, bottom, right}

	}
      
      
	      /**
	       * Every cell in this column must be non-null, because its text comes from toString.
	       * Colors are set on every call, so a reused label never carries the previous row's
	       * highlight.
	       */
	      public Component getTableCellRendererComponent(JTable table, Object value,
		      boolean isSelected, boolean hasFocus, int row, int column) 
	{

	  //set text
	  setText( value.toString() );
      
	  // change colors to show selected(highlight) or not (use same defaults as the table)
	  if (isSelected) {
	    setForeground(table.getSelectionForeground());
	    setBackground(table.getSelectionBackground());
	  } 
	  else {
	    setForeground(table.getForeground());
	    setBackground(table.getBackground());
	  }
	  return this;
	}


	/**
	 * After a look-and-feel switch the colors are cleared, and the next render call sets them
	 * again from the table.
	 */
	public void updateUI()
	{
	  super.updateUI();
	  setForeground( null );
	  setBackground( null );
	}
      }
  }
}
