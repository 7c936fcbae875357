/*
 * Starts and runs a vault server process and manages its life cycle. main optionally appends
 * stdout and stderr to a log file, then calls BuildApplicationEnvironment, BeginApplication,
 * RunApplication and EndApplication in that order, skipping the next step once one fails, though
 * EndApplication always runs and exits the JVM. Building reads the session properties into fields,
 * obtains a license, and creates the communication object, the shared request filter and the
 * dispatcher threads, plus a document catcher and cache threads when configured. The ORB calls
 * OpenCallBack and CloseCallBack for each connection, and these reach the instance's settings
 * through the static _VaultServerMain. reloadProperties, onLine and offLine change the running
 * server later, resizing the dispatcher pool or draining requests and the connection pool.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import IE.Gallerel.OrbixWeb.Features.ioCallback;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultClientComImpl;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.enovaultserver.vaultjavacorba_s.IVSCommunication;
import com.lanvebex.enovaultserver.vaultjavacorba_s._tie_IVSCommunication;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Registered as the ORB IO callback, so the ORB invokes OpenCallBack and CloseCallBack on this
 * object for each connection. Almost every field stays at its initial value until
 * BuildApplicationEnvironment fills it from the session properties. A value of -1 in
 * m_nvSO_TIMEOUT or m_MaxWaitTimeAtCloseCallBack means the property was not set. m_ThreadNumber
 * and m_MAXThreadNumber count the commit thread once building has finished. m_isOnLine starts
 * true, so onLine has an effect only after offLine has run.
 */
public class VaultServerMain implements ioCallback {

  /**
   * Class instance static reference.
   */
  public static VaultServerMain _VaultServerMain = null;

  /**
   * Log file path.
   */
  public static String _svLogFile = null;

  /**
   * Server name.
   */
  private String m_VaultServerMain_Name = null;

  /**
   * Daemon port.
   */
  private String m_VaultServerMain_DaemonPort = null;

  /**
   * Daemon connection timeout.
   */
  private int m_VaultServerMain_TimeOut = -1;

  /**
   * Number of dispatcher threads.
   */
  public int m_ThreadNumber = 0;

  /**
   * Maximum number of dispatcher threads.
   */
  public int m_MAXThreadNumber = 0;

  /**
   * True when the number of threads is not limited.
   */
  public boolean m_NoThreadLimit = false;

  /**
   * Online state.
   */
  private boolean m_isOnLine = true;

  /**
   * Server session.
   */
  private IVSSession m_IVSSession = null;

  /**
   * Communication implementation.
   */
  public VSComImpl m_VSComImpl = null;

  /**
   * CORBA communication object.
   */
  public IVSCommunication m_IVSComm = null;

  /**
   * Request filter shared by the dispatcher threads.
   */
  public VSThreadFilter m_VSThreadFilter = null;

  /**
   * Dispatcher threads.
   */
  public Vector m_VSDispatcherList = null;

  /**
   * Dispatcher thread group.
   */
  public ThreadGroup m_VSThreadGroup = null;

  /**
   * Cache manager.
   */
  public VSCacheManager m_VSCacheManager = null;

  /**
   * Cache community manager.
   */
  public VSCCommunityManager m_VSCCommunityManager = null;

  /**
   * Cache community scout.
   */
  public VSCCommunityScout m_VSCCommunityScout = null;

  /**
   * Licensing.
   */
  public VSLicensing m_VSLicensing = null;

  /**
   * m_SO_KEEPALIVE.
   */
  public String m_SO_KEEPALIVE = null;

  /**
   * m_svSO_TIMEOUT.
   */
  public String m_svSO_TIMEOUT = null;

  /**
   * m_Is_SO_KEEPALIVE.
   */
  public boolean m_Is_SO_KEEPALIVE = false;

  /**
   * m_nvSO_TIMEOUT.
   */
  public int m_nvSO_TIMEOUT = -1;

  /**
   * m_MaxWaitTimeAtCloseCallBack.
   */
  public int m_MaxWaitTimeAtCloseCallBack = -1;

  /**
   * <br>
   * PURPOSE: server entry point. <br>
   * @param p_Argument command line arguments.
   */
  public static void main(String p_Argument[]) {
    // The log file is taken from a JVM system property, not from the command line. Redirection
    // happens only when the value is non-null and non-empty; otherwise output stays on the
    // console.
    _svLogFile = System.getProperty("VaultServer_LogFile");
    if (null != _svLogFile && _svLogFile.length() > 0) {

      /* redirect standard output and error streams to the end of the log file */

      RandomAccessFile l_RandomFile = null;
      try {

        // Mode "rw" creates the file if it is missing and keeps any existing content, so each
        // start appends to earlier runs instead of truncating them.
        l_RandomFile = new RandomAccessFile(new File(_svLogFile), "rw");

        /* we reach the eof */
        String l_sFile = null;
        // Each line read is discarded. The loop only moves the file pointer to end of file, so
        // output written through the shared descriptor lands after the existing content.
        while (null != (l_sFile = l_RandomFile.readLine())) {
          l_sFile = null;
        }

        // A FileOutputStream built on this descriptor writes at the descriptor's current position,
        // which the loop above left at end of file. This gives append behaviour without opening
        // the file a second time.
        FileDescriptor l_FD = l_RandomFile.getFD();
        FileOutputStream l_OutputStream = new FileOutputStream(l_FD);
        String l_LogString = null;
        PrintStream l_PS = new PrintStream(l_OutputStream);

        // Both streams are swapped to the same PrintStream, so trace, warnings and stack traces
        // interleave in one file in the order they are written.
        System.setOut(l_PS);
        System.setErr(l_PS);
        l_PS = null;
        l_OutputStream = null;
        l_LogString = null;
      } catch (Throwable l_T) {
        // When anything above throws, these warnings go to whichever stderr is current at that
        // point, normally the original console because setErr is the last call. The server still
        // starts.
        System.err.println("  WARNING: Log File management failed!");
        System.err.println("  WARNING: Throwable: <"+l_T.getMessage()+">");
        l_T.printStackTrace(System.err);
      } finally {
        l_RandomFile = null;
      }
    }

    VaultTrace.beginMethod("VaultServerMain::main b28072011");

    // Gates each later step: once construction or a step fails, every following step except
    // EndApplication is skipped.
    boolean l_NoError = true;

    VaultServerMain l_VaultServerMain = null;
    try {
      l_VaultServerMain = new VaultServerMain();

      /* set the _VaultServerMain static used by the callbacks */
      if (null == _VaultServerMain) {
        // Only the first instance is published. OpenCallBack reads the keepalive and timeout
        // settings through this static, so a null static means no socket option is applied.
        _VaultServerMain = l_VaultServerMain;
      }
    } catch (Throwable l_T) {
      System.err.println("  ERROR: new VaultServerMain failed!");
      System.err.println("  ERROR: Exception: <"+l_T.getMessage()+">");
      l_T.printStackTrace(System.err);
      l_NoError = false;
    }

    try {
      // The build must come first, because it creates the session, licensing, communication object
      // and dispatcher threads that later steps use.
      if (true == l_NoError) {

        /* build the application environment: session, licensing, dispatcher threads */

        l_VaultServerMain.BuildApplicationEnvironment(p_Argument);
      }
    } catch (com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError l_Error) {
      System.err.println("  ERROR: BuildApplicationEnvironment failed!");
      System.err.println("  ERROR: ENOVIVaultError exception: <"+l_Error.getMessage()+">");
      l_Error.printStackTrace(System.err);
      l_NoError = false;
    } catch (Throwable l_T) {
      System.err.println("  ERROR: BuildApplicationEnvironment failed!");
      System.err.println("  ERROR: Exception: <"+l_T.getMessage()+">");
      l_T.printStackTrace(System.err);
      l_NoError = false;
    }

    try {
      // Runs only after a successful build. It starts the dispatcher threads that the build
      // created but left unstarted.
      if (true == l_NoError) {

        /* Begin application */

        l_VaultServerMain.BeginApplication();
      }
    } catch (com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError l_Error) {
      System.err.println("  ERROR: BeginApplication failed!");
      System.err.println("  ERROR: ENOVIVaultError exception: <"+l_Error.getMessage()+">");
      l_Error.printStackTrace(System.err);
      l_NoError = false;
    } catch (Throwable l_T) {
      System.err.println("  ERROR: BeginApplication failed!");
      System.err.println("  ERROR: Exception: <"+l_T.getMessage()+">");
      l_T.printStackTrace(System.err);
      l_NoError = false;
    }

    try {
      // Runs after the dispatchers are started. It names the ORB server, wraps the communication
      // object for CORBA and connects to the daemon.
      if (true == l_NoError) {

        /* run application: register with ORBIX and connect to the daemon */

        l_VaultServerMain.RunApplication();
      }
    } catch (com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError l_Error) {
      System.err.println("  ERROR: RunApplication failed!");
      System.err.println("  ERROR: ENOVIVaultError exception: <"+l_Error.getMessage()+">");
      l_Error.printStackTrace(System.err);
      l_NoError = false;
    } catch (Throwable l_T) {
      System.err.println("  ERROR: RunApplication failed!");
      System.err.println("  ERROR: Exception: <"+l_T.getMessage()+">");
      l_T.printStackTrace(System.err);
      l_NoError = false;
    }

    // Runs whatever happened before. If construction failed, l_VaultServerMain is null, the call
    // throws NullPointerException, and the Throwable branch below logs it. Otherwise
    // EndApplication ends with System.exit(0), so the process exit status is 0 on both success and
    // failure paths that reach it.
    try {

      /* end application */

      l_VaultServerMain.EndApplication();
    } catch (com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError l_Error) {
      System.err.println("  ERROR: EndApplication failed!");
      System.err.println("  ERROR: ENOVIVaultError exception: <"+l_Error.getMessage()+">");
      l_Error.printStackTrace(System.err);
    } catch (Throwable l_T) {
      System.err.println("  ERROR: EndApplication failed!");
      System.err.println("  ERROR: Exception: <"+l_T.getMessage()+">");
      l_T.printStackTrace(System.err);
    }

    // Reached only when EndApplication did not get as far as its System.exit call.
    VaultTrace.endMethod("VaultServerMain::EndOfmain");

  } /* end of main */

