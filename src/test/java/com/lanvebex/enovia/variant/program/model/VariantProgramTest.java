/*
 * Builds a variant program through the models of three CATlets: a program with a milestone,
 * attached to a product; two categories with specifications, attached to the same product; and an
 * expression rule on those categories. It then opens each CATlet anew and checks what it reads
 * back from the server. Every model comes from a newly made CATlet, so the read-back models share
 * no in-memory objects with the ones that created them. Two further tests check
 * NodeUtilities.removeAttribute with a null slot and the remove events of CatEdObjectController,
 * using no CATlet or model.
 */
package com.lanvebex.enovia.variant.program.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lanvebex.enovia.ProductDataSession;
import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CatEdObjectController;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.object.Milestone;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.OrExp;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A variant program with two categories and a rule, made in the program, category and rules
 * CATlets as their commands make them, then read back by CATlets opened anew.
 */
public class VariantProgramTest {

	private static ProductDataSession session = new ProductDataSession();

	@BeforeClass
	public static void start() throws Exception {
		session.start(ProductDataSession.VARIANT_SAMPLE);
	}

	@AfterClass
	public static void stop() {
		session.stop();
	}

	/** The attributes of a new object, as the creation dialog gives them. */
	private static XNode object(String type, String id) {
		// The node's name and its ID attribute both carry the id, and the XNode holds only this
		// one node.
		Node node = NodeUtilities.createNode(id, type);
		NodeUtilities.setStringValue(node, "ID", id);
		return NodeUtilities.createXNode(node);
	}

	private static AbstractEnovObject child(TreeNode parent, String name) {
		// A linear search by name over the direct children that skips those that are not
		// AbstractEnovObject; the first match wins and null means none.
		for (int i = 0; i < parent.getChildCount(); i++)
			if (parent.getChildAt(i) instanceof AbstractEnovObject
					&& name.equals(((AbstractEnovObject) parent.getChildAt(i)).getName()))
				return (AbstractEnovObject) parent.getChildAt(i);
		return null;
	}

