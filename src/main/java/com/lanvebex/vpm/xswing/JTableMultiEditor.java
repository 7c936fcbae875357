/*
 * Extends the JTableTMLRC table so each cell can have its own editor and renderer, stored per row
 * in two Vectors of arrays. It tracks the anchor row and column of the selection and offers a
 * right-click menu to clear the row or the table. Ctrl+C and Ctrl+V copy and paste through the
 * static JTableMultiEditorClipBoard. Painting pads the model with empty rows until the scroll
 * pane's height is filled, Down and Page Down on the last row append rows, and scrolling back up
 * removes trailing empty rows. While grisen() is in effect, menu actions do nothing and the clear
 * items are disabled.
 */
package com.lanvebex.vpm.xswing;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class JTableMultiEditor extends JTableTMLRC implements KeyListener, ActionListener, AdjustmentListener, MouseListener
{
    /**
     * Sent through CommonSupport when the mouse is pressed with Ctrl, Shift and Alt all held.
     */
    private static String _version = new String("Version 1.4");
    private   int _popupRow     =  0;
    
    /**
     * Paste menu that Ctrl+V opens at the last mouse-click position; its item texts and enabled
     * states are rebuilt on each Ctrl+V.
     */
    private   JXPopupMenu     _popup = null;
    private   JMenuItem       _pasteRow   = null;
    private   JMenuItem       _pasteCell  = null;
    private   JMenuItem       _pasteTable = null;
    private   String          _pasteTableText = new String("Paste table");
    private   String          _pasteRowString = new String("Paste row ");
    /**
     * Rebuilt on each Ctrl+V from _pasteRowString plus the clipboard row, for example "Paste row [
     * a | b ]".
     */
    private   String          _pasteRowText   = new String(_pasteRowString);
    private   String          _pasteCellString = new String("Paste cell ");
    private   String          _pasteCellText   = new String(_pasteCellString);
    /**
     * Right-click menu holding the clear-table and clear-row items, enabled per press in
     * mousePressed.
     */
    private   JXPopupMenu         _popupRM      = null;
    private   JMenuItem       _clearTableItem = null;
    private   JMenuItem       _clearRowItem   = null;
    /**
     * Holds one TableCellEditor[] per model row, indexed [row][col]; a null entry means the
     * inherited editor is used. _renderers mirrors this for renderers.
     */
    private   Vector          _editors = new Vector();
    private   Vector          _renderers = new Vector();
    private   AbstractTableModelTRC      _model        = null;
    /**
     * Minimum index of the current row selection, or -1 when nothing is selected; set by the
     * listeners registered in the constructor, and _selectedCol likewise for columns.
     */
    private   int             _selectedRow = -1;
    private   int             _selectedCol = -1;
    
    private   Component _where = null;
    /**
     * Last mouseClicked position, recorded by the adapter from addMouseListenerToTable and used to
     * place the paste popup.
     */
    int _mouseX = 0;
    int _mouseY = 0;
    private   JScrollBar  _verticalScrollBar  = null;   
    private   JScrollPane _scrollPane         = null;
    /**
     * Scroll bar value seen at the previous adjustment, compared against the new value to detect
     * scrolling up.
     */
    private   int _lastValue = 0;

    /**
     * While true, actionPerformed ignores every menu item and mousePressed disables both clear
     * items.
     */
    protected boolean _isGrisen = false;
    public JTableMultiEditor(AbstractTableModelTRC model)
    {
        super(model);
        _model = model;
        addMouseListener(this);  
                        
        _popupRM = new JXPopupMenu();
        _clearTableItem = new JMenuItem( getString("ClearAllTable"));
        _clearRowItem   = new JMenuItem( getString("ClearRow"));
        _popupRM.add(_clearTableItem );
        _popupRM.add(_clearRowItem );
        _clearTableItem.setEnabled(false);
        _clearRowItem.setEnabled(false);
        _clearTableItem.addActionListener(this);
        _clearRowItem.addActionListener(this);
        
        // Sizes the per-cell arrays from the model as it is at construction; rows added later need
        // rowAdded to get their own arrays.
        int rows = model.getRowCount();
        int cols = model.getColumnCount();

        _editors = new Vector(rows);
        _renderers = new Vector(rows);
        for (int i = 0; i < rows; i++) 
        {
            _editors.addElement(new TableCellEditor[cols]);
            _renderers.addElement(new TableCellRenderer[cols]);
            
        }
        addKeyListener(this);
        // Passes this table so a second listener records click coordinates separately from the
        // popup handling.
        addMouseListenerToTable(this);
        _pasteTable = new JMenuItem(_pasteTableText);
        _pasteRow   = new JMenuItem(_pasteRowText);
        _pasteCell  = new JMenuItem(_pasteCellText);    
        
        _popup = new JXPopupMenu();
        _popup.add(_pasteTable);
        _popup.add(_pasteRow);
        _popup.add(_pasteCell);

        
        _pasteRow.addActionListener(this);
        _pasteCell.addActionListener(this);
        _pasteTable.addActionListener(this);
        // With cell selection on, both the row and the column selection models change, which keeps
        // _selectedRow and _selectedCol current.
        setCellSelectionEnabled(true) ;
        getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e)
            {
                // Skips intermediate events while a drag is in progress, so only the settled
                // selection is recorded.
                if (e.getValueIsAdjusting()) return;
                ListSelectionModel lsm = (ListSelectionModel)e.getSource();        
                if (lsm.isSelectionEmpty()) 
                    _selectedRow = -1;
		else 
	        _selectedRow = lsm.getMinSelectionIndex();
            }
        });
        getColumnModel().getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e)
            {
                if (e.getValueIsAdjusting()) return;
                ListSelectionModel lsm = (ListSelectionModel)e.getSource();        
                if (lsm.isSelectionEmpty()) {
                    _selectedCol = -1;
                } else {
                    _selectedCol = lsm.getMinSelectionIndex();
                }
            }
        });
       
        
    }

    /**
     * The row must already have an array, from the constructor or rowAdded, or elementAt throws
     * ArrayIndexOutOfBoundsException; a column beyond the array length throws as well.
     */
    public void setEditorAt(TableCellEditor editor, int row, int col) 
    {
        TableCellEditor[] cellEditors = (TableCellEditor[])(_editors.elementAt(row));
        cellEditors[col] = editor;
    }
   
    public void setRendererAt(TableCellRenderer renderer, int row, int col) 
    {
        TableCellRenderer[] cellRenderers = (TableCellRenderer[])(_renderers.elementAt(row));
        cellRenderers[col] = renderer;
    }
   
    /**
     * Returns the per-cell renderer when one was set. Otherwise, or when the row has no array or
     * the column is past its end, it falls back to the inherited renderer.
     */
    public TableCellRenderer getCellRenderer(int row, int col)
    {
        try 
        {
            TableCellRenderer tcr = rendererAt(row, col);
            if (null != tcr) 
            {
                return tcr;
            }
            return super.getCellRenderer(row, col);
        } 
        catch (ArrayIndexOutOfBoundsException e) 
        {
            return super.getCellRenderer(row, col);
        }
    }
      
    /**
     * Same lookup as getCellRenderer, for editors: the per-cell editor wins, and a null entry or
     * an out-of-range index falls back to the inherited editor.
     */
    public TableCellEditor getCellEditor(int row, int col)
    {
        try 
        {
            TableCellEditor tcr = editorAt(row, col);
            if (null != tcr) 
            {
                return tcr;
            }
            return super.getCellEditor(row, col);
        } 
        catch (ArrayIndexOutOfBoundsException e) {
            return super.getCellEditor(row, col);
        }
    }
    
    public void grisen()
    {
        _isGrisen = true;
    }
    public void unGrisen()
    {
        _isGrisen = false;
    }
        
    /**
     * Commits the active edit with stopCellEditing, whereas cancelCellEditing, used before pastes
     * and clears, discards it.
     */
    public void saveUnsaved()
    {
        TableCellEditor te = getCellEditor();
        if(te != null)
            te.stopCellEditing();
    }
    

    /**
     * On each paint, first looks for an enclosing scroll pane, the viewport's parent, if none has
     * been recorded yet. It then appends empty rows until the visible height is covered.
     */
    public void paint(Graphics g)
    {
        super.paint(g);

        if(_scrollPane == null)
        {
            Container today,t  = getParent();
    
            if(t instanceof JViewport)
            {
                today = t.getParent();
                if(today instanceof JScrollPane)
                {
                    _scrollPane = (JScrollPane) today;
                    // Reached only when configureEnclosingScrollPane has not already recorded the
                    // scroll pane, because it sets _scrollPane itself.
                    _scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
                }
            }
        }
        if(true)
        {
            // fill the visible area with empty rows
            int rowheight = getRowHeight()+4;
            int scrollheight = 0;
            if(_scrollPane != null)
                scrollheight =  _scrollPane.getHeight();
            // Example: row height 16 gives 20; a 300-pixel pane with 10 rows gives (300 - 200) /
            // 20 = 5 rows to add. A full pane, or no scroll pane (height 0), gives zero or less,
            // and nothing is added.
            int diff = (scrollheight - rowheight*_model.getRowCount())/ rowheight;

            // The next paint recomputes diff against the grown row count, so padding stops once
            // the pane is filled.
            for (int i=0; i < diff; i++)
                _model.addRow(new Vector());
        }
    } 
    
    /**
     * Treats view and model row indices as identical.
     */
    public int convertRowIndexToModel(int index)
    {
        return index;
    }

    /**
     * Appends an all-null editor array and renderer array for one new last row, keeping both
     * Vectors aligned with model row indices.
     */
    public void rowAdded()
    {
        int cols = _model.getColumnCount();
        _editors.addElement(new TableCellEditor[cols]);
        _renderers.addElement(new TableCellRenderer[cols]);
    }
    
    public TableCellEditor editorAt(int row, int col)
    {
        return ((TableCellEditor[])_editors.elementAt(row))[col];
    }
    
    public TableCellRenderer rendererAt(int row, int col)
    {
        return ((TableCellRenderer[])_renderers.elementAt(row))[col];
    }

    /**
     * Sets every cell to null but keeps the row count.
     */
    public void emptyTable()
    {
        int rows = _model.getRowCount();
        int cols = _model.getColumnCount();

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                _model.setValueAt(null, i, j);
            }
        }            
    }

    /**
     * Clears the row at _selectedRow; when nothing is selected, -1 is passed straight to the
     * model.
     */
    public void emptyRow()
    {
        int cols = _model.getColumnCount();
        for (int j = 0; j < cols; j++) {
            _model.setValueAt(null, _selectedRow, j);
        }
    }
   
    /**
     * Dispatches on the menu item that fired. Any edit in progress is discarded first so it does
     * not interfere with the cells being cleared or pasted.
     */
    public void actionPerformed(ActionEvent ev)
    {
        if (false == _isGrisen) {
            cancelCellEditing();
            if (ev.getSource().equals( _clearTableItem) ) {
                emptyTable();
            }
            if (ev.getSource().equals( _clearRowItem) ) {
                emptyRow();
            }
            // Writes the whole clipboard table starting at _selectedRow and column 0.
            if (ev.getSource().equals( _pasteTable) ) {
                Vector tRows   = JTableMultiEditorClipBoard.getTableElements();
            
                int rows = _model.getRowCount();
    
                // Counts the rows missing below the selection. Example: 5 clipboard rows, 10 model
                // rows, selected row 7 gives 5 - (10 - 7) = 2 rows appended; zero or less appends
                // none.
                int add = tRows.size() - (rows - (_selectedRow));

                for (int k = 1; k <= add; k++) {
                    _model.addRow(new Vector());
                }
    
                for (int i = 0; i < tRows.size(); i++) {
                    Vector data = (Vector)tRows.elementAt(i);
                    for (int j = 0; j < data.size(); j++) {
                        // Clipboard row i goes to model row _selectedRow + i, filling columns 0 to
                        // its size minus 1.
                        _model.setValueAt(data.elementAt(j), _selectedRow+i, j);
                    }
                }             
            } else if (ev.getSource().equals( _pasteRow )) {
                // Writes the clipboard row into the selected row from column 0; the cell paste
                // below writes one value at the selected row and column.
                Vector rowData = JTableMultiEditorClipBoard.getRow();
                for (int j = 0; j < rowData.size(); j++) {
                    _model.setValueAt(rowData.elementAt(j), _selectedRow, j);
                }
            } else if (ev.getSource().equals( _pasteCell )) {
                Object cellData = JTableMultiEditorClipBoard.getCell();
                _model.setValueAt(cellData, _selectedRow, _selectedCol);
            }
        }
    }

    /**
     * Intentionally empty; click coordinates are recorded by the separate adapter added in the
     * constructor.
     */
    public void mouseClicked(java.awt.event.MouseEvent ev)
    {
    }
    /**
     * On every press, refreshes which clear items are enabled and shows the right-click menu if
     * the press is the platform's popup trigger.
     */
    public void mousePressed(java.awt.event.MouseEvent ev) 
    { 
        if (false == _isGrisen) 
        {
            if (_selectedRow >= 0 ) 
            {           
                String data = new String();
                for (int i=1; i < _model.getColumnCount(); i++) {
                    data = data + getValueAt(_selectedRow, i) + " ";
                    
                }
                _clearRowItem.setText(getString("ClearRow"));

                // Clear row is enabled only when every column except the last is editable in the
                // selected row.
                if (isRowEditable()) {
                    _clearRowItem.setEnabled(true);
                } else {
                    _clearRowItem.setEnabled(false);
                }
                if (isTableEditable()) {
                    _clearTableItem.setEnabled(true);
                } else {
                    _clearTableItem.setEnabled(false);
                }

                if (ev.isPopupTrigger()) 
                {
                    _popupRM.show(this, ev.getX(), ev.getY());
                }
            } 
            else 
            {
                _clearRowItem.setEnabled(false);
                _clearTableItem.setEnabled(false);
            }
        }
        else
        {      
            _clearRowItem.setEnabled(false);
            _clearTableItem.setEnabled(false);    
        }
        
        // Reads the Ctrl, Shift and Alt modifier bits of the press.
        int inctrl   = (ev.getModifiers() & InputEvent.CTRL_MASK);
        int inshift  = (ev.getModifiers() & InputEvent.SHIFT_MASK);
        int inalt    = (ev.getModifiers() & InputEvent.ALT_MASK);
        int inaltgr  = (ev.getModifiers() & InputEvent.ALT_MASK); 
        
        // When Ctrl, Shift and Alt are all held, sends _version through CommonSupport.
        if(inctrl != 0 && inshift != 0 && inalt != 0 && inaltgr != 0)
        {
            CommonSupport.sendNonAckMessage(2, _version);      
        }
        
    }
    /**
     * Covers platforms where the popup trigger comes on release instead of press.
     */
    public void mouseReleased(MouseEvent e) 
    {
        if (e.isPopupTrigger()) 
        {
            _popupRM.show(this, e.getX(), e.getY());
        }
    }
    public void mouseEntered(java.awt.event.MouseEvent ev)
    {
    }
    public void mouseExited(java.awt.event.MouseEvent ev) 
    {
    }
   /**
    * Reacts only when the vertical scroll bar moves up, trimming empty rows from the end of the
    * model that lie below the visible area.
    */
   public void adjustmentValueChanged(AdjustmentEvent evt)
    {
        if(evt.getSource().equals(_verticalScrollBar))
        {
            boolean isEmpty = true;
            int modelrows = _model.getRowCount();
            int displayrows =   modelrows*_verticalScrollBar.getVisibleAmount()/_verticalScrollBar.getMaximum();
            int firstrow = 0;
            // Estimates the last visible row proportionally. Example: 40 rows, visible amount 100,
            // value 200, maximum 800 gives 40 * 300 / 800 = 15.
            int lastrow = modelrows*(_verticalScrollBar.getVisibleAmount()+_verticalScrollBar.getValue())/_verticalScrollBar.getMaximum();

            // Scrolling down, or everything fitting on screen, only records the value and changes
            // nothing.
            if((_verticalScrollBar.getValue() >= _lastValue) ||
               (_verticalScrollBar.getVisibleAmount() == _verticalScrollBar.getMaximum()))
            {
                _lastValue = _verticalScrollBar.getValue();
                return;
            }
            _lastValue = _verticalScrollBar.getValue();

            // scrolling up: drop trailing empty rows below the visible area
            if(lastrow < modelrows)
            {
                // Detached while rows are removed, because shrinking the model adjusts the scroll
                // bar and would call back into this method.
                _verticalScrollBar.removeAdjustmentListener(this);
                for(int i = modelrows -1; i >= lastrow; i--)
                {
                    isEmpty = true;
                    // A row counts as empty when every column from 1 onward is null; column 0 is
                    // not checked.
                    for(int j = 1; j < _model.getColumnCount(); j++)
                    {
                        Object o = _model.getValueAt(i,j);
                        
                        if(o != null)
                            isEmpty = false;
                    }
                    if(isEmpty)
                    {
                        _model.removeRow(i);
                        // Moves the selection index up when the selected row itself was removed.
                        if(_selectedRow == i)
                            _selectedRow--;
                    }
                    else
                        break;
                }
                // Re-lays out the pane for the new row count before listening again.
                _scrollPane.validate();
                _verticalScrollBar.addAdjustmentListener(this);
            }
        }
    }
    
    public void keyReleased(KeyEvent e) 
    {
    }
    public void keyTyped(KeyEvent e) 
    {
    }
    /**
     * On the last row, Down appends one row and Page Down appends about a page of rows. With Ctrl
     * held, C copies the selection and V opens the paste menu.
     */
    public void keyPressed(KeyEvent e) 
    {
        if((_selectedRow == _model.getRowCount()-1) && (e.getKeyCode() == KeyEvent.VK_DOWN)) 
        {
            _model.addRow(new Vector());
            _model.fireTableRowsInserted(_selectedRow+1,_selectedRow+1);
        }
        else if((_selectedRow == _model.getRowCount()-1) && (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN)) 
        {        int diff = 0;
            if(_verticalScrollBar == null)
                diff = _model.getRowCount();
            else
                diff =   _model.getRowCount()*_verticalScrollBar.getVisibleAmount()/_verticalScrollBar.getMaximum();

            for (int i=1; i <= diff; i++)
            {
                _model.addRow(new Vector());
                _model.fireTableRowsInserted(_selectedRow+1,_selectedRow+1);
            }
        }        
        if ((e.getModifiers() & InputEvent.CTRL_MASK) != 0) 
        {
            Vector rowData = JTableMultiEditorClipBoard.getRow();
            if ((e.getKeyCode() == KeyEvent.VK_C) && (_selectedRow >= 0 )) {
                cancelCellEditing();
                if (_selectedCol >= 0) {
                    // Copies only when a column is selected as well as a row.
                    JTableMultiEditorClipBoard.copy(this, _selectedRow, _selectedCol);
                }
            }
            else if ((e.getKeyCode() == KeyEvent.VK_V) && (_selectedRow >= 0 ) && (rowData != null) && (_popup.isVisible() == false)) 
            {
                // The cast here throws ClassCastException when the cell uses any other editor
                // type.
                DefaultCellEditor cell = (DefaultCellEditor) getCellEditor(_selectedRow,_selectedCol);
                cancelCellEditing();
                // Table paste starts enabled and is turned off only when the clipboard row is
                // wider than this table.
                _pasteTable.setEnabled(true);
                // Builds the label, for example clipboard values a, b, c give "Paste row [ a | b |
                // c ]".
                _pasteRowText = _pasteRowString + "[ ";
                for (int i = 0;i < rowData.size(); i++) {
                    _pasteRowText = _pasteRowText + rowData.elementAt(i);
                    if (i != (rowData.size()-1)) 
                    {
                        _pasteRowText = _pasteRowText + " | ";
                    }
                }
                _pasteRowText = _pasteRowText + " ]";

                _pasteRow.setEnabled(true);
                
                if (_model.getColumnCount() < rowData.size()) 
                {
                    _pasteRow.setEnabled(false);
                    _pasteTable.setEnabled(false);
                }
                else if(!(JTableMultiEditorClipBoard.getTable() instanceof JTableTypedRow) && !(this instanceof JTableTypedRow))
                {
                    Vector editors = JTableMultiEditorClipBoard.getEditors();
                    TableCellEditor ed;
                    TableCellEditor cur;
                    for (int i = 0;i < rowData.size(); i++) 
                    {
                        ed = (TableCellEditor) editors.elementAt(i);
                        cur = getCellEditor(_selectedRow, i);
                       
                        if(!(ed.getClass().getName().equals(cur.getClass().getName())))
                            _pasteRow.setEnabled(false);
                    }
                }
                                
                Object cellData = JTableMultiEditorClipBoard.getCell();
                TableCellEditor cellEdit = JTableMultiEditorClipBoard.getEditor();
      
                // With no copied cell, the cell item keeps its previous text and enabled state.
                // Otherwise it is enabled only when the copied cell's editor class matches the
                // target cell's.
                if(cellData != null)
                {
                    _pasteCellText = _pasteCellString + " " + cellData;
                    if(cellEdit.getClass().getName().equals(cell.getClass().getName()))
                        _pasteCell.setEnabled(true);
                    else
                        _pasteCell.setEnabled(false);
                }
                TableCellRenderer rend = getCellRenderer(_selectedRow , _selectedCol);
               
                _pasteRow.setText(_pasteRowText);
                _pasteCell.setText(_pasteCellText);
                
                // Opens at the last mouse-click position, not at the keyboard selection.
                _popup.show(this, _mouseX, _mouseY);

                
            }
        }
    }

    /**
     * Replaces JTable's setup: records the scroll pane, installs the header, border and backing
     * store, allows a vertical scroll bar and subscribes to it, which drives
     * adjustmentValueChanged. _scrollPane is recorded even when this table is not the viewport's
     * view and the method returns early.
     */
    protected void configureEnclosingScrollPane()
    {

        Container p = getParent();
        if (p instanceof JViewport)
        {
            Container gp = p.getParent();
            if (gp instanceof JScrollPane)
            {
                JScrollPane scrollPane = (JScrollPane)gp;
                _scrollPane = scrollPane;
                JViewport viewport = scrollPane.getViewport();
                if (viewport == null || viewport.getView() != this)
                {
                    return;
                }
                scrollPane.setColumnHeaderView(getTableHeader());
                _scrollPane.getViewport().setBackingStoreEnabled(true);
                scrollPane.setBorder(UIManager.getBorder("Table.scrollPaneBorder"));
                _scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

                _verticalScrollBar = _scrollPane.getVerticalScrollBar();
        
                if(_verticalScrollBar != null)
                    _verticalScrollBar.addAdjustmentListener(this);
            }
        }
    }

    /**
     * True when some editable cell in a column from 2 up to the second-to-last lies in a row whose
     * column 1 is non-null. Example: with 4 columns, only column 2 is checked.
     */
    private boolean isTableEditable()
    {
        int r, c;
        int rows = _model.getRowCount();
        int cols = _model.getColumnCount() -1;

        for (r=0; r < rows; r++) {
            for (c=0; c < cols; c++) {
                if (_model.isCellEditable(r,c)) {
                    if (c > 1) {
                        if (getValueAt(r,1) != null) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * True when every column except the last is editable in _selectedRow; with a single column the
     * loop is empty and it returns true.
     */
    private boolean isRowEditable()
    {
        int cols = _model.getColumnCount() -1;

        for (int c=0; c < cols; c++) {
            if (_model.isCellEditable(_selectedRow,c)) {
                continue;
            } else {
                return false;
            }
        }
        return true;

    }
    /**
     * Records the coordinates of each click so Ctrl+V can open the paste menu there.
     */
    private void addMouseListenerToTable(JTable catClosingTable)
    {
        // remember the last click position for placing the paste popup
        catClosingTable.addMouseListener(new MouseAdapter() 
        { 
            public void mouseClicked(MouseEvent e) {
                _mouseX = e.getX();
                _mouseY = e.getY();

            }
        });
        
    }
    /**
     * Discards, rather than commits, any edit in progress.
     */
    private void cancelCellEditing()
    {
        TableCellEditor te = getCellEditor();
        if(te != null)
            te.cancelCellEditing();
    }
    /**
     * Looks the key up in VpmLanguage.VPMConfigRB; on any exception it prints an error and returns
     * the key itself as the label.
     */
    public String getString(String key) 
    {
        String ret = null;    

        try 
        {
             ret = VpmLanguage.VPMConfigRB.getString(key);   
        }
        catch (Exception ex) 
        {
            System.out.println("ERROR : CAN NOT FIND RESOURCE "+key);
            
            ret=key;

        }
        
        return ret;
    }
}
