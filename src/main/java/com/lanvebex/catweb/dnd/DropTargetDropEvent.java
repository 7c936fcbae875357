/*
 * Carries a drop to the listener and records its answer. acceptDrop and rejectDrop only set
 * acceptedOperations, and dropComplete passes that value with the success flag to
 * DnDManager.getInstance(). The listener must accept or reject before calling dropComplete,
 * because dropComplete reads acceptedOperations when it is called and sends ACTION_NONE if neither
 * was called.
 */
package com.lanvebex.catweb.dnd;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.Transferable;

/**
 * Sent to a {@link DropTargetListener} when the data is dropped on one of its components.
 * The listener accepts or rejects the drop, then ends it with {@link #dropComplete}.
 * A drop that is not accepted is not accepted.
 */
public class DropTargetDropEvent extends DropTargetEvent
{
    private Point location;
    private int dropAction;
    private int sourceActions;
    private Transferable[] transferables;
    private int acceptedOperations = DnDConstants.ACTION_NONE;

    public DropTargetDropEvent(DropTarget dropTarget, Component component, Point location,
                               int dropAction, int sourceActions, Transferable[] transferables)
    {
        super(dropTarget, component);
        // The location is copied here, so a caller that later changes its own Point does not move
        // this event's position.
        this.location = new Point(location);
        this.dropAction = dropAction;
        this.sourceActions = sourceActions;
        this.transferables = transferables;
    }

    public Point getLocation()
    {
        return location;
    }

    public int getDropAction()
    {
        return dropAction;
    }

    public int getSourceActions()
    {
        return sourceActions;
    }

    public Transferable[] getTransferables()
    {
        return transferables;
    }

    public void acceptDrop(int actions)
    {
        // A later call replaces the earlier value, and rejectDrop resets it, so only the last
        // answer given before dropComplete counts.
        acceptedOperations = actions;
    }

    public void rejectDrop()
    {
        acceptedOperations = DnDConstants.ACTION_NONE;
    }

    public int getAcceptedOperations()
    {
        return acceptedOperations;
    }

    /**
     * Ends the drop: the drag source is told the accepted action and the result.
     */
    public void dropComplete(boolean success)
    {
        DnDManager.getInstance().dropComplete(getDropTarget(), acceptedOperations, success);
    }
}
