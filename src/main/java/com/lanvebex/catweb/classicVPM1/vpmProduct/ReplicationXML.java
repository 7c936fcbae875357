/*
 * Serves the replication queue page for the Classic VPM1 driver. It first makes sure the driver is
 * usable: outside the httpdriver protocol it redirects to an authentication page, and under
 * httpdriver it can open a start page. It then queries the server for its types to test the
 * connection and stops on a failure or on the version check. Otherwise it runs the queue command
 * through the portal access model. The resulting mask, commands, result and spec object go into
 * the parameter table, which the HTML render helper turns into the page.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMask;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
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

public class ReplicationXML extends RequestHelpers implements RequestPerform  
{
    /**
     * Trace channel shared by every instance; the perform method logs its parameters and
     * connection results here.
     */
    private static com.lanvebex.catweb.base.util.Trace  vpmTrace = 
        com.lanvebex.catweb.base.util.Trace.getInstance("PRODUCT-VPM1") ;

   
    /**
     * Start page obtained once in the constructor and then updated by perform with connection
     * progress or the failure message.
     */
    StartPage  startPage ;

    private static String sortedColumn = "0"; // Number associated to the first column
    private static boolean ascending = true;
    private static PENode vAssociatedPart = null;    
    private static boolean go=true;
    private static String sSelectedTypeOfObject ="";
    private static String sSelectedEnvironment="";
    private static String str_closeWindow = "You can close the present window";

    String str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
    
    private static String Str_shortErrorMessage =
						      ClassicVPM1Language.getWidgetsString("serverShortMessage");
    private static String Str_longErrorMessage = 
						     ClassicVPM1Language.getWidgetsString("serverLongMessage");

    
    private static PEType typeDeRoot = null;
    private static PENode rootNode = null;
    private static String graphId = null;

    /**
     * Static, so it is shared by all instances and reassigned from the global directory on each
     * perform call.
     */
    private static DataDriverManager ddm = null;

     /** EnvironmentChosen is the client application session driver we are working */ 
     protected    String  EnvironmentChosen = null; 

    /** variable stored the previous back clicked */
    protected  PELeaf[] back = null ;
    protected PEType type_chosen= null;
    
    String str_UnableToConnect = "Unable to connect to VPM1 server";
    
    public ReplicationXML()
    {
      
      vpmTrace.println ("Constructor Replication XML");
      startPage = StartPage.getInstance(false);
    }

    public ResultObject perform( RequestObject requestObject)
    {        

      String parameters = requestObject.getParameters() ;
       Hashtable hashParameters = null ;
        vpmTrace.println("ReplicationXML Perform : PARAMETERS "+ parameters);
      hashParameters = getParametersAsHashtable(parameters) ;
	  
	   // The protocol setting chooses between the servlet check with its authentication redirect
	   // and the httpdriver start-page path below.
	   DataSettingManager settingmgr = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
       String protocol = settingmgr.get("protocol");
       if (!protocol.startsWith("httpdriver"))
       {
			DataDriverManagerForServlet dataDriver = (DataDriverManagerForServlet) DataGlobalDirectoryServerForServlet.get("DataDriverManagerForServlet");
			
			String driverName = "Classic VPM1";
			
			String url_to_start = dataDriver.checkDriverStarted(driverName);
		   
			System.out.println("url_to_start:"+url_to_start);

			// A non-null URL from checkDriverStarted means the driver still needs starting; a null
			// value skips the redirect and processing carries on.
			if (url_to_start != null)
			{
				// The driver is not started yet: for an Html output
				// we send a redirection to the authentication page

				String separator = "&_url=";

				// ShowStatus is compared without regard to case, so "TRUE" also adds the status
				// flag. With url_to_start "U", the redirect target becomes
				// "U&ShowStatus=true&_url=" followed by the current history entry.
				String  sShowStatus = (String) hashParameters.get("ShowStatus") ;
				if( sShowStatus !=null && sShowStatus.toLowerCase().compareTo("true") ==0 )

					separator = "&ShowStatus=true&_url=";

				   
				url_to_start = url_to_start+separator;

				String parameter = url_to_start+ requestObject.getHistory().getCurrent();

				vpmTrace.println("url_to_start:"+parameter);
			   
				// The redirect is built only for HTML output; any other output falls through to
				// the connection check below.
				if (requestObject.getOutput().equals("text/html"))
				{
				   objectStore result = null;

				   CSSRedirectPage css = new CSSRedirectPage("Authentification",parameter);
				   return ( new ResultObject(result, css.toString()));
				}
				
			}
		}
       else if (protocol.startsWith("httpdriver"))
       {
			 DataDriverDirectory dataDriverDirectory = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");
			 CDriver vpm1driver = dataDriverDirectory.getCDriver("Classic VPM1");
	         
	          vpmTrace.println("ReplicationXML Perform : State of the driver " + vpm1driver.getState() );   
	          // ShowStatus is removed rather than read, so it never reaches the command execution
	          // or the rendered page.
	          String  sShowStatus = (String) hashParameters.remove("ShowStatus") ;

	          if( sShowStatus !=null && sShowStatus.toLowerCase().compareTo("true") ==0)
	             if(vpm1driver.getState() == CDriver.NON_RUNNING)
	             {
				    // InstanceName is also taken out of the table, URL-decoded, and appended to
				    // the local start page URL as a query parameter.
				    String sInstanceName = URLDecoder.decode((String) hashParameters.remove("InstanceName"));
	                vpmTrace.println(" Start Page is launched "); 
		     	    startPage.downloadHTMLPage();
		     	    startPage.change(0, str_ConnectServerVPM1);
		        	startPage.setAutoMode(90,2500);
		        	String startUrl = "file:///" + startPage.getDestination() + startPage.getWebPageName()+ "?InstanceName="+sInstanceName;            		    
					ApplicationPortalURLHelper appli= new ApplicationPortalURLHelper();
					appli.firePortalURLEvent( startUrl );
	             }
	      }


      // Decoding comes after ShowStatus and InstanceName have been removed, so the table passed on
      // only holds the remaining parameters.
      hashtableDecode(hashParameters);

     ddm = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");

       returnValue r0 = null;
       // Listing all types for the driver acts as the connection test; any Throwable updates the
       // start page with the unable-to-connect text and makes perform return null.
       try { r0 = ddm.getAllTypeFor("Classic VPM1",null);} 
	    
	    catch(Throwable t){  
        System.out.println(" An error occured during the Connection with Vpm1 Server");
		t.printStackTrace();
        startPage.change(str_UnableToConnect);
		return null;
		}

      vpmTrace.println("ReplicationXML Perform : Connect r0.getReturnValues():"+ r0.getReturnValues());
      vpmTrace.println("ReplicationXML Perform : Connect r0.getErrorCode():"+ r0.getErrorCode());
      vpmTrace.println("ReplicationXML Perform : Connect r0.getStatus():"+ r0.getStatus());

      // A returned error code other than zero is treated the same way as a thrown failure: start
      // page message, then null.
      if(r0.getErrorCode() != 0) {
		 System.out.println(" An error occured during the Connection with Vpm1 Server");
         startPage.change(str_UnableToConnect);
         return null;
      } 
      else
	  { 
       startPage.change(100, str_ConnectServerVPM1);
      }

	   String levelVersion = vpmDataServices.getVPMLevel();

       // When the comparison of the server level with 01.05.14 yields 2, no command is run. HTML
       // output gets the short and long server messages, with the version put into the long one;
       // any other output gets an empty result.
       if (versionComparator.compare (levelVersion,"01.05.14") == 2)
	   {
           ResultObject  result18 = new ResultObject(null , "");

           if(( requestObject.getOutput()).equals("text/html")) 
	       {
			   Object [] tabRacineMessage18 = new Object[] { new String ("01.05.14") };
               String longMessage18 = new String (MessageFormat.format(Str_longErrorMessage, tabRacineMessage18));

               vpmTrace.println(" PubSub Perform ERROR: running in text/html") ;

               HTMLrenderHelper html18 = HTMLStyleClass.getHTMLRenderHelper(this);

               hashParameters.put("ShortErrorMessage",Str_shortErrorMessage);
		       hashParameters.put("LongErrorMessage",longMessage18);
			   result18 = html18.render(hashParameters,requestObject);
             
           }
	       return result18;
       }

        PAResult result = null;

        // Generic mask and specification object management
        PAMaskIF paMaskOnObject = null;
        CATISpecObject paspecObjectOnObject = null;

       PortalAccessModel pam = vpmPAMServices.getPAM(); 

     // If the request carries no _commandKey, the ident of the static ReplicationQueue command
     // mask is used and stored back into the table, so executeCommand runs that command.
     String command = (String)hashParameters.get("_commandKey");
	 	if (command == null)
	 	{

	      try
		   {
		      PAResult paresult = pam.getMaskOfstaticCommand("ReplicationQueue");
		      if ( paresult != null)
		        {
		    		command = paresult.getIdent();
				  	hashParameters.put("_commandKey",command);
			    }
		   }
		   catch(Throwable e){}
	 	};

        try {
                   // A failure here is only printed; result, mask and spec object then stay null,
                   // and the page is rendered without them.
                   result = pam.executeCommand(hashParameters);// arrived here because of the command selected in the menu
                   paMaskOnObject = result.getMask();
                   paspecObjectOnObject = result.getObject();

                  }
                catch(Throwable t){t.printStackTrace();}

                String ident = null;
                // No command key found above gives a null ident.
                ident =  (command != null) ? getIdentFromCommandKey(command) : null;

                vpmTrace.println("ReplicationXML Perform : ident = "+ident);



                if (paMaskOnObject != null)
                {
                    hashParameters.put("_portalMaskOnObject", paMaskOnObject);

                    PACommandsIF paCommands = ((PAMask)paMaskOnObject).getCommands();
                    vpmTrace.println(" command On Object "+paCommands) ;
                    if (paCommands != null)
                        hashParameters.put("_portalCommandsOnObject", paCommands);
                }

                // The result is published only on the last step or when it reports an error, so
                // intermediate steps render from the mask and commands alone.
                if (result != null)
                    if (result.isLastStep() || result.getError() != 0)
                        hashParameters.put("_portalResult", result);


                if (paspecObjectOnObject != null)
                    hashParameters.put("_portalSpecObject", paspecObjectOnObject);


               hashParameters.put("_portalPageTitle", "Replication Queue");
            
            
               // Stays null for any output type other than text/html, so perform returns null in
               // that case.
               ResultObject resultObject = null;
	       System.out.println("**************** HASH RESULT :"+hashParameters.toString()+"**********************");
               if (requestObject.getOutput().equals("text/html"))
               {
                  HTMLrenderHelper html = HTMLStyleClass.getHTMLRenderHelper(this);
                  resultObject = html.render(hashParameters,requestObject);
               }


        return resultObject;
        
       }

    /** The ident is the last space separated word of the command key */
    protected String getIdentFromCommandKey(String commandKey)
    {
       
       // Everything after the last space is returned, so "run cmd ReplicationQueue" gives
       // "ReplicationQueue". A key with no space gives lastIndexOf -1 plus 1, which is 0, and the
       // whole key comes back.
       return commandKey.substring(commandKey.lastIndexOf(' ')+1);
	
      }
    
}
