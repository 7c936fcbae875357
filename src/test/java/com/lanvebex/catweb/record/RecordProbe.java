/*
 * Records queries with the Record CATlet and plays the saved scenario back, as a main method whose
 * output a parent test reads. Main works the CATlet from its own thread through presses made with
 * invokeAndWait. Meanwhile a daemon thread started by answerDialogs answers each dialog those
 * presses open, and the scenario field is shared by both. After saving, main adds a part, builds
 * PlayerServices on a newly launched server and runs the Executor over the scenario into
 * result.xml. Any failure prints its stack trace and ends the JVM with exit code 1.
 */
package com.lanvebex.catweb.record;

import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.cdmaBOM.ClassicVPM1Session;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1QueryResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmQueryServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.standin.productdata.AttributeValue;
import com.lanvebex.standin.productdata.ProductDataStore;
import com.lanvebex.standin.productdata.StoredObject;
import com.lanvebex.vpm.idl_interfaces.VPM_XMLCommFactoryHelper;
import com.lanvebex.vpm.portalbatch.PortalBatchServices;
import com.lanvebex.vpm.utils.MessageLogger;
import com.lanvebex.vpm.xmlplayer.exec.Executor;
import com.lanvebex.vpm.xmlplayer.file.ResultFile;
import com.lanvebex.vpm.xmlplayer.file.ScenarioFile;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.catlet.model.VPM1QueryModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * A record of the classic VPM1 client and its play back, in a JVM with a display: the classic VPM1
 * session of ClassicVPM1Session (alice signed on as DESIGNER) on a store holding BIKE-100 and
 * WHEEL-26, and the Record CATlet in a window. Its user presses Record, runs three queries of the
 * VPM1 query application (WHEEL*, BIKE*, WHEEL*; each QUERIED with its count), presses Pause,
 * selects the first two records and makes them the step "parts" in the step dialog, then presses
 * Save and saves the scenario as scenario.zip in the argument folder (a message box closes the
 * save: DIALOG its title). The probe prints the record table (ROW, its cells joined by |) after
 * the queries and after the step, and SAVED when the scenario file is there. WHEEL-29 is then
 * made, and the scenario is played back by the scenario player's executor, its log printed as
 * PLAYER, into result.xml of the folder (PLAYED). The player's services are those of the player
 * once its connection to the VPM server has passed the licence check (which the stand-in refuses).
 */
public class RecordProbe {

	/** The standard output of the probe. */
	static final PrintStream OUT = System.out;

	/** The file the user saves the scenario as, the name he gives the step. */
	static File scenario;
	static final String STEP = "parts";

