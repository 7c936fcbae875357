/*
 * Runs as its own main program and prints one line per step to OUT, each keyed by its first word
 * so a caller can pick lines out. It fills the session's store under a lock, then starts the
 * servers and signs on. Next it starts the main window and then the driver. It queries the
 * document, drives the impact menu and waits for the impact window. It then prints the graph from
 * the event dispatch thread. Any throwable prints its stack trace to OUT and sets exit code 1, and
 * the final System.exit runs the shutdown hook that stops the session.
 */
package com.lanvebex.catweb.impact.model;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.model.LogonModel;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.cdmaBOM.ClassicVPM1Session;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.ImpactObjectDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.portalDesktop.catlet.MainWindowCATletsTest;
import com.lanvebex.catweb.tree.vpm1impactgraph.VPM1ImpactGraphNodeRenderer;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeNode;
import com.lanvebex.standin.productdata.AttributeValue;
import com.lanvebex.standin.productdata.ProductDataStore;
import com.lanvebex.standin.productdata.StoredObject;
import com.lanvebex.vpm1.ImpactGraph.catlet.VPM1ImpactGraphCATlet;
import com.lanvebex.vpm1.ImpactGraph.catlet.view.VPM1ImpactGraphTreeView;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.catlet.model.VPM1QueryModel;

import java.awt.EventQueue;
import java.io.PrintStream;
import java.util.Vector;

/**
 * The impact of a file, in a JVM with a display: alice signs on and the main window is made and
 * started (its ApplicationController), then the driver "Classic VPM1" of ClassicVPM1Session starts
 * (as DESIGNER) on a store holding the document rim.CATPart, used by the part WHEEL-26, itself
 * used by BIKE-100, and SADDLE-5, which uses neither. The document is found by the query of the
 * VPM1 query application (FOUND the count) and read as a leaf of the driver; the impact driver's
 * menu on it is printed (MENU path enabled) and its impact on references is chosen: the main
 * window opens the impact window for the driver's URL (OPENED its name, whether it shows). What
 * the graph shows is printed as the labels of its nodes, the children of a node in brackets: when
 * opened (SHOWN), once its root is expanded, once the part found is expanded and once the root
 * product is (EXPANDED).
 */
public class ImpactGraphProbe {

	/** The standard output of the probe, which the client's classes may redirect. */
	static final PrintStream OUT = System.out;

