/*
 * Forwards client events to a server-side IDP component through the Portal Access Model and
 * answers the RPC requests the server sends back. The static view methods first call isAvailable,
 * which creates the single IDPServices instance and starts one IDPWorker thread only when both the
 * settings and the server's Init reply report IDP as active. Each view method then builds or looks
 * up a view through IDPObjectManager, handing it idp as its IDPEventPoster, and posts an event
 * code. postEvent queues an IDPEvent on the worker. The worker handles events one at a time and
 * keeps calling PostIDPEvent until the server stops asking for RPC calls.
 */
package com.lanvebex.catweb.cdmaBOM.IDP;

import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

public class IDPServices
implements IDPEventPoster
{
  /**
   * Event codes posted by views; every code except the unknown one is a distinct single bit, from
   * 0x01 up to 0x10000.
   */
  public static final int CdpUnknownEventType         = 0x00;
  public static final int CdpInstanceCreate	           = 0x01;
  public static final int CdpInstanceLoad	           = 0x02;
  public static final int CdpInstanceModify	         = 0x04;
  public static final int CdpInstancePromote 	       = 0x08;
  public static final int CdpInstanceRevise	         = 0x10;
  public static final int CdpInstanceCheckIn	       = 0x20;
  public static final int CdpInstanceCheckOut	       = 0x40;
  public static final int CdpInstanceDelete	         = 0x80;
  public static final int CdpLoginSession	           = 0x100;
  public static final int CdpSaveSession             = 0x200;
  public static final int CdpLogoffSession	         = 0x400;
  public static final int CdpOpenNewContext	         = 0x800;
  public static final int CdpValidate  	             = 0x1000;
  public static final int CdpSelectConfiguration	   = 0x2000;
  public static final int CdpUserDefined	           = 0x4000;
  public static final int CdpInstanceDemote	         = 0x8000;
  public static final int CdpOpenNewResultWindow 	   = 0x10000;

  private static Trace vpmTrace = Trace.getInstance("VPM1-Driver-Utils");

  /**
   * Created on the first isAvailable call and kept for the life of the class, even when IDP is
   * off. The static view methods pass it to IDPObjectManager, so isAvailable must run before they
   * use it.
   */
  private static IDPServices idp = null;

  /**
   * Null when IDP was found inactive; otherwise the thread that drains the event queue.
   */
  private IDPWorker _worker;

  // Lazily creates the singleton; the worker runs only if the server reports IDP as active
  private static boolean isAvailable(String vaultKey) {
    // The server is asked only once. Once the instance exists, later calls only check that the
    // worker thread is still alive, so a worker that stopped on a noidp reply makes every later
    // call return false.
    if (idp == null) {
      boolean available = false;
      if (vpmSettingsServices.isIDPSupported()) {
        // Get Portal Access Model
        PortalAccessModel pam = vpmPAMServices.getPAM(vaultKey);

        Hashtable in = new Hashtable();
        Hashtable out = new Hashtable();
        in.put("_Info", "IDP");
        in.put("_encodedData","False");
        // Seeded so the key is present before the call; only the exact reply "1" counts as active.
        out.put("_active", "");
        pam.executeCommand("Init", "BasicContainer", in, out);
        available = ((String)out.get("_active")).equals("1");
      }

      idp = new IDPServices(available);
    }

    return (idp._worker != null && idp._worker.isAlive());
  }

  private IDPServices(boolean available)
  {
    if (available) {
      vpmTrace.println("Starting IDP worker");
      _worker = new IDPWorker(this);
      _worker.start();
    } else {
      vpmTrace.println("IDPWorker not started");
      _worker = null;
    }
  }

  /**
   * The single consumer of the event queue. It reuses one pair of argument tables for every server
   * call it makes.
   */
  private static class IDPWorker extends Thread
  {
	  public IDPWorker(IDPServices owner)
	  {
	    _owner = owner; this.setName("IDPWorker");
	    _eventQueue = new LinkedList();
      _inargs = new Hashtable();
      _outargs = new Hashtable();
    }

    public void run()
    {
    	IDPEvent event = null;
    	while (true)
    	{
    		synchronized (_eventQueue)
    		{
    			// Loops around wait so the worker sleeps until addEvent puts something in; an
    			// interrupt is ignored and the wait resumes.
    			while (_eventQueue.size() == 0)
          {
    				try { _eventQueue.wait(); } catch (InterruptedException e) { }
    			}
    			event = (IDPEvent)_eventQueue.removeFirst();
    		}
        // A null entry is the stop signal, queued by processEvent when the server answers noidp.
        // The thread then ends and isAlive turns false.
        if (event == null) break;

        // Process event
        try {
          processEvent(event);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
    	}
    }

    public void addEvent(IDPEvent event)
    {
    	synchronized (_eventQueue)
    	{
    		_eventQueue.add(event);
    		// Adding and notifying under the queue's lock wakes the worker blocked in run and
    		// keeps its size check and removal consistent.
    		_eventQueue.notifyAll();
    	}
    }

    final private IDPServices _owner;
    private LinkedList _eventQueue;
    private Hashtable _inargs;
    private Hashtable _outargs;

    /**
     * Sends the event message, then keeps calling PostIDPEvent while the reply status is rpc; each
     * round runs the requested RPC locally and returns its response. For example, the statuses
     * rpc, rpc, norpc mean three server calls and two IDPRPC.invoke calls.
     */
    private void processEvent(IDPEvent event)
    {
      _inargs.put("_eventmsg", event._eventMsg);
      // The tables are shared across events, so every key is reset here before the first call of
      // each event.
      _inargs.put("_rspmsg", "");

      _outargs.put("_rpcmsg", "");
      _outargs.put("_status", "");

      boolean continueRPC = true;
      PortalAccessModel pam = vpmPAMServices.getPAM(event._driverID);
      do {
        pam.executeCommand("PostIDPEvent", "Static_VPM1", _inargs, _outargs);

        String status = (String)_outargs.get("_status");
        if (status.equals("noidp")) {
          vpmTrace.println("IDP not active - stop worker");
          addEvent(null);
          break;

        } else if (status.equals("rpc")) {
          String rpcmsg = (String)_outargs.get("_rpcmsg");
          vpmTrace.println("rpcmsg: " + rpcmsg);

          String rspmsg = IDPRPC.invoke(rpcmsg);
          vpmTrace.println("rspmsg: " + rspmsg);

          _inargs.put("_rspmsg", rspmsg);
          // Cleared so the next call carries only the RPC response, not the original event message
          // again.
          _inargs.put("_eventmsg", "");
          continueRPC = true;

        } else if (status.equals("norpc")) {
          vpmTrace.println("end of RPC");
          continueRPC = false;

        } else {
          vpmTrace.println("Unrecognized status: " + status);
          continueRPC = false;
        }
      } while (continueRPC);
    }
  }

  /**
   * Pairs the driver ID, which selects the Portal Access Model for the server call, with the text
   * sent as _eventmsg.
   */
  private class IDPEvent {
    public IDPEvent(String driverID, String eventMsg) {
      _driverID = driverID;
      _eventMsg = eventMsg;
    }
    public String _driverID;
    public String _eventMsg;
  }

  // IDPEventPoster methods
  public void postEvent(String driverID, String eventMsg) {
    vpmTrace.println("IDPServices::postEvent");

    // driverID is used both to check availability and, inside the queued event, to route the
    // server call.
    if (isAvailable(driverID)) {
      _worker.addEvent(new IDPEvent(driverID, eventMsg));
    } else {
      vpmTrace.println("IDP not available");
    }
  }

  // QueryResultView events
  public static void queryResultViewNewEvent(
    int id, IDPCallable callable, String driverID)
  {
    vpmTrace.println("IDPServices::queryResultViewNewEvent");

    if (!isAvailable(driverID)) {
      vpmTrace.println("IDP not available");
      return;
    }

    // The integer id becomes the object id, so passing the same id to queryResultViewCloseEvent
    // later disposes this view.
    String objectId = Integer.toString(id);
    IDPQueryResultView rv =
      IDPObjectManager.newQueryResultView(
        objectId,               // object id
        callable,               // caller to notify
        idp,                    // IDPEventPoster
        driverID,               // driverID
        id);                    // tree id

    rv.postEvent(CdpOpenNewResultWindow);
  }

  public static void queryResultViewCloseEvent(
    int id, String driverID)
  {
    vpmTrace.println("IDPServices::queryResultViewCloseEvent");

    if (!isAvailable(driverID)) {
      vpmTrace.println("IDP not available");
      return;
    }

    String objectId = Integer.toString(id);
    IDPObjectManager.disposeQueryResultView(objectId);
  }

  // ProductStructureView events
  public static void productStructureViewNewEvent(
    int id, String key,
    IDPCallable callable, String driverID)
  {
    vpmTrace.println("IDPServices::productStructureViewNewEvent");

    if (!isAvailable(driverID)) {
      vpmTrace.println("IDP not available");
      return;
    }

    // Keyed by id like the result view; CdpOpenNewContext announces the new context for key.
    String objectId = Integer.toString(id);
    IDPProductStructureView psView =
      IDPObjectManager.newProductStructrureView(
        objectId,                           // object id
        callable,                           // caller to notify
        idp,                                // IDPEventPoster
        driverID,                           // driverID
        key);                               // key

    psView.postEvent(CdpOpenNewContext);
  }

  public static void productStructureViewCloseEvent(
    int id, String driverID)
  {
    vpmTrace.println("IDPServices::productStructureViewCloseEvent");

    if (!isAvailable(driverID)) {
      vpmTrace.println("IDP not available");
      return;
    }

    // This method itself posts no event; disposal is left to IDPObjectManager.
    String objectId = Integer.toString(id);
    IDPObjectManager.disposeProductStructureView(objectId);
  }

  // collects the PART_LIST descendants of root, down to expMode levels
  private static void getChildrenOf(Vector v, PENode root, int expMode)
  {
	// Depth-first walk in which only PART_LIST children are collected, a skipped child's subtree
	// is never visited, and each level lowers expMode by one. With expMode 2, a root whose
	// PART_LIST child A holds PART_LIST child B gives [A, B]; with expMode 1 it gives only [A]. A
	// negative expMode collects only the direct children, since it is neither zero nor above one.
	if (expMode == 0) { return; }
  
    PELeaf[] children = root.getChildren();
    for (int i=0; i<children.length; i++)
    {
      PELeaf child = children[i];

      if (child.getType().getName().equals("PART_LIST")) {
        v.add(child);

        if (child instanceof PENode) {
          if (expMode > 1) {
            getChildrenOf(v, (PENode)child, expMode-1);
          }
        }
      }
    }
  }
    
  public static void productStructureViewExpandEvent(
    int id, PENode root, int expandMode, String driverID)
  {
    vpmTrace.println("IDPServices::expandProductStructureViewEvent");

    if (!isAvailable(driverID)) {
      vpmTrace.println("IDP not available");
      return;
    }
    
    String objectId = Integer.toString(id);
    IDPProductStructureView psView =
      IDPObjectManager.findProductStructureView(objectId);
    if (psView == null) {
      vpmTrace.println(objectId + " not found");
      return;
    }
    
    // Nothing is posted when the walk finds no PART_LIST descendants. Otherwise the collected
    // leaves become the view's event objects before CdpInstanceLoad is sent.
    Vector children = new Vector(); 
    getChildrenOf(children, root, expandMode);
    if (children.size() > 0) {
      PELeaf [] leaves = new PELeaf[children.size()];
      children.toArray(leaves);
      IDPObject[] objects = IDPObjectManager.toObjects(leaves);
      psView.setEventObjects(objects); 
      psView.postEvent(CdpInstanceLoad);
    }
  }
    
  public static void productStructureViewConfigEvent(
    int id, PELeaf leaf, String driverID)
  {
    vpmTrace.println("IDPServices::configProductStructureViewEvent");

    if (!isAvailable(driverID)) {
      vpmTrace.println("IDP not available");
      return;
    }

    String objectId = Integer.toString(id);
    IDPProductStructureView psView =
      IDPObjectManager.findProductStructureView(objectId);
    // An unknown id is dropped silently here, whereas the expand event traces it.
    if (psView == null) { return; }
    
    // The single leaf is wrapped in a one-element array so toObjects can be reused, then posted
    // with CdpSelectConfiguration.
    PELeaf [] leaves = new PELeaf [1];
    leaves[0] = leaf;
    IDPObject[] objects = IDPObjectManager.toObjects(leaves);
    psView.setEventObjects(objects); 
    psView.postEvent(CdpSelectConfiguration);
  }
}
