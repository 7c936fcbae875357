/*
 * Manages client connections from this process to a vault server over an OrbixWeb CORBA ORB.
 * Static factory methods build or reuse instances from one shared Hashtable keyed by server
 * marker, host and daemon port. In server mode they spread callers over several instances per
 * target, using a round-robin counter kept in the same table. Each instance starts its own ORB;
 * connect then binds an IVSCommunication proxy with the ORB's daemon ports pointed at the target,
 * and restores those ports afterwards. The send methods all go through sendCOMBuffer, which maps a
 * call kind to one remote method and, on a communication failure, asks the user session to restore
 * the write connection or reconnects the instance. addref and release count holders, and the final
 * release disconnects the instance and removes it from the table.
 */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import IE.Gallerel.OrbixWeb.CORBA.DaemonMgr;
import IE.Gallerel.OrbixWeb.CORBA.ObjectRef;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import com.lanvebex.catweb.base.util.CorbaClientProxyInit;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.enovaultclientjava.vaultjavacorba_c.IVSCommunication;
import com.lanvebex.enovaultclientjava.vaultjavacorba_c.IVSCommunicationHelper;
import com.lanvebex.enovaultclientjava.vaultjavacorba_c.VaultException;
import com.lanvebex.enovaultclientjava.vaultjavacorba_c.VaultORBError;
import com.lanvebex.enovaultclientjava.vaultjavacorba_c.VaultOutBuffer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

public class VaultClientComImpl
{
	/**
	 * Shared registry read and written by the factory methods and by release. Keys of the form
	 * marker_host_port, with suffixes in server mode, map to VaultClientComImpl instances. Keys
	 * ending in _RoundRobinCur map to Integer counters, so a lookup must cast according to the key
	 * it used.
	 */
	protected static Hashtable _VCComImplColl = new Hashtable();

  private static boolean m_ORBReused = false;

  /**
   * Call kinds passed to sendCOMBuffer, where each selects one remote send method in the switch;
   * they must stay distinct constants to serve as case labels.
   */
  public static final int m_nvCommitCall      = 0;
  public static final int m_nvHighPriorityCall= 1;
  public static final int m_nvStdPriorityCall = 2;
  public static final int m_nvLowPriorityCall = 3;

  /**
   * Suffix added to the keys of critical instances in server mode, so getCritVCComImplInstance
   * keeps its instances and counter apart from getVCComImplInstance, e.g.
   * srv_host_1570_CritTmOut_0.
   */
  public static final String m_svUltraMinRequestTimeout = "CritTmOut";

	/**
	 * Retry count used by reconnect and, in server mode, applied by setMinTimeoutAndRetry; the
	 * first connect passes 100 instead.
	 */
	private static int m_nvMaxConnectRetries =	        1;
	/**
	 * Transaction timeout applied to the ORB in server mode while the ultra-min flag is off.
	 */
	private static int m_nvRequestTimeout =	            60000;
	/**
	 * Shorter transaction timeout applied in server mode while _IsUltraMinRequestTimeout is true.
	 */
	private static int m_nvUltraMinRequestTimeout =	    2000;
	/**
	 * Highest round-robin slot index for ordinary instances: slots run from 0 up to and including
	 * this value, so the default of 1 gives two instances per target.
	 */
	private static int m_nvMaxConObjPerTarget =	        1;
	/**
	 * Highest round-robin slot index for critical instances, counted the same way as
	 * m_nvMaxConObjPerTarget.
	 */
	private static int m_nvMaxCritConObjPerTarget =	    1;

	/**
	 * Process-wide switch. When true, the factory methods pool several instances per target and
	 * setMinTimeoutAndRetry applies retry and timeout settings to the ORB. When false, there is
	 * one instance per target and the ORB timeouts are left as configured.
	 */
	public static boolean m_bvIsInServer = false;

  /**
   * Each instance owns its own ORB, created in the constructor and not reassigned afterwards, so
   * ORB settings changed below affect only this instance's connections.
   */
  private ORB                 m_Orb =                     null;
  /**
   * Proxy bound by connectORB; it stays null until the first bind and is replaced on each
   * reconnect.
   */
  private IVSCommunication    m_IVSCommunication =        null;
  /**
   * Target recorded by connect, so that reconnect can bind to the same server again.
   */
  private String              m_ServerName =              null;
  private String              m_ServerHostName =          null;
  /**
   * Default port, overwritten by connect before any bind.
   */
  private int                 m_ServerHostDaemonPort =    1570;
  /**
   * Number of holders, changed under the instance lock by addref and release.
   */
  private int                 _nvRefCount =               0;
	/**
	 * Copied from s_bKeepWriteCnx. When false, sendCommitBuffer, sendHPBuffer and sendLPBuffer all
	 * fall back to the standard-priority remote call.
	 */
	private	boolean						  _IsNewSendBuff =						true;
  /**
   * Session asked to restore the write connection after a COMM_FAILURE; when it is null,
   * sendCOMBuffer reconnects this instance instead.
   */
  private VaultUserSession _VaultUserSession =                null;

	public boolean _IsForRead = false;
	public boolean _IsForWrite = false;
	/**
	 * Set together with the ultra-min flag. While it is true, a COMM_FAILURE in sendCOMBuffer
	 * triggers no recovery attempt.
	 */
	public boolean _IsInRetryCmd = false;
	/**
	 * Chooses between m_nvUltraMinRequestTimeout and m_nvRequestTimeout in setMinTimeoutAndRetry.
	 */
	public boolean _IsUltraMinRequestTimeout = false;

