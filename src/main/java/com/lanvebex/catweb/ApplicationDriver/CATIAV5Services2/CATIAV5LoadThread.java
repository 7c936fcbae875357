/*
 * Loads selected tree nodes into CATIA V5 on its own thread. run groups the selection by graph ID
 * and performs one load per group, one after another. Each load sends a request through
 * CATIAV5Driver.CallVPM. If the answer is not final, the load opens a portal command in a CATlet
 * and polls a SyncManager lock keyed by LockId, which catletClosing releases when that CATlet
 * closes. The Base64 load message obtained either way is decoded and handed to CATIAV5_Load. The
 * shared dataObjectStore keys it travels through are cleared before and after each load.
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
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.SyncManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *	Thread loading the selected products into CATIA V5
 */
public class CATIAV5LoadThread extends Thread implements CATletLifeCycleListener {
    private static Trace vpmTrace = Trace.getInstance("ITV5-CATIAV5Driver-load");
    /**
     * Title of the CATlet opened by the current load. catletClosing compares event names against
     * it, so it is set before the portal URL is fired.
     */
    private String instancename;
    private PELeaf[] selection = null;
    private boolean loadStruct;

    static String Str_SecurityChecking = CATIAV5Language.getWidgetsString ("SecurityChecking");
    static String Str_LoadRunning = CATIAV5Language.getWidgetsString ("LoadRunning");
	static String Str_LoadTitle = CATIAV5Language.getWidgetsString ("Load");
    /**
     * Static counter shared by all instances. runSimpleLoad reads it when the load runs, so the
     * title number reflects the count at that moment, not at construction.
     */
    private static int nbLoad = 0;
   
    private String LockId = null;
    
    public CATIAV5LoadThread(PELeaf[] selection, boolean loadStruct) {
		vpmTrace.println ("Constructor CATIAV5LoadThread Object");
		this.selection = selection;
        this.loadStruct = loadStruct;
        // Lock key built from the creation time in milliseconds; every load run by this thread
        // reuses it, which works because those loads run one after another.
        this.LockId = new String ("CV5Load-"+String.valueOf (System.currentTimeMillis ()));
		CATIAV5LoadThread.nbLoad ++;
	}
	
	public void run() {
        Hashtable ht = computeHashFromSelection (selection);
        
        // One group means every node shares a graph ID, and the original array is loaded with
        // hasGraphID true even when that key is NONE. An empty selection gives zero groups, so
        // runMultiLoad finds no keys and nothing is loaded.
        if (ht.size () == 1) {
            runSimpleLoad (selection, true, false);
        }
        else {
            runMultiLoad (ht);
        }
	}
    
