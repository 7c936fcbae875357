/*
 * Passes two requests to the editor singleton: askForSelection asks for its current selection, and
 * modifyCatiaOrigin gives it a new data source. Both go through getEditor, which creates the
 * instance when it is missing and warns the user when none can be obtained.
 */
package com.lanvebex.vpm.editor.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.editor.CatiaV4Editor;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.util.EditorLanguage;

/**
 * Picks a model in the CAD editor for a document: askForSelection asks the editor for its
 * selection, which comes back to the SelectListeners as a SelectEvent; modifyCatiaOrigin tells
 * the editor that the model selected is now the given ENOVIA data source.
 */
public class selectModelInEditor
{
    public selectModelInEditor()
    {
    }

    /**
     * Asks the editor for the model selected in it; the editor is started when there is none.
     */
    public void askForSelection()
    {
        CatiaV4Editor editor = getEditor();
        if (editor != null)
            editor.getSelection();
    }

    /**
     * The model selected in the editor now comes from the data source
     */
    public void modifyCatiaOrigin(EnovDataSource eds)
    {
        CatiaV4Editor editor = getEditor();
        if (editor != null)
            editor.modifyCatiaOrigin(eds);
    }

    private CatiaV4Editor getEditor()
    {
        // The existing instance is tried first; createInstance is called only when none exists.
        CatiaV4Editor editor = CatiaV4Editor.getInstance();
        if (editor == null)
        {
            // Creation may still leave no instance, so getInstance is asked again rather than
            // assuming success.
            CatiaV4Editor.createInstance();
            editor = CatiaV4Editor.getInstance();
        }
        // Still null after creation: a warning is sent and null is returned, so both callers do
        // nothing.
        if (editor == null)
            CommonSupport.sendNonAckMessage(0, EditorLanguage.getWidgetsString("VPMInteropNoEditor.WarnMessage"));
        return editor;
    }
}