  /**
   * <br>
   * PURPOSE: <br>
   */
  public VaultServerMain() {
    // Only traces. All state is set later by BuildApplicationEnvironment, so any other method
    // called before it sees null fields.
    VaultTrace.beginMethod("VaultServerMain::VaultServerMain");

    VaultTrace.endMethod("VaultServerMain::VaultServerMain");
  }

  /**
   * <br>
   * PURPOSE: builds session, licensing, communication and dispatcher threads. <br>
   * @param p_Argument command line arguments.
   * @exception ENOVIVaultError standard exception.
   */
  public void BuildApplicationEnvironment(String p_Argument[]) throws com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError {
    // Order inside the try matters. The native library check comes first, then server-mode flags,
    // the session, licensing and settings, then communication and dispatchers, and finally the
    // optional document catcher and cache threads. Any ENOVIVaultError or runtime exception
    // propagates to main after the finally block clears the locals.
    VaultTrace.beginMethod("VaultServerMain::BuildApplicationEnvironment");

    String l_UserLogin = null;
    String l_UserPassword = null;
    IVSDBCnxPool l_IVSDBCnxPool = null;
    VSDataSource l_VSDataSource = null;
    com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultProperties l_ENOVIVaultProperties = null;

    /* get system properties and trace them */

    String l_JavaVersion = System.getProperty("java.version");
    // These values are read only to write the environment into the trace at startup. None of them
    // is used later.
    String l_JavaVendor = System.getProperty("java.vendor");
    String l_JavaHome = System.getProperty("java.home");
    String l_OSName = System.getProperty("os.name");
    String l_OSArch = System.getProperty("os.arch");
    String l_OSVersion = System.getProperty("os.version");
    String l_UserName = System.getProperty("user.name");
    String l_JavaClassPath = System.getProperty("java.class.path");
    String l_JavaLibraryPath = System.getProperty("java.library.path");

    VaultTrace.println("  Traced server jar b28072011");
    VaultTrace.println("  Java version     : <"+l_JavaVersion+">");
    VaultTrace.println("  Java vendor      : <"+l_JavaVendor+">");
    VaultTrace.println("  Java home        : <"+l_JavaHome+">");
    VaultTrace.println("  OS name          : <"+l_OSName+">");
    VaultTrace.println("  OS architecture  : <"+l_OSArch+">");
    VaultTrace.println("  OS version       : <"+l_OSVersion+">");
    VaultTrace.println("  User name        : <"+l_UserName+">");
    VaultTrace.println("  Java class path  : <"+l_JavaClassPath+">");
    VaultTrace.println("  Java library path: <"+l_JavaLibraryPath+">");
    VaultTrace.println("");
    VaultTrace.println("  Start Time     : <"+VaultTrace.getStringTimestamp()+">");
    VaultTrace.println("");

    try {

      /* call jni method getOID to force */
      /* loading of the VPMOID dynamic link library */
      byte l_OIDAsSeqOfByte[] = new byte[16];
      try {
        VaultTrace.println("  INFO: before: <OID.getOID>");
        com.lanvebex.enovaultclientjava.jnivault.OID.getOID(l_OIDAsSeqOfByte);
        VaultTrace.println("  INFO: after: <OID.getOID>");
      } catch (UnsatisfiedLinkError l_UnsatisfiedLinkError) {
        l_UnsatisfiedLinkError.printStackTrace();

        // The message joins the error text, its message (String.valueOf turns null into "null")
        // and a hint about the library path. It is rethrown as VAULT_E_IOERROR so main's
        // ENOVIVaultError branch reports it.
        String l_ErrorMessage = l_UnsatisfiedLinkError.toString();

        l_ErrorMessage = l_ErrorMessage.concat(" : ");
        l_ErrorMessage = l_ErrorMessage.concat(String.valueOf(l_UnsatisfiedLinkError.getMessage()));
        l_ErrorMessage = l_ErrorMessage.concat(" : verify that libVPMOID.xx is in library path");
        com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError l_Error = new com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError(l_ErrorMessage,
            com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError.VAULT_E_IOERROR);
        l_ErrorMessage = null;
        throw l_Error;
      }

      /* voluntary nullification with no effect */
      l_OIDAsSeqOfByte = null;

      /* flag that we run inside the VaultServer */
      VaultTrace._IsInVaultServer = true;
      // Server-mode flags in client-library classes are set before the session is created, so
      // every object built from here on sees that it runs inside the server.
      VaultClientComImpl.m_bvIsInServer = true;

      /* create session and open it */
      m_IVSSession = new VSSession(l_UserPassword, l_UserLogin);

      // Login and password are still null when the session is created. The session is opened
      // before its properties are read on the next line.
      m_IVSSession.open();

      /* get properties */
      l_ENOVIVaultProperties = m_IVSSession.getIVaultProperties();

      m_VSLicensing = new VSLicensing();

      /* license name, default license when not set */
      String svLicenseName = null;

      // A null or empty license name falls back to VSLicensing._svVAULTSlt.
      svLicenseName = l_ENOVIVaultProperties.getProperty("VaultServer_LicenseName");
      if (null == svLicenseName || (svLicenseName.length() <= 0)) {
        svLicenseName = VSLicensing._svVAULTSlt;
      }

      // Only a null CATIC path stops startup, with VAULT_E_ERROR. An empty string is passed on to
      // init unchanged.
      String l_svCATIC = l_ENOVIVaultProperties.getProperty(VSLicensing._svCATICPath);
      if (null == l_svCATIC) {
        System.err.println("ERROR: CATICPath environment variable is null!!!");
        throw new com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError("ERROR: CATICPath environment variable is null!!!",
            com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError.VAULT_E_ERROR);
      }

      try {
        // init must run before getLicense. Both calls wrap any Throwable in an ENOVIVaultError
        // that carries the original toString. A license obtained here is given back by
        // releaseLicense in EndApplication.
        m_VSLicensing.init(svLicenseName, l_svCATIC);
      } catch (Throwable l_T) {
        System.err.println("ERROR: VaultServerMain::BuildApplicationEnvironment: init license: <"+l_T.toString()+">");
        throw new com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError(
            "ERROR: VaultServerMain::BuildApplicationEnvironment: init license: <"+l_T.toString()+">",
            com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError.VAULT_E_ERROR);
      }

      try {
        m_VSLicensing.getLicense();

      } catch (Throwable l_T) {
        System.err.println("ERROR: VaultServerMain::BuildApplicationEnvironment: getLicense: <"+l_T.toString()+">");
        throw new com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError(
            "ERROR: VaultServerMain::BuildApplicationEnvironment: getLicense: <"+l_T.toString()+">",
            com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError.VAULT_E_ERROR);
      }
      svLicenseName = null;
      l_svCATIC = null;

      /* get server properties */
      m_VaultServerMain_Name = l_ENOVIVaultProperties.getProperty("VaultServer_Name");
      if (null == m_VaultServerMain_Name) {
        m_VaultServerMain_Name = "ENOVIAVaultServer";
      }

      m_VaultServerMain_DaemonPort = l_ENOVIVaultProperties.getProperty("VaultServer_DaemonPort");
      if (null == m_VaultServerMain_DaemonPort) {
        m_VaultServerMain_DaemonPort = "1570";
      }
      // The timeout has no default. A missing or non-numeric property makes Integer.parseInt throw
      // NumberFormatException, which aborts the build and is logged by main's Throwable branch.
      // VaultServer_ThreadNumber on the next statement behaves the same way.
      m_VaultServerMain_TimeOut = Integer.parseInt(l_ENOVIVaultProperties.getProperty("VaultServer_TimeOut"));

      /*
       * --------------------------------------------------------------------------------------------------------------------------------------------------
       * number of thread to be generated
       * --------------------------------------------------------------------------------------------------------------------------------------------------
       */

      m_ThreadNumber = Integer.parseInt(l_ENOVIVaultProperties.getProperty("VaultServer_ThreadNumber"));

      // The maximum is optional. When it is absent, m_MAXThreadNumber stays 0 and the check below
      // raises it.
      String l_svMAXThreadNumber = l_ENOVIVaultProperties.getProperty("VaultServer_MAXThreadNumber");
      if (null != l_svMAXThreadNumber) {
        m_MAXThreadNumber = Integer.parseInt(l_svMAXThreadNumber);
      }

      /* the maximum is at least the configured thread number */
      if (m_MAXThreadNumber < m_ThreadNumber) {
        // Example: VaultServer_ThreadNumber 4 with no maximum set gives 0, raised here to 4, and
        // later to 5 once the commit thread is counted.
        m_MAXThreadNumber = m_ThreadNumber;
      }

      /* Limitation / Non limitation du nombre de threads VaultServer */
      String l_strNoThreadNumber = l_ENOVIVaultProperties.getProperty("VaultServer_NoThreadLimit");
      // Only the exact, case-sensitive string "true" lifts the thread limit. Absent or any other
      // value keeps it.
      if (null == l_strNoThreadNumber) {
        m_NoThreadLimit = false;
      } else if (l_strNoThreadNumber.equals("true")) {
        m_NoThreadLimit = true;
      } else {
        m_NoThreadLimit = false;
      }

      /* keepalive and socket timeout for IVS communication */
      m_SO_KEEPALIVE = l_ENOVIVaultProperties.getProperty("VaultServer_SO_KEEPALIVE");
      // Keepalive is on only for exactly "true". The timeout is parsed only when present and stays
      // -1 otherwise, and OpenCallBack applies it only when it is above zero.
      if (null != m_SO_KEEPALIVE && m_SO_KEEPALIVE.equals("true")) {
        m_Is_SO_KEEPALIVE = true;
      }
      m_svSO_TIMEOUT = l_ENOVIVaultProperties.getProperty("VaultServer_SO_TIMEOUT");
      if (null != m_svSO_TIMEOUT) {
        m_nvSO_TIMEOUT = Integer.parseInt(m_svSO_TIMEOUT);
      }

      // Remains -1 unless set. A document-catcher server gets a default further down.
      String l_vsMaxWaitTimeAtCloseCallBack = l_ENOVIVaultProperties.getProperty("VaultServer_MaxWaitTimeAtCloseCallBack");
      if (null != l_vsMaxWaitTimeAtCloseCallBack) {
        m_MaxWaitTimeAtCloseCallBack = Integer.parseInt(l_vsMaxWaitTimeAtCloseCallBack);
      }

      // The static ORB initialisation receives the command-line arguments before the
      // implementation object is created. Session and implementation are then linked both ways.
      VSComImpl.initComImpl(p_Argument);
      m_VSComImpl = new VSComImpl(m_IVSSession);
      m_IVSSession.setIVSCom(m_VSComImpl);

      /*
       * --------------------------------------------------------------------------------------------------------------------------------------------------
       * ORB register IO Callback
       * --------------------------------------------------------------------------------------------------------------------------------------------------
       */

      String l_registerIOCallback = l_ENOVIVaultProperties.getProperty("VaultServer_registerIOCallback");
      // An absent setting defaults to "true" and is written back into the properties.
      // reloadProperties saves and restores this key, so the value chosen at startup survives a
      // reload.
      if (null == l_registerIOCallback) {
        l_registerIOCallback = "true";
        l_ENOVIVaultProperties.setProperty("VaultServer_registerIOCallback", "true");
      }

      if (l_registerIOCallback.equals("true")) {
        // Registering this object is what makes the ORB call OpenCallBack and CloseCallBack. With
        // any value other than "true", neither callback runs.
        m_VSComImpl.registerIOCallback(this);
      }

      l_registerIOCallback = null;

      // One filter is shared by every dispatcher. EndApplication and reloadProperties call
      // notifyAllThreads on it to wake dispatchers so they notice flag changes.
      m_VSThreadFilter = new VSThreadFilter(m_VSComImpl);

      /* create Dispatcher objects, thread number specified in configuration file. */

      m_VSDispatcherList = new Vector(m_ThreadNumber);

      // Every dispatcher belongs to this group. SyncCloseCallBack enumerates the group to reach
      // them, and the session is given the group below.
      m_VSThreadGroup = new ThreadGroup("VSThreadGroup");

      VSDispatcher l_VSDispatcher = null;
      String l_ThreadName = null;

      /* first thread created: commit thread */

      l_VSDispatcher = new VSDispatcher(m_VSThreadGroup, "VSCommitThread", 0,
          m_VSThreadFilter, m_VSComImpl);

      // Dispatchers are daemon threads, so they do not keep the JVM alive by themselves. The
      // commit thread has id 0 and _nvPriority 0.
      l_VSDispatcher.setDaemon(true);
      l_VSDispatcher._nvPriority = 0;

      // The commit thread always sits at index 0 of the list. reloadProperties relies on this when
      // it shrinks the pool from the end.
      m_VSDispatcherList.addElement(l_VSDispatcher);

      /* count the commit thread */
      m_ThreadNumber++;
      // Both counts now include the commit thread. Example: configured 4 becomes 5, and a maximum
      // of 4 becomes 5.
      m_MAXThreadNumber++;

      VaultTrace.println("Commit Thread created.");

      /* other threads created */

      for (int l_ThreadId = 1 /*second one */; l_ThreadId<m_ThreadNumber; l_ThreadId++) {

        // With m_ThreadNumber 5, this loop creates VSThread-1 to VSThread-4 at indices 1 to 4, so
        // the list size equals m_ThreadNumber. The threads are only created here; BeginApplication
        // starts them.
        l_ThreadName = "VSThread-"+Integer.toString(l_ThreadId);
        l_VSDispatcher = new VSDispatcher(m_VSThreadGroup, l_ThreadName, l_ThreadId, m_VSThreadFilter, m_VSComImpl);

        l_VSDispatcher.setDaemon(true);

        m_VSDispatcherList.addElement(l_VSDispatcher);

        VaultTrace.println("Thread number: <"+l_ThreadId+"> created.");
      }

      l_ThreadName = null;
      l_VSDispatcher = null;

      /* give the thread group to the session */
      ((com.lanvebex.enovaultserver.vdk0vaultserver.VSSession) m_IVSSession).setThreadGroup(m_VSThreadGroup);

      /*
       * --------------------------------------------------------------------------------------------------------------------------------------------------
       * on est VSForWCV
       * --------------------------------------------------------------------------------------------------------------------------------------------------
       */
      boolean l_IsVSForWCV = false;

      // A document-catcher server is enabled only by exactly "true".
      String l_VSForWCV = l_ENOVIVaultProperties.getProperty("VaultServer_VSForWCV");
      if (null == l_VSForWCV) {
        l_IsVSForWCV = false;
      } else if (l_VSForWCV.equals("true")) {
        l_IsVSForWCV = true;
      } else {
        l_IsVSForWCV = false;
      }
      l_VSForWCV = null;

      if (true == l_IsVSForWCV) {
        // The document catcher's data source gets its own fresh 16-byte OID from the native
        // library.
        byte l_VSWCDocsCatcherOID[] = new byte[16];
        com.lanvebex.enovaultclientjava.jnivault.OID.getOID(l_VSWCDocsCatcherOID);

        com.lanvebex.enovaultserver.vdk0vaultserver.IVSUserSessionFactory l_IVSUserSessionFactory = (com.lanvebex.enovaultserver.vdk0vaultserver.IVSUserSessionFactory) m_IVSSession;
        l_IVSDBCnxPool = m_IVSSession.getIVSDBCnxPool();
        VSDataSource l_VSDataSourceForWC = new VSDataSource(l_IVSDBCnxPool, m_IVSSession, l_VSWCDocsCatcherOID);

        // The catcher is kept in a static field of its own class. offLine disables, interrupts and
        // joins it through that field, and onLine replaces it with a new thread.
        VSWCDocsCatcher.m_VSWCDocsCatcher = new VSWCDocsCatcher(l_ENOVIVaultProperties, m_IVSSession, l_IVSUserSessionFactory, l_VSDataSourceForWC);
        VSWCDocsCatcher.m_VSWCDocsCatcher.setDaemon(true);
        VSWCDocsCatcher.m_VSWCDocsCatcher.start();

        // The 2000 default applies only when the property was absent, so an explicit setting, even
        // -1, is kept.
        if (null == l_vsMaxWaitTimeAtCloseCallBack) {
          m_MaxWaitTimeAtCloseCallBack = Integer.parseInt("2000");
        }
      }

      /*
       * --------------------------------------------------------------------------------------------------------------------------------------------------
       * on est un cache
       * --------------------------------------------------------------------------------------------------------------------------------------------------
       */

      boolean l_IsCache = false;

      // Cache mode is enabled only by exactly "true". Otherwise m_VSCacheManager and the community
      // fields stay null, and EndApplication and reloadProperties skip them.
      String l_VSCache = l_ENOVIVaultProperties.getProperty("VaultServer_Cache");
      if (null == l_VSCache) {
        l_IsCache = false;
      } else if (l_VSCache.equals("true")) {
        l_IsCache = true;
      } else {
        l_IsCache = false;
      }
      l_VSCache = null;

      if (true == l_IsCache) {

        VaultTrace.println("  INFO: true Vault Cache.");

        /* create a cache manager and a community manager */

        /* VSCacheManager is a Thread */

        byte l_VSCacheOID[] = new byte[16];
        // The cache manager's data source, like the document catcher's, gets its own new OID.
        com.lanvebex.enovaultclientjava.jnivault.OID.getOID(l_VSCacheOID);

        com.lanvebex.enovaultserver.vdk0vaultserver.IVSUserSessionFactory l_IVSUserSessionFactory = (com.lanvebex.enovaultserver.vdk0vaultserver.IVSUserSessionFactory) m_IVSSession;
        l_IVSDBCnxPool = m_IVSSession.getIVSDBCnxPool();

        l_VSDataSource = new VSDataSource(l_IVSDBCnxPool, m_IVSSession, l_VSCacheOID);
        // The same session object is passed as session, as user-session factory and as
        // IVSDocumentInSession. The casts throw ClassCastException if the session does not
        // implement those interfaces.
        m_VSCacheManager = new VSCacheManager(l_ENOVIVaultProperties, m_IVSSession, l_IVSUserSessionFactory,
            (com.lanvebex.enovaultserver.vdk0vaultserver.IVSDocumentInSession) m_IVSSession, l_VSDataSource);

        /* on initialise le cacheCleanEnabled */
        boolean l_CacheCleanEnabled = true;
        // Only exactly "false" disables cleaning, and it does so before the thread starts. The
        // thread is started in every case, so reloadProperties can enable it again later.
        String l_vsCacheCleanEnabled = l_ENOVIVaultProperties.getProperty("VaultServer_Cache_CleanEnabled");
        if (null == l_vsCacheCleanEnabled) {
          l_CacheCleanEnabled = true;
        } else {
          if (l_vsCacheCleanEnabled.equals("false")) {
            l_CacheCleanEnabled = false;

            m_VSCacheManager.disable();
          } else {
            l_CacheCleanEnabled = true;

            /* ceci est deja vrai juste au-dessus, mais plus c'est clair mieux ca vaut */
          }
        }
        l_vsCacheCleanEnabled = null;

        // The cache manager is started as a daemon thread after its enabled state is set.
        m_VSCacheManager.setDaemon(true);

        m_VSCacheManager.start();

        l_VSCacheOID = null;
        l_IVSUserSessionFactory = null;
        l_IVSDBCnxPool = null;
        l_VSDataSource = null;

        // The community manager is created first because the scout thread receives it, together
        // with the properties, when it is built.
        m_VSCCommunityManager = new VSCCommunityManager();

        /* VSCCommunityScout is a Thread */
        m_VSCCommunityScout = new VSCCommunityScout("VSCCommunityScout", m_VSCCommunityManager, l_ENOVIVaultProperties);

        m_VSCCommunityScout.setDaemon(true);

        m_VSCCommunityScout.start();
      } else {

        VaultTrace.println("  INFO: not a Vault Cache.");
      }
    } finally {

      // Runs on success and on failure, so the method's end trace is always written before any
      // error reaches main.
      l_UserLogin = null;
      l_UserPassword = null;
      l_IVSDBCnxPool = null;
      l_VSDataSource = null;
      l_ENOVIVaultProperties = null;

      VaultTrace.endMethod("VaultServerMain::BuildApplicationEnvironment");
    }
  }

