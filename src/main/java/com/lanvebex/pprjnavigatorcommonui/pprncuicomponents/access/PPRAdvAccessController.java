package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.access;

import com.lanvebex.PPRNBJdialog.component.PPRTextToolbar;
import com.lanvebex.PPRNBJdialog.utils.PPRComboBoxUtils;
import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.exception.CATPPRWidgetError;
import com.lanvebex.PPRNBbase.favorites.FavoritesUIDManager;
import com.lanvebex.PPRNBbase.interfaces.PPRActivateIF;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.query.PPRCriteriaServices;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBbase.utils.PPRNLSStringServices;
import com.lanvebex.PPRNBbase.utils.ParametersServices;
import com.lanvebex.PPRNBregistry.action.PPRRegistryManager;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionDescriptionImpl;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.PPRNBregistry.dialog.PPRWidgetDialog;
import com.lanvebex.PPRNBregistry.interfaces.PPRAccessWidgetIF;
import com.lanvebex.PPRNBregistry.interfaces.PPRAccessWidgetProcessIF;
import com.lanvebex.PPRNBregistry.services.adapter.PPRAdapterServices;
import com.lanvebex.PPRNBregistry.services.persistency.query.PPRPersistencyQuery;
import com.lanvebex.PPRNBregistry.services.query.PPRQueryServices;
import com.lanvebex.PPRNBregistry.services.query.PPRSettingQuery;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATJDialogServices;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATLicensingError;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTabPage;
import com.lanvebex.catjdialog.CATToolbarCommandNotification;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATUUID;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.access.adapter.PPRAccessActionController;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class PPRAdvAccessController extends PPRWidgetDialog implements PPRAccessWidgetIF, PPRAccessWidgetProcessIF
{
	/** Trace variables */
	public static CATIMonitor _trace = CATMonitorManager.get("PPRNCUIAccess");
	public CATDialogFrame _dialogFrame;
	public CATFrame _frame1;
	public CATLabel _lblAdapter;
	public CATLabel _lblEnv;
	public CATLabel _lblType;
	public CATComboBox _cbAdapter;
	public CATComboBox _cbEnv;
	public CATComboBox _cbType;
	public CATTabPage _tbWidgets;
	/**
	 * Current adapter name
	 */
	private String _adapter = null;
	/**
	 * Current environment name
	 */
	private String _environment = null;
	/**
	 * Current type name
	 */
	private String _type = null;
	/**
	 * Working criteria. Used to fill the TabPage when there is no criteria in a subwidget
	 */
	private PPRCriteria _criteria=null;

	private String _selectedWidget = null;

	private boolean _firstActivation = true;

	/** 
	 * in Process mode or not
	 */
	private boolean _inProcess = false;

	private boolean _isPersistable = true;
	private boolean _isAdapterEnabled = true;
	private boolean _isEnvironmentEnabled = true;
	private boolean _isTypeEnabled = true;
	private boolean _isAdapterVisible = true;
	private boolean _isEnvironmentVisible = true;
	private boolean _isTypeVisible = true;

	private String _adapterFilter= null;
	private String _environmentFilter = null;
	private String _typeFilter = null;
	private String _widgetFilter = null;

	/**
	 * Constructor
	 * @param parent the parent dialog
	 * @param name the instance name
	 */
	public PPRAdvAccessController(CATDialog parent, String name) 
	{
		super(parent, name, "PPRAdvAccessForm");
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController Embedded in another widget");
		}  
		String [] componentsPRD = {"W3N.prd","LCN.prd"};
		int [] componentsStatus = {1, 1};
		// Check the list of licenses.Throws a LicensingError exception if this fails
		CATJDialogServices.checkLicenses(parent, componentsPRD, componentsStatus);
	}
 
	/**
	 * Constructor used when the controller is built as a dialog
	 */ 
	public PPRAdvAccessController()
	{
		super();
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController Constructed as a Dialog");
		}  
	}
	// ----------------------------------------------------------------------------------
	// Overrides the callbacks
	// ----------------------------------------------------------------------------------
	// ----------------------------------------------------------------------------------
	/**
	 * Method called after the creation of the dialog object.
	 * @param notif the notification sent by the widget
	 */
	public void onCreate(CATDialog parent, CATNotification notif, Object userData)
	{
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.onCreate");
		}  
		_firstActivation = true;
		String [] componentsPRD = {"W3N.prd","LCN.prd"};
		int [] componentsStatus = {1, 1};
		// Check the list of licenses.Throws a LicensingError exception if this fails
		CATJDialogServices.checkLicenses(parent, componentsPRD, componentsStatus);
	}
	// ----------------------------------------------------------------------------------
	/**
	 * Method called after the destruction of the dialog object.
	 * @param notif the notification sent by the widget
	 */

	public void onDestroy(CATDialog parent, CATNotification notif, Object userData) 
	{
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.onDestroy");
		}  
		super.onDestroyWidget(parent,notif,userData);
	}
	// ----------------------------------------------------------------------------------
	/**
	 * Callback fired by the widget on DocumentChange
	 * @param dialog the caller
	 * @param notif  the notification
	 * @param userData  the user's data
	 */
	public void onDocumentChanged (CATDialog dialog, CATNotification notif, Object userData)
	{
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.onDocumentChanged document="+CATDocumentManager.getDocument(dialog));
		}
		// Extract the useful parameters 
		Hashtable parameters = ParametersServices.extractParameters( CATDocumentManager.getDocument( dialog ), '/', '=');		
		// Order matters: plain parameters first, then CriteriaUUID and CriteriaId, whose criteria
		// overwrite adapter, environment and type when they carry them.
		setAdapter((String)parameters.get("Adapter"));
		setEnvironment((String)parameters.get("Environment"));
		setType((String)parameters.get("Type"));

		// Restore the criteria if it exists
		setCriteriaUUID((String)parameters.get("CriteriaUUID"));

		setQueryId((String)parameters.get("CriteriaId"));

		setSelectedWidget((String)parameters.get("SelectedWidget"));

		activate();
	}
	// ----------------------------------------------------------------------------------
	/**
	 * Set the criteria given its CriteriaUUID
	 */
	private void setCriteriaUUID(String iCriteriaUuid)
	{
		if (iCriteriaUuid != null)
		{
			if (_trace.isTracing(1))
			{
				_trace.traceText("PPRAdvAccessController.setCriteriaUuid("+iCriteriaUuid+")");
			}  
			// The criteria is removed from the session after reading, so a given UUID can be used
			// only once.
			PPRCriteria criteria = (PPRCriteria)_frame1.getSession().getProperty("Criteria"+iCriteriaUuid);		
			if (_trace.isTracing(1))
			{
				_trace.traceText("PPRAdvAccessController.setCriteriaUuid =>"+criteria);
			}  

			_frame1.getSession().removeProperty("Criteria"+iCriteriaUuid);

			setCriteria(criteria);
		}
	}
	// ----------------------------------------------------------------------------------
	/**
	 * Set the criteria given its QueryId
	 */
	private void setQueryId(String iQueryId)
	{
		if (iQueryId != null)
		{
			if (_trace.isTracing(1))
			{
				_trace.traceText("PPRAdvAccessController.setQueryId("+iQueryId+")");
			}  
			// Retrieve the criteria from the settingqueryid
			PPRCriteria criteria = null;
			if (PortalUID.isUIDFormat(iQueryId) )
			{
				PortalUID settingQueryUID = PortalUIDServices.convertToUID(iQueryId);
				// Only setting queries of kind 2 are turned into a criteria; any other id is
				// ignored.
				if((null != settingQueryUID) && (PPRSettingQuery.getSettingQueryTypeFromPortalUID(settingQueryUID) == 2))
				{
					PPRSettingQuery settingQuery = null;
					try
					{
						settingQuery = PPRSettingQuery.getSettingQuery(_frame1.getSession(),settingQueryUID);
					}
					catch(CATPPRAccessError e)
					{
						// An access error is only traced; the criteria stays null and nothing is
						// changed.
						_trace.traceException("PPRAdvAccessController.setQueryId("+iQueryId+")", e);
					}
					PPRPersistencyQuery persistencyQuery = (null==settingQuery) ? null : settingQuery.getPersistentQuery();
					if(null!=persistencyQuery) criteria = persistencyQuery.getCriteria();
				}
			}			
			if (criteria!=null)
			{
				setCriteria(criteria);
			}
		}
	}

	// ----------------------------------------------------------------------------------
	/**
	 * Set the selected widget
	 */
	public void setSelectedWidget(String iSelectedWidget )
	{
		_selectedWidget=iSelectedWidget;
	}

	/**
	 * Activate method.
	 */
	// ----------------------------------------------------------------------------------  
	public void activate() 
	{	
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.activate");
		}  
		_lblAdapter.setVisibility(_isAdapterVisible);
		_cbAdapter.setVisibility(_isAdapterVisible);
		_cbAdapter.setEnable(_isAdapterEnabled);
		_lblEnv.setVisibility(_isEnvironmentVisible);
		_cbEnv.setVisibility(_isEnvironmentVisible);
		_cbEnv.setEnable(_isEnvironmentEnabled);
		_lblType.setVisibility(_isTypeVisible);
		_cbType.setVisibility(_isTypeVisible);
		_cbType.setEnable(_isTypeEnabled);

		fillAdapterList();
	}
	// ----------------------------------------------------------------------------------    
	/**
	 * Fill the adapter combobox. If an adapter is given by a query or by parameters, retrieve it in the combobox
	 */
	private void fillAdapterList()
	{
		WSRegisterManager register = WSRegisterManager.getRegisterManager(_frame1.getSession());
      
		// Fill the adapter combox with all the adapters supporting the Access widgets
		String[] widgetsList = { "QuickSearch", "Properties" }; 
		PPRNLSStringArrayIF adapters = register.getAdaptersSupportingAccessWidgets(_frame1.getSession(), null, widgetsList); 

	      
		// Filter the adapters to be displayed in the combobox
		if (_adapterFilter!=null)
		{
			adapters = PPRNLSStringServices.filterList(_frame1.getSession(), adapters, _adapterFilter);
		}

		if (_trace.isTracing(1))
		{
			StringBuffer buff = new StringBuffer("");
			PPRNLSStringServices.dumpNLSStrings(_frame1.getSession(), buff, adapters, true);
			_trace.traceText("PPRAdvAccessController.fillAdapterList adapters="+ buff.toString());
		}

		// fillComboBox returns -1 when the requested adapter is not in the list; any other value
		// means it was found and selected.
		boolean adapterSelected = PPRComboBoxUtils.fillComboBox(_cbAdapter,adapters,_adapter,true) != -1;
		// A null requested adapter still counts as "not selected" here, so the combo is cleared
		// instead of keeping whatever fillComboBox picked by default.
		if (!adapterSelected || _adapter==null)
		{
			_cbAdapter.setSelection("");
		}
		// The selection is read back from the combo box, so _adapter is the empty string (not
		// null) when nothing matched; checkCurrentAdapter treats both the same.
		_adapter=_cbAdapter.getSelection();

		// The criteria is only reconsidered when the requested adapter was not found, because
		// setCriteria may have taken _adapter from the criteria itself.
		if (!adapterSelected && _criteria!=null)
		{
			// See if an adapter was given by the criteria
			if (_adapter!=null && !_adapter.equals(_criteria.getAdapter()))
			{
				// Forget the criteria if the adapter is not found in the combo box
				if (_trace.isTracing(1))
				{
					_trace.traceText("PPRAdvAccessController.fillAdapterList. Adapter of the criteria NOT FOUND! => ignore criteria");
				}  
				_criteria=null;
			}
		}

		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.fillAdapterList selectedAdapter="+ _adapter);
		}  

		// Adapter initialization is asynchronous: the chain continues in onAfterInitAdaptersOK or
		// onAfterInitAdaptersKO, named here by string, so renaming either callback breaks the
		// chain silently.
		checkCurrentAdapter();
	}
	// ----------------------------------------------------------------------------------  
	/**
	 * Check the current adapter 
	 */
	private void checkCurrentAdapter()
	{   		
		// Both null and empty count as no adapter, since the combo selection can be set to "".
		if(null==_adapter || _adapter.length()==0)
		{
			handleBadAdapter();
		}
		else
		{
			if (_trace.isTracing(1))
			{
				_trace.traceText("PPRAdvAccessController.checkCurrentAdapter docManager("+  _frame1 + ")="+CATDocumentManager.getDocumentManager(_frame1));
			}
			AdapterServices adS = new AdapterServices();
			// The callback method names are resolved by name on this object; they must stay public
			// with the exact signatures below.
			adS.checkAndInitAdapters(_frame1, new String[]{_adapter}, this, "onAfterInitAdaptersOK", "onAfterInitAdaptersKO");
		}
	}
	// ----------------------------------------------------------------------------------    
	/**
	 * Treatment for no / bad adapter
	 */
	private void handleBadAdapter()
	{
		// Clearing runs downstream only: environment, type and tabs depend on the adapter, so all
		// three are emptied.
		_cbEnv.setItemList(new String[0]);
		_cbType.setItemList(new String[0]);
		cleanTabWidgets();
	}
	// ----------------------------------------------------------------------------------  
	/**
	 * Treatment for no / bad environment
	 */
	private void handleBadEnv()
	{
		// The environment combo is left intact; only the type list and tabs depend on the
		// environment.
		_cbType.setItemList(new String[0]);
		cleanTabWidgets();
	}
	// ----------------------------------------------------------------------------------  
	/**
	 * Treatment for no / bad type
	 */
	private void handleBadType()
	{
		cleanTabWidgets();
	}
	// ----------------------------------------------------------------------------------    
	/**
	 * Remove all the tabs
	 */
	private void cleanTabWidgets()
	{
		// Tabs are destroyed before the tab list is reset so no frame of a removed widget stays
		// alive.
		removeAllTabs();
		Vector<String> empty = new Vector<String>();
		_tbWidgets.setTabs(empty.elements());
	}
	// ----------------------------------------------------------------------------------  
	/**
	 * Called when the adapter check or initialization failed
	 * @param adapters array containing the list of adapters
	 * @param iCtrlError the error raised, may be null
	 */
	public void onAfterInitAdaptersKO(String[] adapters, CATPPRCtrlError iCtrlError)
	{
		// Forget the adapter found in sessionData
		_cbAdapter.setSelection("");
		
		//treat the case when no adapters found
		sendNotification(new PPRAccessWidgetNotification(11, null, null));
		
		if(iCtrlError != null)
		{
			CATPPRWidgetError l_error = new CATPPRWidgetError(iCtrlError, "PPRNCUIAccess", "check_error");
			if (adapters != null && adapters.length > 0)
			{
				l_error.setParameter(1, adapters[0]);
			}
			CATDocumentManager docm =  CATDocumentManager.getDocumentManager(_frame1);
			if (docm!=null)
			{
				docm.errorBox(l_error, "PPRNCUIAccess", 2);
			}
		}
		handleBadAdapter();
	}
	// ----------------------------------------------------------------------------------
	/**
	 * Called when the adapter check and initialization succeeded
	 * @param adapters array containing the list of adapters
	 */
	public void onAfterInitAdaptersOK(String[] adapters)
	{
		fillEnvListFor();
		// Cleared only after the first full fill, so the first pass keeps the criteria given by
		// parameters or a query instead of rebuilding it from the previous widget.
		_firstActivation = false;
		// Notification 11 carries the adapter now in use; the KO path sends the same code with a
		// null value.
		sendNotification(new PPRAccessWidgetNotification(11, null, _adapter));	
	}
	// ----------------------------------------------------------------------------------  
	/**
	 * Fill the environment list of the comboBox cbEnv
	 */
	private void fillEnvListFor()
	{   
		boolean found = false;
		PPRCriteriaModelIF criteriaModel = null;
		try
		{
			criteriaModel = PPRQueryServices.getCriteriaModel(_cbEnv.getSession(), _adapter);
			if (criteriaModel!=null)
			{
				PPRNLSStringArrayIF envList  = criteriaModel.getEnvironmentList(_cbEnv.getSession());
				if (_environmentFilter!=null)
				{
					envList = PPRNLSStringServices.filterList(_frame1.getSession(), envList, _environmentFilter);
				}
				found = (PPRComboBoxUtils.fillComboBox(_cbEnv,envList,_environment,true) != -1);
				_environment=_cbEnv.getSelection();
				// The combo result is overridden: found depends only on whether a selection
				// exists, not on whether the requested environment was in the list.
				found = _environment!=null;

				if (_trace.isTracing(1))
				{
					_trace.traceText("PPRAdvAccessController.fillEnvListFor selectedEnv="+ _environment);
				}  
			}		
		}
		catch(CATPPRAccessError iCatError)
		{
			// On an access error the type list and tabs are cleared and the chain stops; the error
			// is shown only if a document manager exists.
			handleBadEnv();
			CATDocumentManager docm =  CATDocumentManager.getDocumentManager(_frame1);
			if (docm!=null)
			{
				docm.errorBox(iCatError, "PPRNCUIAccess", 2);
			}
			return;
		}

		if (found)
		{
			// The criteria model already fetched is reused to avoid asking for it again.
			fillTypeListFor(criteriaModel, true);
		}
		else
		{
			handleBadEnv();
		}
	} 
	// ----------------------------------------------------------------------------------  
	/**
	 * Fill the type list of the comboBox cbType
	 * @param iCriteriaModel the criteria model of the adapter. Pass null if you don't have it
	 */
	private void fillTypeListFor(PPRCriteriaModelIF iCriteriaModel, boolean facultative)
	{
		boolean found = false;
		try
		{
			// Callers from onEnvSelection pass null, so the model is fetched here for the current
			// adapter.
			if (iCriteriaModel==null)
			{
				iCriteriaModel = PPRQueryServices.getCriteriaModel(_cbEnv.getSession(), _adapter);
			}
			// If getCriteriaModel returns null this dereference throws; only CATPPRAccessError is
			// caught.
			PPRNLSStringArrayIF typeList = iCriteriaModel.getTypeList(_cbEnv.getSession(),_environment);
			if (_typeFilter!=null)
			{
				typeList = PPRNLSStringServices.filterList(_frame1.getSession(), typeList, _typeFilter);
			}
			found = (PPRComboBoxUtils.fillComboBox(_cbType,typeList,_type,true) != -1);
			_type=_cbType.getSelection();
			// As for environments, found means a type is selected, whatever fillComboBox returned.
			found = _type!=null;
			if (_trace.isTracing(1))
			{
				_trace.traceText("PPRAdvAccessController.fillTypeListFor selectedType="+ _type);
			}  
		}
		catch(CATPPRAccessError iCatError)
		{
			handleBadType();
			CATDocumentManager docm =  CATDocumentManager.getDocumentManager(_frame1);
			if (docm!=null)
			{
				docm.errorBox(iCatError, "PPRNCUIAccess", 2);
			}
			return;
		}
		
		if (found)
		{
			fillWidgetsFor(facultative);
		}
		else
		{
			handleBadType();
		}	}
	// ----------------------------------------------------------------------------------  
	/**
	 * Fill the widget TabPage
	 */
	private void fillWidgetsFor(boolean facultative)
	{
		WSRegisterManager register = WSRegisterManager.getRegisterManager(_frame1.getSession());
		Hashtable wtable = register.getSupportedAccessWidgetsWithCommand(_frame1.getSession(), _adapter, _environment, _type);
		// Get the existing selection
		String selectedWidget = _tbWidgets.getSelection();
		PPRCriteria selectedCriteria = null;
		if (selectedWidget!=null)
		{
			_selectedWidget=selectedWidget;
			// On the first activation the previous widget's criteria is ignored so the incoming
			// _criteria is used as is.
			selectedCriteria = (_firstActivation) ? null : getWidgetCriteria(_selectedWidget);
		}

		// The old tabs must be read (selection and criteria) before they are removed, since their
		// widgets are destroyed here.
		removeAllTabs();
		// Manage the criteria of the widget. The criteria must be altered with new Adapter/type settings
		PPRCriteria selectedWidgetCriteria = _criteria;
		// After the first activation a new criteria is built for the new adapter, environment and
		// type, copying conditions from the previously selected widget when it had any.
		if (!_firstActivation)
		{
			if (selectedCriteria==null)
			{
				// With no previous criteria a fresh one with search type 6 is created.
				selectedWidgetCriteria = new PPRCriteria(6);
			}
			else
			{
				selectedWidgetCriteria = new PPRCriteria(selectedCriteria.getSearchType());
				// Copy the criteria from the widget models 
				PPRCriteriaServices.copyConditions(selectedCriteria, selectedWidgetCriteria);
			}
			selectedWidgetCriteria.setAdapter(_adapter);
			selectedWidgetCriteria.setEnvironment(_environment);
			selectedWidgetCriteria.setTypeName(_type);

			PPRQueryServices.setDefaultCaseSensitivity(_frame1.getSession(), selectedWidgetCriteria, "EZQUERY");
			// Copy the Context info from the criteria
			PPRCriteriaServices.copyFirstContext(_criteria, selectedWidgetCriteria);
		}

		// When the registry gives no command table, the tabs stay empty and no default tab is
		// selected.
		if (wtable!=null)
		{
			// The widget filter is given using a String with semicolumns as separator
			Vector widgetFilter=null;
			if (_widgetFilter!=null)
			{
				// The filter is a list of widget ids separated by semicolons, e.g.
				// "SimpleSearch;AdvancedSearch" keeps only those two tabs; empty tokens are
				// skipped by StringTokenizer.
				StringTokenizer stringTokenizer = new StringTokenizer(_widgetFilter,";");
				widgetFilter = new Vector( stringTokenizer.countTokens()); 
				while(stringTokenizer.hasMoreTokens()) 
				{ 
					widgetFilter.addElement(stringTokenizer.nextToken()); 
				} 
			}

			// Widgets not shown in the tab page
			Vector replace = new Vector();
			// These two widgets are the ones used to list supporting adapters but are never given
			// a tab.
			replace.addElement("QuickSearch");
			replace.addElement("Properties");

			String[] keys = register.getSupportedAccessWidgets(_frame1.getSession(),_adapter, _environment, _type);
			if (keys != null)
			{
				for (int i=0; i < keys.length; i++)
				{
					// Keep only the widgets having a command
					if (wtable.containsKey(keys[i])){
						if(!replace.contains(keys[i]))
						{
							addAccessWidget(keys[i], (String)wtable.get(keys[i]), selectedWidgetCriteria, widgetFilter);
						}
					}
				}   			
			}
			// Select the default Widget to show
			selectDefaultWidget();
		}
	}
	// ----------------------------------------------------------------------------------
	/**
	 * Returns the Access Widget of the tab page
	 * @param iWidgetId id of the widget
	 * @return the corresponding command within the the frame
	 */
	private CATDialog getAccessWidget(String iWidgetId)
	{
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.getAccessWidget iWidgetId="+iWidgetId);
		}  
		CATDialog lWidget = null;
		if (iWidgetId!=null)
		{
			// Get the Frame of the access widget
			CATFrame widgetFrame = (CATFrame) _tbWidgets.getChild(iWidgetId);
			if(_trace.isTracing(1))
			{
				_trace.traceText("PPRAdvAccessController.getAccessWidget f="+widgetFrame);
			}	
			if (widgetFrame!=null)
			{
				// Widgets built by LCAJDialogUtils use the command name as child name, not
				// "Command1", so this lookup may not find them.
				lWidget = widgetFrame.getChild("Command1");
			}
			if(_trace.isTracing(1))
			{
				_trace.traceText("PPRAdvAccessController.getAccessWidget="+lWidget);
			}	
		}
		return lWidget;
	}
	// ----------------------------------------------------------------------------------
	/**
	 * Returns the Access Widget criteria of the tab page
	 * @param iWidgetId id of the widget
	 * @return the corresponding criteria within the the frame
	 */
	private PPRCriteria getWidgetCriteria(String iWidgetId)
	{
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.getWidgetCriteria iWidgetId="+iWidgetId);
		}  
		PPRCriteria selected = null;
		CATDialog accessWidget = getAccessWidget(iWidgetId);
		if (accessWidget!=null && accessWidget instanceof PPRAccessWidgetIF)
		{
			selected = ((PPRAccessWidgetIF)accessWidget).getCriteria();
		}
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.getWidgetCriteria criteria="+selected);
		}  
		return selected;
	}

	// ----------------------------------------------------------------------------------
	/**
	 * Remove all the Access Widgets present in the tabPage
	 */
	private void removeAllTabs()
	{
		int maxi = _tbWidgets.getTabCount();
		// Removal walks from the last index down so earlier indexes stay valid while tabs are
		// taken out.
		for (int i=maxi-1 ; i>=0; i--)
		{
			_tbWidgets.removeAndDestroyTabAt(i);
		}
	}
	// ----------------------------------------------------------------------------------
	/**
	 * Checks if the tab is present in the TabPage
	 * @param iName name of the tab to check
	 * @return true if the tab is already present 
	 */
	private boolean isTabExisting(String iName)
	{
		boolean trouve = false;
		if (iName!=null)
		{
			Enumeration tabPageEnum = _tbWidgets.getTabs();
	        while (!trouve && tabPageEnum.hasMoreElements())
	        {
	          if (iName.equals((String)tabPageEnum.nextElement()))
	          {
	            trouve = true;
	          }
	        }
		}
        return trouve;
	}
	// ----------------------------------------------------------------------------------
	/**
	 * Select the AccessWidget tab to be shown
	 */
	private void selectDefaultWidget()
	{
		if (_tbWidgets.getTabCount()>0)
		{
			String tabPageToBeSelected = null;
			// Priority: the remembered widget, then AdvancedSearch for search type 2, then
			// SimpleSearch when a criteria exists, then the first tab.
			if (isTabExisting(_selectedWidget))
			{
				
				tabPageToBeSelected=_selectedWidget;
			}
			else if (_criteria!=null)
			{
				if (_criteria.getSearchType() == 2 && isTabExisting("AdvancedSearch"))
				{
					tabPageToBeSelected="AdvancedSearch";
				}
				else if (isTabExisting("SimpleSearch"))
				{
					tabPageToBeSelected = "SimpleSearch";
				}
			}

			if (tabPageToBeSelected==null)
			{
				tabPageToBeSelected = _tbWidgets.getTabAt(0);
			}
			_tbWidgets.setSelection(tabPageToBeSelected);
			CATDialog page = _tbWidgets.getChild(tabPageToBeSelected);
			
			// Calling activateAgain on the active command
			if (page!=null && page instanceof CATFrame)
			{
				// Each child implementing PPRActivateIF of the shown tab is reactivated, mirroring
				// onTabActivated, because selecting a tab programmatically may not fire that
				// callback.
				for (Enumeration enume = ((CATFrame)page).getChildren(); enume.hasMoreElements() ; )
				{
					Object kid = enume.nextElement();
					if (kid instanceof PPRActivateIF)
					{
						((PPRActivateIF)kid).activateAgain();
					}				
				}
			}
		}
	}
	// ----------------------------------------------------------------------------------
	/**
	 * Add a new Access widget to the TabPage
	 * @param iWidgetId id of the widget
	 * @param iCommandName name of the command to instantiate
	 */
	private void addAccessWidget(String iWidgetId, String iCommandName, PPRCriteria iCriteria, Vector iWidgetFilter)
	{
		CATDialog widget = null;
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.addAccessWidget("+iWidgetId+", "+iCommandName+")");
		}

		// Test if the widget is within the filter
		if (iCommandName!=null && (iWidgetFilter==null || iWidgetFilter.contains(iWidgetId)))
		{
			String tabName = iWidgetId;
			String l_pluginBaseTitle = PPRAdapterServices.getWidgetNLSNameForAdapter(_frame1.getSession(), _adapter, iWidgetId);
			String widgetTitle = _tbWidgets.getNLS(iWidgetId, l_pluginBaseTitle);

			// The tab and its frame share the widget id as name, which getAccessWidget relies on.
			_tbWidgets.addTab(tabName);
			_tbWidgets.setTabTitle(tabName, widgetTitle);
			
			CATFrame aFrame = new CATFrame(_tbWidgets, tabName);
			if (_trace.isTracing(1))
			{
				_trace.traceText("PPRAdvAccessController.addAccessWidget "+iCommandName);
			}

			
			PPRTextToolbar toolbar = new PPRTextToolbar(aFrame, "Toolbar1");
			// Toolbar is placed in row 0 and the widget in row 1; only row 1 and column 0 grow.
			aFrame.setConstraints(toolbar, new GC(0,0,1,1,5,3));

			aFrame.setColumnResizable(0, 1);
			try
			{
				widget=null;
				// Only the Create widget of the ENOVIA adapter is built through LCAJDialogUtils,
				// with the type passed as a parameter.
				if ("Create".equals(iWidgetId) && "ENOVIA".equals(_adapter))
				{
					Hashtable parameters = new Hashtable();
					parameters.put("Type", _type);
					widget = LCAJDialogUtils.instanciate(iCommandName,parameters,aFrame,iCommandName);
					if (widget == null)
					{
						_trace.traceText("PPRAdvAccessController.addAccessWidget(Create) dialog is null !");
						System.err.println("PPRAdvAccessController.addAccessWidget(Create) dialog is null !");
						// Returning here leaves an empty tab in place, since the tab and frame
						// were already added.
						return;
					}
				}
				else
				{
					widget = aFrame.instanciate(iCommandName,"Command1");
				}
				aFrame.setConstraints(widget, new GC(0,1,1,1,5,3));
				aFrame.setRowResizable(1, 1);
				
				// Order matters: the widget gets adapter, environment, type and criteria, then
				// process settings, before activate() so it activates with its final setup.
				if (widget instanceof PPRAccessWidgetIF)
				{
					initAccessWidget((PPRAccessWidgetIF)widget, iCriteria);
				}
				if (widget instanceof PPRAccessWidgetProcessIF)
				{
					initAccessWidgetProcess((PPRAccessWidgetProcessIF)widget, iCriteria);
				}
				if (widget instanceof PPRActivateIF)
				{
					((PPRActivateIF)widget).activate();
				}
				if (widget instanceof PPRAccessWidgetIF)
				{
					// The toolbar is bound last, after activation, so its model sees an
					// initialized widget.
					updateToolbar(aFrame, toolbar, iWidgetId, (PPRAccessWidgetIF)widget);
				}
			}
			catch (CATLicensingError ex)
			{
				// Remove all instanciated commands if license is missing
				LCAJDialogUtils.removeAllKids(aFrame) ; 
				 
				_trace.traceException("PPRAdvAccessController.addAccessWidget", ex);
				System.err.println("PPRAdvAccessController.addAccessWidget:"+ex.getMessage());
				ex.printStackTrace();
				
				CATDocumentManager documentManager =  CATDocumentManager.getDocumentManager(_frame1);
				if (documentManager!=null)
				{
					documentManager.MessageBox("No License","No license authorizing command ["+iCommandName+"] is active.",2);
				}
			}
			catch (Exception e)
			{
				_trace.traceException("PPRAdvAccessController.addAccessWidget", e);
				System.err.println("PPRAdvAccessController.addAccessWidget:"+e.getMessage());
				e.printStackTrace();
			}
		}
	}
	// ----------------------------------------------------------------------------------
	private void initAccessWidget(PPRAccessWidgetIF iWidget, PPRCriteria iCriteria)
	{
		iWidget.setAdapter(_adapter);
		iWidget.setEnvironment(_environment);
		iWidget.setType(_type);
		iWidget.setCriteria(iCriteria);

	}
	// ----------------------------------------------------------------------------------
	private void initAccessWidgetProcess(PPRAccessWidgetProcessIF iWidgetProcess, PPRCriteria iCriteria)
	{
		iWidgetProcess.setInProcess(_inProcess);
		iWidgetProcess.setPersistable(_isPersistable);
	}
	// ----------------------------------------------------------------------------------
	/**
	 * Update the toolbar commands
	 * @param iTabFrame the dialogFrame of the tab
	 * @param iToolbar the toolbar to be updated
	 * @param iWidgetId the widgetId
	 * @param iWidget the access widget to bind with the toolbar
	 */
	private void updateToolbar(CATFrame iTabFrame, PPRTextToolbar iToolbar, String iWidgetId, PPRAccessWidgetIF iWidget)
	{
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.updateToolbar");
		}
		if (iToolbar!=null)
		{
			// Create a new model if not found
			if (!(iToolbar.getModel() instanceof PPRAccessControllerToolbarModel))
			{
				// Fill the toolbar with the default buttons
				PPRAccessControllerToolbarModel toolbarModel = new PPRAccessControllerToolbarModel(iToolbar, iWidgetId, iWidget);
				toolbarModel.setInProcess(_inProcess);
				iToolbar.setModel(toolbarModel);

				// The model is passed as user data so onToolbarCommandNotification can reach its
				// widget.
				iToolbar.addCallback(iToolbar.getCommandNotification(),
						this,
						"onToolbarCommandNotification",
						toolbarModel);
				iToolbar.activate();

				// Set the default button if a button is found after filling the toolbar
				CATButton defaultButton = iToolbar.getFirstButton();

				// A toolbar with no button is hidden; otherwise its first button becomes the tab's
				// default button.
				if (defaultButton==null)
				{
					iToolbar.setVisibility(false);
				}
				else
				{
					iTabFrame.setDefaultButton(defaultButton );
				}
			}
		}
	}
	// ----------------------------------------------------------------------------------
	/**
	 * Callback for CATToolbarCommandNotification
	 * @param dialog the caller
	 * @param notif  the notification
	 * @param userData  the user's data
	 */
	public void onToolbarCommandNotification(final CATDialog dialog, final CATNotification notif, final Object userData)
	{
		String command= ((CATToolbarCommandNotification)notif).getCommand();
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.onToolbarCommandNotification "+command);
		}
		PPRAccessControllerToolbarModel model = (PPRAccessControllerToolbarModel)userData;
		if (model!=null)
		{
			// "GetRes" is handled here to open results; every other command goes to the model.
			if ("GetRes".equals(command))
			{
				displaySearchResults(model.getAccessWidget());
			}
			else
			{
				model.fireCommand(dialog, command);
			}
		}
	}
	// ----------------------------------------------------------------------------------
	/**
	 * Check the criteria and launch the search if necessary
	 * @param iAccessWidget the widget that fired the search
	 */
	private void displaySearchResults(PPRAccessWidgetIF iAccessWidget)
	{
		if (iAccessWidget!=null)
		{
			PPRCriteria criteria = iAccessWidget.getCriteria();		
			if (_trace.isTracing(1))
			{
				_trace.traceText("PPRAdvAccessController.displaySearchResults criteria="+criteria);
			}
			CATDocumentManager documentManager =  CATDocumentManager.getDocumentManager(_frame1);
			if (documentManager!=null)
			{
				// Check that the criteria has some conditions (entered by the user)
				if( !PPRCriteriaServices.existsCondition(criteria) )
				{
					CATPPRWidgetError l_Error = new CATPPRWidgetError ( "PPRNCUIAccess" , "no_condition_error");
					documentManager.errorBox(   l_Error, "PPRNCUIAccess", 0);
				}
				else // Send the criteria to the next window : PPRAccessSearchResults
				{ 
					Hashtable parameters = new Hashtable();
					if ( criteria != null )
					{  
						// The criteria is parked in the session under "Criteria" plus a new UUID;
						// setCriteriaUUID on the results side reads it and removes that property.
						String criteriaUUID = new CATUUID().toString();
						_frame1.getSession().setProperty( "Criteria"+criteriaUUID, criteria);
						// unique identifier to find the criteria in the session
						parameters.put("CriteriaUUID",criteriaUUID);
					}
					// Parameters are encoded as key=value pairs joined by '/', the same form
					// onDocumentChanged parses.
					documentManager.stackReplace("PPRAccessSearchResults", ParametersServices.convertToString(parameters,'/','='));
				}
			}			
		}
	}
	// ----------------------------------------------------------------------------------
	/**
	 * Return the container CATDialog. 
	 * @return containerWdg 
	 */
	public CATDialog getContainerWdg()
	{
		return _dialogFrame;
	}
