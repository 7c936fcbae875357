/*
 * Holds at most one remote document stub and the converters created over it, and drives the remote
 * session through the CORBA stubs it is given. Opening or creating a document first closes any
 * current one, launches and connects to the server, resolves the application object, then asks its
 * documents collection to open or add the document; only on success is the stub stored. The query
 * methods (viewers, selection, printers, activation) walk from that stored stub to the
 * application, active window or selection, and return null, zero or nothing when there is no
 * document or a remote call fails. getConverter registers each new converter as a property change
 * listener and records it, so that closeDocument can unregister all of them before closing the
 * stub.
 */
package com.lanvebex.catweb.basecx.catlet.model;

import com.lanvebex.catweb.base.catlet.model.CATBaseUnknownORB;
import com.lanvebex.catweb.base.catlet.model.CATIAApplicationORB;
import com.lanvebex.catweb.base.catlet.model.CATIAApplicationORBHolder;
import com.lanvebex.catweb.base.catlet.model.CATIABaseORB;
import com.lanvebex.catweb.base.catlet.model.CATIABaseORBHelper;
import com.lanvebex.catweb.base.catlet.model.CATIADocumentORB;
import com.lanvebex.catweb.base.catlet.model.CATIADocumentORBHolder;
import com.lanvebex.catweb.base.catlet.model.CATIADocumentsORB;
import com.lanvebex.catweb.base.catlet.model.CATIADocumentsORBHolder;
import com.lanvebex.catweb.base.catlet.model.CATIANavigableDocumentORB;
import com.lanvebex.catweb.base.catlet.model.CATIAPathElementORB;
import com.lanvebex.catweb.base.catlet.model.CATIASelectionORB;
import com.lanvebex.catweb.base.catlet.model.CATIASelectionORBHolder;
import com.lanvebex.catweb.base.catlet.model.CATIAViewerORB;
import com.lanvebex.catweb.base.catlet.model.CATIAViewerORBHolder;
import com.lanvebex.catweb.base.catlet.model.CATIAViewersORB;
import com.lanvebex.catweb.base.catlet.model.CATIAViewersORBHolder;
import com.lanvebex.catweb.base.catlet.model.CATIAWindowORB;
import com.lanvebex.catweb.base.catlet.model.CATIAWindowORBHolder;
import com.lanvebex.catweb.base.catlet.model.PrinterIDL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base2.catlet.model.Model2;
import com.lanvebex.catweb.basecx.datatransfer.BaseV5DataFlavor;
import com.lanvebex.catweb.basecx.util.BaseV5Language;

import java.awt.datatransfer.DataFlavor;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.SystemException;

/**
 * Basic model used in a cross-platform environment.
 * Contains a basic stub (CATIADocumentORB).
 */

public class ModelCx extends Model2
{
  /**
   * Per-instance trace channel, so every ModelCx writes under the same "ModelCx" name.
   */
  private Trace trace = Trace.getInstance ("ModelCx"); 

  // The Document CORBA Object
  // this stub should be on the document type
  private CATIADocumentORB documentStub = null;

  // The Name
  private String name = new String ("ModelCx");

  // The Type Name
  private String typeName;

  // Converter attached to this model (used for private data flavors)
  protected Vector converterInstances;

  /**
   * Query kinds passed to queryDocumentOnServer: QUERY_OPEN makes it call open on the documents
   * collection, QUERY_NEW makes it call add.
   */
  protected final static int QUERY_OPEN = 0;
  protected final static int QUERY_NEW = 1;

    
  /**
   * Constructor.
   */
  public ModelCx(String serverHost, String clientID)
  {
    // Only the server host and client id are passed up; getServerHost and getClientID return them
    // later when the server is launched and connected.
    super(serverHost, clientID);

    // Starts empty; getConverter appends to it and closeDocument empties it.
    converterInstances = new Vector(2);
  }


  public boolean isNull()
  {
    // A null stub means no document is open, whether none was queried yet, the last query failed,
    // or closeDocument succeeded.
    return documentStub == null;
  }