  /**
   * <br>
   * PURPOSE: starts the dispatcher threads. <br>
   * @exception ENOVIVaultError standard exception.
   */
  public void BeginApplication() throws com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError {

    // The dispatchers must already have been created by BuildApplicationEnvironment; with a null
    // list the call throws NullPointerException, which main logs.
    VaultTrace.beginMethod("VaultServerMain::BeginApplication");

    try {

      /* start all dispatcher threads */

      VSDispatcher l_VSDispatcher = null;
      int l_ThreadId = 0;
      try {

        // Starts indices 0 to m_ThreadNumber - 1. After the build this is the whole list, commit
        // thread first.
        for (l_ThreadId = 0; l_ThreadId<m_ThreadNumber; l_ThreadId++) {

          l_VSDispatcher = (VSDispatcher) m_VSDispatcherList.elementAt(l_ThreadId);

          l_VSDispatcher.start();

          VaultTrace.println("Thread: <"+l_VSDispatcher.getName()+"> started.");
        }
      } catch (org.omg.CORBA.SystemException l_SysEx) {
        // A CORBA SystemException ends the loop, so dispatchers after the failing one stay
        // unstarted. It is logged and not rethrown, so main still goes on to RunApplication.
        System.err.println("ERROR: <SystemException>: <"+l_SysEx.toString()+">");

        l_VSDispatcher = null;
      } finally {

        l_VSDispatcher = null;
      }
    } finally {

      VaultTrace.endMethod("VaultServerMain::BeginApplication");
    }
  }

