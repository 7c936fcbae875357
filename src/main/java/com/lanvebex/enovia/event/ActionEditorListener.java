package com.lanvebex.enovia.event;

import java.util.EventListener;

/**
 * This interface can be used to notify an object that the action editor is initialized
 */
public interface ActionEditorListener extends EventListener 
{
    /**
     * Called once the action editor has been initialized.
     */
    public abstract void actionEditorInitialized (ActionEditorEvent ae);
}
