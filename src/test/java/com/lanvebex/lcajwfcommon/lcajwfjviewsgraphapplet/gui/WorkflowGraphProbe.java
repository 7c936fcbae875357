package com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvLinkImage;
import ilog.views.sdm.IlvSDMEngine;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Runs the workflow graph applet as a page does (in a JVM with a display): the applet's stub gives
 * it the parameters name=value of the arguments, then the probe works the applet as its user
 * does, by selecting and by pressing the applet's buttons, and prints what the graph shows after
 * each step: the step, the nodes drawn, each nodeId=objUUID (and its split), then the links
 * drawn, each from>to. Steps: delete the activity Approve; add the activity "Pr&uuml;fung" of the
 * type named Approval; add "Check" again, which the server refuses (the message box the applet
 * shows is closed and its text printed as MESSAGE); add a transition from Check to it; set a split on Check.
 */
public class WorkflowGraphProbe {

	private static ENOVJViewsGrapher applet;
	private static final List<String> out = new ArrayList<String>();

	public static void main(final String[] args) throws Exception {
		final Map<String, String> parameters = new HashMap<String, String>();
		for (String a : args)
			parameters.put(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					start(parameters);
					print("LOADED");
					select("Approve");
					press("button.delete");
					print("DELETED");
					press("button.addActivities");
					((JTextField) find(applet, JTextField.class)).setText("Pr\u00fcfung");
					((JComboBox) find(applet, JComboBox.class)).setSelectedItem("Approval");
					press("button.create");
					print("ADDED");
					// An activity of a name the process has already: the server refuses it.
					closeMessage();
					press("button.addActivities");
					((JTextField) find(applet, JTextField.class)).setText("Check");
					press("button.create");
					print("REFUSED");
					select("Check", "Pr\u00fcfung");
					press("button.addTransition");
					((JComboBox) find(applet, JComboBox.class)).setSelectedItem("Regular");
					press("button.create");
					print("LINKED");
					select("Check");
					press("button.addSplitJoin");
					List<Component> boxes = all(applet, JComboBox.class);
					((JComboBox) boxes.get(1)).setSelectedIndex(1);
					press("button.create");
					print("SPLIT");
				} catch (Exception e) {
					e.printStackTrace(System.out);
				}
			}
		});
		for (String line : out)
			System.out.println(line);
		System.out.flush();
		System.exit(0);
	}

	private static void start(final Map<String, String> parameters) throws Exception {
		applet = new ENOVJViewsGrapher();
		final URL base = new URL(parameters.get("WEBAPPURL"));
		applet.setStub(new AppletStub() {
			public boolean isActive() {
				return true;
			}

			public URL getDocumentBase() {
				return base;
			}

			public URL getCodeBase() {
				return base;
			}

			public String getParameter(String name) {
				return parameters.get(name);
			}

			public AppletContext getAppletContext() {
				return null;
			}

			public void appletResize(int width, int height) {
			}
		});
		JFrame frame = new JFrame("workflow");
		frame.getContentPane().add(applet);
		frame.setSize(900, 600);
		applet.init();
		applet.start();
		frame.setVisible(true);
	}

	/**
	 * Closes the next message box the applet shows, from outside the event thread that waits in
	 * it, and notes its text as a step MESSAGE.
	 */
	private static void closeMessage() {
		Thread closer = new Thread() {
			public void run() {
				for (int i = 0; i < 300; i++) {
					for (final Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing()) {
							JOptionPane pane = (JOptionPane) find(((JDialog) w).getContentPane(), JOptionPane.class);
							out.add("MESSAGE " + String.valueOf(pane.getMessage()).trim());
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									w.dispose();
								}
							});
							return;
						}
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		closer.setDaemon(true);
		closer.start();
	}

	private static ENOVJVDocument document() {
		return applet.getDocumentController().getActiveDocument();
	}

	/** Selects the nodes of those ids, in that order, and nothing else. */
	private static void select(String... nodeIds) {
		IlvSDMEngine engine = document().getEngine();
		engine.deselectAllObjects();
		for (String id : nodeIds)
			for (Enumeration e = engine.getAllObjects(); e.hasMoreElements();) {
				Object o = e.nextElement();
				if (id.equals(document().getActiveDisplayModel().getObjectProperty(o, "nodeId")))
					engine.setSelected(o, true);
			}
	}

	/** Presses the enabled button of the applet that shows the text of that key. */
	private static void press(String key) {
		String text = ENOVWFResourceManager.getProperty(document().getLocale(), document().getAppletMessageURLString(), key);
		for (Component c : all(applet, AbstractButton.class)) {
			AbstractButton b = (AbstractButton) c;
			if (b.isShowing() && b.isEnabled() && text.equals(b.getText())) {
				b.doClick();
				return;
			}
		}
		out.add("NO BUTTON " + key);
	}

	private static Component find(Container root, Class<?> type) {
		List<Component> found = all(root, type);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The showing components of the type under root, in the order of the component tree. */
	private static List<Component> all(Container root, Class<?> type) {
		List<Component> found = new ArrayList<Component>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && c.isShowing())
				found.add(c);
			if (c instanceof Container)
				found.addAll(all((Container) c, type));
		}
		return found;
	}

	/** The graph as drawn: each node nodeId=objUUID (and its split), each link from>to. */
	private static void print(String step) {
		ENOVJVSDMModel model = document().getActiveDisplayModel();
		IlvSDMEngine engine = document().getEngine();
		IlvGrapher grapher = engine.getGrapher();
		List<String> nodes = new ArrayList<String>();
		List<String> links = new ArrayList<String>();
		for (IlvGraphicEnumeration e = grapher.getObjects(); e.hasMoreElements();) {
			IlvGraphic g = e.nextElement();
			Object o = engine.getObject(g);
			if (grapher.isLink(g)) {
				IlvLinkImage link = (IlvLinkImage) g;
				links.add(model.getObjectProperty(engine.getObject(link.getFrom()), "nodeId") + ">"
					+ model.getObjectProperty(engine.getObject(link.getTo()), "nodeId"));
			} else {
				nodes.add(model.getObjectProperty(o, "nodeId") + "=" + model.getObjectProperty(o, "objUUID")
					+ (model.getObjectProperty(o, "split") == null ? "" : " split " + model.getObjectProperty(o, "split")));
			}
		}
		Collections.sort(nodes);
		Collections.sort(links);
		out.add(step + " " + nodes + " " + links);
	}
}