  /**
   * <br>
   * PURPOSE: registers with ORBIX and connects the communication object to the daemon. <br>
   * @exception ENOVIVaultError standard exception.
   */
  public void RunApplication() throws com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError {
    // Needs the communication object and session built earlier; the server name set on the ORB
    // just below is the one read from the properties.
    VaultTrace.beginMethod("Begin of VaultServerMain::RunApplication");

    try {
      /* ======================================================== */
      /* ORBIX registration */
      /* ======================================================== */

      /* set the ORB server name */
      ((IE.Gallerel.OrbixWeb.CORBA.BOA) VSComImpl.getORB()).setServerName(m_VaultServerMain_Name);

      // The tie object forwards CORBA calls to m_VSComImpl. It is created after the ORB server
      // name is set.
      m_IVSComm = new _tie_IVSCommunication(m_VSComImpl);

      VaultTrace.println("  Try to connect communication Object to Daemon.");

      /* set trace level from properties */

      String l_svIsTraceEnabled = null;
      com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultProperties l_ENOVIVaultProperties = m_IVSSession.getIVaultProperties();

      // "ON" sets trace level 1; absent or any other value sets 0. reloadProperties applies the
      // same mapping.
      l_svIsTraceEnabled = l_ENOVIVaultProperties.getProperty("VaultServer_Trace");

      if (null == l_svIsTraceEnabled) {
        VaultTrace.setTraceLevel(0);
      } else if (l_svIsTraceEnabled.equals("ON")) {
        VaultTrace.setTraceLevel(1);
      } else {
        VaultTrace.setTraceLevel(0);
      }
      l_svIsTraceEnabled = null;
      l_ENOVIVaultProperties = null;

      // Uses the name, port string and timeout read during the build to connect the communication
      // object to the daemon.
      m_VSComImpl.connect(m_VaultServerMain_Name, m_VaultServerMain_DaemonPort, m_VaultServerMain_TimeOut);

    } catch (Throwable l_T) {
      // Any Throwable, including a failed connect, is logged here and not rethrown. main's error
      // branches for this step therefore see nothing, and EndApplication follows.
      System.err.println("ERROR: "+"VaultServerMain::RunApplication: <Exception>: <"+l_T.toString()+">");
    } finally {
      VaultTrace.println("End of VaultServerMain::RunApplication");
      VaultTrace.endMethod("VaultServerMain::RunApplication");
    }
  } /* end of RunApplication */

  /**
   * <br>
   * PURPOSE: end application <br>
   * @exception ENOVIVaultError standard exception.
   */
  public void EndApplication() throws com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError {
    // Stops the dispatchers, then the cache manager when one exists, then closes the session,
    // releases the license and exits the JVM.
    VaultTrace.beginMethod("Begin of VaultServerMain::EndApplication");

    VSDispatcher l_VSDispatcher = null;

    try {

      // The continue flag is cleared before the filter wakes the waiting dispatchers, so each
      // woken thread finds it cleared and can leave its loop; join below depends on that.
      VSDispatcher.setContinueFlagOff();
      m_VSThreadFilter.notifyAllThreads();

      /* we call join then stop on all threads */

      for (int l_ThreadId = 0; l_ThreadId<m_VSDispatcherList.size(); l_ThreadId++) {
        l_VSDispatcher = (VSDispatcher) m_VSDispatcherList.elementAt(l_ThreadId);

        // Threads are joined in list order, commit thread first, and stop is called only after
        // each join has returned.
        l_VSDispatcher.join();

        VaultTrace.println("Thread: <"+l_VSDispatcher.getName()+"> join done.");

        l_VSDispatcher = null;
        l_VSDispatcher = (VSDispatcher) m_VSDispatcherList.elementAt(l_ThreadId);

        l_VSDispatcher.stop();

        VaultTrace.println("Thread: <"+l_VSDispatcher.getName()+"> stop done.");
      }

      l_VSDispatcher = null;

      /* VSCacheManager stopping */
      if (null != m_VSCacheManager) {
        // The cache manager exists only in cache mode. It follows the same order: disable, wake,
        // join, stop.
        m_VSCacheManager.disable();
        m_VSCacheManager.notifyAllThreads();

        m_VSCacheManager.join();
        m_VSCacheManager.stop();
      }

    } catch (org.omg.CORBA.SystemException l_SysEx) {
      // Any of these exceptions ends the loop early, leaving the remaining threads unjoined. The
      // finally block still runs.
      System.err.println("ERROR: "+"VaultServerMain::EndApplication: <SystemException>: <"+l_SysEx.toString()+">");
    } catch (java.lang.InterruptedException l_IntExcept) {
      System.err.println("ERROR: "+"VaultServerMain::EndApplication: <InterruptedException>: <"+l_IntExcept.toString()+">");
    } catch (Throwable l_T) {
      System.err.println("ERROR: "+"VaultServerMain::EndApplication: <ThrowableException>: <"+l_T.toString()+">");
    } finally {

      // Closing the session comes before releasing the license. The release has its own try, so a
      // failure there cannot skip the exit.
      m_IVSSession.close();

      /* release license */
      if (null != m_VSLicensing) {
        try {
          m_VSLicensing.releaseLicense();
        } catch (Throwable l_T) {
          System.err.println("ERROR: "+"VaultServerMain::EndApplication: release license:"+"<ThrowableException>"+": <"+l_T.toString()+">");
        }
      }

      VaultTrace.println("End of VaultServerMain::EndApplication");
      VaultTrace.endMethod("VaultServerMain::EndApplication");

      // Exits with status 0 whatever happened above, so no code after EndApplication runs.
      System.exit(0);
    }
  }

  /*
   * --------------------------------------------------------------------------------------------------------------------------------------------------
   */
  /* ORBIX callBack */
  /*
   * --------------------------------------------------------------------------------------------------------------------------------------------------
   */

