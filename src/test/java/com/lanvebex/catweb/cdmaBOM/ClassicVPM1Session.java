package com.lanvebex.catweb.cdmaBOM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.LogonModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PEProcessRequest;
import com.lanvebex.catweb.databackend.dataType.PEProcessResult;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverStarter;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.session.DataSession;
import com.lanvebex.catweb.portableRuntime.PortableRuntimeManager;
import com.lanvebex.personal_es.portableRuntime.WEBTOPPortableRuntimeImpl;
import com.lanvebex.standin.productdata.AttributeValue;
import com.lanvebex.standin.productdata.ProductDataStore;
import com.lanvebex.standin.productdata.StoredObject;

import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

/**
 * The classic VPM1 client as the desktop starts it, on localhost: the tree's Orbix daemon and the
 * server manager stand-in run in child JVMs on a free port, alice signs on through LogonModel, the
 * data session of the desktop (WEBTOP runtime) is made, and the driver "Classic VPM1" of
 * Driver.properties is started by the data driver directory's start steps (DataDriverStarter): its
 * start launches the classic VPM1 server (runServerVPM) and builds its models, the role is chosen
 * through the driver's authentification process (as the role page does, instead of the role
 * dialog), then its environments and types are read and it is registered as running. The server
 * keeps its objects in a folder the test fills first (stubs/.../VPM1Host, CATVPM1DataPath).
 */
public class ClassicVPM1Session {

	public static final String DRIVER = "Classic VPM1";
	public static final String ENV = "PRODUCT";

	private int port;
	private Process daemon;
	private Process manager;
	private File dir;
	private ProductDataStore store;

