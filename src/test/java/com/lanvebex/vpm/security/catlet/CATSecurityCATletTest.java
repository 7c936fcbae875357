/*
 * Runs one test that needs a display. In a headless JVM, signOn does nothing and the test reruns
 * the class in a JVM with a display, passing only if that run reports one successful test. With a
 * display, signOn copies the sample objects file into the session folder and starts the session on
 * it. The test then wires model, view and CATlet together by reflection, records published
 * security events through Hookup, and sets roles by clicking the view's OK button. The Add Zone
 * command is watched through its property changes as roles switch.
 */
package com.lanvebex.vpm.security.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.JCATletAbstract;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDLHelper;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.enovia.util.ProductDataSession;
import com.lanvebex.standin.StandInSession;
import com.lanvebex.vpm.ZoneTree.command.AddZoneCommand;
import com.lanvebex.vpm.event.SecurityEvent;
import com.lanvebex.vpm.event.SecurityListener;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurityFactoryHelper;
import com.lanvebex.vpm.security.catlet.model.CATSecurityModel;
import com.lanvebex.vpm.security.catlet.view.CATSecurityView;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Security CATlet, opened as the main window opens it, against the product-data stand-in on
 * its sample data (alice holds the roles Designer and Manager). Its model's VPM server obtains no
 * licence and the licence check refuses it, so the CATlet finds no role and closes itself in the
 * main window. The test then begins behind the check, with the CATlet as its constructor makes it
 * once the model is connected: the model holds the security manager it creates then. The roles
 * are read and listed in the CATlet's view, and one chosen there is set: the CATlet publishes the
 * security event with its privileges and the user's e-mail, and the role's AddZone privilege
 * decides whether the Zones CATlet's Add Zone can be used.
 */
public class CATSecurityCATletTest {

	@BeforeClass
	public static void signOn() throws Exception {
		// Headless, nothing is started; the rerun with a display does the setup.
		if (GraphicsEnvironment.isHeadless())
			return;
		File data = new File(StandInSession.folder(), "data");
		data.mkdir();
		// Files.copy without a replace option throws if objects.txt already exists in the data
		// folder.
		Files.copy(new File("stubs/data/productdata/objects.txt").toPath(), new File(data, "objects.txt").toPath());
		// The session reads its objects from the copied folder, passed through this property.
		StandInSession.start("-DCATProductDataPath=" + data.getPath());
	}

	@AfterClass
	public static void signOff() {
		// Runs in the headless JVM too, where signOn started nothing.
		StandInSession.stop();
	}

	@Test
	public void aliceRolesAreListedAndOneIsSetForAddZone() throws Exception {
		// The main window, which the CATlet closes itself in when it finds no role, is a window:
		// without a display, the class runs again in a JVM that has one.
		if (GraphicsEnvironment.isHeadless()) {
			// The rerun's output doubles as the assertion message, so a failing rerun shows what
			// it printed.
			String run = ProductDataSession.runWithDisplay(CATSecurityCATletTest.class);
			assertTrue(run, run.contains("OK (1 test)"));
			return;
		}
		final List<SecurityEvent> published = new ArrayList<SecurityEvent>();
		// Collects every security event published while subscribed, in order.
		SecurityListener listener = new SecurityListener() {
			public void securityPerformed(SecurityEvent event) {
				published.add(event);
			}
		};
		// The CATlet as the main window makes it: its model's VPM server is refused by the licence
		// check, the model reads no role, and the CATlet closes itself.
		ApplicationController window = new ApplicationController(null);
		CATSecurityCATlet catlet = (CATSecurityCATlet) window.getModel().createCATlet(CATSecurityCATlet.class.getName());
		// A null model shows that the CATlet closed itself after finding no role. Had the licence
		// check passed, a model would be set and this would fail.
		assertNull("the licence check passed", catlet.getModel());

		// Behind the check: the CATlet as its constructor makes it once the model is connected. The
		// model holds the security manager that it creates then; the view listens to the model, the
		// CATlet to the view, and the CATlet publishes its events.
		String host = catlet.getServerHost();
		CATSecurityModel model = new CATSecurityModel(catlet.getClientID(), host);
		// The marker of the already launched VPM server is needed to bind to its factory below;
		// null means no server was found.
		String marker = ServerConnectionServices.isServerLaunched("runServerVPM_CXR1.sh", host, catlet.getClientID());
		assertNotNull("the VPM server was not started", marker);
		set(CATSecurityModel.class, model, "VPMSecurityManager", VPM_NlsSecurityFactoryHelper.narrow(
				CATGlobalFactoryIDLHelper.bind(marker, host).createFactory("VPM_NlsSecurityFactoryImplementation", "VDA0OrbSecurity")).create());
		CATSecurityView view = new CATSecurityView();
		// Model to view, then view to CATlet: property changes reach the view, and the view's OK
		// action reaches the CATlet.
		model.addPropertyChangeListener(view);
		view.addActionListener(catlet);
		set(JCATlet.class, catlet, "models", new Model[] { model });
		set(JCATletAbstract.class, catlet, "views", new ViewInterface[] { view });
		// The CATlet is registered as a publisher, and the listener subscribes by its interface
		// name, so events the CATlet publishes land in published.
		Hookup.addPublisher(catlet);
		Hookup.subscribe(listener, SecurityListener.class.getName());

		// The roles read from the server, listed in the view, and the user's e-mail.
		assertEquals(Arrays.asList("Designer", "Manager"), Arrays.asList(model.getUserRoles(null)));
		JComboBox roles = comboBox(view);
		assertEquals(2, roles.getItemCount());
		assertEquals("alice@example.com", model.getUserEmail());

		// Designer is chosen and set: the event tells the role, its privileges and the e-mail.
		roles.setSelectedItem("Designer");
		// doClick runs the OK action on this thread, so the event is already recorded when the
		// next line checks it.
		view.buttonOK.doClick();
		assertEquals(1, published.size());
		SecurityEvent event = published.get(0);
		assertEquals("Designer", event.getLogonRole());
		assertEquals("alice@example.com", event.getUserEmail());
		// Designer may use AddZone but not Delete.
		assertTrue(event.getAccess("VPM", "VPMApplication", "AddZone"));
		assertFalse(event.getAccess("VPM", "VPMApplication", "Delete"));

		// The Zones CATlet's Add Zone command: the event of Manager, who is refused AddZone, sets
		// its Valid property false, and Designer's sets it true again.
		final List<Object> valid = new ArrayList<Object>();
		// The command is created after Designer's first event, so it records only the two clicks
		// below.
		AddZoneCommand addZone = new AddZoneCommand();
		addZone.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				valid.add(event.getPropertyName() + "=" + event.getNewValue());
			}
		});
		roles.setSelectedItem("Manager");
		view.buttonOK.doClick();
		roles.setSelectedItem("Designer");
		view.buttonOK.doClick();
		// Only two Valid changes arrive: false from Manager's event, then true from Designer's.
		assertEquals(Arrays.asList("Valid=false", "Valid=true"), valid);
		addZone.cleanup();
	}

	private static void set(Class<?> type, Object object, String name, Object value) throws Exception {
		// getDeclaredField sees only fields declared on type itself. Fields of a superclass must
		// be set by passing that superclass.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
	}

	/** The combo box of the roles in the view. */
	private static JComboBox comboBox(Component component) {
		// Depth-first search in component order, returning the first JComboBox found, or null when
		// the tree holds none.
		if (component instanceof JComboBox)
			return (JComboBox) component;
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents()) {
				JComboBox box = comboBox(child);
				if (box != null)
					return box;
			}
		return null;
	}
}
