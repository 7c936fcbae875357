/*
 * Handles a settings request for the "Classic VPM1" driver and renders the resulting page. perform
 * first makes sure the driver is started: it either returns a redirect page or drives the shared
 * start page, depending on the configured protocol. It then asks the data manager for the driver's
 * types and checks the server level. Next it resolves a command key, executes the command through
 * the portal access model and copies the result objects into the parameter table. Finally the HTML
 * render helper turns that table into the page.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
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
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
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
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.text.MessageFormat;
import java.util.Hashtable;

/**
 * One instance carries the start page and the localized strings used by perform; request data
 * lives only in local variables of perform.
 */
public class Settings 
extends RequestHelpers
implements RequestPerform 
{
    /**
     * Shared by all instances; every trace line of this class goes to the "PRODUCT-VPM1" channel.
     */
    private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

    /**
     * Singleton start page, assigned in the constructor; perform updates its text and progress
     * while connecting.
     */
    StartPage startPage;
    String connectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
    String settingsValue = PELanguage.getWidgetsString("Settings_Str" );

   String unableToConnect = "Unable to connect to VPM1 server";
   /**
    * Read once when the class loads; the long message is a MessageFormat pattern whose first
    * argument is filled with the minimum server level.
    */
   private static String shortErrorMessage  = ClassicVPM1Language.getWidgetsString("serverShortMessage");
   private static String longErrorMessage   = ClassicVPM1Language.getWidgetsString("serverLongMessage");


    public Settings()
    {
      super();
      vpmTrace.println("Settings constructor");
      startPage = StartPage.getInstance();
    }


    /**
     * Returns null when the type lookup throws or reports a non-zero error code. A non-HTML output
     * also yields null unless an earlier branch returned a result object.
     */
    public ResultObject perform(RequestObject theRequestObject) {
        vpmTrace.println("Settings::perform");

        PAResult portalResult = null;
        PAMaskIF portalMask = null;
        CATISpecObject portalSpecObject = null;

        String driver = "Classic VPM1";
        String typeName = null;
        
        PortalAccessModel pam = null;

        
        String parameters = theRequestObject.getParameters();
        vpmTrace.println("Settings::perform : request object Parameters = " + parameters);
        
        // Dates are converted in place, and the table is later decoded in place, so every later
        // step sees the converted and decoded values.
        Hashtable parametersHashtable = getParametersAsHashtable(parameters);
        convertDates(parametersHashtable); 

		// The protocol setting selects the start-up path; a null protocol would throw on the
		// startsWith call below.
		DataSettingManager cDataSet = (DataSettingManager) DataGlobalDirectoryServer.get ("DataSettingManager");
        String protocol = cDataSet.get("protocol");

        // ----- Special case for inter-session authentification -------------
       if( !protocol.startsWith("httpdriver")) {
            // A non-null URL from checkDriverStarted means the driver still needs starting; null
            // means it runs and the request continues.
            DataDriverManagerForServlet ddfServlet = (DataDriverManagerForServlet) DataGlobalDirectoryServerForServlet.get("DataDriverManagerForServlet");
            String url_to_start = ddfServlet.checkDriverStarted( "Classic VPM1");

            vpmTrace.println("url_to_start:" + url_to_start );

            if( url_to_start != null) {
                String showStatus = (String) parametersHashtable.get("ShowStatus");
                String options = "&_url=";
                // The comparison ignores case, so "TRUE" or "True" also adds ShowStatus=true,
                // while any other value keeps the plain "&_url=" option.
                if( showStatus != null && showStatus.toLowerCase().compareTo("true") == 0) {
                    options = "&ShowStatus=true&_url=";
                }

                // The current history entry is appended after "_url=", so the redirect target
                // carries the page to return to once authentication is done.
                String url_to_download = url_to_start + options;

                //Add history
                url_to_download = url_to_download + theRequestObject.getHistory().getCurrent();

                vpmTrace.println("url_to_start:" + url_to_download );

                // Only HTML output gets the redirect; for other outputs the request goes on to the
                // connection attempt below.
                if( theRequestObject.getOutput().equals("text/html")) {
                    HtmlComponent html = null;

                    html = new CSSRedirectPage( "Authentification", url_to_download);
                    return new ResultObject( null, html.toString());
                }

            }
        }
        else
        if( protocol.startsWith("httpdriver")) {
		    // Under the httpdriver protocol no redirect is returned; the driver state is checked
		    // directly instead.
		    DataDriverDirectory cDriverDirectory = (DataDriverDirectory) DataGlobalDirectoryServer.get ("DataDriverDirectory");
            CDriver cDriver = cDriverDirectory.getCDriver( driver);

            vpmTrace.println("Settings::Perform : State of the driver "+ cDriver.getState());
            // ShowStatus and, when used, InstanceName are removed rather than read, so they are
            // not passed on to the command execution below.
            String showStatus = (String) parametersHashtable.remove("ShowStatus");
            if(  showStatus != null && showStatus.toLowerCase().compareTo("true") == 0 ) {

                // The start page is shown only when status display was asked for and the driver is
                // not yet running.
                if( cDriver.getState() == CDriver.NON_RUNNING) { 
                    String instanceName = URLDecoder.decode( (String)parametersHashtable.remove("InstanceName"));
        
                    vpmTrace.println("Settings::perform  Start Page is launched ");
        
                    startPage.downloadHTMLPage();
    
                    // These calls set the connect message and the automatic progress on the page
                    // just downloaded, before its file URL is handed to the portal.
                    startPage.change( 0, connectServerVPM1);
                    startPage.setAutoMode( 90, 2500);
    
                    // The page is opened as a local file, and the decoded instance name is passed
                    // on as a query parameter.
                    String url = "file:///" + startPage.getDestination() +  startPage.getWebPageName() + "?InstanceName="+instanceName;
                                
                    ApplicationPortalURLHelper helper = new ApplicationPortalURLHelper();
                    helper.firePortalURLEvent(url);
   
                }
            }
        }

        hashtableDecode(parametersHashtable);

        DataDriverManager cDataManager = (DataDriverManager)DataGlobalDirectoryServer.get ("DataDriverManager");
        returnValue retVal =null;
        // The type lookup is the first real contact with the server; if it throws, the start page
        // shows the connect failure text and the method returns null.
        try {
            retVal = cDataManager.getAllTypeFor("Classic VPM1",null);
	    } catch (Throwable e) {
			System.out.println("Settings::perform 1 : An error occured during the Connection with Vpm1 Server");
			e.printStackTrace();
			startPage.change( unableToConnect);
			return null;
	    }
			
	    vpmTrace.println("Settings::perform : Connect retVal.getReturnValues():" + retVal.getReturnValues());
	    vpmTrace.println("Settings::perform : Connect retVal.getErrorCode()   :" + retVal.getErrorCode());
	    vpmTrace.println("Settings::perform : Connect retVal.getStatus()      :" + retVal.getStatus());

	    // A lookup that returns normally can still fail, and a non-zero error code takes the same
	    // failure path.
	    if( retVal.getErrorCode() != 0) {
			System.out.println("Settings::perform 2 : An error occured during the Connection with Vpm1 Server");
			startPage.change( unableToConnect);
			return null;
	    }    

        // Progress is set to 100 only after the type lookup succeeded.
        startPage.change( 100, connectServerVPM1);

	
	//Just to check that the version of the server is 01.05.20 or higher.
	String mimumLevelNeeded = "01.05.20";
	// A compare result of 2 is the case that renders the error page and stops the request.
	if(versionComparator.compare(vpmDataServices.getVPMLevel(), mimumLevelNeeded) == 2) {
	    HTMLrenderHelper htmlHelper;
	    // A non-HTML output returns this empty result rather than null.
	    ResultObject result = new ResultObject(null, "");
	    if(theRequestObject.getOutput().equals("text/html")){
		String args[] = {new String (mimumLevelNeeded)};
		String longMessage = new String(MessageFormat.format(longErrorMessage, args));
		htmlHelper = HTMLStyleClass.getHTMLRenderHelper(this);
		parametersHashtable.put ("ShortErrorMessage" , shortErrorMessage);
		parametersHashtable.put ("LongErrorMessage" , longMessage);
		// The error page is rendered from the parameter table, now carrying both messages, with
		// the minimum level filled into the long one.
		result = htmlHelper.render(parametersHashtable, theRequestObject);
	    }
	    return result;
	}
	    
  // ------------------------------------------------------------------------------
        typeName = driver;
        // A failed connect is only printed; execution goes on with the same object, so the command
        // below may fail and be caught there.
        pam = vpmPAMServices.getPAM( driver);
    
		  if( !pam.isConnected()) {
		 	try {
            	pam.connect(CommonSupport.getServerHost(),CommonSupport.getClientId());
			} catch (Throwable t) {
				t.printStackTrace(); 
			}
        }
               
        // A key already present in the request is used as is; otherwise the static command mask is
        // looked up by name.
        String commandKey= (String)parametersHashtable.get("_commandKey");

        if(commandKey == null){
            String commandName = (String)parametersHashtable.get("_serverCommand");
            // With no _serverCommand parameter the "Settings" command is used.
            if(commandName==null){
                commandName = "Settings";
            }

            try{ 
                // When the lookup returns null or throws, commandKey stays null, and the ident
                // check below is skipped.
                PAResult commandKeyPAResult = pam.getMaskOfstaticCommand(commandName);
                
                if(commandKeyPAResult!=null){
                    commandKey = commandKeyPAResult.getIdent();
                    parametersHashtable.put("_commandKey", commandKey);
                    vpmTrace.println("Settings::perform : _commandKey = " + commandKey);
                }
            }
            catch (Throwable  t) {
                // the command key stays unresolved
            }
        }

        // Any failure here is printed and swallowed, which leaves the mask, result or object null;
        // the null checks below then skip the matching table entries.
        try {
	       portalResult = pam.executeCommand( parametersHashtable);
           portalMask = portalResult.getMask();
           portalSpecObject = portalResult.getObject();
           int nbAttr = portalMask.getNumberOfAttributes();
           
           PAAttribute attribute;
           // Only the first attribute named "_Order_Result" is used; its default value becomes the
           // order for the driver's type, and the loop stops there.
           for (int i=0; i<nbAttr; i++) {
             attribute = portalMask.getAttribute(i);
             String value = null;
             if (attribute.getAttributeName().equals("_Order_Result") ) {
	           value = (String) attribute.getProperty ("_DefaultValue");

             vpmTypeServices.get(typeName).setOrder (value);

             break;
           }
      }
        } catch (Throwable  t) {
            t.printStackTrace();
        } 

        // An ident of "-1" marks the cancel button; for example, a key ending in " -1" gives "-1"
        // and closes the page.
        String pAMCmdIdent = (commandKey != null) ? getIdentFromCommandKey(commandKey) : null;
        if (pAMCmdIdent!=null && pAMCmdIdent.equals("-1")) {
        vpmTrace.println("Settings::perform : CANCEL button detected");
        // The close servlet address is built from the protocol setting, so it follows the same
        // base as the rest of the request.
        String destRedir = protocol + "casta/type." + "com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
        HtmlComponent html = new CSSRedirectPage("wait...", destRedir );
        CommonSupport.hideWaitingCursor();
        return new ResultObject(html.toString());
        }

        // The cast to PAMask assumes the executed command returned that implementation of
        // PAMaskIF.
        if( portalMask!=null ){
			parametersHashtable.put("_portalMaskOnObject", portalMask);	    
            PACommandsIF pACmdsIF = ((PAMask) portalMask).getCommands();
            vpmTrace.println("Settings::perform : command On Object " + pACmdsIF);
			if ( pACmdsIF!=null ) parametersHashtable.put("_portalCommandsOnObject",pACmdsIF);
        }
        
        if( portalResult !=null ){
			parametersHashtable.put("_portalResult", portalResult);
        }

        if( portalSpecObject!=null ){
			parametersHashtable.put("_portalSpecObject", portalSpecObject);
        }

      // The title is read again from the language resource here, giving the same text as the
      // settingsValue field.
      parametersHashtable.put("_portalPageTitle", PELanguage.getWidgetsString("Settings_Str"));

      ResultObject resultObject = null;

      // The render helper gets the whole table, including the portal objects put in above, and
      // builds the page from it.
      if( theRequestObject.getOutput().equals("text/html")) {
          HTMLrenderHelper htmlHelper = HTMLStyleClass.getHTMLRenderHelper( this);
          resultObject = htmlHelper.render( parametersHashtable, theRequestObject);
      }
      return ( resultObject);
    }
    
    /**
     * Command keys are text with the ident after the final space.
     */
    protected String getIdentFromCommandKey(String commandKey)
    {
      vpmTrace.println("Settings::getIdentFromCommandKey");
      // Keeps the text after the last space (char 32); with no space, lastIndexOf gives -1 and the
      // whole key is returned. A null key would throw here, so perform does not pass one when the
      // static command lookup above failed.
      String result = commandKey.substring(commandKey.lastIndexOf(32)+1);
    
      // For example, "Apply 12" gives "12", and a key with no space is returned whole.
      return result;
    }

}
