/*
 * Drives a quick-search dialog: the user picks a data source (adapter) and a type, types a search
 * string and then searches, browses or creates. onDocumentChanged fills the source combo with
 * adapters that support the "QuickSearch" access widget, picks a default and calls
 * onSourceSelected, which starts adapter initialization with onAfterInitAdaptersOK and
 * onAfterInitAdaptersKO as its handlers. The OK path loads the type list, ordered and filtered by
 * per-user settings, and enables the buttons; the KO path falls back to the first adapter and
 * shows an error box. Session hookup callbacks registered in onCreate send settings updates and
 * relayed adapter results into the same methods, and onDestroy removes them. Every handler works
 * from the shared _adapter field and the type combo selection, which the criteria model maps to an
 * environment and a type name before a command is stacked.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.controller;

import com.lanvebex.PPRNBJdialog.portal.LCAPortal;
import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.exception.CATPPRWidgetError;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelCaseSensitiveIF;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSStringArray;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.PPRNBregistry.services.query.PPRQueryServices;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATCheckBox;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATJDialogServices;
import com.lanvebex.catjdialog.CATLicensingError;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATUUID;
import com.lanvebex.catjsystem.catjsysetting.CATSettingException;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.controller.CATLogonErrorBox;
import com.lanvebex.pprnblcabase.controller.LCABaseController;
import com.lanvebex.pprnblcabase.notifications.LCAHookupNotification;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.pprsearch.PPRNLSStringIFTranslator;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Controller of the Quick Search Dialog box
 */
public class QuickSearchController extends LCABaseController
{
  /**
   * Trace category passed to WSTraceMgr.startMethod by each traced method here, with the method
   * label as the second argument.
   */
  private static final String TRACE_NAME     = "LCAJDialog.LCAJdgBase.QuickSearchController";

  // Settings
  public  static final String SETTING_REPO_NAME = "UserQuickSearchTypes_";
  /**
   * Action name of the hookup notification that reruns onSourceSelected, so the type combo is
   * rebuilt when the saved quick-search types change.
   */
  public  static final String SETTING_UPDATE_EVENT_NAME = "UserQuickSearchTypes";

  // LCAHookups
  public  static final String ADAPTERS_OK   = "QuickSearchControllerOnAfterInitAdaptersOK";
  public  static final String ADAPTERS_KO   = "QuickSearchControllerOnAfterInitAdaptersKO";
    
  // Controller parameters
  public    CATButton                 _bttnCreate;
  public    CATButton                 _bttnSearch;
  public    CATComboBox               _comboSource;
  public    CATComboBox               _comboType;
  public    CATCheckBox               _cbCaseSensitive;
  public    CATTextField              _tfValue;
  /**
   * Internal name of the selected adapter, written by onDocumentChanged and onSourceSelected and
   * read by every search, create and type method; null when no adapter qualifies.
   */
  public    String                    _adapter;
  
  /**
   * The notifications are kept so that onDestroy can remove exactly the callbacks added in
   * onCreate.
   */
  public    LCAHookupNotification _notif;
  private   LCAHookupNotification _okNotif;
  private   LCAHookupNotification _koNotif;
  
  
  /*************/
  /*  METHODS  */
  /*************/

