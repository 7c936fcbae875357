/*
 * Drives one action through WIModel, with listeners and a tree model wired as the CATlet wires
 * them. The action is saved and its status message and added nodes captured, then listed into the
 * tree by wildcard queries. It is then given a part as affected object, read back under its
 * folder, and moved from Open to In Work. In a headless JVM no session starts; the test instead
 * reruns the class through ProductDataSession.runWithDisplay and checks its output. All steps
 * share one model and one tree, so they must run in the order written.
 */
package com.lanvebex.enovia.WorkItems.catlet.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIAddedEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEvent;
import com.lanvebex.enovia.WorkItems.catlet.event.WIStatusEventListener;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeReloadEvent;
import com.lanvebex.enovia.WorkItems.catlet.view.WITreeView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.enovia.util.ProductDataSession;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.GraphicsEnvironment;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The work items job through WIModel, as WICATlet drives it: an action is made (the New
 * command's save), listed by a query on the actions, opened (a part added as its affected object
 * and its affected objects read back) and moved on in its lifecycle (the Promote command's
 * transitions), against the product-data stand-in on its sample data (the lifecycle ACTION-LC).
 * WIModel reads the screen size when it is made, so without a display the class runs again in a
 * JVM that has one.
 */
public class WorkItemsTest {

	/**
	 * Stays null in a headless JVM, where the test body only reruns the class.
	 */
	private static String clientID;

	@BeforeClass
	public static void start() throws Exception {
		if (!GraphicsEnvironment.isHeadless())
			clientID = ProductDataSession.start();
	}

	@AfterClass
	public static void stop() {
		ProductDataSession.stop();
	}

	@Test
	public void anActionIsListedOpenedAndPromoted() throws Exception {
		// The JUnit text runner prints "OK (1 test)" when the rerun's single test passes; on
		// failure the whole output becomes the assertion message.
		if (GraphicsEnvironment.isHeadless()) {
			String run = ProductDataSession.runWithDisplay(WorkItemsTest.class);
			assertTrue(run, run.contains("OK (1 test)"));
			return;
		}
		WIModel model = new WIModel(clientID, ProductDataSession.getServerHost());
		final List<String> statuses = new ArrayList<String>();
		model.addWIStatusEventListener(new WIStatusEventListener() {
			public void wiStatus(WIStatusEvent e) {
				statuses.add(e.getMessage());
			}
		});
		// One-element array so the anonymous listener can store the event's nodes for the test to
		// read.
		final XNode[][] added = new XNode[1][];
		model.addWIAddedEventListener(new WIAddedEventListener() {
			public void wiAdded(WIAddedEvent e) {
				added[0] = e.getXnSeq();
			}
		});

		// A new action, as the New command's notebook fills it and saveWI sends it.
		WITreeNode action = new WITreeNode("ENOVIA_AFLAction");
		action.getNode().Name = "ACT-TRY";
		action.addNewAttribute("V_ID", "ACT-TRY");
		action.addNewAttribute("V_description", "Stiffer fork");
		// The listeners are added first because the saved action and the status message come back
		// only through them.
		model.createActionDerivative(new WITreeNode[] { action });
		assertNotNull("no action added", added[0]);
		assertTrue(statuses.contains(EnoviaLanguage.WorkItemsRB.getString("WorkItemsSaved")));
		WITreeNode created = new WITreeNode(added[0][0].Nodes[0]);
		// A newly saved action starts in status Open.
		assertEquals("Open", created.getValue("V_status"));

		// Listed: the actions whose name matches, as the refresh of the tree asks for them, in the
		// tree of the CATlet's tree view.
		WITreeNode root = new WITreeNode("WI_TREE_ROOT");
		WITreeSubModel tree = new WITreeSubModel(root);
		// The tree model takes its JTree from a real tree view, so the view must exist before any
		// query result arrives.
		tree.setTree(new WITreeView(tree).getTree());
		// Query results, retrieved sub-objects and node updates reach the tree only through these
		// three listener registrations.
		model.addWITreeReloadEventListener(tree);
		model.addWISubObjectsRetrievedEventListener(tree);
		model.addWITreeNodeUpdateEventListener(tree);
		// The CATlet opens on an empty tree (WICATlet.selectTreeRootNode).
		WICATlet.initCatlet = true;
		// The opening reload carries no nodes and no arguments and is marked as coming from
		// initialization.
		WITreeReloadEvent opening = new WITreeReloadEvent(model, new XNode[0]);
		opening.setArgs(new String[0]);
		opening.setIsFromInitialization(true);
		model.fireWITreeReloaded(opening);
		WITreeNode query = new WITreeNode("ENOVIA_AFLAction");
		query.addNewAttribute("V_ID", "ACT-*");
		// "ACT-*" matches both the sample's ACT-1 and the new ACT-TRY.
		model.getQueryList(new WITreeNode[] { query }, new Vector());
		// The root is read again after the query, because the tree's root is taken fresh rather
		// than through the earlier reference.
		root = (WITreeNode) tree.getRoot();
		WITreeNode listed = null;
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < root.getChildCount(); i++) {
			WITreeNode item = (WITreeNode) root.getChildAt(i);
			names.add(item.getName());
			if (Arrays.equals(item.getUUID(), created.getUUID()))
				listed = item;
		}
		// Checks order as well as names: the sample action first, the new one second.
		assertEquals(Arrays.asList("ACT-1", "ACT-TRY"), names);

