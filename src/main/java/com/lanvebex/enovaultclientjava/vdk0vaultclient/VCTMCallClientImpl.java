package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import IE.Gallerel.OrbixWeb.CORBA.DaemonMgr;

import com.lanvebex.catweb.base.util.CorbaClientProxyInit;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.enovaultclientjava.vctmcalljavacorba_c.IVCTMCall;
import com.lanvebex.enovaultclientjava.vctmcalljavacorba_c.IVCTMCallHelper;
import com.lanvebex.enovaultclientjava.vctmcalljavacorba_c.VaultException;
import com.lanvebex.enovaultclientjava.vctmcalljavacorba_c.VaultORBError;
import com.lanvebex.enovaultclientjava.vctmcalljavacorba_c.VaultOutBuffer;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerToken;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;

import java.util.Enumeration;
import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

/**
 * <p>
 * Class implementing the client interface of the VCTMCall VaultServer.
 */
public class VCTMCallClientImpl 
{
	private ORB m_Orb = null;
	private IVCTMCall m_IVCTMCall = null;
	private String m_ServerName = null;
	private String m_ServerHostName = null;
	/**
	 * Default daemon port until connect stores the one requested.
	 */
	private int m_ServerHostDaemonPort = 1570;
	/**
	 * True once a bind has succeeded; while set, connect returns without binding again.
	 */
	private boolean m_connected = false;
	/**
	 * Static, so shared by every instance.
	 */
	private static boolean m_ORBReused = false;

