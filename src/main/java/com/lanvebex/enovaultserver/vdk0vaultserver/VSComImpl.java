/*
 * Bridges CORBA requests, each carrying a textual VaultNode message plus a byte blob, to the vault
 * server objects reached through an IVSSession. Static methods set up and start one shared
 * OrbixWeb ORB: initComImpl must run first, or connect, getORB users, setDiagnostics and the IO
 * callback methods find a null ORB. Each instance accepts buffers through four send methods, which
 * keep a count of calls in progress and, except on the commit path, refuse work when their allow
 * flag is off. All four end in sendCOMBuffer, which parses the header, finds interface, method,
 * oid and context, picks a decoder by interface name and returns the encoded reply with an
 * optional blob. Failures reach the caller as a VaultException holding an array of VaultORBError
 * entries.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import IE.Gallerel.OrbixWeb.CORBA.BOA;
import IE.Gallerel.OrbixWeb.CORBA.OrbCurrent;
import IE.Gallerel.OrbixWeb.Features.ioCallback;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultNode;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.enovaultserver.vaultjavacorba_s.VaultException;
import com.lanvebex.enovaultserver.vaultjavacorba_s.VaultORBError;
import com.lanvebex.enovaultserver.vaultjavacorba_s.VaultOutBuffer;
import com.lanvebex.enovaultserver.vaultjavacorba_s._IVSCommunicationOperations;

import java.net.Socket;
import java.util.Enumeration;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

/**
 * Per-instance state is a set of gate flags, in-progress counters and one decoder per interface;
 * the ORB, by contrast, is static and shared by every instance.
 */
public class VSComImpl implements _IVSCommunicationOperations, IVSCom
{

  // The BOA object for the server
  public static ORB m_VaultServerOrb = null;

  /**
   * sendCOMBuffer asks this session for the target object of each request, keyed by interface
   * name, context, oid and parameters.
   */
  protected IVSSession _IVSSession       = null;

  /**
   * One decoder per supported interface, created once in the constructor and reused for every
   * request on this instance; sendCOMBuffer picks one from the message's interface property.
   */
  protected DUserSessionFactory _DUserSessionFactory = null;
  protected DUserSession _DUserSession = null;
  protected DDocument   _DDocument = null;
  protected DAdmin      _DAdmin = null;
  /**
   * Gate flags start true, so every request class is accepted until a disallow method runs.
   * sendHPBuffer, sendLPBuffer and sendBuffer read their flag before each call; sendCommitBuffer
   * does not read _isCommitReqAllowed.
   */
  protected boolean _isCommitReqAllowed = true;
  protected boolean _isHPReqAllowed     = true;
  protected boolean _isLPReqAllowed     = true;
  protected boolean _isStdReqAllowed    = true;
  
  /**
   * Counts of calls currently inside each send method. Each is raised before sendCOMBuffer and
   * lowered in a finally block, so a call that throws still returns the count to its earlier
   * value. Example: two overlapping sendBuffer calls read 2 until both return, then 0.
   */
  protected int _NbSimCommitReq = 0;
  protected int _NbSimHPReq     = 0;
  protected int _NbSimLPReq     = 0;
  protected int _NbSimStdReq    = 0;


 /**
  * Constructor of this class
  * @param session
  */
  public VSComImpl (IVSSession session)
  {
    // The session is stored as given with no null check; a null session fails only when
    // sendCOMBuffer resolves an object for one of the four named interfaces.
    VaultTrace.beginMethod("VSComImpl::VSComImpl");
    try
    {      
      _IVSSession = session;
      _DUserSessionFactory = new DUserSessionFactory();
      _DUserSession = new DUserSession();
      _DDocument = new DDocument();
      _DAdmin = new DAdmin();
    }
    finally
    {
      VaultTrace.endMethod("VSComImpl::VSComImpl");
    }
  }

  /**
  * getORB
  * @return m_VaultServerOrb
  */
  public static ORB getORB()
  {
    // Returns the static ORB shared by all instances; it stays null until initComImpl has assigned
    // it.
    VaultTrace.beginMethod("VSComImpl::getORB");
    try
    {
      return m_VaultServerOrb;
    }
    finally
    {
      VaultTrace.endMethod("VSComImpl::getORB");
    }
  }

