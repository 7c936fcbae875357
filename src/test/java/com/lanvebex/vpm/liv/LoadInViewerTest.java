/*
 * Builds a small product store and a saved structure file on disk. It then runs the viewer loader
 * in a separate JVM on a private X display and judges it only by the lines it prints to its log.
 * The test process starts Xvfb, the ORB daemon, the sign-in manager and the loader, all sharing
 * one free port and one temporary folder. It waits up to two minutes for the loader, then checks
 * the log for the sign-on, the loaded tree, the viewer title and the logoff after closing, plus an
 * exit code of 0. Every child process and the folder are removed in finally, whatever the outcome.
 */
package com.lanvebex.vpm.liv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.catlet.model.LogonModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.cdmaBOM.ClassicVPM1Session;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.expand.ExpandVpm;
import com.lanvebex.standin.productdata.AttributeValue;
import com.lanvebex.standin.productdata.ProductDataStore;
import com.lanvebex.standin.productdata.StoredObject;
import com.lanvebex.standin.productdata.VPM1Query;
import com.lanvebex.vpm1.viewer.catlet.VPM1WebViewerFrame;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The viewer loader's steps once it has signed on, in a JVM of its own on an X server of the
 * test's own (Xvfb), with the daemon and the sign-in stand-in on a free port. The loader signs on
 * alice as the server manager does before the licence check (which refuses the stand-in's
 * servers), then starts its VPM driver (startLogin), loads the structure file given with psn=...
 * (BIKE-100 made of a FRAME-10 and two WHEEL-26, saved as the tree's Save PSN writes it) with the
 * "LoadFromFile" command as loadPSN does once the file is uploaded, and opens the viewer on the
 * loaded root through its ViewerManager, as startViewer does: the viewer window shows the root,
 * and closing it, as the user does, logs the loader off and ends it.
 */
public class LoadInViewerTest {

	@Test
	public void viewerOpensOnTheRootLoadedFromAFileAndClosingItEndsTheLoader() throws Exception {
		File dir = Files.createTempDirectory("liv").toFile();
		// The classic VPM1 server's data, and the file Save PSN writes of its bike: the header and
		// mode, the root, then the link of each instance saved.
		ProductDataStore store = new ProductDataStore(new File(dir, "vpm1"));
		// The store is locked while objects are added and unlocked before any child process
		// starts; the manager is later pointed at this same folder.
		store.lock();
		StoredObject alice = new StoredObject(store.newUUID(), "PERSON");
		alice.setName("alice");
		alice.setEnvironment("Static_VPM1");
		alice.setAttribute("person.id", AttributeValue.text("alice"));
		// 'N' with a string array gives the person a list of roles, here only DESIGNER, the role
		// the loader later signs on with.
		alice.setAttribute("person.roles", new AttributeValue('N', new String[] { "DESIGNER" }));
		store.add(alice);
		StoredObject bike = part(store, "BIKE-100");
		StoredObject wheel = part(store, "WHEEL-26");
		// The file holds a header, then the root's identifier from environment PRODUCT, type
		// PART_LIST and the bike, then one link per instance. The wheel part is used by two
		// instances, so the root gets two WHEEL-26 children.
		String psn = "VPM1 PSN STATIC\n" + VPM1Query.identifier("PRODUCT", "PART_LIST", bike) + "\n"
			+ VPM1Query.linkOf(instance(store, bike, part(store, "FRAME-10"), "FRAME-10.1")) + "\n"
			+ VPM1Query.linkOf(instance(store, bike, wheel, "WHEEL-26.1")) + "\n"
			+ VPM1Query.linkOf(instance(store, bike, wheel, "WHEEL-26.2")) + "\n";
		store.unlock();
		File file = new File(dir, "bike.psn");
		Files.write(file.toPath(), psn.getBytes(StandardCharsets.UTF_8));
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		// With "-displayfd 1", Xvfb picks a free display number and writes it to its standard
		// output, which is read below. Its error output is discarded.
		Process xserver = new ProcessBuilder("Xvfb", "-displayfd", "1", "-screen", "0", "1024x768x24", "-nolisten", "tcp")
			.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		Process daemon = null;
		Process manager = null;
		Process loader = null;
		try {
			// Blocks until Xvfb prints the number; null means it ended without printing one.
			String number = new BufferedReader(new InputStreamReader(xserver.getInputStream(), StandardCharsets.US_ASCII)).readLine();
			if (number == null)
				throw new IllegalStateException("Xvfb did not start");
			daemon = java(dir, "daemon.log", null, null, port, "IE.Gallerel.OrbixWeb.Activator.Activator", "-u",
				"-OrbixWeb.IT_ORBIXD_IIOP_PORT=" + port, "-OrbixWeb.IT_ORBIXD_PORT=" + port,
				"-OrbixWeb.IT_IMP_REP_PATH=" + dir.getPath(), "-OrbixWeb.IT_LOCATOR_PATH=" + dir.getPath());
			// Same wait as for any daemon here: up to 200 tries, 100 ms apart.
			for (int i = 0; i < 200; i++) {
				try { new Socket("localhost", port).close(); break; } catch (Exception notYet) { Thread.sleep(100); }
			}
			File users = new File(dir, "users.properties");
			FileWriter out = new FileWriter(users);
			out.write("alice=secret\n");
			out.close();
			// The manager runs headless and gets the store's folder through CATVPM1DataPath.
			manager = java(dir, "manager.log", "-DCATVPM1DataPath=" + store.getFolder().getPath(), null, port,
				"com.lanvebex.standin.SignInServerManager", users.getPath());
			// The loader runs on display ":" plus the number Xvfb printed, e.g. ":1", and gets the
			// port and the file path as its two arguments.
			loader = java(dir, "loader.log", null, ":" + number.trim(), port, Loader.class.getName(), String.valueOf(port),
				file.getPath());
			// After 120 s without ending, the loader is killed. The log is still read, so a hang
			// shows up as failed asserts carrying the log as their message.
			if (!loader.waitFor(120, TimeUnit.SECONDS))
				loader.destroyForcibly();
			String log = new String(Files.readAllBytes(new File(dir, "loader.log").toPath()), StandardCharsets.UTF_8);
			assertTrue(log, log.contains("SIGNED ON"));
			// The root's value is in brackets, followed by each child's first value in file order.
			assertTrue(log, log.contains("LOADED [BIKE-100] FRAME-10 WHEEL-26 WHEEL-26"));
			// The title names the root as its type does, each value after the separator.
			assertTrue(log, log.contains("VIEWER [VPM1 Viewer:  BIKE-100] showing"));
			// The logoff line is searched for only after CLOSING. closing > 0 also fails when
			// CLOSING is missing, since indexOf then gives -1.
			int closing = log.indexOf("CLOSING");
			assertTrue(log, closing > 0 && log.indexOf("Disconnected from VPM", closing) > 0);
			// Loader.main itself always exits with 3, so a 0 can only come from an exit made
			// elsewhere, such as the loader's logoff.
			assertEquals(log, 0, loader.exitValue());
		} finally {
			// The loader is killed again in case a failed assert left it running. The manager and
			// daemon are then waited for before the folder is deleted.
			if (loader != null)
				loader.destroyForcibly();
			if (manager != null)
				manager.destroy();
			if (daemon != null)
				daemon.destroy();
			xserver.destroy();
			if (manager != null)
				manager.waitFor();
			if (daemon != null)
				daemon.waitFor();
			delete(dir);
		}
	}

	/**
	 * Saves a PART_LIST object in environment PRODUCT, using the number as both its name and its
	 * S_PART_NUMBER.
	 */
	private static StoredObject part(ProductDataStore store, String number) throws Exception {
		StoredObject part = new StoredObject(store.newUUID(), "PART_LIST");
		part.setName(number);
		part.setEnvironment("PRODUCT");
		part.setAttribute("PART_LIST.S_PART_NUMBER", AttributeValue.text(number));
		store.add(part);
		return part;
	}

	/**
	 * Saves a PART object under a father: the father and reference fields hold the two UUIDs, and
	 * the name also goes to S_INSTANCE.
	 */
	private static StoredObject instance(ProductDataStore store, StoredObject father, StoredObject part, String name)
			throws Exception {
		StoredObject instance = new StoredObject(store.newUUID(), "PART");
		instance.setName(name);
		instance.setEnvironment("PRODUCT");
		instance.setFather(father.getUUID());
		instance.setReference(part.getUUID());
		instance.setAttribute("PART.S_INSTANCE", AttributeValue.text(name));
		store.add(instance);
		return instance;
	}

	/**
	 * A JVM with the test's class path and ORB on the daemon's port, with
	 * the given option, on the given display or headless.
	 */
	private static Process java(File dir, String log, String option, String display, int port,
			String... args) throws Exception {
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		// Only the module options (--patch-module, --add-exports, --add-opens) are passed on, not
		// the whole JVM argument list.
		for (String a : ManagementFactory.getRuntimeMXBean().getInputArguments())
			if (a.startsWith("--patch-module") || a.startsWith("--add-exports") || a.startsWith("--add-opens"))
				cmd.add(a);
		// Headless is true only when no display is given; a JVM with a display gets false and the
		// DISPLAY environment variable instead.
		cmd.add("-Djava.awt.headless=" + (display == null));
		cmd.add("-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB");
		cmd.add("-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		cmd.add("-Dorbixweb.orbixd_port=" + port);
		if (option != null)
			cmd.add(option);
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		for (String a : args)
			cmd.add(a);
		// Children run in dir, so relative paths they use resolve inside the temporary folder.
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, log));
		if (display != null)
			pb.environment().put("DISPLAY", display);
		Process p = pb.start();
		// The child's standard input is closed at once, so a read from it ends instead of waiting.
		p.getOutputStream().close();
		return p;
	}

	/**
	 * Depth-first: the contents are deleted before their folder. listFiles gives null for a plain
	 * file, which ends the recursion.
	 */
	private static void delete(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			delete(files[i]);
		file.delete();
	}

	/**
	 * The loader in its JVM, from the sign-on on: args[0] is the daemon's port, args[1] the
	 * structure file. It ends through the loader's logoff; if the viewer does not end it, it ends
	 * with 3.
	 */
	public static class Loader extends LoadInViewer {

		Loader(String[] args) {
			super(args);
		}

		/**
		 * Any error is printed to the log. exit(3) is reached whenever run returns or throws.
		 */
		public static void main(String[] args) {
			try {
				run(Integer.parseInt(args[0]), args[1]);
			} catch (Throwable t) {
				t.printStackTrace();
			}
			System.exit(3);
		}

		/**
		 * Each failed step returns early, which leads to exit 3 and a log missing the later marker
		 * lines.
		 */
		private static void run(int port, String psn) throws Exception {
			System.setProperty("UseCATPreferredHost", "NO");
			CommonSupport.APPLICATION_MODE = true;
			CorbaConnectionHandler connection = new CorbaConnectionHandler("localhost", port);
			for (int i = 0; i < 200 && connection.connectServerManager(new Hashtable()) == null; i++)
				Thread.sleep(100);
			String clientID = new LogonModel(null, "localhost:" + port).connect("alice",
				ServerAuthenticationServices.cryptPassword("secret"));
			if (clientID == null)
				return;
			System.out.println("SIGNED ON");

			// The loader's own argument list, with psn= naming the file the test wrote.
			String[] args = new String[] { "server=localhost", "port=" + port, "username=alice", "password=secret",
				"vpmuser=alice", "vpmpwd=secret", "vpmrole=DESIGNER", "psn=" + psn };
			Loader loader = new Loader(args);
			// loader._psn, used below, is expected to be set by parseArgs. startLogin gets the
			// same user, password and role as the argument list.
			if (!loader.parseArgs(args) || !loader.startLogin("alice", "secret", "DESIGNER"))
				return;
			// The driver's start stops at the refused licence, which stops its server too: its
			// models made behind the check, then the access model connects to its server.
			ClassicVPM1Session.startDriver(LIGHT_VPM1_DRIVER, "DESIGNER");
			vpmPAMServices.getPAM(LIGHT_VPM1_DRIVER);
			// loadPSN's steps once the file is on the server: its upload (uploadFile) needs the
			// logon of logOnUnix and logOnVPM and the settings server, which the licence check
			// refuses; the server here reads the file where it is.
			Hashtable expandParams = new Hashtable();
			expandParams.put("_graphId", "1");
			// _InterneSource is the structure file's path as given with psn=.
			expandParams.put("_InterneSource", loader._psn);
			expandParams.put("_expandStatusNeeded", "True");
			expandParams.put("_assemblyNodeSupported", "True");
			// A null ExpandVpm ends the run without printing the LOADED line.
			ExpandVpm vpm = loader.expand("LoadFromFile", expandParams, null);
			if (vpm == null)
				return;
			PENode root = vpm.getRoot();
			// Prints the root's first value in brackets, then each child's first value, e.g.
			// "LOADED [BIKE-100] FRAME-10 WHEEL-26 WHEEL-26". A null children array prints the
			// root alone.
			String loaded = "LOADED [" + root.getAttributeValues()[0] + "]";
			PELeaf[] children = root.getChildren();
			for (int i = 0; children != null && i < children.length; i++)
				loaded += " " + children[i].getAttributeValues()[0];
			System.out.println(loaded);
			// startViewer's steps up to the viewer, on the loaded root
			ViewerManager vmg = new ViewerManager(loader);
			vmg.decorate(new String[] { "alice", "localhost", String.valueOf(port) });
			vmg.launchViewerOnRoot(root);
			// All frames in this JVM are searched. Each viewer frame found prints its title and
			// whether it is showing, then receives a closing event.
			Frame[] frames = Frame.getFrames();
			for (int i = 0; i < frames.length; i++) {
				if (frames[i] instanceof VPM1WebViewerFrame) {
					final Frame viewer = frames[i];
					System.out.println("VIEWER [" + viewer.getTitle() + "] " + (viewer.isShowing() ? "showing" : "hidden"));
					System.out.println("CLOSING");
					// The closing event is dispatched on the event thread and waited for, as a
					// user's close would arrive there.
					EventQueue.invokeAndWait(new Runnable() {
						public void run() {
							viewer.dispatchEvent(new WindowEvent(viewer, WindowEvent.WINDOW_CLOSING));
						}
					});
				}
			}
			// The 5 s pause gives the close time to log off and end the JVM. If that does not
			// happen, run returns and main exits with 3.
			Thread.sleep(5000);
		}
	}
}
