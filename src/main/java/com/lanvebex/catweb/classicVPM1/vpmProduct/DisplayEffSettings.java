/*
 * Serves the portal request that shows the configuration settings page. perform first makes sure
 * the backend driver is started: it either redirects the browser to the driver's start URL or,
 * under an httpdriver protocol, opens a local start page through a portal URL event. It then
 * probes the driver with getAllTypeFor and stops on a failed backend level check. Otherwise it
 * resolves a command key, turns a cancel ident of -1 into a redirect to the close-page servlet,
 * and runs the command through the portal access model. The mask, its commands, the PAM result and
 * the spec object are put into the parameter table, and the HTML render helper reads that table to
 * build the page.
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
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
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

public class DisplayEffSettings extends RequestHelpers
implements RequestPerform  {

    /**
     * Static, so one trace channel is shared by every instance of this command.
     */
    private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1"); 
    StartPage startPage = null;
    private static String sortedColumn = "0";
    private static boolean ascending= true;
    private static PENode vAssociatedPart=null;
    private static boolean go = true;
    private static String sSelectedTypeOfObject ="";
    private static String sSelectedEnvironment ="";
    private static String str_closeWindow = "You can close the present window"; 
    /**
     * Localized text, read when each instance is created. The start page shows it when it is
     * launched and again once the driver probe succeeds.
     */
    String str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
    /**
     * These error texts are used only when the backend level check fails. The long message is a
     * MessageFormat pattern whose first argument receives the required level.
     */
    private static String Str_shortErrorMessage = ClassicVPM1Language.getWidgetsString("serverShortMessage");
    private static String Str_longErrorMessage = ClassicVPM1Language.getWidgetsString("serverLongMessage");
    private static PEType typeDeRoot = null;
    private static PENode rootNode = null;
    private static String graphId= null;
    /**
     * Static, so every instance and request shares it. perform reassigns it from the global
     * directory on each call before using it.
     */
    private static DataDriverManager ddm = null;

    protected String EnvironmentChosen = null;
    protected PELeaf[] back = null;
    protected PEType type_chosen = null;
    /**
     * Shown on the start page when the driver probe throws or returns a non-zero error code.
     */
    String str_UnableToConnect = "Unable to connect to VPM1 server";

    /**
     * Gets the start page through StartPage.getInstance(false). perform later changes its status
     * text, so the field must be set before perform runs.
     */
    public DisplayEffSettings()
    {
    	vpmTrace.println("Constructor Display effectivity settings");
    	startPage = StartPage.getInstance(false);
    }

    /**
     * Returns a rendered page, a redirect page, an empty result or null. Null comes back when the
     * driver probe fails, or when the output type is not text/html at the end.
     */
    public ResultObject perform(RequestObject request)
    {
        String parametres = request.getParameters();
        vpmTrace.println("DisplayEffSettings Perform : PARAMETERS "+parametres);
        
        // This table is edited in place all through the method: keys are removed, the rest
        // decoded, then portal objects are added. The render helper finally receives it.
        Hashtable htParam = getParametersAsHashtable(parametres);
		
 		// Retrieve datamanager from userspace
        DataSettingManager dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
        // The protocol setting picks which of the two driver start paths below runs.
        String protocol = dsm.get("protocol");

        // For case without 'httpdriver' driver
        if (!protocol.startsWith("httpdriver"))
        {   
	        // Retrieve driver manager
	        DataDriverManagerForServlet ddm = (DataDriverManagerForServlet)DataGlobalDirectoryServerForServlet.get("DataDriverManagerForServlet");
	
	        // Check driver for require type
	        String drivername="Classic VPM1";
	        // The local ddm in this branch is a different object from the static field of the same
	        // name that is assigned later. A non-null URL leads to a redirect page, while null
	        // lets processing go on to the driver probe.
	        String url_to_start = ddm.checkDriverStarted(drivername);
	
	        if (url_to_start != null)
	        {
	        	
		        // url to hit = driver_url + &_url= + current url
		        
		        // Propagate the show status parameter
		        String showStatus = (String) htParam.get("ShowStatus");
		        String url = "&_url=";
		        // The value is lower-cased first, so "TRUE" or "True" also adds ShowStatus=true to
		        // the redirect.
		        if ( showStatus != null && (showStatus.toLowerCase().compareTo("true") == 0))
		        {
		        	url = "&ShowStatus=true&_url=";
		        }
		        
		        // Example: with a start URL S and ShowStatus=true, the target becomes
		        // S&ShowStatus=true&_url= followed by the current history URL.
		        url = url_to_start + url;
		        
		        // Current url of the request history
		        String first_url = request.getHistory().getCurrent();
		        
		        String url_of_portal = url + first_url;
		        vpmTrace.println("url_to_start:" + url_of_portal);
		        String output = request.getOutput();
	
		        // For any output other than text/html no redirect is produced, and the request
		        // goes on as if no start were needed.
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

	        vpmTrace.println("DisplayEffSettings Perform : State of the driver "+driver.getState());
            // remove, not get, so ShowStatus does not travel on into the decoded parameters or the
            // PAM command.
            String showStatus = (String) htParam.remove("ShowStatus");

	        // The local start page is opened only when status was asked for and the driver reports
	        // NON_RUNNING. In every other case nothing is started here and processing moves on.
	        if ( showStatus != null && (showStatus.toLowerCase().compareTo("true") == 0)
	               && driver.getState() == CDriver.NON_RUNNING )
			{
			     String InstanceName = (String) htParam.remove("InstanceName");
				 // InstanceName is also taken out of the table, so it is decoded on its own here
				 // before it is appended to the file URL.
				 InstanceName = URLDecoder.decode(InstanceName);
				 
				 vpmTrace.println(" Start Page is launched " );
				 
				 startPage.downloadHTMLPage();
		   		 startPage.change(0,str_ConnectServerVPM1);
		   		 startPage.setAutoMode(90, 2500);
	
		   		 // Builds a file URL to the downloaded start page from its destination folder and
		   		 // page name, with the instance name as query parameter.
		   		 String url_of_portal = 
		   		         "file:///"+startPage.getDestination()+startPage.getWebPageName()+
		   		         "?InstanceName="+InstanceName;
		   		         
				// Use the portal API for driver communication
				ApplicationPortalURLHelper uh = new ApplicationPortalURLHelper();
				uh.firePortalURLEvent(url_of_portal);
				        
			}
        }
		
        // Runs after the two removals above, so only the remaining parameters pass through the
        // inherited hashtableDecode before the PAM command sees them.
        hashtableDecode(htParam);

        ddm = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
        
        returnValue r0= null;

        try{
       		 // Serves as the connection probe. Any Throwable here, or a non-zero error code below,
       		 // ends perform with null after the start page is told the connection failed.
       		 r0 = ddm.getAllTypeFor("Classic VPM1",null);
        }
        catch(Throwable e)
        {
             System.out.println(" An error occured during the Connection with Vpm1 Server");
             e.printStackTrace();
             startPage.change(str_UnableToConnect);
             return null;
        }
        vpmTrace.println("DisplayEffSettings Perform : Connect r0.getReturnValues():"+r0.getReturnValues());
        vpmTrace.println("DisplayEffSettings Perform : Connect r0.getErrorCode():"+r0.getErrorCode());
        vpmTrace.println("DisplayEffSettings Perform : Connect r0.getStatus():"+r0.getStatus());
        if (r0.getErrorCode()!=0)
        {
              System.out.println(" An error occured during the Connection with Vpm1 Server");
              // Unable to connect to VPM1
	
              startPage.change(str_UnableToConnect);
              return null;
        }
        // Reached only after a successful probe.
        startPage.change(100,str_ConnectServerVPM1);

        // Check the required VPM level
		if(versionComparator.compare(vpmDataServices.getVPMLevel(), "01.05.21") == 2)
		{
			// When the level comparison returns 2, an error page replaces the command and the PAM
			// is never called. For text/html the formatted messages are added to the parameters
			// and rendered; for other outputs an empty ResultObject is returned.
			String output = request.getOutput();
			ResultObject result = new ResultObject(null, "") ;
			if(output.equals("text/html"))
			{
				Object[] argumentname = new Object[] {new String("01.05.21")};
				String str_LongErrorMessage = new String(MessageFormat.format(Str_longErrorMessage,argumentname));
				
				vpmTrace.println(" PubSub Perform ERROR: running in text/html");
				HTMLrenderHelper renderHelper = HTMLStyleClass.getHTMLRenderHelper(this);
				htParam.put("ShortErrorMessage",Str_shortErrorMessage);
				htParam.put("LongErrorMessage",str_LongErrorMessage);
				result = renderHelper.render(htParam, request) ;
			}
			return result;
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
        // Without a key in the request, the mask of the static command is fetched and its ident
        // stored under _commandKey, so executeCommand receives it. A failure here is swallowed and
        // the key stays null.
        if (commandKey == null)
        {	        	
        	try
        	{
                PAResult resultPam = pam.getMaskOfstaticCommand("DisplayEffSettings");
                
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

        // Example: a key "x y -1" yields the ident -1, which is the cancel case. With a null key
        // the ident is null and this branch is skipped.
        if ((identFromCommandKey != null) && (identFromCommandKey.equals("-1")))
        {
        	vpmTrace.println("Settings::perform : CANCEL button detected");

        	// Redirect to the close page servlet
        	String url_servlet = protocol + "casta/type."+"com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
    		ResultObject resultHTML = null;
    		// The redirect target is the protocol setting followed by the casta path of the
    		// close-page servlet.
    		CSSRedirectPage pageToSend = new CSSRedirectPage("wait...", url_servlet);
    		
    		CommonSupport.hideWaitingCursor();
    		resultHTML = new ResultObject(pageToSend.toString());
    		return resultHTML;
        }

        // Ask the result to the PAM.
        try{
            // If this throws, the exception is only printed and the fields keep whatever was set
            // before the throw. The page is still rendered with the values that are non-null.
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
            // The mask must be a PAMask at runtime; having the interface type alone would make
            // this cast throw.
            commandsOnObj = ((PAMask)mOnObj).getCommands();

            vpmTrace.println(" command On Object " +commandsOnObj);

            if (commandsOnObj != null) 
            {
                htParam.put("_portalCommandsOnObject",commandsOnObj);
            }
        }

        // Each portal object is added only when present, so the renderer sees any of these keys
        // missing when the command gave nothing back.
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
        htParam.put("_portalPageTitle","Configuration Settings");

        // Render the result
        mainResultHTML = null;

        String output = request.getOutput();
        // Only text/html output is rendered; for any other output perform returns null here.
        if (output.equals("text/html")) 
        {
            renderHelper = HTMLStyleClass.getHTMLRenderHelper(this);
            
            mainResultHTML = renderHelper.render(htParam, request);
        }
        return mainResultHTML;
    }
    
    /**
     * Returns the text after the last blank of the key. Example: "open item -1" has its last blank
     * at index 9, so the result is "-1". A key with no blank gives lastIndexOf -1 and
     * substring(0), which is the whole key; a null key gives null.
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
