package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.PPRNBGraphApplet.CATXmlGraphViewer;
import com.lanvebex.PPRNBGraphApplet.applet.GraphViewerConnection;
import com.lanvebex.PPRNBGraphApplet.command.interfaces.GraphButtonIF;
import com.lanvebex.PPRNBGraphApplet.element.GraphElementInterface;
import com.lanvebex.PPRNBGraphApplet.element.RelNavBaseElement;
import com.lanvebex.PPRNBGraphApplet.element.RelNavLinkElement;
import com.lanvebex.PPRNBGraphApplet.element.RelNavNodeElement;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.PPRActionManager;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATHookupNotification;
import com.lanvebex.catjdialog.CATLicensingError;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.enovia.util.ProductDataSession;
import com.lanvebex.pprnblcabase.notifications.RNVAddRelNavRootsNotification;
import com.lanvebex.services.ClassicVPM1AdapterSession;
import com.lanvebex.standin.browser.AppletPage;
import com.lanvebex.standin.pes.PersonalEnterpriseServer;

import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkImage;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.graphic.IlvZoomableLabel;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The process navigator's graph in the web container of the README (the Personal Enterprise
 * Server on the settings of stubs/data/pes, in this JVM), behind the navigator's check: a browser
 * has the "Classic VPM1" adapter of its session logged on (the servlet
 * ClassicVPM1AdapterSession.LogOn), and its window shows the navigator on a product of the sample
 * data as it does once its licence check has passed (the servlet Navigator). The graph applet of
 * that page runs in AppletPage with the page's applet parameters and the session's cookie, and
 * talks to the xml servlet. Applets need a display: without one the class runs again in a JVM
 * that has one (an Xvfb of its own), and each test reads its outcome.
 */
public class RelNavGraphAppletTest {

	private static String displayRun;
	private static ClassicVPM1AdapterSession adapter;
	private static PortalUID product;
	private static int port;
	private static String cookie;
	private static CATXmlGraphViewer graph;

