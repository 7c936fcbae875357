/*
 * Starts a whole set of servers once for each concrete subclass: a vault server and its daemon on
 * a new database of the given vendor, personal servers for alice and bob, a sign-in server
 * manager, and a browser container inside this JVM. The tests then drive the workspace dialogs by
 * posting notification events inside SessionRequest.serve calls. start must run before any test,
 * because it fills the static ports, the vault and the cookie that the tests read. stop destroys
 * the child processes in reverse start order. Results are checked three ways: through the home
 * table and the tree model, in the vault's secured folder, and through HTTP answers.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.utils.EncodeDecodeString;
import com.lanvebex.PPRNBbase.utils.UIDTranslateServices;
import com.lanvebex.PPRNBregistry.controler.PPREngineControler;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.RequestParser;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.session.HttpSessionManager;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer.session.Session;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATCellSelection;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATErrorBox;
import com.lanvebex.catjdialog.CATKeyTreeModel;
import com.lanvebex.catjdialog.CATLicensingError;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATTableModel;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATUploadButton;
import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.SessionRequest;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsypo.CATPO;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.SessionTokenHolder;
import com.lanvebex.catweb.base.catlet.model.LogonModel;
import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.base.util.ProgramProcess;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.enovaultserver.vdk0vaultserver.VaultStore;
import com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces.PPRAccessFactory;
import com.lanvebex.enovcollaborativeworkspace.enovcwsutils.PortalUIDTreeUtils;
import com.lanvebex.enovcollaborativeworkspace.services.WorkspaceServicesImpl;
import com.lanvebex.pprgenericws.Identifier;
import com.lanvebex.pprgenericws.UserNamePassword;
import com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.logon.PPRSmartInitSessionLogin;
import com.lanvebex.standin.pes.PersonalEnterpriseServer;
import com.lanvebex.standin.productdata.ProductDataStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The collaborative workspace of alice, on a workspace store in PostgreSQL or MariaDB (the
 * subclasses), as the web container serves it: its pages are built from their dialog
 * descriptions in requests of alice's session, the Workspace adapter and its store are the ones
 * the container's environment (stubs/data/pes) declares, the files go to the vault server over
 * CORBA, and FFDocAccess answers in the Personal Enterprise Servers of alice and of bob on
 * localhost. The licence checks stay in force: the home page and the tree refuse to open without
 * W3N, and the tests go on behind them as their onCreate does; the vault server runs as it does
 * past its own check (VaultServerBehindCheck). The documents of the other adapters are opened from
 * alice's browser on a container in this JVM, logged on through the LCA logon: her ENOVIA server
 * (the product-data stand-in, on the sample data, the file of DOC-BRAKE-3 A in the vault) started
 * behind its licence check, as ImmersiveServicesTest starts it, and the SmarTeam stand-in.
 */
public abstract class CollaborativeWorkspaceJobs {

	/**
	 * Holds the child processes in the order they started; stop walks the list backwards, so the
	 * vault server's processes, added first, are destroyed last.
	 */
	private static final List<Process> processes = new ArrayList<Process>();
	/**
	 * One CATPO is shared by every session this class builds and is used to look users up by
	 * login.
	 */
	private static final CATPO po = new CATPO();
	private static VaultStore vault;
	private static int alicePort;
	private static int bobPort;
	private static int browserPort;
	/**
	 * Holds only the name=value part of the browser container's session cookie; start sets it, and
	 * the tests that fetch through the browser container send it.
	 */
	private static String cookie;
	/** The revision A of DOC-BRAKE-3 and the content of its file. */
	private static final String BRAKE_A = "DBC4E79461640663FEA38838F115A9C0";
	/**
	 * Stored in the vault as brake-3-a.cgm by start, and compared byte for byte with what the
	 * translated file URL returns.
	 */
	private static final byte[] BRAKE_A_FILE = "Brake drawing, revision A".getBytes(StandardCharsets.UTF_8);

