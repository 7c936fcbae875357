/*
 * Runs a full client after logon in a child JVM and judges it only by the lines that client
 * prints. The JUnit side starts Xvfb, the Orbix daemon, the sign-in manager with its product-data
 * file and the workbook server, then parses client.log for WINDOW, LISTED, OPENED, FAILED, NOT IN
 * THE VIEWER LIST and SEARCH. In the child, main opens every listed CATlet through open, which
 * runs the opening on its own thread and closes the dialogs that come up; fault then scans a tee
 * of everything printed since the buffer was last reset. KNOWN ties both sides together: each
 * known label must fail, and every other label must open.
 */
package com.lanvebex.catweb.portalDesktop.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.awt.AWTToolbarContainer;
import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATletAbstract;
import com.lanvebex.catweb.base.catlet.Workbench;
import com.lanvebex.catweb.base.catlet.Workshop;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.catlet.model.LogonModel;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.portalDesktop.catlet.model.CATletInfo;
import com.lanvebex.vpm.Search.command.GenericSaveCommandHeader;
import com.lanvebex.vpm.base.jnavigator.JNavigatorCATlet;
import com.lanvebex.vpm.searchApp.catlet.JSearchCatlet;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * After logon, the main window comes up without an error message and opens every CATlet that
 * CATletList.xml lists, in its three groups, as it opens one picked in it (createBeanInstance, as
 * portalURLSelected does for a double click in the Viewer List: the model makes the CATlet, the
 * window places it in the info center or the desktop and starts it, which builds its workshop):
 * each is made, started and shown, with its workshop, without an exception or an error message;
 * and the Viewer List lists every CATlet of the viewer group. A node selected in the navigator
 * opens the search CATlet with its workshop, whose Generic Save, run from it, opens the dialog of
 * the predefined queries. The tree's Orbix daemon, the server manager stand-in (with its
 * product-data stand-in) and the shared workbook server run in child JVMs on a free port; the
 * client runs in a JVM of its own on an X server of the test's own (Xvfb). The product servers
 * obtain no licence and the client's check refuses them: the program's messages are printed
 * (WASServerRuntime) instead of shown, so that a refused server leaves the window as it is,
 * without the licence dialog.
 */
public class MainWindowCATletsTest {

	/**
	 * CATlets that don't open yet, with the reason; each is still
	 * opened, and must fail: one that opens is taken off this list.
	 */
	private static final Set<String> KNOWN = new HashSet<String>(Arrays.asList(new String[] {
		// Their model's connection to its server is refused by the licence check, as it must be:
		// the modellers say they can't connect, the security model gets no roles (their jobs are
		// tried behind the check: ModellerProductCATletTest, CATSecurityCATletTest).
		"DMU", "Product Modeller", "Security",
		// The Nomad installer runs only on Windows: elsewhere it says so and closes.
		"Nomad",
		// No OpenGL driver here: the CATlets with a 3D view warn that it draws with the AWT driver.
		"Project Manager", "Local 2D Viewer", "Remote 2D Viewer", "Local 3D Viewer", "Remote 3D Viewer",
		"UDB Extractor V5 Administration", "Reporter V5 Administration",
		// Classic VPM1: the classic VPM1 driver is stopped by the licence check, as it must be (the
		// classic VPM1 tests begin behind it, see ClassicVPM1Session); the zoning query starts
		// that driver.
		"VPM1 Query", "VPM1 More", "VPM1 Product Structure", "People and Organization", "VPM1 Impact Graph",
		"VPM1 Data Exchange", "Zoning Query",
	}));

