/*
 * Callback interface for the target side of a drag: the enter, over, action-changed and exit calls
 * follow the pointer, and drop delivers the event that carries the data.
 */
package com.lanvebex.catweb.dnd;

import java.util.EventListener;

/**
 * Follows a drag from the target side. The drag events are accepted or rejected
 * with {@link DropTargetDragEvent#acceptDrag} and {@link DropTargetDragEvent#rejectDrag};
 * a drop ends with {@link DropTargetDropEvent#dropComplete}.
 */
public interface DropTargetListener extends EventListener
{
    public void dragEnter(DropTargetDragEvent dtde);

    public void dragOver(DropTargetDragEvent dtde);

    public void dropActionChanged(DropTargetDragEvent dtde);

    /**
     * dragExit gets the plain base event, since there is no action to accept or reject when the
     * pointer leaves.
     */
    public void dragExit(DropTargetEvent dte);

    public void drop(DropTargetDropEvent dtde);
}
