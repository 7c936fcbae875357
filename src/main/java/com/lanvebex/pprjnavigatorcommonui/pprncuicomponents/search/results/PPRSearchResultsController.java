package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.results;

import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.exception.CATPPRWidgetError;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.PPRNBregistry.dialog.PPRWidgetDialog;
import com.lanvebex.PPRNBregistry.interfaces.PPRAccessWidgetIF;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATJDialogServices;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.results.model.PPRHomeletSearchResultsTableModel;
import com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.results.model.PPRSearchResultsTableModel;

/**
 * Controller for the search results widget
 */
public class PPRSearchResultsController extends PPRWidgetDialog implements
		PPRAccessWidgetIF {
	static public CATIMonitor _trace = CATMonitorManager.get("PPRNCUIAccess");
	
  public CATFrame _frame;
  public CATTable _tableResults;
  
  private String _adapter=null;
  private String _environment=null;
  private String _type = null;
  
  private PPRCriteria _criteria=null;
  
  /** Preference prefix to use for CATTable (empty by default, null disables preferences) */
  private String _preferencePrefix="";
  
  /** Table model used by the results table */
  private PPRSearchResultsTableModel _tableModel;
  
  /** Optional name of the TableModel to let some capability*/
  private String _modelName;

  
  /**
   * Constructor used when instantiated by a father controller
   * 
   * @param iDialog dialog calling
   * @param iName name on the controller
   */
  public PPRSearchResultsController(CATDialog iDialog, String iName) {
    super(iDialog, iName, "PPRSearchResultsForm");
    if(_trace.isTracing(1))_trace.traceText("PPRSearchResultsController Embedded in another widget");
	CATJDialogServices.checkLicenses(iDialog, new String[]{"W3N.prd","LCN.prd"}, new int[]{1, 1}); 
  }
  
  /**
   * Constructor used when instantiated standalone in a dialog
   */
  public PPRSearchResultsController() {
	  if(_trace.isTracing(1))_trace.traceText("PPRSearchResultsController Constructed as a Dialog");
  }


  /**
   * Set up the table model and check the adapters
   */
  public void activate() {
    if(_trace.isTracing(1))_trace.traceText("PPRSearchResultsController.activate");
      // The model is built only once; later calls to activate reuse it and only re-apply the
      // prefix and criteria.
      if(_tableModel==null){
        // A model name other than the homelet one falls back to the default model.
        if(_modelName==null){
          // Default constructor
          _tableModel =new PPRSearchResultsTableModel(_tableResults);
        }else{
          // Specific (indirect or dynamic) constructor
          if(_modelName.equalsIgnoreCase("PPRHomeletSearchResultsTableModel")){
            _tableModel=new PPRHomeletSearchResultsTableModel(_tableResults);
          }else{
            _tableModel =new PPRSearchResultsTableModel(_tableResults);
          }
      }
    }
    // The table must know its model before init fills it with rows.
    _tableResults.setKeyModel(_tableModel);
    // The prefix is pushed on every activate, so a change made between two activations takes
    // effect.
    _tableModel.setPreferencePrefix(_preferencePrefix);
    _tableModel.init(_adapter, _criteria);

    //init the adapters behind if needed
    setResultPanelVisibility(false);
    // The adapters are initialised only when adapter, environment and type are all known;
    // otherwise the result panel stays hidden.
    if(_adapter!=null && _environment!=null && _type!=null){
   	// The callbacks are named by method name, so renaming onAfterInitAdaptersOK or
   	// onAfterInitAdaptersKO breaks them silently.
   	new AdapterServices().checkAndInitAdapters(_frame, new String[]{_adapter}, this, "onAfterInitAdaptersOK", "onAfterInitAdaptersKO");
    }
  }
  
  public void setResultPanelVisibility(boolean iVisibility) {
  	_frame.setVisibility(iVisibility);
  }


  /**
   * Show the result panel, hidden while loading
   */
  public void onAfterInitAdaptersOK(String[] iAdapter) {
	  setResultPanelVisibility(true);
  }
  
  /**
   * Show error message
   * @param iAdapter adapters on which initialisation fails
   */
  public void onAfterInitAdaptersKO(String[] iAdapter, CATPPRCtrlError iInitError) {
    // With no error object, nothing is shown and the panel stays hidden.
    if(iInitError != null){
      CATPPRWidgetError error=new CATPPRWidgetError(iInitError, "PPRNCUIAccess", "check_error");
      
      if(iAdapter!=null && iAdapter.length >0){
    	// Only the first failing adapter is named in the message, as parameter 1.
    	error.setParameter(1,iAdapter[0]);
      }
      
      CATDocumentManager docManager=CATDocumentManager.getDocumentManager(_frame);
      // A frame with no document manager gets no error box.
      if(docManager!=null){
    	  docManager.errorBox(error, "PPRNCUIAccess", 2);
      }
    }
  }


  /** override of basic method, to give the controller name */
  public String getCtrlName() {
    return "PPRSearchResults";
  }


  /** 
   * No action for this component, use the getAccessSupportedActions 
   * @return null
   */
  public ActionDescription[] getSupportedActions() {
	  return null;
  }
  
  /** @return All supported actions of the default access workbench */
  public ActionDescription[] getAccessSupportedActions() {
	  return null;
  }

  /**
   * Set the adapter
   * 
   * @param iAdapter adapter
   */
  public void setAdapter(String iAdapter) {
    this._adapter = iAdapter;
  }
  
  /**
   * Set the environment
   * 
   * @param iEnvironment environment
   */
  public void setEnvironment(String iEnvironment) {
    this._environment = iEnvironment;
  }
  
  public void setType(String iType) {
	  this._type = iType;
  }
  
  
  /**
   * Set the criteria
   * 
   * @param criteria criteria
   */
  public void setCriteria(PPRCriteria criteria) {
    _criteria = criteria;
    // Values carried by the criteria override those set earlier with setAdapter, setEnvironment or
    // setType, but a null value never clears them.
    if(_criteria!=null){      
      //ensure which adapter, environment and type is used.
      String crit_adapter=_criteria.getAdapter();
      if(crit_adapter!=null){
    	  _adapter=crit_adapter;
      }
      
      String crit_environment=_criteria.getEnvironment();
      if(crit_environment!=null){
    	  _environment=crit_environment;
      }
      
      String crit_type = _criteria.getTypeName();
      if(crit_type!=null){
    	  _type = crit_type; 
      }
    }
  }

  public PPRCriteria getCriteria(){
	  // This reads the criteria from the model, not the field, so it throws if called before
	  // activate has created the model.
	  return _tableModel.getCriteria();
  }

  
  /** 
   * Get the PortalUID selected in the result table
   */
  public PortalUID[] getSelectedPortalUID() {
	  if(_trace.isTracing(1))_trace.traceText("PPRSearchResultsController.getSelectedPortalUID()");
	  PortalUID[] obj = null;

	  String[] keys = _tableResults.getSelectedKeys();
	  // Returns null, not an empty array, when nothing is selected.
	  if(keys != null  && keys.length > 0){
		  obj = new PortalUID[keys.length];
		  for (int i = 0; i < keys.length; i++) {
			  obj[i] = PortalUIDServices.convertToUID(keys[i]);
		}
	  }
	 return obj;
  }

  public void setModelName(String iModelName){
    _modelName=iModelName;
  }

  public void setPreferencePrefix(String preferencePrefix) {
	  if(_trace.isTracing(1))_trace.traceText("PPRSearchResultsController.setPreferencePrefix("+preferencePrefix+")");
      _preferencePrefix = preferencePrefix;
  }

  public void setPreferenceEnabled(String enabled) {
	  if(_trace.isTracing(1))_trace.traceText("PPRSearchResultsController.isPreferenceEnabled("+enabled+")");

	  // Turning preferences on keeps any prefix already set and only replaces null with an empty
	  // prefix.
	  if(Boolean.valueOf(enabled)){
		  if(_preferencePrefix==null) setPreferencePrefix("");
	  }else{
		  // A null prefix makes getTablePrefsRepository return null, which disables the stored
		  // table preferences.
		  setPreferencePrefix(null);
	  }
	}
}