  /**
  * initComImpl
  * @param args are given to org.omg.CORBA.ORB.init(args, null);
  * @return 0
  */
   public static int initComImpl(String[] args)
   {
    VaultTrace.beginMethod("VSComImpl::initComImpl");
    int ret_val=0;
    try
    {
      // An ORB already held by _CORBA.Orbix is reused; only when that is null is a new one built
      // from the command-line args.
      if (null != _CORBA.Orbix)
      {
        VaultTrace.println("_CORBA.Orbix not null");
        m_VaultServerOrb = _CORBA.Orbix;
      }
      else
      {
        VaultTrace.println("_CORBA.Orbix null");
        m_VaultServerOrb = org.omg.CORBA.ORB.init (args, null);
      }

      // Every read and write below casts to the OrbixWeb ORB class, so the ORB must be that
      // implementation or a ClassCastException leaves this method. These values are logged before
      // any override, so the trace shows the configuration as it was found.
      VaultTrace.println("IT_DEFAULT_TIMEOUT      : <" + ((IE.Gallerel.OrbixWeb.CORBA.ORB)m_VaultServerOrb).getConfigItem("IT_DEFAULT_TIMEOUT") + ">");
      VaultTrace.println("IT_DAEMON_PORT          : <" + ((IE.Gallerel.OrbixWeb.CORBA.ORB)m_VaultServerOrb).getConfigItem("IT_DAEMON_PORT") + ">");
      VaultTrace.println("IT_DAEMON_SERVER_BASE   : <" + ((IE.Gallerel.OrbixWeb.CORBA.ORB)m_VaultServerOrb).getConfigItem("IT_DAEMON_SERVER_BASE") + ">");
      VaultTrace.println("IT_DAEMON_SERVER_RANGE  : <" + ((IE.Gallerel.OrbixWeb.CORBA.ORB)m_VaultServerOrb).getConfigItem("IT_DAEMON_SERVER_RANGE") + ">");
      VaultTrace.println("IT_ORBIXD_IIOP_PORT     : <" + ((IE.Gallerel.OrbixWeb.CORBA.ORB)m_VaultServerOrb).getConfigItem("IT_ORBIXD_IIOP_PORT") + ">");
      VaultTrace.println("IT_ORBIXD_PORT          : <" + ((IE.Gallerel.OrbixWeb.CORBA.ORB)m_VaultServerOrb).getConfigItem("IT_ORBIXD_PORT") + ">");
      VaultTrace.println("IT_IIOP_LISTEN_PORT     : <" + ((IE.Gallerel.OrbixWeb.CORBA.ORB)m_VaultServerOrb).getConfigItem("IT_IIOP_LISTEN_PORT") + ">");
      VaultTrace.println("IT_IMPL_IS_READY_TIMEOUT: <" + ((IE.Gallerel.OrbixWeb.CORBA.ORB)m_VaultServerOrb).getConfigItem("IT_IMPL_IS_READY_TIMEOUT") + ">");
      VaultTrace.println("IT_IMPL_REP_PATH        : <" + ((IE.Gallerel.OrbixWeb.CORBA.ORB)m_VaultServerOrb).getConfigItem("IT_IMPL_REP_PATH") + ">");
      VaultTrace.println("IT_LISTENER_PRIORITY    : <" + ((IE.Gallerel.OrbixWeb.CORBA.ORB)m_VaultServerOrb).getConfigItem("IT_LISTENER_PRIORITY") + ">");
      VaultTrace.println("IT_LOCAL_DOMAIN         : <" + ((IE.Gallerel.OrbixWeb.CORBA.ORB)m_VaultServerOrb).getConfigItem("IT_LOCAL_DOMAIN") + ">");
      VaultTrace.println("IT_LOCAL_HOSTNAME       : <" + ((IE.Gallerel.OrbixWeb.CORBA.ORB)m_VaultServerOrb).getConfigItem("IT_LOCAL_HOSTNAME") + ">");

      ((IE.Gallerel.OrbixWeb.CORBA.ORB)m_VaultServerOrb).setConfigItem("IT_CONNECTION_TABLE_PER_THREAD", "false");
      ((IE.Gallerel.OrbixWeb.CORBA.ORB)m_VaultServerOrb).setConfigItem("IT_MULTI_THREADED_SERVER", "true");

      // Request cache size has a floor of 100: a missing value counts as 0, and anything under 100
      // is replaced. Example: "40" becomes 100, "250" is kept, null becomes 100. A non-numeric
      // value makes Integer.parseInt throw NumberFormatException, which this method does not
      // catch.
      String cache = ((IE.Gallerel.OrbixWeb.CORBA.ORB)m_VaultServerOrb).getConfigItem("IT_REQ_CACHE_SIZE");
      VaultTrace.println("IT_REQ_CACHE_SIZE       : <" + cache + ">");
      int cache_value = 0;
      if (null != cache)
      {
        cache_value = Integer.parseInt(cache);
      }
      if (cache_value < 100)
      {
        ((IE.Gallerel.OrbixWeb.CORBA.ORB)m_VaultServerOrb).setConfigItem("IT_REQ_CACHE_SIZE", "100");
      }

      ((IE.Gallerel.OrbixWeb.CORBA.ORB)m_VaultServerOrb).setConfigItem("IT_DAEMON_PORT", "1570");
      ((IE.Gallerel.OrbixWeb.CORBA.ORB)m_VaultServerOrb).setConfigItem("IT_IMPL_READY_IF_CONNECTED", "false");

      // Read back after the overrides so the trace records the values the ORB now holds, next to
      // the snapshot taken above.
      VaultTrace.println("IT_CONNECTION_TABLE_PER_THREAD: <" + ((IE.Gallerel.OrbixWeb.CORBA.ORB)m_VaultServerOrb).getConfigItem("IT_CONNECTION_TABLE_PER_THREAD") + ">");
      VaultTrace.println("IT_MULTI_THREADED_SERVER: <" + ((IE.Gallerel.OrbixWeb.CORBA.ORB)m_VaultServerOrb).getConfigItem("IT_MULTI_THREADED_SERVER") + ">");
      VaultTrace.println("IT_IMPL_READY_IF_CONNECTED: <" + ((IE.Gallerel.OrbixWeb.CORBA.ORB)m_VaultServerOrb).getConfigItem("IT_IMPL_READY_IF_CONNECTED") + ">");
      VaultTrace.println("IT_BIND_USING_IIOP: <" + ((IE.Gallerel.OrbixWeb.CORBA.ORB)m_VaultServerOrb).getConfigItem("IT_BIND_USING_IIOP") + ">");
    }
    finally
    {
      VaultTrace.endMethod("VSComImpl::initComImpl");
    }
    // ret_val is never reassigned, so a caller gets 0 whenever no exception escapes.
    return ret_val;
  }

