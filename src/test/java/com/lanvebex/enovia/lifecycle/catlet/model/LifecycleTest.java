/*
 * Drives LifecycleModel and the LifecycleGraph classes against a session shared by the class. The
 * results are then checked through the application commands ECW_GetTransitions and
 * ECW_ApplyTransition, created by name through ENOVAppCommandFactory. The first test is an ordered
 * path: the new lifecycle is saved before any status change, the old one is made obsolete before
 * the new one is activated, and only then is the action promoted. The second test packs a graph
 * into an XNode and reads back the gate attributes, without saving anything.
 */
package com.lanvebex.enovia.lifecycle.catlet.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGate;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.lifecycle.graph.LifecycleState;
import com.lanvebex.enovia.util.ProductDataSession;
import com.lanvebex.vpm.util.VpmCorbaNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.NLSSupport.util.VPMNLSUtils;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The lifecycle job through LifecycleModel, as the lifecycle editor's commands use it: a new
 * version of the action lifecycle of the stand-in's sample data, without the cancellation of an
 * open action, is saved, the old one made obsolete and the new one activated (the change status
 * command of the editor), and an action is then promoted by the new lifecycle (the transitions the
 * work items ask for, ECW_GetTransitions and ECW_ApplyTransition).
 */
public class LifecycleTest {

	private static String clientID;

	@BeforeClass
	public static void start() throws Exception {
		clientID = ProductDataSession.start();
	}

	@AfterClass
	public static void stop() {
		ProductDataSession.stop();
	}

	/** The names of the transitions of the lifecycle's status, as ChangeLifecycleStatusCommand asks. */
	private static List<String> statusTransitions(LifecycleModel model, String lifecycle) {
		// The query is an XNode carrying only the lifecycle name and the type LifecycleGraph, with
		// no nodes; the answer is the array of status transition names.
		return Arrays.asList(model.GetLifecycleTransitions(new XNode[] { new XNode(lifecycle, "LifecycleGraph", new Node[0]) }));
	}

	private static String[] actionTransitions(XNode action) throws Exception {
		// Param0 takes the action, and Param1 comes back as a CATStringList of transition names;
		// execute must succeed before the list is read.
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_GetTransitions");
		cmd.setXNodeSeqParameter("Param0", new XNode[] { action });
		assertTrue(cmd.execute());
		CATStringList list = cmd.getStringListResult("Param1");
		// Copied into a String array sized to the list.
		return (String[]) list.toArray(new String[list.size()]);
	}

