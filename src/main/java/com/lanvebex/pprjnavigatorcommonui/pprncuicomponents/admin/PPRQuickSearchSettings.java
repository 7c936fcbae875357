package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.admin;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.PPRNBregistry.services.naming.PPRObjectNameServices;
import com.lanvebex.PPRNBregistry.services.query.PPRQueryServices;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATLink;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATOptionPanel;
import com.lanvebex.catjdialog.CATTabPage;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsysetting.CATSettingException;
import com.lanvebex.pprnblcabase.notifications.LCAHookupNotification;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Quick search settings panel Code
 * User can select types which will be available in the quick search.
 */
public class PPRQuickSearchSettings
{
  public static final String SETTING_REPO_NAME = "UserQuickSearchTypes_";

  
  public 	CATOptionPanel		_option;
  public  CATTable      _tableAllSrchTyps;
  public  CATTable      _tableUserSrchTyps;

  public 	CATButton			_restoreButton;
  public 	CATButton			_moveButton;
  public 	CATButton			_moveUpButton;
  public 	CATButton			_moveDownButton;
  public 	CATButton			_removeButton;
  
  public 	CATTabPage		_tabPage;
  protected Hashtable   _tab2adapter;  
  protected CATSetting  _userSettings	= null;
  protected String		  _currAdapterName = null;
  protected CATFrame    _currTabFrame;
  protected CATDialog   _dialog;
  protected CATSession	_session;
  protected String      _userID;
  protected PPRCriteriaModelIF _critModel;
	protected PPRNLSStringArrayIF _nlsMapping;

  /**
   * The Monitor used for traces.
   */
  public static CATIMonitor _trace = CATMonitorManager.get("PPRNBregistry"); 


  /**
   *  Constructor
   */
  public PPRQuickSearchSettings()
  {
  }
  
  /**
   *  Initialization
   */
  public void onInit(CATDialog iDialog, CATNotification iEvent, Object iUserData)
  {
  	 onCreate(iDialog, iEvent, iUserData);
  }
  
  public void onCreate(CATDialog iDialog, CATNotification iEvent, Object iUserData)
  {
  	_dialog 	= iDialog;
	_session	= _option.getSession();

    _userSettings = _option.getSetting();
  	_option.registerToAfterSubmit("PPRQuickSearchSettings", this, "onAfterSave", null);

    // Obtain the current user: 
    _userID	 = _session.getUserID();
    // A null user ID falls back to one shared name, so all such sessions read and write the same
    // setting.
    if ( null == _userID )
    {
      // Unknown...
      _userID = "Anonymous"; 
    }

    // Retrieve adapters list Supporting Quick Search access widget in an ordered fashion
    // Should we order them differently ?
    String[]             accessType = { "QuickSearch" };
    PPRNLSStringArrayIF  adapters   = WSRegisterManager.getRegisterManager(_session).getAdaptersSupportingAccessWidgets(_session, accessType, null);
    int nbAdapters = adapters.getNameCount();
    
    if ( _trace.isTracing(1) )
    {
    	_trace.traceText("PPRQuickSearchSettings.onCreate nbAdapters =" + nbAdapters);
    }
    _tab2adapter = new Hashtable(nbAdapters);  
    
    if (0 == nbAdapters)
    {
      new CATLabel(_option, "noAdapterLabel").setTitle(_tabPage.getNLS("NoAdapterLabel", "No adapter available."));
    }
    else
    {
	
	    // Create 1 tab per adapter (with internal name for identification)
	    for (int i=0; i<nbAdapters; i++)
	    {
		  	String adpName  = adapters.getInternalName(i);
				if ( _trace.isTracing(1) )
				{
					if (i == 0)
					{
				   	_trace.traceText("PPRQuickSearchSettings.onCreate Adapters =" + adpName);
				  }
					else
					{
		       	_trace.traceText("                                          " + adpName);
				  }
				}

				String tabName = "tab" + i;
		    new CATFrame(_tabPage, tabName);
		    _tab2adapter.put(tabName, adpName);
		    _tabPage.addTab(tabName);
		    _tabPage.setTabTitle(tabName, adapters.getNLSName(_session, i));
		    if (0 == i)
		      _tabPage.setSelection(tabName);
		  }
		  
			// Only the first tab is selected above, so it is rendered now; other tabs are rendered
			// through onTabActivated when the user switches to them.
			onTabActivated(_tabPage, iEvent, iUserData);
		}
  }
  
