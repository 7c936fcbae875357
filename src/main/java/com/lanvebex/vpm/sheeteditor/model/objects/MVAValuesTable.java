/*
 * Shows the values of one multi-valued sheet column for a set of selected sheet rows in a
 * read-only table: one column per object, headed by the object's name, and one value per cell,
 * with each column's values sorted and padded with empty strings. The constructor snapshots each
 * object's values into oldValues and newValues and builds the table through
 * initializeMVAValuesTable. alignedValues then regroups the same cells so that each distinct value
 * sits on a single row across all columns. Column widths live in the columnWidth map, keyed by
 * header text, and are reapplied after every rebuild and header resize, while columnMoved keeps
 * dataHeaders and sortedRowsFromSheetEditor in column order. showMessageIfValuesChanged rereads
 * the sheet, reports which objects changed since the last snapshot and makes the new values the
 * next baseline.
 */
package com.lanvebex.vpm.sheeteditor.model.objects;

import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.StoredAttributeIDL;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;
import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;
import com.lanvebex.vpm.sheeteditor.view.VPMSheetEditor2;

import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

//////////////////// MVAValuesTable class /////////////////////////////

class MVAValuesTable extends CATJTable
{
    /**
     * Trace channel shared by all instances; the methods below log their entry through it.
     */
    protected static Trace        trace                 = Trace.getInstance("SheetEditor");
    /**
     * Backing model whose cells are never editable; setDataVector on it replaces all rows and
     * columns on each rebuild.
     */
    private MVAValuesTableModel   compareTableModel     = new MVAValuesTableModel();

    /**
     * Active CATlet captured at construction; the sheet editor and its sheet model are reached
     * through it.
     */
    private VPMSheetEditorCATlet  editorCATlet          = null;
    /**
     * Column headers, one object name per entry, kept in the same order as
     * sortedRowsFromSheetEditor, so index i names the object of sheet row
     * sortedRowsFromSheetEditor[i].
     */
    private Vector                dataHeaders           = new Vector();
    /**
     * Rows currently handed to the model, each a Vector with one cell per column.
     */
    private Vector                dataValues            = new Vector();
    private ColumnDescription     columnDescription     = null;
    /**
     * Sheet row indices of the shown objects, one per table column; the caller's array is stored
     * rather than copied, so column moves reorder it in place.
     */
    private int []                sortedRowsFromSheetEditor = null;

    /**
     * Column being resized through the header, set on mouse press and consumed on release.
     */
    TableColumn                   colResize             = null;
    boolean                       isColumnResize        = false;
    /**
     * Column width in pixels keyed by header text, so objects with the same name share one width;
     * created by the first initialization.
     */
    Hashtable                     columnWidth           = null;
    /**
     * False until the first initialization has measured and stored the header widths; after that,
     * rebuilds reuse the stored widths.
     */
    private boolean               initializeColumnWidth = false;

    /**
     * Maps from sheet row index to a value Vector: oldValues holds the baseline last reported,
     * newValues the latest values read from the sheet.
     */
    private Hashtable             oldValues             = new Hashtable();
    private Hashtable             newValues             = new Hashtable();

    /**
     * Renderers for the per-object layout and the aligned layout, each created once and then
     * reused.
     */
    MVAValuesTableCellRenderer    mvaNormalRenderer     = null;
    MVAValuesTableCellRenderer    mvaAlignedRenderer    = null;

    /**
     * Read by MVAValuesTableCellRenderer; when true, cells render as wrapping HTML and rows grow
     * to fit.
     */
    public boolean                setWrapingEnabled     = false;

    //-----------------------------------------------------------------------------------------
    // Reafresh MVA Table view
    //----------------------------------------------------------------------------------------
    public void refreshView()
    {
        // Makes listeners redraw all rows from the current data vector without rebuilding it.
        compareTableModel.fireTableDataChanged();
    }

