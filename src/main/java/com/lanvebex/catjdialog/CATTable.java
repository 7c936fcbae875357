/*
 * Puts every table model behind one key-based view. setKeyModel uses a CATKeyTableModel directly,
 * while setModel wraps an index model in IndexModel, whose row keys are the decimal row indexes.
 * Any model change resets scrolling, the selected keys and the cell selection. Program setters
 * change state and send a refresh to the table itself. The _internal methods called for user input
 * change state and queue a notification in the given CATNotificationList, and the selection ones
 * also record the event when recording is on.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSetting;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A table showing a model. The model is either a key model (CATKeyTableModel) or a model by
 * indexes (CATTableModel or CATTableModelTypeEx), whose row keys are then the row indexes. The
 * selection mode is 0 for none, 1 for rows (the selected keys) and 2 for one cell (the
 * selection). The table shows getHeight() rows from the first line on.
 */
public class CATTable extends CATDialog implements CATIMenuProvider {

    /**
     * These three notifications are static and so shared by every table; the cell, link, toolbar
     * and menu notifications belong to each table and are reused for every event.
     */
    private static CATNotification _rowSelect= new CATNotification("RowSelect");
    private static CATNotification _cellSelect= new CATNotification("CellSelect");
    private static CATNotification _columnSort= new CATNotification("ColumnSort");

    private CATKeyTableModel _keyModel;
    /**
     * Holds the object the caller gave, while _keyModel is what the table reads; the two are the
     * same object only after setKeyModel.
     */
    private Object _model;
    private int _selectionMode= 1;
    private boolean _multipleSelection;
    /**
     * Selected row keys in selection order; for an index model these are decimal row numbers.
     */
    private Vector _selectedKeys= new Vector();
    private CATCellSelection _selection;
    /**
     * Index of the first row shown; model changes, sorts and filter changes reset it to 0.
     */
    private int _firstLine;
    private int _height= 10;
    private int _minWidth;
    private CATColumnSort _lastSort;
    /**
     * Filter texts keyed by Integer column index; an empty filter is never stored.
     */
    private Hashtable _filters= new Hashtable();
    private String _shiftID;
    private CATSetting _prefsRepo;
    private CATMenuModel _toolbar;
    /**
     * The toolbar and menu notifications are reused: each event overwrites the item and context
     * before the notification goes out.
     */
    private CATToolbarCommandNotification _toolbarNotification= new CATToolbarCommandNotification("TableToolbarCommand");
    private CATMenuNotification _menuNotification= new CATMenuNotification("TableMenu");
    private CATCellActionNotification _cellAction= new CATCellActionNotification("CellAction");
    private CATCellActionNotification _actionLink= new CATCellActionNotification("ActionLink");