  public Converter getConverter(DataFlavor flavor) 
  {
    // flavor must not be null, since equals is called on it.
    trace.println ("ModelCx getConverter()");
    Converter converter = null;
    if (flavor.equals(BaseV5DataFlavor.viewer3DStubFlavor)) {
      // Converter implements PropertyChangeListener, so the casts below always succeed.
      converter = new PixelImageConverter3D(this);
      addPropertyChangeListener((PropertyChangeListener)converter);
      // Each call makes a new converter; repeated calls with the same flavor register and record
      // several.
      converterInstances.addElement(converter);
    } else if (flavor.equals(BaseV5DataFlavor.swingTreeModelFlavor)) {
      // Get a navigable document
      CATIANavigableDocumentORB navigableDocStub = getNavigableDocumentStub();
      // Without an open document, or if the remote call fails, no stub comes back and no converter
      // is made.
      if (navigableDocStub == null) {
        trace.println ("ERROR: can't get a navigable stub");
        return null;
      }
      // Initialize the tree
      CATBaseUnknownORB navigableRoot = null;
      try {
        navigableRoot = navigableDocStub.getRoot();
      } catch (SystemException ex) {
        // A CORBA failure leaves navigableRoot null, so it is handled by the check below.
        trace.println ("EXCEPTION: can't get root node");
      }
      if (navigableRoot == null) {
        trace.println ("ERROR: root navigable node is null");
        return null;
      }
      // Create a tree model converter
      converter = new TreeModelConverter(this);
      // The converter is registered before modelChanged is fired with the root, so it is already a
      // listener when that event goes out.
      addPropertyChangeListener((PropertyChangeListener)converter);
      firePropertyChange("modelChanged", null, navigableRoot);
      converterInstances.addElement(converter);
    }
    // Null for any flavor other than the two handled above.
    return converter;
  }

  public void cleanup()
  {
  }

  public void init() { }

  public void closeDocument() 
  {
    trace.println ("ModelCx closeDocument()");
    if (isNull()) {
      trace.println ("WARNING: closing a document that hasn't been opened");
      // Nothing is unregistered either, so converters made while no document was open stay in
      // converterInstances.
      return;
    }
    
    for (int i=0 ; i<converterInstances.size() ; i++) {
      try {
        // A failure here is only traced and the loop goes on, so one bad entry does not stop the
        // others being unregistered.
        removePropertyChangeListener((PropertyChangeListener)converterInstances.elementAt(i));
      } catch (Exception ex) {
        trace.println ("ERROR: converter not a PropertyChangeListener");
      }
    }
    converterInstances.removeAllElements();
    try {
      documentStub.close();
      // Reset only after close succeeds; if close throws, the stub is kept and isNull stays false.
      documentStub = null;
    } catch (SystemException ex) {
      trace.println ("EXCEPTION: "+ex);
    }
  }
  
  public boolean createDocumentOnServer(String catiaDocumentName) 
  {
    return queryDocumentOnServer(catiaDocumentName, QUERY_NEW);
  }
  
  public boolean openDocumentOnServer(String catiaDocumentName) 
  {
    return queryDocumentOnServer(catiaDocumentName, QUERY_OPEN);
  }
  
  protected boolean queryDocumentOnServer(String catiaDocumentName, int queryType) 
  {
    // close any opened document first
    if (!isNull()) {
      // Keeps the rule that only one document stub is held; its converters are dropped with it.
      closeDocument();
    }
    
    int hr = 0;
    CATIAApplicationORB appliORB = null;

    trace.println("createDocumentOnServer");

    // Each query launches the server again; a null result means no connection marker came back,
    // and the method fails before any stub is touched.
    String ior = ServerConnectionServices.launchServer("runServerCX", 
                                                       getServerHost(), 
                                                       getClientID());
    
    trace.println("Server launched");
    if (ior == null) {
      trace.println("Server launched but marker is null");
      return false;
    }
    // The value 200 is passed through unchanged to connectServer.
    ServerConnectionServices.connectServer(ior, 200, getServerHost());
    trace.println("Connected to server");

    appliORB = (CATIAApplicationORB) 
            ServerConnectionServices.resolveCorbaObject(ior, getServerHost(), 
            "com.lanvebex.catweb.base.catlet.model.CATIAApplicationORB");
    if (appliORB == null)
    {
      trace.println("Couldn't bind on CATIAApplication");      
      return false;
    }

    // Get the Document
    CATIADocumentsORB docCache = null;
    CATIADocumentsORBHolder holder = new CATIADocumentsORBHolder();
    try {
      // Remote calls report success as a zero return code; a CORBA exception is turned into -1 so
      // both failure paths meet at the single check below.
      hr = appliORB.getDocuments(holder);
      docCache = holder.value;
    } catch (SystemException e) {
      trace.println("Got a CORBA exception while asking documents collection");
      hr = -1;
    }
    if (hr != 0)
    {
      trace.println("Couldn't get the document collection");
      return false;
    }

    // Create a new document
    int res = 0;
    CATIADocumentORBHolder holderDoc = new CATIADocumentORBHolder();
    try {
      if (queryType == QUERY_NEW) {
        res = docCache.add(catiaDocumentName, holderDoc);
      } else if (queryType == QUERY_OPEN) {
        res = docCache.open(catiaDocumentName, holderDoc);
      } else { // something went wrong, exit now !
        // Reached with any other queryType, after the server has already been launched and the
        // collection fetched.
        return false;
      }
    } catch (SystemException e) {
      trace.println("Got a CORBA exception while creating a new document of type: "+
        catiaDocumentName);
      res = -1;
    }
    if (res != 0) {
      trace.println("Couldn't create a new document of type: "+catiaDocumentName);
      return false;
    }
    // Open the model within ModelCx
    documentStub = holderDoc.value;
    return true;
  }
  