  /**
   * <br>
   * PURPOSE: called by orbix when a connection is opened; traces the socket and applies keepalive and timeout settings. <br>
   * @param p_vaultServerEntity server name.
   * @param p_SocketConnection socket.
   * @exception org.omg.CORBA.SystemException standard SystemException
   */
  public void OpenCallBack(String p_vaultServerEntity, Object p_SocketConnection) throws org.omg.CORBA.SystemException {
    // Traces both ends of the new connection and applies the keepalive and read-timeout settings
    // read at startup.
    VaultTrace.println("==========================================================================");
    VaultTrace.println("Begin of VaultServerMain::OpenCallBack: <"+VaultTrace.getStringTimestamp()+">");

    String l_RemoteHostAddress = null;
    String l_RemoteHostName = null;
    String l_LocalHostAddress = null;
    String l_LocalHostName = null;
    long l_RemotePort = -1;
    int l_LocalPort = -1;
    String l_sRemotePort = null;
    String l_sLocalPort = null;
    String l_LocalRemotePortKey = null;

    if (null != p_vaultServerEntity) {
      VaultTrace.println("  serverName          : <"+p_vaultServerEntity+">");
    } else {
      VaultTrace.println("  serverName parameter not valuated.");
    }

    // The ORB passes the connection as Object. A value that is not a java.net.Socket throws
    // ClassCastException out of the callback.
    java.net.Socket l_JavaNETSocket = (java.net.Socket)p_SocketConnection;

    java.net.InetAddress l_JavaNETInetAddressLocal = l_JavaNETSocket.getLocalAddress();
    java.net.InetAddress l_JavaNETInetAddressRemote = l_JavaNETSocket.getInetAddress();

    l_LocalHostAddress = l_JavaNETInetAddressLocal.getHostAddress();
    l_LocalHostName = l_JavaNETInetAddressLocal.getHostName();

    l_RemoteHostAddress = l_JavaNETInetAddressRemote.getHostAddress();
    l_RemoteHostName = l_JavaNETInetAddressRemote.getHostName();

    // The values are crossed on purpose: l_RemotePort holds this socket's local port and
    // l_LocalPort holds the peer's port. The trace lines below label them by value, so "Local
    // port" prints l_sRemotePort.
    l_RemotePort = l_JavaNETSocket.getLocalPort(); /* this is the right exchange of port values. */
    l_LocalPort = l_JavaNETSocket.getPort(); /* this is the right exchange of port values. */
    l_sRemotePort = String.valueOf(l_RemotePort);
    l_sLocalPort = String.valueOf(l_LocalPort);
    l_LocalRemotePortKey = l_sRemotePort+l_sLocalPort+l_RemoteHostAddress;

    VaultTrace.println("  RemoteHostAddress   : <"+l_RemoteHostAddress+">");
    VaultTrace.println("  RemoteHostName      : <"+l_RemoteHostName+">");
    VaultTrace.println("  LocalHostAddress    : <"+l_LocalHostAddress+">");
    VaultTrace.println("  LocalHostName       : <"+l_LocalHostName+">");
    if (null != l_sRemotePort) {
      VaultTrace.println("  Local port          : <"+l_sRemotePort+">");
    } else {
      VaultTrace.println("  Local port not valuated!");
    }
    if (null != l_sLocalPort) {
      VaultTrace.println("  Remote port         : <"+l_sLocalPort+">");
    } else {
      VaultTrace.println("  Remote port not valuated!");
    }
    if (null != l_LocalRemotePortKey) {
      VaultTrace.println("  LocalRemote port    : <"+l_LocalRemotePortKey+">");
    } else {
      VaultTrace.println("  LocalRemote port not valuated!");
    }

    /* keepalive and socket timeout for IVS communication */

    try {

      // Settings come from the static instance. If it was never set, the socket is left with its
      // defaults.
      if (null != _VaultServerMain) {
        if (true == _VaultServerMain.m_Is_SO_KEEPALIVE) {
          VaultTrace.println("  Socket KeepAlive: true");
          l_JavaNETSocket.setKeepAlive(true);
        }
        // This reads as timeout > 0. Example: 30000 sets a 30-second read timeout, while the -1
        // default or 0 leaves it unset.
        if (false == (_VaultServerMain.m_nvSO_TIMEOUT <= 0)) {
          VaultTrace.println("  Socket Timeout (ms): "+_VaultServerMain.m_nvSO_TIMEOUT);
          l_JavaNETSocket.setSoTimeout(_VaultServerMain.m_nvSO_TIMEOUT);
        }
      }

    } catch (Throwable l_T) {
      // A failure to set a socket option is only traced, and the connection stays open.
      VaultTrace.println("ERROR: Throwable exception in VaultServerMain::OpenCallBack: message: <"+l_T.getMessage()+">");
    }

    l_RemoteHostAddress = null;
    l_RemoteHostName = null;
    l_LocalHostAddress = null;
    l_LocalHostName = null;
    l_RemotePort = -1;
    l_LocalPort = -1;
    l_sRemotePort = null;
    l_sLocalPort = null;
    l_LocalRemotePortKey = null;

    VaultTrace.println("End of VaultServerMain::OpenCallBack: <"+VaultTrace.getStringTimestamp()+">");
    VaultTrace.println("==========================================================================");

  } /* end of OpenCallBack */

  /**
   * <br>
   * PURPOSE: Communication CloseCallBack; removes the user sessions still pending for the closed connection. <br>
   * @exception org.omg.CORBA.SystemException standard SystemException
   * @param p_vaultServerEntity name.
   * @param p_SocketConnection socket.
   */
  public synchronized void SyncCloseCallBack (String p_vaultServerEntity, Object p_SocketConnection) throws org.omg.CORBA.SystemException {

    // Synchronized on this instance, so close callbacks run one at a time, and never while
    // reloadProperties holds the same lock.
    VaultTrace.println("Begin of VaultServerMain::SyncCloseCallBack");

    String l_RemoteHostAddress = null;
    String l_RemoteHostName = null;
    String l_LocalHostAddress = null;
    String l_LocalHostName = null;
    long l_RemotePort = -1;
    int l_LocalPort = -1;
    String l_sRemotePort = null;
    String l_sLocalPort = null;
    String l_LocalRemotePortKey = null;

    Thread g_ThreadArray[] = null;

    if (null != p_vaultServerEntity) {
      VaultTrace.println("  serverName          : <"+p_vaultServerEntity+">");
    } else {
      VaultTrace.println("  serverName parameter not valuated.");
    }

    // The key is built exactly as in OpenCallBack, so it matches the string used for the same
    // connection in _USVersusLocalRemotePort.
    java.net.Socket l_JavaNETSocket = (java.net.Socket)p_SocketConnection;

    java.net.InetAddress l_JavaNETInetAddressLocal = l_JavaNETSocket.getLocalAddress();
    java.net.InetAddress l_JavaNETInetAddressRemote = l_JavaNETSocket.getInetAddress();

    l_LocalHostAddress = l_JavaNETInetAddressLocal.getHostAddress();
    l_LocalHostName= l_JavaNETInetAddressLocal.getHostName();

    l_RemoteHostAddress = l_JavaNETInetAddressRemote.getHostAddress();
    l_RemoteHostName = l_JavaNETInetAddressRemote.getHostName();

    l_RemotePort = l_JavaNETSocket.getLocalPort(); /* this is the right exchange of port values. */
    l_LocalPort = l_JavaNETSocket.getPort(); /* this is the right exchange of port values. */
    l_sRemotePort = String.valueOf(l_RemotePort);
    l_sLocalPort = String.valueOf(l_LocalPort);
    l_LocalRemotePortKey = l_sRemotePort+l_sLocalPort+l_RemoteHostAddress;

    VaultTrace.println("  RemoteHostAddress   : <"+l_RemoteHostAddress+">");
    VaultTrace.println("  RemoteHostName      : <"+l_RemoteHostName+">");
    VaultTrace.println("  LocalHostAddress    : <"+l_LocalHostAddress+">");
    VaultTrace.println("  LocalHostName       : <"+l_LocalHostName+">");

    if (null != l_sRemotePort) {
      VaultTrace.println("  Local port          : <"+l_sRemotePort+">");
    } else {
      VaultTrace.println("  Local port not valuated!");
    }
    if (null != l_sLocalPort) {
      VaultTrace.println("  Remote port         : <"+l_sLocalPort+">");
    } else {
      VaultTrace.println("  Remote port not valuated!");
    }
    if (null != l_LocalRemotePortKey) {
      VaultTrace.println("  LocalRemote port    : <"+l_LocalRemotePortKey+">");
    } else {
      VaultTrace.println("  LocalRemote port not valuated!");
    }

    try {

      com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultProperties l_ENOVIVaultProperties = m_IVSSession.getIVaultProperties();
      String l_ThreadNumberString = l_ENOVIVaultProperties.getProperty("VaultServer_ThreadNumber");

      int l_ThreadNumber = Integer.parseInt(l_ThreadNumberString);

    } catch (Exception l_E) {
      VaultTrace.println("ERROR: Exception!!!");
      VaultTrace.println("ERROR message: <"+l_E.getMessage()+">");
    }

    if (null != m_VSThreadGroup) {

      // The array has one slot per listed dispatcher. enumerate copies at most that many live
      // threads from the group and its subgroups; unused slots stay null and fail the instanceof
      // tests below.
      g_ThreadArray = new Thread[m_VSDispatcherList.size()]; /* one slot per dispatcher thread */

      if (null == g_ThreadArray) {
        VaultTrace.println("ERROR: <null == l_ThreadArray>!!!");
      } else {
        m_VSThreadGroup.enumerate(g_ThreadArray);
      }
    } else {
      VaultTrace.println("ERROR: <null == l_ThreadGroup>!!!");
    }

    VaultTrace.println("  INFO: Thread array length: <"+g_ThreadArray.length+">");

    try {
      // Each dispatcher is given the closing connection's key before any session is removed. An
      // InterruptedException ends this loop, is traced, and removal still goes ahead.
      for (int l_Count = 0; l_Count<g_ThreadArray.length; l_Count++) {
        if (g_ThreadArray[l_Count] instanceof VSDispatcher) {
          ((VSDispatcher) g_ThreadArray[l_Count]).getCurrentLocalRemotePort(l_LocalRemotePortKey);
        }
      }

    } catch (java.lang.InterruptedException l_IntExcept) {
      VaultTrace.println("ERROR: java.lang.InterruptedException!!!");
      VaultTrace.println("ERROR message: <"+l_IntExcept.getMessage()+">");
    }

    /* remove the user sessions still attached to this connection */
    VaultTrace.println("Number of User Session Vector in USVersusLocalRemotePort collection: <"
        +((VSSession) m_IVSSession)._USVersusLocalRemotePort.size()+">");

    // Looks up the sessions recorded under this connection's key. A null result means none, and
    // removal is skipped.
    VSHTable l_USTable = (VSHTable) ((VSSession) m_IVSSession)._USVersusLocalRemotePort.get(l_LocalRemotePortKey);

    if (null != l_USTable) {
      VaultTrace.println("  User Session VSHTable size: <"+l_USTable.size()+">");

      Enumeration l_EnumUS = l_USTable.elements();

      if (null != l_EnumUS) {
        while (true == l_EnumUS.hasMoreElements()) {

          IVSUserSession l_IVSUserSession = (IVSUserSession) l_EnumUS.nextElement();

          // Sessions owned by the document catcher are left in place; every other session is
          // removed by its OID. A failure on one session is traced and the loop moves on to the
          // next.
          if (null != l_IVSUserSession && !l_IVSUserSession.isManagedByDocCatcher()) {
            VaultTrace.println("");
            try {
              byte l_USOid[] = l_IVSUserSession.getOId();
              // The OID is turned into a string only for the trace line; removal uses the raw
              // bytes.
              String l_svUSOid = VaultServices.seqToString(l_USOid);
              VaultTrace.println("  Pending UserSession OID: <"+l_svUSOid+">");
              ((VSSession) m_IVSSession).removeIVSUserSession(l_USOid);
            } catch (ENOVIVaultError l_Error) {
              VaultTrace.println("  ERROR: CloseCallBack failed!");
              VaultTrace.println("  ERROR: ENOVIVaultError exception: <"+l_Error.getMessage()+">");
            } catch (Throwable l_T) {
              VaultTrace.println("  ERROR: CloseCallBack failed!");
              VaultTrace.println("  ERROR: Throwable exception: <"+l_T.getMessage()+">");
            }
          } else if (l_IVSUserSession.isManagedByDocCatcher()) {
            VaultTrace.println("  UserSession managed by DocCatcher.");
          } else {
            VaultTrace.println("  No UserSession pending.");
          }
        }
      }
    }

    // Runs after removal for every dispatcher found, pairing with the getCurrentLocalRemotePort
    // call made before it.
    for (int l_Count = 0; l_Count<g_ThreadArray.length; l_Count++) {
      if (g_ThreadArray[l_Count] instanceof VSDispatcher) {
        ((VSDispatcher) g_ThreadArray[l_Count]).resetCallBackLocalRemotePort();
      }
    }

    g_ThreadArray = null;
    l_RemoteHostAddress = null;
    l_RemoteHostName = null;
    l_LocalHostAddress = null;
    l_LocalHostName = null;
    l_RemotePort = -1;
    l_LocalPort = -1;
    l_sRemotePort = null;
    l_sLocalPort = null;
    l_LocalRemotePortKey = null;

    VaultTrace.println("End of VaultServerMain::SyncCloseCallBack");

  }


