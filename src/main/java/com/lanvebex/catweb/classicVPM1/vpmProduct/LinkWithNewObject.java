/*
 * Handles a multi-step request that works on one stored object, chosen by the Step parameter. It
 * first parses keyword/value pairs from the request string and may launch a start page through the
 * portal. Step 1 (the default) stores the types found under the object, step 2 stores its type's
 * environment list, and step 3 records the chosen environment and object type. Lists go into
 * dataObjectStore under a temporary key, and only that key goes into the parameter table. The
 * table is then rendered as HTML by the helper looked up for this class.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.catweb.servletservices.utils.TypeHelper;

import java.util.Hashtable;

/**
 * Dynamically retrieve the HTML data.
 */
public class LinkWithNewObject implements RequestPerform {
 	private static Trace configHandlerTrace = Trace.getInstance("LinkWith-VPM1");

    StartPage  startPage = null;

 
	private static String sortedColumn = "0"; 
	private static boolean ascending=true;
	private static PENode vAssociatedPart = null;
	
	/**
	 * Static, so the type and environment chosen in steps 2 and 3 are shared by every instance and
	 * request, and the latest request wins. A missing "Selected" value is stored as the literal
	 * text "null".
	 */
	private static String sSelectedTypeOfObject = "";
	private static String sSelectedEnvironment = "";

	/**
	 * Label text passed to startPage.change, both when the start page is launched and after it.
	 */
	String     str_ConnectServerVPM1  = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");


	/**
	 * Constructor New Object Window	
	 */
// -----------------------------------------------------------------------			
	public LinkWithNewObject()
	// -----------------------------------------------------------------------			
	{
        configHandlerTrace.println("Constructor LinkWithNewObject Object");
        startPage=StartPage.getInstance();
	}

	public ResultObject perform(RequestObject theRequestObject)
	// -----------------------------------------------------------------------			
	{


		String theParameters = theRequestObject.getParameters();
		configHandlerTrace.println(" LinkWithNewObject Perform : PARAMETERS " + theParameters);

		// construct_parameter calls indexOf on this string, so a null parameter string throws
		// here.
		Hashtable theParameterTable = construct_parameter(theParameters);

	
		//***** Start Page to be displayed
		String startPageStatus = (String)theParameterTable.get("ShowStatus");
		if (startPageStatus!=null){
			// Case-insensitive, so "TRUE" or "True" also launches the start page; any other value
			// skips it.
			if (startPageStatus.toLowerCase().compareTo("true") == 0){
			String theInstanceName =(String)theParameterTable.get("InstanceName");

			configHandlerTrace.println(" Start Page is launched ");
			startPage.downloadHTMLPage();
			startPage.change(0, str_ConnectServerVPM1);
			startPage.setAutoMode(90, 2500); 

			// If InstanceName is absent, string concatenation appends the text "null" to the URL.
			String urlWithParam ="file:///" +startPage.getDestination()+startPage.getWebPageName()+"?InstanceName="+theInstanceName;
			ApplicationPortalURLHelper portalURLHelper = new ApplicationPortalURLHelper();
			portalURLHelper.firePortalURLEvent(urlWithParam);
			}
		
		}
		
		// Runs on every request, whether or not the start page was launched above.
		startPage.change(100, str_ConnectServerVPM1);
		
		PELeaf thePeLeaf =null;
		String maskInstanceName = (String)theParameterTable.get("Object");
		if (maskInstanceName!=null) {
		// The stored object is cast to PENode, so an object of another type under this key throws
		// ClassCastException. A missing key leaves thePeLeaf null, and the step branches below
		// then add nothing.
		thePeLeaf = (PENode)dataObjectStore.get(maskInstanceName);
		}
		String theStep = (String)theParameterTable.get("Step");
		if (theStep==null) {
			// Written back so the renderer receives the default step too.
			theParameterTable.put("Step",new String("1"));
			theStep="1";
		}

        if (theStep.compareTo("1") == 0) {
				if (thePeLeaf != null) {
					DataDriverManager theDataDriverManager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
					if (theDataDriverManager != null) {
					PEType[] theTypes=theDataDriverManager.getTypeUnder(thePeLeaf,null);
			
						if (theTypes!=null) {
							// The key is "temp" plus the current milliseconds. Two requests in the
							// same millisecond get the same key, and the later put replaces the
							// earlier list.
							String theTypeListKey = new String("temp" + String.valueOf(System.currentTimeMillis()));
							dataObjectStore.put(theTypeListKey , theTypes);
							theParameterTable.put("Types",theTypeListKey);
						}
					}
				}
        } else if (theStep.compareTo("2") == 0) {

			sSelectedTypeOfObject = (String)theParameterTable.get("Selected");
			if (sSelectedTypeOfObject==null) {
				sSelectedTypeOfObject="null";
			}
	          if (thePeLeaf != null) {
			        // The environments come from the stored object's own type, not from the type
			        // selected in the "Selected" parameter.
			        String theEnvironmentlist[] = thePeLeaf.getType().getEnvironmentListforthisType();
                    
					if (theEnvironmentlist != null) {
	 					String theTypeListKey = new String("temp" + String.valueOf(System.currentTimeMillis()));
	 					dataObjectStore.put(theTypeListKey , theEnvironmentlist);
	 					theParameterTable.put("Environments",theTypeListKey);
	 				}
	 		  }
  		} 
		else if (theStep.compareTo("3") == 0)
		{
			sSelectedEnvironment = (String)theParameterTable.get("Selected");
			if( sSelectedEnvironment == null) { 
				sSelectedEnvironment = "null";
			}
			// Without a stored object, only _portalEnvironment is set, and _portalObjectType is
			// left out.
			if (thePeLeaf != null)
				theParameterTable.put("_portalObjectType",TypeHelper.formatSUName(thePeLeaf.getType().getAlias(thePeLeaf.getUuid().getEnv()),1));
			theParameterTable.put("_portalEnvironment", sSelectedEnvironment);
		}


		ResultObject theResultObject = null;

		// Only text/html output is rendered. Any other output type falls through to the empty
		// result below.
		if (theRequestObject.getOutput().equals("text/html")) {
			configHandlerTrace.println(" LinkWithNewObject Perform : running in text/html");
			HTMLrenderHelper theRenderer = HTMLStyleClass.getHTMLRenderHelper(this);
			theResultObject = theRenderer.render(theParameterTable,theRequestObject);
		}

		// Makes sure perform never returns null, even if the renderer returns null.
		if (theResultObject == null) {
			theResultObject = new ResultObject(null,"");
		}
		return theResultObject;
	}