	/**
	 * Starts the daemon, the vault server and the personal servers on a new store of the vendor,
	 * the server manager and the container of alice's browser, logged on through the LCA logon.
	 */
	static void start(String vendor) throws Exception {
		VaultTrace.set(false);
		// Three distinct ports: one for alice's personal server, one for bob's, and one for the
		// browser container in this JVM.
		alicePort = freePort();
		bobPort = freePort();
		browserPort = freePort();
		vault = new VaultStore(vendor);
		// The vault's directory holds the container home, the product data, users.properties and
		// the log of each child process.
		File dir = vault.dir;
		// startServer adds the vault server's processes to the list and returns the daemon port
		// that every client below is pointed at.
		int daemonPort = vault.startServer(processes);

		// The vault client of every program finds the daemon on this port.
		String[] vaultClient = { "VaultClient_Vault_ReadVaultServerDaemonPort", "VaultClient_Vault_WriteVaultServerDaemonPort" };
		// Set in this JVM for the test code and the browser container; the child processes get the
		// same values as -D options.
		for (String key : vaultClient)
			System.setProperty(key, String.valueOf(daemonPort));

		// The container's environment, with the data source on the vendor's database.
		Properties environment = load(new File("stubs/data/pes/PES_Environment.properties"));
		// Replaces the stub file's data source with the vendor database the vault store made, so
		// every container uses that database.
		environment.setProperty("jdbc/JSystem.URL", vault.url());
		File home = new File(dir, "pes");
		home.mkdir();
		// The home declares one container, lca, served by the dialog container class; both
		// personal servers and the browser container read this home.
		Properties containers = new Properties();
		containers.setProperty("lca", "com.lanvebex.catweb.jdialog.CATJDialogContainer");
		store(containers, new File(home, "PES_Containers.properties"));
		store(environment, new File(home, "PES_Environment.properties"));
		// Both personal servers share the same home and daemon port; they differ only in PES.User
		// and in their port, alicePort or bobPort.
		for (String user : new String[] { "alice", "bob" })
			start(dir, user + ".log", new String[] { "-DPES.User=" + user, "-D" + vaultClient[0] + "=" + daemonPort,
				"-D" + vaultClient[1] + "=" + daemonPort }, "com.lanvebex.standin.pes.PersonalEnterpriseServer", home.getPath(),
				String.valueOf(user.equals("alice") ? alicePort : bobPort));

		// The ENOVIA server's data: the sample, the file of DOC-BRAKE-3 A a document of the vault.
		File data = new File(dir, "data");
		data.mkdir();
		String vaultDoc = "vault://Vault/" + VaultServices.seqToString(vault.store("brake-3-a.cgm", "image/cgm", BRAKE_A_FILE));
		String fileName = "attr V_last_ci_name n brake-3-a.cgm\n";
		// The pdf name is replaced first, so the second replace finds the line naming
		// brake-3-a.cgm and adds the V_VaultDoc line with the reference in hex right after it; if
		// the sample has no such line, no attribute is added.
		Files.write(new File(data, "objects.txt").toPath(), new String(Files.readAllBytes(Paths.get("stubs/data/productdata/objects.txt")),
			StandardCharsets.UTF_8).replace("brake-3-a.pdf", "brake-3-a.cgm").replace(fileName, fileName + "attr V_VaultDoc o " + ProductDataStore.toHex(vaultDoc.getBytes(StandardCharsets.UTF_8))
			+ "\n").getBytes(StandardCharsets.UTF_8));
		// The manager's user file has one user, alice, with the password secret, the same pair the
		// logon below uses.
		Files.write(new File(dir, "users.properties").toPath(), "alice=secret\n".getBytes(StandardCharsets.UTF_8));
		start(dir, "manager.log", new String[] { "-DCATProductDataPath=" + data, "-Dorbixweb.orbixd_port=" + daemonPort,
			"-DUseCATPreferredHost=NO", "-D" + vaultClient[0] + "=" + daemonPort, "-D" + vaultClient[1] + "=" + daemonPort },
			"com.lanvebex.standin.SignInServerManager", new File(dir, "users.properties").getPath());
		// Set before the browser container's thread starts, so the container in this JVM sees the
		// same daemon port and host preference as the manager.
		System.setProperty("java.awt.headless", "true");
		System.setProperty("orbixweb.orbixd_port", String.valueOf(daemonPort));
		System.setProperty("UseCATPreferredHost", "NO");
		// The thread is a daemon thread so it does not keep the JVM alive after the tests; waitFor
		// blocks until its port accepts connections.
		Thread browserContainer = new Thread(() -> PersonalEnterpriseServer.main(new String[] { home.getPath(), String.valueOf(browserPort) }));
		browserContainer.setDaemon(true);
		browserContainer.start();
		waitFor(browserPort);

		// The Default environment, which the sessions of session() name, gets every container
		// property and the /lca/ servlet root, and save stores them.
		CATEnvironment env = new CATEnvironment("Default");
		for (String name : environment.stringPropertyNames())
			env.setValue(name, environment.getProperty(name));
		env.setValue("CATServletRootURI", "/lca/");
		env.save();

		// A new store, made as the configuration panel's Test Connection makes it.
		Connection c = vault.connect();
		Statement st = c.createStatement();
		// IF EXISTS lets a first run on an empty database pass; the view is dropped before the
		// tables in case it reads from them.
		st.execute("DROP VIEW IF EXISTS WORKSPACECHILD");
		st.execute("DROP TABLE IF EXISTS WORKSPACEDOCUMENT, WORKSPACEHIERARCHY, WORKSPACE");
		c.close();
		SessionRequest.serve(session("Administrator", 0), () -> PPRAccessFactory.getAccess().createTableandViews());
		waitFor(alicePort);
		waitFor(bobPort);

		// alice signs on; behind the licence check, her client's ENOVIA server is started and
		// connected, and her browser's session logs on through the LCA logon.
		CorbaConnectionHandler connection = new CorbaConnectionHandler("localhost", daemonPort);
		// Polls up to 200 times, 100 ms apart (about 20 seconds), until the server manager
		// answers; if it never does, the loop ends without error and the connect below is what
		// fails.
		for (int i = 0; i < 200 && connection.connectServerManager(new Hashtable()) == null; i++)
			Thread.sleep(100);
		// The encrypted password is used both for the LogonModel connect and in the logon URL.
		String password = ServerAuthenticationServices.cryptPassword("secret");
		String clientID = new LogonModel(null, "localhost:" + daemonPort).connect("alice", password);
		// A null from the launch fails start, and with it every test of the class.
		assertNotNull(ServerConnectionServices.launchServer("runServerVPM_CXR1.sh", "localhost:" + daemonPort, clientID));
		// clientID and the encrypted password are URL-encoded because either may contain
		// characters that are reserved in a query string.
		HttpURLConnection logon = (HttpURLConnection) new URL("http://localhost:" + browserPort + "/lca/LCANative/LCAClient?clientID="
			+ URLEncoder.encode(clientID, "UTF-8") + "&user=alice&password=" + URLEncoder.encode(password, "UTF-8") + "&host=localhost:"
			+ daemonPort).openConnection();
		// Redirects are not followed, so the 302 itself and its Set-Cookie header can be read.
		logon.setInstanceFollowRedirects(false);
		assertEquals(302, logon.getResponseCode());
		// Keeps what comes before the first ';', the form a Cookie request header takes: "X=abc;
		// Path=/" gives "X=abc".
		cookie = logon.getHeaderField("Set-Cookie").split(";")[0];
	}