    //-----------------------------------------------------------------------------------------
    // Public constructor of MVAValuesTable
    //----------------------------------------------------------------------------------------
    public MVAValuesTable(ColumnDescription columnDescription, int [] sortedRowsFromSheetEditor)
    {
        trace.println("MVAValuesTable : Constructor");

        // The model is installed first because initializeMVAValuesTable and the width code address
        // columns created from it.
        setModel(compareTableModel);
        // The cast assumes the active CATlet is the sheet editor's; editorCATlet may still be
        // null, which the check below allows for.
        editorCATlet = (VPMSheetEditorCATlet)ApplicationController.getInstance().getActiveCATlet();
        this.getTableHeader().setAutoscrolls(true);
        // The listener is a field initializer, so it already exists when the constructor body
        // runs; dragging in the header scrolls the table under the mouse.
        this.getTableHeader().addMouseMotionListener(mouseMotionDraggedAdaptor);
        this.columnDescription = columnDescription;
        this.sortedRowsFromSheetEditor = sortedRowsFromSheetEditor;
              
        // Both snapshots start equal, so a later showMessageIfValuesChanged reports only changes
        // made after the table opened.
        fillLocalHashtables(oldValues);
        fillLocalHashtables(newValues);

        // Tells the sheet editor that a values dialog is open.
        if (editorCATlet != null && editorCATlet.getSheetEditor() != null)
        {
            editorCATlet.getSheetEditor().setMVAValuesDialogPresent(true);
        }
        // Passing true makes the first build read headers and values straight from the sheet
        // model.
        initializeMVAValuesTable(true);
        
        getColumnModel().setColumnSelectionAllowed(true);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Tracks header resizes so that the width the user sets is saved by header name and
        // survives later rebuilds.
        getTableHeader().addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                JTableHeader header = (JTableHeader)e.getSource();
                // Non-null only when the press lands on a column border, that is, a resize rather
                // than a move or a click.
                colResize = header.getResizingColumn();
                if (colResize != null)
                {
                    isColumnResize = true;
                }
            }