  public void onTabActivated(CATDialog iDialog, CATNotification iEvent, Object iUserData)
  {
  	if ( !(iDialog instanceof CATTabPage) )
  	  return;

  	CATTabPage tabPage=(CATTabPage)iDialog;
  	String selected= tabPage.getSelection();
  	CATDialog dialog = tabPage.getChild(selected);
    if ( (null != dialog) && (dialog instanceof CATFrame) )
    {
      // Initialize Adapter...
		  String adapterName = (String)_tab2adapter.get(selected);
      // The current adapter and frame are recorded before the asynchronous init, because both
      // callbacks and later saves act on these fields rather than on their arguments.
      _currAdapterName = adapterName;
		  _currTabFrame = (CATFrame)dialog;

    	(new AdapterServices()).checkAndInitAdapters( iDialog, new String[] { adapterName },
                                                    this,"onAfterInitAdaptersOK", "onAfterInitAdaptersKO");
    }
	}

  public void onAfterSave(CATDialog iDialog, CATNotification iEvent, Object iUserData)
  {
	CATHookup					myHookup = CATHookup.getHookup(_session);
	LCAHookupNotification		myNotif  = new LCAHookupNotification(this, "UserQuickSearchTypes");
	myHookup.sendNotification( myNotif );
  }
  //=============================================================================
  // Initialization of Adapters...
  //=============================================================================
  
  public void onAfterInitAdaptersOK(String[] iAdapters)
  {
    // Adapter(s) initialized with success
    try
    {
    	renderAdapterTabContent( iAdapters[0] );
  	}
  	catch(CATPPRAccessError e)
  	{
      _trace.traceException("PPRQuickSearchSettings.onAfterInitAdaptersOK", e);
  	}
  }
  
  public void onAfterInitAdaptersKO(String[] iAdapters, CATPPRCtrlError iError)
  {
     // Adapter(s) failed to initialize
     // Display error label instead of switch page
     _trace.traceException("PPRQuickSearchSettings.onAfterInitAdaptersKO", iError);
     
     // The previous contents are cleared before the error label is added, so the tab shows the
     // error alone.
     removeAllKids(_currTabFrame);
     createErrorLabel();
  }

  /**
   * Creates an error label and add it the tab frame. Should be called after the initialization
   * of the adapters failed.
   * 
   */  
  private void createErrorLabel() 
  {
    CATLabel errorLabel = new CATLabel(_currTabFrame, "ErrorLabel");
    errorLabel.setTitle(_tabPage.getNLS("Error", ""));   
	GC constraints = new GC(0, 0, 1, 1, 0, 3); //considered as left
	_currTabFrame.setConstraints(errorLabel, constraints);
  }
  