  /**
   * Writes the daemon port into the ORB, then hands the server name and timeout to the BOA through
   * impl_is_ready. Any Exception or Throwable is written with its stack trace to the trace stream
   * instead of propagating, and the method returns 0 in every path.
   */
  private static int connectORB(String serv, String orbixPort, int timeout)
  {
    String strMmsg = null;
    VaultTrace.beginMethod("Begin of VSComImpl::connectORB");
    int ret_val = 0;
    org.omg.CORBA.ORB orb = null;
    BOA boa = null;
    try
    {
      String orbixdPort = orbixPort;
      // Before initComImpl this is null, so the next call throws NullPointerException, which the
      // catch below logs.
      orb = getORB();
      ((IE.Gallerel.OrbixWeb.CORBA.ORB)orb).setConfigItem("IT_ORBIXD_PORT", orbixdPort);
      // The port is read back after setting it so the trace shows the value the ORB actually
      // holds.
      String orbPort = ((IE.Gallerel.OrbixWeb.CORBA.ORB)orb).getConfigItem("IT_ORBIXD_PORT");
      VaultTrace.println("IT_ORBIXD_PORT: <" + orbPort + ">");
      // The ORB object itself is cast to BOA, so one shared instance serves both roles.
      boa = (BOA)orb;
      boa.setNoHangup(true);
      // Negative timeouts are normalised to -1; zero and positive values pass unchanged. Example:
      // 30000 stays 30000, -7 becomes -1.
      if (0 <= timeout)
      {
        boa.impl_is_ready(serv, timeout);
      }
      else
      {
        boa.impl_is_ready(serv, -1);
      }
    }
    catch(Exception e)
    {
      strMmsg = "ERROR: VSComImpl::connectORB: <Exception>: <" + e.toString() + ">";
      VaultTrace.println(strMmsg);
      e.printStackTrace(VaultTrace._ps);
    }
    catch(Throwable e)
    {
      strMmsg = "ERROR: VSComImpl::connectORB: <Trowable Exception>: <" + e.toString() + ">";
      VaultTrace.println(strMmsg);
      e.printStackTrace(VaultTrace._ps);
    }
    finally
    {
      VaultTrace.println("End of VSComImpl::connectORB");
      VaultTrace.endMethod("VSComImpl::connectORB");
    }
    return ret_val;
  }

 /**
  * connect
  * @param serv is the server name
  * @return 0
  */
  public static int connect(String serv, String orbixdPort, int timeout)
  {
    VaultTrace.beginMethod("Begin of VSComImpl::connect");
    int ret_val = 0;
    try
    {
      // Traced wrapper that forwards to connectORB and returns its result, which is 0.
      ret_val = connectORB(serv, orbixdPort, timeout);
    }
    finally
    {
      VaultTrace.println("End of VSComImpl::connect");
      VaultTrace.endMethod("VSComImpl::connect");
    }
    return ret_val;
  }

  public  int setDiagnostics(int level)
  {
    VaultTrace.beginMethod("VSComImpl::setDiagnostics");
    int success = 0;
    try
    {
      // Forwards the level to the OrbixWeb ORB; the result is 0 whenever no exception escapes, and
      // a null ORB before initComImpl raises NullPointerException.
      org.omg.CORBA.ORB orb = getORB();
      ((IE.Gallerel.OrbixWeb.CORBA.ORB)orb).setDiagnostics(level);
    }
    finally
    {
      VaultTrace.endMethod("VSComImpl::setDiagnostics");
    }
    return success;
  }

  /**
   * Plain field read; allowCommitReq and allowLPReq below write without the method trace their
   * counterparts emit.
   */
  public boolean isCommitReqAllowed()
  {
    return _isCommitReqAllowed;
  }

  public void allowCommitReq()
  {
    _isCommitReqAllowed = true;
  }

  public void disallowCommitReq()
  {
    VaultTrace.beginMethod("VSComImpl::disallowCommitReq");
    try
    {
      _isCommitReqAllowed = false;
    }
    finally
    {
      VaultTrace.endMethod("VSComImpl::disallowCommitReq");
    }
  }


  /**
   * sendHPBuffer reads this before each call and throws VAULT_E_OFFLINE when it is false.
   */
  public boolean isHPReqAllowed()
  {
    return _isHPReqAllowed;
  }

  public void allowHPReq()
  {
    VaultTrace.beginMethod("VSComImpl::allowHPReq");
    try
    {
      _isHPReqAllowed = true;
    }
    finally
    {
      VaultTrace.endMethod("VSComImpl::allowHPReq");
    }
  }

  public void disallowHPReq()
  {
    VaultTrace.beginMethod("VSComImpl::disallowHPReq");
    try
    {
      _isHPReqAllowed = false;
    }
    finally
    {
      VaultTrace.endMethod("VSComImpl::disallowHPReq");
    }
  }

  /**
   * sendLPBuffer reads this before each call and throws VAULT_E_OFFLINE when it is false.
   */
  public boolean isLPReqAllowed()
  {
    return _isLPReqAllowed;
  }

  public void allowLPReq()
  {
    _isLPReqAllowed = true;
  }