	/** Starts the daemon and the server manager on a data folder of its own, empty but for alice. */
	public ClassicVPM1Session() throws Exception {
		System.setProperty("java.awt.headless", "true");
		System.setProperty("org.omg.CORBA.ORBClass", "IE.Gallerel.OrbixWeb.CORBA.ORB");
		System.setProperty("org.omg.CORBA.ORBSingletonClass", "IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		ServerSocket probe = new ServerSocket(0);
		port = probe.getLocalPort();
		probe.close();
		dir = File.createTempFile("classicvpm1", "");
		dir.delete();
		dir.mkdir();
		File data = new File(dir, "vpm1");
		data.mkdir();
		store = new ProductDataStore(data);
		store.lock();
		StoredObject alice = new StoredObject(store.newUUID(), "PERSON");
		alice.setName("alice");
		alice.setEnvironment("Static_VPM1");
		alice.setAttribute("person.id", AttributeValue.text("alice"));
		alice.setAttribute("person.last_name", AttributeValue.text("Martin"));
		alice.setAttribute("person.first_name", AttributeValue.text("Alice"));
		alice.setAttribute("person.roles", new AttributeValue('N', new String[] { "DESIGNER", "MANAGER" }));
		store.add(alice);
		store.unlock();
	}

	/** The store of the server, to fill before start and to read back after. */
	public ProductDataStore getStore() {
		return store;
	}

	public File getFolder() {
		return dir;
	}

	/** Starts the processes, signs alice on and starts the driver with the given role. */
	public void start(String role) throws Exception {
		startServers();
		LogonModel logon = new LogonModel(null, "localhost:" + port);
		String clientID = logon.connect("alice", ServerAuthenticationServices.cryptPassword("secret"));
		assertNotNull("logon refused", clientID);

		// The desktop's data session: the data services, their information object (client and
		// host of the logon) and the driver directory of Driver.properties.
		PortableRuntimeManager.setPRImpl(new WEBTOPPortableRuntimeImpl());
		startDriver(DRIVER, role);
	}

	/** The port of the daemon. */
	public int getPort() {
		return port;
	}

	/**
	 * Starts the daemon and the server manager (alice=secret), and waits until the manager has
	 * registered.
	 */
	public void startServers() throws Exception {
		daemon = java("daemon.log", null, "IE.Gallerel.OrbixWeb.Activator.Activator", "-u",
				"-OrbixWeb.IT_ORBIXD_IIOP_PORT=" + port, "-OrbixWeb.IT_ORBIXD_PORT=" + port,
				"-OrbixWeb.IT_IMP_REP_PATH=" + dir.getPath(), "-OrbixWeb.IT_LOCATOR_PATH=" + dir.getPath());
		for (int i = 0; i < 200; i++) {
			try { new Socket("localhost", port).close(); break; } catch (Exception notYet) { Thread.sleep(100); }
		}
		File users = new File(dir, "users.properties");
		Properties p = new Properties();
		p.setProperty("alice", "secret");
		FileOutputStream out = new FileOutputStream(users);
		p.store(out, null);
		out.close();
		// The server manager passes its start options on to the servers it starts: the data of the
		// classic VPM1 server, and the folder of the file services (the STEP files it writes).
		manager = java("manager.log", new String[] { "-DCATVPM1DataPath=" + store.getFolder().getPath(),
				"-DCATStandInRootPath=" + dir.getPath() },
				"com.lanvebex.standin.SignInServerManager", users.getPath());

		System.setProperty("orbixweb.orbixd_port", String.valueOf(port));
		System.setProperty("UseCATPreferredHost", "NO");
		CommonSupport.APPLICATION_MODE = true;
		CorbaConnectionHandler connection = new CorbaConnectionHandler("localhost", port);
		for (int i = 0; i < 200 && connection.connectServerManager(new Hashtable()) == null; i++)
			Thread.sleep(100);
	}

	/**
	 * Starts the driver of the given label of Driver.properties with the given role in the data
	 * session of the signed-on client, as start does, behind the licence check.
	 */
	public static classicVPM1Driver startDriver(String label, String role) throws Exception {
		DataSession session = DataSession.getDataSession(null);
		assertNotNull(session);
		DataDriverDirectory directory = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");
		CDriver cdriver = directory.getCDriver(label);
		assertNotNull("no driver " + label + " in Driver.properties", cdriver);

		// DataDriverStarter's steps: the driver, its parameters, its start.
		DataDriverStarter starter = new DataDriverStarter(cdriver, directory);
		cdriver.setState(CDriver.STARTING);
		classicVPM1Driver driver = (classicVPM1Driver) starter.instantiateDriver(cdriver.getClassname());
		starter.driver = driver;
		assertTrue(starter.passParameters(cdriver.getKeywordValues(), cdriver.getLabel(), cdriver.getType()));
		InformationObject information = (InformationObject) DataGlobalDirectoryServer.get("InformationObject");
		driver.start(information);
		behindTheLicenceCheck(driver, (Frame) information.getProperty("Frame"),
				(DriverServicesIF) information.getProperty("DriverServicesIF"));
		// The role, through the driver's authentification process instead of the role dialog.
		Hashtable values = new Hashtable();
		values.put("role", role);
		PEProcessRequest request = new PEProcessRequest(label, "Authentification", "Role", null, values, null);
		request.setDataSession(session);
		PEProcessResult result = driver.executeProcess(request);
		assertEquals(result.getMessage(), 0, ((vpm1PeopleModel) driver.getSecurityIF()).getLoginShortMsg().length());
		// Then its environments and types, and it is registered as running.
		String[] environments = driver.getEnvironmentIF().getEnvironmentList();
		assertTrue("no environment", environments.length > 0);
		PEType[] types = driver.getMetadataIF().getTypes();
		for (int i = 0; i < types.length; i++) {
			types[i].setFrom(driver);
			types[i].setDriverInstanceUuid(cdriver.getLabel());
			types[i].setDriverTypeUuid(cdriver.getType());
		}
		directory.registrateDriver(cdriver, driver, CDriver.RUNNING, "");
		return driver;
	}

	/**
	 * A driver whose start has met the licence check: the stand-in's server obtains no product
	 * licence, so the check refuses it and its models stay unmade. This makes them as start makes
	 * them once the check has passed, through the server's global factory.
	 */
	public static void behindTheLicenceCheck(classicVPM1Driver driver, Frame frame, DriverServicesIF services) {
		assertNotNull("the classic VPM1 server did not start", driver.markerServerCATIA);
		assertFalse("the licence check passed", driver.isLicensingOK());
		CATGlobalFactoryIDL factory = (CATGlobalFactoryIDL) ServerConnectionServices.resolveCorbaObject(
				driver.markerServerCATIA, driver.Host, CATGlobalFactoryIDL.class.getName());
		driver.models[4] = new vpmDictionnaryModel(driver.ClientID, driver.Host, false, factory, driver.driver_id);
		driver.XMLCommunication = vpmSettingsServices.isXMLCommunication();
		driver.models[0] = new vpm1PeopleModel(driver.ClientID, driver.Host, false, driver.IIOPServerShell, factory, frame,
				services, driver.driver_id);
		driver.models[1] = new vpm1ManagerModel(driver.ClientID, driver.Host, false, driver.IIOPServerShell, factory, frame,
				services, driver);
		driver.models[2] = new vpm1QueryManagerModel(driver.ClientID, driver.Host, false, driver.IIOPServerShell, factory,
				(vpm1ManagerModel) driver.models[1], driver.Extension_attribute_alias, driver.multiEnvironment, services,
				driver.query_catia_model, driver.query_document, driver.TFQy, driver.TFRy, driver);
		driver.models[3] = new vpm1QueryModel(driver.ClientID, driver.Host, false, (vpm1ManagerModel) driver.models[1],
				(vpm1QueryManagerModel) driver.models[2], driver.IIOPServerShell, driver.TFQy, driver.TFRy, factory, driver);
		new vpmTypeServices(driver.driver_id, (vpm1ManagerModel) driver.models[1], (vpm1QueryManagerModel) driver.models[2],
				((vpm1QueryModel) driver.models[3]).getACTIONQueryModel());
		assertTrue(driver.isLicensingOK());
	}

	private Process java(String log, String[] options, String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		command.add("-Djava.awt.headless=true");
		command.add("-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB");
		command.add("-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		command.add("-Dorbixweb.orbixd_port=" + port);
		for (int i = 0; options != null && i < options.length; i++)
			command.add(options[i]);
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		for (String arg : args)
			command.add(arg);
		return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(dir, log)).start();
	}

	/** Stops the processes it started and removes its folder. */
	public void stop() {
		try {
			ServerConnectionServices.disconnectAllClients();
		} catch (Throwable ignored) {
		}
		if (manager != null)
			manager.destroy();
		if (daemon != null)
			daemon.destroy();
		try {
			if (manager != null)
				manager.waitFor();
			if (daemon != null)
				daemon.waitFor();
		} catch (InterruptedException ignored) {
		}
		delete(dir);
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			delete(files[i]);
		file.delete();
	}
}