	/**
	 * Each process's descendants are destroyed before the process itself, so children it started
	 * do not outlive it; clearing the list lets the other subclass start again in the same JVM.
	 */
	@AfterClass
	public static void stop() {
		for (int i = processes.size() - 1; i >= 0; i--) {
			processes.get(i).descendants().forEach(ProcessHandle::destroy);
			processes.get(i).destroy();
		}
		processes.clear();
	}

	/** A session of the user, as the personal server on that port makes them. */
	private static CATSession session(String user, int port) {
		CATSession session = new CATSession(po.getUserFromLogin(user), "en", "Default", po);
		session.setProperty("HTTP.Server", "http://localhost:" + port);
		return session;
	}

	/** Alice's home page; past its licence check, it opens on her home workspace. */
	private static ENOVWorkspaceHome openHome(CATDocumentManager window) {
		ENOVWorkspaceHome home = new ENOVWorkspaceHome();
		try {
			window.instanciate("WorkspaceHome", "WorkspaceHome", home);
			fail("the home page opened without licence");
		} catch (CATLicensingError refused) {
			assertEquals("No license for W3N.prd", refused.getMessage());
		}
		home._Workspace.setWIDFirst("Home");
		return home;
	}

	/** The tree of the workspaces; past its licence check, it shows the user's home. */
	private static CATKeyTreeModel openTree(CATDocumentManager window) {
		WorkspaceTree tree = new WorkspaceTree();
		try {
			window.instanciate("WorkspaceTree", "WorkspaceTree", tree);
			fail("the tree opened without licence");
		} catch (CATLicensingError refused) {
			assertEquals("No license for W3N.prd", refused.getMessage());
		}
		tree._tree.setKeyModel(new ENOVWorkspaceTreeModel(tree._tree, tree, null));
		tree._tree.expandKey(tree._tree.getKeyModel().getRootKey());
		return tree._tree.getKeyModel();
	}