  public void disallowLPReq()
  {
    VaultTrace.beginMethod("VSComImpl::disallowLPReq");
    try
    {
      _isLPReqAllowed = false;
    }
    finally
    {
      VaultTrace.endMethod("VSComImpl::disallowLPReq");
    }
  }

  /**
   * sendBuffer reads this before each call and throws VAULT_E_OFFLINE when it is false.
   */
  public boolean isStdReqAllowed()
  {
    return _isStdReqAllowed;
  }

  public void allowStdReq()
  {
    VaultTrace.beginMethod("VSComImpl::allowStdReq");
    try
    {
      _isStdReqAllowed = true;
    }
    finally
    {
      VaultTrace.endMethod("VSComImpl::allowStdReq");
    }
  }

  public void disallowStdReq()
  {
    VaultTrace.beginMethod("VSComImpl::disallowStdReq");
    try
    {
      _isStdReqAllowed = false;
    }
    finally
    {
      VaultTrace.endMethod("VSComImpl::disallowStdReq");
    }
  }

  public IVSSession getIVSSession()
  {
    VaultTrace.beginMethod("VSComImpl::getIVSSession");
    try
    {
      return _IVSSession;
    }
    finally
    {
      VaultTrace.endMethod("VSComImpl::getIVSSession");
    }
  }

  public int getNbSimCommitReq()
  {
    // Counter getters return the in-progress count for their request class; see the counter fields
    // for how each rises and falls.
    VaultTrace.beginMethod("VSComImpl::getNbSimCommitReq");
    try
    {
      return _NbSimCommitReq;
    }
    finally
    {
      VaultTrace.endMethod("VSComImpl::getNbSimCommitReq");
    }
  }

  public int getNbSimHPReq()
  {
    VaultTrace.beginMethod("VSComImpl::getNbSimHPReq");
    try
    {
      return _NbSimHPReq;
    }
    finally
    {
      VaultTrace.endMethod("VSComImpl::getNbSimHPReq");
    }
  }

  public int getNbSimLPReq()
  {
    VaultTrace.beginMethod("VSComImpl::getNbSimLPReq");
    try
    {
      return _NbSimLPReq;
    }
    finally
    {
      VaultTrace.endMethod("VSComImpl::getNbSimLPReq");
    }
  }

  public int getNbSimStdReq()
  {
    VaultTrace.beginMethod("VSComImpl::getNbSimStdReq");
    try
    {
      return _NbSimStdReq;
    }
    finally
    {
      VaultTrace.endMethod("VSComImpl::getNbSimStdReq");
    }
  }

  /**
  * sendCommitBuffer
  * @param inHeaderAndParam
  * @param inBlob
  * @return VaultOutBuffer
  * @exception VaultException
  */
  public VaultOutBuffer sendCommitBuffer(String inHeaderAndParam, byte[] inBlob) throws VaultException
  {
    VaultTrace.beginMethod("VSComImpl::sendCommitBuffer(String, byte[])");
    VaultOutBuffer outMsg = null;
    try
    {
      // The counter is raised inside the try and lowered in finally, so a failing sendCOMBuffer
      // still restores it; no allow flag is consulted on this path.
      ++_NbSimCommitReq;
      outMsg = sendCOMBuffer(inHeaderAndParam, inBlob);          
    }
    finally
    {
      --_NbSimCommitReq;
      VaultTrace.endMethod("VSComImpl::sendCommitBuffer(String, byte[])");
    }
    return outMsg;
  }

  /**
  * sendHPBuffer
  * @param inHeaderAndParam
  * @param inBlob
  * @return VaultOutBuffer
  * @exception VaultException
  */
  public VaultOutBuffer sendHPBuffer(String inHeaderAndParam, byte[] inBlob) throws VaultException
  {
    VaultTrace.beginMethod("VSComImpl::sendHPBuffer(String, byte[])");
    VaultOutBuffer outMsg = null;
    try
    {
      // When the flag is off the call fails before the counter is touched, so rejected calls never
      // appear in _NbSimHPReq. The thrown VaultException holds a single VaultORBError coded
      // VAULT_E_OFFLINE.
      if (true != isHPReqAllowed())
      {
        VaultTrace.println("---------  EXCEPTION BEGIN ---------");
        VaultTrace.println("INFO: High priority request not allowed.");
        VaultTrace.println("INFO: VaultServer is offline.");
        VaultTrace.println("INFO: ERROR: <VAULT_E_OFFLINE>.");
        VaultTrace.println("---------  EXCEPTION END   ---------");
        VaultORBError ex = new VaultORBError(
          (short)1,
          ENOVIVaultError.VAULT_E_OFFLINE,
          "Exception in VSComImpl::sendHPBuffer: <VAULT_E_OFFLINE>.",
          "",
          0);
        VaultORBError[] stackError = new VaultORBError[1];
        stackError[0] = ex;
        throw new  VaultException(stackError);
      }
      
      // The nested try ties the decrement to the increment alone, apart from the outer finally
      // that closes the method trace.
      try
      {
        ++_NbSimHPReq;
        outMsg = sendCOMBuffer(inHeaderAndParam, inBlob);          
      }
      finally
      {
        --_NbSimHPReq;
      }
    }
    finally
    {
      VaultTrace.endMethod("VSComImpl::sendHPBuffer(String, byte[])");
    }
    return outMsg;
    
  }