  /**
   * <br>
   * PURPOSE: called by orbix when a connection is closed; delegates to SyncCloseCallBack. <br>
   * @param p_vaultServerEntity server name.
   * @param p_SocketConnection socket.
   * @exception org.omg.CORBA.SystemException standard SystemException
   */
  public void CloseCallBack(String p_vaultServerEntity, Object p_SocketConnection) throws org.omg.CORBA.SystemException {
    // Not synchronized itself, so the begin and end timestamps also include any time spent waiting
    // for SyncCloseCallBack's lock.
    VaultTrace.println("==========================================================================");
    VaultTrace.println("Begin of VaultServerMain::CloseCallBack: <"+VaultTrace.getStringTimestamp()+">");

    SyncCloseCallBack(p_vaultServerEntity, p_SocketConnection);

    VaultTrace.println("End of VaultServerMain::CloseCallBack: <"+VaultTrace.getStringTimestamp()+">");
    VaultTrace.println("==========================================================================");

  } /* end of CloseCallBack */

  /*
   * --------------------------------------------------------------------------------------------------------------------------------------------------
   */
  /* Parameter reload */
  /*
   * --------------------------------------------------------------------------------------------------------------------------------------------------
   */

  /**
   * <br>
   * PURPOSE: reloads server properties and applies pool sizes, thread number, cache cleaning and trace level. <br>
   * @throws ENOVIVaultError standard exception.
   */
  public synchronized void reloadProperties() throws com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError {
    // Synchronized on this instance, the same lock SyncCloseCallBack uses. The properties object
    // is also locked while it is reloaded and applied.
    VaultTrace.beginMethod("VaultServerMain::reloadProperties()");

    int i = 0;
    int j = 0;
    int l_OldThreadNumber = m_ThreadNumber;

    com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultProperties l_ENOVIVaultProperties = m_IVSSession.getIVaultProperties();
    IVSDBCnxPool l_IVSDBCnxPool = m_IVSSession.getIVSDBCnxPool();

    // The keys saved here (cache, database, name, port, timeouts, time zone, registerIOCallback)
    // keep their pre-reload values: they are saved, reloaded, then written back, so edits to them
    // take effect only at restart. A key that was absent before keeps whatever the reload brings.
    try {

      /* get new properties */
      synchronized (l_ENOVIVaultProperties) {

        /* save properties that must keep their value across the reload */
        String svvs_FULL_PRIMARYKEY = l_ENOVIVaultProperties.getProperty("VaultServer_Cache");
        String svvs_SIZE = l_ENOVIVaultProperties.getProperty("VaultServer_Cache_Size");
        String svvs_DB2DATALINK = l_ENOVIVaultProperties.getProperty("VaultServer_DB2DATALINK");
        String svvs_HM_TEMP = l_ENOVIVaultProperties.getProperty("VaultServer_DLFMHostServerName");
        String svvs_DBN = l_ENOVIVaultProperties.getProperty("VaultServer_DBName");
        String svvs_DBV = l_ENOVIVaultProperties.getProperty("VaultServer_DBVendor");
        String svvs_DBU = l_ENOVIVaultProperties.getProperty("VaultServer_DBUser");
        String svvs_IPW = l_ENOVIVaultProperties.getProperty("VaultServer_IsDBPasswordEncrypted");
        String svvs_DBPassword = l_ENOVIVaultProperties.getProperty("VaultServer_DBPassword");
        String svvs_DBURL = l_ENOVIVaultProperties.getProperty("VaultServer_DBURL");
        String svvs_DBDriver = l_ENOVIVaultProperties.getProperty("VaultServer_DBDriver");
        String svvs_DBTransactionIsolationLevel = l_ENOVIVaultProperties.getProperty("VaultServer_DBTransIsoLevel");
        String svvs_Name = l_ENOVIVaultProperties.getProperty("VaultServer_Name");
        String svvm_PORT = l_ENOVIVaultProperties.getProperty("VaultServer_DaemonPort");
        String svvm_TIMEOUT = l_ENOVIVaultProperties.getProperty("VaultServer_TimeOut");
        String svvm_TimeZoneRawOffset = l_ENOVIVaultProperties.getProperty("VaultServer_TimeZoneRawOffset");
        String svvs_TimeZoneID = l_ENOVIVaultProperties.getProperty("VaultServer_TimeZoneID");
        String svvs_MilliSecondTimestamp = l_ENOVIVaultProperties.getProperty("VaultServer_MilliSecondTimestamp");
        String svvs_registerIOCallback = l_ENOVIVaultProperties.getProperty("VaultServer_registerIOCallback");

        /* reload server properties */
        l_ENOVIVaultProperties.reload(null, null, "server");

        /* restore the saved properties */
        if (null != svvs_FULL_PRIMARYKEY) {
          // Values are restored only when they were set before the reload, so a null saved value
          // never clears a key.
          l_ENOVIVaultProperties.setProperty("VaultServer_Cache", svvs_FULL_PRIMARYKEY);
        }
        if (null != svvs_SIZE) {
          l_ENOVIVaultProperties.setProperty("VaultServer_Cache_Size", svvs_SIZE);
        }
        if (null != svvs_DB2DATALINK) {
          l_ENOVIVaultProperties.setProperty("VaultServer_DB2DATALINK", svvs_DB2DATALINK);
        }
        if (null != svvs_HM_TEMP) {
          l_ENOVIVaultProperties.setProperty("VaultServer_DLFMHostServerName", svvs_HM_TEMP);
        }
        if (null != svvs_DBN) {
          l_ENOVIVaultProperties.setProperty("VaultServer_DBName", svvs_DBN);
        }
        if (null != svvs_DBV) {
          l_ENOVIVaultProperties.setProperty("VaultServer_DBVendor", svvs_DBV);
        }
        if (null != svvs_DBU) {
          l_ENOVIVaultProperties.setProperty("VaultServer_DBUser", svvs_DBU);
        }
        if (null != svvs_IPW) {
          l_ENOVIVaultProperties.setProperty("VaultServer_IsDBPasswordEncrypted", svvs_IPW);
        }
        if (null != svvs_DBPassword) {
          l_ENOVIVaultProperties.setProperty("VaultServer_DBPassword", svvs_DBPassword);
        }
        if (null != svvs_DBURL) {
          l_ENOVIVaultProperties.setProperty("VaultServer_DBURL", svvs_DBURL);
        }
        if (null != svvs_DBDriver) {
          l_ENOVIVaultProperties.setProperty("VaultServer_DBDriver", svvs_DBDriver);
        }

        if (null != svvs_DBTransactionIsolationLevel) {
          l_ENOVIVaultProperties.setProperty("VaultServer_DBTransIsoLevel", svvs_DBTransactionIsolationLevel);
        }

        if (null != svvs_Name) {
          l_ENOVIVaultProperties.setProperty("VaultServer_Name", svvs_Name);
        }
        if (null != svvm_PORT) {
          l_ENOVIVaultProperties.setProperty("VaultServer_DaemonPort", svvm_PORT);
        }
        if (null != svvm_TIMEOUT) {
          l_ENOVIVaultProperties.setProperty("VaultServer_TimeOut", svvm_TIMEOUT);
        }
        if (null != svvm_TimeZoneRawOffset) {
          l_ENOVIVaultProperties.setProperty("VaultServer_TimeZoneRawOffset", svvm_TimeZoneRawOffset);
        }
        if (null != svvs_TimeZoneID) {
          l_ENOVIVaultProperties.setProperty("VaultServer_TimeZoneID", svvs_TimeZoneID);
        }
        if (null != svvs_MilliSecondTimestamp) {
          l_ENOVIVaultProperties.setProperty("VaultServer_MilliSecondTimestamp", svvs_MilliSecondTimestamp);
        }

        if (null != svvs_registerIOCallback) {
          l_ENOVIVaultProperties.setProperty("VaultServer_registerIOCallback", svvs_registerIOCallback);
        }

        /* Set new values to connection pool */
        int minPoolSize = Integer.parseInt(l_ENOVIVaultProperties.getProperty("VaultServer_DBMINPoolSize"));
        int maxPoolSize = Integer.parseInt(l_ENOVIVaultProperties.getProperty("VaultServer_DBMAXPoolSize"));
        // New pool limits are applied right away. A missing or non-numeric size throws
        // NumberFormatException, leaving the properties reloaded but skipping every step below.
        l_IVSDBCnxPool.setMINPoolSize(minPoolSize);
        l_IVSDBCnxPool.setMAXPoolSize(maxPoolSize);

        // Rebuilds the repository collection from the reloaded properties before the thread count
        // is handled.
        VSRepo.initVSRepoColl(l_ENOVIVaultProperties);

        /*
         * --------------------------------------------------------------------------------------------------------------------------------------------------
         * deal with thread number evolution.
         * --------------------------------------------------------------------------------------------------------------------------------------------------
         */
        int l_NewThreadNumber = Integer.parseInt(l_ENOVIVaultProperties.getProperty("VaultServer_ThreadNumber"))+/* because commit thread */1;
        // The new count adds 1 for the commit thread. Example: VaultServer_ThreadNumber 6 gives 7,
        // compared with the 5 dispatchers currently listed.
        VaultTrace.println("INFO: old Thread number: <"+m_ThreadNumber+">");
        VaultTrace.println("INFO: new Thread number: <"+l_NewThreadNumber+">");
        int l_ThreadNumberInVector = m_VSDispatcherList.size();

        // Growth appends dispatchers until the list holds l_NewThreadNumber entries. From 5 to 7,
        // two threads are added.
        if (l_NewThreadNumber>l_ThreadNumberInVector) {
          VaultTrace.println("INFO: Number of thread to add: <"+(l_NewThreadNumber-l_ThreadNumberInVector)+">");
          VSDispatcher l_VSDispatcher = null;
          String l_ThreadName = null;
          for (int l_ThreadId = l_ThreadNumberInVector+1; l_ThreadId<=l_NewThreadNumber; l_ThreadId++) {
            l_ThreadName = "VSThread-"+Integer.toString(l_ThreadId);
            l_VSDispatcher = new VSDispatcher(m_VSThreadGroup, l_ThreadName, l_ThreadId, m_VSThreadFilter, m_VSComImpl);
            l_VSDispatcher.setDaemon(true);
            m_VSDispatcherList.addElement(l_VSDispatcher);
            VaultTrace.println("Thread: <"+l_VSDispatcher.getName()+"> created.");
          }
          l_ThreadName = null;
          l_VSDispatcher = null;

          // Only the appended threads are started, by index from the old size (5 and 6 in the
          // example), so running threads are not started twice.
          for (int l_ThreadId = l_ThreadNumberInVector; l_ThreadId<l_NewThreadNumber; l_ThreadId++) {
            l_VSDispatcher = (VSDispatcher) m_VSDispatcherList.elementAt(l_ThreadId);
            l_VSDispatcher.start();
            VaultTrace.println("Thread: <"+l_VSDispatcher.getName()+"> started.");
          }
          l_VSDispatcher = null;
          m_ThreadNumber = l_NewThreadNumber;
        }

        VSDispatcher l_VSDispatcher = null;

        // Shrinking requires a new count above 1, so a setting of 0, which gives 1, leaves the
        // pool untouched. Example: 5 listed and a new count of 3 flags and removes indices 4 and
        // 3, always from the end, so the commit thread at index 0 stays.
        if (l_NewThreadNumber<l_ThreadNumberInVector) {
          if (l_NewThreadNumber>1) {
            VaultTrace.println("INFO: Number of thread to stop: <"+(l_ThreadNumberInVector-l_NewThreadNumber)+">");

            for (int l_ThreadId = l_ThreadNumberInVector-1; l_ThreadId>l_NewThreadNumber-1; l_ThreadId--) {
              l_VSDispatcher = (VSDispatcher) m_VSDispatcherList.elementAt(l_ThreadId);
              // Every surplus thread is flagged before any list entry is removed. The final
              // notifyAllThreads wakes the waiting ones so they see the flag; removed threads are
              // no longer joined by EndApplication.
              l_VSDispatcher.setStopFlagOn();
            }

            for (int l_ThreadId = l_ThreadNumberInVector-1; l_ThreadId>l_NewThreadNumber-1; l_ThreadId--)
            {
              m_VSDispatcherList.removeElementAt(l_ThreadId);
            }

            l_VSDispatcher = null;

            m_ThreadNumber = l_NewThreadNumber;

            m_VSThreadFilter.notifyAllThreads();
          }
        }

        /*
         * --------------------------------------------------------------------------------------------------------------------------------------------------
         * dealing with Vault Cache, cache CleanEnabled.
         * --------------------------------------------------------------------------------------------------------------------------------------------------
         */

        String l_vsCacheCleanEnabled = l_ENOVIVaultProperties.getProperty("VaultServer_Cache_CleanEnabled");
        // Absent, or any value other than "false", enables cleaning, wakes the manager and tries
        // start. start throws IllegalThreadStateException on a thread that was already started,
        // which is traced as information. "false" disables it and wakes it; without a cache
        // manager nothing happens.
        if (null == l_vsCacheCleanEnabled) {
          if (null != m_VSCacheManager) {
            m_VSCacheManager.enable();
            m_VSCacheManager.notifyAllThreads();

            try {
              m_VSCacheManager.start();
            } catch (IllegalThreadStateException l_ITSE) {
              VaultTrace.println("  INFO: VSCacheManager Thread already started.");
            }
          }
        } else if (null != m_VSCacheManager) {
          if (l_vsCacheCleanEnabled.equals("false")) {
            m_VSCacheManager.disable();
            m_VSCacheManager.notifyAllThreads();
          } else {
            m_VSCacheManager.enable();
            m_VSCacheManager.notifyAllThreads();

            try {
              m_VSCacheManager.start();
            } catch (IllegalThreadStateException l_ITSE) {
              VaultTrace.println("  INFO: VSCacheManager Thread already started.");
            }
          }
        }
        l_vsCacheCleanEnabled = null;

        /*
         * --------------------------------------------------------------------------------------------------------------------------------------------------
         * trace level
         * --------------------------------------------------------------------------------------------------------------------------------------------------
         */

        String l_svIsTraceEnabled = l_ENOVIVaultProperties.getProperty("VaultServer_Trace");
        // Same mapping as in RunApplication: "ON" gives level 1, anything else gives 0.
        if (null == l_svIsTraceEnabled) {
          VaultTrace.setTraceLevel(0);
        } else if (l_svIsTraceEnabled.equals("ON")) {
          VaultTrace.setTraceLevel(1);
        } else {
          VaultTrace.setTraceLevel(0);
        }
      }
    } finally {
      // Only local references are cleared; the properties and pool objects stay with the session.
      l_ENOVIVaultProperties = null;
      l_IVSDBCnxPool = null;

      VaultTrace.endMethod("VaultServerMain::reloadProperties()");
    }

  } /* end of reloadProperties */

