/*
 * Shows a table in a scroll pane whose first n columns stay fixed at the left while the rest
 * scroll horizontally. It does this with two views of one source table. fixedTable exposes columns
 * 0 to n-1 as a disabled row header, and table exposes the remaining columns, shifting every
 * column index by n. Both views read their row count live from the source, and edits in the main
 * view write through to it. The main columns have narrow vertical headers and a popup that sets
 * every selected cell to true or false. Clicks switch the main view between whole-column selection
 * from the header and single-cell selection in the body.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class FrozenColumnHeader extends JScrollPane
  {
    protected JTable _table;
    protected JTable table;
    protected JTable fixedTable;
    protected int _n;
	private JPopupMenu popup = null;
	private JMenuItem selectAll = null ;
	private JMenuItem unselectAll = null;


    public FrozenColumnHeader (JTable table, int n)
    {
      super();
      _table = table;
      _n = n;
      // Left part: the first _n source columns, read only, because this model overrides no setter
      // or editability check.
      fixedTable = new JTable( new AbstractTableModel() {
        public int getColumnCount() {
          return _n;
        }

        public int getRowCount() {
          return _table.getRowCount();
        }

        public String getColumnName( int col) {
          return _table.getColumnName(col);
        }

        public Object getValueAt(int row, int col) {
          return _table.getValueAt(row, col);
        }
      });
      // Right part: main column col maps to source column col + _n. Example: with _n = 2 and six
      // source columns, this view has four, and its column 0 is source column 2.
      this.table = new JTable( new AbstractTableModel() {
        public int getColumnCount() {
          return _table.getColumnCount() - _n;
        }

        public int getRowCount() {
          return _table.getRowCount();
        }

        public String getColumnName( int col) {
          return _table.getColumnName(col + _n);
        }

        public Object getValueAt(int row, int col) {
          return _table.getValueAt(row, col + _n);
        }

        public Class getColumnClass(int col) {
          return _table.getColumnClass(col + _n);
        }
        
         // Edits and editability go straight to the source table at the shifted index, so the
         // source holds the values.
         public void setValueAt(Object obj, int row, int col) {
          _table.setValueAt(obj, row, col + _n);
        }

        public boolean isCellEditable(int row, int col) {
          return _table.isCellEditable(row, col + _n);
        }
      });

      // set up row table columns
      for (int i = 0; i < fixedTable.getColumnCount(); i++)
      {
        // Fixed columns start at 100 pixels and cannot grow past 199.
        TableColumn column = fixedTable.getColumnModel().getColumn(i);
        column.setPreferredWidth(100);
        column.setMaxWidth(199);
      }
      fixedTable.setAutoResizeMode(
        JTable.AUTO_RESIZE_LAST_COLUMN);
      fixedTable.setSelectionMode(
        ListSelectionModel.SINGLE_SELECTION);

	  // With no getColumnClass override, every fixed column uses this Object renderer, which shows
	  // null as empty text and repeats the text as a tooltip so values cut off at the width limit
	  // can still be read.
	  fixedTable.setDefaultRenderer(Object.class, new DefaultTableCellRenderer(){
      public void setValue(Object value) {
        String strvalue = (value == null) ? "" : value.toString();
        setText(strvalue);
        setToolTipText(strvalue);
      }
    });
      // set up main table columns (default cell rendering)
      this.table.setAutoResizeMode(
        JTable.AUTO_RESIZE_OFF);
	  this.table.setCellEditor(new SelectionEditor());

      // Main columns get vertical headers, so 25 pixels is wide enough for one character per line.
      VerticalRenderer verticalRenderer = new VerticalRenderer(this);
      for (int i = 0; i < this.table.getColumnCount(); i++)
      {
        TableColumn column = this.table.getColumnModel().getColumn(i);
        column.setHeaderRenderer(verticalRenderer);
        column.setPreferredWidth(25);
      }

      // sync vertical scroll bars
      JViewport vp = new JViewport();
      vp.setView( fixedTable);
      vp.setPreferredSize(
        fixedTable.getPreferredSize());
      setViewportView(this.table);
      setRowHeaderView(vp);
      // The corner holds the fixed table's own header, so its column names stay above the frozen
      // columns.
      setCorner(UPPER_LEFT_CORNER,
        fixedTable.getTableHeader());

	  initPopupMenu();
	  // Both listeners go on the body and the header, so either area can open the popup or change
	  // the selection mode.
	  this.table.addMouseListener(new SelectionCoordinator(this));
	  this.table.addMouseListener(new PopupListener(this));
	  this.table.getTableHeader().addMouseListener(new PopupListener(this));
	  this.table.getTableHeader().addMouseListener(new SelectionCoordinator(this));

	  // Allowing both row and column selection starts the table in cell selection mode, which
	  // SelectionCoordinator tests through getCellSelectionEnabled.
	  this.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	  this.table.setRowSelectionAllowed(true);
	  this.table.setColumnSelectionAllowed(true);
	  
		// Disabling the fixed part keeps clicks there from selecting or editing anything.
		fixedTable.setEnabled(false);
	
    }


	/**
	 * Builds the popup items that set every selected main cell to true or to false.
	 */
	private void initPopupMenu() {
	  popup = new JPopupMenu();
	  selectAll = new JMenuItem(VpmLanguage.vpm_CommonRB.getString("Validate.Check.Selected"));
	  selectAll.addActionListener(new ActionListener() {
      	public void actionPerformed(ActionEvent evt) {
     		 int rowCount = table.getRowCount();
		 	int columnCount = table.getColumnCount();
			for(int i=0;i<rowCount;i++)
			{
				for(int j=0;j<columnCount;j++)
				{
					// In column mode row selection is off, so isCellSelected is true for every row
					// of a selected column and the whole column gets set.
					if(table.isCellSelected(i,j))
						table.setValueAt(Boolean.TRUE, i, j);
				}	
			}
      		// The repaint shows the values written through to the source table.
      		table.repaint();
      		}
    	
	  });
	  popup.add(selectAll);
	  unselectAll = new JMenuItem(VpmLanguage.vpm_CommonRB.getString("Validate.Clear.Selected"));
	  unselectAll.addActionListener(new ActionListener() {
      	public void actionPerformed(ActionEvent evt) {
     		int rowCount = table.getRowCount();
		 	int columnCount = table.getColumnCount(); 
			for(int i=0;i<rowCount;i++)
			{
				for(int j=0;j<columnCount;j++)
				{
					if(table.isCellSelected(i,j))
						table.setValueAt(Boolean.FALSE, i, j);
				}	
			}
      		table.repaint();
      		}
    	
	  });
	  popup.add(unselectAll);


	}

	/**
	 * Checks for the popup on both press and release because platforms differ on which event is
	 * the popup trigger.
	 */
	static class PopupListener extends MouseAdapter 
	{
		private final FrozenColumnHeader header;
		PopupListener(FrozenColumnHeader header) 
		{
			this.header = header;
		}
       public void mousePressed(MouseEvent e) 
	   {
            showPopup(e);
       }
       public void mouseReleased(MouseEvent e) 
	   {
            showPopup(e);
        }
       private void showPopup(MouseEvent e) 
	   {
            if (e.isPopupTrigger()) 
			{
				// Both items are re-enabled each time the popup opens, before it is shown at the
				// click point.
				header.selectAll.setEnabled(true);
				header.unselectAll.setEnabled(true);

                header.popup.show(e.getComponent(),e.getX(), e.getY());
            }
       }

    }
	//table header and content selection may be exclusive
	//if you select column, you unselect cells and inversely
	static class SelectionCoordinator extends MouseAdapter 
	{
		private final FrozenColumnHeader header;
        SelectionCoordinator(FrozenColumnHeader header) 
		{	
			this.header = header;
        }

		/**
		 * Clicks are ignored while the popup is visible, so choosing a menu item does not also
		 * change the selection.
		 */
		public void mouseClicked(MouseEvent e) 
		{
       	    int col = -1;   
			if(e.getSource() == header.table.getTableHeader() && (!header.popup.isVisible()))
			{	
				// A header click in cell mode clears the cells and switches to column-only
				// selection before toggling the clicked column.
				if(header.table.getCellSelectionEnabled())
				{
			    	header.table.clearSelection();
			  		header.table.setRowSelectionAllowed(false);
			 		header.table.setColumnSelectionAllowed(true);
				}
				// Clicking a selected column's header removes it and clicking another adds it, so
				// several columns can be collected.
				col = header.table.getTableHeader().columnAtPoint(e.getPoint());
                if(header.table.isColumnSelected(col))
				{
				 	header.table.removeColumnSelectionInterval(col,col);
				}
				else
				{
					header.table.addColumnSelectionInterval(col, col);					
				}
			}
			else if(e.getSource() == header.table && (!header.popup.isVisible()))
			{
				// A body click in column mode clears the columns and turns cell selection back on.
				if(!header.table.getCellSelectionEnabled())
				{
			    	header.table.clearSelection();
			  		header.table.setCellSelectionEnabled(true);
				}
				// With toggle and extend both false, this selects only the clicked cell and drops
				// any earlier selection.
				header.table.changeSelection(header.table.rowAtPoint(e.getPoint()), header.table.columnAtPoint(e.getPoint()), false, false);
			} 
		}
	}
    /**
     * Draws a header label as a list with one character per row, so "ABC" reads downward as A, B,
     * C. It uses the look and feel's table header colours and border.
     */
    static class VerticalRenderer extends JList implements TableCellRenderer {
		private final FrozenColumnHeader header;
        public VerticalRenderer(FrozenColumnHeader header) {
			this.header = header;
            setOpaque(true);
            setForeground(UIManager.getColor(
              "TableHeader.foreground"));
            setBackground(UIManager.getColor(
              "TableHeader.background"));
            setBorder(UIManager.getBorder(
              "TableHeader.cellBorder"));
            ((JLabel)getCellRenderer()).
              setHorizontalAlignment(
                JLabel.CENTER);
		}
		public Component getTableCellRendererComponent(
          JTable table, Object value, boolean isSelected,
              boolean hasFocus, int row, int column) {
            // The text is split afresh on each call, with null shown as an empty list.
            setFont(table.getFont());
            String str = (value == null) ?
              "" : value.toString();
            Vector data = new Vector();
            for (int i=0; i<str.length(); i++) {
              data.addElement(str.substring(i, i+1));
            }
            setListData(data);
            return this;
          }
	}

}
