/*
 * Attaches the rules currently selected in the rules tree through an AttachProdView. subInitialize
 * collects the selected rules into the shared RulesController and builds the view around them.
 * buildUI then shows the view's GUI, apply asks the view to carry out the attachment, and cleanup
 * releases it. The view field is the only state kept between these calls, and it stays null
 * whenever subInitialize fails.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.enovia.variant.base.command.RulesValidationException;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.command.view.AttachProdView;
import com.lanvebex.enovia.variant.rules.model.RulesController;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.tree.TreePath;

public class AttachProd extends RulesCommand {
    private AttachProdView view;

    public AttachProd() {
        view = null;
    }

    public boolean subInitialize() {
        TreePath atreepath[] = getRulesCATlet().getSelectionPaths();
        // With no selection at all there is nothing to attach, so the command declines to start.
        if (atreepath == null)
            return false;
        RulesController rulesController = getRulesController();
        for (int i = 0; i < atreepath.length; i++) {
            // Paths that do not end in a Rule give null and are skipped, and addUnique keeps a
            // rule that is selected twice from being listed twice.
            Rule rule = (Rule) RulesCATlet.getLastComponent(atreepath[i], ruleClass == null ? (ruleClass = classForName("com.lanvebex.enovia.variant.rules.object.Rule")) : ruleClass);
            if (rule != null)
                rulesController.addUnique(rule);
        }

        // The controller is checked rather than the loop, so a selection that holds no rules also
        // returns false.
        if (rulesController.getSize() <= 0)
            return false;
        try {
            RulesModel rulesmodel = getRulesModel();
            view = new AttachProdView(rulesmodel);
            view.setMainView(getRulesCATlet().getRulesMainView());
            Enumeration enumeration = rulesController.elements();
            view.setRules(enumeration);
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            view = null;
        }
        return false;
    }

    public void apply(RulesController rulescontroller) throws ENOVGeneralException {
        if (view == null)
            stopCmdKey("wNoSelection");
        try {
            view.apply();
            getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("AttachObjSuc"));
        } catch (RulesValidationException rulesvalexception) {
            stopCmd();
            RulesCATlet rulescatlet = (RulesCATlet) getMasterCATlet();
            rulescatlet.displayStatusBarMsg("validate.rules.statusbar.cancel.attach");
            return;
        } catch (ENOVGeneralException enovgeneralexception) {
            stopCmd();
            throw new RulesCommandException(enovgeneralexception, false);
        }
    }

    public boolean useScrollPane() {
        return false;
    }

    public void cleanup() {
        if (view != null) {
            view.cleanup();
            view = null;
        }
        super.cleanup();
    }

    public JComponent buildUI() {
        if (view != null)
            return view.getGUI();
        else
            return null;
    }

    /**
     * Class object for Rule, resolved on first use and cached in a static field shared by every
     * instance.
     */
    static Class ruleClass;

    /**
     * Turns a missing class into NoClassDefFoundError, so the lazy lookups above need no
     * checked-exception handling.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
