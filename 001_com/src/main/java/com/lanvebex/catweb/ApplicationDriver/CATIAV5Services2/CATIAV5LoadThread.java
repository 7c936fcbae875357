/*
 * Runs a model load on its own thread, grouping the selected leaves by graph id and making one
 * load request per group, one group after another. Each request goes through
 * CATIAV5Driver.CallVPM. If the reply is the last step, its output stream is used directly.
 * Otherwise the reply is parked in dataObjectStore, a portal URL opens an interaction catlet, and
 * the thread polls a SyncManager lock until catletClosing releases it. The Base64-decoded output
 * then drives a CATIAV5_Load command on the group. The dataObjectStore keys "_OutputStream" and
 * "_ResultUserInteraction" carry the catlet's answer back, so they are cleared before and after
 * every load.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.DMUV5Properties;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.InvokeIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.event.CATletClosingVetoException;
import com.lanvebex.catweb.base.event.CATletLifeCycleEvent;
import com.lanvebex.catweb.base.event.CATletLifeCycleListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.SyncManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** 
 * Thread running a CATIA V5 load, through the RunCommandVpmProduct catlet when user interaction is needed
 */

public class CATIAV5LoadThread extends Thread implements CATletLifeCycleListener {
    
  private static Trace vpmTrace= Trace.getInstance("ITV5-CATIAV5Driver-load");
  private String instancename;

  private PELeaf[] selection = null;
    
  static String Str_SecurityChecking = CATIAV5Language.getWidgetsString("SecurityChecking");
  static String Str_LoadRunning = CATIAV5Language.getWidgetsString("LoadRunning");
  static String Str_LoadTitle = CATIAV5Language.getWidgetsString("Load");
  /**
   * Counts constructed threads across the JVM. runSimpleLoad reads it when each load starts, not
   * when this thread was built, so the instance-name suffix is the count at that moment.
   */
  private static int nbLoad = 0;
  private String LockId=null;

  public CATIAV5LoadThread(PELeaf[] selection) {
      vpmTrace.println("Constructor CATIAV5LoadThread Object");
      this.selection = selection ;
      // Built from the construction time in milliseconds, for example "CV5Load-" plus the current
      // millis. Every group of a multi-load reuses this one id.
      this.LockId = new String("CV5Load-" + String.valueOf(System.currentTimeMillis()));
      nbLoad++;
  }
  
  public void run() {
      // Computing Hash and See if multi load required
      Hashtable elementByGraphId = computeHashFromSelection(selection);
    
      // One group means every leaf shares the same graph id, or every leaf is "NONE". An empty
      // selection gives zero groups, so runMultiLoad iterates over nothing and no load is made.
      if ( elementByGraphId.size() == 1 ) {
          //SINGLE LOAD
          runSimpleLoad(selection,true, false);
      } else {
          runMultiLoad(elementByGraphId);
      }
    
  }
  
