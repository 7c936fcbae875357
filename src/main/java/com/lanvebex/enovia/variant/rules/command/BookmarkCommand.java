/*
 * Adds one project bookmark for each Rule selected in the rules tree. subInitialize always
 * succeeds. apply builds two parallel arrays, one of labels and one of portal URLs, with one slot
 * per selected rule, and hands both to CommonSupport.addBookmarkInProject.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.object.VariantException;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesController;
import com.lanvebex.enovia.variant.rules.object.Rule;

import java.util.Enumeration;
import java.util.Vector;

public class BookmarkCommand extends RulesCommand {

    public BookmarkCommand() {
    }

    public boolean subInitialize() {
        return true;
    }

    public void apply(RulesController rulescontroller) throws VariantException {
        RulesCATlet rulescatlet = getRulesCATlet();
        Vector vector = rulescatlet.getSelection((ruleClass == null) ? (ruleClass = classForName("com.lanvebex.enovia.variant.rules.object.Rule")) : ruleClass);
        String as[] = new String[vector.size()];
        PortalURL aportalurl[] = new PortalURL[vector.size()];
        int i = 0;
        // i advances with the enumeration so that as[i] and aportalurl[i] describe the same rule;
        // a rule named R1 of type T gets the label "R1 / T".
        for (Enumeration enumeration = vector.elements(); enumeration.hasMoreElements(); i++) {
            Rule rule = (Rule) enumeration.nextElement();
            as[i] = rule.getName() + " / " + rule.getType();
            aportalurl[i] = rulescatlet.createURLForObject(rule);
        }

        CommonSupport.addBookmarkInProject(as, aportalurl);
    }

    /**
     * Class object for Rule, resolved on first use through classForName and cached for every
     * instance.
     */
    static Class ruleClass;

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
