package com.lanvebex.catweb.base.catlet.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.tree.model.CATTreeModelNlsFactoryIDLHelper;
import com.lanvebex.standin.SignInServerManager;

import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb.CORBA.DaemonMgr;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The File Tree's model against the product-server stand-in on localhost: the tree's Orbix daemon
 * runs in a child JVM on a free port, the server manager stand-in in another, which
 * starts the settings server for alice, whose file tree works on a folder made for the test.
 */
public class FileTreeModelTest {

	/**
	 * Free local port found at setup; both child processes and every connection made from this JVM
	 * use it.
	 */
	private static int port;
	private static Process daemon;
	private static Process signIn;
	/**
	 * Client ID from the single logon in setup; a null ID fails setup, so every test can rely on
	 * it.
	 */
	private static String clientID;
	/**
	 * Root of the served tree, holding readme.txt, index.html and parts/bracket.model.
	 */
	private static File folder;

	@BeforeClass
	public static void signOn() throws Exception {
		// The session, servers and daemon of an earlier test of this JVM are not this one's.
		ServerAuthenticationServices.cleanup();
		forgetServers();
		System.setProperty("java.awt.headless", "true");
		System.setProperty("org.omg.CORBA.ORBClass", "IE.Gallerel.OrbixWeb.CORBA.ORB");
		System.setProperty("org.omg.CORBA.ORBSingletonClass", "IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		// Port 0 lets the operating system pick a free port; the socket is closed at once so the
		// daemon can bind that port.
		ServerSocket probe = new ServerSocket(0);
		port = probe.getLocalPort();
		probe.close();

		// createTempFile reserves a unique name; deleting the file and making a directory under
		// that name gives a fresh scratch directory.
		File dir = File.createTempFile("filetree", "");
		dir.delete();
		dir.mkdir();
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		// Passes this JVM's own launch options on to the child JVM.
		command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		command.add("-Djava.awt.headless=true");
		command.add("-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB");
		command.add("-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add("IE.Gallerel.OrbixWeb.Activator.Activator");
		command.add("-u");
		// Both daemon port settings get the probed port, which waitForPort and every later
		// connection use.
		command.add("-OrbixWeb.IT_ORBIXD_IIOP_PORT=" + port);
		command.add("-OrbixWeb.IT_ORBIXD_PORT=" + port);
		// The implementation repository and the locator live in the scratch directory, so the
		// daemon reads nothing left over from another run.
		command.add("-OrbixWeb.IT_IMP_REP_PATH=" + dir.getPath());
		command.add("-OrbixWeb.IT_LOCATOR_PATH=" + dir.getPath());
		// Daemon output goes to daemon.log in the scratch directory, because this test never reads
		// the process's pipe.
		daemon = new ProcessBuilder(command).redirectErrorStream(true)
				.redirectOutput(new File(dir, "daemon.log")).start();
		// Connections attempted before the daemon listens would fail, so setup blocks here for up
		// to about 20 seconds.
		waitForPort();

		// The folder of the try: two files and a sub-folder with one more.
		folder = new File(dir, "try");
		new File(folder, "parts").mkdirs();
		write(new File(folder, "readme.txt"), "read me");
		write(new File(folder, "index.html"), "<html><body>index</body></html>");
		write(new File(folder, "parts/bracket.model"), "bracket");
		File users = new File(dir, "users.properties");
		Properties p = new Properties();
		p.setProperty("alice", "secret");
		FileOutputStream out = new FileOutputStream(users);
		p.store(out, null);
		out.close();

		System.setProperty("orbixweb.orbixd_port", String.valueOf(port));
		System.setProperty("UseCATPreferredHost", "NO");
		// This JVM is a client only: the servers' data-available callbacks would make it a server
		// too, registered with this test's daemon, under the other tests of the JVM.
		System.setProperty("USE_ORBIX_CALLBACK", "false");
		CommonSupport.APPLICATION_MODE = true;
		// The server manager stand-in runs as a process of its own, as the product servers it
		// starts do; they end with it.
		List<String> manager = new ArrayList<String>(command.subList(0, command.indexOf("-cp")));
		manager.add("-Dorbixweb.orbixd_port=" + port);
		manager.add("-DCATStandInRootPath=" + folder.getPath());
		manager.add("-DCATStandInSettingPath=" + new File(dir, "settings").getPath());
		manager.add("-cp");
		manager.add(System.getProperty("java.class.path"));
		manager.add(SignInServerManager.class.getName());
		manager.add(users.getPath());
		signIn = new ProcessBuilder(manager).redirectErrorStream(true)
				.redirectOutput(new File(dir, "signin.log")).start();

		CorbaConnectionHandler connection = new CorbaConnectionHandler("localhost", port);
		// Polls the server manager every 100 ms, at most 100 times, until connectServerManager
		// returns non-null; if it never does, the logon below is the step that fails.
		for (int i = 0; i < 100 && connection.connectServerManager(new Hashtable()) == null; i++)
			Thread.sleep(100);
		LogonModel logon = new LogonModel(null, "localhost:" + port);
		// The password goes through cryptPassword before connect; a refused logon returns null and
		// fails setup for every test.
		clientID = logon.connect("alice", ServerAuthenticationServices.cryptPassword("secret"));
		assertNotNull("logon refused", clientID);
	}

	private static void write(File f, String text) throws Exception {
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	/**
	 * The ORB of this JVM keeps the connections and daemons it has used; those of the other tests
	 * of the JVM are gone.
	 */
	private static void forgetServers() {
		// No ORB has been made in this JVM yet, so there is nothing cached to forget.
		if (_CORBA.Orbix == null)
			return;
		_CORBA.Orbix.connect_table().destroyAllConnections();
		DaemonMgr[] daemons = _CORBA.Orbix.getDaemonConnections();
		// Null slots in the daemon table are skipped; each remaining daemon is removed by its
		// host.
		for (int i = 0; i < daemons.length; i++)
			if (daemons[i] != null)
				_CORBA.Orbix.connect_table().remove_daemon(daemons[i]._host());
	}

	/**
	 * Tries a TCP connect every 100 ms, up to 200 times, and throws if the daemon never starts
	 * listening.
	 */
	private static void waitForPort() throws Exception {
		for (int i = 0; i < 200; i++) {
			try {
				new Socket("localhost", port).close();
				return;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("Orbix daemon did not start on port " + port);
	}

	@AfterClass
	public static void stopDaemon() {
		// Clients are disconnected and authentication is cleaned up while the servers still run;
		// only then are the processes destroyed.
		ServerConnectionServices.disconnectAllClients();
		ServerAuthenticationServices.cleanup();
		forgetServers();
		// Clears the callback setting so later tests in this JVM are not held to client-only mode.
		System.clearProperty("USE_ORBIX_CALLBACK");
		// Null when setup failed before this process was started.
		if (signIn != null)
			signIn.destroy();
		if (daemon != null)
			daemon.destroy();
	}

	/**
	 * The File Tree's model as its constructor leaves it once the licence check has passed. The
	 * stand-in's settings server obtains no licence, so the check refuses it and the test begins
	 * behind the check: the tree model is made through the server's global factory as the
	 * constructor makes it.
	 */
	private static FileTreeModel connectedModel() {
		FileTreeModel model = new FileTreeModel(clientID, "localhost:" + port);
		assertFalse("the licence check passed", model.isConnected);
		// Resolves the global factory on the server that the constructor recorded in
		// markerServerCATIA.
		CATGlobalFactoryIDL factory = (CATGlobalFactoryIDL) ServerConnectionServices.resolveCorbaObject(
				model.markerServerCATIA, "localhost:" + port, CATGlobalFactoryIDL.class.getName());
		model.treeModelStub = CATTreeModelNlsFactoryIDLHelper.narrow(
				factory.createFactory("CATFileTreeModelNlsFactoryIDLImplementation", "GW0LIBCX")).create();
		model.isConnected = true;
		// The root node takes its value from getRoot, so getRootNode later returns a node whose
		// value is the served folder's path.
		model.rootNode = new Node(null, model.getRoot(), "Resources/idirectory01.gif", 0, null);
		return model;
	}

	/**
	 * Collects each leaf's value in order, so listings can be compared as lists.
	 */
	private static String[] values(Leaf[] leafs) {
		String[] names = new String[leafs.length];
		for (int i = 0; i < leafs.length; i++)
			names[i] = leafs[i].getValue();
		return names;
	}

	/** As FileTreeCATlet makes it: the folder's folders first, then its files, and a sub-folder opens. */
	@Test
	public void listsTheFolderAndOpensASubFolder() {
		FileTreeModel model = connectedModel();
		Node root = model.getRootNode();
		assertNotNull("no root: the settings server was not reached", root);
		// Both paths go through getAbsolutePath, so the check does not depend on whether the
		// server returns a relative path.
		assertEquals(folder.getAbsolutePath(), new File(root.getValue()).getAbsolutePath());

		model.openNode(root);
		Leaf[] leafs = model.getRootNode().getLeafList();
		// Folders come first, then files: index.html before readme.txt.
		assertEquals(Arrays.asList("parts", "index.html", "readme.txt"), Arrays.asList(values(leafs)));
		assertTrue(leafs[0] instanceof Node);
		// Index 2 is readme.txt, a file, so it is a plain Leaf and not a Node.
		assertTrue(!(leafs[2] instanceof Node));

		Node parts = (Node) leafs[0];
		model.openNode(parts);
		assertEquals(Arrays.asList("bracket.model"), Arrays.asList(values(parts.getLeafList())));
		assertTrue(parts.isOpen());
	}

	/** The server works on the folder of its setting only: a folder above it is not listed. */
	@Test
	public void aFolderOutsideTheSettingIsNotListed() throws Exception {
		FileTreeModel model = connectedModel();
		// The scratch directory, which is the parent of the served folder and lies outside the
		// setting.
		Node outside = new Node(null, folder.getParentFile().getPath(), "Resources/idirectory01.gif", 0, null);
		// With WASServerRuntime the program prints its messages instead of showing them.
		System.setProperty("WASServerRuntime", "true");
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures standard output; autoflush is true so each printed line reaches the buffer.
		System.setOut(new PrintStream(printed, true));
		try {
			model.openNode(outside);
		} finally {
			// Restored in finally, so a failing openNode cannot leave later tests printing into
			// the buffer or running with the property set.
			System.setOut(stdout);
			System.clearProperty("WASServerRuntime");
		}
		assertNull(outside.getLeafList());
		assertFalse(outside.isOpen());
		// The expected message ends the path with a separator.
		assertTrue(printed.toString(), printed.toString().contains("Can't access directory :" + folder.getParentFile().getPath() + "/"));
	}
}
