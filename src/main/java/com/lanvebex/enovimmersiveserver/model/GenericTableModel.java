package com.lanvebex.enovimmersiveserver.model;

import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.util.Locale;

/**
 * Model class providing data for immersive client side presentation of tables, based on CATKeyTableModel.
 * Generic version which writes the string[][] as passed in; column titles come from the message catalog,
 * falling back to the passed-in titles.
 *
 */
public class GenericTableModel extends CATKeyTableModel
{
	private String[][] _tableData;
	private String[] _aColName;
	private final static String TraceName = "PubSub";


	/**
	 * Constructor for GenericTableModel.
	 * 
	 * @param tableContent
	 *            data in string-array
	 * @param aColName
	 *            column title(s)
	 */
	public GenericTableModel(String[][] tableContent, String[] aColName) {
		_tableData = tableContent;

		// Titles always come from the "Subscribe" page, whatever table is shown.
		_aColName = getColumnTitles("Subscribe");
		if (_aColName == null || (aColName != null && aColName.length != _aColName.length))
		{
			_aColName = aColName;
			WSTraceMgr.println("Warning! NO Conversion taking place for Attributes table");
		}

	}

	/**
	 * Provide column title from the message catalog.
	 * 
	 * @return the column titles
	 */
	private static String[] getColumnTitles(String pagename)
	{

		CATSession session = CATSession.getCurrentSession();
		CATMessageCatalog cmc = new CATMessageCatalog(session.getEnv(),
				Locale.getDefault().getLanguage());

		// The catalog gives one title for one column, so the result always has length 1; the
		// constructor falls back to the passed-in titles when their count differs.
		int numCol = 1;
		String[] aColName = new String[numCol];
		aColName[0] = cmc.get(pagename, "AttributeList.Columns");

		return aColName;
	}

	// METHODS OF CATKEYTABLEMODEL:
	public int getColumnCount()
	{
		return _aColName.length;
	}

	public String getColumnTitle(int col)
	{
		return _aColName[col];
	}

	public int getType(String key, int col)
	{
		//no special types used.
		return 0;
	}

	public void getKeys(int first_key, String[] keys)
	{
		int keysLength = keys.length;
		int nbLines = _tableData.length;
		// The number of keys filled is capped by both the buffer and the rows left after
		// first_key; with 10 rows, first_key 8 and a 5-slot buffer, 2 keys ("8", "9") are written
		// and the rest of the buffer is left untouched.
		int size = Math.min(keysLength, nbLines - first_key);

		for (int i = 0; i < size; i++)
		{
			// A key is the row index as a decimal string, which getCell parses back to an index.
			keys[i] = String.valueOf(i + first_key);
		}
	}

	public int getKeyCount()
	{
		return _tableData.length;
	}

	public boolean getEnable(String key, int col)
	{
		return true;
	}

	public String getCell(String key, int col)
	{
		// The key must be a row index produced by getKeys, and col must be within the row;
		// otherwise parsing or indexing throws.
		return _tableData[Integer.parseInt(key)][col];
	}
}
