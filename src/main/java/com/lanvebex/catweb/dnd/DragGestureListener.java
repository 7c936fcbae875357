/*
 * Single callback; the event it receives carries everything startDrag needs as its trigger.
 */
package com.lanvebex.catweb.dnd;

import java.util.EventListener;

/**
 * Notified by a drag gesture recognizer when the user starts a drag on a component.
 * The listener usually calls {@link DragSource#startDrag} from here.
 */
public interface DragGestureListener extends EventListener
{
    public void dragGestureRecognized(DragGestureEvent dge);
}
