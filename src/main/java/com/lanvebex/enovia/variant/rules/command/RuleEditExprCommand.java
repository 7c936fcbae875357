/*
 * Edits a selected rule's condition and results. subInitialize requires a lead selection path
 * ending in a Rule, buildUI loads the rule's companion OrExp and wraps both in a RuleBuilderPane,
 * and apply validates the edit and writes the pane's changes to both rules. apply dereferences the
 * pane that buildUI creates, so the calls must run in that order.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesController;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.OrExp;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.enovia.variant.rules.view.RuleBuilderPane;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.tree.TreePath;

/**
 * Command for editing an expression
 *
 */

public class RuleEditExprCommand extends RulesCommand {
  private RuleBuilderPane rbPane;
  private Rule rule;
  private Rule perfRule;

  public boolean subInitialize() {
    RulesController rc = getRulesController();
    TreePath lsp = getRulesCATlet().getLeadSelectionPath();
    if(lsp == null){
      return false;
    }

    Object obj= lsp.getLastPathComponent();
    if(!(obj instanceof Rule)){
      return false;
    }

    addObject(lsp);

    // The rule that gets edited comes from the controller, not from the path object checked above.
    rule = rc.getRule();

    setTitleKey("editExprBorderTitle", rule.toString()); //$NON-NLS-1$
    return true;
  }

  protected boolean useScrollPane(){
    return false;
  }

  public JComponent buildUI(){
    if(rule == null){
      return null;
    }
    rule.getType();

    RulesModel model = getRulesModel();

    perfRule = new OrExp();
    try{
      // If getOrExp throws, the stack trace is printed and the fresh OrExp created just before
      // stays as the companion rule.
      perfRule = model.getOrExp(rule);
    }catch(Exception e){
      e.printStackTrace();
    }
    rbPane = new RuleBuilderPane(model, rule, perfRule);

    return rbPane;
  }

  public void apply(RulesController pController)
    throws ENOVGeneralException {
    if (rule == null) {
      return;
    }
    RulesModel model = getRulesModel();
    // validate runs before any model modification, so if it throws, no modifyRule or inclusion
    // call is made.
    validate();
    if(rbPane.isConditionChanged()){
      perfRule.setCondition(rbPane.getCondition());
      model.modifyRule(rule, perfRule);
    }
    if(rbPane.isResultModified()){
      Enumeration<?> enu = rbPane.getDeletedResults();
      model.removeInclusions(rule, enu);
      model.removeInclusions(perfRule, rbPane.getDeletedResults());
      // A fresh enumeration is fetched for each call because each one is used up by the call it
      // is passed to.
      enu = rbPane.getResults();
      model.addInclusions(rule, enu);
      model.addInclusions(perfRule, rbPane.getResults());
    }

    getRulesCATlet().displayStatusBarMessage(RulesCATlet.getString("EditExprSuc")); //$NON-NLS-1$

  }

	/**
	 * Only inclusion and expression rule types are validated, and inclusion rules are also checked
	 * against the pane's results. Both branches set the pane's condition on perfRule here,
	 * whatever isConditionChanged later reports.
	 */
	private void validate() throws ENOVGeneralException {
		if(rule.getType().equals("ENOVIA_INCLUSIONSPEC")){ //$NON-NLS-1$
			perfRule.setCondition(rbPane.getCondition());
			getRulesModel().validateModificationIncl(rule,perfRule,rbPane.getResults());
		}else if(rule.getType().equals("ENOVIA_EXPRESSIONSPEC")){ //$NON-NLS-1$
			perfRule.setCondition(rbPane.getCondition());
			getRulesModel().validateModificationOr(rule,perfRule);
		}
	}
}