	/** The labels of the children of a node of the tree. */
	private static List<String> labels(CATKeyTreeModel tree, String key) {
		List<String> labels = new ArrayList<String>();
		for (String child : tree.getNodeInfo(key, true).getChildrenKeys())
			labels.add(tree.getNodeInfo(child, false).getLabel());
		return labels;
	}

	/**
	 * Returns the first child whose label matches exactly, so with duplicate labels the first one
	 * listed wins; a missing label throws AssertionError naming it.
	 */
	private static String child(CATKeyTreeModel tree, String key, String label) {
		for (String child : tree.getNodeInfo(key, true).getChildrenKeys())
			if (tree.getNodeInfo(child, false).getLabel().equals(label))
				return child;
		throw new AssertionError(label + " is not listed");
	}

	/** The user's events of one request, as the page posts them. */
	private static void post(CATSession session, CATNotificationList events) {
		CATPrivate.processEvents(session, events);
	}

	/** The Create of the workspace table's toolbar on the home: the subject typed, then OK. */
	private static void createWorkspace(ENOVWorkspaceHome home, CATDocumentManager window, String subject) {
		CATNotificationList events = new CATNotificationList();
		home._Workspace._Content._internalActivateToolbar(events, "Create");
		post(window.getSession(), events);
		CATDialog create = window.getCommand();
		events = new CATNotificationList();
		((CATTextField) create.getDialog("Frame/TextField1"))._internalSetText(events, subject);
		((CATButton) create.getDialog("Frame/OK"))._internalActivate(events);
		post(window.getSession(), events);
	}

