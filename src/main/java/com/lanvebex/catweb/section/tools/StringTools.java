/*
 * Forwards widget and message lookups to SectionLanguage and reads keys from a lazily loaded
 * section properties file.
 */
package com.lanvebex.catweb.section.tools;

import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.base.util.Trace;

import java.io.IOException;

public class StringTools {

    private static Trace trace = Trace.getInstance("Section");

    private static FileProperties fpSection = null;


    /**
     * Only the first successful call loads the file; an IOException is just traced, leaving
     * fpSection null so later calls retry.
     */
    public static void loadProperties() {
        if (fpSection == null) {
            try {
                fpSection = new FileProperties("section.properties");
            } catch (IOException e) {
                trace.println("IO EXEPTION section.properties");
            }
        }
    }

    public static String WidgetString(String key) {
        return SectionLanguage.getWidgetsString(key);
    }

    public static String MessageString(String key) {
        return SectionLanguage.getMessagesString(key);
    }

    /**
     * Needs loadProperties to have run first; absent keys yield null, which is still traced.
     */
    public static String getAnalyseProperty(String key) {
        String resProp = null;
        String defaultProp = "";

        resProp = fpSection.getProperties().getProperty(key);

        trace.println(key + " = " + resProp);
        return resProp;
    }

}
