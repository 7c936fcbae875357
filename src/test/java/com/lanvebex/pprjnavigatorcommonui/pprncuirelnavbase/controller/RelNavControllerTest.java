package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRGraphNode;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.PPRActionManager;
import com.lanvebex.PPRNBregistry.controler.PPREngineControler;
import com.lanvebex.PPRNBregistry.services.naming.PPRObjectNameServices;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATErrorBox;
import com.lanvebex.catjdialog.CATHookup;
import com.lanvebex.catjdialog.CATHookupNotification;
import com.lanvebex.catjdialog.CATLicensingError;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.SessionTokenHolder;
import com.lanvebex.pprgenericws.UserNamePassword;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.impl.RelNavModel;
import com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.logon.PPRSmartInitSessionLogin;
import com.lanvebex.pprnblcabase.notifications.RNVAddRelNavRootsNotification;
import com.lanvebex.services.ClassicVPM1AdapterSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The process navigator (the relations browser of the PPR navigator) in a window of a user's
 * session: it opens only with the licences of its products, which no licence server grants here.
 * Behind that check, it shows the objects of the "Classic VPM1" adapter of the web client, logged
 * on to the classic VPM1 server stand-in holding the sample data (see ClassicVPM1AdapterSession).
 */
public class RelNavControllerTest {

	private static ClassicVPM1AdapterSession adapter;

	@BeforeClass
	public static void logOn() throws Exception {
		adapter = new ClassicVPM1AdapterSession();
		adapter.start();
	}

	@AfterClass
	public static void logOff() {
		if (adapter != null)
			adapter.stop();
	}

	@Test
	public void theNavigatorDoesNotOpenWithoutItsLicences() {
		CATSession session = new CATSession(null, "en", "Default", null);
		CATDocumentManager window = new CATDocumentManager(session, "Navigator");
		RelNavController navigator = new RelNavController();
		try {
			navigator.onCreate(window, null, null);
			fail("the navigator opened without licence");
		} catch (CATLicensingError e) {
			assertEquals("No license for W3N.prd", e.getMessage());
		}
		// Nothing of the navigator was built.
		assertNull(navigator._relNavFrame);
		assertNull(window.getCommand());
	}

	/**
	 * The navigator built from its dialog description in a window. Its create notification, sent
	 * once the events are processed, runs onCreate, whose licence check refuses it (see above);
	 * this does what onCreate does once the check has passed.
	 */
	private static RelNavController openNavigator() {
		CATSession session = adapter.getSession();
		CATDocumentManager window = new CATDocumentManager(session, "Navigator");
		CATUserDialog dialog = new CATUserDialog(window, "RelBrowserWD", "RelBrowserWD");
		RelNavController navigator = (RelNavController) dialog.getController();
		PPRActionManager.startPPRActionManager(session);
		CATHookup.getHookup(session).sendNotification(new CATHookupNotification(navigator));
		navigator.onDocumentChanged(dialog, null, null);
		navigator.buildUI();
		navigator.installCallbacks();
		return navigator;
	}

	/** The navigator showing the objects, sent to it as the other dialogs send them. */
	private static RelNavModel show(PortalUID object) {
		RelNavController navigator = openNavigator();
		CATHookup.getHookup(adapter.getSession()).sendNotification(new RNVAddRelNavRootsNotification(new PortalUID[] { object }));
		return (RelNavModel) navigator._graph.getGraphModel();
	}

	private static List<String> labels(PPRGraphNodeIF[] nodes) {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < nodes.length; i++)
			labels.add(((PPRGraphNode) nodes[i]).getLabel());
		return labels;
	}

	@Test
	public void theNavigatorShowsAProductAndOpensItsNode() throws Exception {
		RelNavModel model = show(adapter.part("BIKE-100"));
		PPRGraphNodeIF[] roots = model.getRoots();
		// A part shows as its number, revision and description.
		assertEquals(Arrays.asList(" BIKE-100 A City bike"), labels(roots));
		PPRGraphNodeIF[] children = model.getChildren(roots[0].getUID(), null);
		assertEquals(Arrays.asList(" FRAME-10 A Aluminium frame", " WHEEL-26 A 26 inch wheel", " WHEEL-26 A 26 inch wheel"),
				labels(children));
	}

	@Test
	public void whereUsedListsTheParentsOfAPart() throws Exception {
		RelNavModel model = show(adapter.part("WHEEL-26"));
		PortalUID wheel = model.getRoots()[0].getUID();
		Vector relations = model.getAvailableRelTypes(adapter.getSession(), wheel);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < relations.size(); i++)
			names.add(((String[]) relations.elementAt(i))[0]);
		assertTrue(names.toString(), names.contains("VPM_Relation.GetWhereUsed"));
		// The relation shows as a node that collects the objects related.
		PPRGraphNodeIF[] collector = model.getChildren(adapter.getSession(), "VPM_Relation.GetWhereUsed", wheel, null);
		assertEquals(Arrays.asList("Where used"), labels(collector));
		PPRGraphNodeIF[] parents = model.getChildren(collector[0].getUID(), null);
		assertEquals(Arrays.asList(" BIKE-100 A City bike"), labels(parents));
	}

	private static List<String> names(PPRGraphNodeIF[] nodes) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < nodes.length; i++)
			names.add(PPRObjectNameServices.getObjectName(adapter.getSession(), nodes[i].getUID()));
		return names;
	}

	@Test
	public void theSmarTeamAdapterShowsAndExpandsAnObjectOfItsServer() throws Exception {
		// alice logs on to the SmarTeam database through the adapter's web service, with the
		// arguments its logon method packs.
		PPRSmartInitSessionLogin logon = new PPRSmartInitSessionLogin();
		logon.run(new Object[] { "alice", "secret", "default" });
		Object[] arguments = logon.getResults();
		assertEquals("Login OK", PPREngineControler.getPPRWSEngine().getProxy(adapter.getSession(), "TeamPDM")
				.sessionLogin((UserNamePassword) arguments[0], (Replica) arguments[1], (SessionTokenHolder) arguments[2]).getStatus());

		RelNavModel model = show(PortalUID.getPortalUID("TeamPDM", "default", "20#1", "Assembly"));
		PPRGraphNodeIF[] roots = model.getRoots();
		assertEquals(Arrays.asList("Gearbox"), names(roots));
		assertEquals(Arrays.asList("Shaft", "Gear"), names(model.getChildren(roots[0].getUID(), null)));
		// Its documents, through the link type the server gives it.
		PPRGraphNodeIF[] documents = model.getChildren(adapter.getSession(), "100#40#Documents", roots[0].getUID(), null);
		assertEquals(Arrays.asList("Gearbox drawing"), names(model.getChildren(documents[0].getUID(), null)));
	}

	@Test
	public void anObjectOfAnAdapterNotLoggedOnIsNotShown() {
		RelNavController navigator = openNavigator();
		CATHookup.getHookup(adapter.getSession()).sendNotification(
				new RNVAddRelNavRootsNotification(new PortalUID[] { PortalUID.getPortalUID("ENOVIA", "default", "P1", "Part") }));
		assertEquals(0, ((RelNavModel) navigator._graph.getGraphModel()).getRoots().length);
		// The adapter has no session token and no logon dialog: the navigator's error.
		CATErrorBox box = (CATErrorBox) CATDocumentManager.getDocumentManager(navigator._relNavFrame).getCommand();
		assertEquals("The objects of the adapter ENOVIA cannot be shown.\n"
				+ "The adapter ENOVIA is not logged on, and no logon dialog is declared for it.", box.getMessage());
	}
}
