/*
 * A Swing table editor that lists XNode objects of a single type through a VPMSheetFilterModel and
 * lets the user reorder, resize, sort, hide and show columns, and copy or paste with Ctrl+C and
 * Ctrl+V. The constructor builds the clipboard adapters, installs the renderers and the header
 * mouse adapter, and only then creates the filter model that every later call relies on. add()
 * feeds nodes into the model and rebuilds two parallel width arrays, tablewidth and headerwidth,
 * from the header text. Column moves and header resizes change the model's column list, fire a
 * structure change and then re-apply those arrays, saving and restoring the selection around the
 * rebuild. The nested header adapter shares popupMenu, hideMenuItem, showAllMenuItem and
 * columnsToShowPopupMenus with the editor, and sort state lives in the filter model's Sort vector,
 * whose column indices are kept in step when columns swap.
 */
package com.lanvebex.vpm.sheeteditor.view;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.catweb.base.swing.table.PortalDefaultTableCellRenderer;
import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.sheeteditor.command.CopyCommand;
import com.lanvebex.vpm.sheeteditor.command.PasteCommand;
import com.lanvebex.vpm.sheeteditor.model.ColumnDescription;
import com.lanvebex.vpm.sheeteditor.model.VPMSheetFilterModel;
import com.lanvebex.vpm.sheeteditor.model.VPMSheetModel;
import com.lanvebex.vpm.sheeteditor.model.objects.Sort;
import com.lanvebex.vpm.sheeteditor.view.renderers.VPMSheetEditorHeaderRenderer;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * class representing the editor itself.
 *
 */
 public class VPMSheetEditor extends CATJTable
 {
	//--------------------------------------------------------------------------
    //  Members
    //--------------------------------------------------------------------------
	protected static Trace trace = Trace.getInstance("SheetEditor");

    /**
     * our basic type (us, indirectly)
     */
    protected   String                   BasicType     = null;

    /**
     * the filter model displayed by the table
     */
    protected VPMSheetFilterModel       FilterModel   = null;
    final VPMSheetEditor  thisSheetEditor       = this;

    /**
     * Header Renderer, to add icone with sorting.
     */
    public  static final VPMSheetEditorHeaderRenderer HEADER_RENDERER  = new VPMSheetEditorHeaderRenderer();

    /**
     * Maps each per-column "show" menu item to the ColumnDescription it brings back. The keys are
     * exactly the items the header adapter added to popupMenu, so clearcolumnsToShowPopupMenus can
     * remove them from the menu by walking the keys.
     */
    final Hashtable columnsToShowPopupMenus = new Hashtable();
    /**
     * Header context menu. The header adapter's constructor adds the hide item, a separator and
     * the show-all item once, and later right-clicks append one item per hidden column.
     */
    final JPopupMenu popupMenu = new JPopupMenu();
    /**
     * Starts disabled and is enabled only when the header adapter finds at least one "false" entry
     * in hiddenColumnVisibility. clearcolumnsToShowPopupMenus disables it again.
     */
    final JMenuItem showAllMenuItem = new JMenuItem (VpmLanguage.VPMSheetEditorRB.getString("Command.ShowAllColumns") );
    /**
     * Its text is rewritten on every right-click to name the clicked column, and it is disabled
     * while the sheet model reports a single column.
     */
    private final JMenuItem hideMenuItem = new JMenuItem(VpmLanguage.VPMSheetEditorRB.getString("Command.HideColumn") );

    /**
     * Removed from popupMenu together with the per-column show items when those are cleared.
     */
    JSeparator SHOW_SEPARATOR = new JSeparator();

    /**
     * Built in the constructor; its constructor binds Ctrl+C on this table, and m_paste below does
     * the same for Ctrl+V.
     */
    private  JTableClipboardCopyAdapter m_copy = null;
    private  JTableClipboardPasteAdapter m_paste = null;
    /**
     * Holds "true"/"false" strings by model column index. The header adapter compares this
     * reference by identity, so storing a different Vector makes the next right-click rebuild the
     * show items.
     */
    public Vector hiddenColumnVisibility = null;

    /**
     * Preferred data-column widths by position. add() fills it from header text width plus 10
     * pixels, growWidthArrays extends it, columnMoved swaps entries and a header resize overwrites
     * one entry.
     */
    private int[] tablewidth    = null;
    /**
     * Header-side twin of tablewidth. Every path that writes one array writes the same value into
     * the other.
     */
    private int[] headerwidth   = null;


    /**
     * columnMoved resets this to false whenever a column actually changes position.
     */
    protected boolean copySuccess = false;

    /**
     * Evaluated once at class load. It is true only when the parameter exists and equals "TRUE"
     * ignoring case, and in that case add() accepts nodes whose Type differs from BasicType.
     */
    public static boolean ENOVIA_EXPOSE_ALTREL = (CommonSupport.getParameter("ENOVIA_EXPOSE_ALTERNATE_RELATIONS") != null && CommonSupport.getParameter("ENOVIA_EXPOSE_ALTERNATE_RELATIONS").equalsIgnoreCase("TRUE"));

    //--------------------------------------------------------------------------
    /**
     * contructor.
     */
    public VPMSheetEditor()
    {
        // A null basic type means the first non-null node given to add() fixes the type.
        this(null);
    }

    //--------------------------------------------------------------------------
    /**
     * contructor with a Basic Type as parameter.
     * @param    /Basic Type/
     *          creates the editor for one Basic Type.
     */
    public VPMSheetEditor(String iBasicType)
    {
        super();
        trace.println("VPMSheetEditor constructor");
        // Both adapters register their key bindings on this table inside their constructors, so
        // nothing further is needed here.
        m_copy       = new  JTableClipboardCopyAdapter(this);
        m_paste      = new  JTableClipboardPasteAdapter(this);
        BasicType = iBasicType;
        trace.println("  Basic type affected : "+BasicType);

        // Ajout de cet appel pour que l'on puisse gérer le reordonnancement
        // des colonnes par drag-and-drop.
        this.getTableHeader().setAutoscrolls( true );
        // Field initializers run after super() returns, so mouseMotionDraggedAdaptor already
        // exists at this point.
        this.getTableHeader().addMouseMotionListener(mouseMotionDraggedAdaptor);

        // The order matters: the header adapter created here fills popupMenu first.
        // initializeModel must run before add, clear, sorting or any other use of FilterModel.
        this.initializeSheetEditor();
        this.initializeModel();
    }

    //--------------------------------------------------------------------------
    /**
     * Execute the command which has been given by parameter.
     * @parameter myCommand : command to execute.
     */
    private void invokeCommand(Command myCommand)
    {
        // The listener is attached and the master CATlet set before initialize(), and start() is
        // called last, so the command is fully wired before it runs.
        myCommand.addCommandListener(new VPMSheetEditorClosure2(this, myCommand));
        myCommand.setMasterCATlet (ApplicationController.getInstance().getActiveCATlet());
        myCommand.initialize();
        myCommand.start();
    }

    //--------------------------------------------------------------------------
    /**
     * returns the filter model used in the table.
     * @return      /VPMSheetFilterModel/
     *              the model.
     */
    public VPMSheetFilterModel getFilterModel()
    {
        return(FilterModel);
    }

    //--------------------------------------------------------------------------
    /*
    * This Vector is filled up with "true" and "false"(String)as elements corresponding to
    * the visibility of the column, reading from the archive file(.XML), for the visibility.
    * It is used for hidding/showing columns which are hidden/shown by default.
    */
    public void setHiddenColumnVisibility(Vector hiddenColumnVisibility)
    {
        // Stores the caller's Vector itself, not a copy. Later changes the caller makes to it are
        // seen by the header adapter.
        this.hiddenColumnVisibility = hiddenColumnVisibility;
    }

    //--------------------------------------------------------------------------
    //Clean up the containers when the table is desconnect from the model.
    public void clearhiddenColumnVisibility()
    {
        // The Vector is emptied before the reference is dropped, so any other holder of the same
        // Vector sees it empty too.
        if (hiddenColumnVisibility != null)
        {
            hiddenColumnVisibility.removeAllElements(); 
            hiddenColumnVisibility = null;
        }
    }


    //--------------------------------------------------------------------------
    //Clean up the containers when the table is desconnect from the model.
    public void clearcolumnsToShowPopupMenus()
    {
        // Does nothing when no show items exist. Otherwise it removes every mapped item and the
        // separator from the menu and disables show-all, leaving only the hide item and its fixed
        // separator.
        if(columnsToShowPopupMenus.size() != 0)
        {
            Enumeration keys = columnsToShowPopupMenus.keys();
            while (keys.hasMoreElements())
            {
                JMenuItem item = (JMenuItem)keys.nextElement();
                popupMenu.remove(item);
            }
            columnsToShowPopupMenus.clear();
            popupMenu.remove(SHOW_SEPARATOR);
            showAllMenuItem.setEnabled(false);
        }
    }
    
    public void setCheckForAttributesInMask (boolean value)
    {
    	// Forwards to the filter model, so initializeModel must already have run.
    	FilterModel.setCheckForAttributesInMask(value);
    }

    //--------------------------------------------------------------------------
    /**
     * initialize the model used in the table.
     */
    protected void initializeModel()
    {
        trace.println("VPMSheetEditor::initializeModel()");
        // Each call creates a fresh filter model; setModel makes JTable rebuild its columns from
        // it, which discards earlier rows and widths.
        FilterModel = new VPMSheetFilterModel();
        this.setModel(FilterModel);
    }


    //--------------------------------------------------------------------------
    /**
     * initialize the editor itself.
     */
    private void initializeSheetEditor()
    {
        // AUTO_RESIZE_OFF makes the table keep the preferred widths set in add() and scroll
        // sideways instead of squeezing columns to fit.
        this.setRowHeight(25);
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setDefaultRenderer(Color.class, new ColorSheetEditorCellRenderer());
    	// Dates are formatted through the nested renderer, which shows an empty cell for a null
    	// value.
    	setDefaultRenderer(ClassFactory.createClassForName("java.util.Date"), new DateSheetEditorCellRenderer(this));
        this.getTableHeader().addMouseListener(new SheetEditorMouseAdapter(this));
    }


    //--------------------------------------------------------------------------
    /**
     * add XNodes to the table.
     * @param    /nodes/
     *          XNodes already loaded to display.
     */
    public int add(XNode[] nodes)
    {
        // Returns how many nodes add(XNode) rejected with IllegalArgumentException. A null array
        // returns 0 and null elements are skipped without counting. Example: 5 nodes, 2 of another
        // type with the flag off, gives 3 new rows and a result of 2.
        trace.println("VPMSheetEditor.add(XNodes[])");

        int failedCount = 0;

        if (nodes == null) return 0;

        for (int i=0, l=nodes.length; i<l; ++i)
        {
            try { this.add(nodes[i]); } catch (IllegalArgumentException e) { ++failedCount; }
        }

        // HEADER_RENDERER is static, so centering it affects the headers of every editor instance.
        HEADER_RENDERER.setHorizontalAlignment(SwingConstants.CENTER);
        TableColumn col=null;
        // The renderer is reinstalled on every current column because the model may have created
        // new TableColumn objects while the nodes were added.
        for (int i=0; i<this.getColumnModel().getColumnCount(); ++i ) { col = this.getColumnModel().getColumn(i); col.setHeaderRenderer(HEADER_RENDERER); }

        return failedCount;
    }


    //--------------------------------------------------------------------------
    /**
     * add a XNode to the table.
     * @param    /node/
     *          XNode already loaded to display.
     */
    public void add(XNode node) throws IllegalArgumentException
    {
        // Null nodes are ignored without error, which is why add(XNode[]) does not count them.
        trace.println("VPMSheetEditor.add(XNode)");

        if (node == null)
        {
            trace.println("VPMSheetEditor.add(XNode) -- node was null");
            return;
        }
        else
        {
            // With no basic type given, the first non-null node decides it; clear() resets it to
            // null so a new type can be chosen.
            if (BasicType==null)
                BasicType = node.Type;

            // A node of another type is rejected before it reaches the model, unless the
            // class-level flag is set.
            if (!node.Type.equals(BasicType) && !ENOVIA_EXPOSE_ALTREL)
            {
                trace.println("  wrong type for this XNode : "+node.Type);
                throw new IllegalArgumentException("Wrong type of the XNode");
            }
        }

        // Everything after this only recomputes widths; the row is already in the model.
        FilterModel.add(node);
        
        // Dont do anything if the node added has attributes with different columns
        if(FilterModel.isAttributeDefinitionDifferentFilterModel())
        {
        	// The flag is reset here so it only suppresses width recomputation for the node that
        	// raised it.
        	FilterModel.setAttributeDefinitionDifferentFilterModel(false);
        	return;
        }

        //Added for resizing columns to default fixed size while loading data
        int MIN_PIXEL_SIZE = 0;

        //Font metrics of the header
        FontMetrics headerFontMetrics = getTableHeader().getFontMetrics(getTableHeader().getFont());
        int headerStringWidth = 0;
        TableColumnModel headerColumnModel = getTableHeader().getColumnModel();

        TableColumnModel tableColumnModel = getColumnModel();
        // Both arrays are reallocated on every add, so widths from earlier resizes or moves are
        // replaced by text-based defaults.
        tablewidth = new int[tableColumnModel.getColumnCount()];
        headerwidth = new int[tableColumnModel.getColumnCount()];
        // Width is header text width plus 10 pixels of padding. For example, a header whose text
        // measures 30 pixels gets 40 in both arrays and on both column models.
        for(int headerColumnCount=0;headerColumnCount<tableColumnModel.getColumnCount();headerColumnCount++)
        {
        	//retrieving stringwidth using the fontmetrics and the string -> header value as in JTable and JTableHeader
        	headerStringWidth = headerFontMetrics.stringWidth((String) tableColumnModel.getColumn(headerColumnCount).getHeaderValue());
			headerColumnModel.getColumn(headerColumnCount).setPreferredWidth(headerStringWidth+10);
			headerwidth[headerColumnCount] = headerStringWidth+10;
			tableColumnModel.getColumn(headerColumnCount).setPreferredWidth(headerStringWidth+10);
			tablewidth[headerColumnCount] = headerStringWidth+10;
        }

        // validate and repaint make the new widths and rows visible at once.
        this.validate();
        this.repaint();
    }

    //--------------------------------------------------------------------------
    /**
     * clear the table.
     */
    public void clear()
    {
        // Resetting BasicType lets the next add() accept a different node type.
        BasicType = null;
        FilterModel.clear();

        this.validate();
        this.repaint();
    }

    //--------------------------------------------------------------------------
    /**
     * get the SheetModel the FilterModel references.
     */
    public VPMSheetModel getSheetModel()
    {
        return(FilterModel.getSheetModel());
    }



    //--------------------------------------------------------------------------
    /**
     * what are the XNodes selected ? (ie corresponding to XNodes selected rows)
     */
    public XNode[] getSelectedXNodes()
    {
        // Returns null, not an empty array, when nothing is selected.
        int[] rows = this.getSelectedRows();
        if (rows.length==0)
        return(null);

        // The indices are view rows, passed as they are to the filter model to resolve the nodes.
        return(FilterModel.getSelectedXNodes(rows));
    }

    /**
     * JTable calls this with view indices while a header drag moves a column. fromIndex and
     * toIndex can be equal when the drag has not yet crossed into another slot.
     */
    public void columnMoved(TableColumnModelEvent e)
        {
            super.columnMoved(e);

            int fromIndex = e.getFromIndex();
            int toIndex   = e.getToIndex();

            trace.println("VPMSheetEditor::columnMoved() column moved from "+fromIndex+" to "+toIndex);


            int MIN_PIXEL_SIZE = 0;

            TableColumnModel headerColumnModel = getTableHeader().getColumnModel();

            TableColumnModel tableColumnModel = getColumnModel();
            // The arrays are grown first so that columns added since the last add() have entries
            // before the swap indexes them.
            growWidthArrays();
            // The two widths are swapped so each stored width follows its column to the new
            // position.
            int swap = headerwidth[toIndex];
    	    headerwidth[toIndex] = headerwidth[fromIndex];
    	    headerwidth[fromIndex] = swap;
    	    int swap1 = tablewidth[toIndex];
    	    tablewidth[toIndex] = tablewidth[fromIndex];
            tablewidth[fromIndex] = swap1;
      	    // Preferred widths are re-applied by position from the swapped arrays.
      	    for(int headerColumnCount=0;headerColumnCount<tableColumnModel.getColumnCount();headerColumnCount++)
      	    {
    			headerColumnModel.getColumn(headerColumnCount).setPreferredWidth(headerwidth[headerColumnCount]);
    			tableColumnModel.getColumn(headerColumnCount).setPreferredWidth(tablewidth[headerColumnCount]);
    	    }


            // The structural update runs only for a real move.
            if (fromIndex != toIndex)
            {
                // Swapping the ColumnDescriptions keeps the sheet model's column order equal to
                // the view order.
                Vector listOfColumns = this.getSheetModel().getListOfColumns();
                ColumnDescription fromElement = (ColumnDescription) listOfColumns.elementAt(fromIndex);
                listOfColumns.setElementAt(listOfColumns.elementAt(toIndex), fromIndex);
                listOfColumns.setElementAt(fromElement,toIndex);

                // dealing with the selectionModel which is lost when a change in the rows is done
                SavedSelectionData ossd = new SavedSelectionData(this);

                // When auto-creating columns from the model, as JTable does by default, this
                // rebuilds every column and clears the selection and the dragged column. That is
                // why the selection is saved just before and restored right after.
                FilterModel.fireTableStructureChanged();

                ossd.RestoreSelection();

                if (copySuccess == true)
                    copySuccess = false;

                // due to the switch of the DataModel of VPMSheetModel when a change is done to the list
                // of methode found in JTableHeader can be called ..
                // in order to update the status of the dragged columns

                getTableHeader().setDraggedColumn(this.getColumnModel().getColumn(toIndex));
                // Sort entries store model column indices, which the swap above has just changed.
                updateSortColumnIndex(fromIndex,toIndex);

            }

            // Reinstalls the header renderer and any widths stored in the ColumnDescriptions. The
            // loop below then overrides preferred widths again from the arrays.
            resetHeaderRenderer();
            for(int headerColumnCount=0;headerColumnCount<tableColumnModel.getColumnCount();headerColumnCount++)
      	    {
    			headerColumnModel.getColumn(headerColumnCount).setPreferredWidth(headerwidth[headerColumnCount]);
    			tableColumnModel.getColumn(headerColumnCount).setPreferredWidth(tablewidth[headerColumnCount]);
    	    }

                }

    /**
     * Converts a view column to its model index and returns its 1-based rank in the sort list, or
     * 0 when it is not sorted or no sorts exist. Example: sorts on model columns 3 then 1 give
     * rank 2 for a view column that maps to model 1.
     */
    public int getColumnSortPosition(int which)
    {
        int index = convertColumnIndexToModel(which);
        Vector order = FilterModel.getSorts();
        if (order == null)
            return 0;
        int nb = order.size();
        for(int i=0;i<nb;i++)
        {
            Sort S = (Sort) order.elementAt(i);
            if (S.getColumnIndex() == index)
            {
                return i+1;
            }
        }
        return 0;
    }

    /**
     * Returns false both for a descending sort and for a column with no sort.
     */
    public boolean getColumnSortIsAscending(int which)
    {
        int index = convertColumnIndexToModel(which);
        Vector order = FilterModel.getSorts();
        if (order == null)
            return false;
        int nb = order.size();
        for(int i=0;i<nb;i++)
        {
            Sort S = (Sort) order.elementAt(i);
            if (S.getColumnIndex() == index)
            {
                return S.isAscending();
            }
        }
        return false;
    }

    //--------------------------------------------------------------------------
    protected  void updateSortColumnIndex(int fromIndex, int toIndex)
    {
        Vector Sorts = FilterModel.getSorts();
        if (Sorts==null)
            return;
        int size = Sorts.size();
        Sort S;
        for (int i=0; i<size; i++)
        {
            S = (Sort)Sorts.elementAt(i); // returns Object !!
            if (S.getColumnIndex() == fromIndex)
            {
                S.setColumnIndex(toIndex);
            }
            else if (S.getColumnIndex() == toIndex)
            {
                S.setColumnIndex(fromIndex);
            }

        }
    }

    //--------------------------------------------------------------------------
    /*
     * Change the visibility so as the column is no more displayed..
     */
    public void hideColumn(int columnModelNumber)
    {
        // The argument is a model column number. The renderer is reinstalled on every column
        // afterwards because the column set may have changed.
        FilterModel.getSheetModel().hideColumn(columnModelNumber);
        for(int i=0; i<this.getColumnModel().getColumnCount(); ++i )
            this.getColumnModel().getColumn(i).setHeaderRenderer(HEADER_RENDERER);
    }

    //--------------------------------------------------------------------------
    /*
     * Show up all the columns which are hidden..
     */
    public void showAllColumns()
    {
        // Like hideColumn, this delegates to the sheet model and then reinstalls the shared header
        // renderer on each column.
        FilterModel.getSheetModel().showAllColumns();

        for(int i=0; i<this.getColumnModel().getColumnCount(); ++i )
            this.getColumnModel().getColumn(i).setHeaderRenderer(HEADER_RENDERER);

    }

    //--------------------------------------------------------------------------
    /*
     * Show up the column which is requested by the user and specified by the presence of column description
     */
    public void showColumn(ColumnDescription cd)
    {
        // The column to show is identified by its description, not by an index.
        FilterModel.getSheetModel().showColumn(cd);

        for(int i=0; i<this.getColumnModel().getColumnCount(); ++i )
            this.getColumnModel().getColumn(i).setHeaderRenderer(HEADER_RENDERER);

    }


    //--------------------------------------------------------------------------
    public void removeSorting()
    {
        /**
         * to be able to update the model in the mvc pattern, we need the selected XNode and
         * Unselected XNodes
         */
        FilterModel.removeSorting();

        // to obtain the unselected XNodes when a notification is sent to the listeners ..
         int[] indexForSelection = new int[FilterModel.getRowCount()];

        // Listing every row index 0..n-1 makes the "selected" nodes sent below all rows in their
        // new unsorted order.
        for(int index =0; index < indexForSelection.length; index++)
            indexForSelection[index] = index;



        XNode[] selectedXNodes = FilterModel.getSelectedXNodes(indexForSelection);

        /**
        * we send the notification, passing the XNodes in parameter
        */
        firePropertyChangeEvent("sorted",selectedXNodes,null);

    }

            /**
             * Extends both arrays to the current column count, keeping old entries and filling new
             * slots from each column's current preferred width. Example: arrays of length 3 with 5
             * columns get slots 3 and 4 from columns 3 and 4. It never shrinks the arrays and does
             * nothing while they are null.
             */
            private void growWidthArrays()
            {
                int count = getColumnModel().getColumnCount();
                if (tablewidth == null || headerwidth == null || tablewidth.length >= count)
                    return;
                int[] newTable = new int[count];
                int[] newHeader = new int[count];
                System.arraycopy(tablewidth, 0, newTable, 0, tablewidth.length);
                System.arraycopy(headerwidth, 0, newHeader, 0, Math.min(headerwidth.length, count));
                for (int i = tablewidth.length; i < count; i++)
                {
                    newTable[i] = getColumnModel().getColumn(i).getPreferredWidth();
                    newHeader[i] = newTable[i];
                }
                tablewidth = newTable;
                headerwidth = newHeader;
            }

            /**
             * Pairs view position i with entry i of the sheet model's column list, so that list
             * must hold at least as many entries as there are columns. A stored width of -1 leaves
             * the column's width unchanged.
             */
            private void resetHeaderRenderer()
            {
                for(int i=0; i<this.getColumnModel().getColumnCount(); ++i )
                {
                    this.getColumnModel().getColumn(i).setHeaderRenderer(HEADER_RENDERER);
                    ColumnDescription cd = (ColumnDescription) this.getSheetModel().getListOfColumns().elementAt(i);
                    if (cd.getWidth() != -1)
                    {
                        this.getColumnModel().getColumn(i).setWidth(cd.getWidth());
                        this.getColumnModel().getColumn(i).setPreferredWidth(cd.getWidth());
                    }
                }
            }


    /**
     * Public wrapper that lets the nested header adapter and other callers raise a property change
     * on this component.
     */
    public void firePropertyChangeEvent(String PropertyName, Object oldValue,Object newValue)
    {
        firePropertyChange(PropertyName,oldValue,newValue);
    }

    public String getBasicType()
    	{
    		return BasicType;
    	}


    /**
     * Returns the live array, so callers that change it change the widths that columnMoved and
     * header resizes re-apply.
     */
    public int []  gettablewidth()
    {
        return(tablewidth);
    }

    /**
     * Also returns the live array itself.
     */
    public int []  getheaderwidth()
    {
        return(headerwidth);
    }


    /**
    * to save the selection status of the table.
    * the use of this class is quite straight forward.
    * create an instance of this class :
        -> it automatically saves the row and column selection
        -> restoreSelection to re-apply the saved selection
    **/
    class SavedSelectionData
    {
        /**
         * Snapshots of view row and column indices, taken when the object is created.
         */
        private int[] selRows = new int[0];
        private int[] selCols = new int[0];

        private JTable oTable = null;

        public SavedSelectionData(JTable src)
        {
            oTable = src;
            selRows = oTable.getSelectedRows();
            selCols = oTable.getSelectedColumns();
        }

        /**
         * Row selection is cleared and re-added one index at a time, while column indices are
         * added on top of any column selection that still exists. The restore matches the old rows
         * only if they keep their positions.
         */
        public void RestoreSelection()
        {
            oTable.getSelectionModel().clearSelection();

            for (int i=0;i<selRows.length;i++)
                oTable.addRowSelectionInterval(selRows[i],selRows[i]);

            for (int i=0;i<selCols.length;i++)
                oTable.addColumnSelectionInterval(selCols[i],selCols[i]);
        }
    }



    /**
     * A single panel is reused for every cell and painted with the cell's Color value. Selection
     * and focus state are ignored.
     */
    private class ColorSheetEditorCellRenderer implements TableCellRenderer {
        private JPanel panel;

        public ColorSheetEditorCellRenderer() {
            panel = new JPanel();
        }

        public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean bool, boolean bool1, int i, int j) {
            panel.setBackground((Color)obj);
            return panel;
        }
    }



    static class SheetEditorMouseAdapter extends MouseAdapter
    {
        /** Editor the adapter is installed on, as the menu item listeners name it */
        final VPMSheetEditor editor;
        /**
         * Point of the last right-click, kept after the menu is shown.
         */
        Point columnPoint = null;
        /**
         * Set when a press lands on a header column border.
         */
        private boolean isColumnResize = false;
        private TableColumn colResize=null;
        private Vector showMenuItemVec = new Vector();
        /**
         * readFromXML and readVisibility let a right-click skip rebuilding the show items while
         * hiddenColumnVisibility is still the same Vector that was last read.
         */
        private boolean readFromXML = false;
        private Vector readVisibility = null;
        private boolean atleastOneColumnNotVisible = false;
        final VPMSheetEditor thisSheetEditor;
        
        public SheetEditorMouseAdapter(VPMSheetEditor editor)
        {
            // editor and thisSheetEditor refer to the same editor.
            this.editor = editor;
            thisSheetEditor = editor;
            // These three items are added once, in this order; the per-column show items are
            // appended after them.
            editor.popupMenu.add(editor.hideMenuItem);
            editor.popupMenu.add (new JSeparator());
            editor.popupMenu.add (editor.showAllMenuItem);
            editor.showAllMenuItem.setEnabled(false);

            // Listen for actionPerformed() events
            editor.hideMenuItem.addActionListener(new VPMSheetEditorSheetEditorMouseAdapterClosure(this, editor));

            // Show the menu item responsible for Showing all columns.
            editor.showAllMenuItem.addActionListener(new VPMSheetEditorSheetEditorMouseAdapterClosure2(this, editor));
        }

        public void mousePressed(MouseEvent e)
        {

            // getResizingColumn is non-null only when the press starts a resize on a column
            // border.
            colResize = ((JTableHeader)e.getSource()).getResizingColumn();
            if (colResize != null)
            {
                isColumnResize = true;
            }
            
        }

        /**
         * After a resize, the new width is stored in both arrays at the column's model index and
         * in the ColumnDescription whose alias equals the column identifier. The table structure
         * is then rebuilt, and the arrays are re-applied to every column.
         */
        public void mouseReleased(MouseEvent e)
        {
            JTableHeader h = (JTableHeader) e.getSource();
            if(isColumnResize == true)
            {
            	ColumnDescription colDesc = null;
            	
            	TableColumnModel headerColumnModel = thisSheetEditor.getTableHeader().getColumnModel();
                
                TableColumnModel tableColumnModel = thisSheetEditor.getColumnModel();
                
                thisSheetEditor.growWidthArrays();
                if(colResize != null)
                {
                    // Example: dragging a border until the column is 120 pixels wide writes 120 to
                    // both arrays and to the matching description, which resetHeaderRenderer then
                    // re-applies.
                    int newwidth = colResize.getWidth();
                    colDesc = null;
                    thisSheetEditor.tablewidth[colResize.getModelIndex()] = newwidth;
                    thisSheetEditor.headerwidth[colResize.getModelIndex()] = newwidth;
                    for(int colIndex = 0; colIndex<  thisSheetEditor.getSheetModel().getListOfColumns().size();colIndex++)
                    {
                        colDesc = (ColumnDescription) thisSheetEditor.getSheetModel().getListOfColumns().elementAt(colIndex);
                        if(colDesc != null)
                            if (colDesc.getAlias().equals((String) colResize.getIdentifier()))
                            {
                                colDesc.setWidth(newwidth);
                                // The structure change below rebuilds the columns and drops the
                                // selection, so the selection is saved first and restored right
                                // after.
                                SavedSelectionData ossd = thisSheetEditor.new SavedSelectionData(thisSheetEditor);
                                thisSheetEditor.FilterModel.fireTableStructureChanged();
                                ossd.RestoreSelection();
                                thisSheetEditor.resetHeaderRenderer();
                                break;
                            }
                    }
					// Cleared so a later release without a new resize press has no column to
					// update.
					colResize=null;   
                }
                
        	    for(int headerColumnCount=0;headerColumnCount<tableColumnModel.getColumnCount();headerColumnCount++)
        	    {
        			headerColumnModel.getColumn(headerColumnCount).setPreferredWidth(thisSheetEditor.headerwidth[headerColumnCount]);
	    			tableColumnModel.getColumn(headerColumnCount).setPreferredWidth(thisSheetEditor.tablewidth[headerColumnCount]);
        	    }
            }
        }
        
        public void mouseClicked (MouseEvent e)
        {
            //This condition determine if the user click is right, the display the choice menu
            //otherwise, perform sorting action.

            if ( SwingUtilities.isRightMouseButton ( e ) )
            {
                columnPoint = e.getPoint();
                // columnAtPoint returns -1 when the click is not over any column.
                int columnModelNumber = thisSheetEditor.columnAtPoint(columnPoint);
                /*we consider that column with columnNumber = -1 is not aligned to any column of the sheeteditor.*/
                trace.println("VPMSHeetModel::mouseClicked()");
                if(columnModelNumber < 0)
                {
                    trace.println (" VPMSHeetModel::mouseClicked()   ScreenColumnNumber ["+columnModelNumber+"] negative column; return");
                    return;
                }
                // Converted to a model index because the sheet model names columns by model
                // position.
                columnModelNumber = thisSheetEditor.convertColumnIndexToModel(columnModelNumber);
                String columnName = thisSheetEditor.FilterModel.getSheetModel().getColumnName(columnModelNumber);
                // MessageFormat is used here in order to be able to use the "'" in the language strings.
                String hideMenuItemString = VpmLanguage.VPMSheetEditorRB.getString("ContextualMenu.Hide") ;
                String StringforMdhhideMenuItem = MessageFormat.format(hideMenuItemString,new Object[]
                                                { columnName }
                                                );

                thisSheetEditor.hideMenuItem.setText (StringforMdhhideMenuItem);

                //If only one column is seen i.e. Name, then do not allow its hiding.
                if (thisSheetEditor.FilterModel.getSheetModel().getColumnCount() == 1)
                    thisSheetEditor.hideMenuItem.setEnabled(false);
                else
                    thisSheetEditor.hideMenuItem.setEnabled(true);

                //If user selects a column for which the value is set as false through XML, then display
                //the context menu item for the same, else not.//XML will not be readed if there is no archive file.
                if((thisSheetEditor.hiddenColumnVisibility != null) && (!readFromXML || readVisibility != thisSheetEditor.hiddenColumnVisibility))
                {
                    readFromXML = true;
                    readVisibility = thisSheetEditor.hiddenColumnVisibility;
                    atleastOneColumnNotVisible = false;
                    for(int index = 0; index < thisSheetEditor.hiddenColumnVisibility.size();index++)
                    {
                        // Index i in the visibility Vector is treated as model column i for both
                        // the item's label and the ColumnDescription it maps to.
                        if(thisSheetEditor.hiddenColumnVisibility.elementAt(index) != null&& thisSheetEditor.hiddenColumnVisibility.elementAt(index).equals("false") )
                        {
                            atleastOneColumnNotVisible = true;
                            String showMenuItemString = VpmLanguage.VPMSheetEditorRB.getString("ContextualMenu.Show") ;
                            String showMdhMenuItemString = MessageFormat.format(showMenuItemString, new Object[]
                                                { thisSheetEditor.FilterModel.getSheetModel().getColumnName(index) }
                                                );
                            JMenuItem item = new JMenuItem(showMdhMenuItemString);
                            showMenuItemVec.addElement(item);
                            ColumnDescription cd  = thisSheetEditor.FilterModel.getSheetModel().getColumnDescription (index);
                            thisSheetEditor.columnsToShowPopupMenus.put (item, cd);
                            thisSheetEditor.popupMenu.add (item);
                            item.addActionListener(new VPMSheetEditorSheetEditorMouseAdapterClosure3(this, item));
                        }
                    }//End of for().
                    // Show-all is enabled only when this pass found at least one hidden column; it
                    // is never disabled here.
                    if(atleastOneColumnNotVisible)
                        thisSheetEditor.showAllMenuItem.setEnabled(true);
                }//End of if().
                thisSheetEditor.popupMenu.show (thisSheetEditor, e.getX(), e.getY());
                thisSheetEditor.popupMenu.repaint();
            }
            else
            {
                int columnModelNumber = thisSheetEditor.columnAtPoint(e.getPoint());
                int col = thisSheetEditor.convertColumnIndexToModel( columnModelNumber );

                // At most five sort keys are allowed. Clicking a sixth, unsorted column while five
                // are active shows a warning instead of sorting, but clicking a column already in
                // the list still sorts it.
                if ((thisSheetEditor.FilterModel.getSorts().size() == 5) && (thisSheetEditor.getColumnSortPosition(columnModelNumber) == 0))
                    new WarningMessage(VpmLanguage.VPMSheetEditorRB.getString("WarningMsg.SortingLimit"), CommonSupport.getMainFrame());
                else
                {
                // the mva attributes can not be sorted
                if(ENOVServerFlags.isMVAinSheetEditorActivated() && ((thisSheetEditor.getSheetModel().getColumnDescription(col).getAttribute()).vpmtype == 5))
                        return;

                // Sorts by model column; the filter model keeps the resulting Sort entries that
                // the rank and direction queries read.
                thisSheetEditor.FilterModel.sort(col);

                /**
                * to be able to update the model in the mvc pattern, we need the selected XNode and
                * Unselected XNodes
                */

                // to obtain the unselected XNodes when a notification is sent to the listeners ..
                int[] indexForSelection = new int[thisSheetEditor.FilterModel.getRowCount()];

                // As in removeSorting, every row index is listed so the event carries all nodes in
                // their new sorted order.
                for(int index =0; index < indexForSelection.length; index++)
                    indexForSelection[index] = index;

                XNode[] selectedPublicUIDS = thisSheetEditor.FilterModel.getSelectedXNodes(indexForSelection);

                /**
                * we send the notification, passing the XNodes in parameter
                */

                thisSheetEditor.firePropertyChangeEvent("sorted",selectedPublicUIDS,null);
                }
            }
        }

    }

    // Listener used to perform the auto scroll when header columns are dragged
            private MouseMotionListener mouseMotionDraggedAdaptor = new VPMSheetEditorClosure(this);

        // End of the event part !


    private static class DateSheetEditorCellRenderer extends PortalDefaultTableCellRenderer
    {
        /**
         * Created once per renderer with the default date style and locale.
         */
        DateFormat formatter;
        private final VPMSheetEditor sheetEditor;

        private DateSheetEditorCellRenderer(VPMSheetEditor editor)
            {
                sheetEditor = editor;
                formatter = DateFormat.getDateInstance();
            }

        public void setValue(Object obj)
            {
                // A null value shows an empty cell; any other value goes through the formatter.
                setText(obj == null ? "" : formatter.format(obj));
            }

    }

    /**
     * Inner, not static, so its handler can call the editor's invokeCommand.
     */
    public class JTableClipboardCopyAdapter implements ActionListener
            {
                private JTable        m_table  = null;


                public JTableClipboardCopyAdapter(JTable table)
                {
                    m_table = table;

                    // Bound with WHEN_FOCUSED, so Ctrl+C acts only while this table has keyboard
                    // focus.
                    KeyStroke k = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false);
                    table.registerKeyboardAction(this, "Copy", k, JComponent.WHEN_FOCUSED);
                }

                public void actionPerformed(ActionEvent e)
                {
                    // Runs a new CopyCommand through invokeCommand only when the action command is
                    // "Copy", the name used when binding the key.
                    if (e.getActionCommand().compareTo("Copy")==0)
                    {
                        invokeCommand (new CopyCommand());
                    }
                }

            }
    public class JTableClipboardPasteAdapter implements ActionListener
        {
            private JTable        m_table  = null;


            public JTableClipboardPasteAdapter(JTable table)
            {
                m_table = table;

                // Ctrl+V is likewise bound only while the table has focus, under the action
                // command "Paste".
                KeyStroke k = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false);
                table.registerKeyboardAction(this, "Paste", k, JComponent.WHEN_FOCUSED);
            }

            public void actionPerformed(ActionEvent e)
            {
                // Runs a new PasteCommand only for the "Paste" action command.
                if (e.getActionCommand().compareTo("Paste")==0)
                {
                    invokeCommand (new PasteCommand());
                }
            }

        }



}
