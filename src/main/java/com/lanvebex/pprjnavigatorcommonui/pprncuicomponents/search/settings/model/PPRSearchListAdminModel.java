/*
 * Table model behind the search-list admin table. It holds the queries as a Vector of
 * PPRSettingQuery objects whose positions serve as the row keys ("0", "1", ...), so keys shift
 * after every add, delete or swap, and refreshContent redraws the table. Lists are loaded from and
 * saved to a CATSetting under "QueryListSettings", or taken from adapter defaults, and
 * saveToFavorites mirrors them into the admin "Search" bookmark folder. Adapter and widget choices
 * come from the session's register manager and are limited to SimpleSearch and AdvancedSearch. An
 * inner context-menu model offers MoveUp and MoveDown for a single clicked row.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.settings.model;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.lanvebex.PPRNBbase.utils.PPRNLSStringServices;
import com.lanvebex.PPRNBregistry.services.adapter.PPRAdapterServices;
import com.lanvebex.PPRNBregistry.services.persistency.query.PPRPersistencyBookmarkManager;
import com.lanvebex.PPRNBregistry.services.persistency.query.PPRPersistencyQueryServer;
import com.lanvebex.PPRNBregistry.services.query.PPRSettingQuery;
import com.lanvebex.PPRNBregistry.services.query.PPRSettingQueryGroup;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjdialog.CATKeyTableModelCtxMenuEx;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATMenuModelDisabledEx;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

/**
 * TableModel.
*/

