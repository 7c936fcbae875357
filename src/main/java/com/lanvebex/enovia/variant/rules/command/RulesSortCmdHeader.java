package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesListener;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.enovia.variant.rules.object.RuleTypeRoot;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * CmdHeader used for Rules sorting.
 * It listens to RulesModel to manage its button.
 *
 * @see RulesModel
 */
public class RulesSortCmdHeader extends CmdHeader implements RulesListener {

    /**
     * Set master catlet and listen to rules model.
     */
    public void setMasterCATlet(ICATlet masterCATlet) {
		ICATlet oldMaster = getMasterCATlet();
		// Setting the same catlet again returns early, so the listener is never registered twice.
		if (oldMaster == masterCATlet) {
			return;
		}
		if (oldMaster instanceof RulesCATlet) {
			((RulesCATlet)oldMaster).getRulesModel().removeRulesListener(this);
		}
		if (masterCATlet instanceof RulesCATlet) {
			((RulesCATlet)masterCATlet).getRulesModel().addRulesListener(this);
		}
        super.setMasterCATlet(masterCATlet);
		
		// The button starts disabled and is enabled only by ruleAdded or rulesReloaded.
		setEnabled(false);
    }

    /**
     * Does nothing.
     */ 
    public void ruleModified(Rule rule) {
    }

    /**
     * Does nothing.
     */ 
    public void ruleAttachmentsModified() {
    }

	/**
	 * Rule added so now the command is enabled.
	 */ 
	public void ruleAdded(Rule rule) {
		setEnabled(true);
	}

	/**
	 * Rules have been reloaded; the command is enabled only if any rule is loaded.
	 */ 
	public void rulesReloaded(TreeNode root) {
		setEnabled(areAnyRulesLoaded());
	}

	private boolean areAnyRulesLoaded() {
		// Every child of the root is cast to RuleTypeRoot; any other child there throws
		// ClassCastException.
		DefaultMutableTreeNode model = ((RulesCATlet)getMasterCATlet()).getRulesModel().getRoot();
		for(int i=0; i<model.getChildCount(); i++) {
			RuleTypeRoot type = (RuleTypeRoot) model.getChildAt(i);
			// One type holding at least one rule is enough to enable sorting.
			if(type.getChildCount() > 0) {
				return true;
			}
		}
		return false;
	}
}