  /**
   * Method that is executed when the adapter has to be rendered.
   * Destroys any object that exists in the frame and 
   * creates the new environment...
   *  
   * @param iAdapter    The adapter that has to be rendered
   */  
  private boolean renderAdapterTabContent (String iAdapter)
    throws CATPPRAccessError
  {
    try
    {
      if (null == _currTabFrame)
        return false;

      // Children are destroyed before rendering, so switching back to a tab rebuilds it rather
      // than stacking a second panel.
      removeAllKids(_currTabFrame);
      if ( _trace.isTracing(1) )
      {
	      _trace.traceText("PPRQuickSearchSettings.renderAdapterTabContent Rendering Adapter =" + iAdapter);
	    }
      // get the criteria model
      _critModel = PPRQueryServices.getCriteriaModel(_session, iAdapter);

      // get the Quick-Search types map (NLS String Array)
      _nlsMapping = _critModel.getQuickSearchTypeList(_session);
      // With no quick search types the frame is left empty and false is returned; no tables are
      // refreshed.
      if (null == _nlsMapping)
        return false;

      int nTypes = _nlsMapping.getNameCount();  
      if ( 0 == nTypes)
        return false;

      // Create the tab contents for option panel:
      CATWebPartFrame optionFrame=(CATWebPartFrame)_currTabFrame.instanciate("PPROptionQuickSearchEditorPanel", "QuickSearchOptionPanel", this);
      optionFrame.setTitle(optionFrame.getNLS("Title", ""));
      GC globalConstraints = new GC(0,0,4,3,0,3);
      _currTabFrame.setConstraints( optionFrame,globalConstraints);

      // All Search Types : Fill the table of all types
      //================
      Vector typeList = new Vector();
      for (int i=0; i<nTypes; i++)
      {
      	String key = _nlsMapping.getInternalName(i);
      	typeList.addElement(key);
		    if ( _trace.isTracing(1) )
		    {
				  if (i == 0)
				  {
			      _trace.traceText("PPRQuickSearchSettings.renderAdapterTabContent - Quick Search Types ="+ key);
				  }
				  else
				  {
		        _trace.traceText("                                                                     "+ key);
				  }
				}
      }
      
      _tableAllSrchTyps.setSelectionMode(1);
      _tableAllSrchTyps.setMultipleSelection(true);
      SearchTypeTableModel  allSrchTypes = new SearchTypeTableModel(this, typeList, _tableAllSrchTyps.getNLS("Title", ""));
      _tableAllSrchTyps.setKeyModel(allSrchTypes);
  
      
      // User Defined Search Types : Retrieve search types saved in the repository
      //=========================     (by adapter name and user ID)
      String settingName = SETTING_REPO_NAME + iAdapter + '_' + _userID;
      String keys[] = retrieveFromRepository( settingName );
      
      // Fill the table
      Vector usrTypeList = new Vector();
      if ( null != keys )
      {
      	for (int i=0; i<keys.length; i++){
      		usrTypeList.addElement(keys[i]);
      	}
      }
      _tableUserSrchTyps.setSelectionMode(1);
      _tableUserSrchTyps.setMultipleSelection(false);
      SearchTypeTableModel  usrSrchTypes= new SearchTypeTableModel(this, usrTypeList, _tableUserSrchTyps.getNLS("Title", ""));
      _tableUserSrchTyps.setKeyModel(usrSrchTypes);
    }
    catch (CATSettingException e)
    {
    }
    // A CATSettingException from reading the saved list is swallowed here; the all-types table is
    // already filled, but the user table keeps its previous model.
    return true;
  }

  /**
   * Requests the destruction of all children of the given dialog.
   * 
   */
	private void removeAllKids(CATDialog iFrameRef)
	{
		Enumeration myKids = iFrameRef.getChildren();
		if (null == myKids)
			return;
			
		while ( myKids.hasMoreElements() )
		{
		  CATDialog		dlg = (CATDialog)myKids.nextElement();
		  dlg.requestDestruction();
		}
	}

  private String[] retrieveFromRepository(String iSettingName)
    throws CATSettingException
  {
		String retList[] = null;

		try
		{
      // The repository is a list of Key/Value pairs. Attribute names are strings with a
      // decimal value that can be interpreted as integer to follow the order; attribute
      // values are quick search type names:
      //
      // Name   Value
      // ----   ----------------
      //    0   Split2File
      //    1   TestQuickSearch
      //
      // Get array of attributes with their names and values:
      CATSetting.CATAttribute[] types = _userSettings.getAttributes(iSettingName);
      int nElems = types.length;
      if (nElems > 0)
      {
        retList = new String[nElems];
        for (int i=0; i<nElems; i++)
        {
          // Retrieve the quick search type name:
          int order = Integer.valueOf(types[i]._name);
          String keyName = _userSettings.getString(iSettingName, types[i]._name, "NOVal");

		    if ( _trace.isTracing(1) )
		    {
				  if (i == 0)
				  {
			      _trace.traceText("PPRQuickSearchSettings.renderAdapterTabContent - Previously Selected Types =" + keyName);
				  }
				  else
				  {
		        _trace.traceText("                                                                            " + keyName);
				  }
				}
          // Each attribute name is the decimal slot written by saveToRepository, so entries land
          // in list order whatever order getAttributes returns them in. Example: names "1","0"
          // with values B,A give {A,B}. A name outside 0..nElems-1 throws
          // ArrayIndexOutOfBoundsException, which the catch below does not handle.
          retList[order] = keyName;
        }
      }
		}
		catch (CATSettingException e)
		{
      		_trace.traceException("PPRQuickSearchSettings.SaveTableToRepository", e);
			throw e;
		}
		
		return(retList);
  }