  /**
   * Loads one group. A false useGraphId sends an empty graph id, and loadWithLastOpenMode adds a
   * flag to the request. Every Throwable is caught and printed, so a failing group does not stop
   * the groups that runMultiLoad starts after it.
   */
  private void runSimpleLoad(PELeaf[] singleSelection, boolean useGraphId, boolean loadWithLastOpenMode) {
      vpmTrace.println("SINGLE LOAD !!!");
      try {
          PAResult result = null ;
          String OuputStream = null ;
          CommonSupport.showWaitingMessage(Str_SecurityChecking);
          // The name is the load title, " - " and nbLoad. catletClosing matches the closing catlet
          // against this exact string.
          instancename= new String("CATIA V5 " + Str_LoadTitle);
          instancename=instancename + " - ";
          instancename=instancename + String.valueOf(nbLoad) ;
          
          // Loading model...
          boolean isLastStep = false;
          byte[] loadMsg = null;
          Hashtable inputData = null ;
          vpmTrace.println("\n ==> getLoadMsg");
          
          // Clear leftovers of a previous load
          dataObjectStore.remove("_OutputStream");
          // Stale values here would otherwise be read back as this load's catlet output.
          dataObjectStore.remove("_ResultUserInteraction");

          String []uuidList = vpmTreeServices.getUuidListForSelection(singleSelection);
          PAList paList = new PAList(10, uuidList);

          //Getting graphId
          PELeaf root = vpmTreeServices.getRootNode(singleSelection[0]);
          String graphId = CATIAV5_ConnectionID.getHandleID(root);

          if ( !useGraphId )
              graphId = new String("");

          // Initial Load call
          inputData = new Hashtable(2);
          inputData.put("_Operation", "666");
          inputData.put("_GraphID", graphId);
          inputData.put("_UuidListToLoad", paList);
          if ( loadWithLastOpenMode )
              inputData.put("_LoadWithLastOpenMode", "true");
          
          // The key is seeded empty, and after the call the output stream is read back from this
          // same table.
          Hashtable outputData = new Hashtable(1);
          outputData.put("_OutputStream", "");
          
          result = CATIAV5Driver.CallVPM(inputData, outputData);
          // A last step means the reply is final and no user interaction is needed.
          isLastStep = result.isLastStep();

          CommonSupport.hideWaitingMessage();
          if (isLastStep)
          {
        	  vpmTrace.println(" <== CATIAV5_Load LAST STEP ");
        	  OuputStream = (String) outputData.get("_OutputStream");
        	  
        	  if (result.getError() != 0) {
				// Error code -2 is not shown to the user; any other non-zero code produces a
				// message.
				if (result.getError() != -2)
					CommonSupport.sendNonAckMessage(0,result.getShortMessage() + " : \n" + result.getLongMessage());
			}
          } 
          else if (isLastStep == false) 
          {
              vpmTrace.println(" <== CATIAV5_Load NOT LAST STEP ");
              
              // Storing result in dataObjectStore
              String resultID = new String("temp" + result.hashCode());
              // The key "temp" plus the result's hash code goes to the catlet as
              // _portalResultAlreadyComputed, so the catlet picks up this stored result.
              dataObjectStore.put(resultID,result);

              // The listener is subscribed before the URL fires, so the catlet's closing event
              // reaches catletClosing. It is unsubscribed once the wait ends.
              Hookup.subscribe (this, "com.lanvebex.catweb.base.event.CATletLifeCycleListener");
	          
              // Getting code base
	          DataSettingManager dataSettingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
	          String codeBase = dataSettingManager.get("protocol");
	       
        	  // The URL base is the "protocol" setting. The instance name and waiting message are
        	  // URL-encoded, and LockId is passed as _CV5LockId.
        	  String codeBase2 = codeBase +
        			  new String("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct?toolbar=false") + 
        			  new String("&ShowStatus=true") +
        			  new String("&InstanceName=")+URLEncoder.encode(instancename) + 
        			  new String("&_portalCommandName=CatiaV5CB.SU") + 
        			  new String("&_portalResultAlreadyComputed=") + resultID +
        			  "&_waitingMessage=" + URLEncoder.encode(Str_LoadRunning) +
	        		  "&_CV5LockId=" + LockId;

        	  // The root node is parked under its own hash-based key and passed as _portalObject.
        	  if(root != null)
	          {
	        		String resultIDobj = "";			
					resultIDobj = new String("temp" + root.hashCode() );
	                dataObjectStore.put(resultIDobj, root);
	     
	                codeBase2 += "&_portalObject=" + resultIDobj;
          	  	}

        	vpmTrace.println("before fire event = " + codeBase2);
        	ApplicationPortalURLHelper aURLHelper = new ApplicationPortalURLHelper();

        	// The lock is taken before the event fires, so an unlock triggered by the catlet
        	// cannot come first.
        	SyncManager.lock(LockId);
	        aURLHelper.firePortalURLEvent(codeBase2);
	        // sleep until load finish !!!!
	        try {
	        	// The loop polls every 500 ms and has no timeout. It ends when catletClosing or
	        	// another SyncManager caller unlocks LockId. An interrupt also ends it, through
	        	// the catch below.
	        	while (SyncManager.isLocked(LockId)) {
	        		Thread.sleep(500);
	        	};
	    	}
	        catch(Exception e) {
	    		e.printStackTrace();
	        }
	        Hookup.unsubscribe (this, "com.lanvebex.catweb.base.event.CATletLifeCycleListener");
	        
            // The output stream and result now come from what the catlet left in dataObjectStore,
            // replacing the CallVPM reply.
            OuputStream = (String) dataObjectStore.get("_OutputStream");
            result = (PAResult) dataObjectStore.get("_ResultUserInteraction");
          }
          	
          // Writing model...
          if (OuputStream != null && OuputStream.length() > 0)
          {	        	  
	          try {
	                // If decoding fails, loadMsg stays null and no load command runs.
	                loadMsg = Base64Converter.decode(OuputStream);
	            } catch (Throwable e) {
	                e.printStackTrace();
	            }
	        }

              if(loadMsg != null ) {
	              DMUV5Properties dmuProperties = null;
	              InformationObject session = (InformationObject) DataGlobalDirectoryServer.get("InformationObject");
	              String clientID = (String)session.getProperty("ClientID");
	     
	              try {
	            	  // If the properties file fails, dmuProperties stays null and CATIAV5_Load is
	            	  // still built with it.
	            	  dmuProperties = new DMUV5Properties("DMUV5.properties", clientID);
	              }
	              catch(Exception e) {
	        		  vpmTrace.println(e.toString());
	              }
	              
	              CATIAV5_Load loadCommand = new CATIAV5_Load(session,dmuProperties,0 );
	              loadCommand.setLoadMsg(loadMsg);
	              ((InvokeIF) loadCommand).Invoke(0 , null , singleSelection , null);
              }

              //Delete Temporary Result
              dataObjectStore.remove("_OutputStream");
              // These keys are cleared so the next group or load cannot read this load's output.
              dataObjectStore.remove("_ResultUserInteraction");
          
          } catch (Throwable e) {
              e.printStackTrace();
          }
  }
  
