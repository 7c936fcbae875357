/*
 * Raises an ECR through the notebook, leaves it Open and runs PromoteECR2ECONewCommand on it with
 * standard output captured, because the refusal shows only as a printed non-acknowledgement
 * message. The expected text comes from the ECR resource bundle, so the check follows the current
 * language. The test also checks that the notebook did not open a new ECO.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lanvebex.enovia.ProductDataSession;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.model.ECRNtbkSubModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.tree.TreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Only a completed ECR is promoted to an ECO: the command checks its sub-status on the server
 * and gives its message for an ECR still open.
 */
public class PromoteECR2ECONewCommandTest {

	private static ProductDataSession session = new ProductDataSession();

	@BeforeClass
	public static void start() throws Exception {
		session.start(ProductDataSession.CHANGE_SAMPLE);
	}

	@AfterClass
	public static void stop() {
		session.stop();
	}

	@Test
	public void openECRIsNotPromoted() throws Exception {
		ECRCATlet catlet = new ECRCATlet();
		ECRNtbkSubModel ntbk = (ECRNtbkSubModel) catlet.getSubModel(ECRNtbkSubModel.class.getName());
		ECRTreeSubModel tree = (ECRTreeSubModel) catlet.getSubModel(ECRTreeSubModel.class.getName());
		ECRTreeNode ecr = new ECRTreeNode("ENOVIA_ECR");
		ecr.setName("ECR-2");
		ecr.addNewAttribute("V_name", "ECR-2");
		ntbk.addMode = true;
		ntbk.setScratchNode(ecr);
		ntbk.saveWI();
		ECRTreeNode open = (ECRTreeNode) ((TreeNode) tree.getRoot()).getChildAt(0);
		tree.doSelect(open);
		// A newly saved ECR is Open, the state the command refuses to promote.
		assertEquals("Open", open.getValue("V_status"));

		PromoteECR2ECONewCommand promote = new PromoteECR2ECONewCommand();
		promote.setMasterCATlet(catlet);
		promote.initialize();
		// System.out is swapped for a buffer only around start and restored in finally, so a
		// failing command does not leave later output going into the buffer.
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			promote.start();
		} finally {
			System.setOut(stdout);
		}
		String message = EnoviaLanguage.ECRRB.getString("ECRNoPromoteNotInCompletedState");
		// Only the opening of the call is matched, message type 1 followed by the message text;
		// anything after the text is not checked.
		assertTrue(printed.toString(), printed.toString().contains("sendNonAckMessage(1," + message));
		// No new ECO was opened in the notebook.
		assertNotEquals("ENOVIA_ECO", ntbk.getDisplayNode() == null ? null : ntbk.getDisplayNode().getType());
	}
}