  /**
   *  Constructor
   */
  public QuickSearchController()
  {
    // The constructor does no setup; all wiring happens in onCreate.
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"QuickSearchController::ctor");
    trace.endMethod();
  }

  /**
   * Registers the hookup and destroy callbacks.
   */
  public void onCreate( CATDialog iDialog, CATNotification iNotification, Object iUserData)
  {
    // Licenses are checked before tracing starts and before the base class is set up; each listed
    // product is requested with a count of one.
    CATJDialogServices.checkLicenses(iDialog, new String[] {"W3N.prd", "LCN.prd"}, new int[] {1, 1});
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"QuickSearchController::onCreate");
    try
    {
      // Runs first because the registrations below use _session and _dialog from
      // LCABaseController.
      super.onCreate(iDialog, iNotification, iUserData);
      
      // Reload the source when the user quick search types are updated
      _notif = new LCAHookupNotification(this,SETTING_UPDATE_EVENT_NAME);
      // The settings-update hookup calls onSourceSelected, which reads the source combo again and
      // reloads its types.
      CATHookup.getHookup(_session).addCallback(_notif, this, "onSourceSelected", null);
      
      // Register for onAfterInitAdapters notifications
      _okNotif = new LCAHookupNotification(this, ADAPTERS_OK);
      // Both adapter-result notifications go to one handler, which dispatches on the action name.
      CATHookup.getHookup(_session).addCallback(_okNotif, this, "onLogonNotification", null);
      _koNotif = new LCAHookupNotification(this, ADAPTERS_KO);
      CATHookup.getHookup(_session).addCallback(_koNotif, this, "onLogonNotification", null);
      
      // Add callback on the Destroy notification of the Dialog
      _dialog.addCallback(_dialog.getDestroyNotification(), this, "onDestroy", null);
    }
    finally
    {
      // Ending the trace in finally closes it even when the base setup or a registration throws.
      trace.endMethod();
    }
  }
   
  /**
   * Invoked when a document is stacked to set the adapter.
   */
  public void onDocumentChanged( CATDialog iDialog, CATNotification iNotification, Object iUserData)
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"QuickSearchController::onDocumentChanged");
    try
    {
      super.onDocumentChanged(iDialog, iNotification, iUserData);

      // Set property for External Request Handler Impl class
      iDialog.getSession().setProperty("ENOVWebExternalRequestHandlerImpl", _comboType);
      
      // Check if a dialog command needs to be called
      if(null != _session.getProperty("Command.Home.Parms"))
        callDialogCommand();
      
      // Grey the buttons
      _bttnCreate.setEnable(false);
      // Both buttons stay disabled until onAfterInitAdaptersOK finds a non-empty type list.
      _bttnSearch.setEnable(false);
      // Initial state only; displayCaseSensitivity later sets both the state and the enablement
      // from the adapter's model.
      _cbCaseSensitive.setState(true);
      try
      {
        // Checked again inside the inner try, so a CATLicensingError here shows a message box
        // instead of leaving the method.
        CATJDialogServices.checkLicenses(iDialog, new String[] {"W3N.prd", "LCN.prd"}, new int[] {1, 1});
        PPRNLSStringArrayIF adapters =  
          WSRegisterManager.getRegisterManager(_session).getAdaptersSupportingAccessWidgets(_session, new String[] {"QuickSearch"}, null);

        // With no adapter, the source combo is left unchanged and _adapter becomes null, so the
        // buttons stay disabled.
        if( adapters.getNameCount() > 0 )
        {
          // The combo holds internal names; the translator set below shows their NLS names.
          _comboSource.setItemList(adapters.getInternalNames());        
          // Set default value in combo box
          _adapter = (String)_session.getProperty("QuickSearch.DefaultAdapter");
          // Default adapter order is session property, then environment value, then the first
          // listed adapter; with no session property and an environment value "A2", "A2" is
          // chosen.
          trace.println("Session property is "+_adapter);
          if( _adapter == null )
          { 
            _adapter = _session.getEnv().getValue("QuickSearch.DefaultAdapter", null); 
          }
          trace.println("Environment property is "+_adapter);
          if( _adapter == null )
          {    
            _adapter = adapters.getInternalName(0); 
          }
          _comboSource.setSelection(_adapter);
          _comboSource.setItemTranslator(new PPRNLSStringIFTranslator(adapters));
          // Called directly to start initialization for the default selection; it reads _adapter
          // back from the combo.
          onSourceSelected(iDialog, iNotification, iUserData);
        }
        else
        {
          _adapter = null;
          trace.println("Null adapter list");
        }
      }
      catch(CATLicensingError e)
      {
        // When the document manager is itself an LCAPortal, the command name in the message comes
        // from it, otherwise from this dialog.
        CATDocumentManager dm = CATDocumentManager.getDocumentManager(_dialog);
        // Application warning : no license
        dm.MessageBox( "DocumentManager", "NotLicensed",
                         "No License", "NotLicensedText",
                          "No license authorizing command [/p1] is active.",
                          CATDocumentManager.getCommandName(
                             ((CATDialog)dm instanceof LCAPortal)?(CATDialog)dm:_dialog), 
                             2);
      }
    }
    finally
    {
      trace.endMethod();
    }
  }
  
  /**
   * Remove callback on destroy
   */
  public void  onDestroy (CATDialog iDialog, CATNotification iNotification, Object iUserData)
  {
    // Remove the callback
    if( _notif != null )
    {
      // Each removal uses the same arguments as the matching addCallback in onCreate; nulling the
      // field makes a second destroy notification do nothing.
      CATHookup.getHookup(_session).removeCallback(_notif, this, "onSourceSelected", null);
      _notif = null;
    }
    if( _okNotif != null )
    {
      CATHookup.getHookup(_session).removeCallback(_okNotif, this, "onLogonNotification", null);
      _okNotif = null;
    }
    if( _koNotif != null )
    {
      CATHookup.getHookup(_session).removeCallback(_koNotif, this, "onLogonNotification", null);
      _koNotif = null;
    }
  }
  
  /**
   * When a selection is validated, displays the results.
   */
  public void onQuickSearch(CATDialog iDialog, CATNotification iNotification, Object iUserData)
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"QuickSearchController::onQuickSearch");
    try
    {
      // get environment and type name of selected type
      String typeInternal = _comboType.getSelection();

      // With no type selected only a trace line is written and nothing is stacked.
      if( typeInternal != null )
      {
        // get search string
        String value = _tfValue.getText();
        // Trimming makes whitespace-only input count as empty: "  " becomes "" and falls through
        // to a plain browse.
        if (value != null)
          value = value.trim(); 
        //if no search string, just do a regular Search
        if( value == null || value.length() == 0)
        {
          // The return still passes through finally, so the trace is closed.
          onRegularSearch(iDialog, iNotification, iUserData);
          return;        
        }

        AdapterServices aServices = new AdapterServices();
        // Unlike onSourceSelected, this call passes no callbacks and uses the boolean result; when
        // it is false nothing is stacked.
        if( aServices.checkAndInitAdapters(_dialog, new String[] {_adapter}, null, null) )
        {
          // get environment and type name for the selected type
          PPRCriteriaModelIF critModel = PPRQueryServices.getCriteriaModel(_session, _adapter);
          // Element 0 is the environment and element 1 the type name for the selected internal
          // type.
          String[] envAndType = critModel.getQuickSearchEnvironmentAndType(_session, typeInternal);
          String environment = envAndType[0];
          String typeName = envAndType[1];

          // create criteria object
          PPRCriteria criteria = new PPRCriteria(1);
          criteria.setAdapter(_adapter);
          criteria.setEnvironment(environment);
          criteria.setTypeName(typeName);
          // The checkbox state is used only while it is enabled, which displayCaseSensitivity
          // allows only when the model supports the setting; otherwise the session default for
          // "EZQUERY" applies.
          criteria.setSearchString(value);
          // case sensitivity set the Quick search criteria
          if (_cbCaseSensitive != null && _cbCaseSensitive.getEnable())
            criteria.setCaseSensitive(_cbCaseSensitive.getState());
          else
            PPRQueryServices.setDefaultCaseSensitivity(_session, criteria, "EZQUERY" );
          
          // create the property to store the criteria object
          CATUUID uuid = new CATUUID();
          // A fresh UUID gives each search its own session property, so earlier criteria are not
          // overwritten.
          String propName = "Criteria"+uuid.toString();
          // store the criteria
          _session.setProperty(propName, criteria);
                            
          // stack the command                    
          String stackPath = "PPRAccessSearchResults";
          // Only the encoded UUID goes into the stack data; the criteria object itself stays in
          // the session under propName.
          String stackData = "CriteriaUUID="+
            EncodeDecodeString.encode(uuid.toString());
          stack(stackPath, stackData);
        }
      }
      else
      {
        trace.println("No type specified for the quick search.");
      }
    }
    
    catch( Exception abc )
    {
      // Any failure is printed to the error stream; the user sees no message and nothing is
      // stacked.
      abc.printStackTrace();
    }
    finally
    {
      trace.endMethod();
    }
  }
  
  /**
   * When "Create" button is invoked, stack the create command.
   */
  public void onQuickCreate(CATDialog iDialog, CATNotification iNotification, Object iUserData)
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"QuickSearchController::onQuickCreate");
    try
    {
      // get environment and type name of selected type
      String typeInternal = _comboType.getSelection();

      if( typeInternal != null )
      {
        // Uses _adapter as set by the last source selection; a failure here falls into the catch
        // below.
        PPRCriteriaModelIF critModel = PPRQueryServices.getCriteriaModel(_session, _adapter);
        String[] envType = critModel.getQuickSearchEnvironmentAndType(_session, typeInternal);
        String envName = envType[0];
        String typeName = envType[1];

        // check that there is a create command for selected item
        WSRegisterManager registerManager = WSRegisterManager.getRegisterManager(_session);
        // The returned table is keyed by widget name; only a "Create" entry allows the create
        // command.
        Hashtable createCmd = registerManager.getSupportedAccessWidgetsWithCommand(_session, _adapter, envName, typeName);
        if (createCmd.get("Create") != null)
        {
          String commandName = "PPRAccess";
          // Parameters are joined with "/", e.g.
          // "Adapter=A1/Environment=E1/Type=T1/SelectedWidget=Create".
          String commandParms = "Adapter="+_adapter +
                                "/Environment="+envName +
                                "/Type="+typeName +
                                "/SelectedWidget=Create";
          // Stacked through the document manager of the calling dialog rather than through the
          // inherited stack helper.
          CATDocumentManager.getDocumentManager(iDialog).stack(commandName, commandParms);
        }
        else
        {
          trace.println("No create command for the specified type "+typeName);
        }
      }
      else
      {
        trace.println("No type specified for the quick search.");
      }
    }
    catch( Exception e )
    {
      // Errors are ignored
    }
    finally
    {
      trace.endMethod();
    }
  }
  
  /**
   * When "Search" button is invoked, stack the search command.
   */
  public void onRegularSearch(CATDialog iDialog, CATNotification iNotification, Object iUserData)
  {
    // Also the fallback for an empty quick-search string; the stacked command gets adapter,
    // environment and type but no search text.
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"QuickSearchController::onRegularSearch");
    try
    {
      // get environment and type name of selected type
      String typeInternal = _comboType.getSelection();

      if( typeInternal != null )
      {
        // get environment and type name for the selected type
        PPRCriteriaModelIF critModel = PPRQueryServices.getCriteriaModel(_session, _adapter);
        String[] envAndType = critModel.getQuickSearchEnvironmentAndType(_session, typeInternal);
        String typeName = envAndType[1];
        
        String stackPath = "PPRAccess";
        String stackData = "Adapter="+_adapter +
        "/Environment="+envAndType[0] +
        "/Type="+envAndType[1];
        
        // stack command
        stack(stackPath, stackData);

      }
      else
      {
        trace.println("No type specified for the quick search.");
      }
    }
    catch( Exception e )
    {
      // Errors are ignored
    }
    finally
    {
      trace.endMethod();
    }
  }

  /**
   * Client method called when combo source selected.
   * @param iDialog Dialog
   * @param iNotification Notification
   * @param iUserData Tag
   */
  public void onSourceSelected( CATDialog   iDialog,
                          CATNotification iNotification, 
                          Object          iUserData)
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"QuickSearchController::onSourceSelected");
    try
    {
      // The adapter is always re-read from the combo, so the hookup and onDocumentChanged calls
      // follow the current selection.
      _adapter = _comboSource.getSelection();
      trace.println("Selecting adapter "+_adapter);
	 
      if( _adapter != null )
      {
        AdapterServices aServices = new AdapterServices();
        // The controller and the names onAfterInitAdaptersOK and onAfterInitAdaptersKO are passed
        // as the success and failure handlers for this adapter.
        aServices.checkAndInitAdapters(_comboSource, new String[] {_adapter}, this, "onAfterInitAdaptersOK", "onAfterInitAdaptersKO");
      }
      else
      {
        trace.println("No adapter specified for the quick search.");
      }
    }
    finally
    { trace.endMethod(); }
  }
  
  /**
   * Client method called when a type is selected.
   * @param iDialog Dialog
   * @param iNotification Notification
   * @param iUserData Tag
   */
  public void onTypeSelected( CATDialog   iDialog,
                          CATNotification iNotification, 
                          Object          iUserData)
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"QuickSearchController::onTypeSelected");
    try
    {
      // A type change can change both case-sensitivity support and create support, so both are
      // recomputed.
      displayCaseSensitivity();
      
      // Manage create button according to currently selected adapter and type
      _bttnCreate.setEnable(isCreateEnabled());
      
    }
    finally
    { trace.endMethod(); }
  }
  
  /**
   * OnAfterInitAdapters callback
   */
  public void onAfterInitAdaptersOK(String[] iAdapterIDs)
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"QuickSearchController::onAfterInitAdaptersOK");
    try
    {
      // Get list of quick searchable types
      PPRNLSStringArrayIF quickSearchList = null;
      // Full list of quick-searchable types for the current adapter, used as-is when no saved
      // preference applies.
      PPRCriteriaModelIF critModel = PPRQueryServices.getCriteriaModel(_session, _adapter);
      quickSearchList = critModel.getQuickSearchTypeList(_session);               
    
      // Restore user preferences. Settings repository associated to the string SETTING_REPO_NAME+_adapter+"_"+userID;
      String user = _session.getUserID();
      // Users without an ID share the settings repository named with "Anonymous".
      if( user==null ) user = "Anonymous";
      boolean userSetting = false;
      StringBuffer settingName = new StringBuffer(SETTING_REPO_NAME);
      settingName.append(_adapter).append("_").append(user);
      CATSetting localSetting = new CATSetting(_session.getEnv(), userSetting);
      // Each saved attribute name is a decimal position and its value a type internal name.
      CATSetting.CATAttribute [] attrs = localSetting.getAttributes(settingName.toString());
      PPRNLSStringArrayIF typesList = null;
      if(attrs.length > 0)
      {
        // Keep selected items order
        String[] selectedTypesTemp = new String[attrs.length];
        for(int i=0; i<attrs.length; i++)
        {
          // Placing by parsed index restores saved order regardless of attribute order: attributes
          // "1"→T2 and "0"→T1 give [T1, T2].
          selectedTypesTemp[Integer.valueOf(attrs[i]._name).intValue()] = 
            localSetting.getString(settingName.toString(), attrs[i]._name, null);
        }

        Vector<String> names = new Vector<String>();
        Vector<String> nls = new Vector<String>();

        for( int i=0 ; i<selectedTypesTemp.length ; i++ )
        {
          // Saved types the current list no longer knows get a null NLS name and are dropped.
          String typeNLSName = quickSearchList.getNLSName(_session, selectedTypesTemp[i]);
          if( typeNLSName != null )
          {
            names.addElement(selectedTypesTemp[i]); 
            nls.addElement(typeNLSName);
          }
        }
        
        // When no saved type survives, the full list is shown instead of an empty combo.
        if( names.size() > 0 )
        {
          typesList = new PPRNLSStringArray(names, nls);
        }
        else
        {
          typesList = quickSearchList;          
        }
      }
      else
      {
        typesList = quickSearchList;
      }
      
      // Set list of types
      if( typesList.getNameCount() > 0 )
      {
        _comboType.setEnable(true);
        _comboType.setItemList(typesList.getInternalNames());
        PPRNLSStringIFTranslator translator = new PPRNLSStringIFTranslator(typesList);
        _comboType.setItemTranslator(translator);
        
        // Update the buttons
        _bttnSearch.setEnable(true);
        // Create depends on the type now selected in the rebuilt combo, so it is recomputed after
        // the list changes.
        _bttnCreate.setEnable(isCreateEnabled());
      }
      else
      {
        // With no types, the combo is emptied and disabled and both buttons are disabled.
        _comboType.setItemList(new String[0]);
        _comboType.setEnable(false);
        _bttnCreate.setEnable(false);
        _bttnSearch.setEnable(false);
      }
      
      // Set the correct value for case sensitivity
      displayCaseSensitivity();
    }
    catch (CATPPRAccessError ex)
    {}
    catch (CATSettingException ex)
    {}
    finally
    { 
      trace.endMethod(); 
    }
  }
  
  /**
   * If an error condition occurs, show a logon error box and select the first adapter in the combo.
   * @param InitAdapters Adapters being initialized
   * @param error CATPPRCtrlError error to be shown
   */
  public void onAfterInitAdaptersKO(String[] InitAdapters, CATPPRCtrlError error)
  {
	 //Select first adapter and display error
    if( _comboSource.getItemCount() > 0 ) 
      _comboSource.setSelection(_comboSource.getItem(0));
    // Types are reloaded for the first adapter only when it differs from the failed one, so a
    // failure of the first adapter does not start another initialization of it.
    if (InitAdapters!=null && InitAdapters.length>0 && !_comboSource.getItem(0).equals(InitAdapters[0]))
      // Reload the types for the newly selected adapter
      this.onSourceSelected(_comboSource, null, null);
    if( error != null )
    {
      // Build error to display as default error message id
      CATPPRWidgetError wrapper = new CATPPRWidgetError(error, "QuickSearch", "check_error");
      if (InitAdapters!=null && InitAdapters.length>0)
         wrapper.setParameter(1, InitAdapters[0]);
      // Display CATPPRControlError     
      CATLogonErrorBox errorBox = (CATLogonErrorBox)CATDocumentManager.getDocumentManager(_comboSource).stack(CATLogonErrorBox.class, "LogonErrorBox");

      // Stacking can return null; the error is still logged below in that case.
      if (errorBox != null)
      {
        errorBox.setError(wrapper, "QuickSearch", 2);
        if (InitAdapters!=null && InitAdapters.length>0)
          errorBox.setAdapterID( InitAdapters[0] );
      }
      
      wrapper.log(2);
    }
  }

  /**
   * Method that displays the case sensitivity choice button.
   */
  private void displayCaseSensitivity()
  {
    // With no case-sensitive model, or on any error, the checkbox ends up unchecked and disabled.
    boolean disp = false;
    boolean checked = false;
    
    try
    {
      PPRCriteriaModelIF model = PPRQueryServices.getCriteriaModel(_comboSource.getSession(), _adapter);
      if (model != null && model instanceof PPRCriteriaModelCaseSensitiveIF)
      {
        PPRCriteriaModelCaseSensitiveIF modelSen = (PPRCriteriaModelCaseSensitiveIF)model;
        String environmentName = null;
        String typeName = null;
        String selectedType;
        selectedType = _comboType.getSelection();
        // With no type selected, environment and type stay null and the model is asked about them
        // as null.
        if(selectedType != null)
        {
          // First we get the environment name and type of the selected type
          String[] envAndType = model.getQuickSearchEnvironmentAndType(_session, selectedType);
          environmentName = envAndType[0];
          typeName = envAndType[1];
        }
        // Both queries use the "EZQUERY" query kind, the same one onQuickSearch uses for the
        // default.
        disp = modelSen.supportsCaseSensitivitySetting(_comboSource.getSession(), 
                                                       environmentName, 
                                                       typeName, 
                                                       "EZQUERY");            
        checked =  modelSen.isCaseSensitive(_comboSource.getSession(), 
                                            environmentName, 
                                            typeName, 
                                            "EZQUERY");
      }
    }
    catch (CATPPRAccessError ex)
    {
      System.err.println("QuickSearchController.displayCaseSensitivity "+ex.getMessage());
    }
    catch ( Exception ex)
    {
      System.err.println("QuickSearchController.displayCaseSensitivity"+ex.getMessage());
    }
    // The checkbox is updated outside the try, so it is reset even when the model lookup fails.
    if (_cbCaseSensitive != null ) 
    { 
    	_cbCaseSensitive.setState(checked);
    	_cbCaseSensitive.setEnable(disp);   
    }
  }
  
  /**
   * Returns true if "Create" button should be activated
   */
  private boolean isCreateEnabled()
  {
    // Any exception, such as one caused by no selected type, disables Create.
    try
    {
      // get environment and type name according to currently selected type
      PPRCriteriaModelIF critModel = PPRQueryServices.getCriteriaModel(_session, _adapter);
      String[] envType = critModel.getQuickSearchEnvironmentAndType(_session, _comboType.getSelection());
      String envName = envType[0];
      String typeName = envType[1];
      
      // If a create service is registered for widget "Create" of quick search, enable the button
      WSRegisterManager registerManager = WSRegisterManager.getRegisterManager(_session);
      // Asks the register manager whether the "Create" widget is supported for this adapter,
      // environment and type.
      return registerManager.isWidgetSupported(_session, "Create", _adapter, envName, typeName);
    }
    catch (Exception e)
    {
      // Dont handle error, simply return false
      return false;
    }
  }
  
  /**********************************/
  /** Dialog Command call management */
  /**********************************/  
  public void callDialogCommand()
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"EnoviaHomeController::callDialogCommand");
    try
    {
      // Removing the property consumes the parameters, so the command is stacked once even if the
      // document changes again.
      Hashtable commandParms = (Hashtable)_session.removeProperty("Command.Home.Parms");
      if(null != commandParms)
      {
        // "Command" is taken out so that only the remaining entries are pushed as document
        // parameters.
        String command = (String)commandParms.remove("Command");
        boolean onSessionUrl = false;
        String document = LCAJDialogUtils.pushDocumentParms(_session, commandParms, onSessionUrl);
        trace.println("Stacking the "+command+" command, document="+document);
        // The stack data is the document string returned by pushDocumentParms.
        stack(command, document);
      }
    }
    finally
    { trace.endMethod(); }
  }
  
  public void onLogonNotification( CATDialog        iDialog,
                                   CATNotification  iNotification, 
                                   Object           iUserData)
  {
    // Other notification types are ignored.
    if(iNotification instanceof LCAHookupNotification)
    {
      LCAHookupNotification lcaNotif = (LCAHookupNotification)iNotification;
      if(lcaNotif.getAction().equals(ADAPTERS_OK))
      {
        String[] adapters = (String[])lcaNotif.getObject();
        onAfterInitAdaptersOK(adapters);
      }
      else if(lcaNotif.getAction().equals(ADAPTERS_KO))
      {
        // The KO payload holds the adapter IDs at index 0 and the error at index 1.
        Vector v = (Vector)lcaNotif.getObject();
        String[] adapID = (String [])v.elementAt(0);
        CATPPRCtrlError error = (CATPPRCtrlError)v.elementAt(1);
        onAfterInitAdaptersKO(adapID, error);
      }
    }
  }

}
