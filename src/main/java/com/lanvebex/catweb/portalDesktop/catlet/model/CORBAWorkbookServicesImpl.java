/*
 * Connects to a shared workbook server over CORBA and offers listing, reading, locking, saving,
 * resetting, access-list updates, creation and deletion of workbooks. The constructor binds to the
 * logon host, authenticates to get the token that every later server call passes, and registers a
 * notification listener. If binding or authentication fails, the remote reference stays null, and
 * several methods then only trace and return. Each operation converts a SharedWorkbookInfo to a
 * WorkbookORB, calls the server, traces server refusals through analyseException and maps them to
 * SharedWorkbookException codes. cleanup disconnects the token at the end.
 */
package com.lanvebex.catweb.portalDesktop.catlet.model;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.base.workbook.CATShareWorkbookServicesORB;
import com.lanvebex.catweb.base.workbook.CATShareWorkbookServicesORBHelper;
import com.lanvebex.catweb.base.workbook.CATShareWorkbookServicesORBPackage.WorkbookExceptionORB;
import com.lanvebex.catweb.base.workbook.ExceptionReasonORB;
import com.lanvebex.catweb.base.workbook.SharedWorkbookException;
import com.lanvebex.catweb.base.workbook.WorkbookModeORB;
import com.lanvebex.catweb.base.workbook.WorkbookORB;
import com.lanvebex.catweb.base.workbook.WorkbookTypeORB;
import com.lanvebex.catweb.portalDesktop.catlet.ContextManager;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.io.PersistableAsXML;
import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.text.MessageFormat;
import java.util.Calendar;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implementation of Workbook services, which interacts with the Shared Workbook Server through CORBA.
 * 
 */
public class CORBAWorkbookServicesImpl implements WorkbookServicesInterface {

  /**
   * Tracer for this class; stack traces are printed only when it is active.
   */
  private Trace trace = Trace.getInstance("CORBAWorkbookServicesImpl"); // $NON-NLS-1$
  /**
   * Remote server reference; null when there is no browser connection, binding failed or
   * authentication failed, and the null checks below rely on that.
   */
  private CATShareWorkbookServicesORB workbookServicesORB;// CORBA object
  /**
   * Defaults to true and is cleared only by the token check after authentication; compareUsernames
   * reads it to choose case-sensitive or case-insensitive matching.
   */
  private boolean isUnixServer = true;
  /**
   * Session token returned by authenticate and passed as the first argument of every later server
   * call, including the final disconnect.
   */
  private String token;

  /**
   * Result of the most recent getAvailableWorkbooks call, replaced on each call and set to an
   * empty array on failure.
   */
  private SharedWorkbookInfo[] availableWorkbooks;
  /**
   * Callback object for server notifications; reset to null if registration throws a CORBA system
   * exception.
   */
  private WorkbookNotificationListenerImplementation listener;