            public void mouseReleased(MouseEvent e)
            {
                JTableHeader header = (JTableHeader)e.getSource();
                if (isColumnResize)
                {
                    TableColumnModel columnHeaderModel = getTableHeader().getColumnModel();
                    TableColumnModel columnValuesModel = getColumnModel();
                    if (colResize != null)
                    {
                        int width = colResize.getWidth();
                        // Saving under the header text means every column with that header gets
                        // this width when widths are reapplied below.
                        columnWidth.put(colResize.getHeaderValue(), new Integer(width));
                        colResize = null;

                        // Reapplies all saved widths to both column models; each header needs an
                        // entry in columnWidth, which the first initialization provides.
                        for (int i = 0; i < columnValuesModel.getColumnCount(); i++)
                        {
                            String columnName = (String)columnValuesModel.getColumn(i).getHeaderValue();
                            int newWidth = ((Integer)columnWidth.get(columnName)).intValue();
                            columnHeaderModel.getColumn(i).setPreferredWidth(newWidth);
                            columnHeaderModel.getColumn(i).setWidth(newWidth);
                            columnValuesModel.getColumn(i).setPreferredWidth(newWidth);
                            columnValuesModel.getColumn(i).setWidth(newWidth);
                        }

                    }
                }
            }
        });
    }

    //-----------------------------------------------------------------------------------------
    // MVAValuesTable model, values & column widthes Intialization
    //----------------------------------------------------------------------------------------
    public void initializeMVAValuesTable(boolean resetHeaders)
    {
        // Rebuilds the table in the per-object layout. With resetHeaders true, it rereads names
        // and values from the sheet model; with false, it keeps the headers and takes values from
        // newValues. Each object's Vector is cleared and refilled in sorted order, so the Vector
        // read from the sheet model or from newValues itself ends up sorted.
        trace.println("MVAValuesTable : initializeMVAValuesTable()");

        int maxRow = 0;
        int countRow = 0;
        int columnId = -1;
        int selectionIndex = 0;
        Vector allObjects = new Vector();

        // Headers are rebuilt only on request; with false, the existing names must still match the
        // columns built from newValues.
        if (resetHeaders) dataHeaders.clear();
        dataValues.clear();

        // 1. Collecting the sorted values of each selected object
        if (columnDescription != null && columnDescription.isList() && sortedRowsFromSheetEditor != null)
        {
            VPMSheetEditor2 sheetGUI = editorCATlet.getSheetEditor();

            if (resetHeaders)
            {
                // Finds the sheet column describing the same attribute by matching name, entity,
                // attribute name and real type; columnId stays -1 when none matches.
                for (int i = 0; i < sheetGUI.getSheetModel().getListOfColumns().size(); i++)
                {
                    ColumnDescription columnDesc = sheetGUI.getSheetModel().getColumnDescription(i);
                    if (columnDescription.getName().equals(columnDesc.getName()) && columnDescription.getEntity().equals(columnDesc.getEntity())
                            && columnDescription.getAttribute().attributename.equals(columnDesc.getAttribute().attributename)
                            && columnDescription.getAttribute().realtype.equals(columnDesc.getAttribute().realtype))
                    {
                        columnId = i;
                        break;
                    }
                }
            }

            if (sortedRowsFromSheetEditor.length > 0)
            {
                for (int i = 0; i < sortedRowsFromSheetEditor.length; i++)
                {
                    Vector objectAttValues = null;

                    // Without a header reset, or when no matching column was found, values come
                    // from the newValues snapshot keyed by sheet row.
                    if (resetHeaders && columnId != -1)
                    {
                        dataHeaders.add(sheetGUI.getSheetModel().getSelectedXNode(sortedRowsFromSheetEditor[i]).Name);
                        ColumnDescription columnDesc = sheetGUI.getSheetModel().getColumnDescription(columnId);

                        // The stored-attribute key is the attribute name followed by the entity,
                        // the same form used in fillLocalHashtables.
                        String keyValue = new StringBuffer().append(columnDesc.getAttribute().attributename).append(columnDesc.getEntity()).toString();

                        StoredAttributeIDL v4StoredAttr = sheetGUI.getSheetModel().getStoredAttributeIDL(sortedRowsFromSheetEditor[i], keyValue);

                        // A missing stored attribute counts as visible; a hidden one shows a
                        // single localized placeholder instead of its values.
                        if (v4StoredAttr == null || v4StoredAttr.isVisible())
                            objectAttValues = (Vector)sheetGUI.getSheetModel().getValueAt(sortedRowsFromSheetEditor[i], columnId);
                        else
                        {
                            Vector temp = new Vector();
                            temp.add(VpmLanguage.VPMSheetEditorRB.getString("ValueForHiddenAttributes"));
                            objectAttValues = temp;
                        }
                    }
                    else if (!newValues.isEmpty())
                    {
                        objectAttValues = (Vector)newValues.get(new Integer(sortedRowsFromSheetEditor[i]));
                    }

                    // Sort All values
                    String sortedAllValues[] = new String[objectAttValues.size()];

                    // Values become strings and are sorted as text, so "10" comes before "9".
                    for (int kk = 0; kk < objectAttValues.size(); kk++)
                    {
                        sortedAllValues[kk] = objectAttValues.get(kk).toString();
                    }

                    if (sortedAllValues != null && sortedAllValues.length > 0)
                    {
                        Arrays.sort(sortedAllValues);

                        objectAttValues.clear();

                        for (int kk = 0; kk < sortedAllValues.length; kk++)
                        {
                            objectAttValues.add(sortedAllValues[kk]);
                        }

                    }

                    allObjects.add(objectAttValues);

                }// for
            }// if
        }// if

        // 2. Finding maximum row count
        if (allObjects != null)
        {
            // Step 2: maxRow is the length of the longest value list, which sets the number of
            // table rows.
            for (int i = 0; i < allObjects.size(); i++)
            {
                if (allObjects.get(i) != null && (allObjects.get(i) instanceof Vector))
                {
                    if (maxRow < ((Vector)allObjects.get(i)).size())
                    {
                        maxRow = ((Vector)allObjects.get(i)).size();
                    }
                }
            }
        }

        // 3. Aligning values with attribute and storing into DataVector
        if (allObjects != null)
        {
            // Example: object A with [b, a] and object B with [c] become A [a, b] and B [c],
            // giving rows [a, c] and [b, ""].
            for (int i = 0; i < maxRow; i++)
            {
                Vector rowElements = new Vector();

                for (int j = 0; j < allObjects.size(); j++)
                {
                    if (allObjects.get(j) instanceof Vector)
                    {
                        // Shorter lists are padded with empty strings, which alignedValues later
                        // drops before collecting values.
                        if (((Vector)allObjects.get(j)).isEmpty() || i >= ((Vector)allObjects.get(j)).size())
                        {
                            rowElements.add("");
                        }
                        else
                            rowElements.add(((Vector)allObjects.get(j)).get(i));
                    }

                }
                dataValues.add(rowElements);
            }
        }

        // Replaces both rows and columns, which recreates the table columns, so widths must be set
        // again below.
        compareTableModel.setDataVector(dataValues, dataHeaders); // set the model

        // 4. Calculate and set column widthes in both Table header and MVAValues table                                            
        FontMetrics fm = getTableHeader().getFontMetrics(getTableHeader().getFont());
        TableColumnModel columnHeaderModel = getTableHeader().getColumnModel();
        TableColumnModel columnValuesModel = getColumnModel();
        int maxColumnWidth = 0;

        // The first build measures widths; later builds reuse columnWidth so sizes set by the user
        // are kept.
        if (!initializeColumnWidth) columnWidth = new Hashtable();

        if (initializeColumnWidth)
        {
            // Looks up each column's width by its header text and applies it to both the header
            // and the value column models.
            for (int i = 0; i < columnValuesModel.getColumnCount(); i++)
            {
                String columnName = (String)columnValuesModel.getColumn(i).getHeaderValue();
                int newWidth = ((Integer)columnWidth.get(columnName)).intValue();
                columnHeaderModel.getColumn(i).setWidth(newWidth);
                columnHeaderModel.getColumn(i).setPreferredWidth(newWidth);
                columnValuesModel.getColumn(i).setWidth(newWidth);
                columnValuesModel.getColumn(i).setPreferredWidth(newWidth);
            }
        }
        else
        {
            for (int i = 0; i < columnValuesModel.getColumnCount(); i++)
            {
                // Width is the header text's pixel width in the header font plus 10; for example,
                // a 60-pixel name gives 70.
                String name = (String)columnValuesModel.getColumn(i).getHeaderValue();
                int nameLength = fm.stringWidth(name);
                columnHeaderModel.getColumn(i).setWidth(nameLength + 10);
                columnHeaderModel.getColumn(i).setPreferredWidth(nameLength + 10);
                columnValuesModel.getColumn(i).setWidth(nameLength + 10);
                columnValuesModel.getColumn(i).setPreferredWidth(nameLength + 10);
                columnWidth.put(name, new Integer(nameLength + 10));
            }
        }

        if (!initializeColumnWidth)
        {
            initializeColumnWidth = true;
        }

        if (mvaNormalRenderer == null)
        {
            // 5. Assign renterer to MVAValuesTable
            mvaNormalRenderer = new MVAValuesTableCellRenderer();
        }
        // Switches back to the per-object renderer, which alignedValues may have replaced.
        setDefaultRenderer(Object.class, mvaNormalRenderer);
        // With auto-resize off, the stored widths hold and the table scrolls horizontally instead
        // of squeezing columns.
        setAutoResizeMode(CATJTable.AUTO_RESIZE_OFF);

    }

    //-----------------------------------------------------------------------------------------
    // Align the distinct sorted values of all columns row by row
    //----------------------------------------------------------------------------------------
    public void alignedValues()
    {
        // Regroups the current cells so each distinct non-empty value gets one row, and each
        // column shows the value on that row only if its object has it. For example, A [a, b] and
        // B [b, c] give rows [a, ""], [b, b] and ["", c]. Relies on the widths stored by
        // initializeMVAValuesTable.
        trace.println("MVAValuesTable : alignedValues()");

        int maxRow = 0;
        int countRow = 0;
        int columnId = -1;
        int selectionIndex = 0;

        Vector allsortedvalues = new Vector();

        // Collects every cell of the current model, padding included.
        for (int iRow = 0; iRow < getRowCount(); iRow++)
        {
            for (int iCol = 0; iCol < getColumnCount(); iCol++)
                allsortedvalues.add(getModel().getValueAt(iRow, iCol));
        }

        // Drops all padding cells, removing one occurrence of "" per pass until none is left.
        while (allsortedvalues.contains(""))
        {
            allsortedvalues.remove("");
        }

        // Removes later duplicates by string equality; nextVector steps back after a removal so
        // the element shifted into its place is checked too.
        for (int countVector = 0; countVector < allsortedvalues.size(); countVector++)
        {
            for (int nextVector = countVector + 1; nextVector < allsortedvalues.size(); nextVector++)
            {
                if (allsortedvalues.get(countVector).toString().equals(allsortedvalues.get(nextVector).toString()))
                {
                    allsortedvalues.remove(nextVector);
                    nextVector--;
                }
            }
        }

        String sortedAllValues[] = new String[allsortedvalues.size()];

        for (int iSize = 0; iSize < allsortedvalues.size(); iSize++)
        {
            sortedAllValues[iSize] = allsortedvalues.get(iSize).toString();
        }

        trace.println("********************Before Sort : *******************");
        for (int i = 0; i < allsortedvalues.size(); i++)
        {
            trace.println("Value " + i + " : " + sortedAllValues[i]);
        }

        // Sorted as strings, so row order follows text order.
        Arrays.sort(sortedAllValues);

        trace.println("******************* After Sort : ******************* ");
        for (int i = 0; i < sortedAllValues.length; i++)
        {
            trace.println("Value " + i + " : " + sortedAllValues[i]);
        }

        if (sortedAllValues != null && sortedAllValues.length > 0)
        {
            allsortedvalues.clear();
            int iString = 0;

            trace.println("Row Count :" + getRowCount());
            trace.println("Column Count :" + getColumnCount());

            // Builds one row per distinct value.
            while (iString < sortedAllValues.length)
            {
                Vector rowData = new Vector();
                // Walks the columns in header order; dataHeaders and sortedRowsFromSheetEditor
                // have one entry per column.
                for (int iColumn = 0; iColumn < sortedRowsFromSheetEditor.length && iString < sortedAllValues.length; iColumn++)
                {
                    int columnIndex = 0;

                    // Gets the current view index of the column whose identifier matches this
                    // header, which can differ from iColumn after columns are dragged.
                    columnIndex = getTableHeader().getColumnModel().getColumnIndex(dataHeaders.get(iColumn));

                    boolean valueExist = false;

                    // The old per-object data is still in the model at this point, so each column
                    // is searched for the value before setDataVector replaces it.
                    for (int iRow = 0; iRow < getRowCount(); iRow++)
                    {
                        Object objValue = getValueAt(iRow, columnIndex);

                        if (sortedAllValues[iString].equals(objValue))
                        {
                            valueExist = true;
                            break;
                        }
                    }

                    if (valueExist)
                    {
                        rowData.add(sortedAllValues[iString]);
                    }
                    else
                    {
                        rowData.add("");

                    }

                }
                iString++;
                allsortedvalues.add(rowData);

            }

        }


        dataValues.clear();
        // The field now holds a copy of the newly built rows.
        dataValues = (Vector)allsortedvalues.clone();

        compareTableModel.setDataVector(dataValues, dataHeaders); // set the model
        
        FontMetrics fm = getTableHeader().getFontMetrics(getTableHeader().getFont());
        TableColumnModel columnHeaderModel = getTableHeader().getColumnModel();
        TableColumnModel columnValuesModel = getColumnModel();
        int maxColumnWidth = 0;
        
        // setDataVector recreated the columns, so the saved widths are reapplied by header text.
        for (int i = 0; i < columnValuesModel.getColumnCount(); i++)
        {
            String columnName = (String)columnValuesModel.getColumn(i).getHeaderValue();
            int newWidth = ((Integer)columnWidth.get(columnName)).intValue();
            columnHeaderModel.getColumn(i).setWidth(newWidth);
            columnHeaderModel.getColumn(i).setPreferredWidth(newWidth);
            columnValuesModel.getColumn(i).setWidth(newWidth);
            columnValuesModel.getColumn(i).setPreferredWidth(newWidth);
        }
        
        if (mvaAlignedRenderer == null)
        {
            // 5. Assign renterer to MVAValuesTable
            mvaAlignedRenderer = new MVAValuesTableCellRenderer();
        }
        // The aligned renderer stays in place until initializeMVAValuesTable runs again.
        setDefaultRenderer(Object.class, mvaAlignedRenderer);

    }

    public void columnMoved(TableColumnModelEvent e)
    {
        // The superclass moves the column in the view; the swap below keeps headers and sheet rows
        // in the same order as the columns.
        super.columnMoved(e);
        int fromIndex = e.getFromIndex();
        int toIndex = e.getToIndex();

        trace.println("MVAValuesTable::columnMoved() column moved from " + fromIndex + " to " + toIndex);

        // A swap equals the move when the two indices are adjacent, as in a one-step drag.
        if (fromIndex != toIndex)
        {
            int temp = sortedRowsFromSheetEditor[fromIndex];
            sortedRowsFromSheetEditor[fromIndex] = sortedRowsFromSheetEditor[toIndex];
            sortedRowsFromSheetEditor[toIndex] = temp;

            Object headerObj = dataHeaders.get(fromIndex);
            dataHeaders.set(fromIndex, dataHeaders.get(toIndex));
            dataHeaders.set(toIndex, headerObj);

        }

    }

    //-----------------------------------------------------------------------------------------
    // Get Sheet Editor window
    //----------------------------------------------------------------------------------------    
    public VPMSheetEditor2 getSheetEditor()
    {
        trace.println("MVAValuesTable : getSheetEditor()");
        return editorCATlet.getSheetEditor();
    }

    //-----------------------------------------------------------------------------------------
    // Fill Local Hashtables from Model
    //-----------------------------------------------------------------------------------------    
    public void fillLocalHashtables(Hashtable valuesHashtable)
    {
        // Fills valuesHashtable with sheet row index to that object's value Vector for this
        // column. Nothing is added when the column is not a list or no matching sheet column
        // exists. Existing entries are kept, so showMessageIfValuesChanged clears the map first.
        trace.println("MVAValuesTable : fillLocalHashtables()");
        
        int maxRow = 0;
        int mvaColumnId = -1;

        if (columnDescription != null && columnDescription.isList() && sortedRowsFromSheetEditor != null)
        {
            VPMSheetEditor2 sheetGUI = editorCATlet.getSheetEditor();

            // Uses the same column match as initializeMVAValuesTable.
            for (int i = 0; i < sheetGUI.getSheetModel().getListOfColumns().size(); i++)
            {
                ColumnDescription columnDesc = sheetGUI.getSheetModel().getColumnDescription(i);
                if (columnDescription.getName().equals(columnDesc.getName()) && columnDescription.getEntity().equals(columnDesc.getEntity())
                        && columnDescription.getAttribute().attributename.equals(columnDesc.getAttribute().attributename)
                        && columnDescription.getAttribute().realtype.equals(columnDesc.getAttribute().realtype))
                {
                    mvaColumnId = i;
                    break;
                }
            }

            if (sortedRowsFromSheetEditor.length > 0 && mvaColumnId != -1)
            {
                for (int i = 0; i < sortedRowsFromSheetEditor.length; i++)
                {
                    ColumnDescription columnDesc = sheetGUI.getSheetModel().getColumnDescription(mvaColumnId);

                    String keyValue = new StringBuffer().append(columnDesc.getAttribute().attributename).append(columnDesc.getEntity()).toString();

                    StoredAttributeIDL v4StoredAttr = sheetGUI.getSheetModel().getStoredAttributeIDL(sortedRowsFromSheetEditor[i], keyValue);

                    // The Vector is stored as returned; initializeMVAValuesTable(false) later
                    // sorts the newValues entries in place.
                    if (v4StoredAttr == null || v4StoredAttr.isVisible())
                        valuesHashtable.put(new Integer(sortedRowsFromSheetEditor[i]), (Vector)sheetGUI.getSheetModel().getValueAt(sortedRowsFromSheetEditor[i], mvaColumnId));
                    else
                    {
                        Vector temp = new Vector();
                        temp.add(VpmLanguage.VPMSheetEditorRB.getString("ValueForHiddenAttributes"));
                        valuesHashtable.put(new Integer(sortedRowsFromSheetEditor[i]), temp);
                    }

                }
            }
        }
    }

    //-----------------------------------------------------------------------------------------
    // Finds difference between old & new values to display message
    //-----------------------------------------------------------------------------------------    
    public void showMessageIfValuesChanged()
    {
        // Rereads the sheet into newValues and lists the header of every object whose value count
        // changed or that has a value missing from its old values. It then shows a modal
        // information dialog built with the column alias. Afterwards oldValues takes the new
        // values, so the next call compares against this moment.
        trace.println("MVAValuesTable : showMessageIfValuesChanged()");

        newValues.clear();

        fillLocalHashtables(newValues);
        String message = "";
        int id = 0;
        int j = 0;

        for (int i = 0; i < sortedRowsFromSheetEditor.length; i++)
        {
            // If either snapshot is empty, nothing is compared and the no-change message is shown.
            if (!oldValues.isEmpty() && !newValues.isEmpty())
            {
                Vector oldattributeVector = (Vector)oldValues.get(new Integer(sortedRowsFromSheetEditor[i]));

                Vector newattributeVector = (Vector)newValues.get(new Integer(sortedRowsFromSheetEditor[i]));

                int oldSize = oldattributeVector.size();
                int newSize = newattributeVector.size();
                // Example: old [a, b] and new [a, c] have the same size, but c is not among the
                // old values, so the object's header is listed.
                if (oldSize != newSize)
                {
                    message = message + "\n" + dataHeaders.get(i);
                }
                else
                {
                    for (j = 0; j < oldSize; j++)
                    {
                        if (!oldattributeVector.contains(newattributeVector.get(j)))
                        {
                            message = message + "\n" + dataHeaders.get(i);
                            break;
                        }
                    }
                }
            }

        }

        java.util.List paramsList = null;
        // The alias is the single argument given to MessageFormat for both localized messages.
        String name[] = { columnDescription.getAlias() };

        String messageUser = "";
        JOptionPane pane;
        if (!message.equals(""))
        {
            messageUser = MessageFormat.format(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.ObjectModified"), name);
            // Changed object names are appended after the localized text, each on its own line.
            pane = new JOptionPane(messageUser + message);
        }
        else
        {
            messageUser = MessageFormat.format(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.NoObjectModified"), name);
            pane = new JOptionPane(messageUser);
        }

        JDialog dialog = pane.createDialog(VpmLanguage.VPMSheetEditorRB.getString("Title.InformationDialog"));
        // Keeps the dialog above other windows where the platform supports it.
        dialog.setAlwaysOnTop(dialog.isAlwaysOnTopSupported());
        // createDialog returns a modal dialog, so this blocks until the user closes it, before the
        // baseline is replaced.
        dialog.setVisible(true);

        oldValues.clear();

        // Only the rows currently shown are copied, so the new baseline has exactly one entry per
        // column.
        for (int i = 0; i < sortedRowsFromSheetEditor.length; i++)
        {
            oldValues.put(new Integer(sortedRowsFromSheetEditor[i]), newValues.get(new Integer(sortedRowsFromSheetEditor[i])));
        }

    }

    /**
     * Scrolls the table so the one-pixel strip at the mouse's x position is visible, which makes a
     * header drag past the edge scroll horizontally.
     */
    private MouseMotionListener   mouseMotionDraggedAdaptor = new MouseMotionAdapter()
                                                            {
                                                                public void mouseDragged(MouseEvent me)
                                                                {
                                                                    Rectangle r = getVisibleRect();
                                                                    r.x = me.getX();
                                                                    r.width = 1;
                                                                    scrollRectToVisible(r);
                                                                }
                                                            };
}
