package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.results.model;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.action.model.ActionMenuModel;
import com.lanvebex.PPRNBregistry.action.model.TableCtxtActionMenuModel;
import com.lanvebex.PPRNBregistry.services.icon.PPRObjectIconServices;
import com.lanvebex.PPRNBregistry.services.setting.model.PPRAdapterModelSetting;
import com.lanvebex.catjdialog.CATKeyTableModelCtxMenuEx;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

/**
 * TableModel to display the result for a query
 * in a result pane.
 */
public class PPRSearchResultsTableModel extends PPRSearchResultsTableModelRaw
	implements CATKeyTableModelCtxMenuEx 
{
  static private CATIMonitor _trace = CATMonitorManager.get("PPRNCUIAccess");

       /** action menu model */
    private ActionMenuModel _menu = null;

    /** Preference prefix to use for CATTable (empty by default, null disables preferences) */
    private String _preferencePrefix="";

    private CATTable _table;


    /**
     * Construct table for search results.
     * @param iTable table to display results
     */
    public PPRSearchResultsTableModel(CATTable iTable)
    {
        super(iTable);
        _table=iTable;
        _menu = new TableCtxtActionMenuModel(getTable());
    }
    
    
    /**
     * Set preference node where the column width/position are stored
     * @param iPreferencePrefix prefx for the node
     */
    public void setPreferencePrefix(String iPreferencePrefix) {
      _preferencePrefix = iPreferencePrefix;
    }
    
    /**
     * Create context menu for the selected objects (no object if no selection)
     *
     * @param iKey object targetted by menu
     * @param iColumn ignored
     * @return menu
     */
    public CATMenuModel getContextualMenu(String iKey, int iColumn)
    {
    	String[] uids = getTable().getSelectedKeys();
        if(uids == null || uids.length == 0) {
        	// Unlike the paged model, no selection gives the menu an empty object list, not the
        	// right-clicked row.
        	_menu.setObjectUID(getTable().getSession(), new PortalUID[]{});
        } else {
          PortalUID[] sels = new PortalUID[uids.length];
          for(int i = 0; i < uids.length; i++){
        	  sels[i] = PortalUIDServices.convertToUID(uids[i]);
          }
          _menu.setObjectUID(getTable().getSession(), sels);
        }
        return _menu;
    }
    
  
    /**
     * Get the preference repository, null when preferences are disabled
     * @param iTable CATTable using the model
     */
    public String getTablePrefsRepository(CATTable iTable){
      String prefsRepository = null;
      if(_preferencePrefix!=null){
        // Example: prefix "p", adapter A, environment E, type T gives "p_PPRSRTM_AET"; a null
        // prefix gives null and so no stored preferences.
        prefsRepository = _preferencePrefix + "_PPRSRTM_" + getAdapter() + getEnvironment() + getType();
      }
      return prefsRepository;
    }
    
    /**
     * Return the various types and styles of the item.
     * Manage ICON cell
     * @param iKey key of the row
     * @param iColumn column id
     * @return cell type
     */
    public int getType(String iKey, int iColumn)
    {
      int type = 0;
      if ( PPRObjectIconServices.isListIconSupported(CATSession.getCurrentSession(),
    		  										getAdapter()) && iColumn == 0)
      {
        // Bit 1 shows an icon, only in column 0 and only when the adapter supports list icons;
        // subclasses OR their own bits onto this.
        type = 1;
      }
      return( type );
    }


    public boolean isListExportable() {
		return PPRAdapterModelSetting.isFonctionalitySupported(
		   CATSession.getCurrentSession(), getAdapter(), PPRAdapterModelSetting.LISTEXPORT); 
	}

}
