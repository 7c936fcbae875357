/*
 * Runs the web server in this JVM on the prepared home folder. It starts the ORB daemon, a vault
 * server on a new store, and a sign-in server manager over a copy of the sample data, each as a
 * child JVM. The test user signs on, a product-data server is launched for that client, and a web
 * session is logged on through the native logon servlet; every test then sends that session's
 * cookie. Each test posts one request line to a handler and compares the answer, whose fields are
 * split by character 17 and whose rows are split by character 18. All tests share one session and
 * one copy of the data, so changes such as configured products and attached modifications persist
 * between them.
 */
package com.lanvebex.enovimmersiveserver.jdialogcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.session.HttpSessionManager;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.session.Session;
import com.lanvebex.catjplmsopimplev5.sopjimplev5.EV5SOPLogonTokenImpl;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catweb.base.catlet.model.LogonModel;
import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.enovaultclientjava.vaultjavacorba_c.IVSCommunicationHelper;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.enovaultserver.vdk0vaultserver.VaultServerBehindCheck;
import com.lanvebex.enovaultserver.vdk0vaultserver.VaultStore;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVDocument;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.XMLQueryDocument;
import com.lanvebex.standin.pes.PersonalEnterpriseServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

/**
 * The immersive client's server commands in the web container of the README (the Personal
 * Enterprise Server on stubs/data/pes, in this JVM), one handler of each group: the Orbix daemon
 * and the server manager stand-in (with the product-data stand-in on a copy of the sample data)
 * run as processes of their own on free ports; alice signs on and her web session logs on through
 * the native LCA logon servlet, which gives it her logon token. The stand-in's ENOVIA server
 * obtains no licence, so the web server's connection to it is refused by the licence check; the
 * test puts the session in the state that check leaves, the ENOVIA server started and connected
 * for alice's client (as ProductDataSession does for the client), and the handlers' commands then
 * reach the product-data stand-in, answered from the sample data. The vault server of the SOP
 * vault file servlets runs, as it does past its own licence check (VaultServerBehindCheck), on a
 * new store in PostgreSQL, registered with the same daemon.
 */
public class ImmersiveServicesTest {

	/**
	 * The child processes in start order; stopServers stops each one's descendants and then the
	 * process itself, last started first.
	 */
	private static final List<Process> processes = new ArrayList<Process>();
	private static int port;
	private static int httpPort;
	private static File dir;
	/**
	 * The store made for the vault server; its dir holds the VaultServer.properties file the
	 * server is started with.
	 */
	private static VaultStore vault;
	/**
	 * The name=value part of the web logon's cookie, sent by every test.
	 */
	private static String cookie;