	@Test
	public void programWithTwoCategoriesAndARuleIsCreatedAndReadBack() throws Exception {
		// Product CAR-1 under CARS is made first, because the program, the categories and the rule
		// are all attached to it.
		XNode product = session.createProduct("CARS", "CAR-1");

		// The program, a milestone at the first range, the product attached to the program.
		ProgramModel programs = new ProgramCATlet().getProgramModel();
		programs.createProgram(object("ENOVIA_PROGRAM", "PRG-1"));
		// The program is found by name among the root's children, so createProgram must have added
		// it to the model's tree.
		Program program = (Program) child(programs.getRoot(), "PRG-1");
		Node nvalue = NodeUtilities.createNode("", "ENOVIA_NVALUE");
		NodeUtilities.setIntValue(nvalue, "START_RANGE", 1);
		// The milestone XNode pairs the ENOVIA_MILESTONE node with a value node that holds only
		// START_RANGE 1.
		programs.createMilestone(program, NodeUtilities.createXNode(new Node[] { object("ENOVIA_MILESTONE", "M1").Nodes[0], nvalue }));
		programs.attach(new ProgramObject[] { program }, new XNode[] { product });

		// Two categories with their specifications, attached to the product.
		CategoryModel categories = new CategoryCATlet().getCategoryModel();
		categories.createCat(object("ENOVIA_CATEGORYSPEC", "ENGINE"));
		categories.createCat(object("ENOVIA_CATEGORYSPEC", "COLOR"));
		TreeNode root = (TreeNode) categories.getTreeModel().getRoot();
		Cat engine = (Cat) child(root, "ENGINE");
		Cat color = (Cat) child(root, "COLOR");
		categories.createSpec(engine, object("ENOVIA_SPECIFICATION", "V6"));
		categories.createSpec(engine, object("ENOVIA_SPECIFICATION", "V8"));
		categories.createSpec(color, object("ENOVIA_SPECIFICATION", "RED"));
		// Both categories attach to the product in one call, each with its own flag: true for
		// ENGINE and false for COLOR.
		categories.attachCat(new Cat[] { engine, color }, new boolean[] { true, false }, new XNode[] { product });

		// An expression rule on the two categories, used on the product.
		RulesModel rules = new RulesCATlet().getRulesModel();
		rules.createRule(object("ENOVIA_EXPRESSIONSPEC", "R1"));
		Rule rule = (Rule) child(rules.getTypeRoot("ENOVIA_EXPRESSIONSPEC"), "R1");
		OrExp orExp = rules.getOrExp(rule);
		// The condition joins a category and a specification with '|' and combines such terms with
		// AND and NOT; modifyRule stores it.
		orExp.setCondition("ENGINE|V6 AND NOT COLOR|RED");
		rules.modifyRule(rule, orExp);
		rules.attachProducts(new Rule[] { rule }, new XNode[] { product });

		// Read back by the CATlets opened anew.
		ProgramModel programsAgain = new ProgramCATlet().getProgramModel();
		Program read = (Program) child(programsAgain.getRoot(), "PRG-1");
		assertNotNull(read);
		// A program's children are loaded on demand, so M1 can be found only after loadChildren.
		programsAgain.loadChildren(read);
		assertNotNull(child(read, "M1"));
		assertEquals(Integer.valueOf(1), ((Milestone) child(read, "M1")).getStartRange());
		DefaultMutableTreeNode attached = new DefaultMutableTreeNode();
		// Attached products are collected under a fresh tree node, and exactly one, shown as
		// CAR-1, must be there.
		programsAgain.getAttachedChildren(attached, read, read.getXNode());
		assertEquals(1, attached.getChildCount());
		assertEquals("CAR-1", attached.getChildAt(0).toString());

		CategoryModel categoriesAgain = new CategoryCATlet().getCategoryModel();
		TreeNode rootAgain = (TreeNode) categoriesAgain.getTreeModel().getRoot();
		Cat engineAgain = (Cat) child(rootAgain, "ENGINE");
		// Specifications appear under a category only after expandChildren; ENGINE then has V6 and
		// V8.
		categoriesAgain.expandChildren(engineAgain);
		assertEquals(2, engineAgain.getChildCount());
		assertNotNull(child(engineAgain, "V8"));
		assertEquals("CAR-1", categoriesAgain.getProducts(engineAgain).getChildAt(0).toString());
		assertNotNull(child(rootAgain, "COLOR"));

		RulesModel rulesAgain = new RulesCATlet().getRulesModel();
		Rule ruleAgain = (Rule) child(rulesAgain.getTypeRoot("ENOVIA_EXPRESSIONSPEC"), "R1");
		assertEquals("ENGINE|V6 AND NOT COLOR|RED", rulesAgain.getOrExp(ruleAgain).getCondition());
		DefaultMutableTreeNode used = new DefaultMutableTreeNode();
		// Here the third argument is null, whereas the program's call passes its XNode; one
		// product must be found.
		rulesAgain.getAttachedChildren(used, ruleAgain, null);
		assertEquals(1, used.getChildCount());
	}

	@Test
	public void attributeAfterANullSlotIsRemoved() {
		Node node = object("ENOVIA_SPECIFICATION", "V6").Nodes[0];
		// A null is put before the only attribute, so removeAttribute has to step over the null
		// slot to reach ID.
		node.AttributeList = new ProductAttribute[] { null, node.AttributeList[0] };
		NodeUtilities.removeAttribute(node, "ID");
		assertNull(NodeUtilities.getAttribute(node, "ID"));
	}

	@Test
	public void listenersOfACommandsCategoriesAreToldWhenTheyAreCleared() {
		CatEdObjectController categories = new CatEdObjectController();
		categories.add(new Cat(object("ENOVIA_CATEGORYSPEC", "ENGINE")));
		categories.add(new Cat(object("ENOVIA_CATEGORYSPEC", "COLOR")));
		final int[] removed = { 0 };
		categories.addListDataListener(new ListDataListener() {
			public void intervalAdded(ListDataEvent e) {}
			// Counts the elements of each removed interval from its inclusive bounds, e.g. 0 to 1
			// gives 2, so the total is 2 whether the two categories are reported in one event or
			// in two.
			public void intervalRemoved(ListDataEvent e) { removed[0] += e.getIndex1() - e.getIndex0() + 1; }
			public void contentsChanged(ListDataEvent e) {}
		});
		categories.removeAllElements();
		assertEquals(2, removed[0]);
	}
}
