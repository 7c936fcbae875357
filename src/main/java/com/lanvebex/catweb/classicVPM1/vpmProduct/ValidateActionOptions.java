/*
 * Handles a request for an action's validation options and fills in what the renderer needs. It
 * parses the request parameters, can show a loading start page, and adds values found in
 * dataObjectStore to the parameter table. When no stored options result is found, it runs a
 * command through the portal access model to get one, then records the real names and aliases of
 * the mask's visible attributes in a rules table kept in dataObjectStore. For text/html output it
 * passes the enriched parameters to the render helper found for this class. Values pass between
 * steps only through parametersAsHashtable and the fields _Result, _ActionID and _DateRange.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.util.Hashtable;
import java.util.Vector;


public class ValidateActionOptions extends RequestHelpers implements RequestPerform
{

	private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
	/**
	 * Static, so each construction overwrites the value for all instances.
	 */
	private static String protocol=" ";


	private StartPage startPage;


	/**
	 * Reassigned only when an options-result key is given or the command runs; otherwise a value
	 * from an earlier perform on the same instance carries over.
	 */
	private PAResult _Result = null;
	private String _ActionID = "";
	private String _DateRange = "None";




// -- Declaration -- //


	String str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
	String str_loading = "Loading...";


// -- Constructor -- //


	public ValidateActionOptions()
	{
		super();
		vpmTrace.println("Constructor ValidateActionOptions Object");
		startPage = StartPage.getInstance(false);

		DataSettingManager dataSettingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		protocol = dataSettingManager.get("protocol");
	}