	@BeforeClass
	public static void openTheNavigatorPage() throws Exception {
		if (GraphicsEnvironment.isHeadless()) {
			displayRun = ProductDataSession.runWithDisplay(RelNavGraphAppletTest.class);
			return;
		}
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		final File home = Files.createTempDirectory("pes").toFile();
		Files.copy(new File("stubs/data/pes/PES_Containers.properties").toPath(), new File(home, "PES_Containers.properties").toPath());
		String environment = new String(Files.readAllBytes(new File("stubs/data/pes/PES_Environment.properties").toPath()),
				StandardCharsets.ISO_8859_1);
		Files.write(new File(home, "PES_Environment.properties").toPath(), (environment + "\nCATServlet.logOn="
				+ ClassicVPM1AdapterSession.LogOn.class.getName() + "\nCATServlet.navigator=" + Navigator.class.getName() + "\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		Thread pes = new Thread() {
			public void run() {
				PersonalEnterpriseServer.main(new String[] { home.getPath(), String.valueOf(port) });
			}
		};
		pes.setDaemon(true);
		pes.start();
		for (int i = 0; i < 200; i++) {
			try {
				new Socket("localhost", port).close();
				break;
			} catch (IOException notYet) {
				Thread.sleep(100);
			}
		}
		adapter = new ClassicVPM1AdapterSession();
		adapter.startServers();
		product = adapter.part("BIKE-100");

		// alice's browser: the adapter logged on in her session, the session's window, then the
		// navigator shown there on the product, behind its check.
		HttpURLConnection logOn = (HttpURLConnection) new URL("http://localhost:" + port + "/lca/logOn").openConnection();
		String set = logOn.getHeaderField("Set-Cookie");
		cookie = set.substring(0, set.indexOf(';'));
		assertEquals("Login OK", new String(logOn.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		get("/lca/html/nocache/0?JdgFrame=top");
		assertEquals("No license for W3N.prd", get("/lca/navigator"));
		String page = get("/lca/html/RelBrowserWD");

		// Its graph applet, with the parameters of the page and the session's cookie.
		List<String> parameters = new ArrayList<String>();
		Matcher param = Pattern.compile("<param name='([^']*)' value='([^']*)'>").matcher(page);
		while (param.find())
			parameters.add(param.group(1) + "=" + param.group(2).replace("&amp;", "&"));
		assertTrue(page, parameters.contains("servlet=http://localhost:" + port + "/lca/xml/"));
		parameters.add("cookie=" + cookie);
		Applet applet = AppletPage.open("com.lanvebex.PPRNBGraphApplet.applet.GraphViewerApplet", parameters.toArray(new String[0]));
		graph = find(applet);
	}

	@AfterClass
	public static void logOff() {
		if (adapter != null)
			adapter.stop();
	}

	/** Whether the run with a display passed the test; false when this JVM is to run it. */
	private static boolean ranWithDisplay(String test) {
		if (displayRun == null)
			return false;
		assertTrue(displayRun, displayRun.contains("OK (6 tests)"));
		assertTrue(displayRun, !displayRun.contains(") " + test + "("));
		return true;
	}

	private static String get(String path) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
		c.setRequestProperty("Cookie", cookie);
		assertEquals(200, c.getResponseCode());
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The graph the applet shows, in its window. */
	private static CATXmlGraphViewer find(Component component) {
		if (component instanceof CATXmlGraphViewer)
			return (CATXmlGraphViewer) component;
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				if (find(child) != null)
					return find(child);
		return null;
	}

	/** The nodes of the applet's graph. */
	private static List<GraphElementInterface> nodes() {
		List<GraphElementInterface> nodes = new ArrayList<GraphElementInterface>();
		for (IlvGraphicEnumeration e = graph.getGrapherAdapter().getGrapher().getObjects(); e.hasMoreElements();) {
			Object object = e.nextElement();
			if (object instanceof GraphElementInterface)
				nodes.add((GraphElementInterface) object);
		}
		return nodes;
	}

	/** The nodes linked from a node. */
	private static List<GraphElementInterface> children(GraphElementInterface node) {
		List<GraphElementInterface> children = new ArrayList<GraphElementInterface>();
		for (IlvGraphicEnumeration e = graph.getGrapherAdapter().getGrapher().getLinksFrom((IlvGraphic) node); e.hasMoreElements();)
			children.add((GraphElementInterface) ((IlvLinkImage) e.nextElement()).getTo());
		return children;
	}

	/** The objects of the nodes: their UIDs, without the link a child is reached by ("?clinks=..."). */
	private static List<String> objects(List<GraphElementInterface> nodes) {
		List<String> objects = new ArrayList<String>();
		for (GraphElementInterface node : nodes)
			objects.add(node.getUID().split("\\?")[0]);
		return objects;
	}

	/** The text a node shows: in full, as the tooltip of a label shortened to fit its node. */
	private static String label(GraphElementInterface node) {
		IlvZoomableLabel label = (IlvZoomableLabel) ((RelNavBaseElement) node).getObject(RelNavBaseElement.NODE_LABEL);
		return (label.getToolTipText() != null) ? label.getToolTipText() : label.getLabel();
	}

	@Test
	public void theGraphAppletShowsTheProductAndOpensItsNode() throws Exception {
		if (ranWithDisplay("theGraphAppletShowsTheProductAndOpensItsNode"))
			return;
		assertNotNull(graph);
		List<GraphElementInterface> roots = new ArrayList<GraphElementInterface>();
		for (GraphElementInterface node : nodes())
			if (graph.getGrapherAdapter().getGrapher().getLinksToCount((IlvGraphic) node) == 0)
				roots.add(node);
		assertEquals(Arrays.asList(product.toString()), objects(roots));
		// A RelNav node, with its expand and secondary expand buttons.
		assertTrue(roots.get(0) instanceof RelNavNodeElement);
		assertNotNull(((RelNavNodeElement) roots.get(0)).getObject(RelNavBaseElement.NODE_LINK1));
		assertNotNull(((RelNavNodeElement) roots.get(0)).getObject(RelNavBaseElement.NODE_LINK2));
		// The product shows as the navigator labels it: number, revision and description.
		assertEquals(" BIKE-100 A City bike", label(roots.get(0)));
		// The node opened: the frame and the two wheels of the bike, from the navigator's model.
		final GraphElementInterface root = roots.get(0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				graph.expandElements(root);
			}
		});
		String wheel = adapter.part("WHEEL-26").toString();
		assertEquals(Arrays.asList(adapter.part("FRAME-10").toString(), wheel, wheel), objects(children(roots.get(0))));
	}

	@Test
	public void aRelationChosenOnANodeExpandsItAlongThatRelation() throws Exception {
		if (ranWithDisplay("aRelationChosenOnANodeExpandsItAlongThatRelation"))
			return;
		// A wheel of the opened product; its secondary expand button clicked shows the relations
		// the viewer answers, and "Where used" is chosen: each step on the event thread, as the applet
		// receives it.
		final String part = adapter.part("WHEEL-26").toString();
		final RelNavNodeElement[] wheels = new RelNavNodeElement[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				graph.expandElements(nodes().get(0));
				RelNavNodeElement wheel = wheels[0] = (RelNavNodeElement) nodes().get(objects(nodes()).indexOf(part));
				IlvManagerView view = graph.getManagerView();
				IlvRect button = wheel.getObject(RelNavBaseElement.NODE_LINK2).boundingBox(view.getTransformer());
				view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, MouseEvent.BUTTON1_MASK,
						(int) (button.x + button.width / 2), (int) (button.y + button.height / 2), 1, false, MouseEvent.BUTTON1));
				JPopupMenu relations = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
				for (Component item : relations.getComponents())
					if ("Where used".equals(((JMenuItem) item).getText()))
						((JMenuItem) item).doClick();
				relations.setVisible(false);
			}
		});
		RelNavNodeElement wheel = wheels[0];
		// The relation's node under the wheel, and under it the product that uses the wheel.
		List<GraphElementInterface> relation = children(wheel);
		assertEquals(1, relation.size());
		assertTrue(relation.get(0) instanceof RelNavLinkElement);
		assertEquals("Where used", label(relation.get(0)));
		assertEquals(1, children(relation.get(0)).size());
		assertEquals(" BIKE-100 A City bike", label(children(relation.get(0)).get(0)));
		// Reloaded from its contextual menu, the wheel's node is built anew, its name as its tooltip.
		final int at = nodes().indexOf(wheel);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				graph.getGrapherAdapter().getGrapher().setSelected(wheel, true, false);
				graph.showContextualMenu(graph.getManagerView(), new GraphElementInterface[] { wheel }, 0, 0);
				JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
				((JMenuItem) menu.getComponent(menu.getComponentCount() - 1)).doClick();
				menu.setVisible(false);
			}
		});
		assertEquals(label(wheel), ((IlvGraphic) nodes().get(at)).getToolTipText());
	}

	@Test
	public void fitFitsTheViewToTheGraph() throws Exception {
		if (ranWithDisplay("fitFitsTheViewToTheGraph"))
			return;
		IlvManagerView view = graph.getManagerView();
		view.zoom(new IlvPoint(0, 0), 4, 4, true);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		final Rectangle area = new Rectangle();
		// The toolbar's Fit: its icon is served; pressed, the whole graph is in the view as it was,
		// 10 pixels in, and fills it one way.
		for (Component bar : graph.getComponents())
			if (bar instanceof JToolBar)
				for (final Component button : ((JToolBar) bar).getComponents())
					if (((GraphButtonIF) button).getClassID().endsWith(".FitCmd")) {
						assertEquals(16, ((AbstractButton) button).getIcon().getIconWidth());
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								// The area the view shows as Fit is pressed: the zoom's scroll bars may
								// come or go in the layouts before.
								area.setBounds(view.visibleRect());
								((AbstractButton) button).doClick();
							}
						});
					}
		IlvRect graphArea = view.computeBBox(view.getTransformer());
		assertTrue(graphArea + " in " + area, graphArea.x >= area.x + 9 && graphArea.y >= area.y + 9
				&& graphArea.x + graphArea.width <= area.x + area.width - 9 && graphArea.y + graphArea.height <= area.y + area.height - 9);
		assertTrue(graphArea + " in " + area, graphArea.width >= area.width - 21 || graphArea.height >= area.height - 21);
	}

	@Test
	public void aNodeShownForAnObjectThatIsDeletedLeavesTheGraph() throws Exception {
		if (ranWithDisplay("aNodeShownForAnObjectThatIsDeletedLeavesTheGraph"))
			return;
		// A root added for another part, shown under its alias; then the navigator's word that the
		// part is deleted, which names it by its UID.
		String bike = product.toString();
		final String part = bike.substring(0, bike.lastIndexOf('+') + 1) + "00000000000000000000000000000000.PART_LIST";
		final CATXMLNode log = new CATXMLNode("EventLog");
		CATXMLNode deleted = new CATXMLNode("Event");
		deleted.setAttr("Type", "deleteNode");
		deleted.setAttr("UUID", part);
		log.addNode(deleted);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				CATXMLNode added = new CATXMLNode("Event");
				CATXMLNode root = new CATXMLNode("Root");
				root.setAttr("UID", part);
				root.setAttr("Alias", " SEAT-5 A Saddle");
				added.addNode(root);
				graph.addRoot(added, false);
			}
		});
		assertTrue(objects(nodes()).contains(part));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				graph.processMessage(log);
			}
		});
		assertTrue(objects(nodes()).toString(), !objects(nodes()).contains(part));
	}

	@Test
	public void nodesOpenedTogetherAfterAnOpenedOneAreOpenedEach() throws Exception {
		if (ranWithDisplay("nodesOpenedTogetherAfterAnOpenedOneAreOpenedEach"))
			return;
		// The product's node, opened already, and the frame's and a wheel's, opened in one go: the
		// server answers for the two it is asked for.
		final String frame = adapter.part("FRAME-10").toString();
		final String wheel = adapter.part("WHEEL-26").toString();
		final GraphElementInterface[] opened = new GraphElementInterface[3];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				graph.expandElements(nodes().get(0));
				opened[0] = nodes().get(0);
				opened[1] = nodes().get(objects(nodes()).lastIndexOf(frame));
				opened[2] = nodes().get(objects(nodes()).lastIndexOf(wheel));
				graph.expandElements(opened);
			}
		});
		assertEquals(2, opened[1].getExpandedStatus(null));
		assertEquals(2, opened[2].getExpandedStatus(null));
	}

	@Test
	public void theGraphAnswersThePropertiesOfTheNodesItHoldsOnly() throws Exception {
		if (ranWithDisplay("theGraphAnswersThePropertiesOfTheNodesItHoldsOnly"))
			return;
		// The properties of the root, which the graph holds, and of a part it does not hold.
		String bike = product.toString();
		CATXMLNode log = new CATXMLNode("EventLog");
		for (String object : new String[] { bike, bike.substring(0, bike.lastIndexOf('+') + 1) + "00000000000000000000000000000000.PART_LIST" }) {
			CATXMLNode event = new CATXMLNode("Event");
			event.setAttr("Source", graph.getPath());
			event.setAttr("Type", "RetrieveNodeProperties");
			CATXMLNode uid = new CATXMLNode("UID");
			uid.setContent(object);
			event.addNode(uid);
			log.addNode(event);
		}
		CATXMLNode answer = ((GraphViewerConnection) graph.getParent()).request(log);
		List<String> updated = new ArrayList<String>();
		for (Enumeration e = answer.getChildren(); e.hasMoreElements();) {
			CATXMLNode event = (CATXMLNode) e.nextElement();
			if (event.attrIs("Type", "UpdateNodeProperties"))
				updated.add(event.getFirstChild().getAttr("UID", null));
		}
		assertEquals(answer.toString(true, ""), Arrays.asList(bike), updated);
	}

	/**
	 * The servlet of the test that shows the navigator in the window of its session on the product,
	 * as the window does once the navigator's licence check has passed: the command made in the
	 * window meets the check (onCreate, whose refusal it answers), then what onCreate does past the
	 * check is done, the command shown on its document, and the product sent to it.
	 */
	public static class Navigator extends CATServlet {
		@SuppressWarnings("unchecked")
		public void request(String iPath, CATSession iSession, CATServletRequest iRequest) throws IOException {
			CATDocumentManager window = CATSessionManager.getSessionManager(iSession).getCommandWindow("Root0");
			RelNavController navigator = new RelNavController();
			String refusal = "the navigator opened";
			try {
				window.instanciate("RelBrowserWD", "RelBrowserWD", navigator);
			} catch (CATLicensingError refused) {
				refusal = refused.getMessage();
			}
			CATDialog dialog = window.getChild("RelBrowserWD");
			PPRActionManager.startPPRActionManager(iSession);
			CATHookup.getHookup(iSession).sendNotification(new CATHookupNotification(navigator));
			navigator.onDocumentChanged(dialog, null, null);
			navigator.buildUI();
			navigator.installCallbacks();
			try {
				Field stack = CATDocumentManager.class.getDeclaredField("_stack");
				stack.setAccessible(true);
				((Vector<CATDialog>) stack.get(window)).addElement(dialog);
				Field documents = CATDocumentManager.class.getDeclaredField("_documents");
				documents.setAccessible(true);
				((Hashtable<CATDialog, String>) documents.get(window)).put(dialog, "");
			} catch (ReflectiveOperationException e) {
				throw new IOException(e);
			}
			CATHookup.getHookup(iSession).sendNotification(new RNVAddRelNavRootsNotification(new PortalUID[] { product }));
			iRequest.setContentType("text/plain");
			iRequest.getOutput().write(refusal.getBytes(StandardCharsets.UTF_8));
		}
	}
}
