/*
 * Presents an editable grid of search criteria inside a scroll pane, with one column per visible
 * attribute and one row per criteria line, and an editor for each column chosen from the
 * attribute's type and value lists. Mouse clicks on the table or on a cell editor record the
 * clicked cell in lastFilterClick. The right-click menu then uses that cell to clear it, to add,
 * clear or delete a row, or to open a dialog that builds a filter string for the cell. ENTER, TAB
 * and mouse presses in text cells, and OK in that dialog, become ActionEvents with the commands
 * constructExpression or Run-Search-Command, sent to every listener registered through
 * addActionListener.
 */
package com.lanvebex.enovia.catalogsearch.view.search;

import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class CatalogFilterTable extends JScrollPane
{
    /**
     * The grid itself. Because buildGUI disables column reordering, its column indices equal model
     * column indices, which the getColumnVpmType lookups rely on.
     */
    private CATJTable    filterTable;
    private FilterTableModel  filterModel;
    private JPopupMenu        popMenu                  = null;
    /**
     * Cell last clicked, stored as x = column and y = row. It starts at (-1,-1), and either part
     * becomes -1 when a click lands outside the rows or columns.
     */
    private Point             lastFilterClick          = new Point(-1,-1);
    /**
     * One instance is shared by the table and by every cell editor component, so every click
     * updates lastFilterClick; cleanup removes it from each of them.
     */
    private FilterMouseListener filterMouseListener    = new FilterMouseListener();
    /**
     * Tells the popup items apart by their text, which JMenuItem uses as its action command when
     * none is set.
     */
    private Action      popupMenuActionListener        = new PopupMenuActionListener();

    /**
     * Menu labels double as action commands, so PopupMenuActionListener and validateItemMenu
     * compare against these same strings; items with equal labels are matched together.
     */
    private final String    strNewRow                  = VpmLanguage.VPMQueryRB.getString("new_row");
    private final String    strDelRow                  = VpmLanguage.VPMQueryRB.getString("delete_row");
    private final String    strSetOpr                  = VpmLanguage.VPMQueryRB.getString("set_operator"); 
    private final String    strClrAll                  = VpmLanguage.VPMQueryRB.getString("clear_all");
                    /**
                     * Public, and used as the title of the filter dialog.
                     */
                    public final String    strFilterIn= VpmLanguage.VPMQueryRB.getString("filter_ip");
    private final String    strClear                   = VpmLanguage.VPMQueryRB.getString("Clear.MenuItem");
    private final String    strRow                     = VpmLanguage.VPMQueryRB.getString("Row.MenuItem");
    private final String    strCell                    = VpmLanguage.VPMQueryRB.getString("Cell.MenuItem");
    
    private CatalogDefineFilterPanel defineFilterPanel;
    /**
     * Built lazily on the first Set operator command; cleanup disposes it and sets it back to
     * null.
     */
    private OKCancelCommandDialog filterDialog         = null;
    private OKCancelDialogListener oKCancelDialogListener = new OKCancelDialogListener();

        /**
         * Tooltip texts for the type-only editor factory; the attribute-based factory uses fixed
         * English labels instead.
         */
        private final String ToolTipBoolean        = EnoviaLanguage.getCatalogString("ToolTipBoolean");
    private final String ToolTipInteger          = EnoviaLanguage.getCatalogString("ToolTipInteger");
    private final String ToolTipMultiValue       = EnoviaLanguage.getCatalogString("ToolTipMultiValue");
    private final String ToolTipEnumeration      = EnoviaLanguage.getCatalogString("ToolTipEnumeration");
    private final String ToolTipFloat            = EnoviaLanguage.getCatalogString("ToolTipFloat");
    private final String ToolTipUnknown          = EnoviaLanguage.getCatalogString("ToolTipUnknown");
    private final String ToolTipString           = EnoviaLanguage.getCatalogString("ToolTipString");
    
    /**
     * A single listener instance is attached to every text-field editor, and addCellListener and
     * removeCellListener rely on this identity.
     */
    CellListener        cellListener           = new CellListener(this);
    /**
     * Holds the ActionListeners notified by fireAction, guarded by this object's monitor.
     */
    private Vector              textCellListeners= new Vector();

        private Trace trace = Trace.getInstance("CatalogSearchView");
    
    /**
     * Builds an empty model; unlike the two-argument constructor, it does not put the table into
     * the viewport or set a preferred size.
     */
    public  CatalogFilterTable(){
        filterModel = new FilterTableModel(this);
        buildGUI();
    }

    /**
     * Creates rows x cols cells, which DefaultTableModel fills with null, and shows the table in a
     * 700 by 90 pixel pane.
     */
    public  CatalogFilterTable(int rows, int cols){
        filterModel = new FilterTableModel(this,rows,cols);
        buildGUI();
        
        this.setViewportView(filterTable);
        this.setPreferredSize(new Dimension(700,90));

    }
    
    private void buildGUI(){
        filterTable = new CATJTable(filterModel);
        // Columns keep their preferred widths, which setColumnParameters and addColumn derive from
        // the header text; the scroll pane scrolls instead of squeezing them.
        filterTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // A fixed column order keeps view indices equal to model indices, so lastFilterClick.x,
        // taken from the view, can be used directly as a model column.
        filterTable.getTableHeader().setReorderingAllowed(false);
        filterTable.addMouseListener(filterMouseListener);
        // Single selection lets the Row menu commands act on the one row returned by
        // getSelectedRow.
        filterTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            filterTable.setRowHeight(25);

        filterTable.sizeColumnsToFit (JTable.AUTO_RESIZE_OFF);
        filterTable.validate();
    }

        /**
         * Creates the popup once, on first need from a right click or from enableEnoviaActions.
         * Set operator and Clear Cell sit at the top level, followed by a separator and a Row
         * submenu with Clear, New row and Delete row. All items share popupMenuActionListener,
         * which tells them apart by label.
         */
        public void buildPopupMenu(){
            popMenu = new JPopupMenu();
            
            JMenuItem tempItem = new JMenuItem(strSetOpr);
            tempItem.addActionListener(popupMenuActionListener); 
            popMenu.add(tempItem);
            
            // The label is joined with a space, and the listener rebuilds the same concatenation
            // to recognize it.
            tempItem = new JMenuItem(strClear+" "+strCell);
            tempItem.addActionListener(popupMenuActionListener); 
            popMenu.add(tempItem);
            
            popMenu.add(new JSeparator());

            JMenu   tempMenu = new JMenu(strRow);
            tempItem = new JMenuItem(strClear);
            tempItem.addActionListener(popupMenuActionListener); 
            tempMenu.add(tempItem);
            tempItem = new JMenuItem(strNewRow);
            tempItem.addActionListener(popupMenuActionListener); 
            tempMenu.add(tempItem);
            tempItem = new JMenuItem(strDelRow);
            tempItem.addActionListener(popupMenuActionListener); 
            tempMenu.add(tempItem);
            popMenu.add(tempMenu);
    }

    public  int getColumnCount(){return filterModel.getColumnCount();}
    public  int getRowCount(){return filterModel.getRowCount();}
    // Returns the row from the model; a cell is refreshed from its editor only when
    // that editor is currently placed on this cell.
    public  Vector  getRowAt(int i){
            Vector result = new Vector();
            Object toAdd = null;
            JComponent j = null;
            String strTemp ="";
            
            // Each column has its own DefaultCellEditor, whose component JTable places over
            // whichever cell of that column is being edited, so the component's position in the
            // table shows which cell it is on.
            for (int count = 0; count < filterModel.getColumnCount(); count++) {
                toAdd = filterModel.getValueAt(i,count);
                // The cast requires every column editor to be a DefaultCellEditor, as
                // getColumnEditor supplies; any other editor type throws ClassCastException.
                j = (JComponent) ( ( (DefaultCellEditor) filterTable.getCellEditor(i,
                                count)).getComponent());
                Point location = new Point(j.getX(), j.getY());
                // Converted to (column, row) like lastFilterClick. The position alone can be left
                // over from an earlier edit, so the test below also requires the component to be
                // showing, valid, or the table's current editor on this cell.
                Point cell = new Point(filterTable.columnAtPoint(location), filterTable.rowAtPoint(location));
                // Example: the user has typed ab* into row 0, column 2 without pressing ENTER. The
                // editor's text field sits on that cell, so getRowAt(0) returns ab* for column 2
                // and also stores it in the model.
                if (cell.y == i && cell.x == count && (j.isShowing() || j.isValid()
                        || i == filterTable.getEditingRow() && count == filterTable.getEditingColumn())) {
                    strTemp = "";
                    if (j instanceof JTextField) {
                        strTemp = ( (JTextField) j).getText();
                    }
                    else if (j instanceof JComboBox) {
                        // A non-editable combo yields its selected item, and getColumnEditor fills
                        // combos only with Strings. An editable combo yields the text typed in its
                        // editor field. Any other component leaves strTemp empty, and that empty
                        // string replaces the model value.
                        if (!( (JComboBox) j).isEditable()) {
                            strTemp = (String) ( (JComboBox) j).getSelectedItem();
                        }
                        else if ( ( (JComboBox) j).getEditor().getEditorComponent()
                            instanceof JTextField) {
                            strTemp = ( (JTextField) ( (JComboBox) j).getEditor().
                                     getEditorComponent()).getText();
                        }
                    }
                    toAdd = strTemp;
                    filterModel.setValueAt(strTemp,i,count);
                }

                // A cell whose editor is elsewhere contributes its model value unchanged, which
                // may be null after clearRow or Clear Cell.
                result.addElement(toAdd);
            }
            return result;
        }

    public  void addRow()
    {
        // prepare the new row
        int columnCount = filterModel.getColumnCount();
        // One empty string per column makes a new row read as blank rather than null; with no
        // columns, the row is empty.
        Vector newRow = new Vector(columnCount); 

        for (int i = 0; i < columnCount; i++)
                        newRow.addElement("");

        // add the row
        filterModel.addRow(newRow);
    }

        protected void removeRow(int modelRowId)
        {
            // Negative indices, such as the -1 that getSelectedRow returns when nothing is
            // selected, are ignored; an index past the last row is passed on and fails in the
            // model.
            if (modelRowId >= 0) 
                filterModel.removeRow(modelRowId);
        }

        public void clearRow(int modelRowId)
        {
            // Sets each cell of the row to null through the model; the row itself stays.
            filterModel.clearRowAt(modelRowId);
        }

        /**
         * Leaves the table with exactly one blank row and no selection or editor. The editor is
         * removed first so that no editing component stays over a row that is about to disappear.
         * Example: with 3 rows, row 0 is removed three times, then addRow appends one row of empty
         * strings.
         */
        public  void reset(){
        // Remove the selection
        filterTable.clearSelection();

        // Remove the editor, if any
        if (filterTable.isEditing())
        {    
            filterTable.removeEditor();
        }

        // Remove all rows, always the first one, as the row count shrinks after each removal
        int rowCount = filterModel.getRowCount();
        trace.println("Number of rows is"+rowCount);
        for (int i=0; i<rowCount; i++)
        { 
            filterModel.removeRow(0);
        }

        // So finally add a new (clean one)
        addRow();
    }
    /**
     * Both vectors must have the same length: alias holds the headers and vpmtype holds Short
     * values. setColumnIdentifiers makes the table rebuild its columns without editors, so the
     * editors are assigned afterwards, one text-field editor per column based on its type.
     */
    public  void setColumnParameters(Vector alias, Vector vpmtype){
        // This should be used once, just after the filter table's construction.
        filterModel.setColumnIdentifiers(alias);
            filterModel.setColumnVpmTypes(vpmtype);
            DefaultCellEditor newCellEditor = null;
            for (int i=0;i<vpmtype.size();i++)
            {
                newCellEditor = this.getColumnEditor(((Short)vpmtype.elementAt(i)).shortValue());
                filterTable.getColumnModel().getColumn(i).setCellEditor(newCellEditor);
            }
    }

    // Sets the columns, their editors and the header preferred widths
    public void setColumnParameters(AttributeIDL[] attributIDL)
    {
        // Only visible attributes become columns; their names and types are collected into two
        // parallel vectors in the same order.
        Vector newColumnIdentifiers = new Vector();
        Vector newVpmTypes = new Vector();

        for(int i=0;i<attributIDL.length;i++)
        {
            if(attributIDL[i].visible)
            {
                newColumnIdentifiers.addElement(attributIDL[i].alias);
                newVpmTypes.addElement(new Short(attributIDL[i].vpmtype));
            }
        }
        filterModel.setColumnIdentifiers(newColumnIdentifiers);
        // Replaces the type list outright, so its size now matches the new column count.
        filterModel.setColumnVpmTypes(newVpmTypes);

        //For header
        int headerPreferredWidth = 0;

        FontMetrics fontMetrics = filterTable.getTableHeader().getFontMetrics(filterTable.getTableHeader().getFont());

        TableColumnModel header = filterTable.getTableHeader().getColumnModel();
        TableColumnModel content = filterTable.getColumnModel();

        // col counts only visible attributes, mapping attribute index i to a column index.
        // Example: A (visible), B (hidden) and C (visible) give i = 0, 1, 2 and col = 0, none, 1,
        // so C lands in column 1.
        int col = 0;
        for(int i=0;i<attributIDL.length;i++)
        {
            if(attributIDL[i].visible)
            {
                headerPreferredWidth = fontMetrics.stringWidth((String)newColumnIdentifiers.elementAt(col));

                // The width is the header text's pixel width plus a 10 pixel margin, so a 60 pixel
                // title gives 70; the same width goes to both the header and the content column
                // model.
                header.getColumn(col).setPreferredWidth(headerPreferredWidth+10);
                content.getColumn(col).setPreferredWidth(headerPreferredWidth+10);
                // The editor is built from the attribute itself, so its value lists can produce a
                // combo box.
                content.getColumn(col).setCellEditor(this.getColumnEditor(attributIDL[i]));
                col++;
            }
        }
    }

        // Add the key and mouse listeners of the text cells of the filter table
        public void setCellListeners()
        {
            // Attaches cellListener to each column's text-field editor. Calling this twice on the
            // same editors registers the listener twice, which updateCellListeners avoids.
            for(int i=0;i<this.getColumnCount();i++)
        {
                this.addCellListener(i);
        }
        }

        /**
         * Removes before adding for each column, so editors that already had cellListener keep
         * exactly one registration, while editors created since then, for example by addColumn,
         * gain one.
         */
        public void updateCellListeners()
        {
            for(int i=0;i<this.getColumnCount();i++)
        {
                this.removeCellListener(i);
                this.addCellListener(i);
        }
        }

        /**
         * Despite the parameter name, the argument is a column index. JTable picks editors per
         * column, so row 0 finds that column's editor even when the table has no rows. Combo box
         * editors get no listener here, so ENTER in them fires nothing.
         */
        public void  addCellListener(int row)
    {
        Component textComponent = ((DefaultCellEditor)filterTable.getCellEditor(0,row)).getComponent();
                       
        if(textComponent instanceof JTextField)
        {
                trace.println("\n\n\n Adding the listener",20);
            ((JTextField)textComponent).addKeyListener(cellListener);
            ((JTextField)textComponent).addMouseListener(cellListener);
        }
    }

        /**
         * Mirror of addCellListener; removing a listener that was never added has no effect.
         */
        public void  removeCellListener(int row)
    {
        Component textComponent = ((DefaultCellEditor)filterTable.getCellEditor(0,row)).getComponent();
                        
        if(textComponent instanceof JTextField)
        {
            ((JTextField)textComponent).removeKeyListener(cellListener);
            ((JTextField)textComponent).removeMouseListener(cellListener);
        }
    }
    
    /**
     * Requires setColumnVpmTypes to have run, since the model appends the type to that list. The
     * new column is the last one, hence the count minus one when setting its editor.
     */
    public void addColumn(String pAlias, short type)
    {
        filterModel.addColumn(pAlias,type);
        int lastColumnIndex  = filterModel.getColumnCount();

        DefaultCellEditor newCellEditor = this.getColumnEditor(type);
        filterTable.getColumnModel().getColumn(lastColumnIndex-1).setCellEditor(newCellEditor);
    }
    
    public void addColumn(AttributeIDL[] attributIDL)   
    {
        // Rebuilds the whole column set. The current columns' names, types and editors are saved,
        // the visible attributes are appended, and everything is reapplied, because
        // setColumnIdentifiers makes the table recreate its columns without their editors.
        Vector newColumnIdentifiers = new Vector();
        Vector newVpmTypes          = new Vector();
        Vector newEditors           = new Vector();

        // Get the current Columns Identifiers, the template
        for(int i=0;i<filterModel.getColumnCount();i++)
        {
            newColumnIdentifiers.addElement(filterModel.getColumnName(i));
            // Types come back from the model as int and are converted to Short, the element type
            // that getColumnVpmType expects.
            Integer vpmType = new Integer(filterModel.getColumnVpmType(i));
            newVpmTypes.addElement(new Short(vpmType.shortValue()));
            // A column whose editor was never set contributes null, and setting null later leaves
            // that column on the table's default editor.
            newEditors.addElement((DefaultCellEditor)(filterTable.getColumnModel().getColumn(i).getCellEditor()));
        }

        // The cell editor doesn't come with the model (column names and types of the returned table)
        for(int i=0;i<attributIDL.length;i++)
        {
            if(attributIDL[i].visible)
            {
                newColumnIdentifiers.addElement(attributIDL[i].alias);
                newVpmTypes.addElement(new Short(attributIDL[i].vpmtype));
                newEditors.addElement(this.getColumnEditor(attributIDL[i]));
            }
        }

        //update the model
        filterModel.setColumnIdentifiers(newColumnIdentifiers);
        filterModel.setColumnVpmTypes(newVpmTypes);

        // set header preferredWidth
        int headerPreferredWidth = 0;
        FontMetrics fontMetrics = filterTable.getTableHeader().getFontMetrics(filterTable.getTableHeader().getFont());

        // update the headers
        TableColumnModel header = filterTable.getTableHeader().getColumnModel();
        TableColumnModel content = filterTable.getColumnModel();
        
        // All columns, old and new, get fresh widths from their header text plus 10 pixels, so any
        // width the user dragged is reset.
        for(int i=0;i<newEditors.size();i++)
        {
            headerPreferredWidth = fontMetrics.stringWidth((String)newColumnIdentifiers.elementAt(i));
            header.getColumn(i).setPreferredWidth(headerPreferredWidth+10);
            content.getColumn(i).setPreferredWidth(headerPreferredWidth+10);

            content.getColumn(i).setCellEditor((DefaultCellEditor)newEditors.elementAt(i));
        }
    }

    /**
     * Writes only the model. An editor currently on that cell keeps its own text, and getRowAt
     * would then take the editor's text back; setOperand updates both.
     */
    public void  setValue(String myValue, int myRow, int myCol)
    {
        filterModel.setValueAt(myValue,myRow,myCol);
    }

    /**
     * Undoes the table, popup, dialog and editor-component registrations made by this class and
     * disposes the dialog; the cellListener registrations on the text fields are left in place.
     */
    public void cleanup()
    {
        // Stop the editing, if any
        if(filterTable.isEditing())
        {
            // Editing is dropped without committing, so text that was typed but not confirmed is
            // not stored.
            filterTable.removeEditor();
        }
        // If a cell is currently selected, unselect it
        // ----------------------
        filterTable.clearSelection();

        filterTable.removeMouseListener(filterMouseListener);
        
        if (popMenu != null){
            for (int i = 0; i < popMenu.getComponentCount(); i++)
                if (popMenu.getComponentAtIndex(i) instanceof JMenuItem)
                    ((JMenuItem) (popMenu.getComponentAtIndex(i))).removeActionListener(popupMenuActionListener);
        }
        
        if(filterDialog != null)
        {
            filterDialog.OKButton.removeActionListener(oKCancelDialogListener);
            filterDialog.cancelButton.removeActionListener(oKCancelDialogListener);
            // Releases the dialog; setting the field to null makes a later Set operator build a
            // new one.
            filterDialog.unlinkToComponent(this);
            filterDialog.setVisible(false);
            filterDialog.dispose();
            filterDialog = null;
        }

        // remove the mouse listeners of the cell editors.
        for (int x=0; x<filterTable.getColumnCount(); x++)
        {
            // Each editor component received filterMouseListener in getColumnEditor; columns
            // without an explicit editor return null and are skipped.
            DefaultCellEditor cellEditor = (DefaultCellEditor)filterTable.getColumnModel().getColumn(x).getCellEditor();
            if (cellEditor != null)
            {
                JComponent cellComponent = (JComponent)cellEditor.getComponent();
                cellComponent.removeMouseListener(filterMouseListener);
            }
        }
    }
    /**
     * Runs lazily on the first Set operator command. OK and Cancel share oKCancelDialogListener,
     * which tells them apart by the event source.
     */
    private void buildCritPanel(){
        defineFilterPanel             = new CatalogDefineFilterPanel();
        filterDialog                  = new OKCancelCommandDialog(this,"");
        filterDialog.OKButton.addActionListener(oKCancelDialogListener);
        filterDialog.cancelButton.addActionListener(oKCancelDialogListener);
        filterDialog.getContentPane().add("Center", defineFilterPanel);
        filterDialog.setTitle(strFilterIn);
        filterDialog.validate();
        filterDialog.setSize(new Dimension(500,400));
        filterDialog.centerDialog();
    }
    
    private class OKCancelDialogListener implements ActionListener{
        public void actionPerformed(ActionEvent ae){
            // OK with a non-empty filter writes it into the last clicked cell, fires
            // constructExpression and hides the dialog. An empty or null filter returns early and
            // leaves the dialog open, while Cancel only hides it.
            if (ae.getSource() == filterDialog.OKButton){
                String toShow = defineFilterPanel.getStringRep();
                trace.println(" FilterTable / OKCancelDialogListener, toShow = "+toShow);
                // if no value specified, OK should not be available
                if ((toShow == null) || toShow.equals(""))
                { 
                    trace.println("no value specified - OK should not be available");
                    return;
                }
                // lastFilterClick holds y = row and x = column, hence the swapped order in this
                // call.
                setOperand(toShow, lastFilterClick.y,lastFilterClick.x);
                fireAction("constructExpression");
            }

            filterDialog.setVisible(false);
        }
    }
    
    private void setOperand(String operand, int row, int col){
        // Requires a DefaultCellEditor on the column, as getRowAt does. The text field is updated
        // too because getRowAt prefers the editor's text when the editor sits on the cell. A null
        // operand empties the field and stores null in the model, and combo box editors are left
        // unchanged.
        JComponent j = (JComponent) ((DefaultCellEditor) (filterTable.getCellEditor(row,col)))
                .getComponent();
                       
         if (j instanceof JTextField){
            ((JTextField) j).setText(operand);
         }

        setValue(operand, row, col);
    }
 
    /**
     * Listeners are kept in order, and one added twice is notified twice; removeActionListener
     * removes one occurrence.
     */
    public synchronized void addActionListener(ActionListener l) {
        textCellListeners.addElement(l);
    }
    
    public synchronized void removeActionListener(ActionListener l) {
        textCellListeners.removeElement(l);
    }

    /**
     * Copies the listener list under the lock and notifies outside it, so a listener may add or
     * remove listeners during notification without affecting the current round. Listeners run on
     * the calling thread, with this table as the source and id 0.
     */
    public void fireAction(String command){
        Vector  listeners;
        synchronized(this) {
            listeners = (Vector) textCellListeners.clone();
        }
        
        ActionEvent ae = new ActionEvent(this, 0,command);
        
        for (int i = 0; i < listeners.size(); i++)
            ((ActionListener) listeners.elementAt(i)).actionPerformed(ae);
    }
    
    /**
     * Keeps one type code per column in colVpmTypes, index for index with the column identifiers;
     * callers must keep the two in step.
     */
    private static class FilterTableModel extends DefaultTableModel
        {
                private  Vector colVpmTypes;
                /**
                 * Back reference used only to reach the owner's trace.
                 */
                private final CatalogFilterTable owner;
    
                public FilterTableModel(CatalogFilterTable table)
                {
                        super();

                        owner = table;
                }
                public FilterTableModel(CatalogFilterTable table, int rowNumber, int colNumber)
                {
                        super(rowNumber, colNumber);

                        owner = table;
                }
        	
                /**
                 * Every cell is editable, regardless of row, column or type.
                 */
                public boolean isCellEditable(int row,int col) {return true; }
                /**
                 * Appends to colVpmTypes after the base column is added, so that list must already
                 * exist.
                 */
                public void addColumn(String columnName, short vpmtype){
                        addColumn(columnName);
                        colVpmTypes.addElement(new Short(vpmtype));
                }
                public void  clearRowAt(int row){
                        owner.trace.println("Column count is "+getColumnCount());
                        for (int i=0; i<getColumnCount(); i++)
                                this.setValueAt(null,row,i);
                }
                /**
                 * Keeps the given Vector itself, so later changes the caller makes to it show up
                 * here, and addColumn appends to the caller's vector.
                 */
                public void  setColumnVpmTypes(Vector columnVpmTypes){colVpmTypes = columnVpmTypes; }
                /**
                 * Elements must be Short; an index past the end of the list throws.
                 */
                public int getColumnVpmType(int col){
                        return ((Short)colVpmTypes.elementAt(col)).intValue();
                }
    }

    /**
     * Listens on the table and on every editor component, so the clicked cell is recorded whether
     * or not an editor covers it.
     */
    private class FilterMouseListener extends MouseAdapter
    {
        public  void mouseClicked(MouseEvent me)
        {
            trace.println("\nGene:mouse clicked");
            // A click on the table gives the cell directly from the event point. A click on an
            // editor is converted using the editor's own position in the table, or its parent's
            // position when the source is nested one level deeper.
            if (me.getSource() instanceof JTable)
            {
                lastFilterClick = new Point(filterTable.columnAtPoint(me.getPoint()),
                                                                        filterTable.rowAtPoint(me.getPoint()));
            }
            else
            {
                JComponent source_component = (JComponent)me.getSource();
                JComponent my_parent = (JComponent)source_component.getParent();
                Point my_point;
                if (my_parent == filterTable)
                    my_point  = new Point(source_component.getX(), source_component.getY());
                else
                    my_point  = new Point(my_parent.getX(), my_parent.getY());
                lastFilterClick = new Point(filterTable.columnAtPoint(my_point),
                                                                        filterTable.rowAtPoint(my_point));              
            }
            
            // Opens the menu on the platform popup trigger, or when the right button is the only
            // modifier in the event.
            if (me.isPopupTrigger() || me.getModifiers() == InputEvent.BUTTON3_MASK)
            {
                if (popMenu == null){
                    buildPopupMenu();
                }

                for (int i = 0; i < popMenu.getComponentCount(); i++)
                {
                    // Delete row is enabled only while more than one row exists, so the menu
                    // cannot remove the last row.
                    validateItemMenu(popMenu.getComponentAtIndex(i),strDelRow,(getRowCount() > 1));
                }

                // Shown at the click position, relative to the component that received the click.
                popMenu.show((Component) me.getSource(), me.getX(), me.getY());
            }
        }
    }   

    /**
     * Enables or disables New row and Set operator together. The menu is built first if needed, so
     * the state carries over to later popups.
     */
    public void enableEnoviaActions(boolean iAM)
    {
        if (popMenu == null){
            buildPopupMenu();
        }

        for (int i = 0; i < popMenu.getComponentCount(); i++)
        {
            validateItemMenu(popMenu.getComponentAtIndex(i),strNewRow, iAM);
            validateItemMenu(popMenu.getComponentAtIndex(i),strSetOpr, iAM); 
        }
    }

    /**
     * Matches items by label and recurses into submenus. The JMenu test comes first because a
     * JMenu is also a JMenuItem, so submenu headers themselves are never toggled.
     */
    private void validateItemMenu(Component item, String text, boolean valid)
    {
        if (item instanceof JMenu)
        {
            JMenu menu = (JMenu)item;
            for (int i = 0; i < menu.getMenuComponentCount(); i++)
            {
                validateItemMenu(menu.getMenuComponent(i), text, valid);
            }
        }
        else
        {
            if (item instanceof JMenuItem)
            {
                JMenuItem menuItem = (JMenuItem)item;
                if (menuItem.getText().equals(text))
                {
                    menuItem.setEnabled(valid);
                }
            }
        }
    } // end method

    private class PopupMenuActionListener extends AbstractAction{
        public void actionPerformed(ActionEvent ae){
            // Each branch compares the command against the label of its menu item.
            if (ae.getActionCommand().equals(strNewRow)){
                addRow();
            }else if (ae.getActionCommand().equals(strDelRow)){
                
                // if editor in progress stop it
                if (filterTable.isEditing())
                {
                // Removing the editor first keeps its component from staying over the deleted row.
                filterTable.removeEditor();
                }

                    int rowIndex = lastFilterClick.y; 
                // Acts on the selected row rather than on the clicked row; with no selection,
                // getSelectedRow returns -1 and nothing is removed.
                int modelRowIndex = filterTable.getSelectedRow(); 
                    
                if (modelRowIndex >= 0) 
                    removeRow(modelRowIndex);

            }
            // Clear the selected row
                        else if (ae.getActionCommand().equals(strClear))
            {
                trace.println("clearing a row");
                    int rowIndex = lastFilterClick.y;
                    // Same rule as Delete row: the selected row's cells are set to null, and
                    // nothing happens without a selection.
                    int modelRowIndex = filterTable.getSelectedRow(); 

                    if (modelRowIndex >= 0) 
                        clearRow(modelRowIndex);
            }        
            // Clear All does nothing
                        else if (ae.getActionCommand().equals(strClrAll))
            {
            }        
            // Clear the clicked cell
            else if (ae.getActionCommand().equals(strClear+" "+strCell))
            {
                // Clears both the editor text and the model value of the last clicked cell through
                // setOperand.
                setOperand(null,
                                 lastFilterClick.y,
                                 lastFilterClick.x);
            }        
            // Define filter type
            else if (ae.getActionCommand().equals(strSetOpr)) {
                // The dialog and its panel are built on first use and reused afterwards.
                if (filterDialog == null)
                    buildCritPanel();
                int myrow = lastFilterClick.y;
                int mycol = lastFilterClick.x;
                JComponent j = (JComponent) ((DefaultCellEditor) (
                        filterTable.getCellEditor(
                                myrow,
                                mycol))).getComponent();
                // A combo box editor passes all its items to the panel as the allowed values,
                // including the leading empty string and *; text-field columns skip this call.
                if (j instanceof JComboBox) {
                    String[] values = new String[((JComboBox) j).getItemCount()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = (String) ( (JComboBox) j).getItemAt(i);
                    }
                    defineFilterPanel.setAuthorizedValues(values);
                }
                trace.println(
                        "Setting filter type to " + filterModel.getColumnVpmType(
                                lastFilterClick.x));
                // The filter Panel is set in a way that it can show the correct panel
                defineFilterPanel.setTypeOfFilter(filterModel.getColumnVpmType(lastFilterClick.
                        x));
                // The panel is prefilled from the model, not from an open editor, so text typed
                // but not yet committed in that cell is not shown; null becomes an empty filter.
                Object currentValue = filterModel.getValueAt(lastFilterClick.y,
                        lastFilterClick.x);
                if (currentValue != null)
                {
                    defineFilterPanel.setFilter(currentValue.toString());
                }
                else
                {
                    defineFilterPanel.setFilter("");
                }
                // OK in the dialog is handled by OKCancelDialogListener, which writes the result
                // into the same cell.
                filterDialog.show();
            }
        }
    }

    // Listener of the text cells: rebuilds the expression on ENTER, TAB or mouse press,
    // and runs the search on ENTER.
    private static class CellListener extends KeyAdapter implements MouseListener
    {
        /**
         * Owner whose fireAction receives the commands; the class is static, so the reference is
         * explicit.
         */
        private final CatalogFilterTable owner;
        
        private  CellListener(CatalogFilterTable table){      
                super();
                
                owner = table;
        }
        
        public void keyPressed (KeyEvent event)
        {
            // ENTER fires constructExpression before Run-Search-Command, so listeners receive them
            // in that order; TAB fires only the first.
            int keyCode = event.getKeyCode();
            
            // If ENTER or TAB has been pushed, rebuild the expression
            if ((keyCode == KeyEvent.VK_ENTER) || (keyCode == KeyEvent.VK_TAB))
            {
                    owner.fireAction("constructExpression");
            } 
            // If ENTER has been pushed, invoke fireAction("Run-Search-Command")
            if (keyCode == KeyEvent.VK_ENTER)
                    owner.fireAction("Run-Search-Command");
        }
        public void  mouseExited(java.awt.event.MouseEvent evt)
    {
    }
        
        public void  mouseEntered(java.awt.event.MouseEvent evt)
    {
    }
        
        public void  mouseClicked(java.awt.event.MouseEvent evt)
    {
    }
        
        // Invoke fireAction("constructExpression");
        public void  mousePressed(java.awt.event.MouseEvent evt)
    {
                owner.fireAction("constructExpression");
    }
        
        public void  mouseReleased(java.awt.event.MouseEvent evt)
    {
    }
    }


    /**
     * Builds a new text-field editor on each call, so each column gets its own component, with
     * one-click editing, a tooltip naming the type, and filterMouseListener so clicks inside the
     * editor update lastFilterClick. Codes above 10 are strings whose maximum length is the code
     * minus 10; codes not listed, including 1, get the unknown tooltip.
     */
    private DefaultCellEditor getColumnEditor(short vpmtype)
    {
        DefaultCellEditor cellEditor = null;

        String theString = "";

        String tempComponent;
        
        cellEditor = new DefaultCellEditor(new JTextField());
        
         switch(vpmtype)
        {
                case 3 :
                tempComponent = ToolTipBoolean;
                break;
                case 4 :
                tempComponent = ToolTipInteger;
                break;
                case 5 :
                tempComponent = ToolTipMultiValue;
                break;
                case 7 :
                tempComponent = ToolTipEnumeration;
                break;
                case 8 : 
                tempComponent = ToolTipFloat;
                break;
                default:
                {
                    // Example: code 50 gives ToolTipString followed by 40.
                    if(vpmtype > 10)
                    {
                        theString = ToolTipString+" "+(vpmtype-10)+"";
                        tempComponent = theString;
                    }
                    else
                    {
                        tempComponent = ToolTipUnknown;
                    }
                }
         }
        // One click starts editing, instead of the default two.
        cellEditor.setClickCountToStart(1);

        // Set the tooltip on the cell component, or on the editor of an editable combo box
        JComponent cellComponent = (JComponent) cellEditor.getComponent();
        if (cellComponent instanceof JTextField)
        {
            cellComponent.setToolTipText(tempComponent);
        }
        else if (cellComponent instanceof JComboBox)
        {
            // If the JComboBox is not editable, set the tooltip text
            if (!((JComboBox)cellComponent).isEditable())
            {
                cellComponent.setToolTipText(tempComponent);
            }
            // Else set the tooltip text of the editor component
            else if (((JComboBox)cellComponent).getEditor().getEditorComponent() instanceof JComponent)
            {
                ((JComponent)((JComboBox)cellComponent).getEditor().getEditorComponent()).setToolTipText(tempComponent);
            }
        }
        cellComponent.addMouseListener(filterMouseListener);      
        trace.println("adding mouse listener to a component");
        
        return cellEditor;
    }


    /**
     * Chooses the component from the attribute's value lists. Authorized values give a
     * non-editable combo of those choices; otherwise help values give a combo of them; otherwise a
     * plain text field is used. A list counts as absent when it is null, empty, or its first entry
     * is NIL.
     */
    private DefaultCellEditor getColumnEditor(AttributeIDL attr)
    {
        short vpmType 			= attr.vpmtype;
        String[] authorizedValues 	= attr.authorizedvalues;
        String[] helpValues 	= attr.helpvalues; 
       
        trace.println("\n\n editor is requested");
        
        DefaultCellEditor cellEditor = null;
        
        // For filter table, the authorized values (enum) should be used as items in a JCombobox.
        if ((authorizedValues == null) || authorizedValues.length == 0 || authorizedValues[0].equals("NIL"))
        {
            if ((helpValues == null) || helpValues.length == 0 || helpValues[0].equals("NIL"))
                cellEditor = new DefaultCellEditor(new JTextField());
            else
            {
                // Combo box, with the help values as items
                JComboBox comboBox = new JComboBox();
                // Each combo starts with an empty item, which is selected initially, then *, then
                // the listed values; for example, help values X and Y give the items "", *, X, Y.
                // JComboBox is not editable by default, so this combo also accepts only its items.
                comboBox.addItem(new String(""));
                comboBox.addItem(new String("*"));
                for (int i=0; i<helpValues.length; i++)
                {
                    comboBox.addItem(helpValues[i]);
                }
                comboBox.setSelectedIndex(0);

                cellEditor = new DefaultCellEditor(comboBox);
            }
        }
        else
        {
            // Combo box, with items and not editable
            JComboBox comboBox = new JComboBox();
            comboBox.addItem(new String(""));
            comboBox.addItem(new String("*"));
            for (int i=0; i<authorizedValues.length; i++)
            {
                comboBox.addItem(authorizedValues[i]);
            }
            comboBox.setSelectedIndex(0);
            comboBox.setEditable(false); // So that it can be used as a filter --> *
            
            cellEditor = new DefaultCellEditor(comboBox);
        }
        cellEditor.setClickCountToStart(1);

        String theString = "";

        String tempComponent;

        // Tooltips here are fixed English labels, and code 1 has its own Date label; for example,
        // code 42 gives "String, max length 32".
        switch(vpmType)
        {
                case 1 :
                        tempComponent = "Date";
                        break;
                case 3 :
                        tempComponent = "Boolean";
                        break;
                case 4 :
                        tempComponent = "Integer";
                        break;
                case 5 :
                        tempComponent = "MultiValue";
                        break;
                case 7 :
                        tempComponent = "Enumeration";
                        break;
                case 8 :
                        tempComponent = "Float";
                        break;
                default:
                        if (vpmType > 10)
                        {
                                theString = "String, max length "+(vpmType-10)+"";
                                tempComponent = theString;
                        }
                        else
                        {
                                tempComponent = "[Unknown]";
                        }
        }
 
        // Set the tooltip on the cell component, or on the editor of an editable combo box
        JComponent cellComponent = (JComponent) cellEditor.getComponent();
        
        // The same listener as in the type-only factory, so cleanup can remove it from every
        // column editor.
        cellComponent.addMouseListener(filterMouseListener);      
        trace.println("adding mouse listener to a component");

        if (cellComponent instanceof JTextField)
        {
            cellComponent.setToolTipText(tempComponent);
        }
        else if (cellComponent instanceof JComboBox)
        {
            // If the JComboBox is not editable, set the tooltip text
            if (!((JComboBox)cellComponent).isEditable())
            {
                cellComponent.setToolTipText(tempComponent);
            }
            // Else set the tooltip text of the editor component
            else if (((JComboBox)cellComponent).getEditor().getEditorComponent() instanceof JComponent)
            {
                ((JComponent)((JComboBox)cellComponent).getEditor().getEditorComponent()).setToolTipText(tempComponent);
            }
        }
        
        return cellEditor;
    }
}
