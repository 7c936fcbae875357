/*
 * Serves the Classic VPM1 "GetV5Options" page. It parses the request parameters into a hashtable
 * and makes sure the Classic VPM1 driver is started, either by redirecting to a start URL or by
 * opening a local start page, depending on the protocol setting. It then probes the connection and
 * checks the server level against a minimum. Next it resolves a portal access command key, closing
 * the window if the ident is -1. Otherwise it executes the command and loads the mask, commands,
 * result, spec object and title into the same hashtable, which the HTML render helper turns into
 * the page. The StartPage held in a field is updated at each connection step.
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
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.Context;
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
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.text.MessageFormat;
import java.util.Hashtable;

public class LoadV5OptionsXML    extends RequestHelpers implements RequestPerform{
	private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
  StartPage startPage;
	
    private static String sortedColumn = ""+0;
    private static boolean ascending = true;
    private static PENode vAssociatedPart = null;
    private static boolean go = true;
    private static String sSelectedTypeOfObject = "";
	private static String sSelectedEnvironment = "";

    private static String str_closeWindow = "You can close the present window";
    String str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");

    private static String Str_shortErrorMessage  = ClassicVPM1Language.getWidgetsString("serverShortMessage");
    private static String Str_longErrorMessage   = ClassicVPM1Language.getWidgetsString("serverLongMessage");
	
	private static PEType typeDeRoot = null;
	private static PENode rootNode = null;
	private static String graphId = null;
  /**
   * Static, so the DataDriverManager looked up in perform is stored at class level and replaced on
   * every call by any instance.
   */
  private static DataDriverManager ddm = null; 
   protected String EnvironmentChosen = null;
   protected PELeaf[] back = null;
   protected PEType type_chosen = null;
   /**
    * Written to the start page when the connection probe throws or reports a nonzero error code.
    */
   String str_UnableToConnect = "Unable to connect to VPM1 server";
       
    public LoadV5OptionsXML() {
        super();
		vpmTrace.println ("Constructor Load V5 Options XML");
        startPage=StartPage.getInstance();
    }

    public ResultObject perform (RequestObject request) {
        
        HTMLrenderHelper renderHelper = null;
        
        String parameters = request.getParameters();
	    vpmTrace.println("LoadV5OptionsXML Perform : PARAMETERS " + parameters);
        // This hashtable carries all state from here on: it is decoded, passed to the portal
        // access model and finally handed to the renderer, with later steps adding keys to it.
        Hashtable ht = getParametersAsHashtable(parameters);
        
  
        /*-----------------------------------------------------------------
		 *  Protocol init
		 *----------------------------------------------------------------*/
		DataSettingManager dsm=(DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		// The protocol setting selects between the two driver start strategies below and is also
		// the prefix of the close-page URL used on cancel.
		String protocol=dsm.get("protocol");

		if (!protocol.startsWith("httpdriver")){
	
		/*-----------------------------------------------------------------
		 *	Start the driver if not started
		 *----------------------------------------------------------------*/
			
		DataDriverManagerForServlet ddms = (DataDriverManagerForServlet)DataGlobalDirectoryServerForServlet.get("DataDriverManagerForServlet");
		// A non-null URL means the driver still has to be started. The current history entry is
		// appended as _url so the start URL can lead back here; for example ShowStatus=TRUE
		// lowercases to "true" and adds "&ShowStatus=true" before it.
		String url = ddms.checkDriverStarted("Classic VPM1");
		if (url!=null)
		 { 
		  String statusVisible=(String)ht.get("ShowStatus"); 
		  String suiteUrl = "&_url=";
		  if (statusVisible !=null) if (statusVisible.toLowerCase().compareTo("true")==0) suiteUrl = "&ShowStatus=true&_url=";
		  url = url +suiteUrl+request.getHistory().getCurrent();
		  vpmTrace.println ("url_to_start:" +url);
		  // Only text/html requests are redirected; for any other output the method carries on to
		  // the connection probe with the driver not yet started.
		  if (request.getOutput().equals("text/html"))
		  {
		  HtmlComponent html =null;
		  html = new CSSRedirectPage("Authentification",url);
		  return new ResultObject(null,html.toString());
		  }
		}	
		} else if (protocol.startsWith("httpdriver")) {
	  /**
	  *  If driver not started , put the start  page in       
	  **/
		 DataDriverDirectory dirDriver = 
		    (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");
		 CDriver CAAPortFolderDriver= dirDriver.getCDriver("Classic VPM1");
    	 vpmTrace.println("LoadV5OptionsXML Perform : State of the driver " + CAAPortFolderDriver.getState());
    	 // ShowStatus is removed here rather than read, so it no longer reaches the decode and
    	 // command steps. The start page is opened only when ShowStatus equals "true" in any case
    	 // and the driver state is NON_RUNNING.
    	 String statusVisible=(String)ht.remove("ShowStatus"); 
         if (statusVisible !=null) if (statusVisible.toLowerCase().compareTo("true")==0)
         {
         
         
         if (CAAPortFolderDriver.getState() == CDriver.NON_RUNNING)
         {
          // InstanceName is removed from the parameters and passed on only as the query parameter
          // of the local start page URL.
          String instanceName = URLDecoder.decode((String)ht.remove("InstanceName"));
          
          
          vpmTrace.println(" Start Page is launched ");
				  startPage.downloadHTMLPage();
          startPage.change(0,str_ConnectServerVPM1); 
          startPage.setAutoMode(90,2500);      
          
          String visibleStart = "file:///"+startPage.getDestination() + 
          startPage.getWebPageName() + "?InstanceName=" + instanceName ;  
                                                       
          ApplicationPortalURLHelper appUrlHelper = new ApplicationPortalURLHelper();
        	appUrlHelper.firePortalURLEvent(visibleStart);
         }
         }
      }
	  
	  
	  
        /*-------------------------------------------------------------------------
         * hashtableDecode
         * convert histog++ parameter to a decoded parameter
         *------------------------------------------------------------------------*/
        hashtableDecode(ht);
        // Decoding runs after the driver branch, so ShowStatus and InstanceName were read there in
        // raw form (InstanceName is decoded explicitly).
        ddm =(DataDriverManager) DataGlobalDirectoryServer.get ("DataDriverManager");
        returnValue r0 = null;
        Context types = null;
        try
		{
			// The type list request acts as the connection probe, with a null context. If it
			// throws, the start page shows the failure message and perform returns null, so no
			// page is rendered.
			r0 = ddm.getAllTypeFor("Classic VPM1",types);

		} catch (Throwable e)
		{
				System.out.println(" An error occured during the Connection with Vpm1 Server");
				e.printStackTrace();
				startPage.change(str_UnableToConnect);
				return null;

		}
		
		
        vpmTrace.println("LoadV5OptionsXML Perform : Connect r0.getReturnValues():" + r0.getReturnValues());
        vpmTrace.println("LoadV5OptionsXML Perform : Connect r0.getErrorCode():" + r0.getErrorCode());
        vpmTrace.println("LoadV5OptionsXML Perform : Connect r0.getStatus():" + r0.getStatus());
        if (r0.getErrorCode() !=0)
		{
			System.out.println(" An error occured during the Connection with Vpm1 Server");
			startPage.change(str_UnableToConnect);
			return null;
		}
        // Reached only after a successful probe; the start page gets 100 here, where it was given
        // 0 before the driver start.
        startPage.change(100,str_ConnectServerVPM1);
        
        String VersionMimimum = "01.05.21";
        String ActualVPM1Version = vpmDataServices.getVPMLevel();
        // Only a compare result of exactly 2 takes the error branch below; any other value lets
        // the request continue.
        int inalogue = versionComparator.compare(ActualVPM1Version, VersionMimimum);
    
		// The connected VPM1 level is below the minimum required
		if ( inalogue == 2 ) 
		{  
			ResultObject resultObjf = new ResultObject(null,"");

			if (request.getOutput().equals("text/html"))
				{
					  // MessageFormat fills the {0} placeholder of the long server message with
					  // the minimum level. When the output is not text/html, an empty ResultObject
					  // is returned instead of a page.
					  Object[] argC = { new String(VersionMimimum) };
					  MessageFormat form = new MessageFormat( Str_longErrorMessage );
					  String Str_longErrorMessage1 = new String ( form.format( argC ) );
					  
			          vpmTrace.println(" PubSub Perform ERROR: running in text/html");
					  renderHelper = HTMLStyleClass.getHTMLRenderHelper(this);  
					  ht.put  ("ShortErrorMessage",Str_shortErrorMessage);
					  ht.put  ("LongErrorMessage",Str_longErrorMessage1);
					  resultObjf = renderHelper.render(ht, request);
				}
			return resultObjf;
		}


        PAMaskIF maskOnObject =null;
        CATISpecObject spOn = null;
        PAResult myResult = null;
        PENode ExportNode = null;
        PENode rootNode = null;

        /**
        * Get the subscribe mask and associated commands
        */
        
     
        PortalAccessModel pam = vpmPAMServices.getPAM();
                                                    
        String ident = null;
        /*********************************************
           * PAM V2 
           *********************************************/

          String CmdKey = (String)ht.get("_commandKey");
          //If there is no command, we use the static "GetV5Options" command
          if (CmdKey == null) 
            {
               try
               {
                  
           		   // Without a _commandKey, the static command's ident is written back into the
           		   // parameters so executeCommand finds it. Any failure here is swallowed and
           		   // leaves CmdKey null.
           		   PAResult staticResult = pam.getMaskOfstaticCommand("GetV5Options");
                  
                   if (staticResult != null) 
                   {
  		             CmdKey = staticResult.getIdent();
  		             ht.put("_commandKey",CmdKey);
                   }
               }
               catch ( Throwable T){
               }
            }
          ident = getIdentFromCommandKey(CmdKey);

        // If cancel command -> close the window
        if ( ident != null && ident.equals("-1") )
        {
            vpmTrace.println("Settings::perform : CANCEL button detected");
            
	           
	       
          // Cancel is detected before the command runs, so a -1 ident closes the window through
          // ClosePageServlet without calling executeCommand.
          String finalUrl = protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
          HtmlComponent     html     = new  CSSRedirectPage( "wait...", finalUrl );
          CommonSupport.hideWaitingCursor();
          return new ResultObject( html.toString() );
          
        }
       try
       {
          // Any throwable leaves the result, mask and spec object null. A null result makes
          // getMask throw, which is also caught. Rendering still goes ahead with whatever keys
          // were set.
          myResult = pam.executeCommand(ht);
          maskOnObject = myResult.getMask();
          
          spOn = myResult.getObject();
        }
       catch ( Throwable T){
          T.printStackTrace();
       }
 		
		vpmTrace.println("LoadV5OptionsXML Perform : ident = " + ident);

        if (maskOnObject !=null ) {
			ht.put("_portalMaskOnObject", maskOnObject);
			// The mask must be a PAMask at run time, or this cast throws a ClassCastException
			// outside any catch.
			PACommandsIF commandsOn = ((PAMask)maskOnObject).getCommands();
			vpmTrace.println(" command On Object " + commandsOn);
			if (commandsOn != null) {
                ht.put("_portalCommandsOnObject", commandsOn);
			}
		}
        
        if (myResult != null) {
			ht.put( "_portalResult", myResult);
		}
        
		if (spOn != null)  {           
          ht.put("_portalSpecObject",spOn);
        }  
          
        // The page title is a fixed English string in this handler.
        ht.put("_portalPageTitle", "Open model options");

        
        if (request.getOutput().equals("text/html"))
		{ 
			ResultObject resultObjf = null;
			renderHelper = HTMLStyleClass.getHTMLRenderHelper(this);  
			resultObjf = renderHelper.render(ht, request);
			return resultObjf;    
            
		}
        
       
        
    // A request whose output is not text/html gets null even after the command has run.
    return null;
}


/**
 * Returns the text after the last space of the key, or null for a null key. For "cmd 12" it
 * returns "12", and for a key ending in " -1" it returns "-1", which triggers the cancel path. A
 * key with no space is returned whole, since lastIndexOf gives -1 and the substring starts at 0.
 */
protected String getIdentFromCommandKey(String commandKey)
{
      if (commandKey == null) {
		return null;
	}
      return commandKey.substring(commandKey.lastIndexOf(' ') + 1);
  }

	
}