//----------------------------------------------------------------------------------
/**
 * Return the controller Name
 *
 * @return ctrlName 
 */
 public String getCtrlName()
 {
	return "PPRAccess";
 }
	//-------------------------------------------------------------------------------------
 /**
  * List the supported actions on the seleted instances
  * @returns the list of supported ActionDescription
  */
	public ActionDescription[] getSupportedActions()
	{
		ActionDescriptionImpl result[] = null;
		// Actions are offered only in WP mode; otherwise null is returned, not an empty array.
		if (PPRRegistryManager.getPPRRegistryManager().isWPMode(_frame1.getSession()))
		{
			result = new ActionDescriptionImpl[2];
			CATMessageCatalog msgCat = (_frame1.getSession()==null)?null:_frame1.getSession().getMessageCatalog();
			String openQueryTranslated = (msgCat==null) ? null : msgCat.get("PPRAccessActionAdapter", "OpenQuery");
			// The untranslated key is used when no catalog or no translation is available.
			if (openQueryTranslated==null) 
			{
				openQueryTranslated = "OpenQuery";
			}

			result[0] = new ActionDescriptionImpl(openQueryTranslated, new String[]{"QUERYPERSIST", "QUERYXMLDlg", "QUERYAdmin"}, "$/I_CMD_PNRSearch.gif");
			result[0].setMethodActionName("openQueryPerformed");
			result[0].setInputType(2);

			String findInQueryTranslated = (msgCat==null) ? null : msgCat.get("PPRAccessActionAdapter", "FindInQuery");
			if (findInQueryTranslated==null) 
			{
				findInQueryTranslated = "FindInQuery";
			}
			result[1] = new ActionDescriptionImpl(findInQueryTranslated, new String[]{"DIRECTORY", "PROJECT"}, "$/I_CMD_PNRSearch.gif");
			result[1].setMethodActionName("findInQueryPerformed");
			result[1].setInputType(2);
		}
		return result;
	}
	//-------------------------------------------------------------------------------------
	/**
	 * Restore a criteria from a query and show it in this window
	 * @param iPortalUID the portalUID of the Query or Scan to restore
	 */
	public void openQueryPerformed(PortalUID iPortalUID)
	{
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.openQueryPerformed("+iPortalUID+")");
		}
		// Favorites are mapped back to the object they point to before the criteria is read.
		PortalUID uid = FavoritesUIDManager.getOriginalPortalUID(iPortalUID);
		if (uid!=null)
		{
			PPRCriteria criteria = PPRAccessActionController.getCriteria(_frame1.getSession(), uid);
			if (_trace.isTracing(1))
			{
				_trace.traceText("PPRAdvAccessController.openQueryPerformed("+uid+") criteria="+criteria);
			}
			// The criteria overrides adapter, environment and type, and activate() rebuilds all
			// lists from them.
			setCriteria(criteria); 
			activate();
		}
	}
	//-------------------------------------------------------------------------------------
	/**
	 * Find in Query (drillDown) with a given criteria
	 * @param iPortalUID the portalUID of the instance to find inside
	 */
	public void findInQueryPerformed(PortalUID iPortalUID)
	{
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.findInQueryPerformed("+iPortalUID+")");
		}
		PortalUID uid = FavoritesUIDManager.getOriginalPortalUID(iPortalUID);
		if (uid!=null)
		{
			PPRCriteria criteria = PPRAccessActionController.getFindInCriteria(_frame1.getSession(), uid);
			if (_trace.isTracing(1))
			{
				_trace.traceText("PPRAdvAccessController.findInQueryPerformed("+uid+") criteria="+criteria);
			}
			setCriteria(criteria); 
			activate();
		}
	}
	//-------------------------------------------------------------------------------------
	/**
	 * Called when the Advanced Access is closed
	 * @param dialog the caller
	 * @param notif  the notification
	 * @param userData  the user's data
	 */
	public void onClose(CATDialog dialog, CATNotification notif, Object userData)
	{
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.onClose");
		}
		CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(_frame1);
		if (documentManager!=null)
		{
			documentManager.unstack();
		}
	}
	//----------------------------------------------------------------------------------
	/**
	 * Callback for tab activation
	 * @param dialog the caller
	 * @param notif  the notification
	 * @param userData  the user's data
	 */
	public void onTabActivated(CATDialog dialog, CATNotification notif, Object userData)
	{
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.onTabActivated");
		}
		String previousSelectedWidget = _selectedWidget;
		_selectedWidget = _tbWidgets.getSelection();
		PPRAccessWidgetNotification ppraNotif = new PPRAccessWidgetNotification(14, previousSelectedWidget, _selectedWidget);
		sendNotification(ppraNotif);

		CATDialog page = _tbWidgets.getChild(_selectedWidget);
		
		// Calling activateAgain on the active command
		if (page!=null && page instanceof CATFrame)
		{
			for (Enumeration enume = ((CATFrame)page).getChildren(); enume.hasMoreElements() ; )
			{
				Object kid = enume.nextElement();
				if (kid instanceof PPRActivateIF)
				{
					((PPRActivateIF)kid).activateAgain();
				}				
			}
		}
	}
	//----------------------------------------------------------------------------------
	/**
	 * Callback for Adapter selection
	 * @param dialog the caller
	 * @param notif  the notification
	 * @param userData  the user's data
	 */
	public void onAdapterSelection(CATDialog dialog, CATNotification notif, Object userData)
	{
		// Return to the adapter selection
		_adapter = _cbAdapter.getSelection();
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.onAdapterSelection selectedAdapter="+ _adapter);
		}  
		// A new adapter drops the working criteria so it cannot be reapplied to a different
		// adapter.
		_criteria=null;
		checkCurrentAdapter();
	}
	//----------------------------------------------------------------------------------
	/**
	 * Callback for Environment selection
	 * @param dialog the caller
	 * @param notif  the notification
	 * @param userData  the user's data
	 */
	public void onEnvSelection(CATDialog dialog, CATNotification notif, Object userData)
	{
		// Ignore the event if the adapter has not been set yet
		if (_adapter==null || _adapter.length()==0)
		{
			if (_trace.isTracing(1))
			{
				_trace.traceText("PPRAdvAccessController.onEnvSelection _adapter="+_adapter+" Ignore event !");
			}
			return;
		}

		_environment = _cbEnv.getSelection();
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.onEnvSelection selectedEnv="+ _environment);
		}

		// Ignore the event if the environment has not been set (no active environment for the current adapter)
		if (_environment==null || _environment.length()==0)
		{
			if (_trace.isTracing(1))
			{
				_trace.traceText("PPRAdvAccessController.onEnvSelection _environment="+_environment+" Ignore event !");
			}
			return;
		}
		// Retrieve the new type list for the environment
		fillTypeListFor(null, false);

		// Notification 12 carries the new environment and 13 the new type; 14 carries the previous
		// and new tab.
		PPRAccessWidgetNotification ppraNotif = new PPRAccessWidgetNotification(12, null, _environment);
		sendNotification(ppraNotif);		
	}
	//----------------------------------------------------------------------------------
	/**
	 * Callback for Type selection
	 * @param dialog the caller
	 * @param notif  the notification
	 * @param userData  the user's data
	 */
	public void onTypeSelection(CATDialog dialog, CATNotification notif, Object userData)
	{
		// Ignore the event if the adapter has not been set yet
		if (_adapter==null || _adapter.length()==0)
		{
			if (_trace.isTracing(1))
			{
				_trace.traceText("PPRAdvAccessController.onTypeSelection _adapter="+_adapter+" Ignore event !");
			}
			return;
		}
		// Ignore the event if the environment has not been set (no active environment for the current adapter)
		if (_environment==null || _environment.length()==0)
		{
			if (_trace.isTracing(1))
			{
				_trace.traceText("PPRAdvAccessController.onTypeSelection _environment="+_environment+" Ignore event !");
			}
			return;
		}

		_type = _cbType.getSelection(); 
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.onTypeSelection selectedType="+ _type);
		}

		// Ignore the event if the type has not been set (no active environment for the current adapter/environment)
		if (_type==null || _type.length()==0)
		{
			if (_trace.isTracing(1))
			{
				_trace.traceText("PPRAdvAccessController.onTypeSelection _type="+_type+" Ignore event !");
			}
			return;
		}

		// Retrieve the new widget list for the environment
		fillWidgetsFor(false);
		PPRAccessWidgetNotification ppraNotif = new PPRAccessWidgetNotification(13, null, _type);
		sendNotification(ppraNotif);		
	}
	//----------------------------------------------------------------------------------
	// Implement PPRAccessWidgetIF 
	//----------------------------------------------------------------------------------
	public void setAdapter(String iAdapter) 
	{
		_adapter = iAdapter;
	}
	//----------------------------------------------------------------------------------
	public void setEnvironment(String iEnvironment) 
	{
		_environment = iEnvironment;
	}
	//----------------------------------------------------------------------------------
	public void setType(String iType) 
	{
		_type = iType;
	}
	//----------------------------------------------------------------------------------
	public void setCriteria(PPRCriteria iCriteria)
	{
		_criteria = iCriteria;
		if (_criteria!=null)
		{    
			String criteriaAdapter = _criteria.getAdapter();
			// Only non-null fields of the criteria replace the current adapter, environment and
			// type.
			if (criteriaAdapter!=null) _adapter = criteriaAdapter;

			String criteriaEnv = _criteria.getEnvironment();
			if (criteriaEnv!=null) _environment = criteriaEnv;

			String criteriaTypeName = _criteria.getTypeName();
			if (criteriaTypeName!=null) _type = criteriaTypeName;			
		}
	}
	//----------------------------------------------------------------------------------
	public PPRCriteria getCriteria()
	{
		// Get the criteria of the selected widget
		PPRCriteria criteria=_criteria;
		// The selected widget's own criteria wins over the working one, since the user edits it
		// there.
		CATDialog selectedWidget = getAccessWidget(_tbWidgets.getSelection());
		if (selectedWidget!=null && selectedWidget instanceof PPRAccessWidgetIF)
		{
			criteria = ((PPRAccessWidgetIF)selectedWidget).getCriteria();
		}
		return criteria;
	}
	//----------------------------------------------------------------------------------
	public String getSelectedWidget()
	{
		String selectedWidget = _tbWidgets.getSelection();
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.getSelectedWidget="+selectedWidget);
		}
		return selectedWidget;
	}
	//----------------------------------------------------------------------------------
	public CATDialog getSelectedWidgetDialog()
	{
		String selectedWidget = _tbWidgets.getSelection();
		CATDialog accessWidget = getAccessWidget(selectedWidget);
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.getSelectedWidgetDialog("+selectedWidget+")="+accessWidget);
		}
		return accessWidget;
	}
	/**
	 * List the supported actions on the seleted instances
	 * @returns the list of supported ActionDescription
	 */
	public ActionDescription[] getAccessSupportedActions()
	{
		return null;
	}
	//----------------------------------------------------------------------------------
	// Implement PPRAccessWidgetProcessIF 
	//----------------------------------------------------------------------------------
	public void setAdapterFilter(String iAdapterFilter)
	{
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.setAdapterFilter("+iAdapterFilter+")");
		}
		_adapterFilter = iAdapterFilter;
	}
	//----------------------------------------------------------------------------------
	public void setEnvironmentFilter(String iEnvironmentFilter)
	{
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.setEnvironmentFilter("+iEnvironmentFilter+")");
		}
		_environmentFilter = iEnvironmentFilter;
	}
	//----------------------------------------------------------------------------------
	public void setInProcess(boolean iInProcess)
	{
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.setInProcess("+iInProcess+")");
		}
		_inProcess = iInProcess;
	}
	//----------------------------------------------------------------------------------
	public void setInProcess(String iInProcess)
	{
		// Boolean.valueOf is true only for "true" ignoring case; null or any other text gives
		// false.
		boolean value = Boolean.valueOf(iInProcess).booleanValue();
		setInProcess(value);
	}
	//----------------------------------------------------------------------------------
	public void setAdapterEnabled(boolean iIsEnabled)
	{
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.setAdapterEnabled("+iIsEnabled+")");
	}
		_isAdapterEnabled = iIsEnabled;
	}
	//----------------------------------------------------------------------------------
	public void setAdapterEnabled(String iIsEnabled)
	{
		boolean value = Boolean.valueOf(iIsEnabled).booleanValue();
		setAdapterEnabled(value);
	}
	//----------------------------------------------------------------------------------
	public void setAdapterVisible(boolean iVisible)
	{
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.setAdapterVisible("+iVisible+")");
	}
		_isAdapterVisible = iVisible;
	}
	//----------------------------------------------------------------------------------
	public void setAdapterVisible(String iVisible)
	{
		boolean value = Boolean.valueOf(iVisible).booleanValue();
		setAdapterVisible(value);
	}
	//----------------------------------------------------------------------------------
	public void setEnvironmentEnabled(boolean iIsEnabled)
	{
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.setEnvironmentEnabled("+iIsEnabled+")");
		}
		_isEnvironmentEnabled= iIsEnabled;		
	}
	//----------------------------------------------------------------------------------
	public void setEnvironmentEnabled(String iIsEnabled)
	{
		boolean value = Boolean.valueOf(iIsEnabled).booleanValue();
		setEnvironmentEnabled(value);
	}
	//----------------------------------------------------------------------------------
	public void setEnvironmentVisible(boolean iVisible)
	{
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.setEnvironmentVisible("+iVisible+")");
		}
		_isEnvironmentVisible= iVisible;		
	}
	//----------------------------------------------------------------------------------
	public void setEnvironmentVisible(String iVisible)
	{
		boolean value = Boolean.valueOf(iVisible).booleanValue();
		setEnvironmentVisible(value);
	}
	// ----------------------------------------------------------------------------------
	public void setPersistable(boolean iIsPersitable)
	{
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.setPersistable("+iIsPersitable+")");
		}
		_isPersistable= iIsPersitable;		
	}
	//----------------------------------------------------------------------------------
	public void setPersistable(String isIsPersitable)
	{
		boolean value = Boolean.valueOf(isIsPersitable).booleanValue();
		setPersistable(value);
	}
	//----------------------------------------------------------------------------------
	public void setTypeEnabled(boolean iIsEnabled)
	{
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.setTypeEnabled("+iIsEnabled+")");
		}
		_isTypeEnabled= iIsEnabled;		
	}
	//----------------------------------------------------------------------------------
	public void setTypeEnabled(String iIsEnabled)
	{
		boolean value = Boolean.valueOf(iIsEnabled).booleanValue();
		setTypeEnabled(value);
	}
	//----------------------------------------------------------------------------------
	public void setTypeVisible(boolean iVisible)
	{
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.setTypeVisible("+iVisible+")");
		}
		_isTypeVisible= iVisible;		
	}
	//----------------------------------------------------------------------------------
	public void setTypeVisible(String iVisible)
	{
		boolean value = Boolean.valueOf(iVisible).booleanValue();
		setTypeVisible(value);
	}
	//----------------------------------------------------------------------------------
	public void setTypeFilter(String iTypeFilter)
	{
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.setTypeFilter("+iTypeFilter+")");
		}
		_typeFilter = iTypeFilter;
	}
	//----------------------------------------------------------------------------------
	public void setWidgetFilter(String iWidgetFilter)
	{
		if (_trace.isTracing(1))
		{
			_trace.traceText("PPRAdvAccessController.setWidgetFilter("+iWidgetFilter+")");
		}
		_widgetFilter = iWidgetFilter;
	}
  
}
