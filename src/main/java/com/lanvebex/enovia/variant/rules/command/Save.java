/*
 * Saves the rules model when applied and then reports success in the master CATlet's status bar;
 * initialization always succeeds.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesController;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

public class Save extends RulesCommand {

    public boolean subInitialize()
    {
        return true;
    }

    public void apply(RulesController rulesController) throws ENOVGeneralException
    {
        getRulesModel().save();
        // The message is shown only after save returns normally; an exception from save skips it.
        getMasterCATlet().displayStatusBarMessage(RulesCATlet.getString("mSaveDone"));
    }
}
