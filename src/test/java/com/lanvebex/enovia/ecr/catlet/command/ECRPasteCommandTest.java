package com.lanvebex.enovia.ecr.catlet.command;

import static org.junit.Assert.assertEquals;

import com.lanvebex.enovia.ProductDataSession;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A node that another application put on the clipboard, pasted into an ECR's deliverables folder,
 * goes to the model as an action carrying the pasted node's attributes.
 */
public class ECRPasteCommandTest {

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
	public void aPastedDeliverableKeepsItsAttributeValues() {
		final String[] sent = new String[1];
		ECRCATlet catlet = new ECRCATlet() {
			{
				models[0] = new ECRModel(session.getClientID(), session.getServerHost()) {
					public void addActionItems(ECRTreeNode[] nodes) {
						sent[0] = nodes[1].getStringValue("V_name");
					}
				};
			}
		};
		ECRPasteCommand paste = new ECRPasteCommand();
		paste.setMasterCATlet(catlet);
		ECRTreeNode ecr = new ECRTreeNode("ENOVIA_ECR");
		paste.pasteToFolder(new ECRTreeNode("ECR_DELIV_ROOT"), session.stored("15", "ENOVIA_AFLAction"), catlet, ecr);
		assertEquals("ACT-1", sent[0]);
	}
}
