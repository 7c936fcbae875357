/*
 * Wraps the gesture event, the dragged data and an optional listener for one drag. The component
 * and the source actions are read live from the trigger, cursor changes go straight to the
 * PointerManager, and each notification reaches the listener only when one was given.
 */
package com.lanvebex.catweb.dnd;

import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.Transferable;

/**
 * State of a running drag on the source side: what is dragged, from where, with which
 * actions, and the {@link DragSourceListener} to notify. Built by the {@link DnDManager}
 * when a drag starts; the cursor and the image are shown by the {@link PointerManager}.
 */
public class DragSourceContext
{
    private DragGestureEvent trigger;
    private Transferable[] transferables;
    private DragSourceListener listener;

    /**
     * The trigger must not be null: getComponent and getSourceActions call through it and would
     * throw NullPointerException.
     */
    public DragSourceContext(DragGestureEvent trigger, DnDCursor cursor, Image image,
                             Point imageOffset, Transferable[] transferables,
                             DragSourceListener listener)
    {
        this.trigger = trigger;
        this.transferables = transferables;
        this.listener = listener;
    }

    /** The component the drag started from. */
    public Component getComponent()
    {
        return trigger.getComponent();
    }

    public int getSourceActions()
    {
        return trigger.getSourceActions();
    }

    public Transferable[] getTransferables()
    {
        return transferables;
    }

    /** Changes the cursor shown with the dragged image. */
    public void setCursor(DnDCursor c)
    {
        // This context does not store the cursor; the shared PointerManager takes it directly.
        PointerManager.getInstance().setCursor(c);
    }

    public void dragEnter(DragSourceDragEvent dsde)
    {
        // The listener may be null, since startDrag allows that, so every forwarding method checks
        // it before calling.
        if (listener != null)
            listener.dragEnter(dsde);
    }

    public void dragOver(DragSourceDragEvent dsde)
    {
        if (listener != null)
            listener.dragOver(dsde);
    }

    public void dropActionChanged(DragSourceDragEvent dsde)
    {
        if (listener != null)
            listener.dropActionChanged(dsde);
    }

    public void dragExit(DragSourceEvent dse)
    {
        if (listener != null)
            listener.dragExit(dse);
    }

    public void dragDropEnd(DragSourceDropEvent dsde)
    {
        if (listener != null)
            listener.dragDropEnd(dsde);
    }
}