	/** Opens a workspace of the table with a double click, and puts a file in it. */
	private static void putFile(ENOVWorkspaceHome home, CATDocumentManager window, String workspace, String file, byte[] content)
			throws IOException {
		CATTableModel table = (CATTableModel) home._Workspace._Content.getModel();
		int row = 0;
		while (!table.getCell(row, 0).trim().equals(workspace))
			row++;
		CATNotificationList events = new CATNotificationList();
		home._Workspace._Content._internalActivateCell(events, new CATCellSelection(String.valueOf(row), 0));
		post(window.getSession(), events);
		// Add document is in none of the toolbars the table offers: its handler is called as the
		// toolbar would call it.
		home._Workspace.onAddDoc(home._Workspace._Content, null, null);
		CATDialog create = window.getCommand();
		CATUploadButton upload = (CATUploadButton) create.getDialog("DialogFrame/Frame/Upload");
		events = new CATNotificationList();
		upload._internalActivate(events);
		post(window.getSession(), events);
		events = new CATNotificationList();
		// The path is given the way a Windows browser sends it; the table and the tree later show
		// "bracket", with no folder or extension.
		upload._internalUpload(events, "C:\\drawings\\" + file, new ByteArrayInputStream(content));
		post(window.getSession(), events);
		events = new CATNotificationList();
		((CATButton) create.getDialog("DialogFrame/Frame/OK"))._internalActivate(events);
		post(window.getSession(), events);
	}

	/**
	 * The tree is opened after the create, so its model reads the new workspace under the root
	 * labelled "alice Home".
	 */
	@Test
	public void aWorkspaceIsCreatedUnderTheHomeAndListedInTheTree() throws Exception {
		CATSession alice = session("alice", alicePort);
		SessionRequest.serve(alice, () -> {
			CATDocumentManager window = new CATDocumentManager(alice, "Workspaces");
			createWorkspace(openHome(window), window, "Drawings");
			CATKeyTreeModel tree = openTree(window);
			assertEquals("alice Home", tree.getNodeInfo(tree.getRootKey(), false).getLabel());
			assertTrue(labels(tree, tree.getRootKey()).toString(), labels(tree, tree.getRootKey()).contains("Drawings"));
		});
	}

	/**
	 * Checks the file three ways: the last table row after a refresh, the tree under Parts, and
	 * the translation holding the content as Base64. Afterwards the vault's secured folder must
	 * hold a file with exactly those bytes.
	 */
	@Test
	public void aFileIsPutInAWorkspaceStoredInTheVaultAndListed() throws Exception {
		CATSession alice = session("alice", alicePort);
		byte[] content = "Rev B of the bracket".getBytes(StandardCharsets.UTF_8);
		SessionRequest.serve(alice, () -> {
			CATDocumentManager window = new CATDocumentManager(alice, "Workspaces");
			ENOVWorkspaceHome home = openHome(window);
			createWorkspace(home, window, "Parts");
			putFile(home, window, "Parts", "bracket.txt", content);

			CATTableModel table = (CATTableModel) home._Workspace._Content.getModel();
			home._Workspace.onRefresh(null, null, null); // in none of the toolbars either
			assertEquals(" bracket", table.getCell(table.getRowCount() - 1, 0));
			CATKeyTreeModel tree = openTree(window);
			String parts = child(tree, tree.getRootKey(), "Parts");
			assertEquals("[bracket]", labels(tree, parts).toString());
			// Read back as the Workspace adapter translates the document: its file, from the vault.
			String translation = UIDTranslateServices.translate(alice, PortalUID.getPortalUID(child(tree, parts, "bracket")));
			assertTrue(translation, translation.contains(Base64.getEncoder().encodeToString(content)));
		});
		// The vault server holds the file.
		boolean stored = false;
		// One matching file is enough; the folder is shared by the whole class, so it also holds
		// start's file and files from other tests.
		for (File file : new File(vault.dir, "secured").listFiles())
			stored |= java.util.Arrays.equals(content, read(new FileInputStream(file)));
		assertTrue("the file is not in the vault", stored);
	}