  private void saveToRepository(String iSettingName, String[] iList)
    throws CATSettingException
  {
		try
		{
      // Clear the repository before saving the entries...
      CATSetting.CATAttribute[] types = _userSettings.getAttributes(iSettingName);
      // All old attributes are deleted first; otherwise a shorter list would leave stale
      // high-numbered slots, and reading them back would place old types after the new ones or
      // overflow the array.
      for (int i=0; i<types.length; i++)
      {
        _userSettings.delete(iSettingName, types[i]._name);
      }
      
      // Insertion is done in reverse order
      for ( int i=(iList.length-1); i>=0; i-- )
      {
        // Attribute names are the list positions as decimal strings ("0", "1", ...), which
        // retrieveFromRepository parses back to restore the order.
        _userSettings.setString(iSettingName, (new Integer(i)).toString(), iList[i]);
      }
		}
		catch (CATSettingException e)
		{
      		_trace.traceException("PPRQuickSearchSettings.SaveTableToRepository", e);
			throw e;
		}
  }

  private void saveTableToRepository( SearchTypeTableModel iTable )
    throws CATSettingException
  {
		try 
		{
      int nKeys = iTable.getKeyCount();
      String[] keys = new String[nKeys];
      iTable.getInternalKeys(0, keys);

      // Must build exactly the name used in renderAdapterTabContent, or saved lists would not be
      // found when the tab is rendered again.
      String settingName = SETTING_REPO_NAME + _currAdapterName + '_' + _userID;
      saveToRepository( settingName, keys );
		}
		catch (CATSettingException e)
		{
			throw e;
		}
  }
    
    
  public void onCreateRestoreListButton(CATDialog iDialog, CATNotification iEvent, Object iUserData)
  {
    CATLink obButton = (CATLink) (Object) iDialog;
    obButton.addCallback(obButton.getNavigateNotification(), this,"onRestoreButtonClicked", null);
  }
	
  public void onCreateMoveButton(CATDialog iDialog, CATNotification iEvent, Object iUserData)
  {
    CATLink obButton = (CATLink) (Object) iDialog;
    obButton.addCallback(obButton.getNavigateNotification(), this, "onMoveButtonClicked", null);
  }

  public void onCreateMoveUpButton(CATDialog iDialog, CATNotification iEvent, Object iUserData)
  {
    CATLink obButton = (CATLink) (Object) iDialog;
    obButton.addCallback(obButton.getNavigateNotification(), this, "onMoveUpButtonClicked", null);
  }
	
  public void onCreateMoveDownButton(CATDialog iDialog, CATNotification iEvent, Object iUserData)
  {
    CATLink obButton = (CATLink) (Object) iDialog;
    obButton.addCallback(obButton.getNavigateNotification(), this, "onMoveDownButtonClicked", null);
  }
  
  public void onCreateRemoveButton(CATDialog iDialog, CATNotification iEvent, Object iUserData)
  {
    CATLink obButton = (CATLink) (Object) iDialog;
    obButton.addCallback(obButton.getNavigateNotification(), this, "onRemoveButtonClicked", null);
  }