  /**
   * Groups leaves by graph id, putting any leaf with testProfondeur 0 under "NONE". For example, A
   * and B under graph g1 plus a depth-0 leaf C give {g1:[A,B], NONE:[C]}. Leaves keep their
   * selection order within each vector.
   */
  private static Hashtable computeHashFromSelection(PELeaf[] selection)
  {
      Hashtable elementByGraphId = new Hashtable();
      for (int i=0; i <selection.length; i++) {
          String graphId=null;            
          // Calcul Graph Id
          if (CATIAV5Driver.testProfondeur(selection[i]) == 0) {
              graphId = "NONE";
          }else {
              graphId = vpmTreeServices.getGraphId(selection[i]);
          }
          Vector list = (Vector) elementByGraphId.get(graphId);
          if(list == null) {
              list = new Vector();
              elementByGraphId.put(graphId, list);
          }
          list.addElement(selection[i]);
      }
      return elementByGraphId;
  }
    
  private void runMultiLoad(Hashtable elementByGraphId) {
      boolean b_isFirstLoad = true ;

      boolean useGraphId = true;
      // Any "NONE" group turns the graph id off for every group, not just that one.
      if (elementByGraphId.get("NONE") != null) {
          useGraphId = false;
      }

      // Hashtable key order is unspecified, so the group loaded first need not hold the first
      // selected leaf. Only the first group in iteration order loads without the last-open-mode
      // flag.
      Enumeration keys = elementByGraphId.keys();
      while (keys.hasMoreElements()) {
          String graphId = (String) keys.nextElement();
          Vector vect = (Vector) elementByGraphId.get(graphId);
          vpmTrace.println(graphId + " Contains " + vect.size()+" elements ");

          PELeaf[] singleSelection = new PELeaf[vect.size()];
          vect.copyInto(singleSelection);
          
          if (!b_isFirstLoad) {
              vpmTrace.println("Launching other load !!!");
              runSimpleLoad(singleSelection ,useGraphId , true );
          }
          else {
              runSimpleLoad(singleSelection ,useGraphId , false );
          }
          b_isFirstLoad = false ;
      }
  }
  
  public void catletCreated(CATletLifeCycleEvent anEvent)
  {
    vpmTrace.println("CATIAV5LoadThread catletCreated : " +anEvent.getCATletName());
  }

  /**
   * LockId is released only when the closing catlet's name equals the current instancename. Before
   * any load, instancename is null and equals returns false.
   */
  public void catletClosing(CATletLifeCycleEvent anEvent)throws CATletClosingVetoException 
  {
    vpmTrace.println("CATIAV5LoadThread catletClosing : " +anEvent.getCATletName());
    if(anEvent.getCATletName().equals(instancename))
    {
    	SyncManager.unlock(LockId);
    }
  }
}
