/*
 * Holds only its source, which EventObject stores and returns through getSource; EventObject
 * rejects a null source.
 */
package com.lanvebex.enovia.event;

import java.util.EventObject;

/**
 * Event sent to the ActionEditorListeners once the action editor is initialized; its source is
 * the action editor.
 */
public class ActionEditorEvent extends EventObject
{
    public ActionEditorEvent(Object source)
    {
        super(source);
    }
}