	/**
	 * Both files go into Old, the second through a newly opened home page. Both documents are then
	 * deleted with one deleteObjects call, and no file in the secured folder may still equal
	 * either content.
	 */
	@Test
	public void twoDocumentsDeletedInOneCallAreBothRemovedFromTheVault() throws Exception {
		CATSession alice = session("alice", alicePort);
		byte[][] contents = { "Old nut".getBytes(StandardCharsets.UTF_8), "Old bolt".getBytes(StandardCharsets.UTF_8) };
		SessionRequest.serve(alice, () -> {
			CATDocumentManager window = new CATDocumentManager(alice, "Workspaces");
			ENOVWorkspaceHome home = openHome(window);
			createWorkspace(home, window, "Old");
			putFile(home, window, "Old", "nut.txt", contents[0]);
			putFile(openHome(window), window, "Old", "bolt.txt", contents[1]);
			CATKeyTreeModel tree = openTree(window);
			String old = child(tree, tree.getRootKey(), "Old");
			Identifier[] ids = new Identifier[2];
			for (int i = 0; i < 2; i++) {
				ids[i] = new Identifier();
				// extractRealPUID maps the tree node's UID to the document's own UID; its string
				// without parameters, as bytes in the platform's default charset, is the
				// identifier.
				ids[i].setIdentifier(PortalUIDTreeUtils.extractRealPUID(PortalUID.getPortalUID(child(tree, old, i == 0 ? "nut" : "bolt")))
					.toStringWithoutParameters().getBytes());
			}
			// deleteObjects is called with null as its first argument, outside any dialog.
			new WorkspaceServicesImpl().deleteObjects(null, ids);
		});
		for (File file : new File(vault.dir, "secured").listFiles())
			for (byte[] content : contents)
				assertTrue("a deleted document is still in the vault", !java.util.Arrays.equals(content, read(new FileInputStream(file))));
	}

	/**
	 * The link is built inside alice's request and fetched outside it. From alice's server it
	 * returns the file's bytes; the same path on bob's server answers with a refusal.
	 */
	@Test
	public void theDocumentAccessAnswersAnAuthorisedSessionAndRefusesAnother() throws Exception {
		CATSession alice = session("alice", alicePort);
		byte[] content = "Rev C of the hinge".getBytes(StandardCharsets.UTF_8);
		String[] link = new String[1];
		SessionRequest.serve(alice, () -> {
			CATDocumentManager window = new CATDocumentManager(alice, "Workspaces");
			ENOVWorkspaceHome home = openHome(window);
			createWorkspace(home, window, "Hinges");
			putFile(home, window, "Hinges", "hinge.txt", content);
			CATKeyTreeModel tree = openTree(window);
			String document = child(tree, child(tree, tree.getRootKey(), "Hinges"), "hinge");
			// The address the workspace pages give the document.
			link[0] = CATServletManager.getURI(alice, "FFDocAccess?DOCID="
				+ EncodeDecodeString.encode(PortalUID.getPortalUID(document).toStringWithoutParameters()));
		});
		assertArrayEquals(content, get(link[0]));
		String refused = new String(get(link[0].replace(":" + alicePort + "/", ":" + bobPort + "/")), StandardCharsets.UTF_8);
		assertTrue(refused, refused.contains("You are not authorized to access this document !"));
	}

	@Test
	public void documentsOfTheENOVIAAndTeamPDMAdaptersTranslateToTheURLsOfTheirFiles() throws Exception {
		// The session of the browser container, found by the cookie, so the URLs of the
		// translations are fetched with that same cookie.
		CATSession browser = browserSession();
		String[] translations = new String[2];
		SessionRequest.serve(browser, () -> {
			translations[0] = UIDTranslateServices.translate(browser, PortalUID.getPortalUID("ENOVIA", "default", BRAKE_A, "DocRevision"));
			// alice logs on to the SmarTeam database through the TeamPDM adapter's web service.
			PPRSmartInitSessionLogin logon = new PPRSmartInitSessionLogin();
			// run takes the user, the password and "default"; its results are, in order, the
			// credentials, the replica and the token holder that sessionLogin takes.
			logon.run(new Object[] { "alice", "secret", "default" });
			Object[] arguments = logon.getResults();
			PPREngineControler.getPPRWSEngine().getProxy(browser, "TeamPDM").sessionLogin((UserNamePassword) arguments[0],
				(Replica) arguments[1], (SessionTokenHolder) arguments[2]);
			// Document 40#1 with the Extension parameter cgm; its file is expected to match
			// stubs/data/smarteam/gearbox.cgm.
			PortalUID drawing = PortalUID.getPortalUID("TeamPDM", "default", "40#1", "Document");
			drawing.addParameter("Extension", "cgm");
			translations[1] = UIDTranslateServices.translate(browser, drawing);
		});
		assertArrayEquals(BRAKE_A_FILE, get(url(translations[0]), cookie));
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/smarteam/gearbox.cgm")), get(url(translations[1]), cookie));
	}