	// Constructor
	public VCTMCallClientImpl()
	{
		// Trace
		VaultTrace.beginMethod("VCTMCallClientImpl::VCTMCallClientImpl");

		try
		{
			// Initialize m_Orb
			VaultTrace.println("INIT a new ORB.");
			String [] strArray = null;
			Properties l_Properties = BrowserServices.get().getSystemProperties();
			if ( null != l_Properties )
			{
				// Select the OrbixWeb ORB implementation
				l_Properties.put("org.omg.CORBA.ORBClass", "IE.Gallerel.OrbixWeb.CORBA.ORB");
				// Both ORB classes are set so that ORB.init below yields an OrbixWeb ORB; the
				// casts to IE.Gallerel.OrbixWeb.CORBA.ORB throughout this class rely on it.
				l_Properties.put("org.omg.CORBA.ORBSingletonClass", "IE.Gallerel.OrbixWeb.CORBA.singletonORB");
			} // if ( null != l_Properties )

			// The client proxy is set up before ORB.init so the new ORB is created with it in
			// place.
			new CorbaClientProxyInit().initCorbaClientProxy();
			// If no system properties were returned, ORB.init gets null and the OrbixWeb classes
			// are not requested here.
			m_Orb = ORB.init(strArray, l_Properties);

			VaultTrace.println("IT_DEFAULT_TIMEOUT      : <"+((IE.Gallerel.OrbixWeb.CORBA.ORB)m_Orb).getConfigItem("IT_DEFAULT_TIMEOUT")+">");
			VaultTrace.println("IT_DAEMON_PORT          : <"+((IE.Gallerel.OrbixWeb.CORBA.ORB)m_Orb).getConfigItem("IT_DAEMON_PORT")+ ">");
			VaultTrace.println("IT_DAEMON_SERVER_BASE   : <"+((IE.Gallerel.OrbixWeb.CORBA.ORB)m_Orb).getConfigItem("IT_DAEMON_SERVER_BASE") + ">");
			VaultTrace.println("IT_DAEMON_SERVER_RANGE  : <"+((IE.Gallerel.OrbixWeb.CORBA.ORB)m_Orb).getConfigItem("IT_DAEMON_SERVER_RANGE") + ">");
			VaultTrace.println("IT_ORBIXD_IIOP_PORT     : <"+((IE.Gallerel.OrbixWeb.CORBA.ORB)m_Orb).getConfigItem("IT_ORBIXD_IIOP_PORT") + ">");
			VaultTrace.println("IT_ORBIXD_PORT          : <"+((IE.Gallerel.OrbixWeb.CORBA.ORB)m_Orb).getConfigItem("IT_ORBIXD_PORT") + ">");
			VaultTrace.println("IT_IIOP_LISTEN_PORT     : <"+((IE.Gallerel.OrbixWeb.CORBA.ORB)m_Orb).getConfigItem("IT_IIOP_LISTEN_PORT") + ">");
			VaultTrace.println("IT_IMPL_IS_READY_TIMEOUT: <"+((IE.Gallerel.OrbixWeb.CORBA.ORB)m_Orb).getConfigItem("IT_IMPL_IS_READY_TIMEOUT") + ">");
			VaultTrace.println("IT_IMPL_REP_PATH        : <"+((IE.Gallerel.OrbixWeb.CORBA.ORB)m_Orb).getConfigItem("IT_IMPL_REP_PATH") + ">");
			VaultTrace.println("IT_LISTENER_PRIORITY    : <"+((IE.Gallerel.OrbixWeb.CORBA.ORB)m_Orb).getConfigItem("IT_LISTENER_PRIORITY") + ">");
			VaultTrace.println("IT_LOCAL_DOMAIN         : <"+((IE.Gallerel.OrbixWeb.CORBA.ORB)m_Orb).getConfigItem("IT_LOCAL_DOMAIN") + ">");
			VaultTrace.println("IT_LOCAL_HOSTNAME       : <"+((IE.Gallerel.OrbixWeb.CORBA.ORB)m_Orb).getConfigItem("IT_LOCAL_HOSTNAME") + ">");
			VaultTrace.println("IT_DETECT_APPLET_SANDBOX: <"+((IE.Gallerel.OrbixWeb.CORBA.ORB)m_Orb).getConfigItem("IT_DETECT_APPLET_SANDBOX") + ">");
			VaultTrace.println("IT_CONNECTION_TABLE_PER_THREAD: <"+((IE.Gallerel.OrbixWeb.CORBA.ORB)m_Orb).getConfigItem("IT_CONNECTION_TABLE_PER_THREAD") + ">");
			VaultTrace.println("IT_MULTI_THREADED_SERVER: <"+((IE.Gallerel.OrbixWeb.CORBA.ORB)m_Orb).getConfigItem("IT_MULTI_THREADED_SERVER") + ">");
			VaultTrace.println("IT_BIND_USING_IIOP: <"+((IE.Gallerel.OrbixWeb.CORBA.ORB)m_Orb).getConfigItem("IT_BIND_USING_IIOP") + ">");

			((IE.Gallerel.OrbixWeb.CORBA.ORB)m_Orb).setConfigItem("IT_CONNECTION_TIMEOUT",String.valueOf(-1));
			VaultTrace.println("IT_CONNECTION_TIMEOUT      : <"+((IE.Gallerel.OrbixWeb.CORBA.ORB)m_Orb).getConfigItem("IT_CONNECTION_TIMEOUT") + ">");
			
		} // try
		finally
		{
			// Trace
			VaultTrace.endMethod("VCTMCallClientImpl::VCTMCallClientImpl");
		} // finally
	} // VCTMCallClientImpl()

	// Get ORB
	private ORB getORB()
	{
		// Trace
		VaultTrace.beginMethod("VCTMCallClientImpl::getORB");

		try
		{
			return m_Orb;
		} // try
		finally
		{
			// Trace
			VaultTrace.endMethod("VCTMCallClientImpl::getORB");
		} // finally
	} // getORB()

	// One time initialisation hook; nothing needs to be initialised,
	// always returns 0.

	public static synchronized int initComImpl(String[] arguments)
	{
		// Trace
		VaultTrace.beginMethod("VCTMCallClientImpl::initComImpl");

		try
		{
			int l_returnValue = 0;

			return l_returnValue;
		} // try
		finally
		{
			// Trace
			VaultTrace.endMethod("VCTMCallClientImpl::initComImpl");
		} // finally
	} // initComImpl()

