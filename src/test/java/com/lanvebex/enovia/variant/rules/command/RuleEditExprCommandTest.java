package com.lanvebex.enovia.variant.rules.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvebex.enovia.ProductDataSession;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.command.CatCommandHeader;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The expression of a rule written in the rule builder of the Rules CATlet, as the user clicks
 * it: a condition the builder refuses gets its message and is not written; the mended one is.
 */
public class RuleEditExprCommandTest {

	private static ProductDataSession session = new ProductDataSession();

	@BeforeClass
	public static void start() throws Exception {
		session.start(ProductDataSession.VARIANT_SAMPLE);
	}

	@AfterClass
	public static void stop() {
		session.stop();
	}

	private static XNode object(String type, String id) {
		Node node = NodeUtilities.createNode(id, type);
		NodeUtilities.setStringValue(node, "ID", id);
		return NodeUtilities.createXNode(node);
	}

	/** The components of a class under a container, in the order they are laid out. */
	private static <T> List<T> find(Container parent, Class<T> cls, List<T> found) {
		for (Component c : parent.getComponents()) {
			if (cls.isInstance(c))
				found.add(cls.cast(c));
			if (c instanceof Container)
				find((Container) c, cls, found);
		}
		return found;
	}

	private static AbstractButton button(Container parent, String text) {
		for (AbstractButton b : find(parent, AbstractButton.class, new ArrayList<AbstractButton>()))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	/** Presses OK and answers what the program printed as messages. */
	private static String ok(RuleEditExprCommand command) {
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			command.doOkAction();
		} finally {
			System.setOut(stdout);
		}
		return printed.toString();
	}

	/** The detach button, bound to the CATlet while one rule is already selected, is enabled. */
	@Test
	public void detachHeaderBoundWithOneRuleSelectedIsEnabled() throws Exception {
		RulesCATlet catlet = new RulesCATlet();
		Rule rule = (Rule) catlet.getRulesModel().getTypeRoot("ENOVIA_EXPRESSIONSPEC").getChildAt(0);
		catlet.getRulesMainView().getTree().setSelectionPath(rule.getTreePath());
		RulesCommandHeader header = new RulesCommandHeader();
		header.setHeaderName("DetachProductHeader");
		header.setMasterCATlet(catlet);
		assertTrue(header.isEnabled());
	}

	/** So is the category detach button, bound while one category is already selected. */
	@Test
	public void detachHeaderBoundWithOneCategorySelectedIsEnabled() throws Exception {
		CategoryCATlet catlet = new CategoryCATlet();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) catlet.getCategoryModel().getTreeModel().getRoot();
		// The sample's category MARKET.
		catlet.getCategoryView().getTree().setSelectionPath(((Cat) root.getChildAt(0)).getTreePath());
		CatCommandHeader header = new CatCommandHeader();
		header.setHeaderName("DetachProductHeader");
		header.setMasterCATlet(catlet);
		assertTrue(header.isEnabled());
	}

	@Test
	public void refusedConditionGetsItsMessage() throws Exception {
		CategoryCATlet categories = new CategoryCATlet();
		CategoryModel model = categories.getCategoryModel();
		model.createCat(object("ENOVIA_CATEGORYSPEC", "ENGINE"));
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getTreeModel().getRoot();
		Cat engine = (Cat) root.getChildAt(root.getChildCount() - 1);
		model.createSpec(engine, object("ENOVIA_SPECIFICATION", "V6"));

		RulesCATlet catlet = new RulesCATlet();
		RulesModel rules = catlet.getRulesModel();
		rules.createRule(object("ENOVIA_EXPRESSIONSPEC", "R1"));
		// After the sample's rule R0 and category MARKET.
		Rule rule = (Rule) rules.getTypeRoot("ENOVIA_EXPRESSIONSPEC").getChildAt(1);
		catlet.getRulesMainView().getTree().setSelectionPath(rule.getTreePath());

		RuleEditExprCommand command = new RuleEditExprCommand();
		command.setMasterCATlet(catlet);
		command.initialize();
		Container builder = (Container) command.getGUI();

		// "(" then ENGINE|V6 picked in the tables: the group is not closed.
		List<JTable> tables = find(builder, JTable.class, new ArrayList<JTable>());
		button(builder, "(").doClick();
		tables.get(0).setRowSelectionInterval(1, 1);
		JTable specs = tables.get(1);
		assertEquals(1, specs.getRowCount());
		specs.setRowSelectionInterval(0, 0);
		specs.dispatchEvent(new MouseEvent(specs, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		String printed = ok(command);
		assertTrue(printed, printed.contains(RulesCATlet.getString("validate.rules.error.condition", "R1")));
		assertNull(new RulesModel().getOrExp(rule).getCondition());

		// Closed, it is written.
		button(builder, ")").doClick();
		ok(command);
		assertEquals("( ENGINE|V6)", new RulesModel().getOrExp(rule).getCondition());
	}
}
