/*
 * Accepts drops of product nodes onto rule nodes in the rules tree. The constructor registers the
 * two accepted product types. canDropOn checks the first transferred XNode's type and that the
 * target is a Rule. handleDrop repeats that check and calls doAttach, which validates through the
 * RulesModel, then attaches and reports the outcome on the status bar.
 */
package com.lanvebex.enovia.variant.rules.object;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.command.RulesValidationException;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.vpm.base.dnd.AbstractTreeDropTargetListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.datatransfer.Transferable;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Drop target listener for the rules tree: products dropped onto a rule
 * are attached to that rule.
 */
public class RulesTreeDropTargetListener extends AbstractTreeDropTargetListener {

    protected RulesCATlet catlet;
    protected RulesModel model;

    public RulesTreeDropTargetListener(JTree inTree, RulesCATlet rcatlet) {
        super(inTree);
        catlet = rcatlet;
        // The model is read once here and kept for every later drop.
        model  = rcatlet.getRulesModel();
        setValidTypes(new String[] {
            "ENOVIA_VPMProductRootClass",
            "ENOVIA_VPMProductClass",
         });
    }

    protected boolean canDropOn(Transferable[] inTransferables, TreePath inTreePath) {
        trace.println("RulesTreeDropTargetListener::canDropOn");

        if (inTreePath == null)
            return false;
        XNode[] xnodes = getXNodes(inTransferables);
        if (xnodes != null && xnodes.length != 0) {
            // Only interested in first data item.
            XNode x = xnodes[0];
            // The type is taken from the last Node of the XNode, the same convention
            // RulesFactory.createRule uses.
            int zLast = x.Nodes.length - 1;
            String xType = x.Nodes[zLast].Type;
            trace.println("- data type: "+xType);

            Object targetObject = inTreePath.getLastPathComponent();
            if (targetObject != null)
                trace.println("- current node: "+targetObject.getClass().getName());
            // For example, a product dropped onto a RuleTypeRoot is refused, because that node is
            // not a Rule.
            if ( (!"ENOVIA_VPMProductRootClass".equals(xType) && !"ENOVIA_VPMProductClass".equals(xType)) ||
                 !(targetObject instanceof Rule))
                return false;
        }
        else {
            // A null or empty transfer refuses the drop.
            trace.println("- zero xnodes!!  This is unexpected!");
            return false;
        }
        return true;
    }

    protected boolean handleDrop(Transferable[] inTransferables, TreePath inTreePath) {
        trace.println("RulesTreeDropTargetListener::handleDrop");

        if (inTreePath == null)
            return false;
        XNode xnodes[] = getXNodes(inTransferables);
        if (xnodes == null || xnodes.length == 0)
            return false;
        // Only interested in first data item.
        XNode x = xnodes[0];
        int zLast = x.Nodes.length - 1;
        String xType = x.Nodes[zLast].Type;

        Object target = inTreePath.getLastPathComponent();

        // Only the first XNode's type is checked, but the whole array is passed to doAttach.
        if (("ENOVIA_VPMProductRootClass".equals(xType) || "ENOVIA_VPMProductClass".equals(xType)) &&
                 target instanceof Rule) {
            doAttach((Rule) target, xnodes); // handles exceptions
        }
        // Returns false on every path, including after a successful attach.
        return false;
    }

    private void doAttach(Rule inRule, XNode[] inXNodes) {
        try {
            Rule[] pRules = new Rule[] {inRule};
            // Validation runs first; a RulesValidationException skips the attach and shows the
            // cancel message instead.
            model.validateAttach(pRules, inXNodes);
            model.attachProducts(pRules, inXNodes);
            RulesCATlet.displayStatusBarMsg("AttachObjSuc");
        } catch (RulesValidationException ex) {
            RulesCATlet.displayStatusBarMsg("validate.rules.statusbar.cancel.attach");
        } catch (ENOVGeneralException ex) {
            // Falls back to toString when the exception has no message, so the user always sees
            // some text.
            String msg = ex.getMessage();
            if (msg == null)
                msg = ex.toString();
            CommonSupport.sendNonAckMessage(0, msg);
            RulesCATlet.displayStatusBarMsg("AttachObjFail");
        }
    }
}