  /**
   * Default constructor
   */
  public CORBAWorkbookServicesImpl() {
    
    //
    // if we are working locally to the browser, we don't need this service.
    //
    if ( ! BrowserServices.get().canConnect() ) return;
    
    
    // Get server name
    String host1 = CommonSupport.getLogonEvent().getServerHost();
    // The logon host may carry a port after a colon, which the bind call does not accept; for
    // example "srv:8080" becomes "srv" because the text is cut at the first colon.
    trace.println("serverHost = "+host1);
    if (host1.indexOf(":") != -1) {			// $NON-NLS-1
    	host1 = host1.substring(0, host1.indexOf(":"));			// $NON-NLS-1
    }
	trace.println("Workbook services : bind on server "+host1);

    // Get a remote pointer on CORBA object.

    int nbTries = 2;
    // Up to two bind attempts; each CORBA system exception is traced and the next attempt runs,
    // and a success breaks out with the reference set.
    for (int j = 0; j < nbTries; j++) {
        try {
            // Binds by the fixed service name ":SharedWorkbookServer" on the stripped host; other
            // exception types are not caught here and leave the constructor.
            workbookServicesORB = CATShareWorkbookServicesORBHelper.bind(":" + "SharedWorkbookServer", host1);
            break;
        }
        catch (org.omg.CORBA.SystemException ex) {
            trace.println("Attempt " + j + " to connect on Workbook server: failed");
            continue;
        }
    }

    // Both attempts failed: the user gets a non-acknowledged message and the constructor stops
    // before authentication, so the token stays null and no listener is created.
    if ( workbookServicesORB == null ) {
    	trace.println("Couldn't connect to Shared Workbook Server");
    	CommonSupport.sendNonAckMessage(1,
    	                                DSWebtopLanguage.getMessagesString("ConnectWorkbookServerKO"));
    	return;
    }

    // Get user parameters
    String username = CommonSupport.getLogonEvent().getUserName();
    String password = CommonSupport.getLogonEvent().getPassword();
    String role = CommonSupport.getLogonEvent().getRole();
    // A logon without a role authenticates as "PortalUser".
    if ( role == null ) role = "PortalUser"; // $NON-NLS-1$

    // Authenticate user
    try {
      // The returned token also identifies the server platform: when it has more than one
      // character and starts with 'W', isUnixServer is cleared, so "Wx" gives case-insensitive
      // user name comparison while "W" alone or "Ux" keeps it case-sensitive.
      token = workbookServicesORB.authenticate(username, password, role);
      //Windows Server Detection
      if (token != null  && token.length()>1 && token.charAt(0)=='W') isUnixServer=false;
      // End Windows Server Detection
    }
    catch (WorkbookExceptionORB ex) {
      trace.println("Authentication failed");
      if (trace.getActive() == true)
        ex.printStackTrace();
      // Dropping the reference makes later calls that check for null treat the session as
      // disconnected.
      workbookServicesORB = null;
    }
    catch (org.omg.CORBA.SystemException ex) {
      trace.println("CORBA problem while authenticate");
      if (trace.getActive() == true)
        ex.printStackTrace();
      workbookServicesORB = null;
    }
    trace.println("User authenticated on server");

    // try to add workbook notification listener
    try {
      // The listener object is built even when the reference is null; it is only registered with
      // the server when a connection exists.
      listener = new WorkbookNotificationListenerImplementation();
      if ( workbookServicesORB != null )
        workbookServicesORB.addWorkbookNotificationListener(token, listener);
    }
    catch (org.omg.CORBA.SystemException ex) {
      trace.println("Couldn't register for server notifications");
      if (trace.getActive() == true)
        ex.printStackTrace();
      listener = null;
    }
  }

  /**
   * @see com.lanvebex.catweb.portalDesktop.catlet.model.WorkbookServicesInterface#getAvailableWorkbooks()
   */
  public SharedWorkbookInfo[] getAvailableWorkbooks() {

    // Without a connection an empty array is both stored and returned, so callers always get a
    // non-null array from this method.
    if ( workbookServicesORB == null ) {
      trace.println("Can't get available workbooks: no connection to server"); // $NON-NLS-1$
      availableWorkbooks = new SharedWorkbookInfo[0];
      return availableWorkbooks;
    }

    WorkbookORB[] workbooks = null;
    
    try {
      // Only CORBA system exceptions are caught here; the server list is fetched with the session
      // token.
      workbooks = workbookServicesORB.getAvailableWorkbooks(token);
    }
    catch ( org.omg.CORBA.SystemException ex ) {
      trace.println("Can't get list of workbooks from server"); // $NON-NLS-1$
      if ( trace.getActive() ) ex.printStackTrace();
      availableWorkbooks = new SharedWorkbookInfo[0];
      return availableWorkbooks;
    }

    trace.println("Number of shared workbooks available: " + workbooks.length); // $NON-NLS-1$
    // Each server record is converted one by one, and the array length matches the server list, so
    // an empty server list yields an empty array.
    availableWorkbooks = new SharedWorkbookInfo[workbooks.length];
    for (int i = 0; i < availableWorkbooks.length; i++)
      availableWorkbooks[i] = fromWorkbookORBToSharedWorkbookInfo(workbooks[i]);
    
    return availableWorkbooks;
  }

  // ---------------------------------------------------------------------------