	@BeforeClass
	public static void startServers() throws Exception {
		System.setProperty("java.awt.headless", "true");
		System.setProperty("org.omg.CORBA.ORBClass", "IE.Gallerel.OrbixWeb.CORBA.ORB");
		System.setProperty("org.omg.CORBA.ORBSingletonClass", "IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		port = freePort();
		httpPort = freePort();
		dir = Files.createTempDirectory("immersive").toFile();
		File data = new File(dir, "data");
		data.mkdir();
		// One more object is appended to the copied file, using WHEEL_B in lower case as its id
		// with version B. This extra object is why two versions of WHEEL-26 are listed and why the
		// counts by part version include it.
		Files.copy(new File("stubs/data/productdata/objects.txt").toPath(), new File(data, "objects.txt").toPath());
		// A second version of the part WHEEL-26.
		Files.write(new File(data, "objects.txt").toPath(), ("object " + WHEEL_B.toLowerCase() + "\ntype ENOVIA_VPMPartVersion\n"
			+ "name WHEEL-26\nenv PRODUCT\nxtype ENOVIA_VPMItemInstance\nref cdf132c03c389413527402b053a9a6c1\n"
			+ "attr V_user n alice\nattr V_version n B\nend\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
		write(new File(dir, "users.properties"), "alice=secret\n");
		// The daemon starts first; every other process, and this JVM, is pointed at its port.
		start("daemon.log", new String[0], "IE.Gallerel.OrbixWeb.Activator.Activator", "-u",
			"-OrbixWeb.IT_ORBIXD_IIOP_PORT=" + port, "-OrbixWeb.IT_ORBIXD_PORT=" + port,
			"-OrbixWeb.IT_IMP_REP_PATH=" + dir, "-OrbixWeb.IT_LOCATOR_PATH=" + dir);
		waitFor(port);
		// The vault server, as it runs past its licence check, on a new store in PostgreSQL, with the
		// same daemon; the vault clients of every program find the daemon on that port.
		VaultTrace.set(false);
		vault = new VaultStore(VaultStore.POSTGRESQL);
		Properties server = new Properties();
		// The store's properties are loaded, the daemon port is replaced and the file is written
		// back before the vault server starts, so that server uses this test's daemon.
		File serverProperties = new File(vault.dir, "VaultServer.properties");
		try (InputStream in = new FileInputStream(serverProperties)) {
			server.load(in);
		}
		server.setProperty("VaultServer_DaemonPort", String.valueOf(port));
		try (OutputStream out = new FileOutputStream(serverProperties)) {
			server.store(out, null);
		}
		// Started with the properties folder and file name as system properties, and the daemon
		// ports as ORB arguments.
		start("vault.log", new String[] { "-DVaultServer_PropertiesFilePath=" + vault.dir,
			"-DVaultServer_PropertiesFileName=VaultServer.properties" }, VaultServerBehindCheck.class.getName(),
			"-OrbixWeb.IT_ORBIXD_PORT=" + port, "-OrbixWeb.IT_ORBIXD_IIOP_PORT=" + port);
		// Passed unchanged to the server manager, and also copied into this JVM's system
		// properties. Stripping the leading "-D" and the "=value" turns
		// "-DVaultClient_Vault_ReadVaultServerDaemonPort=1234" into the property
		// VaultClient_Vault_ReadVaultServerDaemonPort set to "1234".
		String[] vaultClient = { "-DVaultClient_Vault_ReadVaultServerDaemonPort=" + port,
			"-DVaultClient_Vault_WriteVaultServerDaemonPort=" + port };
		for (String option : vaultClient)
			System.setProperty(option.substring(2, option.indexOf('=')), String.valueOf(port));
		start("manager.log", new String[] { "-DCATProductDataPath=" + data, vaultClient[0], vaultClient[1] },
			"com.lanvebex.standin.SignInServerManager", new File(dir, "users.properties").getPath());

		System.setProperty("orbixweb.orbixd_port", String.valueOf(port));
		System.setProperty("UseCATPreferredHost", "NO");
		// The web server runs from the home folder in the working tree, inside this JVM, which is
		// what lets session reach its session manager through reflection.
		final String home = new File("stubs/data/pes").getAbsolutePath();
		Thread pes = new Thread() {
			public void run() {
				PersonalEnterpriseServer.main(new String[] { home, String.valueOf(httpPort) });
			}
		};
		// A daemon thread, so the running server does not keep the JVM alive once the tests end.
		pes.setDaemon(true);
		pes.start();
		waitFor(httpPort);

		CorbaConnectionHandler connection = new CorbaConnectionHandler("localhost", port);
		// Up to 200 tries, 100 ms apart, until the server manager answers; the logon assertion
		// below catches a manager that never came up.
		for (int i = 0; i < 200 && connection.connectServerManager(new Hashtable()) == null; i++)
			Thread.sleep(100);
		String password = ServerAuthenticationServices.cryptPassword("secret");
		String clientID = new LogonModel(null, "localhost:" + port).connect("alice", password);
		assertNotNull("logon refused", clientID);
		// Behind the licence check: the ENOVIA server of alice's client started and connected.
		assertNotNull(ServerConnectionServices.launchServer("runServerVPM_CXR1.sh", "localhost:" + port, clientID));
		// The LCA logon of her web session, as the native client opens the web application.
		String query = "clientID=" + URLEncoder.encode(clientID, "UTF-8") + "&user=alice&password="
			+ URLEncoder.encode(password, "UTF-8") + "&host=localhost:" + port;
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + httpPort + "/lca/LCANative/LCAClient?"
			+ query).openConnection();
		// Redirects are not followed, so the Set-Cookie of the 302 itself is read.
		c.setInstanceFollowRedirects(false);
		assertEquals(302, c.getResponseCode());
		String set = c.getHeaderField("Set-Cookie");
		// Keeps the name=value part before the first ';' as the Cookie header value.
		cookie = set.substring(0, set.indexOf(';'));

		// The vault server registers with the daemon a moment after it starts: bound as the vault
		// client binds it.
		IE.Gallerel.OrbixWeb.CORBA.ORB orb = (IE.Gallerel.OrbixWeb.CORBA.ORB) ORB.init(new String[0], null);
		// The daemon ports are set on this JVM's ORB, so bind looks the vault server up through
		// the same daemon.
		orb.setConfigItem("IT_ORBIXD_PORT", String.valueOf(port));
		orb.setConfigItem("IT_ORBIXD_IIOP_PORT", String.valueOf(port));
		// Retries binding "0:VaultServer" every 200 ms; the failure at i == 150, the 151st try, is
		// rethrown about 30 seconds in, and setup ends only once a bind succeeds.
		for (int i = 0;; i++) {
			try {
				IVSCommunicationHelper.bind("0:VaultServer", "localhost", orb);
				break;
			} catch (SystemException notYet) {
				if (i == 150)
					throw notYet;
				Thread.sleep(200);
			}
		}
	}

	@AfterClass
	public static void stopServers() {
		// The client connections made in this JVM are closed before the child processes are
		// killed.
		ServerConnectionServices.disconnectAllClients();
		for (int i = processes.size() - 1; i >= 0; i--) {
			// Each child's descendants are destroyed before the child, so processes it started do
			// not outlive it.
			processes.get(i).descendants().forEach(ProcessHandle::destroy);
			processes.get(i).destroy();
		}
	}

	private static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	private static void waitFor(int p) throws Exception {
		for (int i = 0; i < 200; i++) {
			try {
				new Socket("localhost", p).close();
				return;
			} catch (IOException notYet) {
				Thread.sleep(100);
			}
		}
		throw new AssertionError("nothing listens on " + p);
	}

	private static void write(File file, String text) throws IOException {
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
	}

	/**
	 * Same command as the other children get, with each entry of options (empty when there are
	 * none) placed before the classpath; output and errors are merged into the log file in dir.
	 */
	private static void start(String log, String[] options, String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		command.add("-Djava.awt.headless=true");
		command.add("-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB");
		command.add("-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		command.add("-Dorbixweb.orbixd_port=" + port);
		command.add("-DUseCATPreferredHost=NO");
		for (String option : options)
			command.add(option);
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		for (String arg : args)
			command.add(arg);
		processes.add(new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(dir, log)).start());
	}

	/** Posts a request line to a handler; returns the answer, or "HTTP <code>". */
	static String post(String handler, String line, String session) throws IOException {
		// Package-visible; posts the line plus a newline as UTF-8 to /lca/ followed by handler,
		// which may carry a path and a ';' form. Any status other than 200 is returned as "HTTP "
		// plus the code.
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + httpPort + "/lca/" + handler).openConnection();
		c.setDoOutput(true);
		if (session != null)
			c.setRequestProperty("Cookie", session);
		OutputStream out = c.getOutputStream();
		out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
		out.close();
		if (c.getResponseCode() != 200)
			return "HTTP " + c.getResponseCode();
		InputStream in = c.getInputStream();
		String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		return answer;
	}

	/**
	 * Fields within a row of an answer end or are split by COLUMN, and rows are split by ROW.
	 */
	private static final char COLUMN = 17;
	private static final char ROW = 18;
	/** Sample objects: the product BIKE-100, the version of FRAME-10 in it, the action ACT-1, the document DOC-FRAME-10. */
	private static final String BIKE = "6F7278608DA971B82A79614145F325C9";
	private static final String FRAME_VERSION = "80829E94C302DD3538BBC2A773DD8C12";
	private static final String FRAME_INSTANCE = "0143E1101E780C4BB045CA15930D8E5E";
	private static final String ACTION = "265A641AA10405A28ED51B0CD449E472";
	private static final String DOCUMENT = "A6585B6F965A7839CDD8712EE87F3277";
	/** The versions A and B of WHEEL-26. */
	private static final String WHEEL_A = "2BDDDD754B2A72F73C59A3BC3656B0B3";
	/**
	 * Also the id of the object appended in setup, where it is written in lower case.
	 */
	private static final String WHEEL_B = "A3B885795CC740869988A99C8E3C898D";

	@Test
	public void theActionsOfAPartAreListed() throws Exception {
		// The part's version asked for, its type and id wanted too: a row of its own before the actions.
		String[] rows = post("GetActionsService", FRAME_VERSION + ROW + "getTypeAndID", cookie).split(String.valueOf(ROW));
		// The first row marks that the type and id were asked for; the tests check rows[3], which
		// holds the version's id, type and name, and rows[4], which holds one action's id, name,
		// description, state and user.
		assertEquals("1" + COLUMN + "retrievedTypeAndId", rows[0]);
		assertEquals(FRAME_VERSION + COLUMN + "ENOVIA_VPMPartVersion" + COLUMN + "FRAME-10", rows[3]);
		assertEquals(ACTION + COLUMN + "ACT-1" + COLUMN + "Lighter frame" + COLUMN + "Open" + COLUMN + "alice", rows[4]);
		// Asked for without the type and id: a product no action affects has none.
		assertEquals("0", post("GetActionsService", BIKE, cookie).split(String.valueOf(ROW))[0]);
	}

	@Test
	public void theConfigurationDomainsAreListedAndAProductConfigured() throws Exception {
		// Each approved domain name is followed by COLUMN, including the last one.
		assertEquals("Engineering" + COLUMN + "Manufacturing" + COLUMN, post("GetConfigDomainsService", "GetApprovedDomains=0", cookie));
		// A product made configurable: it and its instances' father are then configured.
		assertEquals("0", post("IsConfiguredService", "02FD8E8668803DA29D2C5F725FA9BCF3", cookie));
		// The configure answer starts with the product's own id and a column; the product stays
		// configured for the other tests sharing this data.
		assertTrue(post("ConfigurePartService", "02FD8E8668803DA29D2C5F725FA9BCF3", cookie).startsWith("02FD8E8668803DA29D2C5F725FA9BCF3" + COLUMN));
		assertEquals("1", post("IsConfiguredService", "02FD8E8668803DA29D2C5F725FA9BCF3", cookie));
		assertEquals("1", post("ENOVGetIsParentCfg", "BBDF0EA84087BB585BA440A988057DEF", cookie));
	}

	@Test
	public void aDocumentIsCheckedOutAndItsCheckOutCancelled() throws Exception {
		// The answer is 1 when the check-out succeeds and 0 when it fails; the cancel at the end
		// frees the document again.
		assertEquals("1", post("DocCheckout", DOCUMENT, cookie));
		// Held: a second check-out fails.
		assertEquals("0", post("DocCheckout", DOCUMENT, cookie));
		assertEquals("1", post("DocCancelCheckout", DOCUMENT, cookie));
	}

	@Test
	public void aProductIsExpandedAndAQueryCounted() throws Exception {
		String[] rows = post("PSExpandService", "uuidList=" + BIKE + "&Depth=-1&WithDoc=0", cookie).split(String.valueOf(ROW));
		// With Depth=-1 the whole tree comes back as 6 rows, each starting with its level (0 for
		// the root, 2 for BRAKE-3.1, whose row ends with FRAME_INSTANCE); without Depth, 4 rows.
		assertEquals(6, rows.length);
		assertEquals("0" + COLUMN + BIKE + COLUMN + "ENOVIA_VPMProductRootClass" + COLUMN + "BIKE-100" + COLUMN, rows[0]);
		assertEquals("2" + COLUMN + "1D933AFD60942E672376F1C2980F5FDD" + COLUMN + "ENOVIA_VPMItemInstance" + COLUMN + "BRAKE-3.1"
			+ COLUMN + FRAME_INSTANCE, rows[2]);
		// One level only.
		assertEquals(4, post("PSExpandService", "uuidList=" + BIKE, cookie).split(String.valueOf(ROW)).length);

		// The parts whose id starts with W, in the query form of the web server.
		XMLQueryDocument query = new XMLQueryDocument("PRODUCT", "ENOVIA_VPMPartMaster");
		// parseCriteria splits "W*" into the two values that addCondition takes after the type and
		// the attribute.
		String[] criteria = XMLQueryDocument.parseCriteria("W*");
		query.addCondition("ENOVIA_VPMPartMaster", "V_ID", criteria[0], criteria[1]);
		// Newlines become spaces so the XML stays on the one request line that post ends with a
		// newline. The master query counts 1, while counting part versions by V_ID=W* counts 2
		// because of the appended version.
		assertEquals("1", post("EnhancedQueryCountController", query.getXmlString().replace('\n', ' '), cookie));
		// The same by the web type Part (the part versions) and its attribute, in the handler's own form.
		assertEquals("2", post("QueryCountController/Part;V_ID=W*", "", cookie));
	}

	@Test
	public void aQueryOnPartVersionsWithADifferentValueIsCounted() throws Exception {
		// The part versions other than B, in the query form of the web server: the A of FRAME-10 and of WHEEL-26.
		XMLQueryDocument query = new XMLQueryDocument("PRODUCT", "ENOVIA_VPMPartVersion");
		String[] criteria = XMLQueryDocument.parseCriteria("<>B");
		query.addCondition("ENOVIA_VPMPartVersion", "V_version", criteria[0], criteria[1]);
		// The count of 2 relies on the appended version being B, which this condition excludes.
		assertEquals("2", post("EnhancedQueryCountController", query.getXmlString().replace('\n', ' '), cookie));
	}

	@Test
	public void aParameterWithoutValueIsTakenAsEmpty() throws Exception {
		// WithDoc without '=' reads as an empty value, as WithDoc=0 does.
		assertEquals(6, post("PSExpandService", "uuidList=" + BIKE + "&Depth=-1&WithDoc", cookie).split(String.valueOf(ROW)).length);
	}

	@Test
	public void theConfigurationDomainsAreListedForAnEmptyBody() throws Exception {
		// The output stream is opened and closed without writing anything, so the request has no
		// body at all, unlike post, which always sends at least a newline.
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + httpPort + "/lca/GetConfigDomainsService").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Cookie", cookie);
		c.getOutputStream().close();
		assertEquals("Engineering" + COLUMN + "Manufacturing" + COLUMN, new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	@Test
	public void aQueryIsCountedByTypeAloneAndByTwoConditions() throws Exception {
		// The type alone, as the handler's format allows: every part version.
		assertEquals("4", post("QueryCountController/Part", "", cookie));
		// Two conditions, each ending in ';': the version B of WHEEL-26.
		assertEquals("1", post("QueryCountController/Part;V_ID=W*;V_version=B;", "", cookie));
	}

	@Test
	public void theVersionsOfAPartAreListed() throws Exception {
		// Asked for by one version (its uuid, then the name the client shows), one row per version.
		String[] rows = post("GetVersionsController", WHEEL_A + (char) 22 + "WHEEL-26 A", cookie).split(String.valueOf(ROW));
		// The first row holds only a COLUMN; then comes one row per version, A before B, each
		// giving the name twice and the version's id.
		assertEquals(String.valueOf(COLUMN), rows[0]);
		assertEquals("WHEEL-26" + COLUMN + "WHEEL-26" + COLUMN + WHEEL_A + COLUMN, rows[1]);
		assertEquals("WHEEL-26" + COLUMN + "WHEEL-26" + COLUMN + WHEEL_B + COLUMN, rows[2]);
		assertEquals(3, rows.length);
	}

	@Test
	public void theUsersContextsAreListed() throws Exception {
		// One string: entries are separated by '&' and the whole ends with '#'; the user's id and
		// name come first, then each context.
		assertEquals("alice.Alice.Martin&BIKES.DESIGN.Designer&BIKES.DESIGN.Manager#",
			post("GetPersonContextsByService", "Param0=ID&Param1=alice&Param2=10", cookie));
	}

	@Test
	public void aHandlerRefusesASessionWithoutLogonAndAnswersAnUnknownObjectWithTheError() throws Exception {
		// Without a cookie the handler answers 403.
		assertEquals("HTTP 403", post("GetActionsService", FRAME_VERSION, null));
		assertEquals("<ERROR><MSG>The object 00000000000000000000000000000000 is not found in the database.</MSG></ERROR>",
			post("GetActionsService", "00000000000000000000000000000000", cookie));
	}

	@Test
	public void theWhereUsedOfAPartNotInTheDatabaseAnswersTheServersError() throws Exception {
		// For an id that is not in the data, the server's not-found message is passed on in the
		// answer.
		String answer = post("ENOVCESGetWhereUsed", "NO-SUCH-PART", cookie);
		assertTrue(answer, answer.contains("The part NO-SUCH-PART is not found in the database."));
	}

	@Test
	public void aModificationWithItsEffectivityIsAttachedToAnActionAndDetached() throws Exception {
		String wheel = "614F99DCBE2B7602ACF6256E43B1CE7A";
		// ConfigurePartService is posted for BIKE first; its answer is not checked.
		post("ConfigurePartService", BIKE, cookie);
		// The instance of BIKE-100 gets a modification effective for units 1 to 10 in a domain,
		// under the action.
		String mod = post("AssignMultiDomainEffectivityService", "Uuids=" + wheel + "&ModName=MOD-WHEEL&Action=" + ACTION
			+ "&Xml=<Effectivity Domain=\"Engineering\" Range=\"1-10\"/>&Overwrite=0", cookie);
		// The assign answer is used as the modification's id; the history holds one row of object,
		// name, Add and domain=range, closed by ROW, so Range "1-10" in Engineering reads as
		// "Engineering=1-10".
		assertEquals(wheel + COLUMN + "MOD-WHEEL" + COLUMN + "Add" + COLUMN + "Engineering=1-10" + ROW,
			post("GetConfigHistoryService", wheel, cookie));
		// The check request is object, action and modification joined by COLUMN; it answers 1
		// while the modification is attached and 0 after the detach.
		assertEquals("1", post("CheckActionAndModService", wheel + COLUMN + ACTION + COLUMN + mod, cookie));
		assertTrue(post("GetActionModsService", ACTION + COLUMN + wheel, cookie).contains(mod + COLUMN + "MOD-WHEEL"));
		// Detached, it can be attached again.
		post("DetachActionModService", "Uuid=" + mod + "&Object=" + wheel + "&Action=" + ACTION, cookie);
		assertEquals("0", post("CheckActionAndModService", wheel + COLUMN + ACTION + COLUMN + mod, cookie));
		// Once detached, the modification appears again among the ones that can be attached to the
		// object.
		assertTrue(post("GetAttachableModsService", "Object=" + wheel, cookie).contains(mod));
	}

	@Test
	public void aFileIsUploadedToTheVaultAndReadBackByItsStreamId() throws Exception {
		// The SOP logon (AuthenticateUser) signs on anew and meets the ENOVIA server's licence
		// check; behind it, alice's session holds the SOP logon token it keeps, on her logon token.
		CATSession session = session(cookie);
		// The session gets its SOPILogonToken built on the logon token from the web logon; the
		// finally block removes it, so the other tests see a session without one, as the Ping
		// check expects.
		session.setProperty("SOPILogonToken", new EV5SOPLogonTokenImpl((ENOVILogonToken) session.getProperty("EV5.LogonToken")));
		try {
			upload();
		} finally {
			session.removeProperty("SOPILogonToken");
		}
	}

	/**
	 * Reserves a stream, prepares the upload with the stream's identifier, then PUTs the bytes and
	 * GETs them back; the identifier from the reserve step is needed by both later steps.
	 */
	private static void upload() throws Exception {
		// A stream of the revision DOC-FRAME-10 reserved in the vault, prepared for the upload.
		String uuid = "<UUID PID=\"" + DOCUMENT + "\" LID=\"" + DOCUMENT + "\" RLOC=\"" + DOCUMENT + "\" CUSTO=\"\" MODELER=\"ENOVIA\""
			+ " CORETYPE=\"Document\"/>";
		String stream = "<StreamDesc Extension=\"CATPart\" Format=\"1\" FileName=\"frame.CATPart\" LastModified=\"0\"";
		String reserved = post("SOPRequestServlet/DocReserveStream", "<InputData>" + uuid + stream + "/></InputData>", cookie);
		assertTrue(reserved, reserved.contains("<OutputParm Name=\"Succeeded\">1</OutputParm>"));
		// Takes the text after `Identifier">` (12 characters) up to the next '<'; for example,
		// `Identifier">42</OutputParm>` gives "42".
		String id = reserved.substring(reserved.indexOf("Identifier\">") + 12);
		id = id.substring(0, id.indexOf('<'));
		// The same stream description, with the Identifier attribute inserted right after
		// "<StreamDesc".
		post("SOPRequestServlet/DocPrepareUpload", "<InputData>" + uuid + stream.replace("<StreamDesc", "<StreamDesc Identifier=\"" + id + "\"")
			+ "/></InputData>", cookie);
		// The file put, then read back by the stream id.
		byte[] content = "Frame, revision A".getBytes(StandardCharsets.UTF_8);
		HttpURLConnection put = (HttpURLConnection) new URL("http://localhost:" + httpPort + "/lca/SOPVaultFile/" + id).openConnection();
		put.setRequestMethod("PUT");
		put.setDoOutput(true);
		put.setRequestProperty("Cookie", cookie);
		put.getOutputStream().write(content);
		assertEquals(200, put.getResponseCode());
		HttpURLConnection get = (HttpURLConnection) new URL("http://localhost:" + httpPort + "/lca/SOPVaultFile/" + id).openConnection();
		get.setRequestProperty("Cookie", cookie);
		// The bytes read back through the stream id must equal the bytes that were put.
		assertEquals(new String(content, StandardCharsets.UTF_8), new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8));

		// A revision the store doesn't hold gets no stream, and the message.
		String unknown = post("SOPRequestServlet/DocReserveStream", "<InputData>" + uuid.replace(DOCUMENT, "00000000000000000000000000000000")
			+ stream + "/></InputData>", cookie);
		assertTrue(unknown, unknown.contains("<OutputParm Name=\"Succeeded\">0</OutputParm>"));
		assertTrue(unknown, unknown.contains("The document 00000000000000000000000000000000 is not found in the database."));
	}

	/** The web session of a cookie, as the container keeps it. */
	private static CATSession session(String cookie) throws Exception {
		// sessionMan is a private static field of RequestParser, read with a null target; this
		// only works because the web server runs in this JVM.
		Field sessions = RequestParser.class.getDeclaredField("sessionMan");
		sessions.setAccessible(true);
		// The container's session id is the cookie value after '='.
		Session http = ((HttpSessionManager) sessions.get(null)).getSession(cookie.substring(cookie.indexOf('=') + 1));
		return (CATSession) http.getAttribute("CATJSystem.CATSession");
	}

	@Test
	public void theSOPHandlersAndTheFileContainerAnswer() throws Exception {
		// A SOP request goes to its handler: Ping, in a session with no SOP logon, has no server.
		String ping = "<?xml version=\"1.0\"?><InputData><InputParms><InputParm Name=\"WithServerMarker\">ON</InputParm>"
			+ "</InputParms></InputData>";
		String answer = post("SOPRequestServlet/Ping", ping, cookie);
		// With no SOPILogonToken on the session, Ping reports the missing server marker and
		// Succeeded 0.
		assertTrue(answer, answer.contains("<OutputParm Name=\"Messages-1\">cannot Retreive ServerMarker in SOPILogonModel</OutputParm>"));
		assertTrue(answer, answer.contains("<OutputParm Name=\"Succeeded\">0</OutputParm>"));
		// A request that needs a logon, from a session that has none.
		assertEquals("HTTP 701", post("SOPRequestServlet/GetAdminXML", ping, null));
		// The vaults of the server's vault client settings.
		assertEquals("Vault" + COLUMN, post("GetVaultList", "", cookie));

		// A file of the home folder, outside the servlets' root.
		InputStream in = new URL("http://localhost:" + httpPort + "/PES_Containers.properties").openStream();
		// The home folder is served at the root, so PES_Containers.properties is fetched without
		// the /lca prefix.
		assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("lca=com.lanvebex.catweb.jdialog.CATJDialogContainer"));
		in.close();
	}

	@Test
	public void aDocumentModifiedAtNoonKeepsItsTime() {
		// A document whose stored last-modified time (24-hour) is 12:30.
		ENOVIDataObject stored = (ENOVIDataObject) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] { ENOVIDataObject.class },
			(proxy, method, args) -> "getAttrString".equals(method.getName()) && "V505_LastModified".equals(args[0])
				? "2020-01-01 12:30:00" : null);
		// The proxy answers only getAttrString for V505_LastModified, returning a 24-hour time,
		// and null for every other call; getVaultDocUUID is overridden to return null.
		ENOVDocument document = new ENOVDocument(stored) {
			public byte[] getVaultDocUUID() { return null; }
		};
		Calendar modified = Calendar.getInstance();
		modified.setTime(document.getLastModified());
		// HOUR_OF_DAY must read 12 rather than 0, so a noon time is not moved by twelve hours.
		assertEquals(12, modified.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, modified.get(Calendar.MINUTE));
	}
}
