/*
 * Reads and writes dialog preferences through a CATSetting, falling back to a default when the
 * setting is null or a read fails. Every write goes through set, which records the repository it
 * touched for that setting. save then writes out just those repositories. Table preferences use
 * keys built from the table path, in the model's repository or, when the model names none, in
 * CATJDialog. Column order is kept as one comma-separated list of column indexes.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSetting;

import java.util.Hashtable;
import java.util.Vector;
import java.util.WeakHashMap;

/**
 * The user preferences of the dialogs, kept in the settings: in the repository "CATJDialog",
 * how toolbars are shown (ToolbarDisplay, TableToolbarDisplay: TOOLBAR_ICON_AND_TEXT,
 * TOOLBAR_ICON or TOOLBAR_TEXT) and how table cells are cut (CellTruncate); and per table, in
 * the repository its model names (getTablePrefsRepository), under keys starting with the path
 * of the table: the columns shown, their order and widths (in characters, 0 for free), and the
 * number of rows. A table whose model names no repository cannot be customized.
 */
public class CATJDialogPrefs {

    public static final int TOOLBAR_ICON_AND_TEXT= 0;
    public static final int TOOLBAR_ICON= 1;
    public static final int TOOLBAR_TEXT= 2;

    private static final String REPOSITORY= "CATJDialog";
    /**
     * Rows shown when the table sets no height and the user saved none.
     */
    private static final int DEFAULT_ROWS= 10;

    /** setting -> repositories changed since the last save */
    private static WeakHashMap _changed= new WeakHashMap();

    //**** global                     **** //
    private static int getInt(CATSetting iSetting, String iRepo, String iKey, int iDefault) {
        // A null setting, or any exception while reading, yields the default, so reading
        // preferences never throws out of here.
        if (iSetting== null)
            return iDefault;
        try {
            return iSetting.getInt(iRepo, iKey, iDefault);
        } catch (Exception e) {
            return iDefault;
        }
    }

    private static String getString(CATSetting iSetting, String iRepo, String iKey) {
        if (iSetting== null)
            return null;
        try {
            // Null is passed as the default, so an absent key gives null.
            return iSetting.getString(iRepo, iKey, null);
        } catch (Exception e) {
            return null;
        }
    }

    private static void set(CATSetting iSetting, String iRepo, String iKey, String iValue) {
        if (iSetting== null)
            return;
        try {
            // A null value deletes the key, which makes readers fall back to their default.
            if (iValue== null)
                iSetting.delete(iRepo, iKey);
            else
                iSetting.setString(iRepo, iKey, iValue);
        } catch (Exception e) {
            // A failed write is only reported on standard error and is not recorded, so save will
            // not write that repository because of it.
            System.err.println("CATJDialogPrefs: cannot write "+ iRepo+ "/"+ iKey+ ": "+ e);
            return;
        }
        // Recording repositories per setting lets save write only what changed, and the lock
        // guards the shared static map across threads.
        synchronized (_changed) {
            Vector repos= (Vector)_changed.get(iSetting);
            if (repos== null)
                _changed.put(iSetting, repos= new Vector());
            // Each repository is listed once, however many of its keys change.
            if (!repos.contains(iRepo))
                repos.addElement(iRepo);
        }
    }

    public static int getToolbarDisplayPolicy(CATSetting iSetting) {
        // An unset value means icon and text.
        return getInt(iSetting, REPOSITORY, "ToolbarDisplay", TOOLBAR_ICON_AND_TEXT);
    }

    public static int getTableToolbarDisplayPolicy(CATSetting iSetting) {
        return getInt(iSetting, REPOSITORY, "TableToolbarDisplay", TOOLBAR_ICON_AND_TEXT);
    }

    public static int getCellTruncatePolicy(CATSetting iSetting) {
        return getInt(iSetting, REPOSITORY, "CellTruncate", 0);
    }

    /** Ends the changes made through the setting. */
    public static void save(CATSetting iSetting) {
        if (iSetting== null)
            return;
        Vector repos;
        synchronized (_changed) {
            // The entry is removed before saving, so a repository whose save fails is not tried
            // again by a later save unless it is written again.
            repos= (Vector)_changed.remove(iSetting);
        }
        // Each repository is saved on its own, so one failure is reported and the rest are still
        // saved.
        for (int i= 0; repos!= null && i< repos.size(); i++) {
            try {
                iSetting.saveRepo((String)repos.elementAt(i));
            } catch (Exception e) {
                System.err.println("CATJDialogPrefs: cannot save "+ repos.elementAt(i)+ ": "+ e);
            }
        }
    }

    //**** tables                     **** //
    private static String repo(CATTable iTable, CATKeyTableModel iModel) {
        String repo= iModel== null ? null : iModel.getTablePrefsRepository(iTable);
        // Without a model, or with a model that names no repository, CATJDialog is used, so reads
        // and writes still work even though isCustomizable is false.
        return repo== null ? REPOSITORY : repo;
    }

    private static String key(CATTable iTable, String iItem) {
        // For example, a table at path "main.orders" stores its row count under
        // "main.orders.NbRows".
        return iTable.getPath()+ "."+ iItem;
    }

    public static boolean isCustomizable(CATTable iTable, CATKeyTableModel iModel) {
        // A table is customizable only when the model itself names a repository; the CATJDialog
        // fallback does not count.
        return iModel!= null && iModel.getTablePrefsRepository(iTable)!= null;
    }

    public static boolean isExportable(CATTable iTable, CATKeyTableModel iModel) {
        return iModel!= null && iModel.isListExportable();
    }