	public static void main(String[] args) throws Exception {
		final ClassicVPM1Session session = new ClassicVPM1Session();
		// System.exit runs shutdown hooks, so the session stops whichever way main ends.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				session.stop();
			}
		});
		File folder = new File(args[0]);
		// Set before any dialog is answered, because the answer to the file chooser reads it.
		scenario = new File(folder, "scenario.zip");
		int code = 0;
		try {
			ProductDataStore store = session.getStore();
			// The store is written only between lock and unlock.
			store.lock();
			part(store, "BIKE-100", "City bike");
			part(store, "WHEEL-26", "26 inch wheel");
			store.unlock();
			// The CATlet's window and dialogs need the display.
			System.setProperty("java.awt.headless", "false");
			session.start("DESIGNER");
			LogonEvent logon = new LogonEvent("Logon CATlet", CommonSupport.getClientId(), CommonSupport.getServerHost(), "alice");
			Hookup.makePersistentEvent("com.lanvebex.catweb.base.event.LogonListener", logon);
			CommonSupport.setLogonEvent(logon);

			// A one-element array lets the Runnable hand the CATlet it makes on the event thread
			// back to main.
			final RecCATlet[] catlet = new RecCATlet[1];
			final Frame frame = new Frame();
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					catlet[0] = new RecCATlet();
					frame.add(catlet[0]);
					catlet[0].start();
					frame.setSize(800, 400);
					frame.setVisible(true);
				}
			});
			// The frame stands for the main frame of the client, which the dialogs of the CATlet
			// belong to (as the logon frame of the JNLP client does).
			CommonSupport.JNLP_MODE = true;
			CommonSupport.setLogonFrame(frame);
			// Started before the first press. If a dialog opened by a press is modal, doClick, and
			// so invokeAndWait, does not return until the dialog is closed, and only this thread
			// closes it.
			answerDialogs();

			// Buttons of the tool bar: record, pause, save, a separator, step, reset step.
			Vector buttons = new Vector();
			// Collected depth first in component order, so the indices below follow the order of
			// the tool bar.
			collect(catlet[0], ImageButton.class, buttons);
			// Record.
			press((ImageButton) buttons.get(0));
			// Each query is run from main rather than from a button, and is recorded because
			// Record is on.
			OUT.println("QUERIED " + queryParts("WHEEL*").getNbRecordsInDb());
			OUT.println("QUERIED " + queryParts("BIKE*").getNbRecordsInDb());
			OUT.println("QUERIED " + queryParts("WHEEL*").getNbRecordsInDb());
			// Pause, before the table is read and its rows are selected.
			press((ImageButton) buttons.get(1));
			Vector tables = new Vector();
			collect(catlet[0], JTable.class, tables);
			final JTable table = (JTable) tables.get(0);
			printRows(table);
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					// Rows 0 to 1 inclusive: the first two records.
					table.setRowSelectionInterval(0, 1);
				}
			});
			// Step: its dialog gets the name STEP from answerDialogs, and the table is printed
			// again to show the renumbered rows.
			press((ImageButton) buttons.get(4));
			printRows(table);
			// Save: the file chooser is given scenario, and the message box that follows is
			// printed as DIALOG and closed.
			press((ImageButton) buttons.get(2));
			// Checked right after the press returns, so the file must be written by then.
			OUT.println("SAVED " + scenario.isFile());

			// A part made after the record: the queries played back find it too.
			store.lock();
			part(store, "WHEEL-29", "29 inch wheel");
			store.unlock();
			String host = CommonSupport.getServerHost();
			// A new server is launched for the player, and the marker it returns names that server
			// when PlayerServices binds the global factory.
			String marker = ServerConnectionServices.launchServer("runServerVPM", host, CommonSupport.getClientId(), new Hashtable());
			PortalBatchServices services = new PlayerServices(host, CommonSupport.getClientId(), marker);
			File out = new File(folder, "result.xml");
			ResultFile result = new ResultFile(out.getPath());
			// The scenario is read from the saved zip and the outcome of each step is written to
			// result, which is closed before its file is checked.
			new Executor(services, new MessageLogger() {
				public void logln(String message) {
					OUT.println("PLAYER " + message);
				}
			}).executeFile(new ScenarioFile(scenario.getPath()), result, true);
			result.close();
			OUT.println("PLAYED " + out.isFile());
		} catch (Throwable t) {
			t.printStackTrace(OUT);
			code = 1;
		}
		OUT.flush();
		System.exit(code);
	}

	/**
	 * The scenario player's services once its connection to the VPM server has passed the licence
	 * check: the XML communication of the server, made through its global factory as the services
	 * make it.
	 */
	static class PlayerServices extends PortalBatchServices {
		PlayerServices(String host, String clientID, String marker) {
			// The port comes from the orbixweb.orbixd_port system property, and the user is the
			// one signed on in main.
			super(host, System.getProperty("orbixweb.orbixd_port"), "alice", "secret");
			// Fills the fields of PortalBatchServices that the player's requests go through: the
			// client id, the server marker and the XML communication manager made below.
			_clientID = clientID;
			_vpmServerMarker = marker;
			CATGlobalFactoryIDL factory = CATGlobalFactoryIDLHelper.bind(marker, host);
			_xmlcommmanager = VPM_XMLCommFactoryHelper.narrow(factory.createFactory("VPM_XMLCommFactoryImplementation", "VD00XML"))
					.create();
		}
	}

	/**
	 * Prints one ROW line per table row, with the values joined by a bar. The values come from the
	 * table model, not from what the cells render.
	 */
	static void printRows(JTable table) {
		for (int i = 0; i < table.getRowCount(); i++) {
			StringBuffer row = new StringBuffer("ROW ");
			for (int j = 0; j < table.getColumnCount(); j++)
				row.append(j == 0 ? "" : "|").append(table.getModel().getValueAt(i, j));
			OUT.println(row);
		}
	}

	/**
	 * The user's answers to the dialogs the CATlet shows: the scenario file in the file chooser,
	 * the step name in the step dialog; a message box is printed and closed.
	 */
	static void answerDialogs() {
		// Polls all windows of the JVM every 100 ms and answers each showing dialog once. answered
		// keeps those already handled, so a dialog still closing is not answered twice. Only an
		// interruption ends the loop; otherwise it runs until the JVM exits.
		Thread user = new Thread() {
			public void run() {
				Vector answered = new Vector();
				try {
					while (true) {
						Thread.sleep(100);
						Window[] windows = Window.getWindows();
						for (int i = 0; i < windows.length; i++) {
							if (!windows[i].isShowing() || !(windows[i] instanceof Dialog) || answered.contains(windows[i]))
								continue;
							answered.add(windows[i]);
							final Dialog dialog = (Dialog) windows[i];
							Vector choosers = new Vector();
							collect(dialog, JFileChooser.class, choosers);
							Vector fields = new Vector();
							collect(dialog, JTextField.class, fields);
							// The chooser is tested first because a file chooser can hold a text
							// field of its own and would otherwise be taken for the step dialog.
							if (choosers.size() > 0) {
								final JFileChooser chooser = (JFileChooser) choosers.get(0);
								// Swing components are changed on the event thread, and
								// invokeLater leaves this thread free to keep polling.
								EventQueue.invokeLater(new Runnable() {
									public void run() {
										chooser.setSelectedFile(scenario);
										// Approving closes the chooser as the user's Save would,
										// with scenario as the chosen file.
										chooser.approveSelection();
									}
								});
							} else if (fields.size() > 0) {
								final JTextField field = (JTextField) fields.get(0);
								EventQueue.invokeLater(new Runnable() {
									public void run() {
										field.setText(STEP);
										// Fires the field's action listeners as pressing Enter
										// does, which accepts the name.
										field.postActionEvent();
									}
								});
							} else {
								// Any other dialog, such as the message box after saving, is
								// printed with its title and then disposed.
								OUT.println("DIALOG " + dialog.getTitle());
								EventQueue.invokeLater(new Runnable() {
									public void run() {
										dialog.dispose();
									}
								});
							}
						}
					}
				} catch (InterruptedException e) {
				}
			}
		};
		// A daemon thread does not keep the JVM alive, though main ends with System.exit anyway.
		user.setDaemon(true);
		user.start();
	}

	static void press(final ImageButton button) throws Exception {
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				// Runs the click on the event thread and waits for its listeners to return.
				button.doClick();
			}
		});
	}

	/**
	 * Adds to found every component of the given type below container, depth first. A child is
	 * added before its own children, which are searched whatever the child's type.
	 */
	static void collect(Container container, Class type, Vector found) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i]))
				found.add(children[i]);
			if (children[i] instanceof Container)
				collect((Container) children[i], type, found);
		}
	}

	/** The parts whose number matches, as the VPM1 query application asks for them. */
	static VPM1QueryResult queryParts(String number) throws Exception {
		// A fresh model, initialized with null, for each query. The type and name are then looked
		// up by the PART_LIST alias in the session's environment.
		VPM1QueryModel model = new VPM1QueryModel();
		model.initializeModel(null);
		String env = ClassicVPM1Session.ENV;
		// One query line: PART_LIST S_PART_NUMBER LIKE number, for example WHEEL* for the wheels.
		VPM1QueryStream stream = new VPM1QueryStream(new VPM1QueryLine("PART_LIST", "S_PART_NUMBER", "LIKE", number, ""));
		stream.setContext(env, vpmTypeServices.getVPMV4ObjectName(model.getTypeFromAlias("PART_LIST", env), env));
		// Runs through the session's driver and returns the result whose getNbRecordsInDb main
		// prints.
		return vpmQueryServices.executeQuery(ClassicVPM1Session.DRIVER, model.getNameFromAlias("PART_LIST", env), "PART_LIST",
				env, stream.getQueryStream0(true, true), 1, 50, true, true, false, false, null, null, true);
	}

	/**
	 * Adds a PART_LIST object named after its part number in the session's environment, always at
	 * revision A. The caller must hold the store's lock.
	 */
	static void part(ProductDataStore store, String number, String description) throws Exception {
		StoredObject part = new StoredObject(store.newUUID(), "PART_LIST");
		part.setName(number);
		part.setEnvironment(ClassicVPM1Session.ENV);
		part.setAttribute("PART_LIST.S_PART_NUMBER", AttributeValue.text(number));
		part.setAttribute("PART_LIST.S_REVISION", AttributeValue.text("A"));
		part.setAttribute("PART_LIST.S_DESCRIPTION", AttributeValue.text(description));
		store.add(part);
	}
}
