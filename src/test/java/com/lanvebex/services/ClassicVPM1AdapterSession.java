package com.lanvebex.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.controler.PPREngineControler;
import com.lanvebex.PPRNPEWS.utils.PPRReplicaServices;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.ServedSession;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsyreplica.AttributeDef;
import com.lanvebex.catjsystem.catjsyreplica.AttributeType;
import com.lanvebex.catjsystem.catjsyreplica.ClassDef;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.SessionTokenHolder;
import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.cdmaBOM.ClassicVPM1Session;
import com.lanvebex.catweb.cdmaBOM.classicVPM1Driver;
import com.lanvebex.catweb.portableRuntime.PortableRuntimeManager;
import com.lanvebex.personal_es.portableRuntime.PESPortableRuntimeImpl;
import com.lanvebex.pprgenericws.UserNamePassword;
import com.lanvebex.standin.pes.PersonalEnterpriseServer;
import com.lanvebex.standin.productdata.ProductDataStore;
import com.lanvebex.standin.productdata.StoredObject;
import com.lanvebex.standin.productdata.VPM1Query;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Hashtable;

/**
 * A session of the web client whose "Classic VPM1" adapter is logged on, on localhost: the daemon
 * and the server manager stand-in run in child JVMs (see ClassicVPM1Session), the classic VPM1
 * server keeps the sample data of stubs/data/vpm1 (the bike BIKE-100 made of a FRAME-10 and two
 * WHEEL-26), and the environment of the sessions is the web container's, read from
 * stubs/data/pes as its launcher reads it, the adapter's server being this daemon. The session is
 * served on the calling thread, and alice is logged on the adapter as its web service
 * (VPMDriverServiceImpl.sessionLogin) logs a user on, behind the driver's licence check: the
 * driver connected to its server meets the refused licence, its models are made as its start
 * makes them once the check has passed, then the logon goes on with the role DESIGNER.
 */
public class ClassicVPM1AdapterSession {

	public static final String ADAPTER = "Classic VPM1";
	public static final String ENV = "PRODUCT";

	private final ClassicVPM1Session servers;
	private CATSession session;

	public ClassicVPM1AdapterSession() throws Exception {
		servers = new ClassicVPM1Session();
		Files.copy(new File("stubs/data/vpm1/objects.txt").toPath(), new File(servers.getStore().getFolder(), "objects.txt").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
	}

	public void start() throws Exception {
		startServers();
		session = new CATSession(null, "en", "Default", null);
		ServedSession.serve(session);
		assertEquals("Login OK", logOn(session));
	}

	/** The servers started and the environment of the sessions saved, the adapter's server in it. */
	public void startServers() throws Exception {
		servers.startServers();
		new PersonalEnterpriseServer(new File("stubs/data/pes")).loadEnvironment();
		CATEnvironment environment = new CATEnvironment("Default");
		environment.setValue("PPRAdapter." + ADAPTER + ".Port", String.valueOf(servers.getPort()));
		environment.save();
	}

	/** Logs alice on the adapter in the session the current thread serves; returns the logon's status. */
	static String logOn(CATSession session) throws Exception {
		VPMDriverServiceImpl service = (VPMDriverServiceImpl) PPREngineControler.getPPRWSEngine().getProxy(session, ADAPTER);
		// sessionLogin's first steps: the user is authenticated, a driver connected for its client.
		String clientID = ServerAuthenticationServices.authenticate(service.getServer() + ":" + service.getPort(), "alice",
				CryptBlackBox.cryptPassword("secret"), new Hashtable());
		assertNotNull("logon refused", clientID);
		PortableRuntimeManager.setPRImpl(new PESPortableRuntimeImpl());
		classicVPM1Driver driver = new classicVPM1Driver();
		service.connectToDriver(driver, clientID);
		ClassicVPM1Session.behindTheLicenceCheck(driver, null, null);
		Replica context = new Replica("sessionLogin");
		ClassDef roles = context.createClassDef("Roles");
		roles.getAttributes().add(new AttributeDef("RoleName", AttributeType.String));
		PPRReplicaServices.setInstanceValue(roles.createInstance(), "RoleName", "DESIGNER");
		SessionTokenHolder token = new SessionTokenHolder();
		return service.sessionLogin(driver, clientID, new UserNamePassword("alice", "secret"), context, token).getStatus();
	}

	/**
	 * The servlet of the tests that logs alice on the adapter in the session of its request (the
	 * one the browser's cookie names), as above; it answers the logon's status.
	 */
	public static class LogOn extends CATServlet {
		public void request(String iPath, CATSession iSession, CATServletRequest iRequest) throws IOException {
			String status;
			try {
				status = logOn(iSession);
			} catch (Exception | AssertionError e) {
				status = e.toString();
			}
			iRequest.setContentType("text/plain");
			iRequest.getOutput().write(status.getBytes(StandardCharsets.UTF_8));
		}
	}

	public CATSession getSession() {
		return session;
	}

	public ProductDataStore getStore() {
		return servers.getStore();
	}

	/** The PortalUID of a part of the sample data, by its name. */
	public PortalUID part(String name) throws Exception {
		ProductDataStore store = getStore();
		store.lock();
		try {
			StoredObject[] objects = store.list();
			for (int i = 0; i < objects.length; i++)
				if (objects[i].isA("PART_LIST") && name.equals(objects[i].getName()))
					return PortalUID.getPortalUID(ADAPTER, ENV, VPM1Query.identifier(ENV, "PART_LIST", objects[i]), "PART_LIST");
		} finally {
			store.unlock();
		}
		throw new IllegalArgumentException("no part " + name);
	}

	public void stop() {
		ServedSession.serve(null);
		servers.stop();
	}
}
