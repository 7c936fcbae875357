/*
 * Describes table content to the rendering side. A table asks for the row count, fetches the keys
 * of a range of rows, then queries each (key, column) cell for its text, type bits and optional
 * extras, each of which has an overridable default here. Column behavior and preferences come from
 * the same model. The lifecycle calls start, activate before each rendering and stop bracket the
 * model's use in a session. When the data change, the model sends a refresh notification on
 * itself, and the tables showing it read it again.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSession;

/**
 * The content of a table given by row keys: the model tells how many rows there are, the keys
 * of a range of rows and the content of the cell (key, column). The cell type is a set of bits:
 * IMAGE, CHECK, LINK (external hyperlink), RADIO, EDITABLE, ACTION_LINK (hyperlink handled by
 * the table); TEXT is none of them. A model sends the refresh content notification when its
 * content changes.
 */
public abstract class CATKeyTableModel extends CATDialog {

    /**
     * Type values are bit flags that are or-ed together, so an editable check cell is
     * CHECK|EDITABLE, which is 0x12; TEXT, 0, means no flag is set.
     */
    public static final int TEXT= 0;
    public static final int IMAGE= 1;
    public static final int CHECK= 2;
    public static final int LINK= 4;
    public static final int RADIO= 8;
    public static final int EDITABLE= 0x10;
    public static final int ACTION_LINK= 0x40;

    /** Cell truncate policies; DEFAULT uses the table preferences. */
    public static final int TRUNCATE_DEFAULT= 5;

    public CATKeyTableModel() {
        super();
    }

    //**** content                    **** //
    public abstract int getColumnCount();

    public abstract int getKeyCount();

    /** Fills ioKeys with the keys of the rows from iFirst on. */
    public abstract void getKeys(int iFirst, String[] ioKeys);

    /**
     * Cells are addressed by row key rather than by position, so the answer depends only on the
     * key and the column.
     */
    public abstract String getCell(String iKey, int iColumn);

    public String getColumnTitle(int iColumn) {
        return "";
    }

    /**
     * By default every cell is plain text; override to return a combination of the flag bits
     * above.
     */
    public int getType(String iKey, int iColumn) {
        return TEXT;
    }

    /** The text level of a cell (0 plain, 1 and more for headings). */
    public int getLevel(String iKey, int iColumn) {
        return 0;
    }

    /**
     * The default false leaves check and radio cells unchecked.
     */
    public boolean getState(String iKey, int iColumn) {
        return false;
    }

    /** The third state of a check cell: 0 none, 1 partially checked. */
    public int get3State(String iKey, int iColumn) {
        return 0;
    }

    /**
     * Cells are enabled unless a model overrides this.
     */
    public boolean getEnable(String iKey, int iColumn) {
        return true;
    }

    public String getImage(String iKey, int iColumn) {
        return null;
    }

    public String getTooltip(String iKey, int iColumn) {
        return null;
    }

    public String getLink(String iKey, int iColumn) {
        return null;
    }

    /** Where an external hyperlink opens: 0 in a new window, 1 in the named frame. */
    public int getLinkTarget(String iKey, int iColumn) {
        return 0;
    }

    public String getLinkTargetFrame(String iKey, int iColumn) {
        // "_blank" is the HTML frame name for a new window, so the default named frame opens the
        // same way as target 0.
        return "_blank";
    }

    /** Called when the user edits a cell or changes a check or radio cell. */
    public void setCell(String iKey, int iColumn, String iValue) {
    }

    //**** columns                    **** //
    public boolean isColumnSortable(int iColumn) {
        // Columns are neither sortable nor filterable by default, so a model must override these
        // to allow sorting or filtering.
        return false;
    }

    public boolean isColumnFilterable(int iColumn) {
        return false;
    }

    /** The name of the dialog editing an advanced filter on the column, or null. */
    public String getAdvancedFilterEditor(int iColumn) {
        return null;
    }

    /** 0 left, 1 center, 2 right. */
    public int getColumnAlignment(int iColumn) {
        return 0;
    }

    /** The width of the column in characters, 0 for automatic. */
    public int getColumnWidth(int iColumn) {
        return 0;
    }

    public int getCellTruncatePolicy(CATTable iTable) {
        // Returning TRUNCATE_DEFAULT leaves the choice to the table preferences.
        return TRUNCATE_DEFAULT;
    }

    /** The settings repository keeping the column preferences of the table, or null. */
    public String getTablePrefsRepository(CATTable iTable) {
        return null;
    }

    public void setPreferencePrefix(String iPrefix) {
    }

    public boolean isListExportable() {
        // Lists cannot be exported unless a subclass returns true.
        return false;
    }

    /** Told which columns are displayed, in their order, before each rendering. */
    public void giveDisplayedColumns(CATTable iTable, int[] iColumns) {
    }

    /** Called before the table is rendered, in the session the rendering is for. */
    public void activate(CATSession iSession) {
    }

    /** The model starts serving the tables of the session; the base model has nothing to prepare. */
    public void start(CATSession iSession) {
    }

    /** The model stops serving the tables of the session; the base model holds nothing to release. */
    public void stop(CATSession iSession) {
    }

    /** Forgets what the model has read, so that it is read again; the base model holds nothing. */
    public void reset() {
    }

    //**** changes                    **** //
    /** Tells the tables showing this model that its content changed. */
    public void fireContentChanged() {
        // Sends the shared refresh content notification on this model; notifications compare by
        // class and name, so a callback registered for it on the model catches every such change.
        sendNotification(CATPrivate._refreshContent);
    }

    /** The content changed: the tables showing this model read it again. */
    public void refreshContent() {
        // Delegates to fireContentChanged, so a subclass that overrides fireContentChanged changes
        // what both calls do.
        fireContentChanged();
    }

}
