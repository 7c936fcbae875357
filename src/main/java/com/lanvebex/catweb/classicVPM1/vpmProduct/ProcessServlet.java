/*
 * Runs one step of a driver process. It decodes the parameters and, while the driver is not
 * running, may first show a start page. It then builds a PEProcessRequest, executes it through the
 * data driver manager and either redirects or renders the result. Each terminal case leaves the
 * labelled block "finish" with result set: the PES start page, a cancel, a last-step redirect, or
 * the normal render. Start-page progress moves to 90 after execution and to 100 at the end. Hidden
 * attributes, a message and the current task are added to the same table that is rendered.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.CATCastaController;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PEProcessRequest;
import com.lanvebex.catweb.databackend.dataType.PEProcessResult;
import com.lanvebex.catweb.databackend.dataType.PETask;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.util.Hashtable;

public class ProcessServlet extends RequestHelpers implements RequestPerform 
{	
    private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");    
    /**
     * Singleton taken in the constructor; progress set here is visible wherever that start page is
     * shown.
     */
    StartPage startPage;
    
    private static String closeWindowMessage =  "You can close the present window" ;
    /**
     * Loaded from the language resources for each instance and used as the caption at every
     * progress update.
     */
    String connectServerVpm1Message = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
    String unableToConnectMessage = "Unable to connect to VPM1 server" ;
    
    public ProcessServlet()
    {        
    	vpmTrace.println("Constructor ProcessServlet Object");
    	startPage = StartPage.getInstance();
    }
	
	/**
	 * @param aRequest : a CastaRequestObject
	 * @return result : a CastaResultObject
	 */
	public ResultObject perform(RequestObject aRequest) 
	{
		String paramString = aRequest.getParameters();
		vpmTrace.println(" ProcessServlet Perform : PARAMETERS " + paramString);
		
		ResultObject result = null;	
		// Nouveau gestionnaire de parametres
	    Hashtable dict = getParametersAsHashtable(paramString);	
		
		// Values are decoded in place, so every later read, and the URI built from this table,
		// uses decoded values.
		hashtableDecode(dict);
        
		start:
		{
			// Every break finish jumps straight to the return of result, and falling out of the
			// block has the same effect.
			finish:
			{
				/*
				 * 	Identifiant du driver de connexion au magasin qui a servi a appeler le dispatcher
				 */
				String driverNumber = (String)dict.get("_driver");
				DataDriverDirectory driverDirectory = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");	
				
				// The driver is found by the number passed in "_driver"; its state decides whether
				// the start page is shown.
				CDriver cDriver = driverDirectory.getCDriver(driverNumber);
						
				System.out.println(" ProcessServlet Perform : State of the driver "+cDriver.getState());
					
			
				// remove rather than get takes ShowStatus and InstanceName out of the table, so
				// neither is forwarded in the next URI or in the process request.
				String showInitialPage = (String)dict.remove("ShowStatus") ;
				String instanceName = (String)dict.remove("InstanceName");
					
				// The start page is used only when ShowStatus equals "true" ignoring case (for
				// example "TRUE") and the driver is NON_RUNNING.
				if ((showInitialPage != null) 
						&& ((showInitialPage.toLowerCase()).compareTo("true")==0) 
						&& (cDriver.getState() == CDriver.NON_RUNNING))
				{
					startPage.change(0,connectServerVpm1Message);
					startPage.setAutoMode(80, 3000);
					int mode = startPage.getRuntimeMode();
					
					
					//******* PES MODE SHOW INITIAL PAGE *******//
					if (mode!=0) //PES MODE
					{
						// The forwarded URI is the request URI plus the remaining parameters;
						// since ShowStatus was removed above, it no longer carries that flag.
						String nextDocumentURI = aRequest.getUri()+this.getHashtableAsURLParameters(dict);
						vpmTrace.println(" ProcessServlet Perform : StartPage PES Mode URI  "+nextDocumentURI);			  		
								
						startPage.setNextDocument(nextDocumentURI);
						
						result = new ResultObject(startPage.getHTMLPage());
					  	// In this mode the process is not executed now; only the start page HTML
					  	// goes back.
					  	break finish;
					}
					else													
						// Ici, on est en mode direct donc on lance la Start page
						// qui va disparaitre au bout du temps demande
						if (instanceName != null)
						{
							vpmTrace.println(" Start Page is launched ");
							startPage.downloadHTMLPage();
							
							// Construit l'url de "telechargement" de la page html
							String redirectURL = "file:///";
							String destination = startPage.getDestination();
							String webPageName = startPage.getWebPageName();		
													
							redirectURL = redirectURL + destination + webPageName+"?InstanceName="+instanceName;
										
							// After the page is opened, execution continues and the process still
							// runs in this same call.
							new ApplicationPortalURLHelper().firePortalURLEvent(redirectURL);
						}
				}
				
				// Si un ordre d'annulation
				if (dict.get("portalButCANCEl")!=null)
				{
				  result = close(aRequest);
				  break finish;
				}	
				
				DataDriverManager driverManager = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
				/*
				 * 	Le bouton sur lequel on a clique pour appeler le dispatcher (OK,Apply ou Cancel)
				 */
				String portalButton = (String) dict.get("_portalBut");
				/*
				 * 	Returning process to execute
				 */
				String processId = (String) dict.get("_processId");
				/*
				 * 	Current task to execute 
				 */
				String taskId = (String) dict.get("_taskId");
				
				String objectId = (String) dict.get("_objectId");
				
				String url = (String) dict.get("_url");
			
				System.out.println(" ProcessServlet Perform : driver " + driverNumber);
				System.out.println(" ProcessServlet Perform : processId " + processId);
				System.out.println(" ProcessServlet Perform : url " + url);
			
				// Creation de l'objet PEProcessRequest
				PEProcessRequest processRequest = new PEProcessRequest(driverNumber,processId,taskId,objectId,dict,url);
				processRequest.setDataSession( aRequest.getDataSession());
				
				// Execution du process
				System.out.println(" ProcessServlet Perform : execute Process taskId " + taskId);
				PEProcessResult processResult = driverManager.executeProcess(processRequest);
					 
				startPage.change(90,connectServerVpm1Message);
						
				PETask currentTask = processResult.getTask();
				System.out.println(" ProcessServlet Perform :  Process executed new currenttaskId ");   
		  
				Hashtable Hidden = processResult.getHiddenAttributes();
		  
				if(Hidden != null) {dict.put("Hidden",Hidden);}
				// A message is added only when the step did not end OK, so the rendered page can
				// show it.
				if(processResult.getState() != PEProcessResult.OK) { dict.put("Message",processResult.getMessage());}
				if(currentTask != null) {
					dict.put("Task",currentTask);
				}
			
				// The request is redirected only on a final step that succeeded; every other
				// outcome falls through to render the current task and message.
				if(processResult.isLastStep() && processResult.getState() == PEProcessResult.OK)  
				{
					System.out.println(" ProcessServlet Perform : isLastStep()");
			 
					startPage.change(100,connectServerVpm1Message);
					
					String castaStyle = aRequest.getHeader("Style-Agent");	
					// A "JDialog" Style-Agent header means the redirect goes through the
					// controller stored in the data session under "JDialog.CATCastaController".
					if (castaStyle != null && castaStyle.compareTo("JDialog")==0)
					{
						CATCastaController casta_controller = (CATCastaController) (aRequest.getSession().getDataSession()).getObject("JDialog.CATCastaController");
						
						result = casta_controller.redirectTo(url);
						break finish;
					}
					
					// For HTML display (without JDialog)
					if (aRequest.getOutput().equals("text/html"))
					{		
						// The redirect page carries "Wait..." as its text and sends the browser to
						// the process URL.
						HtmlComponent HTMLpage = new CSSRedirectPage("Wait...", url );
						vpmTrace.println(" ProcessServlet Perform : redirect_url "+url);
						result =new ResultObject(HTMLpage.toString());
					  	break finish;
					}
				}				
			 
				// Reached after a non-final or failed step, and after a final step with neither
				// JDialog nor HTML output.
				startPage.change(100,connectServerVpm1Message);
												
				if (aRequest.getOutput().equals("text/html"))
				{	  	
					// For other outputs result stays null.
					result=HTMLStyleClass.getHTMLRenderHelper(this).render(dict,aRequest);	
				}
			 
				break finish;
			}
		}
		
		return result;
	}	
}