	@Test
	public void aNewLifecyclePromotesAnObject() throws Exception {
		LifecycleModel model = new LifecycleModel(clientID, ProductDataSession.getServerHost(), null, false);
		// The list is reloaded before the tree is read; the first child of its root holds one
		// child per lifecycle.
		model.reloadLifecycleList();
		EnovigatorNode lifecycles = (EnovigatorNode) model.getTree().getChildAt(0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < lifecycles.getChildCount(); i++)
			names.add(((EnovigatorNode) lifecycles.getChildAt(i)).getName());
		assertTrue(names.toString(), names.contains("ACTION-LC"));

		// A new version of ACTION-LC (NewVersionLifecycleCommand) without the gate from Open to
		// Cancelled.
		LifecycleGraph graph = new LifecycleGraph(model.getLifecycleByNameFromServer("ACTION-LC"), false);
		// Renamed before any gate changes, so the save stores ACTION-LC-2 and ACTION-LC keeps its
		// own gates, as its later transitions show.
		graph.setName("ACTION-LC-2");
		LifecycleState open = graph.getStateByName("Open");
		assertNotNull(open);
		// Gates are visited from last to first, so removing one never shifts the indexes still to
		// be visited; with three gates, index 2 goes first and its removal leaves 0 and 1 where
		// they were.
		for (int i = open.getGatesNum() - 1; i >= 0; i--) {
			LifecycleGate gate = open.getNthGate(i);
			if (gate.getNextState().equals("Cancelled"))
				graph.removeGate(gate);
		}
		// The new lifecycle node, holding the changed graph, is added to the tree before save is
		// called.
		lifecycles.add(new LifecycleNode(VpmCorbaNode.createNode("ACTION-LC-2", "LIFECYCLE_NODE"), graph));
		assertTrue(model.save());

		// The old one made obsolete, the new one activated.
		assertEquals(Arrays.asList("Make obsolete"), statusTransitions(model, "ACTION-LC"));
		// ACTION-LC offers only Make obsolete and ACTION-LC-2 only Activate; each transition is
		// applied by its name.
		assertTrue(model.ApplyLifecycleTransitions("Make obsolete", "ACTION-LC"));
		assertEquals(Arrays.asList("Activate"), statusTransitions(model, "ACTION-LC-2"));
		assertTrue(model.ApplyLifecycleTransitions("Activate", "ACTION-LC-2"));

		// An open action can now only be started, and is.
		XNode action = ProductDataSession.find("ENOVIA_AFLAction", "ACT-1");
		// With the gate to Cancelled gone, an open action has only Start.
		assertEquals(Arrays.asList("Start"), Arrays.asList(actionTransitions(action)));
		// The node is cloned and given exactly two attributes, the transition to apply and
		// X_simulate set to FALSE.
		Node node = (Node) action.Nodes[0].clone();
		node.AttributeList = new ProductAttribute[] {
			new ProductAttribute("X_status_type", VPMNLSUtils.convertStringToAny("Start")),
			new ProductAttribute("X_simulate", VPMNLSUtils.convertStringToAny("FALSE")) };
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("ECW_ApplyTransition");
		// The XNode is rebuilt around the changed node with the action's name, type and
		// environment; Param1 repeats the transition name.
		cmd.setXNodeSeqParameter("Param0", new XNode[] { new XNode(action.Name, action.Type, action.Environment, new Node[] { node }) });
		cmd.setParameter("Param1", "Start");
		assertTrue(cmd.execute());
		// Success needs both execute returning true and a result of 0.
		assertEquals(0, cmd.getIntResult("result"));
		// The action is found again so that its transitions follow its new status; Complete and
		// Cancel are offered, in that order.
		assertEquals(Arrays.asList("Complete", "Cancel"), Arrays.asList(actionTransitions(ProductDataSession.find("ENOVIA_AFLAction", "ACT-1"))));
	}

	/** The next terminal of a gate read from the server, changed in the gate editor, goes out with the lifecycle. */
	@Test
	public void aChangedNextTerminalIsSaved() throws Exception {
		LifecycleModel model = new LifecycleModel(clientID, ProductDataSession.getServerHost(), null, false);
		LifecycleGraph graph = model.getLifecycleByNameFromServer("ACTION-LC");
		LifecycleGate gate = graph.getStateByName("Open").getNthGate(0);
		// Changed in memory only; this test never saves the graph.
		gate.setNextTerminal("Done");

		XNode packed = new XNode();
		// Packs the graph into an empty XNode; gate nodes are then picked by a type starting with
		// LifecycleGate, and their nls_nextterminal values are collected.
		assertTrue(graph.updateXNode(packed));
		List<String> terminals = new ArrayList<String>();
		for (int i = 0; i < packed.Nodes.length; i++)
			if (packed.Nodes[i].Type.startsWith("LifecycleGate"))
				for (int a = 0; a < packed.Nodes[i].AttributeList.length; a++)
					if (packed.Nodes[i].AttributeList[a].Name.equals("nls_nextterminal"))
						terminals.add(VPMNLSUtils.convertAnyToString(packed.Nodes[i].AttributeList[a].Value));
		// Checked with contains, because other gates keep their own next terminals.
		assertTrue(terminals.toString(), terminals.contains("Done"));
	}
}
