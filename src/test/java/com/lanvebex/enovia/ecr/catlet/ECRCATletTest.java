/*
 * Drives the ECR and ECO CATlets against a session started with the change sample. The tests call
 * the same sub-models, model methods and events that the user interface uses. The first test is
 * one ordered path. Each step selects the node it works on before sending results or commands, and
 * later steps find their nodes in the trees that earlier steps built. The second test adds two
 * ECOs to the tree directly and sends a raw mouse press, checking which node is selected before a
 * menu would be built.
 */
package com.lanvebex.enovia.ecr.catlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.enovia.ProductDataSession;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeView;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;
import com.lanvebex.enovia.ecr.catlet.command.PromoteECR2ECONewCommand;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The change request job through the ECR and ECO CATlets, as their notebooks, search results,
 * status dialogs and commands drive them: an ECR is raised on a product, completed and promoted
 * to a new ECO; the ECO gets an action and an affected part, and is approved.
 */
public class ECRCATletTest {

	/**
	 * One session object, started before the first test and stopped after the last, so both tests
	 * see the same server data.
	 */
	private static ProductDataSession session = new ProductDataSession();

	@BeforeClass
	public static void start() throws Exception {
		session.start(ProductDataSession.CHANGE_SAMPLE);
	}

	@AfterClass
	public static void stop() {
		session.stop();
	}

	/**
	 * Wraps one XNode in a Vector, the form in which returnQueryResult takes search results.
	 */
	private static Vector found(XNode xnode) {
		Vector found = new Vector();
		found.addElement(xnode);
		return found;
	}

	@Test
	public void ecrOnAProductBecomesAnApprovedECOWithAnActionAndAnAffectedPart() throws Exception {
		XNode product = session.createProduct("CARS", "CAR-1");

		// A new ECR, saved from the notebook, then the product found by a search added to it.
		ECRCATlet catlet = new ECRCATlet();
		ECRModel model = catlet.getECRModel();
		ECRNtbkSubModel ntbk = (ECRNtbkSubModel) catlet.getSubModel(ECRNtbkSubModel.class.getName());
		ECRTreeSubModel tree = (ECRTreeSubModel) catlet.getSubModel(ECRTreeSubModel.class.getName());
		ECRTreeNode ecr = new ECRTreeNode("ENOVIA_ECR");
		ecr.setName("ECR-1");
		ecr.addNewAttribute("V_name", "ECR-1");
		// addMode is set before the scratch node is handed to the notebook and saved, as for a new
		// ECR.
		ntbk.addMode = true;
		ntbk.setScratchNode(ecr);
		ntbk.saveWI();
		// Read back from the tree rather than from the scratch node, so the checks see what the
		// save put in the tree.
		ECRTreeNode raised = (ECRTreeNode) ((TreeNode) tree.getRoot()).getChildAt(0);
		assertEquals("ECR-1", raised.getName());
		tree.doSelect(raised);
		// The type ENOVIA_CMAFFECTED_OBJECT makes the found product an affected object of the
		// selected ECR, as the next check confirms.
		catlet.returnQueryResult(found(product), "ENOVIA_CMAFFECTED_OBJECT");
		ECRTreeNode[] affected = model.getAllAffectedObjectsForDeliv(raised);
		assertEquals(1, affected.length);
		assertEquals("CAR-1", affected[0].getName());

		// Completed, as the status dialog sends the transition it offers.
		tree.doSelect(raised);
		// A newly raised ECR offers exactly one transition, Complete.
		String[] transitions = model.getActionDerivativeTransitions(raised);
		assertEquals(Arrays.asList("Complete"), Arrays.asList(transitions));
		// The chosen transition is put in X_status_type on the node before promoteWI is sent, as
		// the status dialog does.
		raised.setStringValue("X_status_type", transitions[0]);
		catlet.wiCommandPerformed(new ECRCommandEvent(this, raised, null, "promoteWI"));
		assertEquals("Completed", raised.getValue("V_status"));

		// Promoted to a new ECO, whose attributes the notebook saves.
		PromoteECR2ECONewCommand promote = new PromoteECR2ECONewCommand();
		// Called in this order: master CATlet, then initialize, then start.
		promote.setMasterCATlet(catlet);
		promote.initialize();
		promote.start();
		// Starting the command opens a new ECO in the notebook; it is taken from there, named and
		// saved with saveEco.
		ECRTreeNode newEco = ntbk.getDisplayNode();
		assertEquals("ENOVIA_ECO", newEco.getType());
		newEco.setName("ECO-1");
		newEco.addNewAttribute("V_name", "ECO-1");
		ntbk.saveEco(newEco);
		// The promotion result is read from the ECR CATlet only after the ECO has been saved.
		assertTrue(catlet.getPromotionResult());

		// The ECO found by its name in the ECO CATlet; an action and a part added to it.
		ECOCATlet ecoCatlet = new ECOCATlet();
		ECOModel ecoModel = ecoCatlet.getECOModel();
		ECOTreeNode criteria = new ECOTreeNode("ENOVIA_ECO");
		criteria.addNewAttribute("V_name", "ECO-1");
		// The advanced search results reload the ECO tree, so the ECO saved above becomes its
		// first child.
		ecoCatlet.reloadTreewithSrchResult(ecoModel.getECOListForAdvSrch(criteria));
		ECOTreeSubModel ecoTree = (ECOTreeSubModel) ecoCatlet.getSubModel(ECOTreeSubModel.class);
		ECOTreeNode eco = (ECOTreeNode) ((TreeNode) ecoTree.getRoot()).getChildAt(0);
		assertEquals("ECO-1", eco.getName());
		ecoTree.doSelect(eco);
		// Stored objects are fetched by id and type; the action is added as ENOVIA_AFLAction and
		// the part version as an affected object.
		ecoCatlet.returnQueryResult(found(session.stored("15", "ENOVIA_AFLAction")), "ENOVIA_AFLAction");
		ecoTree.doSelect(eco);
		ecoCatlet.returnQueryResult(found(session.stored("14", "ENOVIA_VPMPartVersion")), "ENOVIA_CMAFFECTED_OBJECT");
		ECOTreeNode[] deliverables = ecoModel.getDelivForEco(eco);
		// Only the action, ACT-1, is counted as a deliverable; the affected part is not among
		// them.
		assertEquals(1, deliverables.length);
		assertEquals("ACT-1", deliverables[0].getName());

		// Approved.
		String[] ecoTransitions = ecoModel.getTransitions(eco);
		// Once it has an action and an affected part, the ECO offers only Approve.
		assertEquals(Arrays.asList("Approve"), Arrays.asList(ecoTransitions));
		eco.setStringValue("X_status_type", ecoTransitions[0]);
		ecoCatlet.changeMgmtCommandPerformed(new ChangeMgmtCommandEvent(this, eco, "promoteWI"));
		assertEquals("Approved", eco.getValue("V_status"));

		// Read back by another ECO CATlet.
		ECOCATlet again = new ECOCATlet();
		// A separate CATlet with its own model searches again, so the Approved status comes from
		// stored data, not from the first CATlet's node.
		ECOTreeNode read = new ECOTreeNode(again.getECOModel().getECOListForAdvSrch(criteria)[0].Nodes[0]);
		assertEquals("Approved", read.getValue("V_status"));
	}

