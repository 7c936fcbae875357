package com.lanvebex.pprjnavigatorcommonui.pprncuicomponents.search.criteria;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.exception.CATPPRWidgetError;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelCaseSensitiveIF;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelCountIF;
import com.lanvebex.PPRNBbase.interfaces.PPRCriteriaModelIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.query.PPRCriteriaCondition;
import com.lanvebex.PPRNBbase.query.PPRCriteriaContext;
import com.lanvebex.PPRNBbase.query.PPRCriteriaServices;
import com.lanvebex.PPRNBbase.utils.ParametersServices;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionDescriptionImpl;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.PPRNBregistry.dialog.PPRWidgetDialog;
import com.lanvebex.PPRNBregistry.interfaces.PPRAccessWidgetIF;
import com.lanvebex.PPRNBregistry.interfaces.PPRAccessWidgetProcessIF;
import com.lanvebex.PPRNBregistry.services.query.PPRQueryServices;
import com.lanvebex.catjdialog.CATCheckBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATJDialogServices;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjsystem.CATUUID;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <b>PPRSimpleCriteriaController</b> is a concrete implementation of the PPRAccessWidgetIF.<br>
 * A "Simple Criteria" is a criteria based on attributes only.<br>
 * Only one type of objects is participating to the search.
 * <dl>
 *   <dt>See also</dt>
 *   <dd><i>PPRCriteria,PPRCriteriaCondition,PPRCriteriaServices</i></dd>
 * </dl>
 * 
 */
