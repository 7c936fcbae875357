/*
 * Event that carries an event type code and the descriptor of a document from an editor to its
 * listeners; only EXTRACT_DONE (1) is defined, but any int is accepted and stored unchecked.
 */
package com.lanvebex.enovia.docdir.catlet.event;

import java.util.EventObject;

/**
 * Event fired by a document editor to its EditorEventListeners.
 */
public class EditorEvent extends EventObject
{
    /**
     * The editor has extracted the document.
     */
    public static final int EXTRACT_DONE = 1;

    /**
     * The type of the event
     */
    private int eventType_;

    /**
     * The descriptor of the document the event is about
     */
    private String descriptor_;

    /**
     * Constructs an EditorEvent object
     *
     * @param source the editor that fires the event
     * @param eventType the type of the event
     * @param descriptor the descriptor of the document
     */
    public EditorEvent(Object source, int eventType, String descriptor)
    {
        // EventObject rejects a null source with IllegalArgumentException, so every event needs
        // the editor that fires it.
        super(source);
        eventType_ = eventType;
        descriptor_ = descriptor;
    }

    /**
     * Returns the type of the event
     */
    public int getType()
    {
        return eventType_;
    }

    /**
     * Returns the descriptor of the document
     */
    public String getDescriptor()
    {
        return descriptor_;
    }
}