    public static int getMinimumHeight(CATSetting iSetting, CATTable iTable, CATKeyTableModel iModel) {
        // The default is the table's own height in rows when it is positive, otherwise 10, and a
        // saved NbRows value overrides both.
        int rows= iTable.getHeight()> 0 ? iTable.getHeight() : DEFAULT_ROWS;
        return getInt(iSetting, repo(iTable, iModel), key(iTable, "NbRows"), rows);
    }

    public static void setMinimumHeight(CATSetting iSetting, CATTable iTable, CATKeyTableModel iModel, int iRows) {
        set(iSetting, repo(iTable, iModel), key(iTable, "NbRows"), String.valueOf(iRows));
    }

    /** Every column, in the order the user chose. */
    public static int[] getAllColsOrder(CATSetting iSetting, CATTable iTable, CATKeyTableModel iModel) {
        // iModel must not be null here, because the column count comes from it.
        int count= iModel.getColumnCount();
        Vector order= new Vector();
        String saved= getString(iSetting, repo(iTable, iModel), key(iTable, "ColsOrder"));
        if (saved!= null) {
            // Entries that are not numbers, are out of range or repeat are dropped. For example,
            // with 4 columns, "2, x,0,2,7" keeps 2 and 0.
            String[] parts= saved.split(",");
            for (int i= 0; i< parts.length; i++) {
                try {
                    Integer col= Integer.valueOf(parts[i].trim());
                    if (col.intValue()>= 0 && col.intValue()< count && !order.contains(col))
                        order.addElement(col);
                } catch (NumberFormatException e) {
                }
            }
        }
        // Columns missing from the saved list are appended in index order, so the example above
        // becomes 2,0,1,3 and every column appears exactly once.
        for (int i= 0; i< count; i++)
            if (!order.contains(Integer.valueOf(i)))
                order.addElement(Integer.valueOf(i));
        int[] result= new int[order.size()];
        for (int i= 0; i< result.length; i++)
            result[i]= ((Integer)order.elementAt(i)).intValue();
        return result;
    }

    /** The columns shown, in the order the user chose. */
    public static int[] getDisplayedColsOrder(CATSetting iSetting, CATTable iTable, CATKeyTableModel iModel) {
        int[] all= getAllColsOrder(iSetting, iTable, iModel);
        Vector shown= new Vector();
        // Keeps the user's order and drops hidden columns.
        for (int i= 0; i< all.length; i++)
            if (isDisplayedCol(iSetting, iTable, iModel, all[i]))
                shown.addElement(Integer.valueOf(all[i]));
        int[] result= new int[shown.size()];
        for (int i= 0; i< result.length; i++)
            result[i]= ((Integer)shown.elementAt(i)).intValue();
        return result;
    }

    /** Moves a column one place to the left (iLeft) or to the right. */
    public static void shiftCol(CATSetting iSetting, CATTable iTable, CATKeyTableModel iModel, int iColumn, boolean iLeft) {
        int[] order= getAllColsOrder(iSetting, iTable, iModel);
        for (int i= 0; i< order.length; i++) {
            if (order[i]!= iColumn)
                continue;
            int j= iLeft ? i- 1 : i+ 1;
            // Moving past either end changes nothing and writes nothing.
            if (j< 0 || j>= order.length)
                return;
            // Swaps the column with its neighbour. For example, order 2,0,1,3 with column 0 moved
            // left becomes 0,2,1,3.
            order[i]= order[j];
            order[j]= iColumn;
            break;
        }
        // The whole order is written back, including columns never moved. An unknown column leaves
        // the order as it was, but it is still written.
        StringBuffer s= new StringBuffer();
        for (int i= 0; i< order.length; i++)
            s.append(i> 0 ? "," : "").append(order[i]);
        set(iSetting, repo(iTable, iModel), key(iTable, "ColsOrder"), s.toString());
    }

    public static boolean isDisplayedCol(CATSetting iSetting, CATTable iTable, CATKeyTableModel iModel, int iColumn) {
        // Only the exact value "false" hides a column; an absent key or any other value shows it.
        return !"false".equals(getString(iSetting, repo(iTable, iModel), key(iTable, "ColDisplayed."+ iColumn)));
    }

    public static void setDisplayedCol(CATSetting iSetting, CATTable iTable, CATKeyTableModel iModel, int iColumn, boolean iDisplayed) {
        set(iSetting, repo(iTable, iModel), key(iTable, "ColDisplayed."+ iColumn), String.valueOf(iDisplayed));
    }

    /** The width of a column in characters, 0 for a free width; the model's when the user set none. */
    public static int getColWidth(CATSetting iSetting, CATTable iTable, CATKeyTableModel iModel, int iColumn) {
        // The model's width is the default, so an unset width follows the model.
        return getInt(iSetting, repo(iTable, iModel), key(iTable, "ColWidth."+ iColumn), iModel.getColumnWidth(iColumn));
    }

    public static void setColWidth(CATSetting iSetting, CATTable iTable, CATKeyTableModel iModel, int iColumn, int iWidth) {
        set(iSetting, repo(iTable, iModel), key(iTable, "ColWidth."+ iColumn), String.valueOf(iWidth));
    }

    /** Forgets what the user chose for the table. */
    public static void resetTablePrefs(CATSetting iSetting, CATTable iTable, CATKeyTableModel iModel) {
        // Reset deletes keys in the repository the table resolves to now.
        String repo= repo(iTable, iModel);
        set(iSetting, repo, key(iTable, "NbRows"), null);
        set(iSetting, repo, key(iTable, "ColsOrder"), null);
        // Clears the display and width keys for each column index the model has now.
        for (int i= 0; i< iModel.getColumnCount(); i++) {
            set(iSetting, repo, key(iTable, "ColDisplayed."+ i), null);
            set(iSetting, repo, key(iTable, "ColWidth."+ i), null);
        }
    }

}
