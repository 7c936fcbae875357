/*
 * Forwards each command received from the CATIA V5 side to the VPM backend through
 * CATIAV5Driver.CallVPM, then keeps the base64 reply in the result field until streamData writes
 * it back out, so onBBCallBack must run before streamData for each exchange. Command 321 may
 * instead go to the extract or E-BOM commit path, which builds its own reply. Every other message
 * first has its FilePath attributes rewritten after upload. When the backend is not finished, the
 * code either shows a configuration dialog or opens a portal page and polls a SyncManager lock
 * that catletClosing releases. Hidden attributes in each backend result go to refreshIfNeeded,
 * which applies semicolon-separated update records to the bookmark tree through UpdateGraph and
 * can rebuild and expand the root. Calls share the result, zipFilePath and instancename fields and
 * the static extractSave flag.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.event.CATletClosingVetoException;
import com.lanvebex.catweb.base.event.CATletLifeCycleEvent;
import com.lanvebex.catweb.base.event.CATletLifeCycleListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.ExpandTree;
import com.lanvebex.catweb.cdmaBOM.utils.CATBase64Utils;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmMatrixServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.TreeIF;
import com.lanvebex.catweb.databackend.resourcemanager.BBCallBackIF;
import com.lanvebex.catweb.databackend.resourcemanager.BBStreamIF;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.SyncManager;
import com.lanvebex.catweb.databackend.resourcemanager.TreeServices;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.documents.CDMDocument;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.servletservices.utils.SPCtoPELHelper;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNTreeNode;
import com.lanvebex.xmlparser.xmlutils.ParserErrorHandler;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class CatiaBBCallBackVPM implements BBCallBackIF, BBStreamIF, CATletLifeCycleListener
{

       /**
        * Base64 text that streamData decodes and writes. Each processing path of onBBCallBack,
        * ExtractSave and EBOMCommit sets it, and the last two set it to null on failure. When it
        * is null, streamData writes nothing.
        */
       private String result = null;
       /**
        * Catlet name that catletClosing compares against to release the "UserInteraction" lock. It
        * is set to the root leaf's name, or back to "CATIA V5" when there is no root, just before
        * a portal page is opened.
        */
       private String instancename = "CATIA V5";
       /**
        * Archive name set by updateFilePathTag(NodeList) when a zip upload succeeds. onBBCallBack
        * reads it once as "_Archive" and then clears it, so an archive is never sent with a later
        * message.
        */
       private String zipFilePath = null;

       /**
        * Static and public, so it applies to every instance. While it is true, the next command
        * 321 goes to ExtractSave, which clears it again. It is checked before the E-BOM test, so
        * an extract takes priority.
        */
       public static boolean extractSave = false;

	   /**
	    * Holds no state beyond the field initialisers and only writes a trace line.
	    */
	   public CatiaBBCallBackVPM(){CATIAV5Driver.trace.println(" CatiaBBCallBackVPM / constructor");}
   
	   /**
	    * Returns 0 when the general path finishes and 2 when any Throwable escapes it. For command
	    * 321 diverted to ExtractSave or EBOMCommit, it returns their status directly and skips
	    * everything else. The reply itself is not returned; it is left in result for streamData.
	    */
	   public  int onBBCallBack(int aStatusCmd, int aLength, DataInputStream aInputStream) 
	   {
		   
	        BookmarkTreeManager VpmMan = BookmarkTreeManager.getInstance();       
		    int l_StatusCmd = 0;
			CATIAV5Driver.trace.println("\n ==> CatiaBBCallBackVPM / onBBCallBack: code = "+aStatusCmd+", length = "+aLength );
			PELeaf rootLeaf = null;
			
			try
			{
				// The buffer is sized from available(), so only the bytes available at this moment
				// are copied. Copying them into a ByteArrayInputStream lets isAPSMessage and
				// updateFilePathTag parse the same bytes and then rewind with reset().
				byte[] buffer = new byte[aInputStream.available()];
				aInputStream.readFully(buffer);
				ByteArrayInputStream p_InputStream = new ByteArrayInputStream(buffer);
				
				// Only command 321 is tested for the two special paths. A 321 message that is not
				// an extract and not an E-BOM structure falls through to the general path, with
				// the stream already rewound by isAPSMessage.
				if((aStatusCmd == 321) )
				{
					if(extractSave)
					{
						CATIAV5Driver.trace.println("\t EXTRACT SAVE Message");
						return ExtractSave(new DataInputStream(p_InputStream));
					}
					else if(isAPSMessage(p_InputStream))
					{
						CATIAV5Driver.trace.println("\t OLD SAVE Message");
						return EBOMCommit(new DataInputStream(p_InputStream));										
					}
				}
				
				// Clears leftovers from an earlier portal interaction, so the later reads of these
				// two keys only see values stored during this command.
				dataObjectStore.remove("_OutputStream");
				dataObjectStore.remove("_ResultUserInteraction");
			
				// May be null when no graph is known yet. In that case refreshIfNeeded can build a
				// root from "_RootUuid" in the backend result.
				rootLeaf = CATIAV5_ConnectionID.getRootLeafFromGraphID(CATIAV5Driver.graphID);
				
				String UpdateInfo = new String("");
				Vector leavesToDelete = new Vector();
				// May upload referenced files and rewrite their paths, and may set zipFilePath as
				// a side effect. When nothing was rewritten or parsing failed, the original buffer
				// comes back rewound to its start.
				ByteArrayInputStream l_Stream = updateFilePathTag(p_InputStream);
				
				// send a type-value tree
				Hashtable l_InputData = new Hashtable(3);   
                
				// zipFilePath was filled during the updateFilePathTag call just above. Clearing it
				// right after use keeps the next message from reusing an old archive.
				if(zipFilePath != null)
					l_InputData.put("_Archive", zipFilePath);
                zipFilePath = null;
                
				// The command code and the possibly rewritten XML bytes are encoded together into
				// the single "_InputStream" value for the backend.
				l_InputData.put("_InputStream", CATIAV5Driver.encodeMessage(aStatusCmd, new DataInputStream(l_Stream)));
				l_InputData.put("_GraphID", CATIAV5Driver.graphID);
				l_InputData.put("_V5Operation", ""+aStatusCmd);
				// Extra flags are sent only with command 26, and only when the matching driver
				// settings are on; "_Know306" is always added for that command.
				if(aStatusCmd == 26)
				{    				
	                if(CATIAV5Driver.pubWhereUsedRequired)
						l_InputData.put("_PubWhereUsed", "true");
	                if(CATIAV5Driver.newSaveV5R16)
	                	l_InputData.put("_NewSaveV5R16", "true");
	                l_InputData.put("_Know306", "true");
				}
				
				// "_assemblyNodeSupported" is sent with command 305 only when both the setting and
				// the PSN-in-graph option are true, the same test that refreshIfNeeded uses before
				// applying "_RootExpandStatus".
				if(aStatusCmd == 305)
				{
					if(vpmSettingsServices.isAssemblyNodeSupported() && vpmTreeServices.isLoadPSNInGraph())			
						l_InputData.put("_assemblyNodeSupported", "true");				
				}
				// Get result
				Hashtable l_OutputData = new Hashtable(1);
				// These keys name the outputs requested from CallVPM and are read back from the
				// same table after the call. Commands 26 and 322 request additional keys.
				l_OutputData.put("_OutputStream", "");
				if(aStatusCmd == 26)
				{
					l_OutputData.put("_ActivateCommand", "");
					l_OutputData.put("_MultiHighlightCommand", "");
				}
				if(aStatusCmd == 322)
				{
					l_OutputData.put("_AskConfig", "");
					l_OutputData.put("_DescString", ""); 
				}

				// isLastStep false means the backend expects more interaction. That leads to the
				// dialog or portal branch below instead of taking the reply directly.
				PAResult res = CATIAV5Driver.CallVPM(l_InputData, l_OutputData);
				boolean commandCompleted = res.isLastStep();
				
				// For command 26, an output value of exactly "True" turns on the matching driver
				// flag. Any other value, or a missing one, leaves the flag as it was.
				if(aStatusCmd == 26)
				{
					String sActivate = (String )l_OutputData.get("_ActivateCommand");
					if(sActivate != null && sActivate.equals("True"))
					{
						CATIAV5Driver.activateCommand = true;    			    		
					}
					String sMultiHighlight = (String )l_OutputData.get("_MultiHighlightCommand");
					if(sMultiHighlight != null && sMultiHighlight.equals("True"))
					{
						CATIAV5Driver.multiHighlightCommand = true;
					}
				}
				
				// "_AskConfig" equal to "1" forces the not-completed branch even when the backend
				// reported its last step, so the configuration dialog is always reached.
				boolean askConfig = false;
				String sAskConfig = (String )l_OutputData.get("_AskConfig");
				if(sAskConfig != null && sAskConfig.equals("1")){
					askConfig = true;
					commandCompleted = false;
				}
				
	            // Runs before the completion check, so the tree already shows the backend's
	            // changes. With isInvalidate false, UpdateGraph collects the touched leaves in
	            // leavesToDelete and returns inverse records in UpdateInfo.
	            Object [] results = refreshIfNeeded(res,rootLeaf,false,leavesToDelete);
	            UpdateInfo = (String)results[0];
	            rootLeaf = (PELeaf) results[1];
	            
				if(commandCompleted)
				{				    
					// On error, the inverse records are replayed with isInvalidate true, which
					// reverses the tree edits just made. For example, a "Delete" record was turned
					// into a "Create" record that re-adds the removed link.
					if (res.getError() != 0)
					{
						UpdateGraph(rootLeaf,UpdateInfo,true,null);
						CommonSupport.sendNonAckMessage(0,res.getShortMessage()+" : \n" + res.getLongMessage());						
					}
					else 
					{// Delete elements from Tree
					    // On success, every leaf collected by UpdateGraph is passed to
					    // updateCommittedLink with false.
					    Enumeration enume  = leavesToDelete.elements();
						while(enume.hasMoreElements())
						{						
							VpmMan.updateCommittedLink((PELeaf)enume.nextElement(),false);
						}
					}
					// The reply is taken only after the tree has been updated or rolled back.
					result = (String)l_OutputData.get("_OutputStream");
				}
				else
				{
				    CATIAV5Driver.trace.println("COMMIT V5 ? :"+askConfig);
				    // Configuration path. It shows a dialog when the backend supplied
				    // "_DescString"; otherwise it declines by sending "_Confirm" -1.
				    if(askConfig){
				        CATIAV5Driver.trace.println("COMMIT V5 !!!!!!!!!!!");
				        String aDescString = (String)l_OutputData.get("_DescString");
				        PAResult res1;
				        
				        if(aDescString != null)
				        {
				            Frame aCommitFrame = CommonSupport.getMainFrame(); 
				            // The dialog is built over the main frame and fed the description
				            // string returned by the backend.
				            CommitV5ModifDialog commitV5Modif = new CommitV5ModifDialog(aCommitFrame, aDescString);
							commitV5Modif.setVisible(true);
							// bring the dialog to the front and give it the focus
							commitV5Modif.setExtendedState(commitV5Modif.getExtendedState() & ~Frame.ICONIFIED);
							commitV5Modif.setAlwaysOnTop(true);
							commitV5Modif.toFront();
							commitV5Modif.requestFocus();
							commitV5Modif.setAlwaysOnTop(false);       
				            
							// Polls every 500 ms and blocks this callback thread until the dialog
							// reports that it is done.
							while(!commitV5Modif.configCompleted())
							{
							    Thread.sleep(500);
							}  
							
				            // Read before dispose, since the dialog is discarded right after.
				            String [] allCfg = commitV5Modif.getAllCfg();	            
				            commitV5Modif.dispose();
				            
	            			// A null list means the user cancelled, which is sent as "_Confirm"
	            			// -1. Otherwise "_Confirm" 1 is sent with the chosen configurations as
	            			// a string PAList.
	            			if(allCfg == null)
	            			{	            				
	            			    l_InputData.put("_Confirm", "-1");
	            			}
	            			else  
	            			{	            			
	            			    l_InputData.put("_Confirm", "1");
	            			    l_InputData.put("_ConfigList", new PAList(PAList.STRING, allCfg));
	            			}
						    // Reuses both tables, so every input of the first call is sent again
						    // with the confirmation keys added, and "_OutputStream" is
						    // overwritten.
						    res1 = CATIAV5Driver.CallVPM(l_InputData,l_OutputData);
						    result = (String)l_OutputData.get("_OutputStream");	
						    
						    String omgsg = null;
						    String msgUninterreupted = null;
						    
					   		// A second result that still is not the last step needs the portal
					   		// flow. It is only opened when that result carries an error and its
					   		// mask has the hidden "_UE3dcomActivated" attribute.
					   		if(res1!= null && !res1.isLastStep())
							{	
						        PAMaskIF mask = res1.getMask();
					        	if(mask != null){
					        	    Hashtable hiddens = mask.getHiddenAttributes();
					        	    if(hiddens != null){
					        	       	omgsg = (String)hiddens.get("_UE3dcomActivated");
					        	    }
					        	}
					        	msgUninterreupted = (String)l_OutputData.get("_UE3dcomActivated");
							    if((res1.getError() != 0) && (omgsg != null))
							    {
							        Frame mainFrame = CommonSupport.getMainFrame();
							        if(mainFrame != null){
							            mainFrame.toFront();
							        }
							    
							        // The id is "temp" followed by the result's hash code. The
							        // result is parked in dataObjectStore under it so the portal
							        // page can pick it up through "_portalResultAlreadyComputed".
							        String Id = new String("temp"+res1.hashCode());
							        dataObjectStore.put(Id,res1);
							    
					    			// Subscribing before the page opens lets catletClosing see the
					    			// catlet close and release the lock that the loop below waits
					    			// on.
					    			Hookup.subscribe(this, "com.lanvebex.catweb.base.event.CATletLifeCycleListener");
	    		
							    	// The URL base comes from the "protocol" value of the
							    	// DataSettingManager entry in the global directory.
							    	String serverURI = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");		
							    	if(rootLeaf != null){
							    	    instancename = rootLeaf.getName();
							    	}else{
							    	    instancename = "CATIA V5";
							    	}
							    	// InstanceName is encoded with vpmStringServices because a
							    	// leaf name can contain characters that are not valid in a
							    	// URL.
							    	String strURL = serverURI+
							    	"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct?toolbar=false&ShowStatus=true&"
							    	+ "&InstanceName=" + vpmStringServices.encode(instancename)+
							    	"&_portalCommandName=CatiaV5CB.SU"+
							    	"&_portalResultAlreadyComputed="+Id;
		    
							    	// When a root exists, it is also parked in the store under
							    	// "temp" plus its hash code and passed as "_portalObject".
							    	if(rootLeaf != null)
							    	{
							    		String IdRoot = new String("temp"+rootLeaf.hashCode());
							    		dataObjectStore.put(IdRoot,rootLeaf);	    		    		
							    		strURL += "&_portalObject="+IdRoot;
							    	}
							    	
							    	ApplicationPortalURLHelper urlHelper = new ApplicationPortalURLHelper();
							    	
							    	// The lock is taken before the event is fired so the wait loop
							    	// cannot exit before the page opens. catletClosing releases it
							    	// when the catlet named instancename closes.
							    	SyncManager.lock("UserInteraction");
							    	urlHelper.firePortalURLEvent(strURL);
							    	
							    	try
							    	{
					    				// Polls every 500 ms. An exception while waiting is
					    				// printed, and the code continues as if the wait had
					    				// ended.
					    				while(SyncManager.isLocked("UserInteraction"))
					    				{
					    					Thread.sleep(500);
					    				} 
							    	}
							    	catch(Exception e)
							    	{
							    		e.printStackTrace();
							    	}
							    	
					    			// Unsubscribes so that later closings of an unrelated catlet
					    			// do not reach this instance.
					    			Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.CATletLifeCycleListener");			    		
							    	// The page leaves its reply and result in dataObjectStore. A
							    	// missing "_ResultUserInteraction" is treated as cancel:
							    	// "_Confirm" -1 is sent and the reply from that call replaces
							    	// result.
							    	result = (String)dataObjectStore.get("_OutputStream");
								    res1 = (PAResult) dataObjectStore.get("_ResultUserInteraction");
								    if (res1 == null) { //Cancelled
								        l_InputData.put("_Confirm", "-1");
								        res1 = CATIAV5Driver.CallVPM(l_InputData, l_OutputData);
								        result = (String)l_OutputData.get("_OutputStream");
								    }
							    }
							}
				        }else{
				        	// Without a description string there is nothing to show, so the
				        	// configuration is declined at once.
				        	l_InputData.put("_Confirm", "-1");
						    res1 = CATIAV5Driver.CallVPM(l_InputData,l_OutputData);
						    result = (String)l_OutputData.get("_OutputStream");	
				        }
                        
						// The second refresh uses isInvalidate true and no leaf list, so its edits
						// are applied as final and no inverse records are collected.
						Object [] results1 = refreshIfNeeded(res1,rootLeaf,true,null);
		                UpdateInfo = (String)results1[0];
		                rootLeaf = (PELeaf) results1[1];
		                
				    }else{
					    // Non-configuration path. The first result itself is handed to the portal
					    // page, using the same lock, subscription and store handshake as above.
					    Frame mainFrame = CommonSupport.getMainFrame();
						if(mainFrame != null)
					    	mainFrame.toFront();
			            String Id = new String("temp"+res.hashCode());
						dataObjectStore.put(Id,res);
						Hookup.subscribe(this, "com.lanvebex.catweb.base.event.CATletLifeCycleListener");
						
				    	String serverURI = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
				    	if(rootLeaf != null){
				    	    instancename = rootLeaf.getName();
				    	}else{
				    	    instancename = "CATIA V5";
				    	}
						String strURL = serverURI + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct?toolbar=false&ShowStatus=true&"
						+ "&InstanceName=" + vpmStringServices.encode(instancename)
						+ "&_portalCommandName=CatiaV5CB.SU" + "&_portalResultAlreadyComputed=" + Id;
					    if(rootLeaf != null)
					    {
					    	String IdRoot = new String("temp"+rootLeaf.hashCode());
					    	dataObjectStore.put(IdRoot,rootLeaf);	    		    		
					    	strURL += "&_portalObject="+IdRoot;
					    }
						ApplicationPortalURLHelper urlHelper = new ApplicationPortalURLHelper();
						SyncManager.lock("UserInteraction");
						urlHelper.firePortalURLEvent(strURL);
						try
						{
							while(SyncManager.isLocked("UserInteraction"))
							{
								Thread.sleep(500);
							}
						}catch(Exception e){
							e.printStackTrace();
						}
						Hookup.unsubscribe(this, "com.lanvebex.catweb.base.event.CATletLifeCycleListener");			    		
						
						// Both values come from dataObjectStore, where the page is expected to
						// have put them. The cancel test here uses the reply text, not the result
						// object.
						result = (String)dataObjectStore.get("_OutputStream");
					    PAResult res1 = (PAResult) dataObjectStore.get("_ResultUserInteraction");
						
						// An empty or missing reply counts as cancel. The first-pass tree edits
						// are reversed by replaying UpdateInfo, the backend gets "_Confirm" -1,
						// and its reply becomes result.
						if (result == null || result.length() == 0) { //Cancelled
			    		    UpdateGraph(rootLeaf,UpdateInfo,true,null);
							l_InputData.put("_Confirm", "-1");
						    CATIAV5Driver.CallVPM(l_InputData, l_OutputData);
						    result = (String)l_OutputData.get("_OutputStream");
			        	} 
						else 
						{				
						    // An error result reverses the tree edits and shows the backend's
						    // short and long messages. A missing result with a non-empty reply is
						    // treated as success.
						    if ((res1 != null) && res1.getError() != 0) { //Error
						        UpdateGraph(rootLeaf,UpdateInfo,true,null);
						        CommonSupport.sendNonAckMessage(0,res1.getShortMessage()+" : \n" + res1.getLongMessage());
						    } else {
		
						    	// Delete elements from Tree
						    	Enumeration enume  = leavesToDelete.elements();
						    	while(enume.hasMoreElements()){						
						    		VpmMan.updateCommittedLink((PELeaf)enume.nextElement(),false);
						    	}
		
						    	// The extra refresh runs only when the page left a result object.
						    	// Otherwise the tree keeps the first-pass state.
						    	if (res1 != null) {
						    		Object [] results1 = refreshIfNeeded(res1,rootLeaf,true,null);
						    		UpdateInfo = (String)results1[0];
						    		rootLeaf = (PELeaf) results1[1];
						    	}
						    }
						}
						// Clears the handshake keys so the next command starts without stale
						// values.
						dataObjectStore.remove("_OutputStream");
						dataObjectStore.remove("_ResultUserInteraction");				    
						if(mainFrame != null)
						    mainFrame.toBack();
				    }
				}				
			}    		
	 		catch(Throwable t)
	        {
	 			// Any Throwable, including interruption of the sleeps, makes the callback return
	 			// 2. result keeps whatever value it held at that moment.
	 			t.printStackTrace();
	            l_StatusCmd = 2;
	        }

			CATIAV5Driver.trace.println(" <== CatiaBBCallBackVPM / onBBCallBack: statusCmd = "+l_StatusCmd);

			return l_StatusCmd;
	    
	   }

	   /**
	    * Decodes result from base64 and writes the raw bytes. result is not cleared, so a second
	    * call writes the same bytes again. Write or decode failures are only printed.
	    */
	   public void streamData(DataOutputStream aDataOutputStream)
	   {
			CATIAV5Driver.trace.println( "\n ==> CatiaBBCallBackVPM / streamData");
		   
			byte[] tempBuf = null;
			try
			{			
				if ( result != null )
				{
					tempBuf = CATBase64Utils.decode(result);
					aDataOutputStream.write(tempBuf);
				}
			
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			
			CATIAV5Driver.trace.println(" <== CatiaBBCallBackVPM / streamData");
	   }

	    /**
	     * Only traces; the subscription exists for catletClosing.
	     */
	    public void catletCreated(CATletLifeCycleEvent catletLifeCycleEvent)
	    {
	    	CATIAV5Driver.trace.println("CatiaBBCallBackVPM catletCreated : "+ catletLifeCycleEvent.getCATletName());
	    }
	    
	    /**
	     * Never vetoes. It only releases "UserInteraction" when the closing catlet's name equals
	     * instancename, which ends the polling loops in onBBCallBack.
	     */
	    public void catletClosing(CATletLifeCycleEvent catletLifeCycleEvent) throws CATletClosingVetoException
	    {
	    	CATIAV5Driver.trace.println("CatiaBBCallBackVPM catletClosing : "+ catletLifeCycleEvent.getCATletName());
	    	if(catletLifeCycleEvent.getCATletName().equals(instancename)){
	    		SyncManager.unlock("UserInteraction");
	    	}
	    }
		
		/**
		 * Applies records of the form action|instID|instID2[|matrix[|timestamp]], separated by
		 * ';', to the tree of rootLeaf. With isInvalidate false it also builds inverse records and
		 * adds the affected leaves to deletedLeaves; with true it applies the changes as committed
		 * and builds nothing. Returns the inverse records, or an empty string. Any exception stops
		 * the remaining records, but the tree update at the end still runs.
		 */
		private String UpdateGraph(PELeaf rootLeaf,String UpdateInfo, boolean isInvalidate, Vector deletedLeaves)
		{
			
			CATIAV5Driver.trace.println( "\n ==> CatiaBBCallBackVPM / UpdateGraph ");
			String changes = new String("");
			
		    BookmarkTreeManager TTT = BookmarkTreeManager.getInstance();			
			// Looks up the tree before the null check below, so getCurrentTreeIF is called even
			// when rootLeaf is null.
			TreeIF treeIF= TTT.getCurrentTreeIF(rootLeaf);			
			try
			{
				if((rootLeaf!=null) && (UpdateInfo != null))
				{
				// A record with fewer than three '|' fields makes nextToken throw. That ends
				// processing of every later record through the outer catch.
				StringTokenizer tokenizer = new StringTokenizer(UpdateInfo, ";");
		    
				    while (tokenizer.hasMoreTokens())
				    {
						boolean transformation = true;
						String tok = tokenizer.nextToken();
						StringTokenizer tokenizer2 = new StringTokenizer(tok, "|");
						String action = tokenizer2.nextToken();
						String instID = tokenizer2.nextToken();
						String instID2 = tokenizer2.nextToken();
						String matrix=null;
						// The matrix field is optional. A missing timestamp becomes "", so later
						// putSystemProperty calls always receive a non-null value.
						if (tokenizer2.hasMoreTokens()) matrix = tokenizer2.nextToken();
						String mmlTs = null;
						if (tokenizer2.hasMoreTokens()) mmlTs = tokenizer2.nextToken();
						else{
						    mmlTs = new String("");
						}
						
						if( matrix == null) transformation = false;
		    
						// The instance uuid is everything after the first 16 characters of instID.
						// Later the parent uuid is everything except the last 16. For a
						// 48-character instID that gives characters 16 to 47 and 0 to 31.
						String uuidInstance = instID.substring(16,instID.length());
						double[] transfo = new double[12];
		    
						int p = 0;
						if (matrix!=null){
						    StringTokenizer tokenizer3 = new StringTokenizer(matrix, " ");
						    while (tokenizer3.hasMoreTokens()) {
								String tt = tokenizer3.nextToken();
								// Values are read in order into a fixed 12-slot array, so a matrix
								// with more than 12 values throws and stops the remaining records.
								transfo[p] = Double.valueOf(tt).doubleValue();
								p++;
						    }
						}    	
		    
						// Fewer than 12 values leave no usable matrix. Replace and Create then
						// fall back to identity, while Move stores the null as the relative
						// matrix.
						if(p<12)transfo = null;

						PELeaf foundLeaf = vpmTreeServices.findInstLeaf(rootLeaf,uuidInstance);
		                if(foundLeaf != null)
		                {  
		                    String parentUuid = instID.substring(0, instID.length() - 16);
		                    
		                    // Builds " v0 v1 ... v11 " from the leaf's current relative matrix, or
		                    // a single space when it has none. This string goes into the inverse
		                    // record so the old placement can be restored.
		                    String list = new String(" ");
		                    double[] relativeTransformation =foundLeaf.getRelativeTransformation();
		                    if(relativeTransformation != null){
		                        for(int k=0; k<12; k++)
		                        {
		                        	list += relativeTransformation[k]+" ";
		                        }			                    
		                    }
		                    // The leaf's current timestamp, or "", is recorded in the inverse
		                    // record before a new one is written.
		                    String C_MML_TS = (String)foundLeaf.getSystemProperty("C_MML_TS");
		                    if(C_MML_TS == null)
		                        C_MML_TS = new String("");

		                    String lastPart = new String("");
		                    
		                    // lastPart is characters 66 to 81 of instID2 when it has at least 82
		                    // characters, and "" otherwise. Move and Replace append it to uuids.
		                    if(instID2.length() >= 82)lastPart = instID2.substring(66,82);
		                    
		                    // Actions are matched with indexOf in the order Delete, Move, Replace,
		                    // Create, Select, so an action containing several of these words takes
		                    // the first branch that matches.
		                    if(action.indexOf("Delete")!=-1)
		                    {			                        
	                            // The inverse of a Delete is a Create. With a matrix, the record
	                            // uses the parent uuid, the full uuid with clink, the old matrix
	                            // and the timestamp, and the father is collected. Without a
	                            // matrix, instID and instID2 are echoed back and the leaf itself
	                            // is collected.
	                            if(!isInvalidate)
				                {
	                                if(transformation == true)
	                                {
				                        changes = changes + "Create|";
				                        changes = changes + parentUuid +"|";
				                        changes = changes + ((CDMAUuid)foundLeaf.getUuid()).toFullStringWithClink()+"|";
				                        changes = changes + list +"|";
				                        changes = changes + C_MML_TS;
				                        changes = changes +";"; 
	                                    
			                            deletedLeaves.addElement(foundLeaf.getFather());
	                                }
	                                else
	                                {
			                            changes = changes + "Create|";
			                            changes = changes + instID +"|";            
			                            changes = changes + instID2 +"|";
				                        
	                            		deletedLeaves.addElement(foundLeaf);
	                                }
				                }
	                            
	                            // With a matrix, the instance link itself is removed. Without one,
	                            // only the reference leaf found under it from two 16-character
	                            // slices of instID2 is removed, and nothing happens if that lookup
	                            // fails.
	                            if(transformation == true)
	                                treeIF.removeLink(foundLeaf, !isInvalidate);
	                            else
	                            {
	                                PELeaf foundDocument = vpmTreeServices.findDirectRefLeaf(foundLeaf, instID2.substring(34, 50), instID2.substring(50, 66));
	                                if(foundDocument != null)
	                                    treeIF.removeLink(foundDocument, !isInvalidate);
	                            }
		                    }
		                    else if(action.indexOf("Move")!=-1)
		                    {
	                            // The inverse of a Move is a Move back. The record is built from
	                            // the current uuid and matrix before the leaf is changed below.
	                            if(!isInvalidate)
	                            {
	                                changes = changes + "Move|";
	                                changes = changes + parentUuid + lastPart+"|";
	                              	changes = changes + ((CDMAUuid)foundLeaf.getUuid()).toStringInstanceUuid()+"|";
	                              	changes = changes + list +"|";
	                              	changes = changes + C_MML_TS;
	                              	changes = changes +";";
	                                deletedLeaves.addElement(foundLeaf);
	                            }
	                            String oldInstanceUUID = ((CDMAUuid)foundLeaf.getUuid()).toFullString();
	                            
	                            // The new uuid is the old full uuid string with lastPart appended,
	                            // then converted back into a CDMAUuid.
	                            String newInstanceUUID = new StringBuffer(oldInstanceUUID).append(lastPart).toString();
	                            
	                            CATIAV5Driver.trace.println("MOVE new Vpm uuid: "+newInstanceUUID);
	                            
	                            foundLeaf.setUuid(vpmDataServices.toCDMAUuid(newInstanceUUID));
	                            if(transformation)
	                            {
	                                foundLeaf.setRelativeTransformation(transfo);
	                            }
	                              	
	                            /** Update children of the move node */
	                            propagateMoveToChildren(foundLeaf);

	                            /** Define the new C_MML_TS local property */		                            
	                            foundLeaf.putSystemProperty("C_MML_TS", mmlTs);

	                            // A non-final move is shown as uncommitted and its icon is
	                            // refreshed. A final one (isInvalidate true) is handed to
	                            // updateCommittedLink with false.
	                            if(!isInvalidate)
	                            {
		                            CATIAV5Driver.trace.println("MOVE color added");
		                            TreeServices.setNoCommittedIcon(foundLeaf);
		                            // mark the leaf as moved
		                            foundLeaf.setModification(5);
		                        	updateIconAndColor(foundLeaf);
	                            }
	                            else
	                            {
	                            	TTT.updateCommittedLink(foundLeaf,false);
	                            }
		                    }
		                    else if(action.indexOf("Replace")!=-1)
		                    { 
	                            // The inverse of a Replace is a Replace back to the current uuid,
	                            // matrix and timestamp, recorded before replaceLink swaps the
	                            // leaf.
	                            if(!isInvalidate)
	                            { 
		                    		changes = changes + "Replace|";
		                            changes = changes + parentUuid + lastPart+"|";
		                    		changes = changes + ((CDMAUuid)foundLeaf.getUuid()).toFullStringWithClink()+"|";
		                            changes = changes + list +"|";
		                            changes = changes + C_MML_TS;
		                            changes = changes +";";
	                            }

	                            // Builds the replacement leaf from the full instID2 string.
	                            PELeaf newLeaf = SPCtoPELHelper.getObject(instID2);
	                            
	                            if(transformation)
	                            {	                                
	                                double[] relTransfo = foundLeaf.getTransformation();
	                                
	                                if(relTransfo == null)
	                                   relTransfo = vpmMatrixServices.getIdentity();
	                                
	                                if(transfo == null)
	                                    transfo = vpmMatrixServices.getIdentity();
	                                
	                                // The absolute matrix is the new relative matrix applied on
	                                // top of the father's absolute matrix; missing matrices
	                                // count as identity.
	                                relTransfo = foundLeaf.getFather().getTransformation();
	                                if(relTransfo == null)
	                                   relTransfo = vpmMatrixServices.getIdentity();
	                                double[] absTransfo = vpmMatrixServices.multiply(transfo,relTransfo);
	                                
	                                // For example, a translation of 10 along x on a father at x 5
	                                // gives an absolute matrix at x 15, assuming the matrix layout
	                                // vpmMatrixServices uses.
	                                newLeaf.setRelativeTransformation(transfo);
	                                newLeaf.setTransformation(absTransfo);
	                            }
                                else
	                            {	
                                    // Without a matrix, the new leaf keeps the old absolute
                                    // placement and gets an identity relative matrix.
                                    double[] relTransfo = foundLeaf.getTransformation();
	                                
	                                newLeaf.setRelativeTransformation(vpmMatrixServices.getIdentity());
	                                newLeaf.setTransformation(relTransfo);									
	                            }
	                            	                            
	                            /** Define the new C_MML_TS local property */                            
	                            newLeaf.putSystemProperty("C_MML_TS", mmlTs);
	                            
	                            // The timestamp is written both on the leaf passed in and on the
	                            // instance leaf that replaceLink returns, since either may end up
	                            // in the tree.
	                            PELeaf newInstanceLeaf = treeIF.replaceLink(foundLeaf,newLeaf,false,false, !isInvalidate);			                            
	                            
	                            /** Define the new C_MML_TS local property */			                            
	                            newInstanceLeaf.putSystemProperty("C_MML_TS", mmlTs);
                                      
                                // Recomputes placement for the subtree of the leaf that was passed
                                // to replaceLink.
                                propagateMoveToChildren(foundLeaf);

                                if(!isInvalidate)
	                            {		                                	
	                                deletedLeaves.addElement(newInstanceLeaf);                                
	                            }
		                    }
		                    else if(action.indexOf("Create")!=-1)
		                    {
			                   	// The inverse of a Create is a Delete. With a matrix, instID with
			                   	// lastPart appended is recorded together with the old matrix and
			                   	// timestamp; without one, both ids are echoed back.
			                   	if(!isInvalidate)
			                   	{
			            			if(transformation==true)
			                    	{  
			                    		changes = changes + "Delete|";
					                    changes = changes + instID + lastPart+"|";
					                    changes = changes + ((CDMAUuid)foundLeaf.getUuid()).toFullStringWithClink()+"|";
					                    changes = changes + list +"|";
                                        changes = changes + C_MML_TS;
					                    changes = changes +";";
			            			}
			            			else
			            			{
			                    		changes = changes + "Delete|";
					                    changes = changes + instID +"|";            
					                    changes = changes + instID2 +"|";
			            			}
			                   	}
		                    			                    
		                    	// The new leaf is added under foundLeaf, so foundLeaf acts as the
		                    	// parent here. Its absolute matrix is the relative one multiplied
		                    	// by foundLeaf's own transformation, not by its father's as in
		                    	// Replace.
		                    	PELeaf newLeaf = SPCtoPELHelper.getObject(instID2);
	                            
		                    	if(transformation){
	                                
		                    		double[] relTransfo = foundLeaf.getTransformation();
	                                
	                                if(relTransfo == null)
	                                   relTransfo = vpmMatrixServices.getIdentity();
	                                
	                                if(transfo == null)
	                                    transfo = vpmMatrixServices.getIdentity();
	                                
	                                double[] absTransfo = vpmMatrixServices.multiply(transfo,relTransfo);
	                                
	                                newLeaf.setRelativeTransformation(transfo);
	                                newLeaf.setTransformation(absTransfo);
	                            }
                                else
	                            {	
                                    double[] relTransfo = foundLeaf.getTransformation();
	                                
	                                newLeaf.setRelativeTransformation(vpmMatrixServices.getIdentity());
	                                newLeaf.setTransformation(relTransfo);									
	                            }		                                
	                            
                                /** Define the new C_MML_TS local property */                            
                                newLeaf.putSystemProperty("C_MML_TS", mmlTs);
                            
                                // addLink returns the instance leaf actually inserted. That leaf
                                // gets its icon, colour and attributes, is refreshed in the
                                // manager, and then gets the timestamp.
                                PELeaf newInstanceLeaf = treeIF.addLink(foundLeaf,newLeaf, !isInvalidate);

                                vpmTypeServices.getIconColorAndAttributes(newInstanceLeaf);

                                TTT.update(newInstanceLeaf);
                                
                                /** Define the new C_MML_TS local property */                            
                                newInstanceLeaf.putSystemProperty("C_MML_TS", mmlTs);
                            
                              	if(!isInvalidate)
		                    	{
                                	deletedLeaves.addElement(newInstanceLeaf);
		                    	}
	                    	}
		                    else if(action.indexOf("Select")!=-1)
		                    {
		                    	PELeaf[] newLeaves =  new PELeaf[1];
		                    	// Characters 16 to 24 of instID2 are compared with "PART_LIST". If
		                    	// they match, the instance itself is selected; otherwise the
		                    	// reference leaf found from the two 16-character slices is
		                    	// selected.
		                    	if(!instID2.substring(16,25).equals("PART_LIST"))
		                    		newLeaves[0] = vpmTreeServices.findDirectRefLeaf(foundLeaf, instID2.substring(34, 50), instID2.substring(50, 66));
		                    	else newLeaves[0] = foundLeaf;
		                    	
		                        vpmTreeServices.addSelectNodes(newLeaves);       
		                    }
		                }
		                else 
		                    CATIAV5Driver.trace.println( "\n ==> CatiaBBCallBackVPM / FineInstLeaf Failed ");
		            }
				}
			} // End try
			catch(Exception e)
			{
				e.printStackTrace();
			}
			// Runs even after an exception, so edits made before a failing record still show in
			// the tree.
			TTT.update();
			return changes;
		}		
		
		/**
		 * Recursively recomputes matrices below a moved or replaced leaf. A PART_LIST gets its
		 * relative matrix times its father's absolute matrix. DOC*, FEAT* and CATIA_MODEL leaves
		 * take the father's absolute matrix unchanged, with an identity relative one. Each call
		 * has its own catch, so a failure in one child skips only that child's subtree and the
		 * loop goes on with its siblings.
		 */
		private void propagateMoveToChildren(PELeaf node) 
		{
			try
			{
				if(node != null)
				{
					String nodeType = node.getType().getName();
				
					if(nodeType.equals("PART_LIST"))
			    	{
			    		// Calls getFather() without a null check. A leaf without a father throws
			    		// here, which ends processing for this leaf and its subtree.
			    		double[] parentTransfo = node.getFather().getTransformation();
					
			    		double[] relMat = node.getRelativeTransformation();
					
			    		/* In case parent matrix is null --> set it to identity */
			    		if(parentTransfo == null)
			    			parentTransfo = vpmMatrixServices.getIdentity();
				        
			    		double[] absMat = vpmMatrixServices.multiply(relMat, parentTransfo);
				        
			    		node.setTransformation(absMat);
			    	}
			    	else if(nodeType.startsWith("DOC") || nodeType.startsWith("FEAT") || nodeType.equals("CATIA_MODEL"))
			    	{
			        	double[] parentTransfo = node.getFather().getTransformation();
					
			        	if(parentTransfo == null)
			        		parentTransfo = vpmMatrixServices.getIdentity();
					
			    		// A linked document, if present, receives the same absolute matrix as the
			    		// leaf.
			    		if(node.getDocument()!= null)
			    			((CDMDocument)(Object)node.getDocument()).setTransformation(parentTransfo);				    
					
			    		node.setRelativeTransformation(vpmMatrixServices.getIdentity());
			    		node.setTransformation(parentTransfo);
			    	}
			    
			    	if(node instanceof PENode)
			    	{
			    		PELeaf[] children = ((PENode)node).getChildren();
			       
			    		if(children != null)
			    		{
			    			for(int i=0 ; i<children.length; i++)
			    				propagateMoveToChildren(children[i]);
			    		}					    		
			    	}
				}			    
			}catch(Throwable t)
	        {
				CATIAV5Driver.trace.println("Problem while propagating move !!!");
	        }
		}		
		
		/**
		 * Parses the message with VPM_ParserErrorHandler, so any parse error or fatal error ends
		 * up in the catch. The rewritten document is serialised only when at least one FilePath
		 * value changed. In every other case the original stream is returned rewound to its start,
		 * and "NO File Path detected" is traced, also after a parse failure.
		 */
		private ByteArrayInputStream updateFilePathTag(ByteArrayInputStream inputStream)
		{
			Document outputBuffer = null;
			try
			{
				boolean transform = false;
				XMLReader m_Parser = new XMLReader(); 
				ParserErrorHandler l_SaveErrorHandler = new VPM_ParserErrorHandler();
				ErrorHandler l_CurrentErrorHandler = m_Parser.getErrorHandler();
				m_Parser.setErrorHandler(l_SaveErrorHandler);
				outputBuffer = m_Parser.parseDocument(inputStream);
				m_Parser.setErrorHandler(l_CurrentErrorHandler); 
			
				if ( (outputBuffer != null) )
				{
					// "*" returns every element in document order, so FilePath attributes are
					// rewritten at any depth.
					NodeList allNodes = outputBuffer.getElementsByTagName("*");			        
					transform = updateFilePathTag(allNodes);
				}
			
				if(transform)
				{
					ByteArrayOutputStream outStream = new ByteArrayOutputStream();
					XMLWriter xmlWriter = new XMLWriter(outStream);
					xmlWriter.print(outputBuffer);
					byte[] bytes = outStream.toByteArray();
					return new ByteArrayInputStream(bytes);
				}
			}catch(Throwable t)
	        {
				CATIAV5Driver.trace.println("Problem while parsing !!!");
	        }
	        
	        CATIAV5Driver.trace.println("NO File Path detected !!!");
	         
	        // Rewinds the buffer to its start, since parsing consumed it, so the caller sends the
	        // full original bytes.
	        inputStream.reset();
	        return inputStream; 
		}
		
		
		/**
		 * Rewrites every FilePath attribute to a path on the host. Without zip, each file is
		 * uploaded at once, and a failed upload shows a message and leaves that path unchanged.
		 * With zip, each file gets a new unique name under the host temp directory and all files
		 * are uploaded together after the loop. Returns true when any attribute was changed.
		 */
		private boolean updateFilePathTag(NodeList nodes)
		{
			boolean transform = false;
			boolean zipActive = vpmSettingsServices.isZipActivated();
			ArrayList oldLocalPathList = new ArrayList();
			ArrayList uniqueIDs = new ArrayList();
			
			int iUniqueID = 0;
			
			vpmFileResult fileResult = null;			
			final int nb = nodes.getLength();
			for ( int i = 0 ; i < nb ; ++i )
			{
				final Node node = nodes.item(i);

	            CATIAV5Driver.trace.println("Working on " + node.getNodeName()+ " ...");
				
	            NamedNodeMap attributes = node.getAttributes();
	            
				if (attributes != null)
				{
					Node fileRefNode = attributes.getNamedItem("FilePath");				
					if (fileRefNode != null)
					{					         
	     		        CATIAV5Driver.trace.println("FilePath FOUND ... Uploading ...");

	     		        String oldLocalPath = fileRefNode.getNodeValue();
	     		        String newLocalPath = new String();
	     		           				
	     		        if(!zipActive)
	     		        {
	     		        	fileResult = CATIAV5Driver.uploadDocument(oldLocalPath,true);
		     		        
		     		        if(fileResult.getErrorCode()==0)
		     		        	newLocalPath = fileResult.getFileName();
		     		        else 
		     		        	CommonSupport.sendNonAckMessage(1, fileResult.getErrorMessage());
	     		        }
	     		        else
	     		        {
	     		        	// In zip mode the path is rewritten before the archive upload runs, so
	     		        	// the attribute changes even if that later upload fails.
	     		        	String uniqueID = vpmFileServices.getNewUnixName(oldLocalPath);
	     		        	
	     		        	oldLocalPathList.add(oldLocalPath);
	     		        	uniqueIDs.add(uniqueID);
	     		        	
	     		        	newLocalPath = CATIAV5Driver.getHostTmpDir() + uniqueID;
	     		        }
	     		        
	     		        
	     		        // An empty newLocalPath, after a failed direct upload, keeps the old value
	     		        // and does not count as a change.
	     		        if(newLocalPath!=null && newLocalPath.length()>0)
	     		        {
	     		           fileRefNode.setNodeValue(newLocalPath);		        		
	     		           transform = true;		        		
	     		           CATIAV5Driver.trace.println("FilePath changed to :"+newLocalPath);
	     		        } 		     		        
	     		        else
	     		           CATIAV5Driver.trace.println("FilePath not changed !!");
					}
				}
			}
			
			// Zip case		
			if(zipActive)
			{
				// The archive is only built when at least one FilePath was found. The paths and
				// unique names are passed as two parallel lists in the same order.
				if(oldLocalPathList.size()>0)
				{
					fileResult = new vpmFileServices().uploadDocumentsInZip(oldLocalPathList, uniqueIDs, CATIAV5Driver.getHostTmpDir(), false);				
					if(fileResult!=null)
					{
						if(fileResult.getErrorCode()==0)
						{
							// Left for onBBCallBack, which sends it as "_Archive" and then clears
							// it. On error only a message is shown and zipFilePath is left
							// unchanged.
							zipFilePath = fileResult.getFileName();
						}
						else 
			 		        	CommonSupport.sendNonAckMessage(1, fileResult.getErrorMessage());
					}
				}
			}			
			
			return transform;
		}
		
		/**
		 * Opens a PSN tree for the leaf and registers its ids with CATIAV5_ConnectionID. When
		 * graphID is given, it also sends an "Init" command to "BasicContainer" whose "_Info" is
		 * "RGI" + graphID + "|" + the root's graph id, unencoded. Returns the opened root, or null
		 * when the leaf is null or the tree does not open.
		 */
		private PELeaf addGraphFromLeaf (PELeaf leaf, String graphID)
		{
	        PENode rootNode = null ;
	        
		    if(leaf != null)
		    {	            
	            rootNode = vpmTreeServices.openPSNFromPELeaf(leaf);	           
	             
	            if(rootNode!=null)
	            {	            	
	            	CATIAV5_ConnectionID.handleID(rootNode);
	            	
	            	if(graphID != null)
	            	{
	            		String sStart = "RGI";
		            	String sStart2 = new String(sStart+graphID);
		            	String mess = new String(sStart2 + "|");   	
		            	mess += vpmTreeServices.getGraphId(rootNode);     	            	
		            	Hashtable InputData = new Hashtable();
		            	Hashtable OutputData = new Hashtable();
		            	
		            	InputData.put("_Info", mess);
		            	InputData.put("_encodedData", "False");
		            	vpmPAMServices.getPAM().executeCommand("Init", "BasicContainer", InputData, OutputData);
	            	}	            	 
	            }
		    }       
			
			return rootNode;
		}
		
		/**
		 * Passes each event to the base handler first, then rethrows errors and fatal errors so
		 * parseDocument fails instead of returning a partial document. Warnings are only passed
		 * on.
		 */
		private static class VPM_ParserErrorHandler extends ParserErrorHandler
	    {
	        public void error(SAXParseException e) throws SAXException
	        {
	            super.error(e);
	        	throw e;
	        }

	        public void warning(SAXParseException e) throws SAXException
	        {
	            super.warning(e);
	        }

	        public void fatalError(SAXParseException e) throws SAXException
	        {
	            super.fatalError(e);
	            throw e;
	        }	       
	    }
		
		/**
		 * The flag is cleared first, so the next command 321 is no longer diverted even if this
		 * extract fails. The rest of the message is read as an NLS string and sent with the leaf
		 * stored under "extract-inleaf" and a random session id seeded from the current time.
		 */
		private int ExtractSave(DataInputStream aInputStream)
		{
			extractSave = false;//reset flag
			
			try
			{    			
				String xmlBuffer = CATIAV5Driver.readNLSString(aInputStream,aInputStream.available());
				
				EXTRACTCommit extractMessage = new EXTRACTCommit();
				
				PELeaf inputleaf = (PELeaf) dataObjectStore.get("extract-inleaf");
				
				extractMessage.transmit(new Random(System.currentTimeMillis()).nextInt(), xmlBuffer, inputleaf);
				
				int status = extractMessage.status;
				
				String xmlResBuffer = extractMessage.xml;
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				
				DataOutputStream dos = new DataOutputStream(baos);
				
				// Reply layout: command code 321, status int, then the length-prefixed XML; base64
				// encoded into result for streamData. On any exception result is cleared
				// and 2 is returned.
				dos.writeInt(321);
				
				dos.writeInt(status);				
				
				CATIAV5Driver.writeNLSStringWithLength(CATIAV5Driver.trace, dos, xmlResBuffer);
				
				result = CATBase64Utils.encode(baos.toByteArray());				
			}
	        catch (Throwable t)
	        {
	        	t.printStackTrace();
	        	result = null;
	        	return 2;
	        }
			
			return 0;
		}
		
		
		/**
		 * Builds its reply with the same layout as ExtractSave: 321, the status, then the
		 * length-prefixed result XML, all base64 encoded into result. Unlike ExtractSave, it
		 * leaves extractSave unchanged and sends no leaf.
		 */
		private int EBOMCommit(DataInputStream aInputStream)
		{
			try
			{
				String xmlBuffer = CATIAV5Driver.readNLSString(aInputStream,aInputStream.available());
		        
				// A new Random seeded with the current time supplies the session id for this one
				// commit.
				int sessionId = new Random(System.currentTimeMillis()).nextInt();
				
				EBOMCommit ebomMessage = new EBOMCommit();
				
		        ebomMessage.transmit(sessionId, xmlBuffer);
		        
		        int status = ebomMessage.status;
		        
		        String xmlResBuffer = ebomMessage.xml;
		        
		        ByteArrayOutputStream baos = new ByteArrayOutputStream();
				
				DataOutputStream dos = new DataOutputStream(baos);
				
				dos.writeInt(321);
				
				dos.writeInt(status);				
				
				CATIAV5Driver.writeNLSStringWithLength(CATIAV5Driver.trace, dos, xmlResBuffer);
				
				result = CATBase64Utils.encode(baos.toByteArray());	
			}
	        catch (Throwable t)
	        {
	        	t.printStackTrace();
	        	result = null;
	        	return 2;
	        }
			
			return 0;
		}
		
		/**
		 * Returns true only when the document's first child is an element named "E-BOM" with a
		 * direct child element named "Structure". A comment or processing instruction placed
		 * before the root makes the first child something else, so the result is false. Every
		 * outcome rewinds the stream for the next reader.
		 */
		private boolean isAPSMessage(ByteArrayInputStream p_InputStream)
		{
			try
			{    			
				XMLReader m_Parser = new XMLReader(); 
				
				ParserErrorHandler l_SaveErrorHandler = new VPM_ParserErrorHandler();
				ErrorHandler l_CurrentErrorHandler = m_Parser.getErrorHandler();
				
				m_Parser.setErrorHandler(l_SaveErrorHandler);
				
				Document document = m_Parser.parseDocument(p_InputStream);
								
				m_Parser.setErrorHandler(l_CurrentErrorHandler); 
				
				if( document != null ) 
				{
					Node rootNode = document.getFirstChild();				
					if( rootNode != null && rootNode.getNodeName().equals("E-BOM") )
					{
						NodeList childrenNodes = rootNode.getChildNodes();
						
						final int nb = childrenNodes.getLength();
						for ( int i = 0 ; i < nb ; ++i )
						{
							Node child = childrenNodes.item(i);    						        
							
							if(child.getNodeType() == Node.ELEMENT_NODE)
							{
								if(child.getNodeName().equals("Structure"))
								{
									p_InputStream.reset();
									
									return true;
								}
							}							
						}
					}
				}		
			}catch(Throwable t)
			{
				CATIAV5Driver.trace.println("\t Problem while parsing !!!");
			}
			
			p_InputStream.reset();
			
			return false;
		}
		
		/**
		 * Expects pairs graphID#updateInfo#graphID#updateInfo... and applies each pair as final
		 * (isInvalidate true) to that graph's root. The returned inverse records are discarded. An
		 * odd token count makes the second nextToken throw to the caller.
		 */
		private void UpdateGraph2(String updateGraph2)
		{
			StringTokenizer tokenizer = new StringTokenizer(updateGraph2,"#");
			while(tokenizer.hasMoreTokens())
			{
				String graphID = tokenizer.nextToken();
				String updateGraph = tokenizer.nextToken();
				
				CATIAV5Driver.trace.println("GraphID :"+graphID);
				CATIAV5Driver.trace.println("UpdateInfo :\n"+updateGraph);
				
				PELeaf rootLeaf = CATIAV5_ConnectionID.getRootLeafFromGraphID(graphID);
								
				UpdateGraph(rootLeaf,updateGraph,true,null);
			}
		}
		
		// returns { updateInfo, root leaf (either the given leaf or the one built from the returned root uuid) }
		private Object [] refreshIfNeeded(PAResult res, PELeaf rootLeaf, boolean isInvalidate,Vector leavesToDelete)
		{
			// Does nothing unless the result asks for a tree refresh. In that case it returns an
			// empty update string and the root that was passed in.
			CATIAV5Driver.trace.println("-->refreshIfNeeded\n");
			
			Object [] results = new Object[2];
			
			String UpdateInfo = new String("");
			
			
			if( res.haveToRefreshTree() )
			{
			    PAMaskIF mask = res.getMask();
			    try
			    {			    	
			    	Hashtable hiddens = mask.getHiddenAttributes();
			    		    	
			    	// When a graph id is returned, it is registered, and the root is then re-read
			    	// from CATIAV5Driver.graphID rather than from the returned string.
			    	String graphID = (String)hiddens.get("_GraphID");
			    	if(graphID != null)
			    	{
		    			CATIAV5Driver.trace.println( " Graph =  \n"+graphID);
	    				CATIAV5_ConnectionID.handleID(graphID);
 						rootLeaf = CATIAV5_ConnectionID.getRootLeafFromGraphID(CATIAV5Driver.graphID);
		    			CATIAV5Driver.trace.println("Handling GraphID :"+graphID);
		    			
			    	}else{
			    		CATIAV5Driver.trace.println( " NO GraphID =  \n");
			    	}
			    
			    	if(rootLeaf!=null)
			    	{
			    		CATIAV5Driver.trace.println("Root Not null");
	 	                // "_UpdateGraph" is removed from the hidden attributes while it is read,
	 	                // so a second refresh of the same result no longer applies it.
	 	                UpdateInfo = UpdateGraph(rootLeaf,(String)hiddens.remove("_UpdateGraph"),isInvalidate,leavesToDelete);
                    }else{               	
	 	               	
                    	CATIAV5Driver.trace.println("Root IS NULL");
                    	
                    	// Without a root, no update records are applied. A root is built from
                    	// "_RootUuid" instead, and a failed build leaves rootLeaf null, which
                    	// skips everything below.
                    	String rootUUID = (String)hiddens.get("_RootUuid");	
                    	
                    	if(rootUUID != null)
                    	{                    	   
	 	               		rootLeaf = SPCtoPELHelper.getObject(rootUUID);	 	               		
	 	               		rootLeaf = addGraphFromLeaf(rootLeaf,graphID);	 	               		
                       }
	 	            }
			    	
			    	// Other graphs listed in "_UpdateGraph2" are updated as final, independently
			    	// of the current root.
			    	String UpdateInfo2 = (String)hiddens.remove("_UpdateGraph2");			    	
			    	
			    	if(UpdateInfo2 != null)
			    	{			    	   
			    	   UpdateGraph2(UpdateInfo2);
			    	}
               
	            	if(rootLeaf!= null)
	            	{
	            	// "_RootExpandStatus" is applied only under the same two settings that made
	            	// onBBCallBack send "_assemblyNodeSupported" for command 305.
	            	boolean isAssemblyNodeSupported = (vpmSettingsServices.isAssemblyNodeSupported() && vpmTreeServices.isLoadPSNInGraph());
            	
	            	
	            	if(isAssemblyNodeSupported)
			    	{	            		
	            		String rootExpandStatus = (String)hiddens.get("_RootExpandStatus");
	            		
	            		if(rootExpandStatus!=null)
	            		{
	            			vpmTreeServices.setExpandStatus((PENode)rootLeaf, new Integer(rootExpandStatus));
	            		}		            
			    	}	            	    
		            
		            // Only the first "_Expand_Res" attribute is used. The root is collapsed and
		            // rebuilt from it, and the loop stops there.
		            int l_Sz = mask.getNumberOfAttributes();
		            
		            Vector capsuleOutput = null;
		            
		            for(int i=0 ; i<l_Sz ; i++)
		            {				                 
		            	PAAttribute anAttr = mask.getAttribute(i);			            						            
		            
		            	CATIAV5Driver.trace.println("\t anAttr["+i+"] = "+anAttr.getAttributeName());

		            	if( anAttr.getAttributeName().equals("_Expand_Res") )
		            	{
		            		boolean allXPDMgtExpand = true;
	     
		            		ExpandTree ExpandOp = new ExpandTree(null);
	 				      
		            		vpmTreeServices.collapseNode((PENode)rootLeaf);
		            		
		            		capsuleOutput = ExpandOp.buildTree((PENode) rootLeaf,anAttr, allXPDMgtExpand,"_DefaultValue",true,true);
	 				            
		            		break;
		            	}			        
		            }
		            
		            if( capsuleOutput != null)
		            {
		            	// The tree build returns a vector whose element 0 is the new leaves and
		            	// element 1 the leaves that getNodesToSelect turns into the selection.
		            	// Nothing happens when no new leaves came back.
		            	PELeaf[] newLeaves = (PELeaf[]) capsuleOutput.elementAt(0);
		            	if ( newLeaves != null && newLeaves.length > 0 )
		            	{
		            		BookmarkTreeManager VpmMan = BookmarkTreeManager.getInstance();
		            		
		            		CATIAV5Driver.trace.println("\t newChildren.length = "+newLeaves.length);
		            		
		            		// The dump of the rebuilt subtree is only produced when tracing is
		            		// active.
		            		if(CATIAV5Driver.trace.getActive())        	            	
					    		vpmTreeServices.dumpTree(newLeaves[0].getFather());
		        	          
		            		vpmTreeServices.expandRoot(VpmMan, (PENode)rootLeaf);
		        	            		        	            
		            		PELeaf[] leavesToSelect = vpmTreeServices.getNodesToSelect(rootLeaf,(PELeaf[]) capsuleOutput.elementAt(1));
		            		        	            

		            		int lToSelect = leavesToSelect.length;
		            		
		            		VpmMan.update();
		            		
		            		if(lToSelect>0)
		            		{		            		
		            			String l_TreeName = null;		            			
		            			
		            			boolean isLoadPSNInGraph = vpmTreeServices.isLoadPSNInGraph();
		            			
	    						// Polls every 100 ms until the first leaf to select has a
	    						// "TreeName" property and a tree is registered under that name.
	    						// The wait is skipped when PSN loading in graph is off.
	    						long time = System.currentTimeMillis();		            			
	    						// wait up to 10 seconds for the selected leaf to be shown in a tree
	    						while((l_TreeName == null) && (isLoadPSNInGraph))
	    						{        		     		
		   	     				 	Thread.currentThread().sleep(100);
		   	     				 	l_TreeName = (String)leavesToSelect[0].getSystemProperty("TreeName");	            				 	
		   	     				 
		   	     				 	if(l_TreeName!=null)
		   	     				 	{
		   	     				 		TreeIF tree = VpmMan.getTreeIF(l_TreeName);
		            		
		   	     				 		if(tree == null)	            						
		   	     				 			l_TreeName = null;

		   	     				 	}

		   	     				 	if((time+10000) < System.currentTimeMillis())
		   	     				 	{
		   	     				 		break;
		   	     				 	}		   	     				 
	    						}	
	    		
		            			// The selection is set even when the wait timed out without
		            			// finding the tree.
		            			VpmMan.setSelection(leavesToSelect);			            		
		            		}		        	            		
		            	}
		            }
	            	}
			    }catch(Throwable t)
		        {
			    	t.printStackTrace();
		        }
			}
			
			results[0] = UpdateInfo;
			results[1] = rootLeaf;
			
			CATIAV5Driver.trace.println("<--refreshIfNeeded\n");
			
			return results;
		}
		
		 /**
		  * Reaches the PSN view through the leaf's "PSNRep" property and does nothing when the
		  * leaf has none.
		  */
		 private void lockTree(PELeaf leaf)
		 {
			 VPM1PSNTreeNode rep = (VPM1PSNTreeNode)leaf.getSystemProperty("PSNRep");			 
	    	 
			 if(rep != null)
			 {
				 rep.lockTree();
			 }
		 }
		    
		    /**
		     * Counterpart of lockTree, with the same "PSNRep" lookup and the same no-op when it is
		     * missing.
		     */
		    private void unlockTree(PELeaf leaf)
		    {
		    	VPM1PSNTreeNode rep = (VPM1PSNTreeNode)leaf.getSystemProperty("PSNRep");			 
		    	 
				 if(rep != null)
				 {
					 rep.unlockTree();
				 }
		    }
		    
		    /**
		     * Used after a non-final Move so the view shows the uncommitted icon and colour. It
		     * does nothing when the leaf has no "PSNRep".
		     */
		    private void updateIconAndColor(PELeaf leaf)
		    {
		    	VPM1PSNTreeNode rep = (VPM1PSNTreeNode)leaf.getSystemProperty("PSNRep");			 
		    	 
				 if(rep != null)
				 {
					 rep.updateIconAndColor();
				 }
		    }

}