  /**
   * @see com.lanvebex.catweb.portalDesktop.catlet.model.WorkbookServicesInterface#getWorkbookContent(SharedWorkbookInfo)
   */
  public byte[] getWorkbookContent(SharedWorkbookInfo sharedWorkbook) {

    trace.println("Get workbook content for: " + sharedWorkbook.getURL()); // $NON-NLS-1$

    // The no-connection case only traces and returns null, without a user message, unlike the
    // server failures below.
    if ( workbookServicesORB == null ) {
      trace.println("Can't read workbook content: no server connection"); // $NON-NLS-1$
      return null;
    }

    // Get CORBA wokbook
    WorkbookORB workbookORB = fromSharedWorkbookInfoToWorkbookORB(sharedWorkbook);

    // Get content
    byte[] content = null;
    try {
      // Both failure kinds show the same "GetWorkbookContentKO" message and return null, so a null
      // result means no content could be read.
      content = workbookServicesORB.getWorkbookContent(token, workbookORB);
    }
    catch (WorkbookExceptionORB ex) {
      trace.println("Server refused to give workbook content"); // $NON-NLS-1$
      CommonSupport.sendNonAckMessage(1,
                                      DSWebtopLanguage.getMessagesString("GetWorkbookContentKO"));
      // Only the server-side refusal carries a reason code to trace; a CORBA system exception has
      // none.
      analyseException(ex);
      if (trace.getActive() == true) ex.printStackTrace();
      return null;
    }
    catch (org.omg.CORBA.SystemException ex) {
      trace.println("Problem with server while reading workbook content"); // $NON-NLS-1$
      CommonSupport.sendNonAckMessage(1,
                                      DSWebtopLanguage.getMessagesString("GetWorkbookContentKO"));
      if (trace.getActive() == true) ex.printStackTrace();
      return null;
    }

    return content;
  }

  // ---------------------------------------------------------------------------

  /**
   * @see com.lanvebex.catweb.portalDesktop.catlet.model.WorkbookServicesInterface#lockWorkbook(SharedWorkbookInfo)
   */
  public void lockWorkbook(SharedWorkbookInfo workbook) throws SharedWorkbookException {

    trace.println("Lock workbook"); // $NON-NLS-1$
    
    // A workbook that is not up to date is refused before any server call, with a message naming
    // its label and an exception carrying code 6.
    if ( ! workbook.isUpToDate() ) {
      CommonSupport.sendNonAckMessage(1,
                                      MessageFormat.format(DSWebtopLanguage.getWidgetsString("WorkbookNotUptodate"),
                                                           new Object[] {workbook.getLabel()}));
      throw new SharedWorkbookException(6);
    }

    // Get CORBA workbook
    WorkbookORB workbookORB = fromSharedWorkbookInfoToWorkbookORB(workbook);

    // Lock the workbook
    try {
      // A server refusal is converted by its reason code; a CORBA system exception has no reason,
      // so null is passed and the generic exception is thrown.
      workbookServicesORB.lockWorkbook(token, workbookORB);
    }
    catch (WorkbookExceptionORB ex) {
      trace.println("Server refused to lock workbook"); // $NON-NLS-1$
      analyseException(ex);
      if (trace.getActive() == true) ex.printStackTrace();
      throw fromWorkbookExceptionORBToSharedWorkbookException(ex);
    }
    catch (org.omg.CORBA.SystemException ex) {
      trace.println("Problem with server while locking workbook"); // $NON-NLS-1$
      if (trace.getActive() == true) ex.printStackTrace();
      // Passing null yields a SharedWorkbookException built with no code.
      throw fromWorkbookExceptionORBToSharedWorkbookException(null);
    }

    trace.println("Workbook locked"); // $NON-NLS-1$
  }

  // ---------------------------------------------------------------------------

  /**
   * @see com.lanvebex.catweb.portalDesktop.catlet.model.WorkbookServicesInterface#unlockWorkbook(SharedWorkbookInfo)
   */
  public void unlockWorkbook(SharedWorkbookInfo workbook) throws SharedWorkbookException {

    trace.println("Unlock workbook"); // $NON-NLS-1$

    // Get CORBA workbook
    WorkbookORB workbookORB = fromSharedWorkbookInfoToWorkbookORB(workbook);

    // Unlock the workbook
    try {
      // Unlike lockWorkbook, unlocking performs no up-to-date check; errors are mapped the same
      // way as for locking.
      workbookServicesORB.unlockWorkbook(token, workbookORB);
    }
    catch (WorkbookExceptionORB ex) {
      trace.println("Server refused to unlock workbook"); // $NON-NLS-1$
      analyseException(ex);
      if (trace.getActive() == true) ex.printStackTrace();
      throw fromWorkbookExceptionORBToSharedWorkbookException(ex);
    }
    catch (org.omg.CORBA.SystemException ex) {
      trace.println("Problem with server while unlocking workbook"); // $NON-NLS-1$
      if (trace.getActive() == true) ex.printStackTrace();
      throw fromWorkbookExceptionORBToSharedWorkbookException(null);
    }

    trace.println("Workbook unlocked"); // $NON-NLS-1$
  }