  /**
  * sendLPBuffer
  * @param inHeaderAndParam
  * @param inBlob
  * @return VaultOutBuffer
  * @exception VaultException
  */
  public VaultOutBuffer sendLPBuffer(String inHeaderAndParam, byte[] inBlob) throws VaultException
  {
    VaultTrace.beginMethod("VSComImpl::sendLPBuffer(String, byte[])");
    VaultOutBuffer outMsg = null;
    try
    {
      // Same gate as the high-priority path, driven by _isLPReqAllowed and _NbSimLPReq instead.
      if (true != isLPReqAllowed())
      {
        VaultTrace.println("---------  EXCEPTION BEGIN ---------");
        VaultTrace.println("INFO: Low priority request not allowed.");
        VaultTrace.println("INFO: VaultServer is offline.");
        VaultTrace.println("INFO: ERROR: <VAULT_E_OFFLINE>.");
        VaultTrace.println("---------  EXCEPTION END   ---------");
        VaultORBError ex = new VaultORBError(
          (short)1,
          ENOVIVaultError.VAULT_E_OFFLINE,
          "Exception in VSComImpl::sendLPBuffer: <VAULT_E_OFFLINE>.",
          "",
          0);
        VaultORBError[] stackError = new VaultORBError[1];
        stackError[0] = ex;
        throw new  VaultException(stackError);
      }

      try
      {
        ++_NbSimLPReq;
        outMsg = sendCOMBuffer(inHeaderAndParam, inBlob);          
      }
      finally
      {
        --_NbSimLPReq;
      }
   }
    finally
    {
      VaultTrace.endMethod("VSComImpl::sendLPBuffer(String, byte[])");
    }
    return outMsg;
  }

  /**
  * sendBuffer
  * @param inHeaderAndParam
  * @param inBlob
  * @return VaultOutBuffer
  * @exception VaultException
  */
  public VaultOutBuffer sendBuffer(String inHeaderAndParam, byte[] inBlob) throws VaultException
  {
    VaultTrace.beginMethod("VSComImpl::sendBuffer(String, byte[])");
    VaultOutBuffer outMsg = null;
    try
    {
      // Same gate for standard requests; the error text names sendBuffer so the trace shows which
      // entry point refused the call.
      if (true != isStdReqAllowed())
      {
        VaultTrace.println("---------  EXCEPTION BEGIN ---------");
        VaultTrace.println("INFO: Standard request not allowed.");
        VaultTrace.println("INFO: VaultServer is offline.");
        VaultTrace.println("INFO: ERROR: <VAULT_E_OFFLINE>.");
        VaultTrace.println("---------  EXCEPTION END   ---------");
        VaultORBError ex = new VaultORBError(
          (short)1,
          ENOVIVaultError.VAULT_E_OFFLINE,
          "Exception in VSComImpl::sendBuffer: <VAULT_E_OFFLINE>.",
          "",
          0);
        VaultORBError[] stackError = new VaultORBError[1];
        stackError[0] = ex;
        throw new  VaultException(stackError);
      }

      try
      {
        ++_NbSimStdReq;
        outMsg = sendCOMBuffer(inHeaderAndParam, inBlob);          
      }
      finally
      {
        --_NbSimStdReq;
      }
    }
    finally
    {
      VaultTrace.endMethod("VSComImpl::sendBuffer(String, byte[])");
    }
    return outMsg;
  }
     