  /**
   * <br>
   * PURPOSE: puts the server back online. <br>
   * @throws ENOVIVaultError standard exception.
   */
  public void onLine() throws com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError {
    // Not synchronized. It reverses the steps of offLine.
    VaultTrace.beginMethod("VaultServerMain::onLine()");

    try {
      // Acts only when offline. m_isOnLine starts true, so a first call without an earlier offLine
      // only writes a trace.
      if (false == m_isOnLine) {

        com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultProperties l_ENOVIVaultProperties = null;
        IVSDBCnxPool l_IVSDBCnxPool = m_IVSSession.getIVSDBCnxPool();

        // Without a pool, the call fails with VAULT_E_ERROR, leaves everything closed and keeps
        // m_isOnLine false.
        if (null == l_IVSDBCnxPool) {
          VaultTrace.println("ERROR: Connection pool reference is null!!!");
          throw new com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError("ERROR: <VAULT_E_ERROR>!!!",
              com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError.VAULT_E_ERROR);
        }

        /* open connection pool */
        l_IVSDBCnxPool.openPool();

        // The pool is opened first, then commit requests and then standard requests are allowed,
        // so requests are admitted only once database connections can be obtained.
        VaultTrace.println("  Database connection pool open.");

        /* allow commit request in */
        m_VSComImpl.allowCommitReq();

        VaultTrace.println("  Commit request allowed.");

        /* allow standard request in */
        m_VSComImpl.allowStdReq();

        VaultTrace.println("  Standard request allowed.");

        VSDataSource l_VSDataSource = null;
        l_ENOVIVaultProperties = m_IVSSession.getIVaultProperties();

        /*
         * --------------------------------------------------------------------------------------------------------------------------------------------------
         * on est VSForWCV
         * --------------------------------------------------------------------------------------------------------------------------------------------------
         */

        boolean l_IsVSForWCV = false;

        String l_VSForWCV = l_ENOVIVaultProperties.getProperty("VaultServer_VSForWCV");
        if (null == l_VSForWCV) {
          l_IsVSForWCV = false;
        } else if (l_VSForWCV.equals("true")) {
          l_IsVSForWCV = true;
        } else {
          l_IsVSForWCV = false;
        }
        l_VSForWCV = null;

        if (true == l_IsVSForWCV) {
          // A new catcher thread with a new OID is created because offLine joined the previous one
          // and a Java thread cannot be started twice.
          byte l_VSWCDocsCatcherOID[] = new byte[16];
          com.lanvebex.enovaultclientjava.jnivault.OID.getOID(l_VSWCDocsCatcherOID);

          com.lanvebex.enovaultserver.vdk0vaultserver.IVSUserSessionFactory l_IVSUserSessionFactory = (com.lanvebex.enovaultserver.vdk0vaultserver.IVSUserSessionFactory) m_IVSSession;
          l_IVSDBCnxPool = m_IVSSession.getIVSDBCnxPool();
          VSDataSource l_VSDataSourceForWC = new VSDataSource(l_IVSDBCnxPool, m_IVSSession, l_VSWCDocsCatcherOID);

          VSWCDocsCatcher.m_VSWCDocsCatcher = new VSWCDocsCatcher(l_ENOVIVaultProperties, m_IVSSession, l_IVSUserSessionFactory, l_VSDataSourceForWC);
          VSWCDocsCatcher.m_VSWCDocsCatcher.setDaemon(true);
          VSWCDocsCatcher.m_VSWCDocsCatcher.start();
          VaultTrace.println("  Doc catcher thread re-started");

          l_VSWCDocsCatcherOID = null;
          l_IVSUserSessionFactory = null;
          l_VSDataSourceForWC = null;
        }

        l_ENOVIVaultProperties = null;

        // The flag is set only after every step has succeeded. An exception leaves it false, so a
        // later call repeats all the steps, including opening the pool.
        m_isOnLine = true;

      } else {
        VaultTrace.println("  VaultServer already online.");
      }
    } finally {

      VaultTrace.endMethod("VaultServerMain::onLine()");
    }
  }

