/*
 * Stores only the context, as the EventObject source.
 */
package com.lanvebex.catweb.dnd;

import java.util.EventObject;

/**
 * Base of the events sent to a {@link DragSourceListener}; the source is the
 * {@link DragSourceContext} of the running drag.
 */
public class DragSourceEvent extends EventObject
{
    public DragSourceEvent(DragSourceContext dsc)
    {
        super(dsc);
    }

    public DragSourceContext getDragSourceContext()
    {
        // The cast always succeeds, since the only constructor takes a DragSourceContext.
        return (DragSourceContext) getSource();
    }
}