  /**
  * sendCOMBuffer
  * @param inHeaderAndParam
  * @param inBlob
  * @return VaultOutBuffer
  * @exception VaultException
  */
  public VaultOutBuffer sendCOMBuffer(
    String  inHeaderAndParam,
    byte [ ]   inBlob )
    throws VaultException
  {
    // The request runs entirely on the calling thread, which must be a VSDispatcher: the class is
    // used both to check for a running close callback and, in finally, to reset the recorded port.
    VaultTrace.beginMethod("");
    VaultTrace.println("======================================================================");
    VaultTrace.println("VSComImpl::sendCOMBuffer begin: <" + VaultTrace.getStringTimestamp() + ">");

    // blobVal starts as VaultNode.NULLBYTE and is replaced only by the IVSUserSession and
    // IVSDocument decoders, so every other reply carries that default blob.
    byte[] blobVal = VaultNode.NULLBYTE;
    String returnVal = null;

    Enumeration iter = null;
    VaultNode iNodeCurrent = null;
    byte[] objectOid = null;
    byte[] context = null;
    String interfaceId = null;
    VaultNode parameters = null;
    VaultOutBuffer theRet = null;
    String iString = null;
    String methodId = null;
    VaultNode node = null;
    String strMmsg = null;
    VaultORBError exchange = null;
    try
    {
      VaultTrace.println("inHeaderAndParam: <" + inHeaderAndParam + ">");
      // inBlob is dereferenced here, so a null blob raises NullPointerException, which the generic
      // catch below turns into a VaultException.
      VaultTrace.println("inBlob length   : <" + inBlob.length + ">");
      VaultTrace.println("Thread Name: <" + Thread.currentThread().getName() + ">");
      VaultTrace.println("--------------------------------------------");

      // A close callback running on this dispatcher thread means the client connection is being
      // closed; the request is refused with VAULT_E_ERROR, which the ENOVIVaultError catch below
      // converts into a VaultException.
      if (true == ((VSDispatcher)(Thread.currentThread())).isCloseCallBackRunning())
      {
        strMmsg = Thread.currentThread().getName() + " : ERROR: Client connection failure!!!";
        VaultTrace.println(strMmsg);
        strMmsg = Thread.currentThread().getName() + " :        Close call back is running.";
        VaultTrace.println(strMmsg);
        strMmsg = Thread.currentThread().getName() + " :        Abort in progress.";
        VaultTrace.println(strMmsg);
        throw new ENOVIVaultError(
          "ERROR: Client connection failure!!!",
          ENOVIVaultError.VAULT_E_ERROR);
      }
      VaultTrace.println("  INFO: no Close call back running for this thread.");

      // An exact match on this literal header is treated as a connection test: no parsing or
      // dispatch happens, and the caller's blob is echoed back with a fixed reply text. The
      // finally block still runs on this early return.
      if (true == inHeaderAndParam.equals("OJHinHeaderAndOJHinParam"))
      {
        VaultTrace.println("  CONNECTION TEST!");
        theRet = new VaultOutBuffer(
          "SERVER SIDE ANSWER.",
          inBlob);
        return theRet;
      }

      // A null result from VaultNode.fromString is reported as VAULT_E_ERROR before any field is
      // read.
      node = VaultNode.fromString(inHeaderAndParam);

      if (null == node)
      {
        VaultTrace.println("-----  EXCEPTION BEGIN -----");
        strMmsg = "Exception in VSComImpl::sendCOMBuffer: <" +
          "VaultNode is null>";
        VaultTrace.println(strMmsg);
        strMmsg = "ERROR: error message                 : <" +
          "VaultNode is null>";
        VaultTrace.println(strMmsg);
        VaultTrace.println("-----  EXCEPTION END   -----");
        exchange = new VaultORBError
          ((short)1,
          ENOVIVaultError.VAULT_E_ERROR,
          "Exception in VSComImpl::sendCOMBuffer: <" +
          "VaultNode is null>" +
          " message: <" +
          "VaultNode is null>",
          "",
          0);
        VaultORBError[ ] stackError = new VaultORBError[1];
        stackError[0] = exchange;
        throw new  VaultException(stackError);
      }

      // The client's message version is compared as a string against the highest version the
      // server handles; compareTo is lexicographic, so fields of equal width compare in numeric
      // order. Example: "05.07.03" is rejected, "05.06.10" and "05.07.02" pass, and a message with
      // no version passes.
      String clientMsgVersion = node._version;
      if (    (null !=  clientMsgVersion)
          &&  (clientMsgVersion.compareTo("05.07.02") > 0 )    ) 
      {
        strMmsg = "ERROR: client msg version upper than server msg capabilities!!!";
        throw new ENOVIVaultError(
          strMmsg,
          ENOVIVaultError.VAULT_E_ERROR);
      }

      // the root node is expected to be an object node
      if (node.getType() != 1)
      {
        // A wrong root type is only dumped to the trace; processing continues with the node's
        // children.
        VaultTrace.println("IVaultNode is corrupted dump");
        VaultTrace.println(inHeaderAndParam);
        VaultTrace.println("IVaultNode end Dump");
      }
      iter = node.getChildNodes();

      VaultNode  contextNode = null;
      VaultNode  oidNode = null;
      VaultNode  interfaceNode = null;
      VaultNode  methodNode = null;
      VaultNode  versionNode = null;
      if (iter == null)
      {
        VaultTrace.println("iter == null");
      }
      // Only direct children are scanned: a type-1 child named parameters becomes the argument
      // bag, and type-2 children supply context, version, oid, interface and method. A later child
      // with the same name replaces an earlier one, and unknown names or types are skipped.
      while (iter.hasMoreElements())
      {
        iNodeCurrent = (VaultNode) iter.nextElement();
        iString = iNodeCurrent.getName();

        switch (iNodeCurrent.getType())
        {
          // object node
          case 1:
            {
              if (iString.equals("parameters"))
              {
                parameters = iNodeCurrent;
              }
              break;
            }
          // property node
          case 2:
            {
              if (iString.equals("context"))
              {
                contextNode = iNodeCurrent;
              }
              else if (iString.equals("version"))
              {
                versionNode = iNodeCurrent;
              }
              else if (iString.equals("oid"))
              {
                oidNode = iNodeCurrent;

              }

              else if (iString.equals("interface"))
              {
                interfaceNode = iNodeCurrent;
              }
              else if (iString.equals("method"))
              {
                methodNode = iNodeCurrent;
              }
              break;
            }
          default:
            break;
        }
      }

      // All four property nodes are required: if one is absent its reference is null, the call
      // throws NullPointerException, and the generic catch reports VAULT_E_ERROR. oid and context
      // are read as bytes, interface and method as strings.
      objectOid = (oidNode.getByteValue());
      context = (contextNode.getByteValue());
      interfaceId = (interfaceNode.getStringValue());
      methodId = (methodNode.getStringValue());

      VaultTrace.println("--------------------------------------------");
      VaultTrace.println("Request method <" + methodId + "> on interface <" + interfaceId + ">");
      /*
       *  we create an out bag
       */
      returnVal = null;
      // The reply node is opened with initReturn, filled by the chosen decoder and closed with
      // endReturn before serialising; it is tagged with the client's version, falling back to
      // 05.07.02 when the request had none.
      VaultNode outLdbNode = VaultNode.initReturn();
      
      if (null == clientMsgVersion)
      {
        clientMsgVersion = "05.07.02";
      }
      outLdbNode._version = clientMsgVersion;

      // Dispatch by interface name: each branch asks the session for the target object, casts it
      // to the matching interface and passes it to that interface's decoder with method, context,
      // oid, parameters and the reply node. Only IVSDocument receives the incoming blob, and only
      // IVSUserSession and IVSDocument return one.
      if (true == interfaceId.equals("IVSUserSessionFactory"))
      {
        IVSUserSessionFactory object = null;
        object = (IVSUserSessionFactory) _IVSSession.getObject("IVSUserSessionFactory", context, objectOid, parameters);
        _DUserSessionFactory.decodeExecute(object, methodId, context, objectOid, parameters, outLdbNode);
      }
      else if (true == interfaceId.equals("IVSUserSession"))
      {
        IVSUserSession object = null;
        object = (IVSUserSession)_IVSSession.getObject("IVSUserSession", context, objectOid, parameters);
        blobVal = _DUserSession.decodeExecute(object, methodId, context, objectOid, parameters, outLdbNode);
      }
      else if (true == interfaceId.equals("IVSDocument"))
      {
        IVSDocument object = null;
        object = (IVSDocument)_IVSSession.getObject("IVSDocument", context, objectOid, parameters);
        blobVal = _DDocument.decodeExecute(object, methodId, context, objectOid, parameters, outLdbNode, inBlob);
      }
      else if (true == interfaceId.equals("IVSAdmin"))
      {
        IVSAdmin object = null;
        object = (IVSAdmin)_IVSSession.getObject("IVSAdmin", context, objectOid, parameters);
        _DAdmin.decodeExecute(object, methodId, context, objectOid, parameters, outLdbNode);
      }
      else if (true == interfaceId.equals("TRACE"))
      {
        // The TRACE pseudo-interface needs no target object: ON sets trace level 1, OFF sets 0,
        // and any other method changes nothing. Here, as for an interface name matching no branch,
        // the reply is sent with nothing added by a decoder and no error.
        if (true == methodId.equals("ON"))
        {
            VaultTrace.setTraceLevel(1);
        }
        else if (true == methodId.equals("OFF"))
        {
            VaultTrace.setTraceLevel(0);
        }
      }

      VaultNode.endReturn(outLdbNode);
      returnVal = outLdbNode.toString();
      VaultTrace.println("RETURN OK \n");

      if (null != returnVal)
      {
        strMmsg = "VSComImpl::sendCOMBuffer: Outgoing message: <" + returnVal + ">";
        VaultTrace.println(strMmsg);
      }
      else
      {
        strMmsg = "VSComImpl::sendCOMBuffer: Outgoing message is null.";
        VaultTrace.println(strMmsg);
      }
      // The reply text and blob travel back together in one VaultOutBuffer.
      theRet = new VaultOutBuffer(returnVal, blobVal);
    }
    catch (ENOVIVaultError vaultError)
    {
      VaultTrace.println("-----  EXCEPTION BEGIN -----");
      strMmsg = "ENOVIVaultError in VSComImpl::sendCOMBuffer: <" + vaultError.toString() + ">";
      VaultTrace.println(strMmsg);
      strMmsg = "ERROR: error message                       : <" + vaultError.getMessage() + ">";
      VaultTrace.println(strMmsg);
      strMmsg = "ERROR: error code                          : <" + vaultError.getCode() + ">";
      VaultTrace.println(strMmsg);
      VaultTrace.println("ERROR: Stack trace: ");
      VaultTrace.println("--------------------------------------------------------------------");
      vaultError.printStackTrace(VaultTrace._ps);
      VaultTrace.println("--------------------------------------------------------------------");
      VaultTrace.println("-----  EXCEPTION END   -----");
      String stackMsg = "";
      // The caught error and its nested stack are flattened into one array: slot 0 holds the
      // caught error, then each stacked error follows in enumeration order, all with empty stack
      // text. Example: an error whose getStackSize is 2 gives an array of 3, so that count must
      // match what getStack yields.
      exchange = new VaultORBError(
        (short)1,
        vaultError.getCode(),
        vaultError.getMessage(),
        stackMsg,
        0);
      Enumeration iterStack = vaultError.getStack();
      int ii = 0;
      VaultORBError[ ] stackError = new VaultORBError[vaultError.getStackSize()+1];
      stackError[ii++] = exchange;
      ENOVIVaultError exVaultError = null;
      if (null != iterStack)
      {
        while(iterStack.hasMoreElements())
        {
          exVaultError = (ENOVIVaultError)iterStack.nextElement();
          VaultTrace.println("-----  EXCEPTION BEGIN -----");
          strMmsg = "ENOVIVaultError in VSComImpl::sendCOMBuffer: <" + exVaultError.toString() + ">";
          VaultTrace.println(strMmsg);
          strMmsg = "ERROR: error message                       : <" + exVaultError.getMessage() + ">";
          VaultTrace.println(strMmsg);
          strMmsg = "ERROR: error code                          : <" + exVaultError.getCode() + ">";
          VaultTrace.println(strMmsg);
          VaultTrace.println("ERROR: Stack trace: ");
          VaultTrace.println("--------------------------------------------------------------------");
          exVaultError.printStackTrace(VaultTrace._ps);
          VaultTrace.println("--------------------------------------------------------------------");
          VaultTrace.println("-----  EXCEPTION END   -----");
          exchange = new VaultORBError(
            (short)1,
            exVaultError.getCode(),
            exVaultError.getMessage(),
            stackMsg,
            0);
          stackError[ii++] = exchange;
        }
      }
      throw new  VaultException(stackError);
      }
      catch(Exception e)
      {
        // Any other Exception, including NullPointerException or ClassCastException from a
        // malformed request or wrong thread, becomes a single VAULT_E_ERROR entry whose text
        // carries the exception's toString and message.
        VaultTrace.println("-----  EXCEPTION BEGIN -----");
        strMmsg = "Exception in VSComImpl::sendCOMBuffer: <" + e.toString() + ">";
        VaultTrace.println(strMmsg);
        strMmsg = "ERROR: error message                 : <" + e.getMessage() + ">";
        VaultTrace.println(strMmsg);
        VaultTrace.println("ERROR: Stack trace: ");
        VaultTrace.println("--------------------------------------------------------------------");
        e.printStackTrace(VaultTrace._ps);
        VaultTrace.println("--------------------------------------------------------------------");
        VaultTrace.println("-----  EXCEPTION END   -----");
        exchange = new VaultORBError(
          (short)1,
          ENOVIVaultError.VAULT_E_ERROR,
          "Exception in VSComImpl::sendCOMBuffer: <" + e.toString() + ">" +
          " message: <" + e.getMessage() + ">",
          "",
          0);
        VaultORBError[ ] stackError = new VaultORBError[1];
        stackError[0] = exchange;
        throw new  VaultException(stackError);
      }
      finally
      {
        // Runs on success, on the connection-test return and on every error path, so the
        // dispatcher's recorded local/remote port is always set back to "0".
        VaultTrace.println("VSComImpl::sendCOMBuffer end: <" + VaultTrace.getStringTimestamp() + ">");
        ((VSDispatcher)(Thread.currentThread())).setCurrentLocalRemotePort("0");
        VaultTrace.println("======================================================================");
        VaultTrace.println("");
        VaultTrace.endMethod("");
      }
      return theRet;
    }


