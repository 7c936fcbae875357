/*
 * Five callbacks, which DragSourceContext forwards to one for one and skips entirely when no
 * listener was passed to startDrag.
 */
package com.lanvebex.catweb.dnd;

import java.util.EventListener;

/**
 * Follows a drag from the source side: the {@link DnDManager} tells it when the
 * pointer enters, moves over or leaves a drop target, when the user changes the
 * action and when the drop is over.
 */
public interface DragSourceListener extends EventListener
{
    public void dragEnter(DragSourceDragEvent dsde);

    public void dragOver(DragSourceDragEvent dsde);

    public void dropActionChanged(DragSourceDragEvent dsde);

    public void dragExit(DragSourceEvent dse);

    public void dragDropEnd(DragSourceDropEvent dsde);
}