	/**
	 * Private, so instances come only from the factory methods. It creates and configures the ORB
	 * but does not bind; connect must run before any send, or m_IVSCommunication stays null.
	 */
	private VaultClientComImpl(boolean s_bKeepWriteCnx)
	{
		VaultTrace.beginMethod("VaultClientComImpl::VaultClientComImpl");

		try
		{
			// This flag later decides whether the commit, high and low priority wrappers keep
			// their own remote call.
			_IsNewSendBuff =	s_bKeepWriteCnx;

			VaultTrace.println("INIT a new ORB.");

			String[]        l_StringTab =	null;

			// The ORB class names are written into the same properties object that ORB.init
			// receives below, which selects the OrbixWeb ORB implementation.
			Properties l_Properties = 	BrowserServices.get().getSystemProperties();
			// If no properties object is available, ORB.init gets null and chooses its ORB class
			// by the standard CORBA lookup.
			if(null != l_Properties)
			{
				l_Properties.put("org.omg.CORBA.ORBClass",
												"IE.Gallerel.OrbixWeb.CORBA.ORB");
				l_Properties.put("org.omg.CORBA.ORBSingletonClass",
												"IE.Gallerel.OrbixWeb.CORBA.singletonORB");
			}
			CorbaClientProxyInit l_CorbaClientProxyInit = new CorbaClientProxyInit();
			l_CorbaClientProxyInit.initCorbaClientProxy();
			// No arguments are passed, so all ORB configuration comes from the properties set
			// above.
			m_Orb =    ORB.init(l_StringTab, l_Properties);
			VaultTrace.println("IT_DEFAULT_TIMEOUT      : <" +
                         ((IE.Gallerel.OrbixWeb.CORBA.ORB)this.m_Orb).getConfigItem("IT_DEFAULT_TIMEOUT") + ">");
			VaultTrace.println("IT_DAEMON_PORT          : <" +
                         ((IE.Gallerel.OrbixWeb.CORBA.ORB)this.m_Orb).getConfigItem("IT_DAEMON_PORT") + ">");
			VaultTrace.println("IT_DAEMON_SERVER_BASE   : <" +
                         ((IE.Gallerel.OrbixWeb.CORBA.ORB)this.m_Orb).getConfigItem("IT_DAEMON_SERVER_BASE") + ">");
			VaultTrace.println("IT_DAEMON_SERVER_RANGE  : <" +
                         ((IE.Gallerel.OrbixWeb.CORBA.ORB)this.m_Orb).getConfigItem("IT_DAEMON_SERVER_RANGE") + ">");
			VaultTrace.println("IT_ORBIXD_IIOP_PORT     : <" +
                         ((IE.Gallerel.OrbixWeb.CORBA.ORB)this.m_Orb).getConfigItem("IT_ORBIXD_IIOP_PORT") + ">");
			VaultTrace.println("IT_ORBIXD_PORT          : <" +
                         ((IE.Gallerel.OrbixWeb.CORBA.ORB)this.m_Orb).getConfigItem("IT_ORBIXD_PORT") + ">");
			VaultTrace.println("IT_IIOP_LISTEN_PORT     : <" +
                         ((IE.Gallerel.OrbixWeb.CORBA.ORB)this.m_Orb).getConfigItem("IT_IIOP_LISTEN_PORT") + ">");
			VaultTrace.println("IT_IMPL_IS_READY_TIMEOUT: <" +
                         ((IE.Gallerel.OrbixWeb.CORBA.ORB)this.m_Orb).getConfigItem("IT_IMPL_IS_READY_TIMEOUT") + ">");
			VaultTrace.println("IT_IMPL_REP_PATH        : <" +
                         ((IE.Gallerel.OrbixWeb.CORBA.ORB)this.m_Orb).getConfigItem("IT_IMPL_REP_PATH") + ">");
			VaultTrace.println("IT_LISTENER_PRIORITY    : <" +
                         ((IE.Gallerel.OrbixWeb.CORBA.ORB)this.m_Orb).getConfigItem("IT_LISTENER_PRIORITY") + ">");
			VaultTrace.println("IT_LOCAL_DOMAIN         : <" +
                         ((IE.Gallerel.OrbixWeb.CORBA.ORB)this.m_Orb).getConfigItem("IT_LOCAL_DOMAIN") + ">");
			VaultTrace.println("IT_LOCAL_HOSTNAME       : <" +
                         ((IE.Gallerel.OrbixWeb.CORBA.ORB)this.m_Orb).getConfigItem("IT_LOCAL_HOSTNAME") + ">");
			VaultTrace.println("IT_DETECT_APPLET_SANDBOX: <" +
                         ((IE.Gallerel.OrbixWeb.CORBA.ORB)this.m_Orb).getConfigItem("IT_DETECT_APPLET_SANDBOX") + ">");
			VaultTrace.println("IT_CONNECTION_TABLE_PER_THREAD: <" +
                         ((IE.Gallerel.OrbixWeb.CORBA.ORB)this.m_Orb).getConfigItem("IT_CONNECTION_TABLE_PER_THREAD") + ">");
			VaultTrace.println("IT_MULTI_THREADED_SERVER: <" +
                         ((IE.Gallerel.OrbixWeb.CORBA.ORB)this.m_Orb).getConfigItem("IT_MULTI_THREADED_SERVER") + ">");
			VaultTrace.println("IT_BIND_USING_IIOP: <" +
                         ((IE.Gallerel.OrbixWeb.CORBA.ORB)this.m_Orb).getConfigItem("IT_BIND_USING_IIOP") + ">");
			((IE.Gallerel.OrbixWeb.CORBA.ORB)this.m_Orb).setConfigItem("IT_CONNECTION_TIMEOUT", String.valueOf(-1));
			// The connection timeout was forced to -1 just before this trace; connectORB sets it
			// again before each bind.
			VaultTrace.println("IT_CONNECTION_TIMEOUT      : <" +
                         ((IE.Gallerel.OrbixWeb.CORBA.ORB)this.m_Orb).getConfigItem("IT_CONNECTION_TIMEOUT") + ">");
		}
		finally {
			VaultTrace.endMethod("VaultClientComImpl::VaultClientComImpl");
		}
	}

	/**
	 * Accessor for this instance's ORB, with tracing; callers cast the result to the OrbixWeb ORB
	 * to reach vendor calls.
	 */
	private ORB getORB()
	{
		VaultTrace.beginMethod("VaultClientComImpl::getORB");
		try {
			return m_Orb;
		}
		finally {
			VaultTrace.endMethod("VaultClientComImpl::getORB");
		}
	}

	public synchronized static int initComImpl(String[] _args)
	{
		VaultTrace.beginMethod("VaultClientComImpl::initComImpl");

		int l_nvRC = 0;

		try {
		}
		finally {
			VaultTrace.endMethod("VaultClientComImpl::initComImpl");
		}
		return l_nvRC;
	}

	/**
	 * Used by connect for the first bind and allows up to 100 connection retries, whereas
	 * reconnect passes the smaller static m_nvMaxConnectRetries.
	 */
	private int connectORB(String			s_ServerMarker,
                         String			s_ServerHostName,
                         int            s_ServerDaemonPort,
                         VaultClientComImpl   _VaultClientComImpl)
                         throws ENOVIVaultError
	{
  int l_nvMaxConnectRetries = 100; 	// No more than 100 retries.
  int l_nvRC = -1 ;

    return connectORB(s_ServerMarker, s_ServerHostName, s_ServerDaemonPort,
  		_VaultClientComImpl, l_nvMaxConnectRetries);
  }