  /**
  * register IO CallBack
  *
  * @param p is a ponter to an object that implement the callback interface. 
  * @exception SystemException
  */
  public void registerIOCallback(ioCallback p)
    throws SystemException
  {
    // Registration goes to the static ORB shared by all instances, not to this object.
    VaultTrace.beginMethod("VSComImpl::registerIOCallback(ioCallback)");
    try
    {
      ((IE.Gallerel.OrbixWeb.CORBA.ORB)getORB()).registerIOCallback(p);
    }
    finally
    {
      VaultTrace.endMethod("VSComImpl::registerIOCallback(ioCallback)");
    }
  }

  /**
  * unregister the IO CallBack.
  *
  * @exception SystemException
  */
  public void unregisterIOCallback()
    throws SystemException
  {
    // Clears the callback on the shared ORB; there is no argument selecting a particular callback.
    VaultTrace.beginMethod("VSComImpl::unregisterIOCallback");
    try
    {
      ((IE.Gallerel.OrbixWeb.CORBA.ORB)getORB()).unregisterIOCallback();
    }
    finally
    {
      VaultTrace.endMethod("VSComImpl::unregisterIOCallback");
    }
  }

  /**
  * getLocalPort retourn the current local port Value.
  *
  * @return The current local port.
  * @exception ENOVIVaultError
  */
  public long getLocalPort()
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSComImpl::getLocalPort");
    OrbCurrent     current = null;
    long         localPort = -1;
    long        remotePort = -1;
    Socket          socket = null;
    String    curUserName = "";
    String     server = "";
    try
    {
      // _OrbixWeb.Current describes the request being served on this thread, so the ports are
      // those of the calling client's connection. Only localPort is returned; remote port,
      // principal string and server name are read just for the trace.
      current = _OrbixWeb.Current();
      socket = (Socket)current.get_socket();

      localPort   = socket.getLocalPort();
      remotePort  = socket.getPort();
      curUserName = current.get_principal_string();
      server = current.get_server();

      VaultTrace.println("  INFO: LocalPort         : <" + String.valueOf(localPort) + ">");
      VaultTrace.println("  INFO: RemotePort        : <" + String.valueOf(remotePort) + ">");

      VaultTrace.println("  INFO: PrincipalString   : <" + curUserName + ">");
      VaultTrace.println("  INFO: server            : <" + server + ">");
    }
    finally
    {
      VaultTrace.endMethod("VSComImpl::getLocalPort");
    }
    return localPort;
  }


  /**
  * getRemotePort retourn the current remote port Value.
  *
  * @return The current remote port.
  * @exception ENOVIVaultError
  */
  public long getRemotePort()
    throws ENOVIVaultError
  {
    OrbCurrent     current = null;
    long        remotePort = -1;
    Socket          socket = null;
          
    // Same lookup as getLocalPort without the method trace; returns the peer's port on the current
    // request's socket.
    current = _OrbixWeb.Current();
    socket = (Socket)current.get_socket();

    remotePort  = socket.getPort();
    VaultTrace.println("  INFO: RemotePort        : <" + String.valueOf(remotePort) + ">");
    return remotePort;
  }

  /**
  * getSocketConnection
  * @return  the opened connection on socket
  * @exception ENOVIVaultError
  */
  public Socket getSocketConnection()
    throws ENOVIVaultError
  {
    OrbCurrent     current = null;
    Socket          socket = null;
          
    // Returns the socket of the request being served, as given by the Orbix Current object, for
    // callers that need more than the port numbers.
    current = _OrbixWeb.Current();
    socket = (Socket)current.get_socket();

    return socket;
  }

};