	public static void main(String[] args) throws Exception {
		final ClassicVPM1Session session = new ClassicVPM1Session();
		// The hook runs on any JVM exit, including the System.exit at the end of main, so
		// session.stop is called whichever way main ends.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				session.stop();
			}
		});
		// Stays 0 unless the try block throws; it becomes the process exit code.
		int code = 0;
		try {
			ProductDataStore store = session.getStore();
			// All six objects are added while the store is locked and before any server starts.
			store.lock();
			// The DOC object whose S_FILE_NAME the query below matches with rim*.
			StoredObject rim = new StoredObject(store.newUUID(), "DOC");
			rim.setName("rim.CATPart");
			rim.setEnvironment(ClassicVPM1Session.ENV);
			rim.setAttribute("DOC.S_DOC_NAME", AttributeValue.text("RIM"));
			rim.setAttribute("DOC.S_FILE_NAME", AttributeValue.text("rim.CATPart"));
			rim.setAttribute("DOC.S_DESCRIPTION", AttributeValue.text("Rim model"));
			store.add(rim);
			// Three parts; SADDLE-5 gets no instance, so nothing links it to the document.
			StoredObject bike = part(store, "BIKE-100", "City bike");
			StoredObject wheel = part(store, "WHEEL-26", "26 inch wheel");
			part(store, "SADDLE-5", "Leather saddle");
			// An instance's father is the user and its reference the used object: the wheel uses
			// the document and the bike uses the wheel, giving the two levels the graph walks.
			instance(store, wheel, rim, "RIM.1");
			instance(store, bike, wheel, "WHEEL-26.1");
			store.unlock();
			// The graph's window needs the display.
			System.setProperty("java.awt.headless", "false");
			// alice signs on and the main window is made and started, as the logon applet makes it
			// (see MainWindowCATletsTest); then the driver "Classic VPM1" starts in its data session.
			session.startServers();
			// The same crypted password goes to connect and to the logon event.
			String secret = ServerAuthenticationServices.cryptPassword("secret");
			// connect returns the client ID that the logon event then carries.
			String clientID = new LogonModel(null, "localhost:" + session.getPort()).connect("alice", secret);
			// Publishes the sign-on, keeps the logon event under the LogonListener interface name,
			// and gives CommonSupport the same event.
			Hookup.addPublisher(new MainWindowCATletsTest.SignOn());
			LogonEvent logon = new LogonEvent("Logon CATlet", clientID, "localhost", "alice", secret);
			Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.LogonListener", logon);
			CommonSupport.setLogonEvent(logon);
			System.setProperty("WASServerRuntime", "true");
			System.setProperty("DocsJavaPath", System.getProperty("java.class.path"));
			// The window is started before the driver and before the impact action, because the
			// loop below looks for the impact window among this window's displayed CATlets.
			final ApplicationController window = new ApplicationController(null);
			window.start();
			ClassicVPM1Session.startDriver(ClassicVPM1Session.DRIVER, "DESIGNER");

			// The document, as the VPM1 query application finds it and opens its result.
			VPM1QueryModel model = new VPM1QueryModel();
			// The model supplies the type and name that the alias DOC maps to in env, used in the
			// next lines.
			model.initializeModel(null);
			String env = ClassicVPM1Session.ENV;
			// One query line: DOC objects whose S_FILE_NAME is LIKE rim*, with an empty last
			// argument.
			VPM1QueryStream stream = new VPM1QueryStream(new VPM1QueryLine("DOC", "S_FILE_NAME", "LIKE", "rim*", ""));
			stream.setContext(env, vpmTypeServices.getVPMV4ObjectName(model.getTypeFromAlias("DOC", env), env));
			// Runs the query on the driver with the stream built above; FOUND prints the record
			// count, which the test expects to be 1.
			VPM1QueryResult found = vpmQueryServices.executeQuery(ClassicVPM1Session.DRIVER, model.getNameFromAlias("DOC", env), "DOC",
					env, stream.getQueryStream0(true, true), 1, 50, true, true, false, false, null, null, true);
			OUT.println("FOUND " + found.getNbRecordsInDb());
			// The last element of the first result row is read as the UUID of the found object and
			// turned back into leaves of the driver.
			Vector row = (Vector) found.getObject().get(0);
			PELeaf[] leaves = vpmQueryServices.queryFromUUIDMultiType(new String[] { (String) row.lastElement() });

			// The impact driver starts on the InformationObject kept in the global directory;
			// askFor and actionSelected both get the same first argument 1 and the same leaves.
			ImpactObjectDriver driver = new ImpactObjectDriver();
			driver.start((InformationObject) DataGlobalDirectoryServer.get("InformationObject"));
			elementPath[] menu = driver.askFor(1, leaves);
			// Only the first menu's items are printed, each as menu/item followed by its enabled
			// flag.
			elementPath[] items = menu[0].getChild();
			for (int i = 0; i < items.length; i++)
				OUT.println("MENU " + menu[0].getName() + "/" + items[i].getName() + " " + items[i].isEnabled());
			// Chooses the first item of the first menu, passed as the name path from menu to item.
			driver.actionSelected(1, new String[] { menu[0].getName(), items[0].getName() }, leaves);

			// The impact window that the main window opens for the driver's URL, once named by it.
			VPM1ImpactGraphCATlet opened = null;
			// Polls every 100 ms, at most 100 times (about 10 seconds), for a displayed
			// VPM1ImpactGraphCATlet whose name starts with the chosen item's name. If none shows,
			// opened stays null and the first use of catlet throws; invokeAndWait rethrows it
			// wrapped and the outer catch sets exit code 1.
			for (int i = 0; i < 100 && opened == null; i++) {
				Thread.sleep(100);
				ICATlet[] shown = window.getListOfDisplayedCATlets();
				for (int j = 0; j < shown.length; j++)
					if (shown[j] instanceof VPM1ImpactGraphCATlet && shown[j].getCATletName().startsWith(items[0].getName()))
						opened = (VPM1ImpactGraphCATlet) shown[j];
			}
			final VPM1ImpactGraphCATlet catlet = opened;
			// The view is read and expanded on the event dispatch thread, and invokeAndWait keeps
			// main from going on to exit until every line is printed.
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					OUT.println("OPENED " + catlet.getCATletName() + " " + catlet.isShowing());
					VPM1ImpactGraphTreeView view = (VPM1ImpactGraphTreeView) catlet.getView();
					VPM1ImpactGraphNodeRenderer root = view.getRootNode();
					print("SHOWN", root);
					view.expandNode(root);
					print("EXPANDED", root);
					// The root's first child is the link node, printed as <<< PART_LIST, and its
					// first child is the part using the document, WHEEL-26 in this store.
					VPMTreeNode user = root.getChildren()[0].getChildren()[0];
					view.expandNode((VPM1ImpactGraphNodeRenderer) user);
					print("EXPANDED", root);
					// Two levels under the part again: its link node, then the product using it,
					// BIKE-100; the test compares this step's line with the one before.
					VPMTreeNode product = user.getChildren()[0].getChildren()[0];
					view.expandNode((VPM1ImpactGraphNodeRenderer) product);
					print("EXPANDED", root);
				}
			});
		} catch (Throwable t) {
			// The stack trace goes to OUT so it lands in the output the caller collects.
			t.printStackTrace(OUT);
			code = 1;
		}
		// Flushed before the exit so every buffered line reaches the caller.
		OUT.flush();
		System.exit(code);
	}

	/**
	 * One line per step: the step word followed by the whole tree from root, as append writes it.
	 */
	static void print(String step, VPMTreeNode root) {
		StringBuffer line = new StringBuffer(step);
		append(line, root);
		OUT.println(line);
	}

	/**
	 * Writes the label with line breaks turned into slashes, then each child recursively between "
	 * (" and " )". A null or empty children array adds nothing more, so the document with WHEEL-26
	 * under one link prints as "<label> ( <<< PART_LIST ( WHEEL-26 ) )".
	 */
	static void append(StringBuffer line, VPMTreeNode node) {
		line.append(' ').append(node.getLabel().replace('\n', '/'));
		VPMTreeNode[] children = node.getChildren();
		if (children == null || children.length == 0)
			return;
		line.append(" (");
		for (int i = 0; i < children.length; i++)
			append(line, children[i]);
		line.append(" )");
	}

	/**
	 * Adds a PART_LIST object whose name and S_PART_NUMBER are both the number, at revision A in
	 * the session's environment, and returns it so instances can point to it.
	 */
	static StoredObject part(ProductDataStore store, String number, String description) throws Exception {
		StoredObject part = new StoredObject(store.newUUID(), "PART_LIST");
		part.setName(number);
		part.setEnvironment(ClassicVPM1Session.ENV);
		part.setAttribute("PART_LIST.S_PART_NUMBER", AttributeValue.text(number));
		part.setAttribute("PART_LIST.S_REVISION", AttributeValue.text("A"));
		part.setAttribute("PART_LIST.S_DESCRIPTION", AttributeValue.text(description));
		store.add(part);
		return part;
	}

	/**
	 * Adds a PART instance linking father to reference by their UUIDs, with the name written again
	 * as S_INSTANCE.
	 */
	static void instance(ProductDataStore store, StoredObject father, StoredObject reference, String name) throws Exception {
		StoredObject instance = new StoredObject(store.newUUID(), "PART");
		instance.setName(name);
		instance.setEnvironment(ClassicVPM1Session.ENV);
		instance.setFather(father.getUUID());
		instance.setReference(reference.getUUID());
		instance.setAttribute("PART.S_INSTANCE", AttributeValue.text(name));
		store.add(instance);
	}
}