  public void onRestoreButtonClicked(CATDialog iDialog, CATNotification iEvent, Object iUserData)
  {
    try
	{
      // Retrieve All types:
      SearchTypeTableModel srchKeeModel = (SearchTypeTableModel)_tableAllSrchTyps.getKeyModel();
      int nKeys = srchKeeModel.getKeyCount();
      if ( nKeys == 0 )
      {
		 if ( _trace.isTracing(1) )
		 {
         	_trace.traceText("PPRQuickSearchSettings.onRestoreButtonClicked() The Quick Search types table is empty.");
         }
        return;
      }
      String[] keys = new String[nKeys];
      srchKeeModel.getKeys(0, keys);

      // Fill the User Defined Search Types Table
      SearchTypeTableModel userTable = (SearchTypeTableModel)_tableUserSrchTyps.getKeyModel();
      userTable.removeAll(); 
      // The user list is cleared and refilled with every type in the all-types order; the setting
      // is only written when at least one type was added.
      if (userTable.addTypes(keys)) 
        saveTableToRepository(userTable);
	}
	catch (CATSettingException e)
	{
	}
  }

  public void onMoveButtonClicked(CATDialog iDialog, CATNotification iEvent, Object iUserData)
  {
    try
	{
      // Get selected keys from "All Types" list:
      String[] keys = _tableAllSrchTyps.getSelectedKeys();
      if ( null == keys) 
        return;

      // Selected keys are added to the "User Types" list:
      SearchTypeTableModel userTable = (SearchTypeTableModel)_tableUserSrchTyps.getKeyModel();
      if (userTable.addTypes( keys ) ) 
        saveTableToRepository( userTable );
	}
	catch (CATSettingException e)
	{
	}
  }
  
  public void onMoveUpButtonClicked(CATDialog iDialog, CATNotification iEvent, Object iUserData)
  {
    try
	{
      String[] selection = _tableUserSrchTyps.getSelectedKeys();
      if ( null == selection )
        return;

      SearchTypeTableModel keyModel = (SearchTypeTableModel)_tableUserSrchTyps.getKeyModel();
      // Only the first selected key is moved; the user table allows single selection only.
      if (keyModel.moveElementUp(selection[0]))
        saveTableToRepository(keyModel);
	}
	catch (CATSettingException e)
	{
	}
  }

  public void onMoveDownButtonClicked(CATDialog iDialog, CATNotification iEvent, Object iUserData)
  {
    try
	{
      String[] selection = _tableUserSrchTyps.getSelectedKeys();
      if ( null == selection )
        return;

      SearchTypeTableModel keyModel = (SearchTypeTableModel)_tableUserSrchTyps.getKeyModel();
      if (keyModel.moveElementDown(selection[0]))
        saveTableToRepository(keyModel);
	}
	catch (CATSettingException e)
	{
	}
  }

  public void onRemoveButtonClicked(CATDialog iDialog, CATNotification iEvent, Object iUserData)
  {
    try
	{
      String[] selection = _tableUserSrchTyps.getSelectedKeys(); 
      if ( null == selection )
        return;

      SearchTypeTableModel keyModel = (SearchTypeTableModel)_tableUserSrchTyps.getKeyModel();
      keyModel.remove(selection);
      // The setting is rewritten even when none of the selected keys was in the list.
      saveTableToRepository(keyModel);
	}
	catch (CATSettingException e)
	{
	}
  }

  private static class SearchTypeTableModel extends CATKeyTableModel
  {
    private Vector _types;
    private String _title;
    private final PPRQuickSearchSettings owner;

    public SearchTypeTableModel(PPRQuickSearchSettings iSettingsPanel, Vector iList, String iTitle)
    {
      owner = iSettingsPanel;
      _types = iList;
      _title = iTitle;
    }

    /** 
     * Return an array of keys. The offset is used to specify the first key 
     * that should be return. The number of keys is taken from the array length.
     * A subclass must override this method to provide the keys to be displayed
     * in the table.
     */
    public void getKeys(int iOffset, String[] oKeys)
    { 
      for (int i=0; i<oKeys.length; i++)
      {
        // Keys are read from position iOffset for oKeys.length entries; the caller must size the
        // array so that iOffset + length does not exceed getKeyCount.
        oKeys[i] = _types.elementAt(i+iOffset).toString(); 
      }
    }