	@Test
	public void aRightClickOnAnotherECOSelectsThatECOForItsMenu() {
		ECOCATlet ecoCatlet = new ECOCATlet();
		ECOTreeSubModel ecoTree = (ECOTreeSubModel) ecoCatlet.getSubModel(ECOTreeSubModel.class);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) ecoTree.getRoot();
		ECOTreeNode[] ecos = new ECOTreeNode[2];
		for (int i = 0; i < 2; i++) {
			ecos[i] = new ECOTreeNode("ENOVIA_ECO");
			ecos[i].setName("ECO-" + (i + 2));
			// Each ECO is marked unreleased and added straight under the root; reload then lets
			// the JTree lay out the new rows, so path bounds exist for them.
			ecos[i].addNewAttribute("C508_isReleased", "FALSE");
			root.add(ecos[i]);
		}
		ecoTree.reload();
		JTree tree = ((ECOTreeView) ecoCatlet.getSubView(ECOTreeView.class)).getTree();
		// The first ECO is selected, so the press on the second must move the selection.
		tree.setSelectionPath(new TreePath(ecos[0].getPath()));

		// The right button pressed on the second ECO, before the menu is built for the selection.
		Rectangle row = tree.getPathBounds(new TreePath(ecos[1].getPath()));
		// The right button is pressed one pixel inside the second row with the popup trigger set;
		// only the press is sent, with no release or click.
		tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_MASK,
				row.x + 1, row.y + 1, 1, true, MouseEvent.BUTTON3));
		Object selected = tree.getSelectionPath().getLastPathComponent();
		// The selection is read before cleanup, and cleanup runs before the assertion, so the
		// CATlet is closed even when the check fails.
		ecoCatlet.cleanup();
		assertEquals(ecos[1], selected);
	}
}