  // ---------------------------------------------------------------------------

  /**
   * @see com.lanvebex.catweb.portalDesktop.catlet.model.WorkbookServicesInterface#saveWorkbookContent(SharedWorkbookInfo)
   */
  public void saveWorkbookContent(SharedWorkbookInfo sharedWorkbook) throws SharedWorkbookException {

    // The modification date and user are stamped on the info object before serialization, so they
    // change even when the workbook turns out not to be persistable and nothing is sent.
    trace.println("Save workbook content"); // $NON-NLS-1$

    // Set modification date
    sharedWorkbook.setLastModificationDate(Calendar.getInstance().getTime().getTime());
    // The stamped user is the logon user name, which the converter sends to the server as
    // lastUser.
    sharedWorkbook.setModifiedByUser(CommonSupport.getLogonEvent().getUserName());

    // Serialize workbook
    byte[] content;
    ICATlet catlet = sharedWorkbook.getCATlet();
    // Only a CATlet that implements PersistableAsXML produces content; any other case returns
    // without contacting the server and without an exception.
    if ( catlet != null && catlet instanceof PersistableAsXML ) {

      trace.println("Workbook is persistable: save its content"); // $NON-NLS-1$

      // The serialized form is a document whose root element is "SerializedData", tagged with the
      // CATlet class name and the application version, and the CATlet writes its own state inside
      // that element.
      Document doc = new XMLReader().newDocument();
      Element serialized = doc.createElement("SerializedData"); // $NON-NLS-1$
      try { serialized.setAttribute("classname", catlet.getClass().getName()); // $NON-NLS-1$
            // DOM errors while setting the attributes or appending the root are ignored, so
            // serialization continues with whatever was built.
            serialized.setAttribute("version", Float.toString(CommonSupport.getVersion()));} catch (DOMException e) {} // $NON-NLS-1$
      try { doc.appendChild(serialized); } catch (DOMException e) {}
      // Any Throwable from the CATlet's own serializer, including errors, becomes a code-less
      // SharedWorkbookException and nothing is written to the server.
      try { ((PersistableAsXML)catlet).saveAsXML(serialized); }
      catch (Throwable t) {
        trace.println("Could not serialize the CATlet"); // $NON-NLS-1$
        if (trace.getActive() == true) t.printStackTrace();
        throw new SharedWorkbookException();
      }

      // The whole document is printed into memory first, so the server receives the content as a
      // single byte array.
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      XMLWriter writer = new XMLWriter(outputStream);
      writer.print(doc);

      content = outputStream.toByteArray();
    }
    else {
      // Read-only path: returns normally, so callers such as createSharedWorkbook treat it as a
      // successful save.
      trace.println("Workbook is not serializable: read only"); // $NON-NLS-1$
      if ( catlet == null ) trace.println("Workbook catlet is null !!!"); // $NON-NLS-1$
      return;
    }

    // Write data on server storage
    writeWorkbookContent(sharedWorkbook, content);
  }

  // ---------------------------------------------------------------------------

  /**
   * @see com.lanvebex.catweb.portalDesktop.catlet.model.WorkbookServicesInterface#resetWorkbookContent(SharedWorkbookInfo, String)
   */
  public void resetWorkbookContent(SharedWorkbookInfo sharedWorkbook, String originalCATlet) throws SharedWorkbookException {

    trace.println("... try to restore workbook content as a file relative to the installation");

		// Looks up the given resource path through ResourceServices; if no resource is found the
		// method returns silently and the stored content is unchanged.
		BufferedInputStream bufStream = ResourceServices.getInstance().getResourceAsBufferedStream(originalCATlet);

		// When found, the resource bytes replace the workbook content on the server through the
		// same write path as a save, so the same exceptions can be thrown.
		if(bufStream != null) {
        writeWorkbookContent(sharedWorkbook, ContextManager.readInputStream(bufStream));
		}
  }

