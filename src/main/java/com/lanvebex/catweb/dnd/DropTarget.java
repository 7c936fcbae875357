/*
 * Links components to a listener through the static DnDManager registry and passes each
 * target-side event to that listener unchanged. The relay methods are protected, so only code of
 * this package or a subclass can call them.
 */
package com.lanvebex.catweb.dnd;

import java.awt.Component;

/**
 * A drop target: a {@link DropTargetListener} and the components on which data can
 * be dropped. The {@link DnDManager} sends it the drag events of the components
 * registered with {@link #addTargetableComponent}, and it passes them to its listener.
 */
public class DropTarget
{
    private DropTargetListener listener;

    public DropTarget(DropTargetListener listener)
    {
        this.listener = listener;
    }

    /** Makes drops possible on the component. */
    public void addTargetableComponent(Component c)
    {
        DnDManager.registerDropTarget(this, c);
    }

    public void removeTargetableComponent(Component c)
    {
        DnDManager.unregisterDropTarget(c);
    }

    protected void dragEnter(DropTargetDragEvent dtde)
    {
        // The listener is never null-checked, so the constructor needs a non-null listener or
        // every relay method throws NullPointerException.
        listener.dragEnter(dtde);
    }

    protected void dragOver(DropTargetDragEvent dtde)
    {
        listener.dragOver(dtde);
    }

    protected void dropActionChanged(DropTargetDragEvent dtde)
    {
        listener.dropActionChanged(dtde);
    }

    protected void dragExit(DropTargetEvent dte)
    {
        listener.dragExit(dte);
    }

    protected void drop(DropTargetDropEvent dtde)
    {
        listener.drop(dtde);
    }
}