public class PPRSearchListAdminModel
	extends CATKeyTableModel
	implements CATKeyTableModelCtxMenuEx
{
	/** Monitor for tracing */
	private static CATIMonitor _trace = CATMonitorManager.get("PPRNCUIAccess");

	/**
	 * Supplies the session, the selected keys and NLS texts, and is the table this model
	 * refreshes.
	 */
	private CATTable _table = null;
	/**
	 * Ordered queries. Index i is shown as row key String.valueOf(i). It stays null until a load
	 * method runs, and the accessors do not guard against null.
	 */
	private Vector _queries = null;
	/**
	 * A single instance is reused for every context menu and reconfigured on each request.
	 */
	private PPRSearchListAdminMenuModel _menuModel = null;

	public PPRSearchListAdminModel(CATTable iTable)
	{
		_table = iTable;
		_menuModel = new PPRSearchListAdminMenuModel();
	}

	public PPRNLSStringArrayIF getAdapterList()
	{
		// Requests adapters that support the SimpleSearch or AdvancedSearch access widgets,
		// passing a second list of access widget names to the register manager.
		PPRNLSStringArrayIF adapters = WSRegisterManager.getRegisterManager(_table.getSession())
				.getAdaptersSupportingAccessWidgets(_table.getSession(), new String[]{"SimpleSearch", "AdvancedSearch"}, new String[]{"QuickSearch", "Properties", "Create"});
		if ( _trace.isTracing(1) )
		{
			StringBuffer sb = new StringBuffer("");
			PPRNLSStringServices.dumpNLSStrings(_table.getSession(), sb, adapters, true);
			_trace.traceText("PPRSearchListAdminModel.getAdapterList adapters="+sb.toString());
		}
		return adapters;
	}
	
	public PPRNLSStringArrayIF getSupportedAccessWidgets(String iAdapterName)
	{
		String[] accessWidgets = WSRegisterManager.getRegisterManager(_table.getSession())
				.getSupportedAccessWidgets(_table.getSession(), iAdapterName);
		
		// Parallel vectors: entry i of widgetLabels is the NLS label for the widget name at entry
		// i of widgets.
		Vector widgets = new Vector();
		Vector widgetLabels = new Vector();
		if ( accessWidgets != null )
		{
			// A null result from the register manager gives an empty array rather than null.
			for (int i=0 ; i<accessWidgets.length ; i++)
			{
				// only search widgets are handled by admin
				if ( "SimpleSearch".equals(accessWidgets[i]) ||
					 "AdvancedSearch".equals(accessWidgets[i]) )
				{
					widgets.addElement(accessWidgets[i]);
					widgetLabels.addElement(PPRSettingQueryGroup.getQueryDefaultWidgetNlsName(_table.getSession(), accessWidgets[i]));
				}
			}
		}
		// For example, with an adapter reporting {"Properties", "SimpleSearch"}, only SimpleSearch
		// is kept, along with its label.
		return new PPRNLSStringArray(widgets,widgetLabels);
	}

	public void loadDefaultSettings()
		throws CATPPRAccessError
	{
		if ( _trace.isTracing(1) ) _trace.traceText("PPRSearchListAdminModel.loadDefaultSettings");
		// Empties the current list before it is replaced.
		if ( _queries != null)
			_queries.removeAllElements();
		PPRSettingQueryGroup queryGroup = PPRSettingQueryGroup.getDefaultSettingsFromXmlAdapter(_table.getSession());
		
		// With no default group, the table shows an empty list.
		if (queryGroup == null ) // No default setting
			_queries = new Vector();
		else
			_queries = queryGroup.getQueries();
		refreshContent();
	}
	
	public boolean loadSettings(CATSetting iRoot, boolean backup)
		throws CATPPRAccessError
	{
		boolean found = false;
		// The backup flag is passed through unchanged. The controller passes false.
		PPRSettingQueryGroup queryGroup = PPRSettingQueryGroup.loadQueryGroup(_table.getSession(), iRoot, "QueryListSettings", backup);
		
		// A missing group still leaves an empty list, so the table methods can run, but the method
		// returns false.
		if ( queryGroup == null ) // No setting
			_queries = new Vector();
		else
		{
			found = true;
			_queries = queryGroup.getQueries();
		}
		return found;
	}	
	
	public void saveSettings(CATSetting iRoot)
		throws CATPPRAccessError
	{
		// Writes the whole list, in its current order, under "QueryListSettings". The false flag
		// is passed to saveQueryGroup.
		PPRSettingQueryGroup.saveQueryGroup(_table.getSession(), _queries, iRoot, "QueryListSettings", false);
	}

	public void saveToFavorites()
		throws CATPPRAccessError
	{
		// When the persistency server or its bookmark manager is unavailable, nothing is done and
		// no error is raised.
		PPRPersistencyQueryServer persistencyServer = (PPRPersistencyQueryServer)CATServerManager.getServer(_table.getSession().getEnv(), "CATPPRPersistencyQuery");
		if ( persistencyServer != null )
		{
			PPRPersistencyBookmarkManager bookmarkManager = persistencyServer.getPersistencyBookmarkManager();
			if ( bookmarkManager != null )
			{
				// delete existing bookmarks in admin folder
				bookmarkManager.deleteAdminFolderContent(_table.getSession(), "Search");
				// Create Bookmarks in admin folder
				PPRSettingQuery query = null;
				// The admin "Search" folder has already been emptied, so it ends up with one
				// bookmark per query, in list order, named by the query's tag.
				for (Enumeration qEnum = _queries.elements() ; qEnum.hasMoreElements(); )
				{
					query = (PPRSettingQuery)qEnum.nextElement();
					bookmarkManager.createBookmarkInAdminFolder(_table.getSession(), query.getPortalUid(), query.getTag(), "Search");
				}
			}
		}
	}	
	private PPRSettingQuery buildSettingQuery(String[] iValues)
	{
		PPRSettingQuery query = new PPRSettingQuery();
		
		// The order follows the controller's getValues: 0 is the tag, 1 the adapter, 2 the widget.
		query.setTag(iValues[0]);
		query.setAdapter(iValues[1]);
		query.setWidget(iValues[2]);
		
		return query;
	}
	/**
	   * @return The PPRSettingQuery for a given key.
	   */
	public PPRSettingQuery getSettingQueryAt(String iKey)
	{
		// The key is the decimal row index. For example, "2" gives the third query.
		return (PPRSettingQuery)_queries.elementAt(Integer.parseInt(iKey));
	}

	/**
	   * @return The PPRSettingQuery for a given index.
	   */
	private PPRSettingQuery getSettingQueryAt(int index)
	{
		return (PPRSettingQuery)_queries.elementAt(index);
	}

    /**
      * Add a row.
     */
	public void addRow(String[] iValues)
	{
		PPRSettingQuery query = buildSettingQuery(iValues);
		_queries.addElement(query);
		refreshContent();
	}

    /**
      * Update a row.
     */
	public void updateRow(String[] iValues, String iKey)
	{
		PPRSettingQuery query = buildSettingQuery(iValues);
		// Replaces the query at that position in place, so the other rows keep their keys.
		_queries.setElementAt(query,Integer.parseInt(iKey));
		refreshContent();
	}

	/**
	 * @return The index of the single selected query, or -1.
	 */
	 private int getNumSelectedQuery()
	 {
	 	int numQuery = -1;
	 	String[] keys = _table.getSelectedKeys();
		if ( keys != null && keys.length == 1 )
		{
			// Exactly one selected row is needed. For example, selection {"3"} gives 3, while {}
			// or {"1","4"} gives -1.
			numQuery = Integer.parseInt(keys[0]);
		}
		return numQuery;
	 }
	 
	 /**
	  * Moves the selected query one row up.
	  */
	 public void moveSelectionUp()
	 {
		 int numQuery = getNumSelectedQuery();
		 if ( numQuery != -1 )
		 {
			// Swaps with the row above and moves the selection with it, so the same query stays
			// selected under its new key.
			swapQueries(numQuery-1, numQuery);
			_table.setSelectedKeys(new String[]{Integer.toString(numQuery-1)});
		 }
	 }

	 /**
	  * Moves the selected query one row down.
	  */
	 public void moveSelectionDown()
	 {
		 int numQuery = getNumSelectedQuery();
		 if ( numQuery != -1 )
		 {
			 // For example, index 1 in a list of 3 swaps rows 1 and 2 and then selects "2".
			 swapQueries(numQuery, numQuery+1);
			 _table.setSelectedKeys(new String[]{Integer.toString(numQuery+1)});
		 }
	 }

	 /**
	  * Swaps the queries at the given indexes.
	  */
	 private void swapQueries(int iIdx1, int iIdx2)
	 {
		// Both queries are read before either slot is written, so neither is overwritten.
		// refreshContent then redraws once.
		PPRSettingQuery query1 = getSettingQueryAt(iIdx1);
		PPRSettingQuery query2 = getSettingQueryAt(iIdx2);
		_queries.setElementAt(query1,iIdx2);
		_queries.setElementAt(query2,iIdx1);
		refreshContent();
	 }

	/**
	 * @see com.lanvebex.catjdialog.CATTableModel#getCell(java.lang.String, int)
	 */
	public String getCell(String iKey, int iColumnIndex)
	{
		String value = null;
		// Column 0 shows the raw tag, columns 1 and 2 show localized adapter and widget names, and
		// any other column gives null.
		PPRSettingQuery query = getSettingQueryAt(Integer.parseInt(iKey));
		switch (iColumnIndex)
		{
			case 0:
				value = query.getTag();
				break;
			case 1: {value = PPRAdapterServices.getAdapterNLSName(_table.getSession(), query.getAdapter());} break;
			case 2: {value = PPRSettingQueryGroup.getQueryDefaultWidgetNlsName(_table.getSession(), query.getWidget());} break;
		}
		return value;
	}

	/**
	 * @see com.lanvebex.catjdialog.CATTableModel#getKeyCount()
	 */
	public int getKeyCount()
	{
		// Throws if called before a load method has set _queries.
		return _queries.size();
	}

	/**
	 * @see com.lanvebex.catjdialog.CATKeyTableModel#getKeys(int, java.lang.String[])
	 */
	public void getKeys(int iStartingIndex, String[] oKeys)
	{
		// Keys are plain positions. With a starting index of 5 and a buffer of 2, the keys are "5"
		// and "6".
		for (int i=0 ; i<oKeys.length ; i++)
		{
			oKeys[i] = Integer.toString(i+iStartingIndex);
		}
	}

	/**
	 * @see com.lanvebex.catjdialog.CATTableModel#getColumnCount()
	 */
	public int getColumnCount()
	{
		return 3; // Id, Adapter, Widget
	}

	/**
	 * @see com.lanvebex.catjdialog.CATKeyTableModel#getColumnTitle(int)
	 */
	public String getColumnTitle(int iColumnIndex)
	{
		String title = null;
		switch (iColumnIndex)
		{
			// Each title is an NLS lookup that falls back to the English word.
			case 0: {title = _table.getNLS("Id","Id");} break;
			case 1: {title = _table.getNLS("Adapter","Adapter");} break;
			case 2: {title = _table.getNLS("Widget","Widget");} break;
		}
		return title;
	}

	/**
	  * Delete given keys.
	 */
	public void deleteRows(String[] iKeys)
	{
		// Parses every key to an index before removing anything.
		int[] indexes = new int[iKeys.length];
		for (int i=0 ; i<iKeys.length ; i++)
		{
			indexes[i] = Integer.parseInt(iKeys[i]);
		}
		// remove from the highest index so the remaining indexes stay valid
		Arrays.sort(indexes);
		// For example, keys {"2","0"} sort to {0,2}. Index 2 is removed first, then 0, so removing
		// 0 does not shift index 2.
		for (int i=indexes.length-1 ; i>=0 ; i--)
		{
			_queries.removeElementAt(indexes[i]);
		}
		refreshContent();
	}

    /**
      * Contextual menu for the given cell.
     */
	public CATMenuModel getContextualMenu(String iKey, int iColumnIndex)
	{
	    String[] keys = _table.getSelectedKeys();
	    // A null selection counts as zero selected rows.
	    int nbSelections = (keys == null ? 0 : keys.length);
		_menuModel.setMultiSelection(nbSelections > 1);
		// Records the clicked row, which decides whether MoveUp or MoveDown is offered.
		_menuModel.setCurrentKey(iKey,iColumnIndex);
		return _menuModel;
	}
	
	/**
	  * Context menu model.
	 */
	private class PPRSearchListAdminMenuModel
		implements CATMenuModel, CATMenuModelDisabledEx
	{
		public final static String MoveUpCmd   = "MoveUp";
		public final static String MoveDownCmd = "MoveDown";
		/**
		 * Index of the row the menu was opened on, or -1 before the first request.
		 */
		private int _numQuery = -1;
		/**
		 * True when more than one row is selected. In that case no move items are offered.
		 */
		private boolean _isMultiSelection = false;

		private void setCurrentKey(String iKey, int iColumnIndex)
		{
			// The column index is ignored, since the menu depends only on the row.
			_numQuery = Integer.parseInt(iKey);
		}

		public void setMultiSelection(boolean iValue)
		{
			_isMultiSelection = iValue;
		}

		// CATMenuModel

		public String getItemIcon(String iMenuElementName, Object iContext)
		{
			return null;
		}

		public String getItemLabel(String iMenuElementName, Object iContext)
		{
			return _table.getNLS(iMenuElementName,iMenuElementName);
		}

		public Enumeration getItems(String iMenuElementName, Object iContext)
		{
			Vector items = new Vector();
			if ( !_isMultiSelection )
			{
				// The first row cannot move up. For example, in a three-row list row 0 gets only
				// MoveDown and row 2 gets only MoveUp.
				if ( _numQuery > 0 )
					items.addElement(MoveUpCmd);
				// The last row cannot move down, and a one-row list gets no items.
				if ( _numQuery >= 0 && (_numQuery+1) < _queries.size() )
					items.addElement(MoveDownCmd);
			}
			return items.elements();
		}

		public boolean isCheckBox(String iMenuElementName, Object iContext)
		{
			return false;
		}

		public boolean isChecked(String iMenuElementName, Object iContext)
		{
			return false;
		}

		public boolean isSubMenu(String iMenuElementName, Object iContext)
		{
			return false;
		}

		// CATMenuModelDisabledEx
		public boolean isDisabled(String iMenuElementName, Object iContext)
		{
			// Every item is disabled while several rows are selected.
			return _isMultiSelection;
		}
	}

}