	public String getXML()
	// -----------------------------------------------------------------------			
	{
		return new String("");
	}

    // -----------------------------------------------------------------------
    private Hashtable construct_parameter(String juste_les_paramtres)
    // -----------------------------------------------------------------------
    {
        // Scans pairs of the form <Keyword>k</Keyword><Value>v</Value>. For example,
        // "<Keyword>Step</Keyword><Value>2</Value>" yields Step=2. A later duplicate keyword
        // overwrites the earlier value.
        Hashtable ht_params = new Hashtable();

        int pos1_param, pos2_param;
        String param , valeur;

    	configHandlerTrace.println("parameters:"+juste_les_paramtres);
        pos1_param = 0;
        pos1_param = juste_les_paramtres.indexOf("<Keyword>", 0);
        while(pos1_param != -1) 
        {
            pos2_param = juste_les_paramtres.indexOf(
                "</Keyword>", pos1_param);
            // The offset 9 is the length of "<Keyword>". A missing closing tag makes indexOf
            // return -1, and substring then throws.
            param = juste_les_paramtres.substring(pos1_param + 9, pos2_param);
            // skip "</Keyword>" and the following "<Value>" tag
            pos1_param = pos2_param + 17;
            pos2_param = juste_les_paramtres.indexOf(
                "</Value>", pos1_param);
            // A value containing "</Value>" is cut at its first occurrence.
            valeur = juste_les_paramtres.substring(pos1_param, pos2_param);
            // Searches for the next pair from the start of the current value, so any text between
            // pairs is ignored.
            pos1_param = juste_les_paramtres.indexOf("<Keyword>", pos1_param);
            // Pairs with an empty keyword are dropped.
            if(param.length() > 0) 
            {
                if(valeur == null) valeur = "";
                ht_params.put(param, valeur);
            }
        }
        return ht_params;
    }
}