	/** The URL a translation gives the document's file at. */
	private static String url(String translation) {
		assertTrue(translation, translation.contains("<Definition Type=\"Url\">"));
		return translation.substring(translation.indexOf("<Data>") + 6, translation.indexOf("</Data>")).replace("&amp;", "&");
	}

	/** The session of alice's browser, as the container keeps it. */
	private static CATSession browserSession() throws Exception {
		Field sessions = RequestParser.class.getDeclaredField("sessionMan");
		sessions.setAccessible(true);
		Session http = ((HttpSessionManager) sessions.get(null)).getSession(cookie.substring(cookie.indexOf('=') + 1));
		return (CATSession) http.getAttribute("CATJSystem.CATSession");
	}

	/**
	 * An empty subject must make an error box the window's command, with this title and message,
	 * and leave the root's children unchanged.
	 */
	@Test
	public void aWorkspaceWithoutSubjectIsNotCreatedAndTheMessageSaysSo() throws Exception {
		CATSession alice = session("alice", alicePort);
		SessionRequest.serve(alice, () -> {
			CATDocumentManager window = new CATDocumentManager(alice, "Workspaces");
			ENOVWorkspaceHome home = openHome(window);
			CATKeyTreeModel tree = openTree(window);
			List<String> before = labels(tree, tree.getRootKey());
			createWorkspace(home, window, "");
			CATErrorBox box = (CATErrorBox) window.getCommand();
			assertEquals("Workspace not created", box.getTitle());
			assertEquals("Give the workspace a subject.", box.getMessage());
			assertEquals(before, labels(tree, tree.getRootKey()));
		});
	}

	private static byte[] get(String url) throws IOException {
		return get(url, null);
	}

	/**
	 * Any status other than 200 fails the test; the Cookie header is sent only when a cookie is
	 * given.
	 */
	private static byte[] get(String url, String cookie) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (cookie != null)
			c.setRequestProperty("Cookie", cookie);
		assertEquals(200, c.getResponseCode());
		return read(c.getInputStream());
	}

	/**
	 * The stream is closed even when reading it fails.
	 */
	private static byte[] read(InputStream in) throws IOException {
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	/**
	 * Binding port 0 lets the system pick a free port; the socket closes at once, so the number is
	 * known to be free only at that moment.
	 */
	private static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * Tries up to 300 connections, 100 ms apart (about 30 seconds), and returns at the first one
	 * accepted.
	 */
	private static void waitFor(int port) throws Exception {
		for (int i = 0; i < 300; i++) {
			try {
				new Socket("localhost", port).close();
				return;
			} catch (IOException notYet) {
				Thread.sleep(100);
			}
		}
		throw new AssertionError("nothing listens on " + port);
	}

	/**
	 * Output and errors go into one log file in dir; every started process is added to the list so
	 * that stop destroys it.
	 */
	private static void start(File dir, String log, String[] options, String mainClass, String... args) throws IOException {
		ProcessBuilder pb = ProgramProcess.builder(dir, options, mainClass, args).redirectErrorStream(true)
			.redirectOutput(new File(dir, log));
		processes.add(pb.start());
	}

	private static Properties load(File file) throws IOException {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			p.load(in);
		}
		return p;
	}

	private static void store(Properties p, File file) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			p.store(out, null);
		}
	}
}
