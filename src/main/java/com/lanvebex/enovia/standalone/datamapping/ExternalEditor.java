/*
 * Builds the description of one external editor from a DOM element of the mapping file. Callers go
 * through createEditor, which checks its inputs and hands a new instance, already carrying its
 * name, to parseEditorMapping; that reads the path and configuration attributes, trims them and
 * returns the same instance. When the path is absent or blank the result is null, so the caller
 * can drop the editor. The getters then expose the stored values unchanged.
 */
package com.lanvebex.enovia.standalone.datamapping;

import com.lanvebex.catweb.base.util.Trace;

import org.w3c.dom.Element;

public class ExternalEditor {
    private String editorName_;
    private String editorPath_;
    private String config_;
    public static String EDITOR_PATH = "path";
    public static String CONFIGURATION = "configuration";
    
    private static Trace trace = Trace.getInstance("StandardPartsDataMapping");

    private ExternalEditor(String name) {
        editorName_ = name;
    }

    /**
     * Fills this instance and returns it, or returns null when the path attribute is missing or
     * only whitespace. The path is validated before anything else is read, so a rejected editor
     * never gets its configuration parsed.
     */
    private ExternalEditor parseEditorMapping(Element editorMapping) {   
        editorPath_ = editorMapping.getAttribute(EDITOR_PATH);        
        trace.println("attr name is " + EDITOR_PATH + ", attr value is " + editorPath_);       
        if ((editorPath_ == null) || (editorPath_.trim().length() == 0)) {
            trace.println(EDITOR_PATH + " has to be specified for valid data mapping, this editor mapping will be ignored");
            return null;
        }
        editorPath_ = editorPath_.trim();
        // Unlike the path, the configuration is optional: it is only trimmed when present and
        // never rejected.
        config_ = editorMapping.getAttribute(CONFIGURATION);       
        if (config_ != null)
            config_ = config_.trim();        
        trace.println("attr name is " + CONFIGURATION + ", attr value is " + config_);
        
        return this;
    }

    /**
     * Yields null both when name or element is null and when parseEditorMapping rejects the
     * element. The caller cannot tell the two cases apart except through the trace output.
     */
    public static ExternalEditor createEditor(String name, Element element) {
        ExternalEditor editor = null;

        if ((name != null) && (element != null))
            editor = (new ExternalEditor(name)).parseEditorMapping(element);
        else
            trace.println("editor cannot be constructed");
        
        return editor;
    }


    /**
     * Returns the name of the Editor
     */
    public String getName() {
        return editorName_;
    }

    /**
     * Returns a complete path to the external editor
     */
    public String getPath() {
        return editorPath_;
    }

    /**
     * Returns a path to the configuration to be used for the external editor
     */
    public String getConfiguration() {
        return config_;
    }

    /**
     * Returns a string representation in case this object needs to be printed 
     */
    public String toString() {
        return "Editor " + editorName_ + " has a path " + editorPath_ + " and configuration " + config_ + " attributes\n";
    }   
}