  // ---------------------------------------------------------------------------

  private void writeWorkbookContent(SharedWorkbookInfo sharedWorkbook, byte[] content) throws SharedWorkbookException {

    // Shared by saveWorkbookContent and resetWorkbookContent; it does not check for a missing
    // connection itself.
    WorkbookORB workbookORB = fromSharedWorkbookInfoToWorkbookORB(sharedWorkbook);
    // The user message is formatted before the call so that both failure branches show the same
    // text naming the workbook label.
    String msg = MessageFormat.format(DSWebtopLanguage.getMessagesString("SaveWorkbookContentKO"),
                                      new Object[] { sharedWorkbook.getLabel()} );

    try {
      // On failure the user is told, and a SharedWorkbookException is thrown, with the reason code
      // mapped when the server gives one.
      workbookServicesORB.saveWorkbookContent(token, workbookORB, content);
    }
    catch (WorkbookExceptionORB ex) {
      trace.println("Server refused to save workbook content"); // $NON-NLS-1$
      CommonSupport.sendNonAckMessage(1, msg);
      analyseException(ex);
      if (trace.getActive() == true) ex.printStackTrace();
      throw fromWorkbookExceptionORBToSharedWorkbookException(ex);
    }
    catch (org.omg.CORBA.SystemException ex) {
      trace.println("Problem with server while saving workbook content"); // $NON-NLS-1$
      CommonSupport.sendNonAckMessage(1, msg);
      if (trace.getActive() == true) ex.printStackTrace();
      throw fromWorkbookExceptionORBToSharedWorkbookException(null);
    }

    trace.println("Workbook content saved in server"); // $NON-NLS-1$
  }

  // ---------------------------------------------------------------------------

  /**
   * @see com.lanvebex.catweb.portalDesktop.catlet.model.WorkbookServicesInterface#updateWorkbookAccessLists(SharedWorkbookInfo)
   */
  public void updateWorkbookAccessLists(SharedWorkbookInfo sharedWorkbook) {

    trace.println("Update workbook access list"); // $NON-NLS-1$

    // Without a connection this returns quietly; like the failures below, nothing is thrown to the
    // caller.
    if ( workbookServicesORB == null ) {
      trace.println("Can't update workbook: no server connection"); // $NON-NLS-1$
      return;
    }

    // Get CORBA workbook
    WorkbookORB workbookORB = fromSharedWorkbookInfoToWorkbookORB(sharedWorkbook);

    String msg = MessageFormat.format(DSWebtopLanguage.getMessagesString("UpdateWorkbookAccessKO"),
                                      new Object[] { sharedWorkbook.getLabel()} );
    try {
      // Sends the access lists held in the converted workbook; both failure kinds only show the
      // "UpdateWorkbookAccessKO" message and trace.
      workbookServicesORB.updateAccessLists(token, workbookORB);
    }
    catch (WorkbookExceptionORB ex) {
      trace.println("Server refused to update shared workbook"); // $NON-NLS-1$
      CommonSupport.sendNonAckMessage(1, msg);
      analyseException(ex);
      if (trace.getActive() == true) ex.printStackTrace();
    }
    catch (org.omg.CORBA.SystemException ex) {
      trace.println("Problem with server while updating shared workbook"); // $NON-NLS-1$
      CommonSupport.sendNonAckMessage(1, msg);
      if (trace.getActive() == true) ex.printStackTrace();
    }
  }

  // ---------------------------------------------------------------------------

