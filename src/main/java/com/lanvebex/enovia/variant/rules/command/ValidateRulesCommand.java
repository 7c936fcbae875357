package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.enovia.variant.base.command.RulesValidationException;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesController;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.ArrayList;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * This command allows invocation of rules validation from the rules tree.
 * <BR><BR>Validation can be done for one, more than one or all the rules in the rules tree
 * depending on the user selection in the tree.
 */
public class ValidateRulesCommand extends RulesCommand {

    /*------------------------------------------------------------------------*/
    /* OVERRIDDEN METHODS                                                     */
    /*------------------------------------------------------------------------*/

    /**
     * Performs initialization needed by the subclass. This implementation
     * succeeds only if there is a selection in the rules tree.
     *
     * @return Whether initialization is successful.
     */
    public boolean subInitialize()
    {
        TreePath[] selection = getRulesCATlet().getSelectionPaths();
        // A null or empty selection makes initialization fail, so apply is never reached without a
        // selection.
        if(selection != null && selection.length > 0) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Validates the rules found under the current tree selection. A warning
     * is displayed if the selection contains no rules.
     *
     * @param controller The RulesController providing access to the model and view.
     * @exception ENOVGeneralException If an error occurs while applying.
     */
    public void apply(RulesController controller) throws ENOVGeneralException
    {
        try {
            RulesModel model = getRulesModel();
            TreePath[] selection = getRulesCATlet().getSelectionPaths();
            ArrayList rules = new ArrayList();
            getRules(selection, rules);
            // When the selection holds no rules, the warning is shown instead of calling
            // validateRules with an empty array.
            if(rules.size() > 0) {
                Rule[] arrayRules = new Rule[rules.size()];
                for(int i = 0; i < rules.size(); i++)
                    arrayRules[i] = (Rule)rules.get(i);
                model.validateRules(arrayRules);
            }
            else {
                RulesCATlet.displayMessage(1, RulesCATlet.getString("validate.rules.error.no.rules"));
            }
        }
        catch(RulesValidationException rvExcp) {
            // The status bar shows the failure before the exception is rethrown, so callers still
            // see the error.
            RulesCATlet.displayStatusBarMsg("validate.rules.statusbar.fail.validate");
            throw rvExcp;
        }
    }

    /**
     * Collects the distinct rules found at or below the given paths.
     */
    private void getRules(TreePath[] selection, ArrayList rules) {
        TreeModel model = getRulesModel().getTreeModel();
        Object currentTreeObject = null;
        TreePath[] currentPath = null;
        for(int i = 0; i < selection.length; i++) {
            currentTreeObject = selection[i].getLastPathComponent();
            if(currentTreeObject instanceof Rule) {
                // Overlapping selections are deduplicated, for example a rule and its parent
                // selected together yield that rule once.
                if(!rules.contains(currentTreeObject))
                    rules.add(currentTreeObject);
            }
            else {
                // A non-rule node is expanded into the paths of its children and searched
                // recursively, so a leaf with no children adds nothing.
                currentPath = new TreePath[model.getChildCount(currentTreeObject)];
                for(int j = 0; j < model.getChildCount(currentTreeObject); j++) {
                    currentPath[j] = selection[i].pathByAddingChild(model.getChild(currentTreeObject, j));
                }
                getRules(currentPath, rules);
            }
        }
        return;
    }
}
