package com.lanvebex.catweb.impact.model;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.ClassicVPM1Session;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.ImpactObjectDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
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
import java.awt.Frame;
import java.io.PrintStream;
import java.util.Vector;

/**
 * The impact of a file, in a JVM with a display: the classic VPM1 session of ClassicVPM1Session
 * (alice signed on as DESIGNER) on a store holding the document rim.CATPart, used by the part
 * WHEEL-26, itself used by BIKE-100, and SADDLE-5, which uses neither. The document is found by
 * the query of the VPM1 query application (FOUND the count) and read as a leaf of the driver;
 * the impact driver's menu on it is printed (MENU path enabled), its impact on references is
 * chosen, and the impact graph CATlet opens on the impact information the driver left (as the
 * window the driver asks the desktop for; no desktop runs here, so its numbering of the impact
 * windows fails: NODESKTOP). What the graph shows is printed as the labels of its nodes, the
 * children of a node in brackets: when opened (SHOWN), once its root is expanded, once the part
 * found is expanded and once the root product is (EXPANDED).
 */
public class ImpactGraphProbe {

	/** The standard output of the probe, which the client's classes may redirect. */
	static final PrintStream OUT = System.out;

	public static void main(String[] args) throws Exception {
		final ClassicVPM1Session session = new ClassicVPM1Session();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				session.stop();
			}
		});
		int code = 0;
		try {
			ProductDataStore store = session.getStore();
			store.lock();
			StoredObject rim = new StoredObject(store.newUUID(), "DOC");
			rim.setName("rim.CATPart");
			rim.setEnvironment(ClassicVPM1Session.ENV);
			rim.setAttribute("DOC.S_DOC_NAME", AttributeValue.text("RIM"));
			rim.setAttribute("DOC.S_FILE_NAME", AttributeValue.text("rim.CATPart"));
			rim.setAttribute("DOC.S_DESCRIPTION", AttributeValue.text("Rim model"));
			store.add(rim);
			StoredObject bike = part(store, "BIKE-100", "City bike");
			StoredObject wheel = part(store, "WHEEL-26", "26 inch wheel");
			part(store, "SADDLE-5", "Leather saddle");
			instance(store, wheel, rim, "RIM.1");
			instance(store, bike, wheel, "WHEEL-26.1");
			store.unlock();
			// The graph's window needs the display.
			System.setProperty("java.awt.headless", "false");
			session.start("DESIGNER");
			LogonEvent logon = new LogonEvent("Logon CATlet", CommonSupport.getClientId(), CommonSupport.getServerHost(), "alice");
			Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.LogonListener", logon);
			CommonSupport.setLogonEvent(logon);

			// The document, as the VPM1 query application finds it and opens its result.
			VPM1QueryModel model = new VPM1QueryModel();
			model.initializeModel(null);
			String env = ClassicVPM1Session.ENV;
			VPM1QueryStream stream = new VPM1QueryStream(new VPM1QueryLine("DOC", "S_FILE_NAME", "LIKE", "rim*", ""));
			stream.setContext(env, vpmTypeServices.getVPMV4ObjectName(model.getTypeFromAlias("DOC", env), env));
			VPM1QueryResult found = vpmQueryServices.executeQuery(ClassicVPM1Session.DRIVER, model.getNameFromAlias("DOC", env), "DOC",
					env, stream.getQueryStream0(true, true), 1, 50, true, true, false, false, null, null, true);
			OUT.println("FOUND " + found.getNbRecordsInDb());
			Vector row = (Vector) found.getObject().get(0);
			PELeaf[] leaves = vpmQueryServices.queryFromUUIDMultiType(new String[] { (String) row.lastElement() });

			ImpactObjectDriver driver = new ImpactObjectDriver();
			driver.start((InformationObject) DataGlobalDirectoryServer.get("InformationObject"));
			elementPath[] menu = driver.askFor(1, leaves);
			elementPath[] items = menu[0].getChild();
			for (int i = 0; i < items.length; i++)
				OUT.println("MENU " + menu[0].getName() + "/" + items[i].getName() + " " + items[i].isEnabled());
			try {
				driver.actionSelected(1, new String[] { menu[0].getName(), items[0].getName() }, leaves);
			} catch (NullPointerException noDesktop) {
				OUT.println("NODESKTOP");
			}

			final Frame frame = new Frame();
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					VPM1ImpactGraphCATlet catlet = new VPM1ImpactGraphCATlet();
					catlet.setImpactInfo("ImpactInfo");
					frame.add(catlet);
					frame.setSize(900, 500);
					frame.setVisible(true);
					catlet.start();
					VPM1ImpactGraphTreeView view = (VPM1ImpactGraphTreeView) catlet.getView();
					VPM1ImpactGraphNodeRenderer root = view.getRootNode();
					print("SHOWN", root);
					view.expandNode(root);
					print("EXPANDED", root);
					VPMTreeNode user = root.getChildren()[0].getChildren()[0];
					view.expandNode((VPM1ImpactGraphNodeRenderer) user);
					print("EXPANDED", root);
					VPMTreeNode product = user.getChildren()[0].getChildren()[0];
					view.expandNode((VPM1ImpactGraphNodeRenderer) product);
					print("EXPANDED", root);
				}
			});
		} catch (Throwable t) {
			t.printStackTrace(OUT);
			code = 1;
		}
		OUT.flush();
		System.exit(code);
	}

	static void print(String step, VPMTreeNode root) {
		StringBuffer line = new StringBuffer(step);
		append(line, root);
		OUT.println(line);
	}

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