    private void runSimpleLoad (PELeaf[] sel, boolean hasGraphID, boolean lastOpenMode) {
        vpmTrace.println ("SINGLE LOAD !!!");
        try {
            PAResult	result = null;

            CommonSupport.showWaitingMessage (CATIAV5LoadThread.Str_SecurityChecking);

            // Request run
            instancename = "CATIA V5 "+Str_LoadTitle;
            instancename += " - ";
            instancename += String.valueOf (CATIAV5LoadThread.nbLoad);

            int	Operation	=	0;
            byte[]	OutputStream	=	null;
            StringBuffer UserInteraction	=	null;
            vpmTrace.println ("\n ==> getLoadMsg");

            // Clears output a previous load may have left, since both keys are read back later to
            // decide what to load.
            dataObjectStore.remove ("_OutputStream");
            dataObjectStore.remove ("_ResultUserInteraction");

            String[]	UuidListToLoad	=	vpmTreeServices.getUuidListForSelection (sel);
            PAList	UuidList	=	new PAList (PAList.STRING, UuidListToLoad);

            // The root of the first node fixes the graph handle for the whole group; when
            // hasGraphID is false an empty GraphID is sent instead.
            PELeaf root = vpmTreeServices.getRootNode (sel[0]);
            String	GraphID	=	CATIAV5_ConnectionID.getHandleID (root);
            if (hasGraphID == false)
                GraphID = new String ("");

            Hashtable	inParam	=	new Hashtable (2);
            inParam.put ("_Operation", "666");
            inParam.put ("_GraphID", GraphID);
            inParam.put ("_UuidListToLoad", UuidList);
            // The optional flags are added only when true, and their absence stands for false.
            if (lastOpenMode == true) inParam.put ("_LoadWithLastOpenMode", "true");
            if (loadStruct == true) inParam.put ("_LoadStruct", "true");

            Hashtable	outParam = new Hashtable (1);
            outParam.put ("_OutputStream", "");
            result	=	CATIAV5Driver.CallVPM (inParam, outParam);

            // A last-step result carries the load message directly in outParam; otherwise the user
            // must first finish the command in a CATlet.
            boolean bEnd = result.isLastStep ();
            // Close the waiting message
            CommonSupport.hideWaitingMessage ();

            String	loadmsg=null;
            if (bEnd) {
                vpmTrace.println (" <== CATIAV5_Load LAST STEP ");
                loadmsg	=	(String) outParam.get ("_OutputStream");
                int errNb = result.getError ();
                // Error codes 0 and 0xFFFFFFFE are not reported. Any other code is shown to the
                // user, and the returned message is still loaded.
                if (errNb != 0x00000000 && errNb != 0xFFFFFFFE)
                    CommonSupport.sendNonAckMessage (0, result.getShortMessage ()+" : \n"+result.getLongMessage ());
            }
            else {
                vpmTrace.println (" <== CATIAV5_Load NOT LAST STEP ");
                // The partial result is parked under a key derived from its hash code, and the
                // portal command receives that key as _portalResultAlreadyComputed.
                String resultID = new String ("temp"+String.valueOf (result.hashCode ()));
                dataObjectStore.put (resultID, result);
                // Subscribe the current class to the CATletLifeCycleEvent
                Hookup.subscribe (this, "com.lanvebex.catweb.base.event.CATletLifeCycleListener");

                // Build the portal URL
                String urlheader = ((DataSettingManager) DataGlobalDirectoryServer.get ("DataSettingManager")).get ("protocol");
                String _portalURL = urlheader + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct?toolbar=false&ShowStatus=true";
                // InstanceName gives the CATlet the same title that catletClosing later matches;
                // it and the waiting message are encoded because they contain spaces.
                _portalURL += ("&InstanceName=" + vpmStringServices.encode (instancename));
                _portalURL += ("&_portalCommandName=CatiaV5CB.SU");
                _portalURL += ("&_portalResultAlreadyComputed=" + resultID);
                _portalURL += ("&_waitingMessage=" + vpmStringServices.encode (CATIAV5LoadThread.Str_LoadRunning));
                _portalURL += ("&_CV5LockId=" + this.LockId );
                
              
                // Always send a _portalObject if a root node is found
                if (root != null) {
                    // Save the root node in the object store
                    String _portalObjectID = new String ("temp"+String.valueOf (root.hashCode ()));
                    dataObjectStore.put (_portalObjectID, root);
                    _portalURL += ("&_portalObject=" + _portalObjectID);
                }
                
                ApplicationPortalURLHelper h = new ApplicationPortalURLHelper ();
                vpmTrace.println ("before fire event = " +_portalURL);
                // The lock is taken, and the listener subscribed, before the event fires, so the
                // unlock from catletClosing always comes after the lock.
                SyncManager.lock ( this.LockId );
                h.firePortalURLEvent (_portalURL);
                // We just have to wait until the process is finished 
                // (catletClosing will be called and SyncManager will unlock) 
                try{
                    // Polls every 500 ms with no timeout, so the thread waits as long as the
                    // CATlet stays open; an interrupt during sleep leaves the loop through the
                    // catch.
                    while( SyncManager.isLocked ( this.LockId ) ){
                        Thread.sleep( 500 );
                    }
                }catch (Exception e) {        
                    e.printStackTrace();
                }
                Hookup.unsubscribe (this, "com.lanvebex.catweb.base.event.CATletLifeCycleListener");
                // Reads back the keys cleared at the start; if the command stored nothing there,
                // loadmsg is null and no load follows.
                loadmsg = (String)dataObjectStore.get ("_OutputStream");
                PAResult ui = (PAResult)dataObjectStore.get ("_ResultUserInteraction");
            }

            if (loadmsg != null && loadmsg.length () > 0) {
                byte[]	loadmsgbyte	=	null;
                try {
                    // A decode failure is only printed; loadmsgbyte then stays null and the load
                    // is skipped.
                    loadmsgbyte	=	Base64Converter.decode (loadmsg);
                }
                catch (Throwable  e) {
                    e.printStackTrace ();
                }
                if (loadmsgbyte != null) {	

                    // Retrieve the InformationObject and the client ID from it.
                    DMUV5Properties dmuv5Properties = null;
                    String  clientID = null;
                    InformationObject	info = (InformationObject) DataGlobalDirectoryServer.get ("InformationObject");
                    clientID	=	(String)	info.getProperty("ClientID");
                    try{
                        // If the properties cannot be read, dmuv5Properties stays null and is
                        // passed on to CATIAV5_Load as null.
                        dmuv5Properties = new DMUV5Properties ("DMUV5.properties", clientID);
                    }catch(Exception e){
                        vpmTrace.println (e.toString ());
                    }
                    CATIAV5_Load l = new CATIAV5_Load (info, dmuv5Properties,0);
                    l.setLoadMsg (loadmsgbyte);
                    ((InvokeIF) l).Invoke (0, null, sel, null);
                }
            }
            // Removed again so that later readers of the store do not pick up this load's output.
            dataObjectStore.remove ("_OutputStream");
            dataObjectStore.remove ("_ResultUserInteraction");
        }
        catch (Throwable e) {
            e.printStackTrace ();
        }
    }
    
