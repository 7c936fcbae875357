/*
 * Runs one request of a multi-step commit of a VPM log through the "Classic VPM1" portal access
 * model and renders the next page. perform reads the request parameters into a Hashtable, connects
 * the model, then branches on a cancel button and on "_startProcess": when absent it prepares
 * aliases and the CommitLog mask, "true" updates the log and executes the command, and "action"
 * saves again, redirects to paste or reshows a stored result. Steps share state through
 * dataObjectStore keys such as "commit-status", "commit-forced-result" and the log ID plus
 * "_result". Paths that end the commit write a commit-status code, then unlock
 * "waitingEndOfVPM1Commit".
 */
package com.lanvebex.enovia.immersivevpm;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5Language;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModelIF;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.classicVPM1.eBom.EBOMParser;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.SyncManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.vpm.infra.EBOMFeature;
import com.lanvebex.vpm.infra.VPMLink;
import com.lanvebex.vpm.log.ObjectLogIF;
import com.lanvebex.vpm.log.VpmLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * perform is the entry point; all state that lives between requests is kept in dataObjectStore and
 * in the portal access model, not in instance fields.
 */
public class CommitProcess extends RequestHelpers implements RequestPerform
{
	/**
	 * Shared by every instance; connectPortalAccessModel also checks getActive() on it to decide
	 * whether to print stack traces.
	 */
	private static Trace trace = Trace.getInstance("Immersive-VPM");

	// translated keywords
	private static String str_New = CATIAV5Language.getWidgetsString("New")+" ";
	/**
	 * Each label ends with a space, so an alias reads as label, space, name; for example the label
	 * for "Create" followed by an applicationName of "Wing" gives that label, a space, then
	 * "Wing".
	 */
	private static String str_Delete = CATIAV5Language.getWidgetsString("Delete")+" ";
	private static String str_Update = CATIAV5Language.getWidgetsString("Update")+" ";
	private static String str_NA = CATIAV5Language.getWidgetsString("NA")+" ";
	private static String str_Save = CATIAV5Language.getWidgetsString("Save")+" ";
	

	/** Constructor. */
	public CommitProcess()
	{
		trace.println("Constructor CommitProcess");
	}