	/**
	 * The parent side: starts the children, waits for the client, and checks its lines against
	 * KNOWN; the finally block ends every process even when an assertion fails.
	 */
	@Test
	public void everyListedCATletOpens() throws Exception {
		// A fresh temp directory holds the logs, the user file, the product data, the workbooks
		// and the daemon's repository.
		File dir = Files.createTempDirectory("mainwindow").toFile();
		List<Process> processes = new ArrayList<Process>();
		// With -displayfd 1, Xvfb chooses a free display and writes its number as its first line
		// of output.
		Process x = new ProcessBuilder("Xvfb", "-displayfd", "1", "-screen", "0", "1280x1024x24", "-nolisten", "tcp")
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		processes.add(x);
		try {
			String number = new BufferedReader(new InputStreamReader(x.getInputStream(), StandardCharsets.US_ASCII)).readLine();
			assertTrue("Xvfb did not start", number != null);
			// Port 0 gives a free port; the probe is closed so the daemon can bind that number.
			ServerSocket probe = new ServerSocket(0);
			int port = probe.getLocalPort();
			probe.close();
			processes.add(java(dir, "daemon.log", true, null, "IE.Gallerel.OrbixWeb.Activator.Activator", "-u",
					"-OrbixWeb.IT_ORBIXD_IIOP_PORT=" + port, "-OrbixWeb.IT_ORBIXD_PORT=" + port,
					"-OrbixWeb.IT_IMP_REP_PATH=" + dir.getPath(), "-OrbixWeb.IT_LOCATOR_PATH=" + dir.getPath()));
			// Up to 200 tries 100 ms apart until the daemon accepts connections; the loop ends
			// either way.
			for (int i = 0; i < 200; i++) {
				try { new Socket("localhost", port).close(); break; } catch (Exception notYet) { Thread.sleep(100); }
			}
			File data = new File(dir, "data");
			data.mkdir();
			// The product-data file is copied from the stubs folder, which is relative to the
			// working directory, into the directory the manager gets as CATProductDataPath.
			Files.copy(new File("stubs/data/productdata/objects.txt").toPath(), new File(data, "objects.txt").toPath());
			// alice's password "secret" is the one main sends at logon.
			File users = new File(dir, "users.properties");
			Properties p = new Properties();
			p.setProperty("alice", "secret");
			FileOutputStream out = new FileOutputStream(users);
			p.store(out, null);
			out.close();
			processes.add(java(dir, "manager.log", true, null, "-Dorbixweb.orbixd_port=" + port,
					"-DCATProductDataPath=" + data.getPath(), "com.lanvebex.standin.SignInServerManager", users.getPath()));

			// The shared workbook server of the tree, which the main window binds to.
			new File(dir, "workbooks").mkdir();
			// The workbook server takes the daemon port as OrbixWeb arguments and finds its
			// directory through CATSharedWorkbookPath, which java() sets.
			processes.add(java(dir, "workbooks.log", true, null, "com.lanvebex.catweb.base.workbook.SharedWorkbookServer",
					"-OrbixWeb.IT_ORBIXD_PORT=" + port, "-OrbixWeb.IT_ORBIXD_IIOP_PORT=" + port));

			// The only child with a display, so headless is false here.
			Process client = java(dir, "client.log", false, ":" + number.trim(), "-Dorbixweb.orbixd_port=" + port,
					MainWindowCATletsTest.class.getName(), String.valueOf(port));
			processes.add(client);
			// The client halts itself after END; it is destroyed only if it still runs after 200
			// s.
			if (!client.waitFor(200, TimeUnit.SECONDS))
				client.destroy();
			String log = new String(Files.readAllBytes(new File(dir, "client.log").toPath()), StandardCharsets.UTF_8);
			// What the client told, line by line (the whole output is in client.log).
			String told = "";
			// Lines of CATlets that failed but are not in KNOWN.
			List<String> failed = new ArrayList<String>();
			// Stays -1 if the client never printed LISTED, so the count check at the end fails
			// too.
			int listed = -1;
			int opened = 0;
			for (String line : log.split("\n")) {
				// Only the client's own report lines are collected for the assertion messages; \b
				// keeps, for example, "ENDING" from counting as END.
				if (line.matches("(WINDOW|LISTED|OPENED|FAILED|NOT IN THE VIEWER LIST|SEARCH|END)\\b.*"))
					told += line + "\n";
				// "LISTED " is 7 characters long, so substring(7) is the count.
				if (line.startsWith("LISTED "))
					listed = Integer.parseInt(line.substring(7).trim());
				if (line.startsWith("OPENED ")) {
					opened++;
					// A CATlet in KNOWN that opens fails the test at once, so that it is taken off
					// the list.
					assertTrue(line + " is listed as known not to open", !KNOWN.contains(line.substring(7)));
				} else if (line.startsWith("FAILED ") && !KNOWN.contains(line.substring(7, line.indexOf(": ")))) {
					failed.add(line);
				}
			}
			// If the window never came up, the message adds the last 5000 characters of the log to
			// the report lines.
			assertTrue(told + log.substring(Math.max(0, log.length() - 5000)), told.contains("WINDOW UP\n"));
			assertEquals(told, 0, failed.size());
			// The list of viewers prints as [] when every viewer label was found in the Viewer
			// List.
			assertTrue(told, told.contains("NOT IN THE VIEWER LIST []\n"));
			// The whole search line must match exactly, so any fault, any other dialog or any text
			// inside the dialog fails the test.
			assertTrue(told, told.contains("SEARCH VPMGenericSave.workshop [H_GenericSave] dialog \"Predefined Queries\"\n"));
			// Every listed CATlet either opened or is known. For example, 40 listed with the 18
			// names of KNOWN means exactly 22 must open; this holds only if every KNOWN name is
			// listed and each of them failed.
			assertEquals(told, listed, opened + KNOWN.size());
		} finally {
			// Children are ended in reverse start order, and each process's descendants before the
			// process itself.
			for (int i = processes.size() - 1; i >= 0; i--) {
				Process process = processes.get(i);
				Iterator<ProcessHandle> children = process.descendants().iterator();
				while (children.hasNext())
					children.next().destroy();
				process.destroy();
			}
		}
	}

