/*
 * Removes product authorizations from the rule at the tree's lead selection. subInitialize records
 * that rule in the controller, puts it in the title and disables OK. buildUI lists the rule's
 * products in a RuleAttachView and listens to its selection. apply sends the rule and the chosen
 * products to the rules model. The view is null when the rule has no products, and apply then
 * stops with a warning.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.enovia.variant.rules.model.RulesController;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.enovia.variant.rules.view.RuleAttachView;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import javax.swing.JComponent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class DeAuthorizeProd extends RulesCommand implements TreeSelectionListener {
	private RuleAttachView view;

	public boolean subInitialize() {
		addObject(getRulesCATlet().getLeadSelectionPath());
		Rule rule = getRulesController().getRule();
		if (rule == null)
			return false;
		// OK stays disabled until valueChanged sees that a product is selected.
		setTitleKey("deauthorizeSelProds", rule.toString());
		setOkEnabled(false);
		return true;
	}

	public JComponent buildUI() {
		RulesModel rulesmodel = getRulesModel();
		view = new RuleAttachView(rulesmodel);
		Rule rule = getRulesController().getRule();
		view.display(rule);
		view.expandRoot();
		// With no products under the rule there is nothing to de-authorize, so no view is kept and
		// no UI is returned.
		if (view.getCount() <= 0) {
			view = null;
			return null;
		} else {
			view.addTreeSelectionListener(this);
			return view.getGUI();
		}
	}

	public boolean useScrollPane() {
		return false;
	}

	public void apply(RulesController rulescontroller) throws ENOVGeneralException {
		Rule rule = rulescontroller.getRule();
		if (view == null) {
			stopCmdKey("wNoProductsAttached", rule.toString());
			return;
		}
		productClass aproductclass[] = view.getCompletedSelections();
		// Refuses an empty selection even if OK was enabled.
		if (aproductclass.length == 0)
			throw new RulesCommandException("wSelectProd", false);
		// The rule's node goes first, followed by the products in selection order; two products
		// give the array [rule, p1, p2].
		XNode axnode[] = new XNode[aproductclass.length + 1];
		axnode[0] = rule.getXNode();
		for (int i = 0; i < aproductclass.length; i++)
			axnode[i + 1] = aproductclass[i].getXNode();

		getRulesModel().deAuthorizeProducts(axnode);
	}

	public void cleanup() {
		if (view != null) {
			view.removeTreeSelectionListener(this);
			view.cleanup();
			view = null;
		}
		super.cleanup();
	}

	/**
	 * OK is enabled only when the new lead selection ends on a product, so selecting the rule row
	 * or clearing the selection disables it.
	 */
	public void valueChanged(TreeSelectionEvent treeselectionevent) {
		boolean flag = false;
		TreePath treepath = treeselectionevent.getNewLeadSelectionPath();
		if ((treepath != null) && (treepath.getLastPathComponent() instanceof productClass))
			flag = true;
		setOkEnabled(flag);
	}
}