  /**
   * Gets the document Stub
   */
  public CATIADocumentORB getDocumentStub () 
  {
    return documentStub;
  }

  /**
   * Gets the navigable CATIANavigableDocumentORB object
   */
  public CATIANavigableDocumentORB getNavigableDocumentStub () 
  {
    trace.println ("ModelCx.getNavigableDocumentStub()");
    CATIANavigableDocumentORB navDocStub = null;
    if (documentStub == null) {
      trace.println ("   \t... ERROR: documentStub is null");
      return navDocStub;
    }
    try {
      // May still return null without an exception, which callers such as getConverter check for.
      navDocStub = documentStub.getNavigableDocument();
    } catch (SystemException ex) {
      trace.println ("\t... ERROR: during getNavigableDocumentStub");
      ex.printStackTrace();
    }
    return navDocStub;
  }

  /**
   * Gets the number of viewers in the active window
   */
  public int getViewersStubCount() 
  {
    // Zero stands for no document, no viewers collection, or a failed count.
    if (isNull()) return 0;
    CATIAViewersORB viewersStub = getViewersCollectionStub();
    if (viewersStub == null) return 0;
    
    // The return code of getCount is not checked; the holder keeps its initial 0 unless the call
    // fills it.
    IntHolder holder = new IntHolder(0);
    try {
      viewersStub.getCount(holder);
    } catch (SystemException ex) {
      trace.println("Got a CORBA exception while asking viewers count");
      holder = new IntHolder(0);
    }
    return holder.value;
  }

  /**
   * Gets the first viewer of the active window.
   */
  public CATIAViewerORB getViewerStub()
  {
    // Viewer indices start at 1, so this asks for the first viewer.
    return getViewerStub(1); 
  }

  public CATIAViewerORB getViewerStub(int index)
  {
    // nulldocument does not have a viewer
    if (isNull()) {
      return null;
    }
    
    // 1st
    if (index < 1) {
      // Example: with two viewers, indices 1 and 2 are fetched, while 0 or 3 return null before
      // item is called.
      return null;
    }
    
    CATIAViewersORB viewersStub = getViewersCollectionStub();
    if (viewersStub == null) return null;
    trace.println("Got the viewers collection");

    int hr = 0;
    IntHolder holder = new IntHolder(0);
    try {
      viewersStub.getCount(holder);
    } catch (SystemException ex) {
      trace.println("Got a CORBA exception while asking viewers count");
      // Resetting to 0 makes the next check return null for every index, since index is at least 1
      // here.
      holder = new IntHolder(0);
    }
    
    if (index > holder.value) return null;
    
    // Retrieves the viewer at the given index
    CATIAViewerORB viewerStub = null;
    CATIAViewerORBHolder viewerHolder = new CATIAViewerORBHolder();
    try {
      hr = viewersStub.item(index,viewerHolder);
    } catch (SystemException ex) {
      trace.println("Got a CORBA exception while asking first viewer");
      hr = -1;
    }
    if (hr != 0)
    {
      trace.println("Couldn't get the first viewer");
      return null;
    }
    
    viewerStub = viewerHolder.value;
    
    trace.println("Got the viewerStub: "+viewerStub);
      
    return viewerStub;
  }
  
  /**
   * Uses documentStub without a null check; the callers in this class test isNull first.
   */
  protected CATIAViewersORB getViewersCollectionStub()
  {
    int hr = 0;
    CATIAApplicationORB appliORB = null;
    CATIAApplicationORBHolder appliHolder;

    // Retrieves the CATIAApplication (arbitrary description)
    try {
      // gets the base
      CATIABaseORB baseStub = CATIABaseORBHelper.narrow (documentStub);
      appliHolder = new CATIAApplicationORBHolder ();
      // The application is reached through the document's base interface, then used for its active
      // window.
      hr = baseStub.getApplication(appliHolder);
      appliORB = appliHolder.value;
    } catch (SystemException ex) {
      trace.println("Error during getApplication");
      ex.printStackTrace();
      hr = -1;
    }
    if (hr != 0)
    {
      trace.println("Couldn't get the application");
      // Only this failure is reported to the user; the later window and viewers failures are only
      // traced.
      CommonSupport.sendNonAckMessage(1,BaseV5Language.getMessagesString("Message_12")); 
      return null;
    }
    
    trace.println("Binded on appli");
    
    // Retrieves the CATIAWindow (arbitrary description)
    CATIAWindowORB windowStub = null;
    CATIAWindowORBHolder windowHolder = new CATIAWindowORBHolder();
    try {
      hr = appliORB.getActiveWindow(windowHolder);
    } catch (SystemException ex) {
      trace.println("Got a CORBA exception while asking active window");
      hr = -1;
    }
    if (hr != 0)
    {
      trace.println("Couldn't get the active window");
      return null;
    }
    windowStub = windowHolder.value;
    
    trace.println("Got the viewStub");
    
    // Retrieves viewers collection.
    CATIAViewersORB viewersStub = null;
    CATIAViewersORBHolder viewersHolder = new CATIAViewersORBHolder ();
    try {
      hr = windowStub.getViewers(viewersHolder);
    } catch (SystemException ex) {
      trace.println("Got a CORBA exception while asking viewers collection");
      hr = -1;
    }
    if (hr != 0)
    {
      trace.println("Couldn't get the viewers collection");
      return null;
    }
    
    viewersStub = viewersHolder.value;
    
    return viewersStub;      
  }
  
