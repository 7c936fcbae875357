package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultProperties;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultClientComImpl;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.enovaultserver.vaultjavacorba_s._tie_IVSCommunication;

import java.util.Vector;

/**
 * The vault server as VaultServerMain runs it once its licence check has passed. The check
 * (VAR.slt) refuses here and stays in force, so this program, started in a JVM of its own by the
 * tests on a VaultStore's properties (system properties VaultServer_PropertiesFilePath and
 * VaultServer_PropertiesFileName, as for the server), does what BuildApplicationEnvironment does
 * past the check: the session on the store, the communication object and its connection
 * callbacks, the dispatcher threads; then BeginApplication, and what RunApplication does: it
 * registers with the daemon (VaultServer_DaemonPort) under VaultServer_Name and serves the vault
 * clients over CORBA for VaultServer_TimeOut.
 */
public class VaultServerBehindCheck {

	public static void main(String[] args) throws Exception {
		VaultServerMain main = new VaultServerMain();
		VaultServerMain._VaultServerMain = main;

		VaultTrace._IsInVaultServer = true;
		VaultClientComImpl.m_bvIsInServer = true;
		VSSession session = new VSSession(null, null);
		session.open();
		ENOVIVaultProperties properties = session.getIVaultProperties();
		String name = properties.getProperty("VaultServer_Name");
		String daemonPort = properties.getProperty("VaultServer_DaemonPort");
		int timeOut = Integer.parseInt(properties.getProperty("VaultServer_TimeOut"));
		main.m_ThreadNumber = Integer.parseInt(properties.getProperty("VaultServer_ThreadNumber"));
		String maxThreadNumber = properties.getProperty("VaultServer_MAXThreadNumber");
		if (maxThreadNumber != null)
			main.m_MAXThreadNumber = Integer.parseInt(maxThreadNumber);
		if (main.m_MAXThreadNumber < main.m_ThreadNumber)
			main.m_MAXThreadNumber = main.m_ThreadNumber;

		VSComImpl.initComImpl(args);
		main.m_VSComImpl = new VSComImpl(session);
		session.setIVSCom(main.m_VSComImpl);
		// The open and close callbacks of the connections, registered unless the setting says no.
		String registerIOCallback = properties.getProperty("VaultServer_registerIOCallback");
		if (registerIOCallback == null) {
			registerIOCallback = "true";
			properties.setProperty("VaultServer_registerIOCallback", "true");
		}
		if (registerIOCallback.equals("true"))
			main.m_VSComImpl.registerIOCallback(main);
		main.m_VSThreadFilter = new VSThreadFilter(main.m_VSComImpl);
		main.m_VSDispatcherList = new Vector();
		main.m_VSThreadGroup = new ThreadGroup("VSThreadGroup");
		// The commit thread first, then the others, each counted as the server counts them.
		main.m_ThreadNumber++;
		main.m_MAXThreadNumber++;
		for (int id = 0; id < main.m_ThreadNumber; id++) {
			VSDispatcher dispatcher = new VSDispatcher(main.m_VSThreadGroup, id == 0 ? "VSCommitThread" : "VSThread-" + id, id,
				main.m_VSThreadFilter, main.m_VSComImpl);
			dispatcher.setDaemon(true);
			if (id == 0)
				dispatcher._nvPriority = 0;
			main.m_VSDispatcherList.addElement(dispatcher);
		}
		session.setThreadGroup(main.m_VSThreadGroup);

		main.BeginApplication();

		((IE.Gallerel.OrbixWeb.CORBA.BOA) VSComImpl.getORB()).setServerName(name);
		main.m_IVSComm = new _tie_IVSCommunication(main.m_VSComImpl);
		System.out.println("vault server " + name + " serving");
		VSComImpl.connect(name, daemonPort, timeOut);
	}
}
