/*
 * Backs a subscription table in a dialog: a string grid whose column 0 is shown as a per-row alias
 * and whose other columns hold check states "1" or "0". Rows are addressed by hexadecimal keys,
 * which getKeys produces and the key-based accessors parse back. The constructor snapshots every
 * column except 0, and reset, revet and getDirty compare against or restore from that snapshot.
 * setCheck keeps column 1 checked whenever column 2 or 3 is, and each change calls refreshContent.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.util.Locale;
import java.util.Vector;

public class SubscribeJDModel extends CATKeyTableModel {

    /**
     * Tbl needs at least one row, since the table width is read from Tbl[0]; Nme is indexed by the
     * same row numbers.
     */
    public SubscribeJDModel(String Tbl[][], String Nme[]) {
        super();

        _tbl = Tbl;
        _alias = Nme;
        // The snapshot skips column 0, so _tblOrig[i][j - 1] mirrors _tbl[i][j]; a 3x4 table gives
        // a 3x3 snapshot.
        _tblOrig = new String[_tbl.length][_tbl[0].length - 1]; // 1 = Not
                                                                // include
                                                                // aliases
        _count = _tbl.length;

        for (int i = 0; i < _tbl.length; ++i) {
            for (int j = 1; j < _tbl[0].length; ++j) {
                _tblOrig[i][j - 1] = _tbl[i][j];
            }
        }

        // Four titles come from the "Subscribe" role in the session's message catalog, so
        // getColumnTitle accepts only columns 0 to 3.
        ColumnTitle = getColumnTitles("Subscribe");
    }

    /**
     * Returns column title (below image).
     */
    public String getColumnTitle(int col) {

        return ColumnTitle[col];
    }

    public void getKeys(int row, String Ids[]) {

        // Each slot receives the key of the next consecutive row, starting at row; row 10 with
        // three slots yields "a", "b", "c".
        for (int i = 0; i < Ids.length; i++) {
            Ids[i] = row2key(row + i);
        }
    }

    private String row2key(int row) {
        return Integer.toHexString(row);
    }

    private int key2row(String key) {
        return Integer.parseInt(key, 16);
    }

    /**
     * Returns number of rows.
     */
    public int getKeyCount() {
        return _count;
    }

    public String getCell(String id, int col) {
        int row = key2row(id);
        // getType reports 2 for every column above 0, so those cells display as empty text and
        // their check state shows instead; column 0 shows the alias rather than the table value.
        if (getType(row, col) == 2) {
            return "";
        }
        if (col == 0) {
            return _alias[row];
        }
        return _tbl[row][col];
    }

    public String getValue(int row, int col) {
        return _tbl[row][col];
    }

    public boolean getCheck(String id, int col) {
        return getCheck(key2row(id), col);
    }

    public boolean getCheck(int row, int col) {
        boolean result = false;

        // Only the exact string "1" counts as checked; "0", "-99" or anything else reads as false.
        if (_tbl[row][col].equals("1")) {
            result = true;
        }

        return result;
    }

    public void setCheck(String id, int col, boolean value) {
        setCheck(key2row(id), col, value);
    }

    /**
     * Code to affect the user action in checking a object <BR>
     * 
     * @param value
     *            true - 1; false - 0;
     * @param col
     *            0 _alias; 1 _toSub; 2 _toWorkspace; 3 _fromScratch;
     */
    public void setCheck(int row, int col, boolean value) {

        // When the cell is marked "-99" (not subscribable), clear columns 1 to 3
        if (_tbl[row][col].equals("-99")) {
            _tbl[row][1] = "0";
            _tbl[row][2] = "0";
            _tbl[row][3] = "0";

            // When col is 1 to 3, the recursive call finds the cell already cleared to "0" and
            // applies value; the outer call then applies value again below.
            setCheck(row, col, value); // and recall this method
        }

        if (value) {
            _tbl[row][col] = "1";
            // Checking column 2 or 3 also checks column 1; a row holding "0","0","0" in columns 1
            // to 3 becomes "1","0","1" when column 3 is checked.
            if (col > 1) {
                _tbl[row][1] = "1";
            }
        } else {
            _tbl[row][col] = "0";
            // Unchecking column 1 also clears columns 2 and 3, so neither stays checked without
            // it.
            if (col == 1) {
                _tbl[row][3] = _tbl[row][2] = "0";
            }
        }

        refreshContent();
    }

    /**
     * Returns whether the cell at given key, col is set to "1".
     */
    public boolean getState(String id, int col) {
        int row = key2row(id);
        if (_tbl[row][col].equals("1")) {
            return true;
        }
        return false;
    }

    /**
     * Returns number of columns.
     */
    public int getColumnCount() {
        // Counts the width of row 0, including column 0.
        return _tbl[0].length;
    }

    /**
     * Returns image name at given row, col.
     */
    public String getImage(int row, int col) {
        return "File.gif";
    }

    public String getLink(int row, int col) {
        return "car.cgr";
    }

    /**
     * Returns number of rows.
     */
    public int getRowCount() {
        return _tbl.length;
    }

    /**
     * 
     * @param id
     *            row key (hexadecimal row number).
     * @param col
     *            column number [0..]
     * @return type 2 for columns after the first, 0 for the first column
     */
    public int getType(String id, int col) {
        return getType(key2row(id), col);
    }

    public int getType(int row, int col) {
        if (col > 0)
            return 2;

        return 0;
    }

    public int getLevel(int row, int col) {
        return 0;
    }

    public void setRowCount(int count) {
        // Only the value reported by getKeyCount changes, and getRowCount still reports the table
        // length; an unchanged count skips the refresh.
        if (_count != count) {
            _count = count;
            refreshContent();
        }
    }

    public void setEnable(int row, int col, boolean enable) {
    }

    public boolean getEnable(int row, int col) {
        return true;
    }

    public static String[] getColumnTitles(String role) {

        // message catalog for the current session and language
        CATMessageCatalog catalog = new CATMessageCatalog(CATSession.getCurrentSession().getEnv(), Locale.getDefault().getLanguage());

        String[] returnStrings = new String[4];

        returnStrings[0] = catalog.get(role, "Table.Column1");
        returnStrings[1] = catalog.get(role, "Table.Column2");
        returnStrings[2] = catalog.get(role, "Table.Column3");
        returnStrings[3] = catalog.get(role, "Table.Column4");

        return returnStrings;
    }

    public void reset() {

        // Sets columns 1 onward to "0" but leaves the snapshot untouched, so getDirty afterwards
        // lists each row that held any value other than "0".
        for (int i = 0; i < _tblOrig.length; i++) {
            for (int j = 0; j < _tblOrig[0].length; j++) {
                _tbl[i][j + 1] = "0";
            }
        }

        refreshContent();
    }

    public void revet() {

        // Copies the snapshot back into columns 1 onward; super.reset() then runs the parent's
        // reset, not the clearing reset above.
        for (int i = 0; i < _tblOrig.length; i++) {
            for (int j = 0; j < _tblOrig[0].length; j++) {
                _tbl[i][j + 1] = _tblOrig[i][j];
            }
        }

        super.reset();

        refreshContent();
    }

    public Vector getDirty() {
        Vector dirty = new Vector();
        boolean flag;

        for (int i = 0; i < _tbl.length; i++) {
            flag = false;

            // Check to see if any of the columns are different.
            for (int j = 0; j < _tblOrig[i].length; j++) {
                // A row counts as dirty at the first column that differs from the snapshot. The
                // live row array, column 0 included, is added, so later edits through setCheck
                // also appear in the returned vector.
                if (!(_tbl[i][j + 1]).equals(_tblOrig[i][j])) {
                    flag = true;
                    break;
                }
            }

            // Add row to flag vector if true
            if (flag) {
                dirty.addElement(_tbl[i]);
                WSTraceMgr.println("Dirty - [" + i + "] = " + _tbl[i][0]);
            }
        }

        return dirty;
    }

    /**
     * Live cell values; getCell never shows column 0, but getValue and the rows returned by
     * getDirty still include it.
     */
    protected String _tbl[][];
    protected String _alias[];
    protected String _tblOrig[][];
    protected String ColumnTitle[];
    /**
     * Starts at the table length, is reported by getKeyCount, and changes only through
     * setRowCount.
     */
    private int _count = 0;
}