  /**
   * <br>
   * PURPOSE: puts the server offline once no prepared session, running request or borrowed connection remains. <br>
   * @throws ENOVIVaultError standard exception.
   */
  public void offLine() throws com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError {
    // Not synchronized. It drains work in stages, each polled every 1.5 seconds with no time
    // limit: standard requests are blocked, then prepared sessions are waited for, then commits
    // are blocked, then running requests, the document catcher and borrowed connections are waited
    // for.
    VaultTrace.beginMethod("VaultServerMain::offLine()");

    try {
      if (true == m_isOnLine) {
        /* disallow standard request in */
        m_VSComImpl.disallowStdReq();

        VaultTrace.println("  Standard request disallowed on VaultServer.");

        /* wait until no user session is prepared */

        VSHTable l_USColl = m_IVSSession.getIVSUserSessionColl();
        int l_Count = 0;
        boolean l_IsPrepared = true;
        IVSUserSession l_USInLoop = null;
        Enumeration l_DEnumUS = null;

        if (null != l_USColl) {
          // Each pass clears the flag, rescans every user session and sleeps 1.5 seconds if any is
          // still prepared. An interrupted sleep is traced and the loop goes on.
          while (true == l_IsPrepared) {
            l_DEnumUS = null;
            l_IsPrepared = false;
            l_DEnumUS = l_USColl.elements();

            if (null != l_DEnumUS) {
              while (true == l_DEnumUS.hasMoreElements()) {

                l_USInLoop = (IVSUserSession) l_DEnumUS.nextElement();

                if (true == l_USInLoop.isPrepared()) {
                  l_IsPrepared = true;

                  String l_svUSOid = com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices.seqToString(l_USInLoop.getOId());

                  VaultTrace.println("  Prepared UserSession OID: <"+l_svUSOid+">");
                }
              }

            } else {
              VaultTrace.println("  UserSession enumeration is null.");
            }

            if (true == l_IsPrepared) {
              VaultTrace.println("  Still some prepared USerSession remaining.");

              try {

                Thread.sleep(1500);

              } catch (InterruptedException l_InterExcept) {
                VaultTrace.println("WARNING: l_InterExcept");
              }
            }
          }

          VaultTrace.println("  No more prepared USerSession remaining.");
        } else {
          VaultTrace.println("  UserSession collection is null.");
        }

        /* disallow commit request in */
        m_VSComImpl.disallowCommitReq();
        // Commit requests are blocked only after no prepared session remains, so prepared sessions
        // could still commit while standard requests were already refused.
        VaultTrace.println("  Commit request disallowed on VaultServer.");

        /* wait for the running requests */
        while ((m_VSComImpl.getNbSimCommitReq()>0) || (m_VSComImpl.getNbSimStdReq()>0))
        {
          // Loops until both counters of running commit and standard requests are zero, sleeping
          // 1.5 seconds between checks.
          VaultTrace.println("  Still some request under execution.");

          try {

            Thread.sleep(1500);

          } catch (InterruptedException l_InterExcept) {
            VaultTrace.println("WARNING: l_InterExcept");
          }
        }

        VaultTrace.println("  No more request under execution.");

        /* doc catcher */

        if (null != VSWCDocsCatcher.m_VSWCDocsCatcher) {
          // The catcher is disabled, then interrupted to break it out of any blocking wait, then
          // joined. The static reference stays set; onLine replaces it with a new thread.
          VSWCDocsCatcher.m_VSWCDocsCatcher.disable();
          VSWCDocsCatcher.m_VSWCDocsCatcher.interrupt();

          try {
            VSWCDocsCatcher.m_VSWCDocsCatcher.join();
          } catch (InterruptedException l_ThreadExcep) {
            VaultTrace.println("-----  EXCEPTION BEGIN -----");
            VaultTrace.println("InterruptedException in VaultServerMain::offline  : <"+l_ThreadExcep.toString()+">");
            VaultTrace.println("ERROR: error message                     : <"+l_ThreadExcep.getMessage()+">");
            VaultTrace.println("  --------------------------");
            l_ThreadExcep.printStackTrace(VaultTrace._ps);
            VaultTrace.println("-----  EXCEPTION END   -----");
          }
        }

        /* closing the connection pool */
        IVSDBCnxPool l_IVSDBCnxPool = m_IVSSession.getIVSDBCnxPool();
        if (null != l_IVSDBCnxPool) {
          // Polls every 1.5 seconds until getPoolSize equals getMINPoolSize, then closes the pool.
          // With no pool, this stage is skipped.
          while (l_IVSDBCnxPool.getPoolSize() != l_IVSDBCnxPool.getMINPoolSize()) {
            VaultTrace.println("  Still some DB connection out of the connection pool.");

            try {

              Thread.sleep(1500);

            } catch (InterruptedException l_InterExcept) {
              VaultTrace.println("WARNING: l_InterExcept");
            }

          }
          VaultTrace.println("  No more DB connection out of the connection pool.");

          l_IVSDBCnxPool.closePool();

          VaultTrace.println("  Database connection pool closed.");
        } else {

          VaultTrace.println("  Connection pool is null.");
        }
        l_IVSDBCnxPool = null;

        // The offline flag is set only at the end. An exception thrown earlier leaves m_isOnLine
        // true, so a later offLine call repeats the drain.
        m_isOnLine = false;

      } else {
        VaultTrace.println("  VaultServer already offline.");
      }

    } finally {
      VaultTrace.endMethod("VaultServerMain::offLine()");
    }

  } /* end of offLine() */

} /* end of class */