    public void getInternalKeys(int iOffset, String[] iKeys)
    { 
      getKeys(iOffset, iKeys);
    }
    
    /**
     * Return the number of columns in the table.
     * A string defined by the value of a key can be displayed in only one column.
     * A subclass must override this method to provide the number of columns
     * in the table.
     */
    public int getColumnCount()
    {
      return 1;
    }

    /**
     * Return the number of keys in the table.
     * In a subclass this method should provide the keys number to be displayed
     * in the table.
     */
    public int getKeyCount()
    {
      return _types.size();
    }

    /** 
     * Return the string to be displayed for a key in a given column.
     * The column 0 is the first column in the table.
     * The keys is the Key which the string has to be computed
     * The column is the Column position which the string has to be computed.
     * A subclass must override this method to provide strings
     * to be displayed in the table.
     */
    public String getCell(String iKey, int iColumn)
    {
      // Retrieve corresponding NLS string (via criteria model)
      String nlsName = owner._nlsMapping.getNLSName(owner._session, iKey);
      if ( null != nlsName)
	      return nlsName;

      // The NLS string is not found so get back the display title
      // of the type from the portal model...
      try
      {

        // Get back environment and type from quick search type:
        String [] pair = owner._critModel.getQuickSearchEnvironmentAndType(owner._session, iKey);
		    // pair[0] is passed as the environment and pair[1] as the type; any failure here,
		    // including a short or null array, falls back to showing the raw key.
		    PortalUID uid = PortalUID.getPortalUID(owner._currAdapterName, pair[0], "", pair[1]);
  		  return PPRObjectNameServices.getTypeName(owner._session, uid);
      }
    	catch( Exception e )
      { 
        e.printStackTrace(); 
        return iKey;  // Use the quick search key if the type name cannot be retrieved
      }
    }

    /**
     * Return the title of a column in the table.
     * If the title is null, the column has no title displayed in the table.
     * A subclass must override this method to provide the title of the columns
     * in the table.
     */
    public String getColumnTitle(int iColumn)
    {
      return _title;
    }

    public boolean addTypes( String[] iKeys )
    {
      boolean returnCode = false;
      for (int i=0; i<iKeys.length; i++)
      {
      	// Keys already in the list are skipped, so the list holds no duplicates; the return value
      	// is true only if something was actually appended.
      	if ( !_types.contains(iKeys[i]) )
      	{
      	  _types.addElement(iKeys[i]);
          returnCode = true;
        }
      }
      return returnCode;
    }

    public void remove( String[] iKeys )
    {
      int nKeys = iKeys.length;
      for (int i=0; i<nKeys; i++)
      {
      	int Idx = _types.indexOf(iKeys[i]);
      	if ( Idx > -1 )
      	{
      	_types.remove(Idx);
        }
      }

      return;
    }

    public void removeAll()
    {
      _types.clear();
    }

    public boolean moveElementUp( String iKey )
    {
      if(_types == null)
        return false;

      int idx = _types.indexOf(iKey);
      // The first element (index 0) and keys not found (-1) are left in place and false is
      // returned, so no save happens.
      if ( idx > 0 )
      {
      	_types.remove(idx);
      	_types.insertElementAt(iKey, idx-1);
		return true;
      }

      return false;
    }

    public boolean moveElementDown( String iKey )
    {
      if(_types == null)
        return false;

      int nKeys = _types.size();
      int idx = _types.indexOf(iKey);
      // The last element and keys not found are left in place; e.g. with 3 keys only indices 0 and
      // 1 can move down.
      if ( (idx > -1) && (idx < (nKeys-1) ) )
      {
      	_types.remove(idx);
      	_types.insertElementAt(iKey, idx+1);
        return true;
      }

      return false;
    }

  }

}