    public CATTable(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

    //**** notifications              **** //
    public CATNotification getRowSelectNotification() {
        return _rowSelect;
    }

    public CATNotification getCellSelectNotification() {
        return _cellSelect;
    }

    /** Sent on a double click on a cell; carries the cell. */
    public CATCellActionNotification getCellActionNotification() {
        return _cellAction;
    }

    /** Sent on a click on an action link cell; carries the cell. */
    public CATCellActionNotification getActionLinkNotification() {
        return _actionLink;
    }

    public CATNotification getColumnSortNotification() {
        return _columnSort;
    }

    public CATToolbarCommandNotification getToolbarNotification() {
        return _toolbarNotification;
    }

    /** Sent when a contextual menu item is chosen; the context is the cell. */
    public CATMenuNotification getMenuNotification() {
        return _menuNotification;
    }

    //**** model                      **** //
    public CATKeyTableModel getKeyModel() {
        return _keyModel;
    }

    public void setKeyModel(CATKeyTableModel iModel) {
        _model= iModel;
        _keyModel= iModel;
        _modelChanged();
    }

    /** The model by indexes given to setModel, or the key model. */
    public Object getModel() {
        return _model;
    }

    /** Sets a model by indexes: a CATTableModel or a CATTableModelTypeEx. */
    public void setModel(Object iModel) {
        _model= iModel;
        // A null model clears both fields; otherwise the wrapper is built over whichever index
        // model was given.
        _keyModel= iModel== null ? null : new IndexModel(iModel);
        _modelChanged();
    }

    private void _modelChanged() {
        _firstLine= 0;
        _selectedKeys.removeAllElements();
        _selection= null;
        sendNotification(CATPrivate._refreshModel);
    }

    /** A key model over a model by indexes; the key of a row is its index. */
    private static class IndexModel extends CATKeyTableModel {
        private Object _m;

        IndexModel(Object iModel) {
            _m= iModel;
        }

        public int getColumnCount() {
            // Each method checks for CATTableModel first and otherwise casts to
            // CATTableModelTypeEx, so any other object throws ClassCastException on first use.
            return _m instanceof CATTableModel ? ((CATTableModel)_m).getColumnCount() : ((CATTableModelTypeEx)_m).getColumnCount();
        }

        public int getKeyCount() {
            return _m instanceof CATTableModel ? ((CATTableModel)_m).getRowCount() : ((CATTableModelTypeEx)_m).getRowCount();
        }

        /**
         * Fills ioKeys with consecutive indexes starting at iFirst: iFirst 20 and an array of
         * length 3 give "20", "21", "22".
         */
        public void getKeys(int iFirst, String[] ioKeys) {
            for (int i= 0; i< ioKeys.length; i++)
                ioKeys[i]= String.valueOf(iFirst+ i);
        }

        public String getColumnTitle(int iColumn) {
            return _m instanceof CATTableModel ? ((CATTableModel)_m).getColumnTitle(iColumn) : ((CATTableModelTypeEx)_m).getColumnTitle(iColumn);
        }

        public String getCell(String iKey, int iColumn) {
            // Keys must be decimal row indexes; any other key makes parseInt throw
            // NumberFormatException.
            int row= Integer.parseInt(iKey);
            return _m instanceof CATTableModel ? ((CATTableModel)_m).getCell(row, iColumn) : ((CATTableModelTypeEx)_m).getCell(row, iColumn);
        }

        public int getType(String iKey, int iColumn) {
            // A plain CATTableModel has only text cells, with no check state, image or link.
            return _m instanceof CATTableModelTypeEx ? ((CATTableModelTypeEx)_m).getType(Integer.parseInt(iKey), iColumn) : TEXT;
        }

        public boolean getState(String iKey, int iColumn) {
            return _m instanceof CATTableModelTypeEx && ((CATTableModelTypeEx)_m).getCheck(Integer.parseInt(iKey), iColumn);
        }

        public String getImage(String iKey, int iColumn) {
            return _m instanceof CATTableModelTypeEx ? ((CATTableModelTypeEx)_m).getImage(Integer.parseInt(iKey), iColumn) : null;
        }

        public String getLink(String iKey, int iColumn) {
            return _m instanceof CATTableModelTypeEx ? ((CATTableModelTypeEx)_m).getLink(Integer.parseInt(iKey), iColumn) : null;
        }

        public void setCell(String iKey, int iColumn, String iValue) {
            // Only typed models take edits, and only as check states: "on" or "true" checks the
            // cell and any other value unchecks it. An edit on a plain CATTableModel is dropped.
            if (_m instanceof CATTableModelTypeEx)
                ((CATTableModelTypeEx)_m).setCheck(Integer.parseInt(iKey), iColumn, "on".equals(iValue) || "true".equals(iValue));
        }
    }

    //**** toolbar and menu           **** //
    public CATMenuModel getToolbar() {
        return _toolbar;
    }

    public void setToolbar(CATMenuModel iToolbar) {
        _toolbar= iToolbar;
        sendNotification(CATPrivate._refreshContent);
    }

    /** Whether the model gives contextual menus. */
    public boolean hasMenu() {
        // Tests the raw model, so an index model that implements the menu interface is found even
        // though the table reads through IndexModel.
        return _model instanceof CATKeyTableModelCtxMenuEx || _model instanceof CATTableModelCtxMenuEx;
    }

    /** The contextual menu of a cell, or null. */
    public CATMenuModel getMenu(CATCellSelection iCell) {
        if (iCell== null)
            return null;
        // A key model gets the cell key as is; an index model gets the key parsed back to a row,
        // so key "4" gives row 4.
        if (_model instanceof CATKeyTableModelCtxMenuEx)
            return ((CATKeyTableModelCtxMenuEx)_model).getContextualMenu(iCell._key, iCell._column);
        if (_model instanceof CATTableModelCtxMenuEx)
            return ((CATTableModelCtxMenuEx)_model).getContextualMenu(Integer.parseInt(iCell._key), iCell._column);
        return null;
    }

    /** The user chose iItem in the contextual menu of iCell. */
    public void _internalFireCommand(CATCellSelection iCell, String iItem) {
        // Sent straight to the table itself instead of being queued in a notification list.
        _menuNotification.set(iCell, iItem);
        sendNotification(_menuNotification);
    }

    public void _internalActivateToolbar(CATNotificationList iEvents, String iItem) {
        _toolbarNotification.setCommand(iItem);
        iEvents.add(this, _toolbarNotification);
    }

    //**** selection                  **** //
    public int getSelectionMode() {
        return _selectionMode;
    }

    /**
     * Only refreshes the selection display; the selected keys and cell are kept across a mode
     * change.
     */
    public void setSelectionMode(int iMode) {
        _selectionMode= iMode;
        sendNotification(CATPrivate._refreshSelection);
    }

    public boolean getMultipleSelection() {
        return _multipleSelection;
    }

    public void setMultipleSelection(boolean iMultiple) {
        // Turning multiple selection off leaves keys that are already selected; only
        // _internalSetSelectedKeys applies the one-key limit.
        _multipleSelection= iMultiple;
        sendNotification(CATPrivate._refreshSelection);
    }

    public String[] getSelectedKeys() {
        // Returns a copy, so changing the array does not change the selection.
        String[] keys= new String[_selectedKeys.size()];
        _selectedKeys.copyInto(keys);
        return keys;
    }

    /**
     * Program selection: no row select notification is sent, the multiple-selection limit is not
     * applied, and a null array clears the selection.
     */
    public void setSelectedKeys(String[] iKeys) {
        _selectedKeys.removeAllElements();
        if (iKeys!= null)
            for (int i= 0; i< iKeys.length; i++)
                _selectedKeys.addElement(iKeys[i]);
        sendNotification(CATPrivate._refreshSelection);
    }

    /** The selected rows of a model by indexes. */
    public int[] getSelectedRow() {
        // Parses each selected key as a row index, so keys "2" and "5" give {2, 5}; a non-numeric
        // key from a key model makes parseInt throw.
        int[] rows= new int[_selectedKeys.size()];
        for (int i= 0; i< rows.length; i++)
            rows[i]= Integer.parseInt((String)_selectedKeys.elementAt(i));
        return rows;
    }

    public int[] getAllRowSelected() {
        // A second name for getSelectedRow.
        return getSelectedRow();
    }

    public void setSelectedRow(int[] iRows) {
        // A null array is passed on as null, which clears the selection.
        String[] keys= null;
        if (iRows!= null) {
            keys= new String[iRows.length];
            for (int i= 0; i< iRows.length; i++)
                keys[i]= String.valueOf(iRows[i]);
        }
        setSelectedKeys(keys);
    }

    public CATCellSelection getSelection() {
        return _selection;
    }

    public void setSelection(CATCellSelection iCell) {
        _selection= iCell;
        sendNotification(CATPrivate._refreshSelection);
    }

    public void _internalSetSelectedKeys(CATNotificationList iEvents, String[] iKeys) {
        _selectedKeys.removeAllElements();
        // Without multiple selection only the first key is kept, so keys {"3", "7"} select only
        // "3". The row select notification is queued even when iKeys is null or the selection did
        // not change.
        if (iKeys!= null)
            for (int i= 0; i< iKeys.length && (_multipleSelection || i< 1); i++)
                _selectedKeys.addElement(iKeys[i]);
        iEvents.add(this, getRowSelectNotification());
        // Records the keys actually kept, read back through getSelectedKeys, and not the keys the
        // user sent.
        if (getRecordSupport()!= null)
            getRecordSupport().addEvent(this, "SetSelectedKeys", new Object[] { getSelectedKeys() });
    }

    /**
     * Unlike setSelection, this queues the cell select notification and sends no refresh.
     */
    public void _internalSetSelection(CATNotificationList iEvents, CATCellSelection iCell) {
        _selection= iCell;
        iEvents.add(this, getCellSelectNotification());
        if (getRecordSupport()!= null)
            getRecordSupport().addEvent(this, "SetSelection", new Object[] { iCell });
    }

    /** The key of the row a shift-click selection extends from. */
    public String _internalGetShiftID() {
        return _shiftID;
    }

    public void _internalSetShiftID(String iKey) {
        _shiftID= iKey;
    }

    //**** cells                      **** //
    /** The user edited a cell, or changed a check or radio cell. */
    public void _internalSetCell(CATNotificationList iEvents, CATCellSelection iCell, String iValue) {
        // No notification is queued for an edit, and with no model the edit is ignored. For an
        // index model, IndexModel.setCell turns the edit into a check state.
        if (_keyModel!= null)
            _keyModel.setCell(iCell._key, iCell._column, iValue);
    }

    /** The user double-clicked a cell. */
    public void _internalActivateCell(CATNotificationList iEvents, CATCellSelection iCell) {
        // The shared notification is overwritten before it is queued, so a listener must read the
        // cell while it handles this event.
        _cellAction.setSelection(iCell);
        iEvents.add(this, _cellAction);
    }

    /** The user clicked an action link cell. */
    public void _internalClickLink(CATNotificationList iEvents, CATCellSelection iCell) {
        _actionLink.setSelection(iCell);
        iEvents.add(this, _actionLink);
    }

    //**** sort and filter            **** //
    public CATColumnSort getLastSort() {
        return _lastSort;
    }

    public void _internalSort(CATNotificationList iEvents, int iColumn, boolean iAscending) {
        // Only records the request and scrolls to the top; no rows are reordered here, and
        // listeners read the column and direction through getLastSort.
        _lastSort= new CATColumnSort(iColumn, iAscending);
        _firstLine= 0;
        iEvents.add(this, getColumnSortNotification());
    }

    /** The filter text of a column, or null. */
    public String getFilter(int iColumn) {
        return (String)_filters.get(Integer.valueOf(iColumn));
    }

    public Enumeration getFilteredColumns() {
        // Enumerates the live table's keys, which are Integer column indexes.
        return _filters.keys();
    }

    /** Sets the filter of a column; returns whether it changed. */
    public boolean _internalSetFilter(CATNotificationList iEvents, int iColumn, String iFilter) {
        // An empty filter counts as no filter, so "" on an unfiltered column reports no change.
        if (iFilter!= null && iFilter.length()== 0)
            iFilter= null;
        String old= getFilter(iColumn);
        // The same value, including null to null, returns false and queues nothing.
        if (old== null ? iFilter== null : old.equals(iFilter))
            return false;
        if (iFilter== null)
            _filters.remove(Integer.valueOf(iColumn));
        else
            _filters.put(Integer.valueOf(iColumn), iFilter);
        // A real change scrolls back to the top and queues a content refresh; no rows are filtered
        // here.
        _firstLine= 0;
        iEvents.add(this, CATPrivate._refreshContent);
        return true;
    }

    /** Opens the advanced filter editor of a column, with the current filter as its document. */
    public void _internalShowAdvFilterEditor(CATNotificationList iEvents, int iColumn, String iEditor, String iFilter) {
        CATDocumentManager manager= CATDocumentManager.getDocumentManager(this);
        // Does nothing without a document manager or an editor name; a null filter is passed as an
        // empty document.
        if (manager!= null && iEditor!= null)
            manager.stack(iEditor, iFilter== null ? "" : iFilter);
    }

    //**** preferences                **** //
    public CATSetting _internalGetPrefsRepo() {
        return _prefsRepo;
    }

    public void _internalSetPrefsRepo(CATSetting iSetting) {
        _prefsRepo= iSetting;
        sendNotification(CATPrivate._refreshContent);
    }

    //**** scrolling and size         **** //
    public int getFirstLine() {
        return _firstLine;
    }

    public void setFirstLine(int iLine) {
        // Negative lines are clamped to 0, so -3 gives 0; no upper bound is applied here.
        _firstLine= Math.max(0, iLine);
        sendNotification(CATPrivate._refreshContent);
    }

    /** The number of rows shown at a time. */
    public int getHeight() {
        return _height;
    }

    public void setHeight(int iHeight) {
        _height= iHeight;
        // A size change asks for a layout refresh instead of a content one.
        sendNotification(CATPrivate._refreshLayout);
    }

    /**
     * Equals the height, 10 by default.
     */
    public int getLineGroup() {
        return _height;
    }

    /** The minimum width of the table in characters. */
    public int getMinWidth() {
        return _minWidth;
    }

    public void setMinWidth(int iWidth) {
        _minWidth= iWidth;
        sendNotification(CATPrivate._refreshLayout);
    }

}