  /**
   * @see com.lanvebex.catweb.portalDesktop.catlet.model.WorkbookServicesInterface#createSharedWorkbook(SharedWorkbookInfo)
   */
  public boolean createSharedWorkbook(SharedWorkbookInfo workbook) {

    trace.println("Create a shared workbook"); // $NON-NLS-1$

    // Creation and modification dates and the user are stamped before the connection check, so the
    // info object is changed even when false is returned.
    workbook.setCreationDate(Calendar.getInstance().getTime().getTime());
    workbook.setLastModificationDate(Calendar.getInstance().getTime().getTime());
    workbook.setModifiedByUser(CommonSupport.getLogonEvent().getUserName());

    // Returns false without a connection or when the server refuses or fails; true only once the
    // workbook exists on the server.
    if ( workbookServicesORB == null ) {
      trace.println("Can't create workbook: no server connection"); // $NON-NLS-1$
      return false;
    }

    // Get CORBA workbook
    WorkbookORB workbookORB = fromSharedWorkbookInfoToWorkbookORB(workbook);

    String errMsg = MessageFormat.format(DSWebtopLanguage.getMessagesString("CreateWorkbookKO"),
                                      new Object[] { workbook.getLabel()} );

    try {
      // After creation succeeds, the method moves on to storing the initial content through the
      // public lock, save and unlock methods.
      workbookServicesORB.createWorkbook(token,workbookORB);
    }
    catch (WorkbookExceptionORB ex) {
      trace.println("Server refused to create a new shared workbook"); // $NON-NLS-1$
      CommonSupport.sendNonAckMessage(1, errMsg);
      analyseException(ex);
      if (trace.getActive() == true) ex.printStackTrace();
      return false;
    }
    catch (org.omg.CORBA.SystemException ex) {
      trace.println("Problem with server while creating a new shared workbook"); // $NON-NLS-1$
      CommonSupport.sendNonAckMessage(1, errMsg);
      if (trace.getActive() == true) ex.printStackTrace();
      return false;
    }
    trace.println("Shared workbook created on server"); // $NON-NLS-1$


    // Save the initial content of the new workbook
    try {
      // The server is used to store the initial content: the workbook is locked, saved and then
      // unlocked, even if the save fails. A failure in these steps is only traced, and true is
      // still returned because the workbook itself was created.
      lockWorkbook(workbook);
      try {
        saveWorkbookContent(workbook);
      }
      finally {
        // Runs after a successful lock whether or not the save threw, so the new workbook is not
        // left locked by this session.
        unlockWorkbook(workbook);
      }
    }
    catch (SharedWorkbookException ex) {
      if ( trace.getActive() == true ) ex.printStackTrace();
    }
    // True even when locking, saving or unlocking threw, because those failures were only traced.
    return true;
  }

  // ---------------------------------------------------------------------------

  /**
   * @see com.lanvebex.catweb.portalDesktop.catlet.model.WorkbookServicesInterface#deleteSharedWorkbook(SharedWorkbookInfo)
   */
  public void deleteSharedWorkbook(SharedWorkbookInfo workbook) {

    trace.println("Delete the shared workbook : " + workbook.getLabel()); // $NON-NLS-1$

    // Without a connection the delete is skipped with only a trace line and no user message.
    if ( workbookServicesORB == null ) {
      trace.println("Can't delete workbook: no server connection"); // $NON-NLS-1$
      return;
    }

    // Get CORBA workbook
    WorkbookORB workbookORB = fromSharedWorkbookInfoToWorkbookORB(workbook);

    String errMsg = MessageFormat.format(DSWebtopLanguage.getMessagesString("DeleteWorkbookKO"),
                                      new Object[] { workbook.getLabel()} );
    
    // Lock, delete and unlock
    try {
      // Once the lock is taken, the unlock runs even if the delete fails.
      workbookServicesORB.lockWorkbook(token,workbookORB);
      // Deletion calls the server directly instead of lockWorkbook, so no up-to-date check is made
      // before locking.
      try {
        workbookServicesORB.deleteWorkbook(token,workbookORB);
      }
      finally {
        // If the unlock throws, its exception replaces any exception from the delete, and that
        // later one is what the catch blocks below report.
        workbookServicesORB.unlockWorkbook(token,workbookORB);
      }
    }
    catch (WorkbookExceptionORB ex) {
      trace.println("Server refused to delete the shared workbook"); // $NON-NLS-1$
      CommonSupport.sendNonAckMessage(1, errMsg);
      analyseException(ex);
      if (trace.getActive() == true) ex.printStackTrace();
      return;
    }
    catch (org.omg.CORBA.SystemException ex) {
      trace.println("Problem with server while deleting the shared workbook"); // $NON-NLS-1$
      CommonSupport.sendNonAckMessage(1, errMsg);
      if (trace.getActive() == true) ex.printStackTrace();
      return;
    }

    trace.println("Shared workbook deleted on server"); // $NON-NLS-1$
  }

