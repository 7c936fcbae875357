/*
 * Shows a configuration matrix table with a row header inside a dialog, with menus to toggle
 * column header orientation and to open sort and find dialogs that share the same table model and
 * scroll pane. The constructor labels the row header columns with row objects, sizes and centers
 * the dialog, then builds the helper dialogs. Given a root node, it also builds an identity card
 * dialog that follows the table selection. Column headers first get tooltips, then numbered
 * "digit|spec" labels that the orientation toggle later rebuilds or rewraps into one character per
 * line.
 */
package com.lanvebex.vpm.config.boxes.matrix;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.config.boxes.find.CfgViewFindInTable;
import com.lanvebex.vpm.config.boxes.sort.CfgViewSortTable;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.xswing.AbstractTableModelFSTRC;
import com.lanvebex.vpm.xswing.ComparableString;
import com.lanvebex.vpm.xswing.JTableTMLRC;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class CfgViewMatrix extends OKCancelCommandDialog
    implements ActionListener

{
   
    
    private static final String sEdit = CfgNLS.getNLS("Edit");
    
    private static final String sSort = CfgNLS.getNLS("Sort");
    
    private static final String sFind = CfgNLS.getNLS("Find");
    
    private static final String sSettings = CfgNLS.getNLS("Settings");    
    
    private static final String sOrientation = CfgNLS.getNLS("ColumnOrientation");   
    
    private JMenuItem menuOrientation;
    
    private JMenuItem miSort;

    private JMenuItem miFind;
    
    private AbstractTableModelFSTRC tableModel;
    
    private JScrollPane scrollPane;
    
    private JTableTMLRC table;
    
	/**
	 * Stays null unless the constructor gets a non-null root; every use checks for null first.
	 */
	private CfgViewProperties _idCardFrame = null;
    
	/**
	 * Built in the constructor's try block together with _sortFrame; both are disposed when OK or
	 * Cancel closes this dialog.
	 */
	private CfgViewFindInTable _findFrame = null;    

    private CfgViewSortTable _sortFrame = null;
    
    private Trace CfgMatrixTrace = Trace.getInstance("CfgMatrix");
    /** 
     * Indicate if the orientation of the columns is horizontal 
     * instead of vertical. 
     * Horizontal by default.
     */
    private boolean colHeadersAreHorizontal = true;

	/**
	 * tableModel must be a CfgMatrixTableModel, since row labels, tooltips and header numbers all
	 * cast it to that type.
	 */
	public CfgViewMatrix(AbstractTableModelFSTRC tableModel, byte[][] filterUUIDs, XNode root)
	{
		super((Component)null, "Configuration Matrix");
		
        this.tableModel = tableModel;

        JMenuBar menuBar = new JMenuBar();
        getContentPane().add(menuBar, BorderLayout.NORTH);
        
        JMenu menu = new JMenu(sSettings);
        menuBar.add(menu);
        
        menuOrientation = new JMenuItem(sOrientation);
        menu.add(menuOrientation);
        
        menuOrientation.addActionListener(this);

        menu = new JMenu(sEdit);
        menuBar.add(menu);
        
        miSort = new JMenuItem(sSort);
        miFind = new JMenuItem(sFind);
        
        menu.add(miSort);
        menu.add(miFind);
        
        miSort.addActionListener(this);
        miFind.addActionListener(this);
        
        addWindowListener( new WindowAdapter() {
        	public void windowClosing(WindowEvent e) {
        	}
        });
        
        table = new JTableTMLRC(tableModel);
        
        // Column i of the row header's column model gets row object i as its header value;
        // updateIdCard later reads these values back by selected row index.
        Enumeration en = table.getRowHeader().getColumnModel().getColumns(); 

        // Label the row header columns with the row objects
        int iName = 0;
        while( en.hasMoreElements() )
        {
        	TableColumn theColumn = (TableColumn)en.nextElement();
        	theColumn.setHeaderValue(((CfgMatrixTableModel)tableModel).getRowObject(iName));
        	iName++;
        }

        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setCellSelectionEnabled(true);

        scrollPane = new JScrollPane(table);  

        // setSize reads the preferred sizes of both headers, so it runs after the table exists and
        // before the scroll pane is added.
        setSize();
        
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        
        centerDialog();


        // An exception from any of these constructors is printed and swallowed, so construction
        // continues and any frames built before the failure remain.
        try
        {	_findFrame = new CfgViewFindInTable(tableModel, scrollPane);        	
            _sortFrame = new CfgViewSortTable(tableModel, scrollPane);
			// Identity card frame
            
			if( root!=null )
			{	_idCardFrame = new CfgViewProperties(root);
				_idCardFrame.show();
			}            
        }
		catch ( Exception e )
		{	
			e.printStackTrace();	
		}

		/** selection is enabled on the matrix */
		table.getSelectionModel( ).addListSelectionListener(
				new ListSelectionListener() 
					{
					public void valueChanged( ListSelectionEvent e )
					{
                        if (e.getValueIsAdjusting())
               				return;
						ListSelectionModel lsm = ( ListSelectionModel ) e.getSource();
						// Clearing the selection below fires this listener again; the empty check
						// keeps that second event from updating the card.
						if( !lsm.isSelectionEmpty( ) )
						{
							//If identity card is displayed
							if (_idCardFrame!=null) {
								// The lowest selected index is used as the row, so a multi-cell
								// selection shows the card for its top row.
								_idCardFrame.updateIdCard(lsm.getMinSelectionIndex(),table.getRowHeader().getColumnModel() );
							}
						}
						CfgMatrixTrace.println("RPT : clear lsm  :", 1);

						//Deselect the cells very quickly after selectionning
						//(Identity card dialog appears on top => no more selection possible)
						if (_idCardFrame!=null)
							lsm.clearSelection();
					}
				});
		if (_idCardFrame!=null)
			_idCardFrame.updateIdCard(0, table.getRowHeader().getColumnModel());
             
		//Set ToolTipTexts
        setColumnHeaderToolTips();
        //Number the column headers
        numberColumnHeaders();
	}

    /**
     * Handles the OK, Cancel and menu item actions.
     */
    public void actionPerformed( ActionEvent m_event )
    {
        // OK and Cancel take the same path: the parent handles the button, then this dialog and
        // its sort, find and identity card dialogs are disposed.
        if( m_event.getSource().equals(OKButton) )
        {
            super.actionPerformed(m_event); //for attribute OK
            dispose();
			if (_idCardFrame!=null)
				_idCardFrame.dispose();
            _sortFrame.dispose();
            _findFrame.dispose();
        }
        else if( m_event.getSource().equals(cancelButton) )
        {
            super.actionPerformed(m_event); //for attribute CANCEL
            dispose();
			if (_idCardFrame!=null)
				_idCardFrame.dispose();
            _sortFrame.dispose();
            _findFrame.dispose();
        }
        else if (m_event.getSource().equals(menuOrientation) )
        {   
            changeColumnsOrientation();
        }
		else if( m_event.getSource().equals(miSort) )
		{        
            _sortFrame.show();
        }
		else if( m_event.getSource().equals(miFind) )
		{        
            _findFrame.show();
        }
    }

    /**
     * Force Matrix JScrollPane preferred size
     *
     */
    private void setSize()
    {
        Dimension columnHeader = table.getTableHeader().getPreferredSize(); 
        Dimension rowHeader = table.getRowHeader().getPreferredSize();
        
        
        // Width is column header plus row header width, and height is the row header height (all
        // rows) plus the column header height. Each is capped: for example, 1200 + 150 gives 1350,
        // which is clipped to 800, leaving the rest to scrolling.
        int w = columnHeader.width + rowHeader.width ;
        int h = rowHeader.height + columnHeader.height ;
        
        if( w > 800 ) w = 800;
        if( h > 600 ) h = 600;
        
        scrollPane.setPreferredSize(new Dimension(w,h));
        scrollPane.revalidate();
    }
    
      
    /**
     * Force Table Header preferred height
     * @param headerheight 
     */
     public void setTableHeaderPreferredHeight( int headerheight){

        if( table != null )
        {
            JTableHeader header = table.getTableHeader();
			// Keeps the current preferred width and replaces only the height.
			Dimension dim = header.getPreferredSize();
			dim.height = headerheight;
			header.setPreferredSize(dim);
        }
     }
    
    /**
     * Force Table row height
     * @param rowHeight 
     */
	  
	 public void setTableRowHeight(int rowHeight)
	 {
        if( table != null )
        {
			table.setRowHeight(rowHeight);
        }       
	 }
	
    /**
     * Find the column header font ascent
     *
     */
	 public int getColumnHeaderFontAscent()
	 {
		//For the first column, get the font metrics of its header renderer
		//for the renderer's font
	 	Enumeration columnEnum = tableModel.getTableColumnModel().getColumns();
		// Stays 0 when the column model has no columns; otherwise only the first column's header
		// renderer is measured, and it must be a Component.
		int columnHeaderFontHeight = 0;
		if (columnEnum.hasMoreElements())
		{
			TableColumn theColumn = (TableColumn)columnEnum.nextElement(); 
			//get the font.
			FontMetrics fontMetrics = ((Component)theColumn.getHeaderRenderer()).getFontMetrics(((Component)theColumn.getHeaderRenderer()).getFont());
			columnHeaderFontHeight = fontMetrics.getAscent();
		}
		
		// Return the column header font ascent
		return columnHeaderFontHeight;
	 }

    /**
     * Set ToolTips for ColumnHeaders
     *
     */
    private void setColumnHeaderToolTips()
    {
        if (tableModel==null)
            return;
        
    	Enumeration num = tableModel.getTableColumnModel().getColumns();

        // Index i follows column model order and is passed as the spec and category index, giving
        // tooltips such as "category | spec".
        for (int i = 0 ; num.hasMoreElements() ; i++)
        {
            TableColumn column = (TableColumn) num.nextElement() ;

            String configSpec = ((CfgMatrixTableModel)tableModel).getSpecName(i);
            String category = ((CfgMatrixTableModel)tableModel).getCategoryName(i);

            ((JComponent)column.getHeaderRenderer()).setToolTipText(category + " | " + configSpec);
        }
    }

    /**
     * Number The column Headers
     *
     */
    private void numberColumnHeaders()
    {
    	Enumeration num = tableModel.getTableColumnModel().getColumns();

        for (int i = 0 ; num.hasMoreElements() ; i++)
        {
            TableColumn column = (TableColumn) num.nextElement() ;

            String configSpec = ((CfgMatrixTableModel)tableModel).getSpecName(i);

            // i % 10 keeps the prefix to one digit, so '|' always sits at index 1, which
            // changeColumnsOrientation relies on; column 12 with spec "ABC" gets "2|ABC".
            ComparableString head = new ComparableString(new Integer(i % 10).toString() + "|" + configSpec);
            column.setHeaderValue(head);
        }
    }
    
    /**
     * Change columns orientation (horizontal to vertical and back)
     *
     */
     public void changeColumnsOrientation(){
    
		
    	Enumeration num = tableModel.getTableColumnModel().getColumns();
        
        for (int i = 0 ; num.hasMoreElements() ; i++)
        {
            TableColumn column = (TableColumn) num.nextElement() ;
            
            // Every header value must be a ComparableString, as set by numberColumnHeaders.
            String head = ((ComparableString)column.getHeaderValue()).toString();
      
            // Going back to horizontal rebuilds the numbered label from the spec name instead of
            // undoing the vertical text.
            if (!colHeadersAreHorizontal)
            {
				String configSpec = ((CfgMatrixTableModel)tableModel).getSpecName(i);	
				ComparableString columnHead = new ComparableString(new Integer(i % 10).toString() + "|" + configSpec);
                column.setHeaderValue(columnHead);
			}
			else
			{
				//Remove the "|" after the column number
				int index = head.indexOf("|");
				// Drops the character at index 1, the '|', so "2|ABC" becomes "2ABC".
				String part1 = head.substring(0, 1);
				String part2 = head.substring(2, head.length());
				String spec = (part1+part2);
				System.out.println("LCS spec "+spec);
		
				
				//If column spec name string length is smaller than 10
				//we pad it with spaces to 9 characters and put each character on its own line
				if ( spec.length() < 10 )
				{
					System.out.println("Spec name is less than length 10, it's "+spec.length());
					StringBuffer specName = new StringBuffer(spec);	
					// spec is at most 9 characters here, so the loop pads it with trailing spaces
					// to exactly 9 and then ends.
					while ( specName.length() != 9)
					{
						specName.insert(specName.length(), " "); 
					}		
					String specNameString = specName.toString();
					System.out.println("LCS spec name is now length "+specName.length());
					// Inserting from the end toward index 1 leaves the earlier positions
					// unchanged, so a newline lands between every pair of characters and "2ABC
					// " becomes nine one-character lines.
					for (int x = specNameString.length() - 1; x > 0; x--)
					{
						 specName.insert(x, "\n");
					}
				    String verticalName = specName.toString(); 
				    ComparableString verticalHead = new ComparableString(verticalName);
				    column.setHeaderValue(verticalHead);
				}
				else //otherwise we only show the 5 first and 3 last letters of the spec name 
				{ 
				// For spec "3LONGSPECNAME", the first five characters "3LONG" get a newline after
				// each of their first four, putting one character per line.
				StringBuffer shortName = new StringBuffer(spec.substring(0, 5));
				shortName.insert(4, "\n");
				shortName.insert(3, "\n");
				shortName.insert(2, "\n");
				shortName.insert(1, "\n");
				shortName.append("\n...");
				shortName.append(spec.substring(spec.length() - 3, spec.length()));
				// The three inserts put a newline before each of the last three characters, so the
				// tail ends as "...", "A", "M", "E" on separate lines, nine lines in all.
				shortName.insert(shortName.length() - 3, "\n");
				shortName.insert(shortName.length() - 2, "\n");
				shortName.insert(shortName.length() - 1, "\n");
				ComparableString verticalHead = new ComparableString(shortName.toString());
			    column.setHeaderValue(verticalHead);
				} 
			}
        }

        // The flag flips once after all columns are rewritten, and setSize followed by pack
        // resizes the dialog to the new header height.
        colHeadersAreHorizontal = !colHeadersAreHorizontal;
		setSize();
		pack();
    }
 
	/**
	 * Return true if column headers have an horizontal orientation (false if vertical)
	 * @return true if column headers are horizontal.
	 */
	public boolean areColumnHeadersHorizontal()
	{
		// True until the first toggle, since the constructor leaves numbered horizontal headers.
		return colHeadersAreHorizontal;
	}
	
	/**
	 * Returns the JTable of the matrix dialog.
	 * @return the matrix table
	 */
	public JTable getTable()
	{
		return table;
	}
}
