/*
 * Looks up localized widget and message strings by key through one shared instance built from the
 * ExpandStepperWidgets and ExpandStepperMessages resource names.
 */
package com.lanvebex.catweb.cdmaBOM.expandstepper;

import com.lanvebex.catweb.tools.resource.Language;

public class ExpandStepperLanguage extends Language{
    private static Language inst = new ExpandStepperLanguage("ExpandStepperWidgets", "ExpandStepperMessages");
    
    ExpandStepperLanguage( String stWidgets,String stMessages ){
        super (stWidgets, stMessages );
    }

    public static String getWidgetString (String key ){return inst._getWidgetsString(key);}
    public static String getMessageString (String key ){return inst._getMessagesString(key);}

}
