package com.lanvebex.enovia.lifecycle.catlet.object;

import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.editor.DefaultBOEditor;

/**
 * <b> LifecycleEditor </B>
 * is the default Editor for  <b> Lifecycle </b> objects
 */

public class LifecycleEditor extends DefaultBOEditor {

    // Localized editor name shown by toString()
    private final String editorName = EnoviaLanguage.LifecycleRB.getString("editorName");

    /**
     * constructor
     */
    public LifecycleEditor() {
        super();
    }
    
    public LifecycleEditor(String editStr) {
        super(editStr);
    }

    /**
     * Returns the localized name, while getEditorName() returns the fixed identifier "LIFECYCLE".
     */
    public String toString() {
        return editorName;
    }

    /**
     * returns Editor name
     * @return The Editor name
     */
    public String getEditorName() {
        // This constant identifier is independent of the locale, unlike the name returned by
        // toString().
        return "LIFECYCLE";
    }

}
