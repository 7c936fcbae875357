/*
 * Handles a milestones request for an action or a product: it can show a loading start page, saves
 * the raw parameters under a time-based key and picks "Date" or "Range" milestones from the
 * command key. Inputs come from a stored Hashtable named by "_portalMilestoneInputs", or are built
 * from the selected leaf and the return URL. Unless a stored PAResult is given, it looks up the
 * static "Retrieve<Type>Milestones" command and runs it through the portal access model. The
 * result mask is flattened into Hashtables and Vectors in _Milestones, which goes with the action
 * id and the result to the HTML render helper.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.vpm.infra.EasyObject;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 
 * Class used to call the Milestone Command on Actions
 *
 *      - CommandKey sets which command to call
 *      - the Milestone type is either Date or Range
 */
public class ChooseMilestones extends RequestHelpers implements RequestPerform
{
	/**
	 * trace object
	 */
	private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

	/**
	 * Static, so each constructed instance overwrites it with the "protocol" setting read in the
	 * constructor.
	 */
	private static String protocol = " " ;
	private StartPage startPage;
	
	/**
	 * Reset to "Date" at the start of perform. It builds the static command name and is stored
	 * under "Type" in _Milestones.
	 */
	private String _MilestoneType =null;

	/**
	 *  PaResult obtained after calling call -static command
	 */ 
	private PAResult _Result =null;

	/**
	 * hashTable for input parameters
	 */  
	private Hashtable _MilestoneInputs =null;
	/**
	 * hashTable for output
	 */  
	private Hashtable _Milestones =null;
	
	/**
	 * id for the action
	 */  
	private String _ActionID="";
	String connectServerVPM1Text = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
	/**
	 * Shown on the start page when it opens at 0% and again when it is set to 100% before
	 * rendering.
	 */
	String loadingText = "Loading...";

