package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;

import java.util.Locale;
import java.util.Vector;

/**
 * Table model over the rows made by PublishController: four fixed columns followed by one column
 * per attribute title.
 */
public class PublishJDModel extends CATKeyTableModel {
	protected String[][] _tbl;

	protected String ColumnTitle[];
	private String extColumnTitle[];

	public PublishJDModel(String[][] tbl, Vector attributeTitles) {
		_tbl = tbl;
        // Needs a current session at construction time to load the localized titles.
        CATMessageCatalog msgCatalog = new CATMessageCatalog(CATSession.getCurrentSession().getEnv(), Locale.getDefault().getLanguage());

        ColumnTitle = new String[4];
        ColumnTitle[0] = msgCatalog.get("Publish", "Table.Column1");
        ColumnTitle[1] = msgCatalog.get("Publish", "Table.Column2");
        ColumnTitle[2] = msgCatalog.get("Publish", "Table.Column3");
        ColumnTitle[3] = msgCatalog.get("Publish", "Table.Column4");

        // Titles are copied here, so titles added to the vector later are not seen by
        // getColumnTitle.
        extColumnTitle = new String[attributeTitles.size()];

		for (int index=0; index < attributeTitles.size(); index++)
			extColumnTitle[index] = "" + attributeTitles.elementAt(index);

	}

	/**
	 * Returns the cell content.
	 */
	public String getCell(int row, int col) {
		return _tbl[row][col];
	}

	/**
	 * Returns a boolean indicating if the corresponding cell should be checked
	 */
	public boolean getCheck(int row, int col) {
		return true;
	}

	/**
	 * Sets a boolean indicating if the corresponding cell is selected.
	 */
	public void setCheck(int row, int col, boolean bool) {
	}

	/**
	 * Returns the column count
	 */
	public int getColumnCount() {
		// Column count comes from row 0; an empty table has zero columns.
		return _tbl.length == 0 ? 0 : _tbl[0].length;
	}

	/**
	 * Returns the title for the column number col.
	 */
	public String getColumnTitle(int col) {
        // Columns from 4 onward are attribute titles; a column past 4 plus the title count throws
        // an index error.
        if (col < ColumnTitle.length)
			return ColumnTitle[col];
		else
			return extColumnTitle[col-ColumnTitle.length];
	}

	/**
	 * Returns the icon for cell(row, col).
	 * @param row The row number.
	 * @param col The column number.
	 * @return The image specifier. It can be a pathname, a url, or an alias
	 */
	public String getImage(int row, int col) {
		return "File.gif";
	}

	/**
	 * Returns the linked file for cell(row, col).
	 * @param row The row number.
	 * @param col The column number.
	 * @return The File specifier. It can be a pathname, a url, or an alias
	 */
	public String getLink(int row, int col) {
		return "car.cgr";
	}

	/**
	 * Returns the total row count
	 */
	public int getRowCount() {
		return _tbl.length;
	}

	/**
	 * Returns the data type : BOOLEAN, STRING, CGR, HTML, IMAGE, LIST
	 * inherited, NUMBER, BASIC, USERTITLE.
	 */
	public int getType(int row, int col) {
		return 0;
	}

	/**
	 * Returns cell(row, col) the hierarchy level
	 */
	public int getLevel(int row, int col) {
		return 0;
	}

	/**
	 * Sets the row count for this model.
	 */
	public void setRowCount(int count) {
		// Only refreshes when the count changes; the stored count is not used by getRowCount,
		// which reads the table length.
		if (_count != count) {
			_count = count;
			refreshContent();
		}
	}

	/**
	 * Sets a boolean indicating if the corresponding cell is enabled.
	 */
	public void setEnable(int row, int col, boolean bool) {
	}

	/**
	 * Returns a boolean indicating if the corresponding cell is enable.
	 */
	public boolean getEnable(int row, int col) {
		return true;
	}

	// ********************************************************************************
	// *********** this part is specific to a CATKeyTable *******
	// ********************************************************************************

	/**
	 * Returns the key count
	 */
	public int getKeyCount() {
		return 0;
	}

	/**
	 * Assigns a unique key (String) for each row (unique for the whole table).
	 * @param keys The Key specifier. The array is allocated by the caller.
	 */
	public void getKeys(int row, String keys[]) {

	}

	/**
	 * Returns the cell content.
	 */
	public String getCell(String key, int col) {
        return "";
	}

	private int _count = 0;

	public void setColumnTitles(Vector titles) {
	}
}
