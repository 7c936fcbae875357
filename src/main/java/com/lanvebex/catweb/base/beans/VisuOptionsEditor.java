/*
 * Property editor that offers four localized display-option labels as its tags and keeps the
 * chosen label as a String value; setting it from text also notifies listeners.
 */
package com.lanvebex.catweb.base.beans;

import com.lanvebex.catweb.base.util.BaseLanguage;

import java.beans.PropertyEditorSupport;

public class VisuOptionsEditor extends PropertyEditorSupport {
    protected String shadingStr;
    protected String shadingWithEdgesStr;
    protected String edgesStr;
    protected String HLRStr;
    private String  myOption;

    /**
     * Labels are looked up per instance, and getTags returns them in this order.
     */
    public VisuOptionsEditor() {
                shadingStr = BaseLanguage.getWidgetsString("DISPLAY_Shading");
                shadingWithEdgesStr = BaseLanguage.getWidgetsString("DISPLAY_Shading_With_Edges");
                edgesStr = BaseLanguage.getWidgetsString("DISPLAY_Edges");
                HLRStr = BaseLanguage.getWidgetsString("DISPLAY_HLR");
    }

    public String[] getTags() {
        return new String[] {
            shadingStr ,
            shadingWithEdgesStr,
            edgesStr,
            HLRStr};
    }

    /**
     * Non-String input, including null, leaves the current option unchanged.
     */
    public void setValue(Object obj) {
        if(!(obj instanceof String))
            return;
        myOption = (String)obj;
    }

    public Object getValue(){ return myOption; }

    public void setAsText(String newOption) {
        // Any text is stored directly, so setAsText(null) clears the option even though setValue
        // would ignore null.
        myOption = newOption;
        setValue(myOption);
        firePropertyChange();
    }

    public String getAsText() { return myOption; }
}