	/**
	 * Constructor
	 */
	public ChooseMilestones() {
		// init of parent
		super();
		vpmTrace.println("Constructor ChooseMilestones Object");
		startPage = StartPage.getInstance();

		DataSettingManager dataSettingManager =
			(DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		protocol = dataSettingManager.get("protocol");

	}

	/**
	 * Execution of the request
	 * @param pReqObj (type: com.lanvebex.catweb.casta.RequestObject)
	 */
	public ResultObject perform(RequestObject pReqObj) {

		String tParam = pReqObj.getParameters();

		vpmTrace.println(" ChooseMilestones Perform : PARAMETERS " + tParam);

		// Parsed from the raw string; the raw string itself is also kept in the store below.
		Hashtable tParamsHash = getParametersAsHashtable(tParam);

		// Display a temporary start page while computing
		String showStatus = (String) tParamsHash.get("ShowStatus");
		// The comparison ignores case. The start page is opened through a file URL made from its
		// destination and page name, with the request's "InstanceName" appended as a query
		// parameter.
		if (showStatus != null && showStatus.toLowerCase().compareTo("true") == 0) {
		    String name = (String) tParamsHash.get("InstanceName");
		    vpmTrace.println(" Start Page is launched ");
		    startPage.downloadHTMLPage();
		    startPage.change(0, loadingText);
		    startPage.setAutoMode(90, 2500);
		    String url = "file:///" + startPage.getDestination() + startPage.getWebPageName() + "?InstanceName=" + name;
		    ApplicationPortalURLHelper appurl = new ApplicationPortalURLHelper();
		    appurl.firePortalURLEvent(url);
		}

		// store the parameters under a temporary key
		String vTempKey =
			new String("ChooseMilesTemp" + String.valueOf(System.currentTimeMillis()));
		dataObjectStore.put(vTempKey, tParam);
		tParamsHash.put("_portalParametersFrom", vTempKey);

		// CommandKey is used 
		String vCommandKey = (String) tParamsHash.remove("_commandKey");

		vpmTrace.println(" ChooseMilestones Perform : commandKey = " + vCommandKey);
		// For example, a command key "RetrieveRange" gives the component name
		// "_portalRetrieveRange" and, below, the type "Range".
		String vComponentName = ("_portal"+vCommandKey);

		// get type of the command: either Date or Range
		_MilestoneType = "Date";
		if(vCommandKey != null)
		{
			// Only the exact substring "Range", anywhere in the key, selects Range; a null key or
			// any other key keeps Date.
			if(vCommandKey.indexOf("Range")!=-1)
			{
				_MilestoneType = "Range";
			}
		}

		String associatedTemp = (String) tParamsHash.get("_portalMilestoneInputs");
		
		// Get an hashtable with inputs
		if (associatedTemp != null)
		{
			_MilestoneInputs = (Hashtable) dataObjectStore.get(associatedTemp);
		}

		vpmTrace.println(" ChooseMilestones Perform : _MilestoneInputs = " + _MilestoneInputs);

		// If no MilestoneInputs -> COnstruct one from the parameters
		if (_MilestoneInputs == null)
		{

			PELeaf tAssociatedPELeaf = null;
			PELeaf[] associatedLeaves = null;

			associatedTemp = (String) tParamsHash.get("_portalObject");
			// get the selected object
			if (associatedTemp != null)
			{
				// The key is URL-decoded before the store lookup. A single leaf is wrapped into an
				// array, any other object is cast to an array, and only the first leaf is used.
				associatedTemp = URLDecoder.decode(associatedTemp);
				Object associatedObject = dataObjectStore.get(associatedTemp);

				if (associatedObject != null) {
				    if (associatedObject instanceof PELeaf) {
					associatedLeaves = new PELeaf[1];
					associatedLeaves[0] = (PELeaf) associatedObject;
				    }
				    else {
					associatedLeaves = (PELeaf[]) associatedObject;
				    }
				}
                vpmTrace.println(" Leaves length = "+ (associatedLeaves == null ? 0 :  associatedLeaves.length));

				// If the store has nothing under the key, associatedLeaves is still null and no
				// leaf is selected.
				if (associatedLeaves != null)
					tAssociatedPELeaf = associatedLeaves[0];
			}
			String envTag = "default";

			if (tAssociatedPELeaf != null)
			{
				// The environment comes from the selected leaf's uuid; with no leaf it stays
				// "default".
				envTag = tAssociatedPELeaf.getUuid().getEnv();

			}
			
			// An explicit "_RootUuid" parameter takes precedence over the selected leaf's uuid.
			String rootUuid = (String) tParamsHash.get("_RootUuid");
			if (rootUuid == null && tAssociatedPELeaf != null)
				rootUuid = tAssociatedPELeaf.getUuid().toFullString();

			if ( tAssociatedPELeaf != null ) {
			  tParamsHash.put("_GraphID", vpmTreeServices.getGraphId(tAssociatedPELeaf));
			  String clink = vpmTreeServices.getClinkArrayAsString(tAssociatedPELeaf,false);
			  tParamsHash.put("_ClinkArray", clink);
			}
			
			// "Product" is the default target type; it is replaced by "Action" below when an
			// action id is found.
			tParamsHash.put("_ObjectUuid", rootUuid);
			tParamsHash.put("_ObjectType", "Product");
			
			_MilestoneInputs = new Hashtable();
			_MilestoneInputs.put("_ObjectUuid", rootUuid);
			_MilestoneInputs.put("Env", envTag);

			String currentURL = (String) tParamsHash.get("_portalCurrentURL");

			// The return URL comes from "_portalCurrentURL" when present, otherwise from the
			// previous entry of the request history.
			if (currentURL != null)
				_MilestoneInputs.put("URL", URLDecoder.decode(currentURL));
			else
			{

				currentURL = pReqObj.getHistory().getPrevious();
				// This removes "ShowStatus" plus the 6 characters after it, 16 in total, so
				// "ShowStatus=true" and the separator after it are cut out of the previous URL. The
				// separator before it is kept; at the end of the URL there is none after it.
				int pos = currentURL.indexOf("ShowStatus");
				if (pos != -1)
				{
					String temp = currentURL.substring(0, pos);
					vpmTrace.println(
						" ChooseMilestones Perform : tempCurrentURL = " + temp
					);
					// For "a?x=1&ShowStatus=true&y=2", pos points at "ShowStatus", the kept prefix
					// is "a?x=1&" and skipping 16 characters leaves "y=2". Math.min keeps the
					// index in range when the parameter ends the URL, e.g. "a?ShowStatus=true"
					// becomes "a?".
					currentURL = temp + currentURL.substring(Math.min(pos + 16, currentURL.length()));
				}
				vpmTrace.println(
					" ChooseMilestones Perform : currentURL = " + currentURL
				);
				_MilestoneInputs.put("URL", currentURL);
			} 
		}

		if (_MilestoneInputs != null) {

		    // get parameterss
		    String vObjectUuid = null;

		    // "ActionID" in the inputs wins. Otherwise the object uuid is taken from the inputs
		    // and the action id from "_ActionId", then from "_actionId".
		    _ActionID = (String) _MilestoneInputs.get("ActionID");

		    vpmTrace.println("_ActionID = " + _ActionID);

		    String vObjectType = "Action";

		    if (_ActionID == null) {
			vObjectUuid = (String) _MilestoneInputs.get("_ObjectUuid");

			_ActionID = (String) tParamsHash.get("_ActionId");
		    }

		    if (_ActionID == null)
			_ActionID = (String) tParamsHash.get("_actionId");

		    // for the selected Action
		    if (_ActionID != null) {
			tParamsHash.put("_ObjectUuid", _ActionID);
			tParamsHash.put("_ObjectType", vObjectType);
		    }

		    // get environment
		    String vEnvTag = (String) _MilestoneInputs.get("Env");
		    if (vEnvTag == null)
			vEnvTag = "default";

		    // A result already stored under "_portalResultFromCommandKey" is reused, and no server
		    // call is made.
		    String tResultKey = (String) tParamsHash.get("_portalResultFromCommandKey");

		    if (tResultKey != null)
			_Result = (PAResult) dataObjectStore.get(tResultKey);

		    vpmTrace.println("_Result = " + _Result);

		    // The server is called only when there is no result yet and there is either an action
		    // id or an object uuid.
		    if ((_Result == null) && ((_ActionID != null) || (vObjectUuid != null))) {

			// get the portal access model
			PortalAccessModel tPAM = vpmPAMServices.getPAM();

			// get the commandkey from PAServer for the default environment
			// and the static command key
			try {
			    vpmTrace.println("_MilestoneType before getMaskOfstaticCommand " + _MilestoneType);

			    vpmTrace.println("Environment before getMaskOfstaticCommand on Static_VPM1 : " + vEnvTag);

			    PAResult maskCommand = null;

			    // The static command is requested only when a "Static_VPM1" environment exists;
			    // its name is "RetrieveDateMilestones" or "RetrieveRangeMilestones".
			    if (tPAM.getEnvironment("Static_VPM1") != null)
				maskCommand = tPAM.getMaskOfstaticCommand("Retrieve" + _MilestoneType + "Milestones");

			    // CommandID was OK
			    if (maskCommand != null) {

				String tIdent = maskCommand.getIdent();
				vpmTrace.println(" _commandKey  after = " + tIdent);

				if (tIdent != null)
				    tParamsHash.put("_commandKey", tIdent);
			    }
			} catch (Throwable tError) {
			    if (vpmTrace.getActive())
				tError.printStackTrace();
			}

			// get the mask from the server depends on selected Action
			vpmTrace.println("_ActionId = " + _ActionID);

			// put command parameters: selected object, command and actionId if any
			if ( _ActionID != null )
				tParamsHash.put("_ActionId", _ActionID);

			try {
			    // call PAM command on tag server
			    _Result = tPAM.executeCommand(tParamsHash);

			    vpmTrace.println(" PAResult on Command selected " + _Result);

			    if (_Result != null) {
				vpmTrace.println(" result on Command selected  ShortMessage " + _Result.getShortMessage());
				vpmTrace.println(" result on Command selected getLongMessage() " + _Result.getLongMessage());
			    }
			} catch (Throwable tError) {
			    if (vpmTrace.getActive())
				tError.printStackTrace();
			}
		    }
		}

		//	Parse the Milestone PAResult then create the output MileStone Arrays
		if (_Result != null && _MilestoneInputs != null) {
			// Built only when there is a result; the date format defaults to "MEDIUM" and the URL
			// to an empty string.
			_Milestones =new Hashtable();
			
			_Milestones.put("Type",_MilestoneType);
			
			String vFormatOfDate = (String) _MilestoneInputs.get("DateFormat");
			vpmTrace.println("vFormatOfDate = " + vFormatOfDate);
			if (vFormatOfDate == null )
			    vFormatOfDate = "MEDIUM";

			_Milestones.put("DateFormat", vFormatOfDate);
			

			String vURL = (String) _MilestoneInputs.get("URL");
			vpmTrace.println("vURL = " + vURL);
			if (vURL == null)
			    vURL = "";
			_Milestones.put("URL", vURL);

				_Milestones.put("ComponentName", vComponentName);
				_Milestones.put("ArgKey", vCommandKey);


				try {

					PAMaskIF pamMaskIF = _Result.getMask();

					Vector programVecHash=null;

					vpmTrace.println("GO FOR PARSING ...");

					for (int i = 0; i < pamMaskIF.getNumberOfAttributes(); i++) {
						PAAttribute tMaskAttr = pamMaskIF.getAttribute(i);
						vpmTrace.println("--> _MaskAttribute " + tMaskAttr.toString());

						if ((tMaskAttr != null) && tMaskAttr.isVisible()) {

							String tMaskAttrKeyName = tMaskAttr.getAttributeName();

							vpmTrace.println("--> _maskAttrKeyName = " + tMaskAttrKeyName);

							// Reaching the "_ProgrammeValues" attribute creates the programs
							// vector. Entries built from visible attributes before it are
							// discarded, because they are added only once the vector exists.
							if (tMaskAttrKeyName.compareTo("_ProgrammeValues") == 0) {
								programVecHash=new Vector();
							}

							Object vAuthValues[] = null;

							PAList palist = tMaskAttr.getAuthorizedValues();

							if (palist != null) {
								vAuthValues = palist.getValues();
								vpmTrace.println("-------> vAuthValues = " + vAuthValues);
								vpmTrace.println("-------> palist.getType() = " + palist.getType());

								// list of EasyObject values
								if (vAuthValues != null && palist.getType() == PAList.EasyObject) {

									for (int j = 0; j < vAuthValues.length; j++) {
										EasyObject vAuthValue = (EasyObject) vAuthValues[j];

										vpmTrace.println(
												"-------> getNumberOfAttributes = " + vAuthValue.getNumberOfAttributes());

										Hashtable vHashAttributes=new Hashtable();

										for (int k = 0; k < vAuthValue.getNumberOfAttributes(); k++) {

											vpmTrace.println(
													"---------------> getAttributeName[k] = "
														+ vAuthValue.getAttributeName(k));

											vpmTrace.println(
													"---------------> getValue[k] = " + vAuthValue.getValue(k));

											Object inputObject = vAuthValue.getValue(k);

											Object object = inputObject;
											// A nested EasyObject list becomes a Vector of
											// Hashtables, one per element, holding each non-null
											// value converted to a string. Nested lists of other
											// types are dropped.
											if (object != null && object instanceof PAList) {
												if (((PAList) object).getType() == PAList.EasyObject) {
													Object vAuthValuesff[] = ((PAList) object).getValues();

													Vector milestones=new Vector();

													for (int jk = 0; jk < vAuthValuesff.length; jk++) {
														EasyObject vAuthValueff = (EasyObject) vAuthValuesff[jk];

														vpmTrace.println(
																"------------------> getNumberOfAttributesff = "
																	+ vAuthValueff.getNumberOfAttributes());

														Hashtable vromHashAttributes=new Hashtable();

														for (int it = 0; it < vAuthValueff.getNumberOfAttributes(); it++) {

															vpmTrace.println(
																	"---------------------------> getAttributeName[f] = "
																		+ vAuthValueff.getAttributeName(it));

															vpmTrace.println(
																	"---------------------------> getValue[f] = "
																		+ vAuthValueff.getValue(it));

															if (vAuthValueff.getValue(it)!=null)
																vromHashAttributes.put(vAuthValueff.getAttributeName(it),""+vAuthValueff.getValue(it));

														}
														milestones.addElement(vromHashAttributes);
													}
													vHashAttributes.put(vAuthValue.getAttributeName(k),milestones);
												}
											} else if (object != null) {
												// Plain non-null values are stored as they are; null
												// values are skipped.
												vHashAttributes.put(vAuthValue.getAttributeName(k),vAuthValue.getValue(k));
											}

										}

										if (programVecHash!=null) 
											programVecHash.addElement(vHashAttributes);

									}
								}

							}

							// This runs for every visible attribute; "Programs" is set only once
							// the programs vector exists.
							if (programVecHash != null)
								_Milestones.put("Programs",programVecHash);
						}
					}
				} catch (Throwable t) {
					// A parse failure is only printed; _Milestones keeps whatever was filled
					// before it.
					t.printStackTrace();
				}
				

		}

		// Update start page to 100%
		startPage.change(100, loadingText);
		// run in text/html - generate HTML code
		ResultObject result = new ResultObject(null, "");


		// Any other output type returns the empty ResultObject.
		if (pReqObj.getOutput().equals("text/html")) {
			vpmTrace.println(" ActionBox Perform : running in text/html");

			HTMLrenderHelper tHelper = null;

			tHelper = HTMLStyleClass.getHTMLRenderHelper(this);

			if (_ActionID != null )
				tParamsHash.put("_portalActionID", _ActionID);

			if (_Result != null )
				tParamsHash.put("_portalResultFromCommand", _Result);

			if (_Milestones != null )
				tParamsHash.put("_portalMilestones", _Milestones);

			result = tHelper.render(tParamsHash, pReqObj);
		}

		return result;

	}

	/**
	 * Always returns an empty string.
	 */
	public String getXML() {
		StringBuffer outXML = new StringBuffer("");

		return outXML.toString();
	}

}