  public void activateRemoteDocument() 
  {
    int hr = 0;
    if (documentStub != null) {
      try {
        // Does nothing when no document is open; a failed activation is only traced, not reported
        // to the caller.
        hr = documentStub.activate();
      } catch (SystemException ex) {
        hr = -1;
      }
      if (hr != 0) {
        trace.println ("Can't activate the remote document"); 
      }
    }
  }
  
  /**
   * Sets model name
   */
  public void setName(String aName) {
    name = aName;
  }
  
  /**
   * Gets model name
   */
  public String getName() {
    return name;
  }

  /**
   * Sets model type name
   */
  public void setTypeName(String aTypeName) {
    typeName = aTypeName;
  }
  
  /**
   * Gets model type name
   */
  public String getTypeName() {
    return typeName;
  }

  public void updateSelection(int operation, Object path) {
    trace.println ("ModelCx.getSelectionStub ()");
    if (documentStub == null) {
      trace.println ("\t... ERROR: trying to select on an empty stub\n\t... RETURN");
      return;
    }
    // get selection object
    CATIASelectionORBHolder holder = new CATIASelectionORBHolder();
    try {
      // The return code of getSelection is ignored; only a null holder value is treated as
      // failure.
      documentStub.getSelection(holder);      
    } catch (SystemException ex) {
      trace.println ("\t... EXCEPTION: can't get selection stub on document\n\t... RETURN");      
      return;      
    }
    CATIASelectionORB selection = holder.value;
    if (selection == null) {
      trace.println ("\t... ERROR: null selection stub\n\t... RETURN");      
      return;      
    }

    // CATPath to stub conversion    
    CATIAPathElementORB ppath = null;
    // Any object that is not a PathElement, or a PathElement without a remote stub, leaves ppath
    // null.
    if (path != null && path instanceof PathElement) {
      ppath = ((PathElement)path).getStub();
    }
    
    // perform selection update 
    try { 
      // 0: add, 1: remove, 2: clear, 3: clear then add
      switch (operation) {
        case 0:
          if (ppath != null) {
            // Add and clear-then-add skip a null path, but remove below passes ppath even when it
            // is null.
            selection.add(ppath);
          }
          break;
        case 1:
          selection.remove(ppath);
          break;
        case 2:
          selection.clear();
          break;
        case 3:
          selection.clear();
          if (ppath != null) {
            selection.add(ppath);
          }
          break;
        // Any other operation code leaves the selection unchanged.
        default:
          // do nothing
      }
    } catch (SystemException ex) {
      trace.println ("\t... EXCEPTION while modifying the cso");
    }
  }

  /**
   * Get the list of printer available in the session.
   */
  public PrinterIDL[] getListOfRemotePrinters() {
    PrinterIDL[] listPrinters = null;
    if (isNull()) {
      // Null is returned when no document is open, the application can't be reached, or the
      // printer query throws.
      return listPrinters;
    }
    CATIAApplicationORB applicationORB = null;

    // need application from base
    int resultCode = 0;
    try {
      // gets the base
      CATIABaseORB baseStub = CATIABaseORBHelper.narrow(documentStub);
      CATIAApplicationORBHolder applicationHolder = 
        new CATIAApplicationORBHolder();
      resultCode = baseStub.getApplication(applicationHolder);
      applicationORB = applicationHolder.value;
    } catch (SystemException ex) {
      trace.println("Error during getApplication");
      resultCode = -1;
      ex.printStackTrace();
    }
    if (resultCode != 0) {
      trace.println("Couldn't get the application");
      return listPrinters;
    }

    try {
      // Reached only with a zero result code from getApplication; a CORBA exception leaves
      // listPrinters null.
      listPrinters = applicationORB.getListOfPrinters();
    } catch (SystemException ex) {
      trace.println("Got a CORBA exception while asking list of remote printers");
      resultCode = -1;
    }
    
    return listPrinters;
  }
}