    /**
     * Groups the selection by graph ID and keeps the selection order inside each group; a node
     * whose testProfondeur result is 0 goes under the key NONE. Example: A and C in graph g1 and B
     * in g2 give {g1: [A, C], g2: [B]}.
     */
    private static Hashtable computeHashFromSelection (PELeaf[] selection) {
        Hashtable ht = new Hashtable ();
        
        for (int cpt=0; cpt<selection.length; cpt++) {
            PELeaf root = null;
           
            String graphID;
            
            // Compute the GraphID
            int profondeur = CATIAV5Driver.testProfondeur (selection[cpt]);
            if (profondeur == 0) {
                graphID = "NONE";
            }
            else {
                graphID = vpmTreeServices.getGraphId (selection[cpt]);
            }
            
            Vector vect = (Vector) ht.get (graphID);
            if (vect == null) {
                vect = new Vector ();
                ht.put (graphID, vect);
            }
            
            vect.addElement (selection[cpt]);
        }
        
        return ht;
    }
    
    private void runMultiLoad (Hashtable ht) {
        boolean firstLoad = true;
        boolean hasGraphID = true;
        
        // One NONE group is enough to make every group load without a graph ID.
        if (ht.get ("NONE") != null) {
            hasGraphID = false;
        }
        
        // Hashtable key order is not fixed, so which group loads first can vary. Only the first
        // load uses the normal open mode; later ones request last-open mode. Each call blocks
        // until its load ends.
        Enumeration keys = ht.keys ();
        while (keys.hasMoreElements () == true) {
            String key = (String) keys.nextElement ();
            Vector vect = (Vector) ht.get (key);
            
            vpmTrace.println (key+" Contains "+vect.size ()+" elements ");
            
            PELeaf[] sel = new PELeaf[vect.size ()];
            vect.copyInto (sel);
            
            if (firstLoad == false) {
                vpmTrace.println ("Launching other load !!!");
                // Launch an other LOAD !!!!
                runSimpleLoad (sel, hasGraphID, true);
            }
            else
                runSimpleLoad (sel, hasGraphID, false);
            
            firstLoad = false;
        }
    }

    // -------------------------------------------------------------------------------
    //       Implementation of CATletLifeCycleListener interface 
    // -------------------------------------------------------------------------------
    public void catletCreated (CATletLifeCycleEvent e) {
        vpmTrace.println  ("CATIAV5LoadThread catletCreated : "+e.getCATletName ());
    }

    public void catletClosing (CATletLifeCycleEvent e)throws CATletClosingVetoException {
        vpmTrace.println  ("CATIAV5LoadThread catletClosing : "+e.getCATletName ());
        
        // Release the waiting load when its own CATlet is closed
        if ( e.getCATletName ().equals ( instancename ) ){
            SyncManager.unlock ( this.LockId );
        }
    }
};
