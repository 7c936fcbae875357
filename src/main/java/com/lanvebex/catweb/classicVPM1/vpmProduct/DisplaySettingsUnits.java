/*
 * Serves the portal request that shows the units settings page. perform makes sure the backend
 * driver is started, either by redirecting to the driver's start URL or, under an httpdriver
 * protocol, by opening a local start page through a portal URL event. It then probes the driver
 * with getAllTypeFor. When the backend level check fails, the units page is shown only if the
 * EnableDisplayUnits property allows it. After that a command key is resolved, a cancel ident of
 * -1 becomes a redirect to the close-page servlet, and otherwise the PAM command result is put
 * into the parameter table for the HTML render helper.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMask;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.servlet.DataDriverManagerForServlet;
import com.lanvebex.catweb.databackend.servlet.DataGlobalDirectoryServerForServlet;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.text.MessageFormat;
import java.util.Hashtable;

public class DisplaySettingsUnits extends RequestHelpers
implements RequestPerform  {

    /**
     * Static trace channel, shared by all instances and using the same channel name as the
     * effectivity settings command.
     */
    private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1"); 
    StartPage startPage = null;
  
    /**
     * Localized text, shown on the start page when it is launched and again after a successful
     * driver probe.
     */
    String str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
    /**
     * Error texts used only when the level and property checks block the page. The long one is a
     * MessageFormat pattern whose first argument is filled in below.
     */
    private static String Str_shortErrorMessage = ClassicVPM1Language.getWidgetsString("serverShortMessage");
    private static String Str_longErrorMessage = ClassicVPM1Language.getWidgetsString("serverLongMessage");
   
    /**
     * Static and thus shared across instances and requests; perform reassigns it from the global
     * directory before each use.
     */
    private static DataDriverManager ddm = null;

    /**
     * Shown on the start page when the driver probe throws or reports a non-zero error code.
     */
    String str_UnableToConnect = "Unable to connect to VPM1 server";

    public DisplaySettingsUnits()
    {
    	vpmTrace.println("Constructor Display Units settings");
    	// perform changes this start page's status text, so it must be obtained before any request
    	// is handled.
    	startPage = StartPage.getInstance(false);
    }

    /**
     * Yields a rendered page, a redirect page, an empty result or null. Null results from a failed
     * driver probe, or from a non-html output at the end.
     */
    public ResultObject perform(RequestObject request)
    {
        String parameters = request.getParameters();
        vpmTrace.println("DisplaySettingsUnits Perform : PARAMETERS "+parameters);
        
        // The same table is edited in place through the whole method and finally handed to the
        // renderer.
        Hashtable htParam = getParametersAsHashtable(parameters);
		
 		// Retrieve datamanager from userspace
        DataSettingManager dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
        // Chooses between the two driver start paths below.
        String protocol = dsm.get("protocol");

        // For case without 'httpdriver' driver
        if (!protocol.startsWith("httpdriver"))
        {   
	        // Retrieve driver manager
	        DataDriverManagerForServlet ddm = (DataDriverManagerForServlet)DataGlobalDirectoryServerForServlet.get("DataDriverManagerForServlet");
	
	        // Check driver for require type
	        String drivername="Classic VPM1";
	        // This local ddm is not the static field assigned further down. A non-null URL
	        // triggers the redirect, and null continues straight to the probe.
	        String url_to_start = ddm.checkDriverStarted(drivername);
	
	        if (url_to_start != null)
	        {
	        	
		        // url to hit = driver_url + &_url= + current url
		        
		        // Propagate the show status parameter
		        String showStatus = (String) htParam.get("ShowStatus");
		        String url = "&_url=";
		        // Lower-cased before comparing, so any letter case of "true" adds ShowStatus=true
		        // to the redirect.
		        if ( showStatus != null && (showStatus.toLowerCase().compareTo("true") == 0))
		        {
		        	url = "&ShowStatus=true&_url=";
		        }
		        
		        // Example: start URL S with ShowStatus=true gives S&ShowStatus=true&_url= followed
		        // by the current history URL.
		        url = url_to_start + url;
		        
		        // Current url of the request history
		        String first_url = request.getHistory().getCurrent();
		        
		        String url_of_portal = url + first_url;
		        vpmTrace.println("url_to_start:" + url_of_portal);
		        String output = request.getOutput();
	
		        // Other output types get no redirect and fall through to the probe.
		        if (output.equals("text/html"))
		        {
		            objectStore history = null;
		
		            // Render in a css page
		            CSSRedirectPage pageToSend = null;
		            pageToSend = new CSSRedirectPage("Authentification", url_of_portal);
		
		            // don't keep history
		            return new ResultObject(history, pageToSend.toString());
		        }
	        }
        }
        else
        // For case with 'httpdriver' driver
        if (protocol.startsWith("httpdriver"))
        {
	        // Retrieve driver directory
	        DataDriverDirectory ddd = (DataDriverDirectory)DataGlobalDirectoryServer.get("DataDriverDirectory");
	
	        String drivername="Classic VPM1";
	        CDriver driver = ddd.getCDriver(drivername);        

	        vpmTrace.println("DisplaySettingsUnits Perform : State of the driver "+driver.getState());
            // Removed rather than read, so ShowStatus never reaches the decoded parameters or the
            // PAM command.
            String showStatus = (String) htParam.remove("ShowStatus");

	        // The start page is opened only for a status request while the driver is NON_RUNNING;
	        // otherwise this branch does nothing more.
	        if ( showStatus != null && (showStatus.toLowerCase().compareTo("true") == 0)
	               && driver.getState() == CDriver.NON_RUNNING )
			{
			     String InstanceName = (String) htParam.remove("InstanceName");
				 // Decoded on its own here because it was removed from the table before the
				 // general decoding below.
				 InstanceName = URLDecoder.decode(InstanceName);
				 
				 vpmTrace.println(" Start Page is launched " );
				 
				 startPage.downloadHTMLPage();
		   		 startPage.change(0,str_ConnectServerVPM1);
		   		 startPage.setAutoMode(90, 2500);
	
		   		 // File URL to the downloaded start page, built from its destination folder and
		   		 // page name, with the instance name appended.
		   		 String url_of_portal = 
		   		         "file:///"+startPage.getDestination()+startPage.getWebPageName()+
		   		         "?InstanceName="+InstanceName;
		   		         
				// Use the portal API for driver communication
				ApplicationPortalURLHelper uh = new ApplicationPortalURLHelper();
				uh.firePortalURLEvent(url_of_portal);
				        
			}
        }
		
        // Placed after the removals, so only the remaining parameters are decoded before the PAM
        // command uses them.
        hashtableDecode(htParam);

        ddm = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
        
        returnValue r0= null;

        try{
       		 // Connection probe. A Throwable here, or a non-zero error code below, updates the
       		 // start page with the failure text and returns null.
       		 r0 = ddm.getAllTypeFor("Classic VPM1",null);
        }
        catch(Throwable e)
        {
             System.out.println(" An error occured during the Connection with Vpm1 Server");
             e.printStackTrace();
             startPage.change(str_UnableToConnect);
             return null;
        }
        vpmTrace.println("DisplaySettingsUnits Perform : Connect r0.getReturnValues():"+r0.getReturnValues());
        vpmTrace.println("DisplaySettingsUnits Perform : Connect r0.getErrorCode():"+r0.getErrorCode());
        vpmTrace.println("DisplaySettingsUnits Perform : Connect r0.getStatus():"+r0.getStatus());
        if (r0.getErrorCode()!=0)
        {
              System.out.println(" An error occured during the Connection with Vpm1 Server");
              // Unable to connect to VPM1
	
              startPage.change(str_UnableToConnect);
              return null;
        }
        // Reached only after the probe succeeds.
        startPage.change(100,str_ConnectServerVPM1);

        /* Check the required GEN level */
        String str_requiredGen = new String("01.06.25");

		// When the comparator returns 2 for the backend level against the required string, the
		// property below decides whether the page may still be shown.
		if(versionComparator.compare(vpmDataServices.getVPMLevel(), str_requiredGen) == 2)
		{
			// The property name goes through a one-element array, and only index 0 is read.
			String[] TabProperty = new String[1];
			TabProperty[0] = "EnableDisplayUnits";

			// Example of the test below: a missing property (null) or "no" blocks the page, while
			// "true" in any case, or an empty string, lets the units command run.
			String isDisplayUnitsEnable = cdmaProperties.getString(TabProperty[0]);

			// Below the required level, units display needs the property set to true
			if((isDisplayUnitsEnable==null) || ((isDisplayUnitsEnable.length()>0) && (isDisplayUnitsEnable.toLowerCase().equals("true") != true)))
			{
				String output = request.getOutput();
				// An empty ResultObject is what non-html outputs get when the page is blocked.
				ResultObject result = new ResultObject(null, "") ;
				if(output.equals("text/html"))
				{
					// The label given to the message pattern differs from the level string
					// compared above.
					Object[] argumentname = new Object[] {new String("VPM1.6PTF25")};
					String str_LongErrorMessage = new String(MessageFormat.format(Str_longErrorMessage,argumentname));
				
					vpmTrace.println(" DisplaySettingsUnits Perform ERROR: running in text/html");
					HTMLrenderHelper renderHelper = HTMLStyleClass.getHTMLRenderHelper(this);
					htParam.put("ShortErrorMessage",Str_shortErrorMessage);
					htParam.put("LongErrorMessage",str_LongErrorMessage);
					result = renderHelper.render(htParam, request) ;
				}
				return result;
			}
		}

        // Call the PAM API
        PAMaskIF mOnObj = null;
        CATISpecObject rootObject = null;
        PAResult result=null;
        HTMLrenderHelper renderHelper=null;
        String identFromCommandKey;
        PortalAccessModel pam = vpmPAMServices.getPAM();
        ResultObject mainResultHTML;

        String commandKey = (String)htParam.get("_commandKey");
        // With no key in the request, the static command's mask is fetched and its ident stored
        // under _commandKey for executeCommand. Any failure is swallowed and the key stays null.
        if (commandKey == null)
        {	        	
        	try
        	{
                PAResult resultPam = pam.getMaskOfstaticCommand("DisplaySettingsUnits");
                
                if (resultPam != null)
                {
                	commandKey = resultPam.getIdent();
                	htParam.put("_commandKey",commandKey);
                }
        	} 
        	catch (Throwable e)
        	{
        	}    	        	
        }

        // Get the ident from the command ident
        identFromCommandKey = getIdentFromCommandKey(commandKey);

        // Example: key "a b -1" gives ident -1 and takes the cancel path; a null key gives a null
        // ident and skips it.
        if ((identFromCommandKey != null) && (identFromCommandKey.equals("-1")))
        {
        	vpmTrace.println("Settings::perform : CANCEL button detected");

        	// Redirect to the close page servlet
        	String url_servlet = protocol + "casta/type."+"com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
    		ResultObject resultHTML = null;
    		// The redirect goes to the protocol setting followed by the casta path of the
    		// close-page servlet.
    		CSSRedirectPage pageToSend = new CSSRedirectPage("wait...", url_servlet);
    		
    		CommonSupport.hideWaitingCursor();
    		resultHTML = new ResultObject(pageToSend.toString());
    		return resultHTML;
        }

        // Ask the result to the PAM.
        try{
            // A throw here is only printed. Whatever was set before it stays, and rendering still
            // proceeds with the non-null values.
            result = pam.executeCommand(htParam);
            mOnObj=result.getMask();
            rootObject=result.getObject();
        }
        catch(Throwable e)
        {
            e.printStackTrace();
        }

        vpmTrace.println(" Perform : ident = "+identFromCommandKey);

        if (mOnObj != null) 
        {
            // Add command On Object key in hashtable to render the html if it is a popup
            htParam.put("_portalMaskOnObject",mOnObj);
            
            // add the commands in the htParam
            PACommandsIF commandsOnObj;
            // Needs the mask to be a PAMask at runtime for this cast to succeed.
            commandsOnObj = ((PAMask)mOnObj).getCommands();

            vpmTrace.println(" command On Object " +commandsOnObj);

            if (commandsOnObj != null) 
            {
                htParam.put("_portalCommandsOnObject",commandsOnObj);
            }
        }

        // Portal objects are added only when non-null, so the renderer may find any of these keys
        // absent.
        if (result != null) 
        { 
            htParam.put("_portalResult",result); 
        }

        // Add the object of reference in the hashtable

        if (rootObject != null) 
        {
            htParam.put("_portalSpecObject",rootObject);
        }

        // Add page title
        htParam.put("_portalPageTitle","Units");

        // Render the result
        mainResultHTML = null;

        String output = request.getOutput();
        // Only text/html is rendered; other outputs make perform return null.
        if (output.equals("text/html")) 
        {
            renderHelper = HTMLStyleClass.getHTMLRenderHelper(this);
            
            mainResultHTML = renderHelper.render(htParam, request);
        }
        return mainResultHTML;
    }
    
    /**
     * Takes the part after the last blank. Example: "show units -1" has its last blank at index
     * 10, so substring(11) is "-1". Without a blank, lastIndexOf gives -1 and the whole key comes
     * back; a null key returns null.
     */
    protected String getIdentFromCommandKey(String iCommandKey)
	{
		String result 	= null;
		
		if(iCommandKey == null)
		{
			return result;
		}

		int lastBlank	= iCommandKey.lastIndexOf(' ');
		result 			= iCommandKey.substring(lastBlank + 1);

		return result;
	}    
}
