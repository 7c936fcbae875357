package com.lanvebex.enovia.variant.program.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanvebex.enovia.ProductDataSession;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.object.Milestone;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A milestone created in the selected program, as the creation dialog of the Program CATlet
 * hands its attributes to the command: one without start date or range gets the code's message
 * and is not created; the date and range rules of a milestone.
 */
public class ProgramAddMileCommandTest {

	private static ProductDataSession session = new ProductDataSession();

	@BeforeClass
	public static void start() throws Exception {
		session.start(ProductDataSession.VARIANT_SAMPLE);
	}

	@AfterClass
	public static void stop() {
		session.stop();
	}

	/** A milestone as the creation dialog gives it: its node, then its value node. */
	private static XNode milestone(String id, String date, Integer range) {
		Node node = NodeUtilities.createNode(id, "ENOVIA_MILESTONE");
		NodeUtilities.setStringValue(node, "ID", id);
		Node nvalue = NodeUtilities.createNode("", "ENOVIA_NVALUE");
		if (date != null)
			NodeUtilities.setStringValue(nvalue, "START_DATE", date);
		if (range != null)
			NodeUtilities.setIntValue(nvalue, "START_RANGE", range.intValue());
		return NodeUtilities.createXNode(new Node[] { node, nvalue });
	}

	/** Creates the milestone as the dialog's result does; what the program printed as messages. */
	private static String create(ProgramAddMileCommand command, XNode milestone, boolean created) {
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			assertEquals(created, command.createObj(milestone));
		} finally {
			System.setOut(stdout);
		}
		return printed.toString();
	}

	private static String refusal(String key) {
		return "sendNonAckMessage(1," + ProgramCATlet.getString(key);
	}

	@Test
	public void milestoneWithoutDateOrRangeGetsTheCodesMessage() throws Exception {
		ProgramCATlet catlet = new ProgramCATlet();
		ProgramModel model = catlet.getProgramModel();
		Program program = (Program) model.getRoot().getChildAt(0);
		catlet.getProgramView().getTree().setSelectionPath(program.getTreePath());
		ProgramAddMileCommand command = new ProgramAddMileCommand();
		command.setMasterCATlet(catlet);
		command.initialize();

		String printed = create(command, milestone("M9", null, null), false);
		assertTrue(printed, printed.contains(refusal("wNoDateOrRange")));
		create(command, milestone("M2", null, Integer.valueOf(2)), true);

		ProgramModel again = new ProgramCATlet().getProgramModel();
		Program read = (Program) again.getRoot().getChildAt(0);
		again.loadChildren(read);
		assertEquals(2, read.getChildCount());
		assertEquals("M2", ((Milestone) read.getChildAt(1)).getName());
	}

	/** The detach button, bound to the CATlet while a program is already selected, is enabled. */
	@Test
	public void detachHeaderBoundWithAProgramSelectedIsEnabled() throws Exception {
		ProgramCATlet catlet = new ProgramCATlet();
		Program program = (Program) catlet.getProgramModel().getRoot().getChildAt(0);
		catlet.getProgramView().getTree().setSelectionPath(program.getTreePath());
		ProgramCommandHeader header = new ProgramDetachProductHeader();
		header.setMasterCATlet(catlet);
		assertTrue(header.isEnabled());
	}

	@Test
	public void startDateAndRangeRules() throws Exception {
		// A range alone must be at least 1; with a date it must be 0.
		Milestone.verify(milestone("M", null, Integer.valueOf(1)));
		Milestone.verify(milestone("M", "1000000000", Integer.valueOf(0)));
		assertRefused("wInvalidRange", milestone("M", null, Integer.valueOf(0)));
		assertRefused("wDateRange", milestone("M", "1000000000", Integer.valueOf(3)));
		// The date is a count of seconds: -1 for none, -2 a bad date, below that too early.
		assertRefused("wNoDateOrRange", milestone("M", "-1", null));
		assertRefused("wBadDate", milestone("M", "-2", null));
		assertRefused("wDateTooEarly", milestone("M", "-3", null));
		assertRefused("wInvalidDate", milestone("M", "May 1", null));
	}

	private static void assertRefused(String key, XNode milestone) {
		try {
			Milestone.verify(milestone);
		} catch (Exception e) {
			assertEquals(ProgramCATlet.getString(key, Integer.toString(Integer.MAX_VALUE)), e.getMessage());
			return;
		}
		assertFalse("accepted", true);
	}
}