public class PPRSimpleCriteriaController extends PPRWidgetDialog implements
		PPRAccessWidgetIF, PPRAccessWidgetProcessIF {

	/** Monitor used for traces. */
	public static CATIMonitor _trace = CATMonitorManager.get("PPRNCUIAccess");

	/** Mask to use to retrieve attributes. */
	private static final String _mask = "EZQUERY";

	/** Main frame of this controller. */
	public CATFrame _frame;

	/** Frame where criteria conditions will be displayed. */
	public CATFrame _frameAttributes;

	/** Web part holding the attributes. */
	public CATWebPartFrame _wpfAttributes;

	/** Check box used to display the case sensitivity. */
	public CATCheckBox _cbCaseSensitive;

	/** Label used to display the root context. */
	public CATLabel _lblContext;

	/** Text field used to display the root context. */
	public CATTextField _tfContext;

	/** Web part used to display the count result. */
	public CATWebPartFrame _wpfCount;

	/** Label used to display the count result. */
	public CATLabel _lblCount;

	/** View used to manipulate a set of attributes. */
	private PPRAttributesCriteriaView _attrView;

	/** Adapter used. */
	private String _adapter;

	/** Environment used. */
	private String _environment;

	/** Type name of the object targeted by this query. */
	private String _type;

	/** Top level criteria. */
	private PPRCriteria _criteria;

	/** Flag indicating whether this search can be added to the Favorites. */
	private boolean _isPersistable = true;

	/**
	 * Build a Criteria Controller as a widget dialog (embedded).
	 * @param father object used during registration in resource server
	 * @param RSCName name
	 */
	public PPRSimpleCriteriaController(CATDialog father, String RSCName) {
		super(father, RSCName, "PPRSimpleCriteriaForm");
		if (_trace.isTracing(1))
			_trace.traceText("PPRSimpleCriteriaController Embedded in another widget");

		// Each product is checked with a required count of 1, pairing with the array below by
		// index.
		String [] draidProducts = {
		"W3N.prd"
		,"LCN.prd"
		};
		CATJDialogServices.checkLicenses(father, draidProducts,
				new int[]{1,1});
	}

	/**
	 * Constructs this controller as a dialog.
	 */
	public PPRSimpleCriteriaController() {
		// This constructor does not check licences. Only the embedded constructor does.
		if (_trace.isTracing(1))
			_trace.traceText("PPRSimpleCriteriaController Constructed as a Dialog");
	}

	/**
	 * Activate this criteria controller so that user is allowed to select attributes
	 * and set their value for a simple query.
	 */
	public void activate() {
		if (_trace.isTracing(1))
			_trace.traceText("PPRSimpleCriteriaController.activate");

		// The view is created only once, so later activations reuse it.
		if (_attrView==null)
			_attrView = new PPRAttributesCriteriaView();

		// The panel is hidden until adapters are ready. onAfterInitAdaptersOK shows it again, and
		// it is hidden once more if attribute loading fails.
		setSearchPanelVisibility(false);

		// Adapter initialisation is asynchronous and ends in onAfterInitAdaptersOK or
		// onAfterInitAdaptersKO. If any of adapter, environment or type is missing, the panel
		// hidden above stays hidden and nothing is rendered.
		if (_adapter!=null && _environment!=null && _type!=null) {
			AdapterServices adapterServices = new AdapterServices();
			adapterServices.checkAndInitAdapters(_frame, new String[]{_adapter}, this, "onAfterInitAdaptersOK", "onAfterInitAdaptersKO");
		}
	}

	/**
	 * Retrieve from the query model the attribute definitions.
	 * @return the attributes definition
	 */
	private PPRAttributesDefinitionIF getAttributesDefinition()
		throws CATPPRAccessError {
		PPRAttributesDefinitionIF retour = null;
		PPRCriteriaModelIF cmodel = PPRQueryServices.getCriteriaModel(_frame.getSession(), _adapter);
		if (cmodel!=null) {
			try {
				// Any failure is wrapped in an access error with parameters 1 to 3 set to adapter,
				// environment and type. A missing criteria model returns null instead, and callers
				// then skip rendering.
				retour = cmodel.getAttributesDefinition(_frame.getSession(), _environment, _type, _mask);
			} catch(Exception e) {
				_trace.traceException("PPRSimpleCriteriaController.getAttributesDefinition", e);

				System.err.println("PPRSimpleCriteriaController.getAttributesDefinition:"+e.getMessage());	
				// Errors are reported under the "PPRNCUIAccess" catalog with the key
				// "attributes_error".
				CATPPRAccessError err = new CATPPRAccessError(e,"PPRNCUIAccess","attributes_error");
				err.setParameter(1, _adapter);
				err.setParameter(2, _environment);
				err.setParameter(3, _type);
				throw err;
			}
		}
		return retour;
	}

	/**
	 * <b>Role:</b> Makes the search panel visible or invisible.
	 * @param iVisible
	 * <dl>
	 *   <dt><code>true</code> (default)</dt>
	 *   <dd>Makes the search panel visible</dd>
	 *   <dt><code>false</code> </dt>
	 *   <dd>Makes the search panel invisible</dd>
	 * </dl>
	 */
	public void setSearchPanelVisibility(boolean iVisible) {
		_frame.setVisibility(iVisible);
	}

	/**
	 * <b>Role:</b> Call Back executed after the registry adapter are loaded and de-serialized.
	 * @param iAdaptersList The list of the loaded adapters.
	 */
	public void onAfterInitAdaptersOK(String iAdaptersList[]) {

		setSearchPanelVisibility(true);

		//--- Initialize count
		_wpfCount.setVisibility(false);

		//--- Initialize value
		LCAJDialogUtils.removeAllKids(_frameAttributes);

		try {
			//--- Render the attributes widget
			PPRAttributesDefinitionIF attributesDefinition = getAttributesDefinition();

			if (attributesDefinition!=null) {
				// The attribute values of _criteria pre-fill the view. Frame contents were cleared
				// first, so repeated activation does not stack widgets.
				_attrView.renderInFrame(_frameAttributes, attributesDefinition,
						PPRCriteriaServices.getAttributeValues(_criteria));
			}
			displayCaseSensitivity();
			displayRootContext();

			//==== Attach to destroy callback =====//
			_frame.addCallback(_frame.getDestroyNotification(), this, "onDestroy", null);
		} catch(CATPPRAccessError err) {
			// On failure the panel is hidden before the error box is shown.
			setSearchPanelVisibility(false);

			//--- Directly display an error box.
			CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(_frame);

			if (docMgr != null)
				docMgr.errorBox(err,"PPRNCUIAccess",2);
		}
	}

	/**
	 * <b>Role:</b> Call Back executed if something is wrong.
	 * @param iAdaptersList The list of the registry adapter.
	 * @param iError The encountered error.
	 */
	public void onAfterInitAdaptersKO(String iAdaptersList[], CATPPRCtrlError iError) {
		if (iError != null) {
			CATPPRWidgetError err = new CATPPRWidgetError(iError,"PPRNCUIAccess","check_error");

			if ((iAdaptersList != null) && (iAdaptersList.length > 0))
				err.setParameter(1, iAdaptersList[0]);

			//--- Directly display an error box.
			CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(_frame);

			if (docMgr != null)
				docMgr.errorBox(err,"PPRNCUIAccess",2);
		}
	}

	/**
	 * Determines whether this criteria is case sensitive or not and display it
	 * in the check box.
	 */
	private void displayCaseSensitivity()
	throws CATPPRAccessError {

		// Both flags stay false when the model is missing, lacks case-sensitivity support or
		// throws, which leaves the checkbox unchecked and disabled.
		boolean bEnable = false;
		boolean isCaseSensitive = false;

		//--- First search, if the criteria model support case sensitivity setting
		PPRCriteriaModelIF cmodel = PPRQueryServices.getCriteriaModel(_frame.getSession(), _adapter);

		if (cmodel != null) {
			if (cmodel instanceof PPRCriteriaModelCaseSensitiveIF) {
				PPRCriteriaModelCaseSensitiveIF csModel = (PPRCriteriaModelCaseSensitiveIF)cmodel;

				try {
					//--- Determine if case sensitivity setting is supported.
					bEnable = csModel.supportsCaseSensitivitySetting(
							_frame.getSession(),
							_environment, _type, _mask);
					//--- Determine the value.
					if (bEnable && _criteria!=null)
						isCaseSensitive = _criteria.isCaseSensitive();
					else
						isCaseSensitive = csModel.isCaseSensitive(
								_frame.getSession(),
								_environment, _type, _mask);
				} catch (CATPPRAccessError ae) {
					System.err.println("PPRSimpleCriteriaController.displayCaseSensitivity "+ae.getMessage());
					_trace.traceException("PPRSimpleCriteriaController.displayCaseSensitivity", ae);
				} catch(Exception e) {
					System.err.println("PPRSimpleCriteriaController.displayCaseSensitivity"+e.getMessage());
					_trace.traceException("PPRSimpleCriteriaController.displayCaseSensitivity", e);
				}
			}
		}

		//--- Display the result.
		_cbCaseSensitive.setState(isCaseSensitive);
		// getCriteria relies on this enabled state to decide between the checkbox value and the
		// default case sensitivity.
		_cbCaseSensitive.setEnable(bEnable);
	}

	/**
	 * Display the root context of this criteria, if any exists.
	 */
	private void displayRootContext() {
		PPRCriteriaContext context = getRootContext();

		if (context==null) {
			_lblContext.setVisibility(false);
			_tfContext.setVisibility(false);
		} else {
			_lblContext.setVisibility(true);
			_tfContext.setVisibility(true);
			_tfContext.setText(context.getRootLabel());
		}
	}

	/**
	 * Retrieve the criteria controller's name.
	 * @return the criteria controller's name
	 */
	public String getCtrlName() {
		return "PPRSimpleCriteria";
	}

	/**
	 * This method returns supported actions descriptions.
	 * @return the list of supported actions
	 */
	public ActionDescription[] getSupportedActions() {
		// Returns null rather than an empty array. The actions actually offered come from
		// getAccessSupportedActions.
		return null;
	}

	/**
	 * Check whether count feature is supported or not.
	 * @return <CODE>true</CODE>  if count of results is supported
	 *         <br><CODE><BR>false</CODE> otherwise
	 */
	private boolean supportsCount() {
		// Defaults to true, so Count is offered when the model does not implement the count
		// interface, and also when the check throws.
		boolean bRet = true;
		try {
			// Retrieve criteria model.
			PPRCriteriaModelIF pCriteriaModel = PPRQueryServices.getCriteriaModel(_frame.getSession(),
					_adapter);
			if (pCriteriaModel!=null && pCriteriaModel instanceof PPRCriteriaModelCountIF) {
				// Query criteria model to check if result count is supported for this type.
				PPRCriteriaModelCountIF pCountCriteriaModel = (PPRCriteriaModelCountIF)pCriteriaModel;

				bRet = pCountCriteriaModel.supportsCount(_frame.getSession(),
						_environment,
						_type,
						_mask);
			}
		} catch (CATPPRAccessError ae) {
			System.err.println("PPRSimpleCriteriaController.supportsCount "+ae.getMessage());
			_trace.traceException("PPRSimpleCriteriaController.supportsCount", ae);
		} catch (Exception e) {
			System.err.println("PPRSimpleCriteriaController.supportsCount"+e.getMessage());
			_trace.traceException("PPRSimpleCriteriaController.supportsCount", e);
		}
		return bRet;
	}

	/**
	 * Makes the commands available for this controller.
	 * @return the list of supported actions
	 */
	public ActionDescription [] getAccessSupportedActions() {
		Vector aVector = new Vector();
		ActionDescriptionImpl aDescription = null;

		if (supportsCount()) {
			aDescription = new ActionDescriptionImpl(
					_frame.getNLS("GetCount","Count"),
					"I_CMD_PNRSearch.gif");
			aDescription.setMethodActionName("onCount");
			aDescription.setInToolBar(true);
			aVector.addElement(aDescription);
		}

		//--- Favorites
		if (_isPersistable) {
			aDescription = new ActionDescriptionImpl(
					_frame.getNLS("Add2Favorites","Save"),
					"I_CMD_PNRSearch.gif");
			aDescription.setMethodActionName("onAddToFavorite");
			aDescription.setInToolBar(true);
			aVector.addElement(aDescription);
		}

		// The result is empty, not null, when neither Count nor Save applies.
		int aSize = aVector.size();
		ActionDescription [] theDescriptions = new ActionDescription[aSize];
		aVector.copyInto(theDescriptions);
		return theDescriptions;
	}

	/**
	 * Set the adapter upon which to query.
	 * @param iAdapter adapter value
	 */
	public void setAdapter(String iAdapter) {
		this._adapter = iAdapter;
	}

	/**
	 * Set the environment upon which to query.
	 * @param iEnvironment environment value
	 */
	public void setEnvironment(String iEnvironment) {
		this._environment = iEnvironment;
	}

	/**
	 * Set the type name of the object on which to query.
	 * @param iTypeName type name
	 */
	public void setType(String iTypeName) {
		this._type = iTypeName;
	}

	/**
	 * Set the top level criteria that this controller should use
	 * to query objects.
	 * @param iCriteria criteria to set
	 */
	public void setCriteria(PPRCriteria iCriteria) {
		this._criteria = iCriteria;

		// Non-null values from the criteria override any adapter, environment or type set earlier,
		// so the setters must be called after setCriteria to take precedence.
		if (_criteria!=null) {
			String adapter = _criteria.getAdapter();
			if (adapter!=null)
				_adapter = adapter;
			String environment = _criteria.getEnvironment();
			if (environment!=null)
				_environment = environment;
			String typeName = _criteria.getTypeName();
			if (typeName!=null)
				_type = typeName;
		}
	}

	/**
	 * Retrieve the root context for this criteria, if any exists.
	 * @return <code>PPRCriteriaContext</code> object indicating the context for the criteria
	 */
	private PPRCriteriaContext getRootContext() {
		// The root context is always the first context. A null criteria or one with no contexts
		// means there is no root context.
		if (_criteria==null || _criteria.getNumContexts()==0)
			return null;
		return _criteria.getContextAt(0);
	}

	/**
	 * Explicitly retrieve the criteria built by this controller.
	 * @return the top level criteria
	 */
	public PPRCriteria getCriteria() {
		// Always builds a new criteria from the current widgets instead of returning _criteria, so
		// edits made in the dialog are included. Adapter, environment and type come from the
		// fields, which setCriteria may have overwritten from the criteria it was given.
		PPRCriteria retour = new PPRCriteria(6);

		retour.setAdapter(_adapter);
		retour.setEnvironment(_environment);
		retour.setTypeName(_type);

		//--- First check, whether the model support case sensitivity setting
		if (_cbCaseSensitive.getEnable())
			retour.setCaseSensitive(_cbCaseSensitive.getState());
		else {
			//--- If the model does not support the case sensitivity setting, let's apply the default.
			PPRQueryServices.setDefaultCaseSensitivity(
					_frame.getSession(),
					retour, _mask);
		}
		//--- Add the attributes.
		try {
			PPRAttributesDefinitionIF attributesDefinition = getAttributesDefinition();

			if (attributesDefinition!=null) {
				Vector vCriteria = _attrView.getPPRCriteriaConditions(_frameAttributes, attributesDefinition);

				if (vCriteria!=null) {
					for(Enumeration cdes = vCriteria.elements(); cdes.hasMoreElements();)
						retour.addCondition((PPRCriteriaCondition)cdes.nextElement());
				}
			}
		} catch(CATPPRAccessError ae) {
			System.err.println("PPRSimpleCriteriaController.getCriteria "+ae.getMessage());
			_trace.traceException("PPRSimpleCriteriaController.getCriteria", ae);
		}
		//--- Finally assign the multi operator
		retour.setMultiOperator("AND");

		//--- Add the context if any
		PPRCriteriaContext context = getRootContext();
		if (context!=null)
			retour.addContext(new PPRCriteriaContext(context.getRoot()));

		//--- Finally optimize
		retour.optimize();

		return retour;
	}

	/**
	 * Perform a get count on the defined criteria.
	 */
	public void onCount() {
		if (_trace.isTracing(1)) {
			_trace.traceText("PPRSimpleCriteriaController.onCount");
		}

		PPRCriteria aCriteria = getCriteria();
		// getCriteria swallows attribute-definition errors, so a failed lookup shows up here as
		// zero conditions and produces the "no condition" message rather than an access error.
		if (aCriteria.getNumConditions()==0) {
			CATPPRWidgetError err = new CATPPRWidgetError("PPRNCUIAccess","no_condition_error");

			//--- Directly display an information box.
			CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(_frame);

			if (docMgr != null)
				docMgr.errorBox(err,"PPRNCUIAccess",0);
		} else {
			// -1 is the sentinel for "count unavailable": it stays -1 when there is no query
			// result model or the call throws, and both cases show the "Count Failed." label.
			int numObj = -1;

			try {
				PPRQueryResultModelIF qmodel = PPRQueryServices.getQueryResultModel(_frame.getSession(), _adapter);

				if (qmodel!=null)
					numObj = qmodel.getQueryObjectsCount(_frame.getSession(), aCriteria);
				if (_trace.isTracing(1)) {
					_trace.traceText("PPRSimpleCriteriaController.onCount("+aCriteria+")="+numObj);
				}
			} catch(CATPPRAccessError ae) {
				//--- Directly display an error box.
				CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(_frame);

				if (docMgr != null)
					docMgr.errorBox(ae,"PPRNCUIAccess",2);
			} catch(Throwable e) {
				System.err.println("PPRSimpleCriteriaController.onCount("+aCriteria+")="+e.getMessage());
				_trace.traceText("PPRSimpleCriteriaController.onCount("+aCriteria+") "+e.getMessage());
			}
			_wpfCount.setVisibility(true);
			if (numObj==-1) {
				_lblCount.setTitle(_lblCount.getNLS("ResKO", "Count Failed."));
			} else {
				Object [] lbl_args = {Integer.toString(numObj)};
				// The default text has a {1} placeholder, but only one argument is passed, so {1}
				// is printed literally. For example, numObj 12 gives "12 object(s) found matching
				// {1}.".
				_lblCount.setTitle(MessageFormat.format(_lblCount.getNLS("ResOK", "{0} object(s) found matching {1}."), lbl_args));
			}
		}
	}

	/**
	 * Place the <code>PPRCriteria</code> corresponding to this controller
	 * to a Hashtable and put it to the stack<br>
	 * to be added to the Project's favorites.
	 */
	public void onAddToFavorite() {
		if (_trace.isTracing(1))
			_trace.traceText("PPRSimpleCriteriaController.onAddToFavorite");

		// Retrieve the criteria constructed by this controller.
		PPRCriteria cProjectCriteria = this.getCriteria();
		// Keys set here are overwritten by the block below when the built criteria has no name.
		// Since getCriteria never sets a name, that block normally runs and replaces
		// OldCriteriaName with the session-cached value, if one exists.
		Hashtable aParameterTable = new Hashtable();
		/*
		 * The criteria itself is stored in the session; only its key
		 * is passed as parameter of the stack.
		 */
		if (cProjectCriteria!=null) {
			// Generate an identifier for the storing of this criteria in session
			String criteriaKey = new CATUUID().toString();
			// The criteria object goes into the session under "Criteria" plus a fresh UUID, and
			// only the UUID travels in the string parameters. For example, key K is stored as
			// property "CriteriaK" and passed as CriteriaUUID=K.
			_frame.getSession().setProperty("Criteria"+criteriaKey, cProjectCriteria);
			aParameterTable.put("CriteriaUUID", criteriaKey);

			/*
			 * Save the previous name for the cmd dialog to be initialized
			 */
			if (_criteria!=null && _criteria.getName()!=null)
				aParameterTable.put("OldCriteriaName", _criteria.getName());

			//Pass the identifier of this controller				
			aParameterTable.put("ControllerID", String
					.valueOf(this.hashCode()));

		}
		// Unnamed criteria: reuse the name cached in session, if any.
		if (cProjectCriteria==null	|| (cProjectCriteria!=null && cProjectCriteria.getName() == null)) {

			//Retrieve from session the name cached under the controller's hashcode

			String cachedCriteriaName = (String)_frame.getSession().getProperty(
					String.valueOf(this.hashCode())
			);
			//If retrieved name was not null place it on
			if (cachedCriteriaName!=null)
				aParameterTable.put("OldCriteriaName", cachedCriteriaName);

			//Pass the identifier of this controller				
			aParameterTable.put("ControllerID", String.valueOf(this.hashCode()));
		}

		// Retrieve document manager to stack a save command.
		CATDocumentManager docMgr = CATDocumentManager
		.getDocumentManager(_frame);
		// Parameters are flattened with '/' between entries and '=' between key and value, so keys
		// and values must not contain those characters.
		if (docMgr != null)
			docMgr.stack("PPRCriteriaSave", ParametersServices
					.convertToString(aParameterTable, '/', '='));
	}

	/**
	 * Set if a process is in progress or not.
	 * @param bInProcess <code>true</code> let all the actions be disabled
	 */
	public void setInProcess(boolean bInProcess) {

	}

	/**
	 * Set if this search can be added to the Favorites or not.
	 * @param iPersistable
	 * <dl>
	 * 	 <dt><code>true</code></dt>
	 * 	 <dd>This search can be added to the Favorites(default)</dd>
	 *   <dt><code>false</code></dt>
	 *   <dd>This search cannot be added to the Favorites</dd>
	 * </dl>
	 */
	public void setPersistable(boolean iPersistable) {
		_isPersistable = iPersistable;
	}

	/**
	 * Remove the name cached in session for this controller.
	 * @param iFather
	 * @param iNotif
	 * @param iData
	 */
	public void onDestroy(CATDialog iFather,
			CATNotification iNotif,
			Object iData) {

		//Clean cached name
		String controllerKey = String.valueOf(this.hashCode());
		// Removes the name cached under this controller's hashCode, the same key onAddToFavorite
		// reads. This runs only if onAfterInitAdaptersOK registered the callback.
		_frame.getSession().removeProperty(controllerKey);
	}
}