	/**
	 * Binds the IVSCommunication proxy of _VaultClientComImpl to the target and stores it in that
	 * instance. The daemon ports are saved and pointed at the target, binding options are set,
	 * retries are raised and reconnect is allowed. After the bind, the ports, retry count and
	 * no-reconnect setting are restored, daemon connections are closed and the timeout policy is
	 * reapplied. Returns 0; a bind failure surfaces as ENOVIVaultError with VAULT_E_ERROR.
	 */
	private int connectORB(String 		s_ServerMarker,
                         String			s_ServerHostName,
                         int            s_ServerDaemonPort,
                         VaultClientComImpl _VaultClientComImpl,
                         int            s_nvMaxConnectRetries)
                         throws ENOVIVaultError
	{
    VaultTrace.beginMethod("VaultClientComImpl::connectORB");

    int l_nvRC = 0;
    ORB 				l_Orb = 								null;
    String 			l_svBindingServerName = null;
    Integer 		l_DaemonServerPort    = 		null;

    String 			l_TempOrbixdPort      =			null;
    String 			l_TempOrbixdIIOPPort  =			null;

		int l_nvMaxConnectRetriesDefault= 		0;
		int l_nvMaxConnectRetries =						s_nvMaxConnectRetries;
		int	l_nvRetryMaxInterval =						5;

		try {

		// The ORB comes from the instance being bound, which is also where the proxy is stored.
		l_Orb = _VaultClientComImpl.getORB();

    // The bind name is the marker with a 0: prefix, e.g. marker VLT gives 0:VLT.
    l_svBindingServerName = new String ( "0:" + s_ServerMarker );

    l_DaemonServerPort = new Integer (s_ServerDaemonPort);

		// Read only to trace the value in force before the override below.
		String l_bvBindUsingIIOP = ((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).getConfigItem("IT_BIND_USING_IIOP");
		VaultTrace.println("IT_BIND_USING_IIOP: <" + l_bvBindUsingIIOP + ">" );

	// The daemon ports are pointed at the target server for the bind and restored afterwards.
	l_TempOrbixdPort        = ((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).getConfigItem("IT_ORBIXD_PORT");
	// Both ports are read before they are overwritten, so they can be put back after the bind.
	l_TempOrbixdIIOPPort    = ((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).getConfigItem("IT_ORBIXD_IIOP_PORT");

    VaultTrace.println("IT_ORBIXD_PORT to save     : <" + l_TempOrbixdPort + ">" );
    VaultTrace.println("IT_ORBIXD_IIOP_PORT to save: <" + l_TempOrbixdIIOPPort + ">" );

    ((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).setConfigItem("IT_ORBIXD_PORT",l_DaemonServerPort.toString());
    ((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).setConfigItem("IT_ORBIXD_IIOP_PORT",l_DaemonServerPort.toString());

  // IIOP binding is on unless the system property iiop is exactly false; any other value, or no
  // value, keeps it on.
  boolean    l_Iiop = true;
	String l_DebugBrowserStartType2 = BrowserServices.get().getSystemProperty("iiop");
	if((null != l_DebugBrowserStartType2)&&(l_DebugBrowserStartType2.equals("false")))
	{
		l_Iiop = false;
	}
	((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).setConfigItem("IT_LOCAL_DOMAIN",BrowserServices.get().getLocalDomainName());
	((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).setConfigItem("IT_CONNECTION_TIMEOUT", String.valueOf(-1));
	((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).setConfigItem("IT_BIND_USING_IIOP",String.valueOf(l_Iiop));
	((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).setConfigItem("IT_USE_BIDIR_IIOP",
		String.valueOf(true));
	((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).setConfigItem("IT_IMPL_READY_IF_CONNECTED",
		String.valueOf(false));
	((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).setConfigItem("IT_ACCEPT_CONNECTIONS",
		String.valueOf(false));
	((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).setConfigItem("IT_IORS_USE_DNS", String.valueOf(true));

	// Read back only to trace the ports now in force, which both hold the target daemon port.
	String l_svVaultIsRunningHostAddr  = ((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).getConfigItem("IT_ORBIXD_PORT");
    VaultTrace.println("IT_ORBIXD_PORT     : <" + l_svVaultIsRunningHostAddr + ">");

    l_svVaultIsRunningHostAddr  = ((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).getConfigItem("IT_ORBIXD_IIOP_PORT");
    VaultTrace.println("IT_ORBIXD_IIOP_PORT: <" + l_svVaultIsRunningHostAddr + ">");

	// The value this call returns is kept and later passed back to maxConnectRetries after the
	// bind.
	l_nvMaxConnectRetriesDefault    = ((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).maxConnectRetries(l_nvMaxConnectRetries);

	((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).noReconnectOnFailure(false);

	VaultTrace.println("BindingServerName  : <" + l_svBindingServerName + ">");

			try {
				// Only a SystemException is converted here, and its message is also written to
				// standard error.
				_VaultClientComImpl.m_IVSCommunication = IVSCommunicationHelper.bind(l_svBindingServerName, s_ServerHostName, l_Orb);
			}
			catch(SystemException se)
			{
				System.err.println("ERROR: VPMVault SystemException: Error in connexion : <" +
              se.getMessage() + ">");
				throw new ENOVIVaultError(se.getMessage(),
                                  ENOVIVaultError.VAULT_E_ERROR);
			}

	    VaultTrace.println("RESTORE IT_ORBIXD_PORT to     : <" + l_TempOrbixdPort + ">");
	    ((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).setConfigItem("IT_ORBIXD_PORT", l_TempOrbixdPort);

	    VaultTrace.println("RESTORE IT_ORBIXD_IIOP_PORT to: <" + l_TempOrbixdIIOPPort + ">");
	    ((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).setConfigItem("IT_ORBIXD_IIOP_PORT", l_TempOrbixdIIOPPort);

		((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).maxConnectRetries(l_nvMaxConnectRetriesDefault);

	((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).noReconnectOnFailure(true);

		// Daemon connections opened for the bind are closed here; on Irix this step does nothing.
		this.closeDaemonConnection((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb);

		// In server mode this sets the retry count to m_nvMaxConnectRetries again, replacing the
		// value just restored, and applies the current request timeout.
		setMinTimeoutAndRetry();

		}
		finally {
			VaultTrace.endMethod("VaultClientComImpl::connectORB");
		}
		return l_nvRC;
    }

	/**
	 * Records the target in the instance fields before binding, so reconnect and the traces in
	 * sendCOMBuffer use the same values. The parameters shadow the fields of the same names, hence
	 * the this. prefixes.
	 */
	private int connect(String 			m_ServerName,
	                    String			m_ServerHostName,
	                    int             m_ServerHostDaemonPort)
	        throws ENOVIVaultError
	{
	    VaultTrace.beginMethod("VaultClientComImpl::connect");

	    int l_nvRC = 0;

	    try
	    {
	    	this.m_ServerName =            m_ServerName;
	    	this.m_ServerHostName =        m_ServerHostName;
	    	this.m_ServerHostDaemonPort =  m_ServerHostDaemonPort;

	    	// Uses the four-argument overload, so the first bind allows 100 retries.
	    	l_nvRC = this.connectORB(this.m_ServerName, this.m_ServerHostName, this.m_ServerHostDaemonPort, this);

	    }

		finally {
		    VaultTrace.endMethod("VaultClientComImpl::connect");
		}

		return l_nvRC;
	}

	/**
	 * Tears down the current connections and binds again to the target recorded by connect, with
	 * m_nvMaxConnectRetries retries (1 by default).
	 */
	public int reconnect()
	        throws ENOVIVaultError
	{
	    VaultTrace.beginMethod("VaultClientComImpl::reconnect");

	    int l_nvRC = 0;

	    try
	    {
			VaultClientComImpl _VaultClientComImpl = this;

			// Closes the proxy connection, resets the connection table and closes daemon
			// connections; on Irix it returns without acting.
			_VaultClientComImpl.disconnect();

			// Applied before the bind so the server-mode retry count and timeout hold during it;
			// connectORB applies them again at its end.
			_VaultClientComImpl.setMinTimeoutAndRetry();

			l_nvRC = _VaultClientComImpl.connectORB(this.m_ServerName, this.m_ServerHostName, this.m_ServerHostDaemonPort,
		  	_VaultClientComImpl, m_nvMaxConnectRetries);

	    }
		finally {
		    VaultTrace.endMethod("VaultClientComImpl::reconnect");
		}

		return l_nvRC;
	}

	/**
	 * These static settings apply to every instance, but reach an ORB only when
	 * setMinTimeoutAndRetry next runs on it, and only in server mode.
	 */
	public static void setRequestTimeout(int s_nvRequestTimeout)
	{
		m_nvRequestTimeout = s_nvRequestTimeout;
	}
	public static int getRequestTimeout()
	{
		return m_nvRequestTimeout;
	}
	public static void setUltraMinRequestTimeout(int s_nvUltraMinRequestTimeout)
	{
		m_nvUltraMinRequestTimeout = s_nvUltraMinRequestTimeout;
	}
	public static int getUltraMinRequestTimeout()
	{
		return m_nvUltraMinRequestTimeout;
	}
	public static void setMaxConnectRetries(int s_nvMaxConnectRetries)
	{
		m_nvMaxConnectRetries = s_nvMaxConnectRetries;
	}
	public static int getMaxConnectRetries()
	{
		return m_nvMaxConnectRetries;
	}
	public static void setMaxConObjPerTarget(int s_nvMaxConObjPerTarget)
	{
		m_nvMaxConObjPerTarget = s_nvMaxConObjPerTarget;
	}
	public static int getMaxConObjPerTarget()
	{
		return m_nvMaxConObjPerTarget;
	}
	public static void setMaxCritConObjPerTarget(int s_nvMaxCritConObjPerTarget)
	{
		m_nvMaxCritConObjPerTarget = s_nvMaxCritConObjPerTarget;
	}
	public static int getMaxCritConObjPerTarget()
	{
		return m_nvMaxCritConObjPerTarget;
	}

	/**
	 * Applies the static retry count and one of the two timeouts to this instance's ORB, only when
	 * m_bvIsInServer is true; otherwise it just traces. Example: in server mode with the defaults,
	 * retries become 1 and the transaction timeout becomes 2000 when _IsUltraMinRequestTimeout is
	 * true, or 60000 when it is false.
	 */
	public void setMinTimeoutAndRetry()
	{
		VaultTrace.println("VaultClientComImpl::setMinTimeoutAndRetry");

		ORB l_Orb = getORB();  // Number of retries is a property of the ORB.

		if(null != l_Orb)
		{
				VaultTrace.println("Debug info: VaultClientComImpl Object Id: " + this);
				// The retry count and both timeout branches sit inside this server-mode test, so a
				// client-mode ORB keeps its own defaults.
				if(true == VaultClientComImpl.m_bvIsInServer) 	{ 	VaultTrace.println(
				"VaultClientComImpl::setMinTimeoutAndRetry: in server true");
				((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).maxConnectRetries(
					m_nvMaxConnectRetries);
				if (_IsUltraMinRequestTimeout == true)
				{
						VaultTrace.println(
						"VaultClientComImpl::setMinTimeoutAndRetry: UltraMinRequestTimeout true");
						((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).defaultTxTimeout(
							m_nvUltraMinRequestTimeout);
								}
				else
				{
						VaultTrace.println(
						"VaultClientComImpl::setMinTimeoutAndRetry: UltraMinRequestTimeout false");
						((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).defaultTxTimeout(
							m_nvRequestTimeout);
					}
				}
			}
	}

	/**
	 * Puts this instance into retry mode: the short timeout is applied in server mode, and
	 * COMM_FAILURE recovery in sendCOMBuffer is suppressed until unsetUltraMinTimeoutAndRetry
	 * runs.
	 */
	public void setUltraMinTimeoutAndRetry()
	{
		VaultTrace.println("VaultClientComImpl::setUltraMinTimeoutAndRetry");

		_IsInRetryCmd = true;
		_IsUltraMinRequestTimeout = true;
		setMinTimeoutAndRetry();
	}

	/**
	 * Undoes setUltraMinTimeoutAndRetry by clearing both flags and reapplying the standard
	 * timeout.
	 */
	public void unsetUltraMinTimeoutAndRetry()
	{
		VaultTrace.println("VaultClientComImpl::unsetUltraMinTimeoutAndRetry");

		_IsInRetryCmd = false;
		_IsUltraMinRequestTimeout = false;
		setMinTimeoutAndRetry();
	}


	/**
	 * Closes each daemon connection of l_Orb that still has an open channel. The result is that of
	 * the last close performed, or true if none was closed; e.g. if two closes return true and
	 * then false, the method returns false. It also returns true at once on Irix, and when l_Orb
	 * or the connection array is null.
	 */
	public boolean closeDaemonConnection(IE.Gallerel.OrbixWeb.CORBA.ORB l_Orb)
	        throws ENOVIVaultError
	{
	   
		VaultTrace.beginMethod("VaultClientComImpl::closeDaemonConnection");

		boolean			l_boolRC = true;
		IE.Gallerel.OrbixWeb.CORBA.ORB	l_Orb_Cpy = l_Orb;

		try
		{
			DaemonMgr                   l_DaemonMgr[];

			// This os.name test makes the method a no-op on Irix; disconnect repeats the same
			// test.
			String systemName = BrowserServices.get().getSystemProperty("os.name");
			if ((systemName != null) && (true == systemName.equalsIgnoreCase("Irix")))
			{
				return true;
			}

			if (null != l_Orb_Cpy)
			{
				l_DaemonMgr = l_Orb_Cpy.getDaemonConnections();
				if (null != l_DaemonMgr)
				{
					VaultTrace.println(
					"  INFO: DaemonConnections array size: <" +
					l_DaemonMgr.length + ">");

					for(int l_nvIndex = 0; l_nvIndex < l_DaemonMgr.length; l_nvIndex++)
					{
						// Null slots and channels that are already closed are only traced.
						if(null != l_DaemonMgr[l_nvIndex])
						{
							VaultTrace.println( "  INFO: l_DaemonMgr[" +
                                    l_nvIndex + "] is not null.");

							VaultTrace.println( "  INFO: connection to daemon description    : <" +
                                    l_DaemonMgr[l_nvIndex].toString() + ">" );

							if (l_DaemonMgr[l_nvIndex]._hasValidOpenChannel())
							{
								VaultTrace.println(
                                     "  INFO: Closing connection to daemon on host: <" +
                                    l_DaemonMgr[l_nvIndex]._host() + ">");
								l_boolRC =
    							   l_Orb_Cpy.closeConnection(l_DaemonMgr[l_nvIndex]);
								VaultTrace.println( "  INFO: connection to daemon closed." );
							}
							else
							{
								VaultTrace.println( "  INFO: connection to daemon already closed." );
							}
						}
						else
						{
							VaultTrace.println( "  INFO: l_DaemonMgr[" +
                                l_nvIndex + "] is null.");
						}
					}
				}
				else
				{
					VaultTrace.println( "  INFO: l_DaemonMgr is null.");
				}
			}
			else
			{
				VaultTrace.println( "  WARNING: l_Orb is null.");
			}
		}
		finally {
			VaultTrace.endMethod("VaultClientComImpl::closeDaemonConnection");
		}
		return l_boolRC;
	}

	/**
	 * Drops this instance's connections: the proxy connection, the pooled connections through a
	 * table resize, and the daemon connections. It returns the closeDaemonConnection result, true
	 * on Irix without acting, or false if there is no ORB. m_IVSCommunication is not cleared here.
	 */
	private boolean disconnect()
    throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultClientComImpl::disconnect");

		boolean			l_boolRC = false;
		IE.Gallerel.OrbixWeb.CORBA.ORB	l_Orb = null;

		try
		{

			String systemName = BrowserServices.get().getSystemProperty("os.name");
			if ((systemName != null) && (true == systemName.equalsIgnoreCase("Irix")))
			{
				return true;
			}

			l_Orb = (IE.Gallerel.OrbixWeb.CORBA.ORB)getORB();

			if (null != l_Orb)
			{
				// Close the connection to the server object.
					l_Orb.closeConnection(m_IVSCommunication);
					// Reset the connection table.
					l_Orb.reSizeConnectionTable(0);
					l_Orb.reSizeConnectionTable(100);

					// The return value of disconnect is whatever the daemon close reports.
					l_boolRC = closeDaemonConnection(l_Orb);
			}
			else
			{
				VaultTrace.println( "  WARNING: l_Orb is null.");
			}
		}
		finally {

			VaultTrace.endMethod("VaultClientComImpl::disconnect");
		}
		return l_boolRC;
	}

	/**
	 * Passes the level straight to the OrbixWeb ORB and always returns 0.
	 */
	public int setDiagnostics(int diag)
	{
		VaultTrace.beginMethod("VaultClientComImpl::setDiagnostics");

	    int l_nvRC = 0;

	    try
	    {
	    	((IE.Gallerel.OrbixWeb.CORBA.ORB)this.getORB()).setDiagnostics(diag);
	    }
		finally {
			VaultTrace.endMethod("VaultClientComImpl::setDiagnostics");
		}
		return l_nvRC;
	}
	/**
	 * The session is used only by the COMM_FAILURE recovery in sendCOMBuffer.
	 */
	public void setUserSession(VaultUserSession aVaultUserSession)
	{
		VaultTrace.beginMethod("VaultClientComImpl::setUserSession");

		try
		{
			_VaultUserSession = aVaultUserSession;
		}
		finally
		{
			VaultTrace.endMethod("VaultClientComImpl::setUserSession");
		}
	}

	/**
	 * Uses the remote commit method when _IsNewSendBuff is true, otherwise the standard method.
	 * Results and errors are those of sendCOMBuffer, which may return null.
	 */
	public VaultOutBuffer sendCommitBuffer(String s_InBuf,
                                      byte[] s_InBlob)
		        throws ENOVIVaultError
		{
		VaultOutBuffer  l_outBuffer =   null;
		VaultTrace.beginMethod("VaultClientComImpl::sendCommitBuffer");
		try
		{
			if(true == _IsNewSendBuff)
			{
			 	l_outBuffer =   sendCOMBuffer(s_InBuf, s_InBlob, m_nvCommitCall);
			}
			else
			{
			    l_outBuffer =   sendCOMBuffer(s_InBuf, s_InBlob, m_nvStdPriorityCall);
			}
		}
		finally
		{
			VaultTrace.endMethod("VaultClientComImpl::sendCommitBuffer");
		}
	    return l_outBuffer;
	}

	/**
	 * Uses the remote high-priority method when _IsNewSendBuff is true, otherwise the standard
	 * method; it can return null in the same cases as sendCOMBuffer.
	 */
	public VaultOutBuffer sendHPBuffer(String s_InBuf,
                                      byte[] s_InBlob)
		        throws ENOVIVaultError
		{
		VaultOutBuffer l_outBuffer = null;
		VaultTrace.beginMethod("VaultClientComImpl::sendHPBuffer");
		try
		{
			if(true == _IsNewSendBuff)
			{
			 	l_outBuffer =   sendCOMBuffer(s_InBuf, s_InBlob, m_nvHighPriorityCall);
			}
			else
			{
			    l_outBuffer =   sendCOMBuffer(s_InBuf, s_InBlob, m_nvStdPriorityCall);
			}
		}
		finally
		{
			VaultTrace.endMethod("VaultClientComImpl::sendHPBuffer");
		}
		return l_outBuffer;
	    }

	/**
	 * Always uses the standard call, whatever _IsNewSendBuff holds.
	 */
	public VaultOutBuffer sendBuffer(String s_InBuf,
                                      byte[] s_InBlob)
		        throws ENOVIVaultError
		{
		VaultTrace.beginMethod("VaultClientComImpl::sendBuffer");

		try
		{
		    return sendCOMBuffer(s_InBuf, s_InBlob, m_nvStdPriorityCall);
		}
		finally {
			VaultTrace.endMethod("VaultClientComImpl::sendBuffer");
		}
	}

	/**
	 * Uses the remote low-priority method when _IsNewSendBuff is true, otherwise the standard
	 * method.
	 */
	public VaultOutBuffer sendLPBuffer(String s_InBuf,
                                      byte[] s_InBlob)
		        throws ENOVIVaultError
	{
		VaultOutBuffer l_outBuffer = null;

		VaultTrace.beginMethod("VaultClientComImpl::sendLPBuffer");

		try
		{
			if(true == _IsNewSendBuff)
			{
	 		  l_outBuffer =   this.sendCOMBuffer(s_InBuf, s_InBlob, m_nvLowPriorityCall);
			}
			else
			{
			    l_outBuffer =   this.sendCOMBuffer(s_InBuf, s_InBlob, m_nvStdPriorityCall);
			}
		}
		finally {
			VaultTrace.endMethod("VaultClientComImpl::sendLPBuffer");
		}
	    return l_outBuffer;
	}

  /**
   * Diagnostic check of the bound proxy: it traces whether the channel is open and sends an
   * IT_PING. Output goes to standard output, and every Throwable is caught and printed, so callers
   * never see a failure.
   */
  public synchronized void ping()
  {
     if (null==m_IVSCommunication) { VaultTrace.println("m_IVSCommunication == null"); }

     try
     {
       // The proxy is turned into an OrbixWeb ObjectRef to reach the channel test and IT_PING.
       ObjectRef objref = _OrbixWeb.Object(m_IVSCommunication);

       if (null != objref)
       {
         System.out.println("DEBUG INFO: before hasValidOpenChannel");
         if (objref._hasValidOpenChannel() == true)
         {
           System.out.println("DEBUG INFO: open channel OK");
         }
         else
         {
           System.out.println("DEBUG INFO: open channel KO");
         }
         System.out.println("DEBUG INFO: after hasValidOpenChannel");

         System.out.println("DEBUG INFO: before IT_PING");
         objref._IT_PING();
         System.out.println("DEBUG INFO: after IT_PING");
       }

     }
     catch(Throwable e)
     {
       System.out.println("DEBUG INFO: ERROR: " + e.toString());
     }
  }

	/**
	 * Core send path used by the four wrappers, synchronized so only one request runs at a time
	 * per instance. On success it returns the server's VaultOutBuffer. It throws an
	 * ENOVIVaultError built from the last entry of a VaultException's error stack. It returns null
	 * for a VaultException with an empty stack, after a COMM_FAILURE, or for a callType with no
	 * case. Other CORBA system exceptions are rethrown.
	 */
	public synchronized VaultOutBuffer sendCOMBuffer(
		String inHeaderAndParam,
		byte[] i_InBlob,
		int     callType)
		        throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultClientComImpl::sendCOMBuffer");

		VaultOutBuffer l_outBuffer = null;

		try {
			VaultTrace.println("ServerMarker    : <" + m_ServerName + ">");
			VaultTrace.println("ServerHostName  : <" + m_ServerHostName + ">");
			VaultTrace.println("ServerDaemonPort: <" + m_ServerHostDaemonPort + ">");
			VaultTrace.println("");

			VaultTrace.println("inHeaderAndParam: <" + inHeaderAndParam + ">");
			// i_InBlob must be non-null, because its length is read here before any remote call.
			VaultTrace.println("inBlob length   : <" + i_InBlob.length + ">");

       if (null==m_IVSCommunication) { VaultTrace.println("m_IVSCommunication == null"); }

			try {
					try {

						VaultTrace.println("send call begin: " + VaultTrace.getStringTimestamp());
						VaultTrace.println("Debug info: VaultClientComImpl Object Id: " + this);
						VaultTrace.println("Debug info: Request timeout: " + m_nvRequestTimeout);
						VaultTrace.println("Debug info: Ultra min request timeout: " + m_nvUltraMinRequestTimeout);
						if(true == _IsUltraMinRequestTimeout) { VaultTrace.println("Debug info: UltraMinRequestTimeout: true");}
						else { VaultTrace.println("Debug info: UltraMinRequestTimeout: false");}
						// Values 0 to 3 select the commit, high, standard and low priority remote
						// calls; any other value reaches only the default label, so no call is
						// made and l_outBuffer stays null.
						switch (callType)
		  				{
							case m_nvCommitCall:
								VaultTrace.println("  INFO: commit method call.");
			 					l_outBuffer =
				 					m_IVSCommunication.sendCommitBuffer(inHeaderAndParam, i_InBlob);	
								break;
							case m_nvHighPriorityCall:
									VaultTrace.println("  INFO: high priority method call.");
								 	l_outBuffer =
			    					m_IVSCommunication.sendHPBuffer(inHeaderAndParam, i_InBlob);	
								break;

		    				case m_nvStdPriorityCall:
										VaultTrace.println("  INFO: standard method call.");
										l_outBuffer =
			    							m_IVSCommunication.sendBuffer(inHeaderAndParam, i_InBlob);
										break;

									case m_nvLowPriorityCall:
										VaultTrace.println("  INFO: low priority method call.");
 										l_outBuffer =
			        						m_IVSCommunication.sendLPBuffer(inHeaderAndParam, i_InBlob);
									default:
									break;
		 				}
				}
				finally {
						VaultTrace.println("send call end: " + VaultTrace.getStringTimestamp());
				}
				VaultTrace.println("  Return From Server");
			}
			catch(VaultException se)
			{
				VaultTrace.println("ERROR: VaultException!!!");
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: VaultClientComImpl.sendCOMBuffer failed!");
				VaultTrace.println("  ERROR: VaultException: <" + se.toString() + ">");
				VaultTrace.println("  -----------------------------------------------------------");
				se.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");
				// Each stack entry is traced, but only the last one decides the thrown error.
				if (se.error_stack.length > 0 )
				{
							VaultTrace.println("Error stack not empty.");
						for (int j = 0 ; j < se.error_stack.length ; j++)
						{
			  					VaultTrace.println("ERROR Number: <" + j + ">");
								VaultTrace.println("ERROR Message: <" + se.error_stack[j].full_message + ">");
								VaultTrace.println("ERROR HRESULT: <" + se.error_stack[j].error_code + ">");
							}
						VaultTrace.println(
				  			"LAST ERROR Message: <" + se.error_stack[se.error_stack.length-1].full_message + ">");
						VaultTrace.println(
				  			"LAST ERROR HRESULT: <" + se.error_stack[se.error_stack.length-1].error_code + ">");
		    		// The last stack entry supplies both the message and the code; e.g. with three
		    		// entries, index 2 is used.
		    		ENOVIVaultError  toBeThrownIVSErrorObj =
		  				new ENOVIVaultError(se.error_stack[se.error_stack.length-1].full_message,
			  				se.error_stack[se.error_stack.length-1].error_code);
						VaultTrace.println("BEWARE: A ENOVIVaultError is going to be thrown!");
			  		throw toBeThrownIVSErrorObj;
				}
				// A VaultException with an empty error stack yields null rather than an exception.
				return null;
			}
			catch(COMM_FAILURE cf)
			{
				// This catch sits before the SystemException catch because COMM_FAILURE is a
				// subclass of it. It does not rethrow, so the request is not resent and the method
				// goes on to return null.
				VaultTrace.println("  ===========================================================");
				VaultTrace.println("  ERROR: VaultClientComImpl.sendCOMBuffer failed!");
				VaultTrace.println("  ERROR: COMM_FAILURE: <" + cf.getMessage() + ">");
				VaultTrace.println("  -----------------------------------------------------------");
				cf.printStackTrace(VaultTrace._ps);
				VaultTrace.println("  ===========================================================");

				if(false == _IsInRetryCmd) //If not already in retry cmd...
  				{
					VaultTrace.println("  INFO: false == this._IsInRetryCmd.");
					// The method is synchronized, so this block re-enters the monitor this thread
					// already holds.
					synchronized(this)
					{
						try {
							// With a session, recovery goes through restoreWriteCnx unless the
							// session is already restoring, so a second restore is not started.
							// Without a session, this instance reconnects itself.
							if(null != _VaultUserSession)
							{
								if(false == _VaultUserSession._IsInRestoreWriteCnx)
								{
									_VaultUserSession.restoreWriteCnx(); 	//...then try to reconnect in write mode.
								}
								else
								{
									VaultTrace.println("  INFO: Already in restoreWriteCnx.");
								}
							}
							else
							{
								VaultTrace.println("ERROR: _VaultUserSession is null!");
								VaultTrace.println("       ==> trying reconnection");
								// reconnect uses the static retry count, so recovery is short when
								// m_nvMaxConnectRetries keeps its default of 1.
								this.reconnect();
							}
						}
						catch(ENOVIVaultError en)
						{
			  				// An ENOVIVaultError raised during recovery is only traced, and the
			  				// caller still gets null.
			  				VaultTrace.println("  ===========================================================");
							VaultTrace.println("  ERROR: VaultClientComImpl.sendCOMBuffer failed!");
							VaultTrace.println("  ERROR: ENOVIVaultError: <" + en.getMessage() + ">");
							VaultTrace.println("  -----------------------------------------------------------");
							en.printStackTrace(VaultTrace._ps);
							VaultTrace.println("  ===========================================================");
						}
						catch(SystemException se)
						{
			  				VaultTrace.println(
			  				"ERROR: VPMVault SystemException: Error when restoring write cnx: <" +
              				se.getMessage() + ">");
							se.printStackTrace(VaultTrace._ps);
							ENOVIVaultError toBeThrownIVSErrorObj =
		  						new ENOVIVaultError(
		  						"ERROR: VPMVault SystemException: Error when restoring write cnx: " +
								se.getMessage(),
								ENOVIVaultError.VAULT_E_ERROR);
						}
 					}
        }
        else
        {
					VaultTrace.println("  INFO: Already in re-try command.");
        }

		}
		catch(SystemException se)
		{
			// Any other CORBA system exception from the remote call is traced and then rethrown
			// unchanged.
			VaultTrace.println("  ===========================================================");
			VaultTrace.println("  ERROR: VaultClientComImpl.sendCOMBuffer failed!");
			VaultTrace.println("  ERROR: SystemException: <" + se.getMessage() + ">");
			VaultTrace.println("  -----------------------------------------------------------");
			se.printStackTrace(VaultTrace._ps);
			VaultTrace.println("  ===========================================================");
			throw se;
		}

		// Reached on success and on the COMM_FAILURE path, where l_outBuffer is still null.
		if(null != l_outBuffer)
		{
			VaultTrace.println("null != l_outBuffer");
			VaultTrace.println("l_outBuffer.outHeaderAndParamAndRC: <" + l_outBuffer.outHeaderAndParamAndRC + ">");
			VaultTrace.println(	"l_outBuffer.outBlob.length        : <" + l_outBuffer.outBlob.length + ">");
		}
		else
		{
			VaultTrace.println("WARNING: null == l_outBuffer!!!");
		}

		}
		finally {
			VaultTrace.endMethod("VaultClientComImpl::sendCOMBuffer");
		}
	    return l_outBuffer;
	}

	/**
	 * Returns a connected instance for the target, creating and registering one on first use.
	 * Outside server mode the key is marker_host_port, e.g. srv_host_1570, so all callers share
	 * one instance. In server mode a counter stored under key_RoundRobinCur picks slot key_N and
	 * then advances; with m_nvMaxConObjPerTarget at 1, calls alternate between srv_host_1570_0 and
	 * srv_host_1570_1. The reference count is not changed here.
	 */
	public static synchronized VaultClientComImpl getVCComImplInstance(
                                                String s_ServerMarker,
                                                String s_ServerHostName,
                                                int s_ServerDaemonPort,
                                                boolean s_bKeepWriteCnx)
		        throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultClientComImpl::getVCComImplInstance");

		VaultClientComImpl  l_VaultClientComImpl = 	null;
		String 							l_sCollKey = 						null;
		String 							l_sRoundRobinCurKey = 	null;
		Integer						 	l_RoundRobinCur = 			null;

		try {

        	// A null marker or host, or a negative port, is rejected; port 0 is accepted.
        	if((null == s_ServerMarker) || (null == s_ServerHostName) || (s_ServerDaemonPort < 0 ))
        	{
	        	VaultTrace.println("ERROR: VaultClientComImpl::getVCComImplInstance: <VAULT_E_INVALIDMETHODUSE>");
        		throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE>",
            	                        	      ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
        	}

        	l_sCollKey = new String(s_ServerMarker + "_" + s_ServerHostName + "_" + Integer.toString(s_ServerDaemonPort));

			if(true == m_bvIsInServer)
			{
				l_sRoundRobinCurKey = l_sCollKey + "_" + "RoundRobinCur";
				VaultTrace.println("INFO: RR Com object key: " + l_sRoundRobinCurKey);
				l_RoundRobinCur = (Integer)VaultClientComImpl._VCComImplColl.get(l_sRoundRobinCurKey);

				// The first server-mode request for this target starts the counter at 0.
				if(null == l_RoundRobinCur)
				{
					l_RoundRobinCur = new Integer(0);
					VaultClientComImpl._VCComImplColl.put(l_sRoundRobinCurKey, l_RoundRobinCur);
				}
				l_sCollKey = l_sCollKey + "_" + String.valueOf(l_RoundRobinCur.intValue());
			}

			VaultTrace.println("INFO: Com object key: " + l_sCollKey);
			// The cast is safe only because slot keys never end in _RoundRobinCur.
			l_VaultClientComImpl = (VaultClientComImpl)VaultClientComImpl._VCComImplColl.get(l_sCollKey);

        	// On a miss, the instance is connected before it is stored, so a failing connect
        	// throws and leaves nothing registered under the key.
        	if(null == l_VaultClientComImpl)
        	{
	        	l_VaultClientComImpl = new VaultClientComImpl(s_bKeepWriteCnx);
	        	l_VaultClientComImpl.connect(s_ServerMarker, s_ServerHostName, s_ServerDaemonPort);
				VaultClientComImpl._VCComImplColl.put(l_sCollKey, l_VaultClientComImpl);
        	}

			if(true == m_bvIsInServer)
			{
				// The counter wraps to 0 only once it would exceed the maximum, so slots 0 through
				// m_nvMaxConObjPerTarget are used in turn; e.g. with a maximum of 2 the sequence
				// is 0, 1, 2, 0.
				Integer l_RoundRobinIncr = new Integer(l_RoundRobinCur.intValue() + 1);

				if(l_RoundRobinIncr.intValue() > m_nvMaxConObjPerTarget)
				{
    				l_RoundRobinIncr = new Integer(0);
    			}
    			VaultClientComImpl._VCComImplColl.put(l_sRoundRobinCurKey, l_RoundRobinIncr);
			}

		}
		finally {
			VaultTrace.endMethod("VaultClientComImpl::getVCComImplInstance");
		}
	    return l_VaultClientComImpl;
	}

	/**
	 * Same scheme as getVCComImplInstance, but in server mode the keys carry the CritTmOut suffix
	 * and the counter is bounded by m_nvMaxCritConObjPerTarget, giving a separate set such as
	 * srv_host_1570_CritTmOut_0. Outside server mode the key is the plain marker_host_port that
	 * getVCComImplInstance also uses, so both methods return the same instance.
	 */
	public static synchronized VaultClientComImpl getCritVCComImplInstance(
                                                String s_ServerMarker,
                                                String s_ServerHostName,
                                                int s_ServerDaemonPort,
                                                boolean s_bKeepWriteCnx)
		        throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultClientComImpl::getCritVCComImplInstance");

		VaultClientComImpl  l_VaultClientComImpl = 	null;
		String 							l_sCollKey = 						null;
		String 							l_sRoundRobinCurKey = 	null;
		Integer						 	l_RoundRobinCur = 			null;
		String 							l_sCritCollKey = 						null;

		try {

        	if((null == s_ServerMarker) || (null == s_ServerHostName) || (s_ServerDaemonPort < 0 ))
        	{
	        	VaultTrace.println("ERROR: VaultClientComImpl::getCritVCComImplInstance: <VAULT_E_INVALIDMETHODUSE>");
        		throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE>",
            	                        	      ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
        	}

        	l_sCollKey = new String(s_ServerMarker + "_" + s_ServerHostName + "_" + Integer.toString(s_ServerDaemonPort));

			if(true == m_bvIsInServer)
			{
				l_sCritCollKey = l_sCollKey + "_" + m_svUltraMinRequestTimeout;
				l_sRoundRobinCurKey = l_sCritCollKey + "_" + "RoundRobinCur";
				VaultTrace.println("INFO: RR Crit Com object key: " + l_sRoundRobinCurKey);
				l_RoundRobinCur = (Integer)VaultClientComImpl._VCComImplColl.get(l_sRoundRobinCurKey);

				if(null == l_RoundRobinCur)
				{
					l_RoundRobinCur = new Integer(0);
					VaultClientComImpl._VCComImplColl.put(l_sRoundRobinCurKey, l_RoundRobinCur);
				}
				// The slot index comes from the critical counter, not the ordinary one.
				l_sCollKey = l_sCritCollKey + "_" + String.valueOf(l_RoundRobinCur.intValue());
			}

			VaultTrace.println("INFO: Crit Com object key: " + l_sCollKey);
			l_VaultClientComImpl = (VaultClientComImpl)VaultClientComImpl._VCComImplColl.get(l_sCollKey);

        	if(null == l_VaultClientComImpl)
        	{
	        	l_VaultClientComImpl = new VaultClientComImpl(s_bKeepWriteCnx);
	        	l_VaultClientComImpl.connect(s_ServerMarker, s_ServerHostName, s_ServerDaemonPort);
				VaultClientComImpl._VCComImplColl.put(l_sCollKey, l_VaultClientComImpl);
        	}

			if(true == m_bvIsInServer)
			{
				Integer l_RoundRobinIncr = new Integer(l_RoundRobinCur.intValue() + 1);

				// Wraps exactly as in getVCComImplInstance, using the critical maximum instead.
				if(l_RoundRobinIncr.intValue() > m_nvMaxCritConObjPerTarget)
				{
    				l_RoundRobinIncr = new Integer(0);
    			}
    			VaultClientComImpl._VCComImplColl.put(l_sRoundRobinCurKey, l_RoundRobinIncr);
			}

		}
		finally {
			VaultTrace.endMethod("VaultClientComImpl::getCritVCComImplInstance");
		}
	    return l_VaultClientComImpl;
	}

	/**
	 * Builds and connects a new instance on every call, without looking it up in or storing it in
	 * the registry, so it is never shared and release finds no key to remove for it.
	 */
	public static synchronized VaultClientComImpl getFreeVCComImplInstance(
                                                String s_ServerMarker,
                                                String s_ServerHostName,
                                                int s_ServerDaemonPort,
                                                boolean s_bKeepWriteCnx)
		        throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultClientComImpl::getFreeVCComImplInstance");

		VaultClientComImpl  l_VaultClientComImpl = 	null;

		try {

        	if((null == s_ServerMarker) || (null == s_ServerHostName) || (s_ServerDaemonPort < 0 ))
        	{
	        	VaultTrace.println("ERROR: VaultClientComImpl::getFreeVCComImplInstance: <VAULT_E_INVALIDMETHODUSE>");
        		throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDMETHODUSE>",
            	                        	      ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
        	}

			if(null == l_VaultClientComImpl)
        	{
	        	l_VaultClientComImpl = new VaultClientComImpl(s_bKeepWriteCnx);
	        	l_VaultClientComImpl.connect(s_ServerMarker, s_ServerHostName, s_ServerDaemonPort);
        	}

		}
		finally {
			VaultTrace.endMethod("VaultClientComImpl::getFreeVCComImplInstance");
		}
	    return l_VaultClientComImpl;
	}

	/**
	 * Callers that keep an instance increment the count here; the factory methods do not.
	 */
	public synchronized void addref()
	        throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultClientComImpl::addref");

		try {

			this._nvRefCount++;
		}
		finally {
			VaultTrace.endMethod("VaultClientComImpl::addref");
		}
		return;
	}

	public int getRefCount()
	        throws ENOVIVaultError
	{
		return this._nvRefCount ;
	}

	/**
	 * Decrements the count and, when it reaches exactly 0, disconnects the instance and removes
	 * its registry entry. getKeyByValue takes the class lock for the lookup, and Hashtable's own
	 * locking covers the removal.
	 */
	public synchronized void release()
	        throws ENOVIVaultError
	{
		VaultTrace.beginMethod("VaultClientComImpl::release");

		String	l_svKey = null;

		try {

	    this._nvRefCount--;

  		VaultTrace.println("  reference count: <" + this._nvRefCount + ">");

			if(0 == this._nvRefCount)
			{
        this.disconnect();
        // The lookup scans the registry by value; for an instance from getFreeVCComImplInstance
        // there is no entry, so nothing is removed.
        l_svKey = getKeyByValue(VaultClientComImpl._VCComImplColl, this);
				if(null != l_svKey)
				{
					VaultClientComImpl._VCComImplColl.remove(l_svKey);
				}
		}
		}
		finally {
			VaultTrace.endMethod("VaultClientComImpl::release");
		}
		return;
	}

  /**
   * Returns the first key whose value equals the given instance, or null. The Integer round-robin
   * counters never equal an instance, so only instance entries can match, and since the class does
   * not override equals the comparison is by identity.
   */
  public static synchronized String getKeyByValue(Hashtable hash, VaultClientComImpl value)
  {
    for (Enumeration e = hash.keys(); e.hasMoreElements();)
    {
      String key = (String) e.nextElement();
      if (hash.get(key).equals(value))
      {
        return key;
      }
    }

    return null;
  }
}
