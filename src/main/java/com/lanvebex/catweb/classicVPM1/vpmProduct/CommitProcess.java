/*
 * Runs a commit of a log through the portal access model in several steps, one request per step,
 * choosing the step from the _startProcess parameter. A request without that parameter sets
 * display aliases on log entries and loads the CommitLog command mask. It then either renders an
 * Init page or goes straight on to run the command. The value "true" runs the command against a
 * log rebuilt from the checked pieces, and "action" handles follow-up buttons, paste redirects and
 * redisplays. Each command result is cached in dataObjectStore under the log id plus "_result".
 * Every outcome that ends the commit stores an Integer under "commit-status" before unlocking
 * "waitingEndOfVPM1Commit".
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5Language;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.classicVPM1.eBom.EBOMParser;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.SyncManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm.infra.EBOMFeature;
import com.lanvebex.vpm.infra.VPMLink;
import com.lanvebex.vpm.log.ObjectLogIF;
import com.lanvebex.vpm.log.VpmLog;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Handles each step of the commit as a RequestPerform and uses the RequestHelpers parameter
 * utilities for decoding, tracing and rebuilding URLs.
 */
public class CommitProcess extends
						RequestHelpers 
						implements RequestPerform
{

	private static Trace trace 			= Trace.getInstance("ITV5-COMMIT-PROCESS");
	/**
	 * Localized labels loaded once per class; all but the loading message carry a trailing space
	 * because they are used as prefixes when log entry aliases are built.
	 */
	private static String str_Loading   = CATIAV5Language.getWidgetsString("Receiving_message_from_CATIAV5"); 
	private static String str_New   	= CATIAV5Language.getWidgetsString("New") 		 + " ";
	private static String str_Delete   	= CATIAV5Language.getWidgetsString("Delete")	 + " ";
	private static String str_Update   	= CATIAV5Language.getWidgetsString("Update")	 + " ";
	private static String str_NA   		= CATIAV5Language.getWidgetsString("NA")		 + " ";
	private static String str_Save   	= CATIAV5Language.getWidgetsString("Save") 		 + " ";
	
	///////////////////////////////////////////////////////
	// C'tor
	///////////////////////////////////////////////////////
	public CommitProcess ( ) {
		trace.println ("Constructor CommitProcess");
	}
	
	/**
	 * Shared start page instance used to show a splash page while the commit is being prepared.
	 */
	StartPage startPage = StartPage.getInstance();
	
	/**
	 * Reads the decoded parameters, handles the optional splash and cancel cases, then dispatches
	 * on _startProcess; returns a rendered page, a redirect page, or null after storing a commit
	 * status.
	 */
	public ResultObject perform(RequestObject ro)
	{
		try {
			trace.println("=====================================================");
			trace.println("CommitProcess.perform() ");
			// Traces the raw parameters before decoding, so the log shows what the request
			// actually carried.
			dumpParams(ro);
			String param = ro.getParameters();
			trace.println("CommitProcess.perform() "+param);
			
			Hashtable params;
			
			trace.println("================== c'est parti:");			
			params = getDecodedParametersAsHashtable(param);
			
			// ShowStatus is removed so that it is not passed on to the command; any case of "true"
			// turns the splash on.
			String showStatus = (String)params.remove("ShowStatus");
			if(showStatus != null && showStatus.toLowerCase().compareTo("true") == 0)			
			{
			    String currentCATletInstance = (String)params.get("InstanceName");
			    trace.println(" Start Page is launched in "+currentCATletInstance);
		        startPage.downloadHTMLPage();
				startPage.change( 0, str_Loading) ;
				// The splash is put in automatic mode before it is shown, so it advances on its
				// own while the commit is prepared.
				startPage.setAutoMode( 90, 2500);
			    // The splash page is opened as a local file URL, with the encoded CATlet instance
			    // name as its only query parameter.
			    String splashURL = "file:///"
			            +startPage.getDestination()
			            +startPage.getWebPageName()
			            +"?InstanceName="+URLEncoder.encode(currentCATletInstance);
			   
			    // Request to display the splash from the current thread
                ApplicationPortalURLHelper appPortalURLHelper = new ApplicationPortalURLHelper();
                appPortalURLHelper.firePortalURLEvent(splashURL);
                
                // Wait for the splash only when the current Thread is not the AWT dispatcher
                trace.println(" CommitProcess Perform : the Thread is "+Thread.currentThread().getName());
                // Waiting on the AWT dispatch thread would stop the splash from ever being
                // painted, so the wait is skipped there.
                if(!BrowserServices.get().isAWTThread(Thread.currentThread()))
                {
                    String openedCATletTile = CommonSupport.getCurrentDocumentNameOfCATlet(currentCATletInstance);
                    String splashTitle = startPage.getTitle();
                    // Wait that the splash is displayed, at most 3 s (15 x 200 ms) as launchStartPage waits
                    int nbWait = 0;
                    // Polls until the CATlet shows a document whose name equals the splash title;
                    // nbWait++ < 15 allows at most 15 sleeps of 200 ms, so about 3 s.
                    while((openedCATletTile == null || splashTitle.compareTo(openedCATletTile) != 0) && nbWait++ < 15) {
                        try {
                            Thread.sleep(200);
                            openedCATletTile = CommonSupport.getCurrentDocumentNameOfCATlet(currentCATletInstance);
                        } catch (InterruptedException ignore){
                            // An interrupt restores the thread's interrupt flag and stops waiting,
                            // and the commit goes on without the splash confirmed.
                            Thread.currentThread().interrupt();
                            break;
                        }
                    } 
                }
                trace.println(" CommitProcess Perform : GO "+CommonSupport.getCurrentDocumentNameOfCATlet(currentCATletInstance)); 
			}
			
			
			// When set, the parameters stored earlier under this key are prepended to the current
			// request's, both URL-decoded, into _portalParameters.
			String _parametersFrom = (String)params.get("_portalParametersFrom");
			if (_parametersFrom!=null)
			{
				String _parameters = (String)dataObjectStore.get(_parametersFrom);
				
				trace.println("CommitModification Perform : parametersFrom "+URLDecoder.decode(_parameters) + URLDecoder.decode(param));
				params.put("_portalParameters",URLDecoder.decode(_parameters) + URLDecoder.decode(param));
			}
			
			PortalAccessModel pam = vpmPAMServices.getPAM();
			
			PAResult res = null;
			HTMLrenderHelper rh = null;
			
			// _startProcess picks the step: absent for the first call, "true" to run the commit,
			// and "action" for a follow-up interaction.
			String start = (String) params.get("_startProcess");
			String logID = (String) params.get("_logID");
					
			trace.println("_startProcess--->" + start);
			trace.println("_logID---------->" + logID);
			trace.println("");
			
			// from html button
			if(params.get("cancelButt")!=null && ((String)params.get("cancelButt")).equals("Cancel"))
			{
				trace.println(
				"cancelcancelcancel CommitLog : canceled cancelcancelcancel");
				trace.println("  show CommitLog Result HTML");
		
				 // A cancel stores -321 as the status before releasing the lock, so the status is
				 // already in place when the lock is released.
				 dataObjectStore.put("commit-status",new Integer(-321)); 
				 SyncManager.unlock("waitingEndOfVPM1Commit");
			
				return HTMLStyleClass.getHTMLRenderHelperAsStep(this, "Result").render(params, ro);
			}
		
			// The command has just started
			if (start==null)
			{
				// Becomes true when the log holds at least one VPMLink that is not a start-up
				// object, which calls for the Init page instead of an immediate commit.
				boolean onlyInstance2save = false; 
				trace.println("System.out start==null");
			
				
				if (logID!=null)
				{
					// Only objects that are not start-up objects are looked at; EBOMFeature
					// entries get a readable _alias for display.
					ObjectLogIF[] oo = pam.getLog(logID).getAllObjectsInLog();	
					for(int i=0; i<oo.length; i++)
						if (!((CATSpecObject)oo[i]).isStartUp() && oo[i] instanceof VPMLink)
						{
							trace.println("System.out tosave : "+((VPMLink)oo[i]).getAlias());
							onlyInstance2save = true;
						}
						else if (!((CATSpecObject)oo[i]).isStartUp() && oo[i] instanceof EBOMFeature)
						{	
							String button_type 		= ((EBOMFeature)oo[i]).getValue("applicationName") ;
							// With an application name, the alias is a verb prefix plus that name;
							// for example applicationType "Delete" and applicationName "Bolt" give
							// the localized Delete label followed by "Bolt".
							if (button_type.length()>0 )
							{
								String what_alias;
								String what_type 		= ((EBOMFeature)oo[i]).getValue("applicationType") ;
								if(what_type.equals ("Create")) what_alias=str_New;
								else if (what_type.equals ("Delete")) what_alias=str_Delete;
								else if (what_type.equals ("Modify")) what_alias=str_Update;
								else what_alias=str_NA;
								String alias = 	what_alias +
												((EBOMFeature)oo[i]).getValue("applicationName") ;
						        					
								((EBOMFeature)oo[i]).setValue("_alias", alias);
							}
							else
							{
								// Without an application name, the alias is the Save label, the
								// applicationType, a space and the documentName.
								String alias = str_Save +
											((EBOMFeature)oo[i]).getValue("applicationType") + " ";
								alias += ((EBOMFeature)oo[i]).getValue("documentName");
						        					
								((EBOMFeature)oo[i]).setValue("_alias", alias);
							}
					}							
				}
				
				// The static CommitLog command supplies the mask and command list that the
				// rendered page and the command lookup below need.
				PAMaskIF mask_init = pam.getMaskOfstaticCommand("CommitLog").getMask();
				if (mask_init!=null)
				{ 
					
					params.put("_mask",mask_init);
					PACommandsIF comds = mask_init.getCommands(); 
					if (comds!=null) params.put("_commands",comds);
					
					if (onlyInstance2save)
					{
						// display Save cmds
						if ((ro.getOutput()).equals("text/html"))
						{
							trace.println("show CommitLog HTML");
							rh = HTMLStyleClass.getHTMLRenderHelperAsStep(this, "Init");
							return rh.render(params, ro);
						}
						
					}
					else
					{
						// With no link to save, the Init page is skipped and this same request
						// goes straight on to the "true" step below.
						start="true";
						// find command key
					
						PACommandIF[] comdslist = comds.getCommands();
						trace.println("comdslist.length "+comdslist.length);	
						for (int i=0;i<comdslist.length;i++)
						{
							  trace.println("test #"+i);
							  String c_alias;
							  String c_ident;
							  String c_tag;
							  String ckey = null;
						      
							  c_alias  = comdslist[i].getAlias();
							  c_ident  = comdslist[i].getIdent();
						      c_tag    = comdslist[i].getTag();
						      
						      trace.println("[ "+c_alias+" ][ "+c_ident+" ][ "+c_tag+" ]");
						      // The command key comes from the hidden attribute _commandKey, when
						      // the command has hidden attributes.
						      if (comdslist[i].getHiddenAttributes()!=null)
						      	ckey =(String)comdslist[i].getHiddenAttributes().get("_commandKey");
						      trace.println(ckey);

						      // Every command whose tag contains "Commit" writes its key, so if
						      // several match, the last one in the list decides.
						      if (c_tag.indexOf("Commit")>=0)
						      {
						      		params.put("_commandKey",ckey);
						      }
						}
					}
				}
			}
			
			//	command is runing 
			if (start!=null && start.equals("true"))
			{
				
				
				trace.println("trace start==true");
				
				if (logID!=null)
				{	
					VpmLog log = pam.getLog(logID);
					
					
					// Elements stored earlier under "commit-elems" are used to rebuild the EBOM
					// feature log before the checked pieces are applied.
					Hashtable dataObjectCommitElems = (Hashtable) dataObjectStore.get("commit-elems");
					// Update the log with the checked pieces
					
					EBOMParser ebomparser = new EBOMParser(  );
					ebomparser.buildEBOMFeatureLog(log,dataObjectCommitElems);
					Vector vectorCheckedPieces = new Vector() ;
					// Collects the values of all checkName_ parameters; their order follows
					// Hashtable enumeration, not the order in the request.
					for ( Enumeration keys = params.keys() ; keys.hasMoreElements() ; ) 
					{
						String currentKey = (String)keys.nextElement();
						if (currentKey.startsWith("checkName_") )
						{
							vectorCheckedPieces.addElement(params.get(currentKey));
						}
					}
					
					java.lang.String[] links_list = new java.lang.String[vectorCheckedPieces.size()];
					for ( int i_cp = 0 ; i_cp< links_list.length;i_cp++)
					{
						links_list[i_cp] = (String) vectorCheckedPieces.elementAt(i_cp) ;
					}
					// The log is updated from the checked piece names, so only what the user
					// checked is taken into account.
					ebomparser.updateLINKLog(log,links_list,dataObjectCommitElems);
					
					
					log.getXMLStream();
					params.put("_VpmLog",log);
				}
				
				try{
					trace.println("  before executeCommand");
					// The command reads everything from params, including _commandKey and _VpmLog;
					// on an exception res stays null and the code below reports status -1115.
					res = pam.executeCommand(params);
					params.put("_result",res);
					// The result is cached by log id so that a later "action" reshow can display
					// it again without running the command a second time.
					dataObjectStore.put(logID +"_result",res);
					trace.println("  after executeCommand");
				}
				catch(PortalAccessException cpe)
				{
					cpe.printStackTrace();
				}
				catch(Exception e) { e.printStackTrace(); }
				
				// after executing command
				if ((ro.getOutput()).equals("text/html"))
				{
					PAMaskIF mask=null;
						
					// The commit counts as finished on the last step, a non-zero error or a "KO"
					// short message; the forced result XML is then saved for whoever reads it.
					if (res!=null && (res.isLastStep() || res.getError()!=0 || res.getShortMessage().equals("KO")) )
					{
						VpmLog log = pam.getLog((String)params.get("_logID"));
						dataObjectStore.put("commit-forced-result",log.getXMLStream2());
						trace.println("  show CommitLog Result XMLML"+log.getXMLStream());
						
						// Only a last step with short message "OK" stores status 0; a "KO" message
						// or an error before the last step stores -1111.
						if (res.isLastStep() && res.getShortMessage().equals("OK") )
						{
							trace.println(
							"OKOKOKOKOKOKOK CommitLog : done OK OKOKOKOKOKOKOKOK");
							trace.println("  show CommitLog Result HTML");
							rh = HTMLStyleClass.getHTMLRenderHelperAsStep(this, "Result");
							
							 dataObjectStore.put("commit-status",new Integer(0)); 
							 SyncManager.unlock("waitingEndOfVPM1Commit");
						}
						else
						{
							trace.println(
							"KOKOKOKOKOKOKO CommitLog : done KO KOKOKOKOKOKOKOKO");
							trace.println("  show CommitLog Result HTML");
							rh = HTMLStyleClass.getHTMLRenderHelperAsStep(this, "Result");
							
							 dataObjectStore.put("commit-status",new Integer(-1111)); 
							 SyncManager.unlock("waitingEndOfVPM1Commit");
						}
					}
					else
					{
						if (res==null)
						{
							trace.println("KOKOKOKOKOKOKO CommitLog : not done KO KOKOKOKOKOKOKOKO");
							trace.println("  show CommitLog Result HTML");
							dataObjectStore.put("commit-status",new Integer(-1115)); 
						 	SyncManager.unlock("waitingEndOfVPM1Commit");
							rh = HTMLStyleClass.getHTMLRenderHelperAsStep(this, "Result");							
						}
						else
						{
							trace.println("  show CommitLog HTML => ACTION needed");
							
							// When more input is needed, the button and command key are cleared
							// and _startProcess becomes "action", so the next submit from the
							// rendered mask is routed to the action step.
							params.remove("_portalButton");
							params.remove("_commandKey");
							params.put("_startProcess","action");
				
							mask = res.getMask();
				  			if (mask!=null)
				  			{ 
								params.put("_mask",mask);
								PACommandsIF comds = mask.getCommands(); 
								if (comds!=null) params.put("_commands",comds);
							}	
							// The default render helper is used here rather than the Result step,
							// because the page shows the new mask's commands.
							rh = HTMLStyleClass.getHTMLRenderHelper(this);
						}
					}
					
					return rh.render(params, ro);
				}
			}
			// ACTION - > INTERACTION or button
			else if (start!=null && start.equals("action"))
			{
				trace.println("trace start==action");
				String ConfigFlag = (String)params.get("ConfigFlag");
				trace.println ("_ConfigFlag = " + ConfigFlag);
				// The command key is mapped to a command ident, which selects the paste product,
				// paste or execute handling below.
				String button_key = (String)params.get("_commandKey");
				trace.println ("commandKey = " + button_key);
				String button_ident = null;
				if (button_key!=null)
					button_ident = getIdentFromCommandKey(button_key);
				trace.println ("command ident = " + button_ident);

						
				String action_ident = (String)params.get("ident");
				trace.println ("action ident = " + action_ident);


				
				// The "-14" command pastes a product: the root uuid is taken from the last
				// clipboard element when its type name starts with "PART", and otherwise the
				// removed _RootUuid is put back.
				if (button_ident!=null && button_ident.equals("-14"))
				{
					
					
					trace.println("\n\n Perform Paste Product ");
					String _PasteRootUuid 		= (String) params.remove("_RootUuid");
					String _configCommandNext   = (String) params.get("_configCommandNext");
					
					DataClipboardManager clipboard = (DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager");
					PELeaf elemToPaste = clipboard.getLast();
					if (elemToPaste != null && ((PELeaf)elemToPaste.getType()).getName().startsWith("PART"))
						_PasteRootUuid = elemToPaste.getUuid().toFullString();
					params.put("_RootUuid",_PasteRootUuid);	
					params.put("_Log","Add");	
					// The replaced _commandKey is the one pam.executeCommand reads later; the
					// local button_key only decides that the execute branch is taken.
					params.put("_commandKey",_configCommandNext);
				}
				
				if (button_ident!=null && button_ident.equals("Paste"))
				{
					trace.println("trace action--paste");
					
					// call PasteServlet - with the follow URL
					// the URL is rebuilt because of some parameters which have already been taken into account
					
					DataSettingManager settingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
					// Builds the paste servlet URL from the configured protocol, the "casta/"
					// context and the servlet name, asking for the LAST clipboard entry.
					String protocol = settingManager.get("protocol");
					String webcontextPath = "casta/";
					String pasteServletName = "type.com.lanvebex.catweb.servletservices.servlet.PasteServlet";
					
					String pasteServletURL =  protocol+        // http://
											  webcontextPath + // $WEBCONTEXT/
					                         pasteServletName +// ServletName
					                         "?Request=LAST";
					
					// puts the button_key - the command to be executed after paste
					
					params.put("_portalPasteFor",button_key); 					
					// removes some parameters which would make the current url 
					// not valid (some are taken into account in this call)
					// Then the current URL can be rebuilt
					
					params.remove("_commandKey");// Not valid for the 'Commit' command
					// Parameters that the paste servlet call already uses are removed so that the
					// rebuilt URL for this class doesn't apply them a second time.
					params.remove("_portalButton"); //let's a normal behavior for paste
					
					// These parameters have already been taken into account in the
					// Pasteservlet call
					
					params.remove("ConfigFlag");
					params.remove("ident");
					params.remove("_Log"); //let's a normal behavior for paste
					params.put("_startProcess","action");   
					
					// Now the parameters have set to be consitent with what the paste must manage
					// builds the URL attached to this covnfiguration
					
					String currentURLRebuild  = ((RequestHelpers)this).getHashtableAsURLParameters(params);
					trace.println("currentURLWithoutPaste = \n\n" +
								 currentURLRebuild + "\n\n");
					 							 
					// builds the redirectURL to be passed
					String commitProcessContext =	protocol + // http://
											webcontextPath + // $WEBCONTEXT/
											"type.com.lanvebex.catweb.classicVPM1.vpmProduct.CommitProcess"+							
						                    currentURLRebuild;
						                     
					// The return URL is encoded because it is nested as the redirect parameter,
					// where its own ? and & would otherwise break the outer query.
					String encoded = URLEncoder.encode(commitProcessContext ); 
					
					pasteServletURL += "&redirect=" + encoded;
					
					trace.println("urlForPaste = \n" + 
						 pasteServletURL + "\n");
					                 
					HtmlComponent page = 
							 new CSSRedirectPage("redirectpage", 
							 pasteServletURL);
					
					// A redirect page is returned without storing a status or releasing the lock,
					// because the commit goes on after the paste.
					return new ResultObject(page.toString());
				}
				else 
				{
					// A non-empty "ident" means a redisplay: the cached result for this log is
					// rendered again without running any command.
					if (action_ident!=null && action_ident.length()>0)
					{
						trace.println("System.out action--reshow ");
						
						try {
						trace.println("  show CommitLog HTML => ACTION reshow");
				
						// If no result was cached for this log id, res is null, getMask throws,
						// the catch below swallows it, and the method falls through to status
						// -333.
						res = (PAResult)dataObjectStore.get(logID +"_result");
						trace.println (" _logID_result = " + logID + "_result : "+res);
						params.put("_result",res);
						params.put("_portalParameters",param);
							
						// Display Results 
	  			
						PAMaskIF mask = res.getMask();
				  		if (mask!=null)
				  		{ 
							params.put("_mask",mask);
							PACommandsIF comds = mask.getCommands(); 
							if (comds!=null) params.put("_commands",comds);
						}
						// Command, button, paste and driver keys are removed so that the
						// redisplayed page is not built with them.
						params.remove("_commandKey");
						params.remove("_portalButton");
						params.remove("_portalPasteFor");
						params.remove("env");
						params.remove("driver");
						params.remove("decode");
				  							
						rh = HTMLStyleClass.getHTMLRenderHelper(this);
						return rh.render(params, ro);
						}catch (Exception e) { e.printStackTrace(); }
						
						
					}
					
					else if ( logID!=null && button_key!=null )
					{ // execute actual command
						
						trace.println("trace action--save");
						VpmLog log=null;
						if (logID!=null)
						{
							log = pam.getLog(logID);
							log.getXMLStream();
							params.put("_VpmLog",log);
						}
					
						try{
							trace.println("  before executeCommand");
							res = pam.executeCommand(params);
							params.put("_result",res);
							dataObjectStore.put(logID +"_result",res);
							trace.println("  after executeCommand");
						}
						catch(PortalAccessException cpe)
						{
							cpe.printStackTrace();
						}
						catch(Exception e) { e.printStackTrace(); }
						
						if ((ro.getOutput()).equals("text/html"))
						{
							PAMaskIF mask=null;
							
							// Unlike the "true" step, only the last step ends the commit here; a
							// result with an error but not on its last step is shown again as a
							// page that needs action.
							if (res!=null && res.isLastStep() )
							{	
								VpmLog ivplog = pam.getLog((String)params.get("_logID"));
								dataObjectStore.put( "commit-forced-result", ivplog.getXMLStream2());
								
								if (res.isLastStep() && res.getShortMessage().equals("OK") )
								{
									trace.println(
									"OKOKOKOKOKOKOK CommitLog : done OK OKOKOKOKOKOKOKOK");
									trace.println("  show CommitLog Result HTML");
									rh = HTMLStyleClass.getHTMLRenderHelperAsStep(this, "Result");					
									dataObjectStore.put("commit-status",new Integer(0)); 	
									SyncManager.unlock("waitingEndOfVPM1Commit");
								}
								else
								{
									trace.println(
									"KOKOKOKOKOKOKO CommitLog : done KO KOKOKOKOKOKOKOKO");
									trace.println("  show CommitLog Result HTML");
									rh = HTMLStyleClass.getHTMLRenderHelperAsStep(this, "Result");					
									dataObjectStore.put("commit-status",new Integer(-1111)); 
								 	SyncManager.unlock("waitingEndOfVPM1Commit");
								}
							}
							else
							{
								if (res==null)
								{
									trace.println("KOKOKOKOKOKOKO CommitLog : not done KO KOKOKOKOKOKOKOKO");
									trace.println("  show CommitLog Result HTML");
									dataObjectStore.put("commit-status",new Integer(-1115)); 
								 	SyncManager.unlock("waitingEndOfVPM1Commit");
									rh = HTMLStyleClass.getHTMLRenderHelperAsStep(this, "Result");										
								}
								else
								{
									trace.println("  show CommitLog HTML => ACTION needed");
									params.remove("_portalButton");
									params.remove("_commandKey");
									params.put("_startProcess","action");
				
									mask = res.getMask();
				  					if (mask!=null)
				  					{ 
										params.put("_mask",mask);
										PACommandsIF comds = mask.getCommands(); 
										if (comds!=null) params.put("_commands",comds);
									}	
									rh = HTMLStyleClass.getHTMLRenderHelper(this);
								}
							}
							
							return rh.render(params, ro);
						}
					}
				}
			}
		}
		catch(Exception e) { 
			trace.println ("ERROR: abort commitlog");
			e.printStackTrace(); 
			 // Any exception in the steps above ends the commit with status -321 and releases the
			 // lock, so nothing stays locked after a failure.
			 dataObjectStore.put("commit-status",new Integer(-321)); 
			 SyncManager.unlock("waitingEndOfVPM1Commit");
			return null;
		}

		// Reached when no branch returned a page, for example when the output is not "text/html"
		// or an action request matches no case. The status is set to -333 and the lock released.
		dataObjectStore.put("commit-status",new Integer(-333)); 
		SyncManager.unlock("waitingEndOfVPM1Commit");
		return null;
	}
	
	/**
	 * Traces each raw request parameter as key and value; values that are not strings are traced
	 * as "not a string" instead of printed.
	 */
	protected void dumpParams(RequestObject ro)
	{
		// Parses the undecoded parameter string, unlike perform, which works on the decoded table.
		java.util.Hashtable hash = getParametersAsHashtable(ro.getParameters());
		Enumeration enumKeys = hash.keys();
		while (enumKeys.hasMoreElements())
		{
			String key = (String)enumKeys.nextElement();
			
			if (hash.get(key) instanceof String)
			{
				String value = (String)hash.get(key);
				trace.println("=== "+key+" : "+value+".");
			}
			else
				trace.println("=== "+key+" : "+"not a string");
		}
	}
}