	/**
	 * Binds m_IVCTMCall on the given instance to the named server at uri, using port as the daemon
	 * port for this bind only. Returns 0 on success and throws ENOVIVaultError when the bind
	 * raises a CORBA SystemException.
	 */
	private int connectORB(String serverName, String uri, int port, VCTMCallClientImpl _this) throws ENOVIVaultError
	{
		// Trace
		VaultTrace.beginMethod("VCTMCallClientImpl::connectORB");

		try
		{
			int		l_returnValue		= 0;
			VCTMCallClientImpl l_This = null;
			String	l_VCTMName			= null;
			Integer l_DaemonPort   		= null;
			int     l_max_connect_retries = 100;

			l_This = _this;

			// Get global connection for Naming
			ORB l_Orb = l_This.getORB();

			// Server name as requested
			if (serverName.startsWith(":"))
				{
					l_VCTMName = serverName;
				}
			else
				{
					// Names not starting with ":" get the "IVCTM:" prefix; names that already
					// start with ":" are passed to bind as they are.
					l_VCTMName = new String("IVCTM:".concat(serverName)); // !!! IVCTM but as a Class name
				}

			// Define the daemon port to be used
			l_DaemonPort = new Integer(port);

			// Display the current binding mode
			String l_Bdui = "IT_BIND_USING_IIOP";
			String l_BdVal = ((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).getConfigItem(l_Bdui);
			VaultTrace.println(l_Bdui + ": <" + l_BdVal + ">" );

			// Save the daemon ports, then use the requested one for the binding
			String l_IT_ORBIXD_PORT = "IT_ORBIXD_PORT";
			String l_IT_ORBIXD_IIOP_PORT = "IT_ORBIXD_IIOP_PORT";
			// Both daemon port settings are read before being overwritten so they can be put back
			// once the bind returns; the same ORB is shared by every later call on this instance.
			String l_IT_ORBIXD_PORT_val = ((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).getConfigItem(l_IT_ORBIXD_PORT);
			String l_IT_ORBIXD_IIOP_PORT_val = ((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).getConfigItem(l_IT_ORBIXD_IIOP_PORT);
			VaultTrace.println(l_IT_ORBIXD_PORT + " to save     : <" + l_IT_ORBIXD_PORT_val + ">" );
			VaultTrace.println(l_IT_ORBIXD_IIOP_PORT + " to save: <" + l_IT_ORBIXD_IIOP_PORT_val + ">" );
			
			((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).setConfigItem(l_IT_ORBIXD_PORT,l_DaemonPort.toString());
			((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).setConfigItem(l_IT_ORBIXD_IIOP_PORT,l_DaemonPort.toString());

			// IIOP binding is used unless the "iiop" system property is "false"
			boolean l_UseIIopFlag = true ;
			String l_IIop = BrowserServices.get().getSystemProperty("iiop") ;
			// Only the exact lowercase string "false" turns IIOP binding off; any other value, or
			// no property, keeps it on.
			if( null != l_IIop ) { if( true == l_IIop.equals("false") ) { l_UseIIopFlag = false; } }

			// The local domain is taken from the browser each time a connection is made, not once
			// at ORB creation.
			String l_IT_LOCAL_DOMAIN = BrowserServices.get().getLocalDomainName();
			((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).setConfigItem("IT_LOCAL_DOMAIN", l_IT_LOCAL_DOMAIN);

			((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).setConfigItem("IT_CONNECTION_TIMEOUT",String.valueOf(-1));

			((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).setConfigItem(l_Bdui,String.valueOf(l_UseIIopFlag));
			((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).setConfigItem("IT_USE_BIDIR_IIOP",String.valueOf(true));
			((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).setConfigItem("IT_IMPL_READY_IF_CONNECTED",String.valueOf(false));
			((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).setConfigItem("IT_ACCEPT_CONNECTIONS",String.valueOf(false));
			((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).setConfigItem("IT_IORS_USE_DNS",String.valueOf(true));

			String l_IT_ORBIXD_PORT_val_p = ((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).getConfigItem(l_IT_ORBIXD_PORT);
			VaultTrace.println(l_IT_ORBIXD_PORT + "     : <" + l_IT_ORBIXD_PORT_val_p + ">" );

			String l_IT_ORBIXD_IIOP_PORT_val_p = ((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).getConfigItem(l_IT_ORBIXD_IIOP_PORT);
			VaultTrace.println(l_IT_ORBIXD_IIOP_PORT + ": <" + l_IT_ORBIXD_IIOP_PORT_val_p + ">" );

			// Set the retries for the binding, keeping the previous value
			l_max_connect_retries = ((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).maxConnectRetries(l_max_connect_retries);
			((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).noReconnectOnFailure(false);

			// Use the OrbixWeb non-proprietary bind method.
			VaultTrace.println("BindingServerName  : <"+l_VCTMName+">");
			try
			{
				// The daemon ports are overridden only around this bind; if bind throws, the
				// exception leaves before the restore below, so the ORB keeps the requested port
				// and the raised retry count.
				l_This.m_IVCTMCall = IVCTMCallHelper.bind(l_VCTMName, uri, l_Orb);
			} // try
			catch(SystemException e)
			{
				VaultTrace.println("ERROR: VPMVault SystemException: Error in connexion : <"+e.getMessage()+">");
				// The CORBA message is kept and the code is always VAULT_E_ERROR.
				throw new ENOVIVaultError (e.getMessage(), ENOVIVaultError.VAULT_E_ERROR);

			} // catch(SystemException e)

			// Restore the saved daemon ports.
			VaultTrace.println("RESTORE "+l_IT_ORBIXD_PORT+" to     : <"+ l_IT_ORBIXD_PORT_val+">" );
			((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).setConfigItem(l_IT_ORBIXD_PORT, l_IT_ORBIXD_PORT_val);
			VaultTrace.println("RESTORE "+l_IT_ORBIXD_IIOP_PORT+" to: <"+ l_IT_ORBIXD_IIOP_PORT_val+">" );
			((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).setConfigItem(l_IT_ORBIXD_IIOP_PORT, l_IT_ORBIXD_IIOP_PORT_val);
			
			((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).maxConnectRetries(l_max_connect_retries);
			((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb).noReconnectOnFailure(true);
			

			// Close the connection to the Orbix Node Daemon
			closeDaemonConnection((IE.Gallerel.OrbixWeb.CORBA.ORB)l_Orb);
		
			return l_returnValue;
		} // try
		finally
		{
			// Trace
			VaultTrace.endMethod("VCTMCallClientImpl::connectORB");
		} // finally
	} // connectORB()


	// Connect to a server using a server token provider.
	public int connect(ServerTokenProvider iIServerTokenProvider) throws ENOVIVaultError
	{
		// Trace
		VaultTrace.beginMethod("VCTMCallClientImpl::connect(ServerTokenProvider)");

		// Contract
		if ( null == iIServerTokenProvider )
		{
			// Trace
			VaultTrace.println("ERROR: Exception in connect(ServerTokenProvider): iIServerTokenProvider is null!!!");
			// Thrown before the try, so the trace opened above is not closed by the finally.
			throw new ENOVIVaultError("ERROR: Exception in connect(ServerTokenProvider): iIServerTokenProvider is null!!!", ENOVIVaultError.VAULT_E_ERROR);
		} // if ( null == iIServerTokenProvider )

		try
		{
			int l_returnValue = 0;
			ServerToken l_ServerToken = null;
			String		l_server_id = null;
			String      l_host      = null;
			int         l_port      = 0;

			// Retrieve values from ServerToken
			l_ServerToken = iIServerTokenProvider.getServerToken();
			// A provider that yields no token is reported as an error rather than connecting with
			// null values.
			if ( null == l_ServerToken )
			{
				// Trace
				VaultTrace.println("ERROR: Exception in connect(ServerTokenProvider): l_ServerToken is null!!!");
				throw new ENOVIVaultError("ERROR: Exception in connect(ServerTokenProvider): l_ServerToken is null!!!", ENOVIVaultError.VAULT_E_ERROR);
			} // if ( null == l_ServerToken )

			l_server_id = l_ServerToken.getServerId();
			l_host      = l_ServerToken.getHost();
			l_port      = l_ServerToken.getPort();

			// Reset the connection state unless already connected to the specified server
			if ( !( ( null != m_ServerName )
				&& ( null != m_ServerHostName )
				&& ( 0 > m_ServerHostDaemonPort )
				&& ( null != l_server_id )
				&& ( null != l_host )
				&& ( 0 > l_port )
				&& ( m_ServerName == l_server_id )
				&& ( m_ServerHostName == l_host )
				&& ( m_ServerHostDaemonPort == l_port ) ) )
			{
				// Clearing the flag forces the following connect call to bind again instead of
				// taking the already-connected shortcut.
				m_connected = false;
			} // if ( correct server is not already bound )

			// Connect to server
			l_returnValue = connect(l_server_id, l_host, l_port);

			return l_returnValue;
		} // try
		finally
		{
			// Trace
			VaultTrace.endMethod("VCTMCallClientImpl::connect(ServerTokenProvider)");
		} // finally
	} // connect(ServerTokenProvider)

	// Connect to a server using the specified name of the server.
	public int connect(String serverId, String serverHost, int serverDaemonPort) throws ENOVIVaultError
	{
		// Trace
		VaultTrace.beginMethod("VCTMCallClientImpl::connect");

		try
		{
			int	l_returnValue = 0;

			// Check if already connected to the specified server and return.
			if (true == m_connected)
			{
				VaultTrace.println("  INFO: already connected to: <"+serverId+">:<"+serverHost+">:<"+serverDaemonPort+">");
				return  l_returnValue;
			} // if (true == m_connected)

			// Set server configuration information
			m_ServerName = serverId;
			m_ServerHostName = serverHost;
			m_ServerHostDaemonPort = serverDaemonPort;
			// m_connected is set only after connectORB returns; if the bind throws, the flag stays
			// false and the next connect call tries again with the stored values.
			l_returnValue = connectORB(serverId, serverHost, serverDaemonPort, this);
			m_connected = true;


			return l_returnValue;
		} // try
		finally
		{
			// Trace
			VaultTrace.endMethod("VCTMCallClientImpl::connect");
		} // finally
	} // connect()

	/**
	 * Closes every open daemon connection held by the given ORB. Null entries, already-closed
	 * channels and a null ORB are traced and skipped; returns true when nothing needed closing.
	 */
	public boolean closeDaemonConnection(IE.Gallerel.OrbixWeb.CORBA.ORB l_ORB) throws ENOVIVaultError
	{
		// Trace
		VaultTrace.beginMethod("VCTMCallClientImpl::closeDaemonConnection");

		try
		{
			boolean l_returnValue = true;

			// Parameters
			IE.Gallerel.OrbixWeb.CORBA.ORB l_Orb = l_ORB;

			// Locals
			String l_hostName = null;
			DaemonMgr[] l_DaemonMgr = null;
			
			String l_valFrompref = null;
			l_valFrompref = BrowserServices.get().getSystemProperty("os.name");
			// On IRIX the daemon connections are left untouched and success is reported.
			if (( l_valFrompref != null ) && (true == l_valFrompref.equalsIgnoreCase("Irix") ))
			{
				// Skipped on IRIX: do nothing and return successful.
				return true;
			} // if (( l_valFrompref != null ) && (true == l_valFrompref.equalsIgnoreCase("Irix") ))

			// Close the connection to the Orbix Daemon.
			if (null != l_Orb)
			{
				l_DaemonMgr = l_Orb.getDaemonConnections();
				if( null != l_DaemonMgr )
				{
					VaultTrace.println("  INFO: DaemonConnections array size: <"+l_DaemonMgr.length+">");

					// Loop on the table in order to close all the connection to the
					// Orbix Deamon location on the different nodes
					for (int ii=0; ii<l_DaemonMgr.length;ii++)
					{
						if (null != l_DaemonMgr[ii])
						{
							VaultTrace.println("  INFO: l_DaemonMgr["+ii+"] is not null.");
							VaultTrace.println("  INFO: connection to daemon description    : <"+l_DaemonMgr[ii].toString()+">");
							// Only channels still open are closed; an entry already closed is
							// traced and skipped.
							if (true == l_DaemonMgr[ii]._hasValidOpenChannel())
							{
								l_hostName = l_DaemonMgr[ii]._host();
								VaultTrace.println("  INFO: Closing connection to daemon on host: <"+l_hostName+">");
								// The returned value keeps only the result of the last daemon
								// closed; an earlier false is overwritten by a later true.
								l_returnValue = l_Orb.closeConnection(l_DaemonMgr[ii]);
								VaultTrace.println("  INFO: connection to daemon closed.");
							} // if (true == l_DaemonMgr[ii]._hasValidOpenChannel())
							else
							{
								VaultTrace.println("  INFO: connection to daemon already closed.");
							} // else
						} // if (null != l_DaemonMgr[ii])
						else
						{
							VaultTrace.println("  INFO: l_DaemonMgr["+ii+"] is null.");
						} // else
					} // for (int ii=0; ii<l_DaemonMgr.length;ii++)
				} // if( null != l_DaemonMgr )
				else
				{
					VaultTrace.println("  INFO: l_DaemonMgr is null.");
				} // else
			} // if (null != l_Orb)
			else
			{
				VaultTrace.println("  WARNING: l_Orb is null.");
			} // else

			return l_returnValue;
		} // try
		finally
		{
			// Trace
			VaultTrace.endMethod("VCTMCallClientImpl::closeDaemonConnection");
		} // finally
	} // closeDaemonConnection(IE.Gallerel.OrbixWeb.CORBA.ORB)

	// Disconnect
	public boolean disconnect() throws ENOVIVaultError
	{
		// Trace
		VaultTrace.beginMethod("VCTMCallClientImpl::disconnect");

		try
		{
			boolean l_returnValue = false;

			// Retrieve the ORB for this thread
			// Locals
			IE.Gallerel.OrbixWeb.CORBA.ORB l_Orb = null;

			String l_valFrompref = null;
			l_valFrompref = BrowserServices.get().getSystemProperty("os.name");
			// On IRIX nothing is closed, not even the vault server connection, and true is
			// returned.
			if (( l_valFrompref != null ) && (true == l_valFrompref.equalsIgnoreCase("Irix") ))
			{
				// Skipped on IRIX: do nothing and return successful.
				return true;
			} // if (( l_valFrompref != null ) && (true == l_valFrompref.equalsIgnoreCase("Irix") ))

			l_Orb = (IE.Gallerel.OrbixWeb.CORBA.ORB)getORB();
			if (null != l_Orb)
			{
				// Close the connection to the vault server location
				l_Orb.closeConnection(m_IVCTMCall);
				m_connected = false;
				// Empty the connection table, then give it back a default size
				l_Orb.reSizeConnectionTable(0);
				l_Orb.reSizeConnectionTable(100);

				// The result of this method is whatever closeDaemonConnection returns, so a failed
				// daemon close reports false even after the server link was closed.
				l_returnValue = closeDaemonConnection(l_Orb);
			} // if (null != l_Orb)
			else
			{
				VaultTrace.println("  WARNING: l_Orb is null.");
			} // else

			return l_returnValue;
		} // try
		finally
		{
			// Trace
			VaultTrace.endMethod("VCTMCallClientImpl::disconnect");
		} // finally
	} // disconnect()

	/**
	 * Forwards the level to the OrbixWeb ORB and always returns 0.
	 */
	public int setDiagnostics(int level)
	{
		// Trace
		VaultTrace.beginMethod("VCTMCallClientImpl::setDiagnostics");

		try
		{
			int	l_returnValue = 0;

			((IE.Gallerel.OrbixWeb.CORBA.ORB)getORB()).setDiagnostics(level);

			return l_returnValue;
		} // try
		finally
		{
			// Trace
			VaultTrace.endMethod("VCTMCallClientImpl::setDiagnostics");
		} // finally
	} // setDiagnostics()

	// Query method
	public byte[] getUserSession(String inVaultAliasName, byte[] inSessionOId)
		throws ENOVIVaultError
	{
		// Trace
		VaultTrace.beginMethod("VCTMCallClientImpl::getUserSession");

		try
		{
			byte[] l_outUserSessionOId = null;

			// Prepare in parameters and display in/out parameters for trace.
			VaultTrace.println("  inVaultAliasName   : <"+inVaultAliasName+">");
			if ( null != inSessionOId )
			{
				VaultTrace.println("  inSessionOId length: <"+inSessionOId.length+">");
				VaultTrace.println("  inSessionOId       : <"+VaultServices.seqToString(inSessionOId)+">");
			} // if ( null != inSessionOId )
			else
			{
				VaultTrace.println("  inSessionOId is null.");
			} // else

			// Ensure that the client is a valid module
			if (null == m_IVCTMCall)
			{
				VaultTrace.println("ERROR: m_IVCTMCall is null!!!");
				throw new ENOVIVaultError("ERROR: m_IVCTMCall is null!!!", ENOVIVaultError.VAULT_E_ERROR);
			} // if (null == m_IVCTMCall)

			// Set out parameters
			l_outUserSessionOId = null;

			// Default value to the input sessions Oids if null values.
			if ( null == inSessionOId )
			{
				// A null session oid is sent as 16 zero bytes, since the remote call is given an
				// array, not null.
				inSessionOId = new byte[16];
			} // if ( null == inSessionOId )

			try 
			{
				// Make the Query
				l_outUserSessionOId = m_IVCTMCall.getUserSession(inVaultAliasName, inSessionOId);

				VaultTrace.println("  Return From Server");
			} // try 
			catch(VaultException e)
			{

				VaultTrace.println("ERROR: VaultException!!!");

				if ( e.error_stack.length > 0)
				{

					VaultTrace.println("Error stack not empty.");
					VaultORBError l_stack = null;
					for (int i=0; i<e.error_stack.length;i++)
					{
						VaultTrace.println("ERROR Number: <"+i+">");
						l_stack = e.error_stack[i];
						VaultTrace.println("ERROR Message: <"+l_stack.full_message+">");
						VaultTrace.println("ERROR HRESULT: <"+l_stack.error_code+">");
					} // for (int i=0; i<e.error_stack.length;i++)
					// The last entry of the error stack is the one turned into the thrown
					// ENOVIVaultError; earlier entries are only traced.
					VaultORBError l_stackLast = e.error_stack[e.error_stack.length-1];
					VaultTrace.println("LAST ERROR Message: <"+l_stackLast.full_message+">");
					VaultTrace.println("LAST ERROR HRESULT: <"+l_stackLast.error_code+">");
					ENOVIVaultError l_exception = new ENOVIVaultError (l_stackLast.full_message, l_stackLast.error_code);
					VaultTrace.println("BEWARE: A ENOVIVaultError is going to be thrown!");
					throw l_exception;
				} // if ( e.error_stack.length > 0)
				else
				{
					// A VaultException with an empty error stack is not rethrown; the caller gets
					// null, the same as a server that returned no oid.
					return null;
				} // else

			} // catch(VaultException e)

			// Display out parameters.
			if ( null != l_outUserSessionOId )
			{
				VaultTrace.println("null != l_outUserSessionOId");
				VaultTrace.println("UserSessionOId       : <"+VaultServices.seqToString(l_outUserSessionOId)+">");
				VaultTrace.println("UserSessionOId.length: <"+l_outUserSessionOId.length+">");
			}
			else
			{
				VaultTrace.println("WARNING: null == l_outUserSessionOId!!!");
			} // else

			return l_outUserSessionOId;
		} // try
		finally
		{
			// Trace
			VaultTrace.endMethod("VCTMCallClientImpl::getUserSession");
		} // finally
	} // getUserSession()


	// Query method
	public byte[] getUserSession(String strVaultAliasName, byte[] byteSessionOId, byte[] byteCATletContextOId)
		throws ENOVIVaultError
	{
		// Trace
		VaultTrace.beginMethod("VCTMCallClientImpl::getUserSession");

		try
		{
			byte[] l_outUserSessionOId = null;

			// Prepare in parameters and display in/out parameters for trace.
			VaultTrace.println("  VaultAliasName   : <"+strVaultAliasName+">");
			if ( null != byteSessionOId )
			{
				VaultTrace.println("  SessionOId length: <"+byteSessionOId.length+">");
				VaultTrace.println("  SessionOId       : <"+VaultServices.seqToString(byteSessionOId)+">");
			} // if ( null != byteSessionOId )
			else
			{
				VaultTrace.println("  SessionOId is null.");
			} // else
			if ( null != byteCATletContextOId )
			{
				VaultTrace.println("  CATletContextOId length: <"+byteCATletContextOId.length+">");
				VaultTrace.println("  CATletContextOId       : <"+VaultServices.seqToString(byteCATletContextOId)+">");
			} // if ( null != byteCATletContextOId )
			else
			{
				VaultTrace.println("  CATletContextOId is null.");
			} // else

			// Ensure that the client is a valid module
			if (null == m_IVCTMCall)
			{
				VaultTrace.println("ERROR: m_IVCTMCall is null!!!");
				throw new ENOVIVaultError("ERROR: m_IVCTMCall is null!!!", ENOVIVaultError.VAULT_E_ERROR);
			} // if (null == m_IVCTMCall)

			// Default value to the input sessions Oids if null values.
			if ( null == byteSessionOId )
			{
				// Same 16-byte zero default as the two-argument getUserSession.
				byteSessionOId = new byte[16];
			} // if ( null == byteSessionOId )
			if ( null == byteCATletContextOId )
			{
				// A null context oid is sent as 32 zero bytes.
				byteCATletContextOId = new byte[32];
			} // if ( null == byteCATletContextOId )

			// Get an instance on the IVSUserSession object
			VaultOutBuffer outBuffer = null;
			// Everything is carried in the serialized node string, so the binary buffer is left as
			// VaultNode.NULLBYTE.
			byte[] inBuffer = VaultNode.NULLBYTE;
			// Creation of the input Vault Node, with its parameters of kind 2
			VaultNode inNode = VaultNode.initInput(byteSessionOId, byteSessionOId, "IVSUserSessionFactory", "getIVSUserSession");
			// Parameters are created with kind 2; the reply is read back from a child of type 1
			// below.
			inNode.create((short) 2, "VaultAliasName").setStringValue(strVaultAliasName);
			inNode.create((short) 2, "oid").setByteValue(byteSessionOId);
			inNode.create((short) 2, "CATCtxtOId").setByteValue(byteCATletContextOId);

			// Set buffer
			String l_serializedNodes = inNode.toString();

			// Make the Query
			try
			{
				outBuffer = m_IVCTMCall.sendBuffer(l_serializedNodes,inBuffer);

				VaultTrace.println("  Return From Server");
			} // try 
			catch(VaultException e)
			{

				VaultTrace.println("ERROR: VaultException!!!");

				if ( e.error_stack.length > 0)
				{

					VaultTrace.println("Error stack not empty.");
					VaultORBError l_stack = null;
					for (int i=0; i<e.error_stack.length;i++)
					{
						VaultTrace.println("ERROR Number: <"+i+">");
						l_stack = e.error_stack[i];
						VaultTrace.println("ERROR Message: <"+l_stack.full_message+">");
						VaultTrace.println("ERROR HRESULT: <"+l_stack.error_code+">");
					} // for (int i=0; i<e.error_stack.length;i++)
					VaultORBError l_stackLast = e.error_stack[e.error_stack.length-1];
					VaultTrace.println("LAST ERROR Message: <"+l_stackLast.full_message+">");
					VaultTrace.println("LAST ERROR HRESULT: <"+l_stackLast.error_code+">");
					ENOVIVaultError l_exception = new ENOVIVaultError (l_stackLast.full_message, l_stackLast.error_code);
					VaultTrace.println("BEWARE: A ENOVIVaultError is going to be thrown!");
					throw l_exception;
				} // if ( e.error_stack.length > 0)
				else
				{
					return null;
				} // else

			} // catch(VaultException e)

			// Extract the user session oid from the returned nodes
			IVaultNode node = null;
			IVaultNode classNode = null;
			IVaultNode childNode = null;
			Enumeration e = null;
			// Reconstruct Node hierarchy from the serialized nodes
			node = VaultNode.fromString(outBuffer.outHeaderAndParamAndRC);
			if ( null != node )
			{
				// Get class node (type 1)
				classNode = node.getFirstChild();
				// Only a first child of type 1 is searched; any other reply shape leaves the
				// result null.
				if ( classNode.getType() == 1)
				{
					// Extract output parameters
					e = classNode.getChildNodes();
					while(e.hasMoreElements())
					{
						childNode = (IVaultNode)e.nextElement();
						// If several children are named "oid", the last one wins.
						if (childNode.getName().equals("oid"))
						{
							l_outUserSessionOId = childNode.getByteValue();
						}
					}
				}
			}

			if ( null != l_outUserSessionOId )
			{
				VaultTrace.println("null != l_outUserSessionOId");
				VaultTrace.println("UserSessionOId       : <"+VaultServices.seqToString(l_outUserSessionOId)+">");
				VaultTrace.println("UserSessionOId.length: <"+l_outUserSessionOId.length+">");
			}
			else
			{
				VaultTrace.println("WARNING: null == l_outUserSessionOId!!!");
			} // else

			return l_outUserSessionOId;
		} // try
		finally
		{
			// Trace
			VaultTrace.endMethod("VCTMCallClientImpl::getUserSession");
		} // finally
	} // getUserSession()
} // class VCTMCallClientImpl
