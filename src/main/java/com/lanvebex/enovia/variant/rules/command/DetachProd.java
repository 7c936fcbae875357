/*
 * Detaches products from the rule at the tree's lead selection. subInitialize stores that rule in
 * the controller, titles the dialog with it and disables OK. buildUI fills a RuleAttachView with
 * the rule's attached products and listens to its selection. apply passes the rule and the chosen
 * products to the rules model and reports success on the status bar. The view stays null when the
 * rule has no attached products, and apply then stops with a warning naming the rule.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.enovia.variant.base.util.VariantLanguage;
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

public class DetachProd extends RulesCommand implements TreeSelectionListener {
    private RuleAttachView view;

    public DetachProd() {
    }

    public boolean subInitialize() {
        addObject(getRulesCATlet().getLeadSelectionPath());
        Rule rule = getRulesController().getRule();
        if (rule == null)
            return false;
        // OK starts disabled and is turned on only by valueChanged once a product is selected.
        setTitleKey("detachSelProds", rule.toString());
        setOkEnabled(false);
        return true;
    }

    public JComponent buildUI() {
        RulesModel rulesmodel = getRulesModel();
        view = new RuleAttachView(rulesmodel);
        Rule rule = getRulesController().getRule();
        view.display(rule);
        view.expandRoot();
        // A rule with no attached products leaves nothing to detach, so the view is dropped and no
        // UI is returned.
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
        // Rejects an empty selection in apply as well as through the OK state.
        if (aproductclass.length == 0)
            throw new RulesCommandException("wSelectProd", false);
        // Slot 0 holds the rule's node and the products follow in selection order, so three
        // products give an array of length 4.
        XNode axnode[] = new XNode[aproductclass.length + 1];
        axnode[0] = rule.getXNode();
        for (int i = 0; i < aproductclass.length; i++)
            axnode[i + 1] = aproductclass[i].getXNode();

        getRulesModel().detachProducts(axnode);
        // The success message is shown only after detachProducts returns without throwing.
        getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("SBDetachSuccess"));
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
     * Reads the lead path from the view rather than from the event and enables OK only when that
     * path ends on a product.
     */
    public void valueChanged(TreeSelectionEvent treeselectionevent) {
        boolean flag = false;
        TreePath treepath = view.getLeadSelectionPath();
        if ((treepath != null) && (treepath.getLastPathComponent() instanceof productClass))
            flag = true;
        setOkEnabled(flag);
    }
}