  ////////////////////////////////////////////////////////////////////////////////
  // Private methods to convert to and from ORB and non-ORB structures
  ////////////////////////////////////////////////////////////////////////////////

  private SharedWorkbookInfo fromWorkbookORBToSharedWorkbookInfo(WorkbookORB workbookORB) {
    // The URL and name pass through CorbaServices string conversion; the other text fields and the
    // access lists are set from the server record as they are.
    SharedWorkbookInfo sharedWorkbook = new SharedWorkbookInfo();

    sharedWorkbook.setURL(CorbaServices.convertCorbaStringToString(workbookORB.url));
    sharedWorkbook.setAuthor(workbookORB.author);
    sharedWorkbook.setModifiedByUser(workbookORB.lastUser);
    sharedWorkbook.setLabel(CorbaServices.convertCorbaStringToString(workbookORB.name));
    sharedWorkbook.setIconPath(workbookORB.iconPath);
    sharedWorkbook.setHelpPath(workbookORB.helpPath);

    // The server sends dates as seconds in an int, while SharedWorkbookInfo holds milliseconds;
    // the cast to long comes before the multiplication so that, for example, 2000000000 seconds
    // becomes 2000000000000 ms instead of wrapping in int arithmetic.
    sharedWorkbook.setCreationDate(((long)(workbookORB.creationDate))*1000);
    sharedWorkbook.setLastModificationDate(((long)(workbookORB.lastModificationDate))*1000);
    
    // Any mode other than Connected or Nomade is shown as "BOTH".
    if ( workbookORB.mode == WorkbookModeORB.Connected ) sharedWorkbook.setMode("CONNECTED"); // $NON-NLS-1$
    else if ( workbookORB.mode == WorkbookModeORB.Nomade ) sharedWorkbook.setMode("NOMADE"); // $NON-NLS-1$
    else sharedWorkbook.setMode("BOTH"); // $NON-NLS-1$
    
    // Any type other than Editable is shown as "READONLY".
    if ( workbookORB.type == WorkbookTypeORB.Editable ) sharedWorkbook.setType("EDITABLE"); // $NON-NLS-1$
    else sharedWorkbook.setType("READONLY"); // $NON-NLS-1$
    
    sharedWorkbook.setReadAccessUsers(workbookORB.readAccessUsers);
    sharedWorkbook.setReadAccessRoles(workbookORB.readAccessRoles);
    sharedWorkbook.setEditAccessUsers(workbookORB.editAccessUsers);
    sharedWorkbook.setEditAccessRoles(workbookORB.editAccessRoles);

    return sharedWorkbook;
  }

  // ---------------------------------------------------------------------------

  private WorkbookORB fromSharedWorkbookInfoToWorkbookORB(SharedWorkbookInfo sharedWorkbook) {
    // Builds a fresh server record from the info object for each call.
    WorkbookORB workbookORB = new WorkbookORB();

    workbookORB.url = CorbaServices.convertStringToCorbaString(sharedWorkbook.getURL());
    workbookORB.author = sharedWorkbook.getAuthor();
    workbookORB.name = CorbaServices.convertStringToCorbaString(sharedWorkbook.getLabel());
    workbookORB.iconPath = sharedWorkbook.getIconPath();
    workbookORB.helpPath = sharedWorkbook.getHelpPath();
    workbookORB.lastUser = sharedWorkbook.getModifiedByUser();

    // Milliseconds are divided by 1000 before the cast to int, dropping the sub-second part:
    // 1234567 ms is sent as 1234 s and reads back as 1234000 ms.
    workbookORB.creationDate = (int)(sharedWorkbook.getCreationDate()/1000);
    workbookORB.lastModificationDate = (int)(sharedWorkbook.getLastModificationDate()/1000);
    
    
    // Mode strings are matched exactly; anything other than "CONNECTED" or "NOMADE" is sent as
    // Both, mirroring the reverse conversion.
    if ( sharedWorkbook.getMode().compareTo("CONNECTED") == 0 ) workbookORB.mode = WorkbookModeORB.Connected; // $NON-NLS-1$
    else if ( sharedWorkbook.getMode().compareTo("NOMADE") == 0 ) workbookORB.mode = WorkbookModeORB.Nomade; // $NON-NLS-1$
    else workbookORB.mode = WorkbookModeORB.Both;

    // Only "EDITABLE" maps to Editable; every other type string is sent as ReadOnly.
    if ( sharedWorkbook.getType().compareTo("EDITABLE") == 0 ) workbookORB.type = WorkbookTypeORB.Editable; // $NON-NLS-1$
    else workbookORB.type = WorkbookTypeORB.ReadOnly;
    
    workbookORB.readAccessUsers = sharedWorkbook.getReadAccessUsers();
    workbookORB.readAccessRoles = sharedWorkbook.getReadAccessRoles();
    workbookORB.editAccessUsers = sharedWorkbook.getEditAccessUsers();
    workbookORB.editAccessRoles = sharedWorkbook.getEditAccessRoles();

    return workbookORB;
  }

