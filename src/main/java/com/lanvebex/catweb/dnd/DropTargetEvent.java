/*
 * Base event that stores the drop target as the EventObject source and keeps the component beside
 * it; getDropTarget casts the source back, which always holds because the constructor accepts only
 * a DropTarget.
 */
package com.lanvebex.catweb.dnd;

import java.awt.Component;
import java.util.EventObject;

/**
 * Base of the events sent to a {@link DropTargetListener}; the source is the
 * {@link DropTarget}, the component is the one under the pointer.
 */
public class DropTargetEvent extends EventObject
{
    private Component component;

    public DropTargetEvent(DropTarget dropTarget, Component component)
    {
        super(dropTarget);
        this.component = component;
    }

    public DropTarget getDropTarget()
    {
        return (DropTarget) getSource();
    }

    /** The registered component under the pointer. */
    public Component getComponent()
    {
        return component;
    }
}