		// A query that matches nothing: the tree tells the CATlet, which shows its message.
		final List<String> told = new ArrayList<String>();
		// Registered only now, so events from the first query are not counted.
		tree.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				told.add(e.getPropertyName());
			}
		});
		WITreeNode none = new WITreeNode("ENOVIA_AFLAction");
		none.addNewAttribute("V_ID", "NO-SUCH-*");
		model.getQueryList(new WITreeNode[] { none }, new Vector());
		// Exactly one property change, named noQueryResult, is expected for a query with no match.
		assertEquals(Arrays.asList("noQueryResult"), told);
		assertEquals("No work item matches the query.", EnoviaLanguage.WorkItemsRB.getString("WINoqueryresult"));
		// Rerunning the matching query restores both children; index 1 is ACT-TRY by the order
		// asserted above.
		model.getQueryList(new WITreeNode[] { query }, new Vector());
		root = (WITreeNode) tree.getRoot();
		listed = (WITreeNode) root.getChildAt(1);
		assertEquals("ACT-TRY", listed.getName());

		// Opened: a part made an affected (output) object of it, as the search dialog's selection
		// is saved, then its affected objects folder expanded.
		XNode part = ProductDataSession.find("ENOVIA_VPMPartMaster", "WHEEL-26");
		WITreeNode affected = new WITreeNode("ENOVIA_AFLAffected_Object");
		// The affected object refers to the part by the uuid of its first node and carries the
		// part's environment and type.
		affected.setRef(part.Nodes[0].UUID);
		affected.setDerivedType("ENOVIA_Output_Associated_Object");
		affected.addNewAttribute("X_nameofmodeler", part.Environment);
		affected.addNewAttribute("X_type", part.Type);
		// The action comes first in the array and the affected object after it.
		model.addAffectedObjects(new WITreeNode[] { listed, affected });
		// The tree view expands the folder, and the CATlet reads the action's affected objects.
		WITreeNode folder = listed.getProperRoot("WI_AFF_OBJ_ROOT");
		// The folder is expanded before the affected objects are read, so the retrieved objects
		// are placed under it.
		tree.doExpand(folder);
		model.getAllAffectedObjects(new WITreeNode[] { listed });
		// Expects one subtype folder holding one object whose ref equals the part's uuid.
		assertEquals(1, folder.getChildCount());
		WITreeNode kind = (WITreeNode) folder.getChildAt(0);
		assertEquals("WI_AFF_OBJ_SUBTYPE_ROOT", kind.getType());
		assertEquals(1, kind.getChildCount());
		assertTrue(Arrays.equals(part.Nodes[0].UUID, ((WITreeNode) kind.getChildAt(0)).getRef()));
		created = listed;

		// Promoted: the transitions out of Open, then Start applied with a comment.
		String[] transitions = model.getActionDerivativeTransitions(created);
		// From Open the transitions are Start then Cancel, in that order.
		assertEquals(Arrays.asList("Start", "Cancel"), Arrays.asList(transitions));
		// The chosen transition, the comment and the simulate flag travel as attributes of the
		// node passed in.
		created.addNewAttribute("X_status_type", "Start");
		created.addNewAttribute("X_comments", "fork ordered");
		created.addNewAttribute("X_simulate", "FALSE");
		model.applyActionDerivativeTransition(new WITreeNode[] { created });
		// The same node is updated in place, so its status reads In Work without a new query.
		assertEquals("In Work", created.getValue("V_status"));
		assertTrue(statuses.contains(EnoviaLanguage.WorkItemsRB.getString("ChangeStatusSuccess")));
		// From In Work the transitions become Complete then Cancel.
		assertEquals(Arrays.asList("Complete", "Cancel"), Arrays.asList(model.getActionDerivativeTransitions(created)));
	}
}