	/**
	 * Perform, business logic -
	 * Implemented from RequestPerform.
	 * @param request_p The request.
	 * @return The rendered result.
	 */
	public ResultObject perform(RequestObject request_p) {
		try {
		   trace.println("=====================================================");
		   trace.println("CommitProcess.perform() ");
		   // Logs every parameter through the trace before anything is decoded, so trace output
		   // shows the raw values.
		   dumpParams(request_p);
  
   		    String parameters = request_p.getParameters();
   		    System.out.println("CommitProcess.perform() "+parameters);

		    // get parameter list
		    
		    System.out.println("================== c'est parti:");
		    
		    // This table carries data for the whole request: the branches below add "_mask",
		    // "_commands", "_VpmLog" and "_result", and the same table is passed to executeCommand
		    // and to the renderers.
		    Hashtable params = getParametersAsHashtable( parameters );

		    
		    // decode string from deserialization  ( if steps are long )
		    if ( params.get("decode") != null && ((String) params.get("decode")).length()>0 )
		    {
		       System.out.println("on decode ");
		    	
		     	String key = "title";
			    if ( params.get( key ) != null )
					params.put(  key, URLDecoder.decode( (String) params.get( key ) ) );
				System.out.println(key+" ---> "+((String) params.get( key )));
				
		     	key =	"InstanceName";
		        if ( params.get( key ) != null )
					params.put(  key, URLDecoder.decode( (String) params.get( key ) ) );
				System.out.println(key+" ---> "+((String) params.get( key )));

		     	key =	"_logID";
				if ( params.get( key ) != null )
					params.put(  key, URLDecoder.decode( (String) params.get( key ) ) );
				System.out.println(key+" ---> "+((String) params.get( key )));

				System.out.println("");
		    }
		    
		    		   
		    // get the Classic VPM1 trough model
		    PortalAccessModelIF portalAccessModel = PortalAccessManager.getPortalAccessManager().getPortalAccessModel("Classic VPM1");

		    
			// connect
			PAResult result = null;
			PAMaskIF mask = null;
			
			// If the connection cannot be made, none of the branches run and control reaches the
			// final exit, which stores -333.
			if ( connectPortalAccessModel( portalAccessModel ) )
			{
		
				// "_startProcess" selects the step, and _logID names the VpmLog. Both are read
				// after decoding, so they hold decoded values.
				String start = (String) params.get( "_startProcess" );
				String log	  	  	= (String) params.get("_logID");
				System.out.println( "_startProcess--->"+start );
				System.out.println( "_logID---------->"+log );
				System.out.println( "" );
				

				// cancel button
				if (
						   params.get("cancelButt") != null
						   && ((String)params.get("cancelButt")).equals("Cancel"	)
					)
				{
                      
					// on cancel : abord
					System.out.println("cancelcancelcancel CommitLog : canceled cancelcancelcancel");
					
					System.out.println("  show CommitLog Result HTML");
			    	
			     // Cancel runs no command. It stores -321 and unlocks before rendering the
			     // "Result" step, and it takes priority over any "_startProcess" value.
			     dataObjectStore.put("commit-status",new Integer(-321));
				SyncManager.unlock("waitingEndOfVPM1Commit");

					HTMLrenderHelper export = HTMLStyleClass.getHTMLRenderHelperAsStep( this, "Result");
			    	
			    	return  export.render(params, request_p);
					
				}
				
				

				// First request of the commit. No "_startProcess" has been sent yet.
				if (start==null)
				{
	  			   	boolean displayComCreateList = false;
	  				System.out.println("System.out start==null");
	
	  				// add Alias to each link component
	  				if (log != null)
	  				{
					    // Objects for which isStartUp() is true are skipped. Any other VPMLink
					    // sets displayComCreateList, and that flag decides whether the user is
					    // shown the Init page or the commit starts at once.
					    ObjectLogIF[] tOb = portalAccessModel.getLog(log).getAllObjectsInLog();
	
					    // browse objects
					    for ( int i = 0 ; i < tOb.length; i++)
					    {	
		  				   	if ( ! (((CATSpecObject)tOb[i]).isStartUp()) && (tOb[i] instanceof VPMLink ))
		  				   	{
		                           displayComCreateList = true;
		                           System.out.println("System.out tosave : "+((VPMLink)tOb[i]).getAlias() );
		  				   	}
		  				   	else
		  				   	if ( ! (((CATSpecObject)tOb[i]).isStartUp()) &&  (tOb[i] instanceof EBOMFeature ))
		  				   	{
		  				   		String alias = "";
  
	  				   			// EBOM features with an applicationName get an alias of the
	  				   			// translated action label plus that name, and any applicationType
	  				   			// other than Create, Delete or Modify maps to the NA label.
	  				   			// Features without one get the Save label, the applicationType, a
	  				   			// space and the documentName. Either alias is written back into
	  				   			// "_alias" on the feature itself.
	  				   			if (  (((EBOMFeature)tOb[i]).getValue("applicationName").length()>0))
	  				   			{
	  				   				String applicationType = ((EBOMFeature)tOb[i]).getValue("applicationType");
	  								if ( applicationType.equals("Create") )
	  								{
	  									applicationType = str_New ;
	  								}
	  								else
	  								if ( applicationType.equals("Delete") )
	  								{
	  									applicationType = str_Delete ;
	  								}
	  								else
	  								if ( applicationType.equals("Modify") )
	  								{
	  									applicationType = str_Update  ;
	  								}
	  								else
	  									applicationType = str_NA  ;
	  									
		  				   			alias = applicationType+((EBOMFeature)tOb[i]).getValue("applicationName");
		  				   			((EBOMFeature)tOb[i]).setValue("_alias",alias );
	  				   			}
	  				   			else
	  				   			{
		  				   			alias = str_Save + ((EBOMFeature)tOb[i]).getValue("applicationType") + " " + ((EBOMFeature)tOb[i]).getValue("documentName");
		  				   			((EBOMFeature)tOb[i]).setValue("_alias",alias );
	  				   			}
		                       
		  				   	}
					   }
	  				}
					
					
					// get the command for the mask (commit log )
                    mask = portalAccessModel.getMaskOfstaticCommand("CommitLog").getMask();
                    
                    // The mask and its command set go into params so that the renderer, or the
                    // loop below, can read them.
                    if (mask != null) 
                    {
                       params.put("_mask", mask);

                       PACommandsIF commands = mask.getCommands();
                       if (commands != null) 
                       {
                          params.put("_commands", commands);
                       }
  
                       
                       // If links need choosing and the output is HTML, the Init step is rendered
                       // and this request ends. With any other output nothing is rendered, start
                       // stays null, and the final -333 exit is reached.
                       if ( displayComCreateList )
                       {
                          if (request_p.getOutput().equals("text/html") )
                          {
           				System.out.println("show CommitLog HTML");
           		    	HTMLrenderHelper export = HTMLStyleClass.getHTMLRenderHelperAsStep( this, "Init");
           		    	return  export.render(params, request_p);
                          }
                       }
                       else
                       if ( ! displayComCreateList )
                       {
                    	   // Setting start here makes the "true" block below run in this same
                    	   // request, so a log without links is committed without a second round
                    	   // trip.
                    	   start="true";
                    	   
                    	   PACommandIF[] comdslist = commands.getCommands();   
                    	   System.out.println("comdslist.length " + comdslist.length);
                    	   
                    	   // Scans every command of the CommitLog mask. Each one whose tag
                    	   // contains "Commit" writes its hidden "_commandKey" into params, so the
                    	   // last match wins; with tags "CommitA" then "Commit", the second
                    	   // command's key is kept.
                    	   for (int i = 0;i< comdslist.length ;i++)
                    	   {
                    		   System.out.println("test #"+i);
                    		   String alias = comdslist[i].getAlias();
                    		   String ident = comdslist[i].getIdent();
                    		   String stylis = comdslist[i].getTag();
                    		   
                    		   System.out.println("[ " + alias + " ]" + "[ " + ident + " ]" + "[ " + stylis + " ]" );
                    		   
                    		      
                		         String temp = null;		
                		         if (comdslist[i].getHiddenAttributes() != null) 
                		         {
                			         temp = (String) comdslist[i].getHiddenAttributes().get("_commandKey");
                		         }
                		         trace.println(temp);
                		         
                		         if (stylis.indexOf("Commit")>=0 )
                		         {                  				
                		        	 params.put("_commandKey", temp);  
                		         }                    		   
                    	   }
                    	   
                       }
                       
                    }
				}
				

								
				// Reached either from a request carrying "_startProcess=true" or straight from the
				// no-links case above.
				if (start!=null && start.equals("true") )
				{
	  				System.out.println("trace start==true");
					// update Vpmlog by repariting Vpmlinks
	  				if (log != null)
	  				{
	  				   VpmLog vpmLog = portalAccessModel.getLog(log);
	  				    
	  		  		   // The stored "commit-elems" table is passed to both parser calls below,
	  		  		   // first to build the EBOM feature log and then to update the links.
	  		  		   Hashtable modifiedElems = (Hashtable)dataObjectStore.get("commit-elems");

	  				   // sets modifyLinkFeatures flags
    				   // uses the EBOMParser 
                       EBOMParser elems = new EBOMParser();

                       elems.buildEBOMFeatureLog( vpmLog, modifiedElems );
                       

                       // needs to update VPMLinks with the checked names
	            	   Vector v = new Vector(); 
	            	   // Gathers the values of every parameter whose key starts with "checkName_".
	            	   // Their order follows Hashtable enumeration, not key order, so
	            	   // checkName_1=A and checkName_2=B may end up as B, A.
	            	   for(Enumeration e = params.keys(); e.hasMoreElements();) 
	            	   {
      	            	   String key = (String)e.nextElement();
      	            	   if  (key.startsWith("checkName_"))
      	                     v.addElement(params.get(key));

	            	   }
	            	   
	            	   String checkNames[] = new String[v.size()]; 
	            	   
	            	   for(int i=0;i<checkNames.length;i++)
	            	     checkNames[i] = (String)v.elementAt(i);
	            	   
	            	   
	            	   // Runs after buildEBOMFeatureLog, on the same vpmLog and modifiedElems,
	            	   // with the names the user checked.
	            	   elems.updateLINKLog( vpmLog, checkNames, modifiedElems );

                       
                       // turn back to the accessor

                       vpmLog.getXMLStream();
                       // executeCommand receives the updated log through this parameter.
                       params.put("_VpmLog", vpmLog );
	  				}

					// Any exception from executeCommand is printed and swallowed. result then
					// stays null, which the rendering below treats as "not done" and stores -1115.
					try {
						
 	                    System.out.println("  before executeCommand");

						result = portalAccessModel.executeCommand( params );

						params.put("_result",  result );	
						// Keyed by log ID plus "_result"; for log "L1" the key is "L1_result". The
						// reshow branch reads it back under this key. A null log gives
						// "null_result" through string concatenation.
						dataObjectStore.put( log + "_result", result); 
	                    System.out.println("  after executeCommand");


					} catch (PortalAccessException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				    // Only HTML output gets a page. For any other output the method falls to the
				    // final exit.
				    if (request_p.getOutput().equals("text/html") )
				    {
				    	// get HTML renderers
				    	HTMLrenderHelper export = null;
				    	
			    		// Three outcomes. A finished command (last step, non-zero error, or short
			    		// message "KO") shows the Result page. A null result shows Result with
			    		// -1115. Anything else means the command wants more input, so the step is
			    		// re-rendered with the result's mask and "_startProcess=action".
			    		if ( result != null && ( result.isLastStep() || result.getError()!=0 || result.getShortMessage().equals( "KO" ) ) ) 
                		{
                          VpmLog vpmLog = portalAccessModel.getLog( (String)params.get("_logID") );
                  	    
		          		  // The log's second XML stream is stored before the status code and the
		          		  // unlock. Keep those writes ahead of SyncManager.unlock.
		          		  dataObjectStore.put("commit-forced-result",vpmLog.getXMLStream2()); 
                    	    
			              System.out.println("  show CommitLog Result XMLML" + vpmLog.getXMLStream() );
			              
			              // Success needs both isLastStep() and the message "OK". A last step
			              // reporting "KO", or a non-last step with error 5, falls to the else and
			              // stores -1111.
			              if ( result.isLastStep() && result.getShortMessage().equals( "OK" ) )
			              {
  				    		System.out.println("OKOKOKOKOKOKOK CommitLog : done OK OKOKOKOKOKOKOKOK");

				    	        System.out.println("  show CommitLog Result HTML");
				    	    	export = HTMLStyleClass.getHTMLRenderHelperAsStep( this, "Result");

				    	        dataObjectStore.put("commit-status",new Integer(0));
	                        SyncManager.unlock("waitingEndOfVPM1Commit");

			              }
			              else
			              {
  				    		System.out.println("KOKOKOKOKOKOKO CommitLog : done KO KOKOKOKOKOKOKOKO");

				    	        System.out.println("  show CommitLog Result HTML");
				    	    	export = HTMLStyleClass.getHTMLRenderHelperAsStep( this, "Result");
				    	    	
				    	        dataObjectStore.put("commit-status",new Integer(-1111));
				    	        SyncManager.unlock("waitingEndOfVPM1Commit");

			              }

                		} 
			    		else if (result==null)
			    		{
  				    		System.out.println("KOKOKOKOKOKOKO CommitLog : not done KO KOKOKOKOKOKOKOKO");

				    	        System.out.println("  show CommitLog Result HTML");
		
				    	        dataObjectStore.put("commit-status",new Integer(-1115));
	                        SyncManager.unlock("waitingEndOfVPM1Commit");

				    	    	export = HTMLStyleClass.getHTMLRenderHelperAsStep( this, "Result");
			    		}
		    			else
					    {
				        	System.out.println("  show CommitLog HTML => ACTION needed");
			

				            // remove the button (if any )
			                params.remove( "_portalButton" );

			                // remove the ident (if any )
			                params.remove( "_commandKey" );
	
							// set the start parameter to "action"
							params.put( "_startProcess","action" );
	
	
                            // get mask 
				  			mask = result.getMask();
				  			 
				  			// The mask now comes from the command's result, not from the static
				  			// CommitLog command used on the first step.
				  			if (mask != null) 
				  			{
				  			   params.put("_mask", mask);

				  			   PACommandsIF comds = mask.getCommands();
				  			   if (comds != null) 
				  			   {
				  			      params.put("_commands", comds);
				  			   }
				  			 
				  			}
	                      
	                      // Rendered without a named step, unlike the Init and Result pages.
	                      export = HTMLStyleClass.getHTMLRenderHelper( this );

					    }

				    	// The only return in this block is for HTML output; other outputs reach
				    	// the final exit.
				    	return  export.render(params, request_p);
				    }
				}
			    else if (start!=null && start.equals("action"))
			    {
  				    // Sub-cases are tried in this order: save when a log, a non-empty ConfigFlag
  				    // and a command key are all present; paste when the key's ident is "Paste";
  				    // reshow when "ident" is non-empty. Otherwise control falls to the -333 exit.
  				    System.out.println("trace start==action");

				    // get the parameters
				    String _ConfigFlag = (String)params.get("ConfigFlag");
				    System.out.println("_ConfigFlag = "+_ConfigFlag);

				    String _commandKey =  (String)params.get("_commandKey");
				    System.out.println("commandKey = "+_commandKey);
				    
				    String _ident = null;
				    if(_commandKey != null)
				    	_ident = getIdentFromCommandKey(_commandKey);
				    	
				    System.out.println("command ident = "+_ident);


				    String _interactive =  (String)params.get("ident");
				    System.out.println("action ident = "+_interactive);

				    // user action computes config -> save
				    if (
				          log 				!= null
				    		  && _ConfigFlag		!= null && _ConfigFlag.length()>0 
				    	   &&  _commandKey    != null
			    	  )
				    {
				    	
	  				    System.out.println("trace action--save");
				    	
	  				    // update Vpmlog by repariting Vpmlinks
	  				    if (log != null)
	  				    {
	  				       VpmLog vpmLog = portalAccessModel.getLog(log);

	  				       vpmLog.getXMLStream();
	  				       
	                       // Hands the current log to executeCommand, as the "true" step does, but
	                       // without re-parsing the links.
	                       params.put("_VpmLog", vpmLog );
				        }
				    	
	  				    try {  				    	
	  				    	
	 	                     System.out.println("  before executeCommand");

	  				    	
	  				    	// Failures are printed and leave result null, as in the "true" step.
	  				    	result = portalAccessModel.executeCommand( params );
	  						
	  						params.put("_result",  result );	
	  						dataObjectStore.put( log + "_result", result); 

	 	                    System.out.println("  after executeCommand");
	  				    	
	  					} catch (PortalAccessException e) {
	  						e.printStackTrace();					
	  					} catch (Exception e) {
	  						e.printStackTrace();
	  					}
	  				    
	                  	if (request_p.getOutput().equals("text/html") )
	                  	{
				    	// get HTML renderer
				    	HTMLrenderHelper export = null;				    	

				    	// Same classification and status codes as the "true" step: finished
				    	// results show Result with 0 or -1111, a null result stores -1115, and
				    	// anything else re-renders with the new mask.
				    	if ( result != null && ( result.isLastStep() || result.getError()!=0 || result.getShortMessage().equals( "KO" ) ) ) 
                		{
                     	  dataObjectStore.put("commit-forced-result",portalAccessModel.getLog( (String)params.get("_logID") ).getXMLStream2()); 
			              
			              if ( result.isLastStep() && result.getShortMessage().equals( "OK" ) )
			              {
  				    		System.out.println("OKOKOKOKOKOKOK CommitLog : done OK OKOKOKOKOKOKOKOK");

				    	        System.out.println("  show CommitLog Result HTML");
				    	    	export = HTMLStyleClass.getHTMLRenderHelperAsStep( this, "Result");

				    	    	
				    	        dataObjectStore.put("commit-status",new Integer(0));
	                        SyncManager.unlock("waitingEndOfVPM1Commit");

			              }
			              else
			              {
  				    		System.out.println("KOKOKOKOKOKOKO CommitLog : done KO KOKOKOKOKOKOKOKO");

				    	        System.out.println("  show CommitLog Result HTML");
				    	    	export = HTMLStyleClass.getHTMLRenderHelperAsStep( this, "Result");
				    	    	
				    	        dataObjectStore.put("commit-status",new Integer(-1111));
				    	        SyncManager.unlock("waitingEndOfVPM1Commit");

			              }

                		} 
		    			else if (result==null)
		    			{
  				    		System.out.println("KOKOKOKOKOKOKO CommitLog : not done KO KOKOKOKOKOKOKOKO");

				    	        System.out.println("  show CommitLog Result HTML");

				    	        dataObjectStore.put("commit-status",new Integer(-1115));
	                        SyncManager.unlock("waitingEndOfVPM1Commit");

				    	    	export = HTMLStyleClass.getHTMLRenderHelperAsStep( this, "Result");

		    			}
				    	else
				    	{
					        System.out.println("  show CommitLog HTML => ACTION needed");
					        

			                // remove the button (if any )
			                params.remove( "_portalButton" );

			                // remove the ident (if any )
			                params.remove( "_commandKey" );
	
							// set the start parameter to "action"
							params.put( "_startProcess","action" );
	
                            // result is non-null here because both checks above failed.
                            PAMaskIF paMask = result.getMask();
	    	    		
					  		if (paMask != null) 
					  		{
								params.put("_mask", paMask);

								PACommandsIF comds = paMask.getCommands();
								if (comds != null) {
									params.put("_commands", comds);
								}
			 			 
					  		}
					  		
	                      
	                      export = HTMLStyleClass.getHTMLRenderHelper( this );

				    	}
				    	
				    	return  export.render(params, request_p);
                  	}
				    } // sub action END
				    else if (
				               _ident != null && _ident.equals("Paste")	
				          )
				    {
	  				    System.out.println("trace action--paste");
	
						// The protocol prefix comes from the global DataSettingManager and starts
						// both URLs built below.
						final DataSettingManager settings = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
						final String protocol = settings.get("protocol");

						String pasteURL = protocol + "casta/type.com.lanvebex.catweb.servletservices.servlet.PasteServlet?Request=LAST"; 
						
						// add the "_portalPasteFor" parameter ( = _commandKey)
						params.put("_portalPasteFor", _commandKey);

						// remove all bad parameters
						params.remove( "_commandKey" );
						params.remove( "_portalButton" );
						params.remove( "ConfigFlag" );
						params.remove( "ident" );
						params.remove( "_Log" );
						
						// force the start parameter to "action"
						params.put( "_startProcess", "action" );
						// Marks the next request to URL-decode title, InstanceName and _logID at
						// the top of perform.
						params.put( "decode" , "needed");

						
						// creation URL without the element tag
						String currentURLWithoutPaste  = getHashtableAsURLParameters( params );
						System.out.println("currentURLWithoutPaste = \n\n"+currentURLWithoutPaste+"\n\n");
						
						// URL encoding							
						String encodedURL = vpmStringServices.encode(protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.CommitProcess"+currentURLWithoutPaste);
					
						// creation of the PasteServlet URL 
						String urlForPaste = pasteURL + "&redirect="+encodedURL;
						
						System.out.println("urlForPaste = \n"+urlForPaste+"\n");

	     
	                   	// Returns an empty result. Unlike the finishing paths, this branch leaves
	                   	// commit-status and the lock untouched.
	                   	return new ResultObject("");        
	    	    
				    }
				    else 	
                  	if (
			    			  _interactive != null && _interactive.length()>0
			    		 )
			    	{
					    
	  				    System.out.println("System.out action--reshow ");

					    try {
					        // re-show panel

						    	// get HTML renderer
					    	HTMLrenderHelper export = null;
					    	
					    	System.out.println("  show CommitLog HTML => ACTION reshow");

				            // Reads back the result that a previous execute stored under this
				            // log's key. If none is stored, the getMask call below throws; the
				            // catch prints it, and control reaches the final -333 exit.
				            result = (PAResult)dataObjectStore.get( log + "_result" );		                        

				            System.out.println(" _logID_result = " + log + "_result" + " : " + result);


					        // set the result as a _result parameter
					        params.put( "_result",  result );

					        //re send the portal parameter
		                    params.put( "_portalParameters",  parameters );
			                    
		                    // get mask 
	  			  			mask = result.getMask();

	                    	if (mask != null) 
	  			  			{
	  			  			   params.put("_mask", mask);
	
	  			  			   PACommandsIF comds = mask.getCommands();
	  			  			   if (comds != null) 
	  			  			   {
	  			  			      params.put("_commands", comds);
	  			  			   }

	  			  			}
			                    
			                //remove "_commandKey" & "_portalButton" & "_portalPasteFor" & "env" & "driver" & "decode"

						    params.remove( "_commandKey" );
						    params.remove( "_portalButton" );
							params.remove( "_portalPasteFor" );

							// "env", "driver" and "decode" are removed too, so the re-rendered
							// page does not ask for decoding again.
							params.remove( "env" );
							params.remove( "driver" );
							params.remove( "decode" );

			    	    	export = HTMLStyleClass.getHTMLRenderHelper( this );
	
	
	                    // send the reponse by the HTML renderer
	                      return  export.render(params, request_p);
	                  	
					    } 
					    catch (Exception e) 
					    {
						e.printStackTrace();
					    }
					
				}
			    }
			}
		}
		catch (Exception e) {
			// Any exception escaping the branches stores -3, unlocks and returns null, so a
			// failure still releases the lock.
			trace.println("ERROR: abort commitlog");
			e.printStackTrace();
			dataObjectStore.put("commit-status",new Integer(-3));
	    	SyncManager.unlock("waitingEndOfVPM1Commit");
	    	return null;
		}
		
    	// Reached when no branch returned a page: no connection, a non-HTML output, or an action
    	// request with nothing to do. Like the other finishing exits it releases the wait lock.
    	dataObjectStore.put("commit-status",new Integer(-333));
    	SyncManager.unlock("waitingEndOfVPM1Commit");
		return null;

	}

	/**
	 * Dumps request parameters.
	 * @param request_p The request.
	 */
	protected void dumpParams(RequestObject request_p) {
		// Parses the parameter string again, separately from perform's table. Only String values
		// are printed; any other value is logged as "not a string".
		Hashtable params = getParametersAsHashtable(request_p.getParameters());
		Enumeration lEnum = params.keys();
		String key;
		String value;
		while (lEnum.hasMoreElements()) {
			key = (String) lEnum.nextElement();
			// TO DO handle the Vector case...
			if (params.get(key) instanceof String) {
				value = (String) params.get(key);
				trace.println(new StringBuffer("=== ").append(key).append(" : ").append(value).append(".").toString());
			}
			else
				trace.println(new StringBuffer("=== ").append(key).append(" : not a string").toString());
		}
	}	
	
    /**
     * Connects the portal access model if it is not connected yet.
     * @param pamif
     * @return true if pamif is connected after the method.
     */
    protected static synchronized boolean connectPortalAccessModel(PortalAccessModelIF pamif)
    {
    		// Static and synchronized, so only one request at a time, across all instances, can
    		// test and connect a model. An already connected model returns true without calling
    		// connect.
    		boolean connected = false;
            if (pamif.isConnected() == false)
            {
               try
               {
                    pamif.connect();
                    connected = true;
               }
               catch (PortalAccessException e)
               {
                  if (trace.getActive()) e.printStackTrace();
                  // On the first failure, the stack trace is printed only when tracing is active.
                  // The DataDriverManager is then fetched from the global directory to query the
                  // model's driver.
                  DataDriverManager ddm = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
                  // query the driver types, then retry the connection if that succeeded
                  returnValue t = ddm.getAllTypeFor(pamif.getDriverName(), null);
                  trace.println(new StringBuffer("returnValue error code=").append(t.getErrorCode()).toString());
                  // Only error code 0 leads to a single second connect. Any other code, or a
                  // second failure, returns false.
                  if (t.getErrorCode() == 0)
                  {
                     try
                     {
                        pamif.connect();
                        connected = true;
                     }
                     catch (PortalAccessException pae)
                     {
                        if (trace.getActive()) pae.printStackTrace();
                     }
                  }
               }
            }
            else connected = true;
            return connected;
    }

}