	/**
	 * An AWT CATlet's workshop shown with no active workbench (its file names none): a workbench
	 * chosen by name, as its workbench command does, becomes the displayed and active one.
	 */
	@Test
	public void aWorkbenchIsChosenInAWorkshopShownWithoutOne() {
		// The workshop has one workbench and none is active, as if its file named none.
		Workshop workshop = new Workshop("workshop");
		Workbench design = new Workbench("Design");
		workshop.setChild(design);
		// An anonymous subclass, so that installNewWorkshop is called from inside the container's
		// own type.
		AWTToolbarContainer catlet = new AWTToolbarContainer() {
			{
				installNewWorkshop(workshop);
			}
		};
		// The workbench is chosen by its name, "Design", which must then be the workshop's active
		// one.
		catlet.setDisplayedWorkbench("Design");
		assertEquals(design, workshop.getActiveWorkbench());
	}

	/** A JVM with the class path and module flags of this one, headless or on the display given. */
	private static Process java(File dir, String log, boolean headless, String display, String... args) throws Exception {
		// The same builder as in DataSessionAtLogonTest, except that headless is a separate
		// argument and the workbook path is set.
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		// This run's JVM options, such as module flags, are copied, except the headless setting,
		// which is given below.
		for (String argument : ManagementFactory.getRuntimeMXBean().getInputArguments())
			if (!argument.startsWith("-Djava.awt.headless"))
				command.add(argument);
		command.add("-Djava.awt.headless=" + headless);
		command.add("-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB");
		command.add("-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB");
		command.add("-Duser.home=" + dir.getPath());
		// Leading -D arguments are JVM options placed before -cp; the first other argument is the
		// main class, followed by its arguments. At least one argument must not start with -D.
		int main = 0;
		while (args[main].startsWith("-D"))
			command.add(args[main++]);
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		for (int i = main; i < args.length; i++)
			command.add(args[i]);
		// Standard output and error are merged into the named log in the temp directory.
		ProcessBuilder pb = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File(dir, log));
		if (display != null)
			pb.environment().put("DISPLAY", display);
		// Every child, not only the workbook server, gets the workbooks directory in its
		// environment.
		pb.environment().put("CATSharedWorkbookPath", new File(dir, "workbooks").getPath());
		Process process = pb.start();
		// Standard input is closed, so the child never waits on it.
		process.getOutputStream().close();
		return process;
	}

	/**
	 * The client, on the display: alice signs on through LogonModel, and the main window is made
	 * and started as the logon applet makes it; then each listed CATlet is opened, and one line
	 * tells whether it opened: OPENED label, or FAILED label: what went wrong.
	 */
	public static void main(String[] args) throws Exception {
		// The daemon port, which the parent passes as the only argument.
		int port = Integer.parseInt(args[0]);
		// The real standard output, which is client.log; the report lines go straight to it, so
		// they never enter the buffer that fault() scans.
		final PrintStream stdout = System.out;
		// Everything the program prints after the swap, from any thread; reset before each CATlet
		// so a fault is charged to the one just opened.
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The tee writes each byte to the buffer and to client.log; autoflush is on so the log
		// keeps up if the JVM halts.
		PrintStream tee = new PrintStream(new OutputStream() {
			public void write(int b) {
				// Other threads print while main reads or resets the buffer, so every access locks
				// on it.
				synchronized (printed) {
					printed.write(b);
				}
				stdout.write(b);
			}
		}, true);
		// Both streams go through the tee, so stack traces printed by the program count as faults
		// too.
		System.setOut(tee);
		System.setErr(tee);
		try {
			System.setProperty("UseCATPreferredHost", "NO");
			CommonSupport.APPLICATION_MODE = true;
			CorbaConnectionHandler connection = new CorbaConnectionHandler("localhost", port);
			for (int i = 0; i < 200 && connection.connectServerManager(new Hashtable()) == null; i++)
				Thread.sleep(100);
			LogonModel logon = new LogonModel(null, "localhost:" + port);
			String clientID = logon.connect("alice", ServerAuthenticationServices.cryptPassword("secret"));
			// A null client ID means the logon was refused; the catch below prints that, and the
			// parent then finds no WINDOW UP.
			if (clientID == null)
				throw new IllegalStateException("logon refused");
			// As LogonCATlet does once the user is signed on: the CATlets take the session from it.
			Hookup.addPublisher(new SignOn());
			// The event carries the same client ID, host, user and password as the logon, and is
			// registered under the LogonListener interface name before the window is made.
			LogonEvent event = new LogonEvent("Logon CATlet", clientID, "localhost", "alice",
					ServerAuthenticationServices.cryptPassword("secret"));
			Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.LogonListener", event);
			CommonSupport.setLogonEvent(event);
			// The program prints its messages instead of showing them, the licence refusals too; it
			// then reads its class path as the server runtime gives it.
			System.setProperty("WASServerRuntime", "true");
			// DocsJavaPath is given this JVM's class path.
			System.setProperty("DocsJavaPath", System.getProperty("java.class.path"));
			// The client of the VPM portal, whose list holds the VPM applications: it reads its
			// VPM* files (file types, workshops) too.
			System.setProperty("FilePrefix", "VPM");

			// As JARLogonApplet.logonPerformed: the main window, then its start.
			ApplicationController window = new ApplicationController(null);
			// The window is made first and then started, as the logon applet does; the second
			// below gives its start time to print.
			window.start();
			Thread.sleep(1000);
			synchronized (printed) {
				// Anything printed since the tee was set up, up to now, that looks like a fault;
				// WINDOW UP is printed only if there is none.
				String fault = fault(new String(printed.toByteArray(), StandardCharsets.UTF_8));
				stdout.println(fault == null ? "WINDOW UP" : "WINDOW FAULT: " + fault);
			}
			// The window tells of the projects the user has not yet placed on it (an information,
			// not an error): closed as its user closes it.
			stdout.println("WINDOW SHOWS" + closeDialogs());
			// The order of this list is the order in which the CATlets are opened and reported.
			CATletInfo[] infos = window.getModel().getCATletInfoList();
			stdout.println("LISTED " + infos.length);
			List<String> viewers = new ArrayList<String>();
			for (int i = 0; i < infos.length; i++) {
				synchronized (printed) {
					// Each CATlet is judged only by what is printed after this reset.
					printed.reset();
				}
				String label = infos[i].getLabel();
				// Viewer labels are collected as they come, then struck off by what the Viewer
				// List shows.
				if (CATletInfo.ViewerCATlet.equals(infos[i].getGroup()))
					viewers.add(label);
				// Opening takes up to 20 s; a failure from open wins over whatever was printed.
				String failure = open(window, infos[i]);
				// Output that comes asynchronously after the opening, such as from other threads,
				// gets 800 ms to be printed.
				Thread.sleep(800);
				String output;
				synchronized (printed) {
					output = new String(printed.toByteArray(), StandardCharsets.UTF_8);
				}
				if (failure == null)
					failure = fault(output);
				// Newlines in the failure are replaced so that each CATlet gives exactly one line,
				// which the parent reads line by line.
				stdout.println(failure == null ? "OPENED " + label : "FAILED " + label + ": " + failure.replace('\n', ' '));
			}
			// The Viewer List of the info center lists every CATlet of the viewer group.
			ICATlet[] shown = window.getListOfDisplayedCATlets();
			// Each viewer label found anywhere in a displayed ViewerListCATlet is removed; what is
			// left is printed.
			for (int i = 0; i < shown.length; i++)
				if (shown[i] instanceof com.lanvebex.catweb.frame.catlet.ViewerListCATlet)
					viewers.removeAll(labels((Component) shown[i]));
			stdout.println("NOT IN THE VIEWER LIST " + viewers);

			// The navigator's predefined queries selected, as its user selects a node: the search
			// CATlet it opens, with its workshop, and the dialog of the command run from it.
			synchronized (printed) {
				// The search is judged only by what it prints from here on.
				printed.reset();
			}
			String search = search(window);
			// Two seconds for the command started in search() to open its dialog before the
			// dialogs are closed and read.
			Thread.sleep(2000);
			// Appends ' dialog "Title"' plus any texts the dialog shows, which the parent compares
			// with its expected line.
			search += closeDialogs();
			synchronized (printed) {
				String fault = fault(new String(printed.toByteArray(), StandardCharsets.UTF_8));
				stdout.println("SEARCH " + search + (fault == null ? "" : " FAULT: " + fault));
			}
		} catch (Throwable t) {
			// Failures go to the real output, so they show in client.log and in the parent's
			// messages.
			t.printStackTrace(stdout);
		} finally {
			stdout.println("END");
			ServerConnectionServices.disconnectAllClients();
			// halt ends the JVM at once, with its AWT and ORB threads, so the parent's wait
			// returns.
			Runtime.getRuntime().halt(0);
		}
	}

	/**
	 * Opens a CATlet as the main window opens one picked in it; what went wrong, or null. A CATlet
	 * shows itself in the window or, for the administration and selection CATlets, in the dialog
	 * it opens first (closed here as its user closes it); a message box (information, warning,
	 * error) is what went wrong.
	 */
	private static String open(final ApplicationController window, final CATletInfo info) throws Exception {
		// Carries the CATlet, or the Throwable, from the opener thread back to this one.
		final Object[] result = new Object[1];
		// A thread of its own, so that a modal dialog opened while the CATlet is made blocks only
		// this thread, and main can find the dialog and close it.
		Thread opener = new Thread("open " + info.getLabel()) {
			public void run() {
				try {
					// The same call the window makes for a pick in the Viewer List, with the same
					// flags.
					result[0] = window.createBeanInstance(new PortalURL(info.getURL()), true, false);
				} catch (Throwable t) {
					t.printStackTrace();
					result[0] = t;
				}
			}
		};
		opener.start();
		// After 10 s the dialogs on screen are closed; if the opener is still blocked, it gets
		// another 10 s and a second round of closing.
		opener.join(10000);
		String dialogs = closeDialogs();
		if (opener.isAlive()) {
			opener.join(10000);
			dialogs += closeDialogs();
		}
		// Still running after two waits: reported with the dialogs that were closed.
		if (opener.isAlive())
			return "not opened after 20 s" + dialogs;
		// The deepest cause and its first frame are reported. For example, a RuntimeException
		// wrapping a NullPointerException gives the NullPointerException at its top frame.
		if (result[0] instanceof Throwable) {
			Throwable t = (Throwable) result[0];
			while (t.getCause() != null)
				t = t.getCause();
			StackTraceElement[] at = t.getStackTrace();
			return t + (at.length > 0 ? " at " + at[0] : "");
		}
		// A null result counts as a failure, with the dialogs seen.
		if (result[0] == null)
			return "not made" + dialogs;
		// A message box among the closed dialogs fails the CATlet even if it was made; other
		// dialogs, such as a selection dialog, do not.
		if (dialogs.matches(".*dialog \"(Information|Warning|Error)\".*"))
			return "shown:" + dialogs;
		// Not showing is accepted only when the CATlet showed a dialog first.
		if (!((Component) result[0]).isShowing() && dialogs.length() == 0)
			return "not shown";
		// The workshop that lists its menus and commands, once it is active.
		ICATlet catlet = (ICATlet) result[0];
		// Only CATlet and JCATletAbstract give a workshop here; any other kind passes without the
		// workshop check.
		Workshop workshop = null;
		if (catlet instanceof CATlet)
			workshop = ((CATlet) catlet).getCATletWorkshop();
		else if (catlet instanceof JCATletAbstract)
			workshop = ((JCATletAbstract) catlet).getCATletWorkshop();
		else
			return null;
		// A failure only when a workshop file is named and no workshop was built from it; no file
		// means no workshop is expected.
		String file = catlet.getWorkshopFilename();
		if (file != null && file.length() > 0 && workshop == null)
			return "no workshop from " + file;
		return null;
	}

	/**
	 * Selects the predefined queries in the navigator; the workshop of the search CATlet that this
	 * opens (file and headers), once its Generic Save is started from it.
	 */
	private static String search(ApplicationController window) {
		// Every displayed navigator gets the selection of its second master filter; the array must
		// hold at least two.
		ICATlet[] shown = window.getListOfDisplayedCATlets();
		for (int i = 0; i < shown.length; i++)
			if (shown[i] instanceof JNavigatorCATlet)
				((JNavigatorCATlet) shown[i]).handleNavigatorSelectedNodeChange(((JNavigatorCATlet) shown[i]).getMasterFilters()[1]);
		// Read again, because the selection adds the search CATlet to the displayed ones.
		shown = window.getListOfDisplayedCATlets();
		for (int i = 0; i < shown.length; i++)
			if (shown[i] instanceof JSearchCatlet) {
				Workshop workshop = ((JSearchCatlet) shown[i]).getCATletWorkshop();
				if (workshop == null)
					return "no workshop from " + shown[i].getWorkshopFilename();
				// All header names are collected in order, and each Generic Save header is started
				// as it is reached.
				CmdHeader[] headers = workshop.getHeaderList();
				List<String> names = new ArrayList<String>();
				for (int h = 0; h < headers.length; h++) {
					names.add(headers[h].getHeaderName());
					if (headers[h] instanceof GenericSaveCommandHeader)
						headers[h].startCommand();
				}
				// For example "VPMGenericSave.workshop [H_GenericSave]", which the parent expects.
				return workshop.getWorkshopFilename() + " " + names;
			}
		// Printed when the selection opened no search CATlet.
		return "no search CATlet";
	}

	/** The labels of the lists in a component. */
	private static List<String> labels(Component component) {
		// Walks the tree depth-first and collects each JList's items in order; any JList met must
		// hold JLabels, or the cast fails.
		List<String> labels = new ArrayList<String>();
		if (component instanceof javax.swing.JList) {
			javax.swing.ListModel model = ((javax.swing.JList) component).getModel();
			for (int i = 0; i < model.getSize(); i++)
				labels.add(((javax.swing.JLabel) model.getElementAt(i)).getText());
		}
		// A JList is also a Container, so its own children are searched after its items.
		if (component instanceof java.awt.Container) {
			Component[] children = ((java.awt.Container) component).getComponents();
			for (int i = 0; i < children.length; i++)
				labels.addAll(labels(children[i]));
		}
		return labels;
	}

	/** Closes the dialogs on the screen; their titles and texts. */
	private static String closeDialogs() {
		// Window.getWindows gives every window of this JVM; only dialogs that are showing are read
		// and disposed.
		Window[] windows = Window.getWindows();
		String dialogs = "";
		// Each dialog adds ' dialog "Title"' and its texts; the result is empty when no dialog is
		// showing, which open() relies on.
		for (int i = 0; i < windows.length; i++)
			if (windows[i] instanceof Dialog && windows[i].isShowing()) {
				dialogs += " dialog \"" + ((Dialog) windows[i]).getTitle() + "\"" + text(windows[i]);
				// Disposing closes the dialog as its user would close it, and releases a thread
				// blocked on a modal one.
				windows[i].dispose();
			}
		return dialogs;
	}

	/** The texts a dialog shows. */
	private static String text(Component component) {
		// A component's own text comes first, then its children's, depth-first, each preceded by a
		// space.
		String text = "";
		if (component instanceof java.awt.Label)
			text = " " + ((java.awt.Label) component).getText();
		else if (component instanceof javax.swing.JLabel)
			text = " " + ((javax.swing.JLabel) component).getText();
		else if (component instanceof java.awt.TextComponent)
			text = " " + ((java.awt.TextComponent) component).getText();
		else if (component instanceof javax.swing.text.JTextComponent)
			text = " " + ((javax.swing.text.JTextComponent) component).getText();
		// Containers are walked whatever their own type, so a text component's children count too.
		if (component instanceof java.awt.Container) {
			Component[] children = ((java.awt.Container) component).getComponents();
			for (int i = 0; i < children.length; i++)
				text += text(children[i]);
		}
		return text;
	}

	/** An exception or message the program printed, or null. */
	private static String fault(String output) {
		// Lines are trimmed first, so an indented line is tested by its text alone.
		String[] lines = output.split("\n");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i].trim();
			// A fault is a line holding "sendNonAckMessage(", a JVM "Exception in thread" line, or
			// a line that starts with a qualified class name ending in Exception or Error. For
			// example "java.lang.IllegalStateException: x" matches as "java." "lang." then the
			// class name; "Caused by: ..." does not.
			if (line.indexOf("sendNonAckMessage(") != -1 || line.startsWith("Exception in thread")
					|| line.matches("^([a-z][a-zA-Z0-9_]*\\.)+[A-Z][A-Za-z0-9_$]*(Exception|Error)\\b.*")) {
				// The next line, usually the first "at" frame, is added so that the report shows
				// where the fault happened.
				String at = (i + 1 < lines.length) ? lines[i + 1].trim() : "";
				return line + " " + at;
			}
		}
		// Only the first fault is returned; null means none was printed.
		return null;
	}

	/** Publishes the logon event, in the place of the logon CATlet, whose panel is not made here. */
	public static class SignOn {
		/**
		 * The logon listeners that Hookup adds through the add and remove methods below.
		 */
		private Vector listeners = new Vector();

		/**
		 * Found by SignOnBeanInfo through the name addLogonListener, which follows from the
		 * listener type's name.
		 */
		public void addLogonListener(LogonListener listener) {
			listeners.addElement(listener);
		}

		/**
		 * The removal method that the event set descriptor also needs to find.
		 */
		public void removeLogonListener(LogonListener listener) {
			listeners.removeElement(listener);
		}
	}

	/** The logon event set of SignOn, found as the tree's introspector looks for it. */
	public static class SignOnBeanInfo extends SimpleBeanInfo {
		/**
		 * The Introspector looks for the class named as SignOn plus "BeanInfo", here the nested
		 * MainWindowCATletsTest$SignOnBeanInfo, and takes its event sets from here.
		 */
		public EventSetDescriptor[] getEventSetDescriptors() {
			try {
				// The event set "logon" of LogonListener, whose listener method is logonPerformed;
				// the constructor finds addLogonListener and removeLogonListener on SignOn.
				return new EventSetDescriptor[] { new EventSetDescriptor(SignOn.class, "logon", LogonListener.class, "logonPerformed") };
			} catch (IntrospectionException e) {
				// An IntrospectionException is raised if those methods are not found; it is turned
				// into an Error, since this method may not throw it.
				throw new Error(e.toString());
			}
		}
	}
}