  // ---------------------------------------------------------------------------

  private SharedWorkbookException fromWorkbookExceptionORBToSharedWorkbookException(WorkbookExceptionORB exception) {

    // A null argument stands for a CORBA system failure and gives the code-less exception.
    if ( exception == null )
      return( new SharedWorkbookException() );
    
    // Reasons map to codes as WorkbookUnknown 0, WorkbookAlreadyLocked 1, NoRightForOperation 2
    // and WorkbookNotLocked 3; every other reason, such as WrongPassword, gives the code-less
    // exception.
    if ( exception.reason == ExceptionReasonORB.WorkbookUnknown )
      return( new SharedWorkbookException(0) );
    else if ( exception.reason == ExceptionReasonORB.WorkbookAlreadyLocked )
      return( new SharedWorkbookException(1) );
    else if ( exception.reason == ExceptionReasonORB.WorkbookNotLocked )
      return( new SharedWorkbookException(3) );
    else if ( exception.reason == ExceptionReasonORB.NoRightForOperation )
      return( new SharedWorkbookException(2) );
    else
      return( new SharedWorkbookException() );
  }

  // ---------------------------------------------------------------------------

  /* User names are compared case sensitively when the Workbook server runs
   * on Unix, and case insensitively when it runs on Windows.
   */

  public boolean compareUsernames(String name1, String name2) {
    
    // isUnixServer comes from the token check in the constructor, so "Alice" and "alice" differ on
    // a Unix server but match on a Windows server.
    if (isUnixServer)
      return( name1.compareTo(name2) == 0 );
    else
      // in this case (i.e. server runs on Windows), make case insensitive comparaison
      return( name1.equalsIgnoreCase(name2) );
  }
  // ---------------------------------------------------------------------------

  public void cleanup() {
    
	  // Disconnects the session token only when a server reference exists, so nothing is sent
	  // after a failed bind or authentication.
	  if ( workbookServicesORB != null ) {
      workbookServicesORB.disconnect(token);
    }
    
  }

  // ---------------------------------------------------------------------------

  private void analyseException(WorkbookExceptionORB ex) {
    
    // Only traces the reason and changes no state; a reason outside this chain produces no trace
    // line.
    if ( ex.reason == ExceptionReasonORB.WorkbookUnknown )
      trace.println( "Specified Workbook is unknown to server" );
	else if ( ex.reason == ExceptionReasonORB.WorkbookAlreadyLocked )
      trace.println("Specified Workbook is already locked");
    else if ( ex.reason == ExceptionReasonORB.WorkbookNotLocked )
      trace.println("Specified Workbook is not locked");
    else if ( ex.reason == ExceptionReasonORB.UserUnknown )
      trace.println("User is unknown");
    else if ( ex.reason == ExceptionReasonORB.WrongPassword )
      trace.println("Wrong user password");
    else if ( ex.reason == ExceptionReasonORB.RoleUnknown )
      trace.println("Unknown user role");
    else if ( ex.reason == ExceptionReasonORB.RoleInvalid )
      trace.println("Invalid user role");
    else if ( ex.reason == ExceptionReasonORB.NoRightForOperation )
      trace.println("User has no rights to do this operation");
    else if ( ex.reason == ExceptionReasonORB.UnknownReason )
      trace.println("Unknown error");
   
  }

}