// -- Methods -- //


	public ResultObject perform( RequestObject requestObject )
	{


// ************************* Retrieve Hashtables and if necessary StartPage ************************** //


		String parameters = requestObject.getParameters();
		vpmTrace.println(" ValidateActionOptions Perform : PARAMETERS "+parameters);
		Hashtable parametersAsHashtable = getParametersAsHashtable( parameters );
		convertDates(parametersAsHashtable,1);


		String showStatus = (String) parametersAsHashtable.get("ShowStatus");


		// The match ignores case, so "TRUE" or "True" also shows the start page.
		if (( showStatus != null ) && ( showStatus.toLowerCase().compareTo("true") == 0 ))
		{
			String instanceName = (String) parametersAsHashtable.get("InstanceName");


			vpmTrace.println(" Start Page is launched ");


			startPage.downloadHTMLPage();
			startPage.change(0, str_loading);
			startPage.setAutoMode(90, 2500);


   			// The URL is built from the start page's destination and page name. A missing
   			// InstanceName adds the text "null" to the query, because string concatenation renders
   			// a null as "null".
   			String pageUrl = "file:///" + startPage.getDestination() + startPage.getWebPageName() +
						 "?InstanceName=" + instanceName;


  			ApplicationPortalURLHelper portalURLHelper = new ApplicationPortalURLHelper();
			portalURLHelper.firePortalURLEvent(pageUrl);
		}


		String parametersFromKey = (String) parametersAsHashtable.get( "_portalParametersFrom" );
		// When a source key names a stored parameter string, it is added both raw
		// ("ParametersFrom") and parsed ("HashtableFrom").
		if( parametersFromKey != null )
		{
			// The stored string is added both as raw text and parsed into its own table, so the
			// renderer can use either form.
			String parametersFrom = (String) dataObjectStore.get(parametersFromKey);
			vpmTrace.println( " parametersFrom = " + parametersFrom );
			if( parametersFrom != null )
			{
				parametersAsHashtable.put("ParametersFrom", parametersFrom);
				Hashtable hashOfParams = getParametersAsHashtable(parametersFrom);
				parametersAsHashtable.put("HashtableFrom", hashOfParams);
			}
		}


		Hashtable hashtable = null;
		String validateRulesKey = ( String) parametersAsHashtable.get( "_portalValidateActionRulesKey" );
		vpmTrace.println("vValidateActionRulesKey = "+validateRulesKey);
		if( validateRulesKey != null )
		{
			hashtable = (Hashtable) dataObjectStore.get(validateRulesKey);
			vpmTrace.println(" vValidateActionRules = "+hashtable);
		}
		// When the rules key is missing or names nothing stored, an empty table is stored under
		// "temp" plus the current milliseconds. That key is written back into the parameters so
		// the renderer can find the table.
		if(hashtable==null)
		{
			hashtable = new Hashtable();
			String tempKey = new String("temp" + String.valueOf(System.currentTimeMillis() ));
			dataObjectStore.put(tempKey, hashtable);
			parametersAsHashtable.put("_portalValidateActionRulesKey", tempKey);
			vpmTrace.println("dataObjectStore.put( ValidateActionRulesKey, vValidateActionRules )");
			vpmTrace.println(" vValidateActionRules = "+hashtable);
		}
		_DateRange = (String) hashtable.get("DateRange");
		// After this, _DateRange is never null, because a missing "DateRange" entry becomes
		// "None".
		if(_DateRange==null)
		{
			_DateRange="None";
		}


		String dataStoreKeyForOptionsInfoResult = ( String) parametersAsHashtable.get( "_portalResultFromOptionsCommandKey" );
      	vpmTrace.println("dataStoreKeyForOptionsInfoResult = "+dataStoreKeyForOptionsInfoResult);
	    // An empty key counts as no key, so _Result keeps its previous value.
	    if( (dataStoreKeyForOptionsInfoResult != null) && ( dataStoreKeyForOptionsInfoResult.length() > 0 ) )
	    {
		    _Result = (PAResult) dataObjectStore.get( dataStoreKeyForOptionsInfoResult );
		    vpmTrace.println( "_Result = " + _Result );
	    }


      	_ActionID = (String) parametersAsHashtable.get( "_portalActionID" );
      	vpmTrace.println( "_ActionID = " + _ActionID );


		PELeaf actionData = (PELeaf) dataObjectStore.get("http://localhost/casta/type.com.enovia.Vpm1.entity.Action?Uuid=" + _ActionID );
		if( actionData != null )
		{
			parametersAsHashtable.put("ActionData", actionData);
		}


		// The command and the column collection run only when no result is held at this point.
		// With no action id either, _Result stays null and both vectors are stored empty.
		if(_Result == null)
		{
			if(_ActionID != null)
			{
				String env = (String) parametersAsHashtable.get("_portalEnvForAction");
				if( env == null )
				{
					env = "default";
				}
				vpmTrace.println("env = "+env);


 				PortalAccessModel pam = vpmPAMServices.getPAM();


				try
				{
					pam.getEnvironment( env );


					vpmTrace.println("Environment before getMaskOfstaticCommand on Static_VPM1 = "+env);


					PAResult result = null;


					// The mask command is fetched only if the "Static_VPM1" environment exists.
					// Its ident is passed to executeCommand under "_commandKey".
					if( pam.getEnvironment( "Static_VPM1" ) != null )
					{
						result = pam.getMaskOfstaticCommand( "GetValidationOptionInfo" );
					}


					if( result != null )
					{
						String ident = result.getIdent();
						if( ident != null )
						{
							parametersAsHashtable.put( "_commandKey", ident );
						}
					}
				}
				catch( Throwable t )
				{
					// Failures are swallowed, with a stack trace printed only when tracing is
					// active. _Result can then stay null, and the page renders without it.
					if( vpmTrace.getActive() )
					{
						t.printStackTrace();
					}
				}


				vpmTrace.println("_ActionId = "+_ActionID );
				// The id is added again under "_ActionId", a spelling that differs from the
				// incoming "_portalActionID", for the command to read.
				parametersAsHashtable.put("_ActionId",_ActionID);


				try
				{
					_Result = pam.executeCommand( parametersAsHashtable );
					vpmTrace.println(" PAResult on Command selected "+_Result );


					if (_Result!=null)
					{
						vpmTrace.println(" result on Command selected  ShortMessage "+_Result.getShortMessage());
						vpmTrace.println(" result on Command selected getLongMessage() "+_Result.getLongMessage());
					}
				}
				catch( Throwable t )
				{
					if( vpmTrace.getActive() )
					{
						t.printStackTrace();
					}
				}
			}


// ******************************* // Get Information of the Columns // ****************************** //


			Vector vAllRealName = new Vector();
			Vector vAllAliases = new Vector();


			if(_Result!=null)
			{
				try
				{
					PAMaskIF _maskIF = _Result.getMask();


					// Only visible attributes that have both a name and an alias are recorded.
					// This keeps the two vectors index-aligned, so element i of the real names
					// pairs with element i of the aliases.
					for(int ii=0 ; ii < _maskIF.getNumberOfAttributes() ; ii++)
					{
						PAAttribute attributeMask = _maskIF.getAttribute(ii);
						vpmTrace.println("  : MaskAttribute "+attributeMask);
						if(attributeMask!=null)
						{
							if (attributeMask.isVisible())
							{
								String maskAttrKeyName = attributeMask.getAttributeName();
								vpmTrace.println("maskAttrKeyName = "+maskAttrKeyName);
								String maskAttrKeyAlias = attributeMask.getAlias();
								vpmTrace.println("maskAttrKeyAlias = "+maskAttrKeyAlias);
								if( (maskAttrKeyName != null) && (maskAttrKeyAlias != null))
								{
									vAllRealName.addElement(maskAttrKeyName);
									vAllAliases.addElement(maskAttrKeyAlias);
								}
							}
						}
					}
				}
				catch(Throwable t)
				{
					t.printStackTrace();
				}
			}
			// The vectors go into the rules table held in dataObjectStore, so they can be reached
			// by its key after this request. When a result was held, they are not rewritten.
			hashtable.put("AllRealNames", vAllRealName);
			hashtable.put("AllAliases", vAllAliases);
		}


		// Marks the start page complete even when ShowStatus did not launch it.
		startPage.change(100, str_loading);


		ResultObject resultObject = new ResultObject(null, "");


		// Any output type other than text/html returns the empty ResultObject, with a null store
		// and an empty page.
		if (requestObject.getOutput().equals( "text/html" ) )
		{
			vpmTrace.println( " ActionBox Perform : running in text/html");


			HTMLrenderHelper renderHelper = HTMLStyleClass.getHTMLRenderHelper(this);
			// The result and the date range reach the renderer under the "FromOptionsCommand"
			// keys; the date range is always added, since it cannot be null here.
			if( _Result != null )
			{
				parametersAsHashtable.put("_portalResultFromOptionsCommand", _Result);
			}
			if( _DateRange != null )
			{
				parametersAsHashtable.put("_portalDateRangeFromOptionsCommand", _DateRange);
			}
			resultObject = renderHelper.render(parametersAsHashtable, requestObject);
		}
		return resultObject;
	}


	/**
	 * Always returns an empty string.
	 */
	public String getXML()
	{
		return new String("");
	}
}
