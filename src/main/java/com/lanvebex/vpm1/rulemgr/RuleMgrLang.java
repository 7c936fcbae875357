/*
 * Provides one Language instance, created when the class loads, with the rule-manager widget and
 * message resource names. The private constructor leaves getInstance as the only way to reach it.
 */
package com.lanvebex.vpm1.rulemgr;

import com.lanvebex.catweb.tools.resource.Language;

public class RuleMgrLang extends Language {
    /**
     * Returns the only one instance of the class.
     */
    public static RuleMgrLang getInstance() {
        return instance;
    }

    private RuleMgrLang(String widgetsName, String messagesName) {
        super(widgetsName, messagesName);
    }

    private static RuleMgrLang instance = new RuleMgrLang("VPM1RuleMgrWidgets",
                                                          "VPM1RuleMgrMessages");
}
