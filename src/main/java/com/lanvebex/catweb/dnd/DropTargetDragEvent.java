/*
 * Lets a drop target answer a drag. The seven-argument constructor carries an earlier answer into
 * a new event, the listener may overwrite it with acceptDrag or rejectDrag, and
 * getAcceptedOperations reads the result back. The other values describe the drag and stay as
 * built.
 */
package com.lanvebex.catweb.dnd;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.Transferable;

/**
 * Sent to a {@link DropTargetListener} while a drag is over one of its components.
 * The listener answers with {@link #acceptDrag} or {@link #rejectDrag}; a drag that
 * is neither accepted nor rejected is not accepted.
 */
public class DropTargetDragEvent extends DropTargetEvent
{
    private Point location;
    private int dropAction;
    private int sourceActions;
    private Transferable[] transferables;
    private int acceptedOperations;

    /**
     * @param dropTarget the drop target
     * @param component the component under the pointer
     * @param location the pointer location in the component
     * @param dropAction the action asked by the user
     * @param sourceActions the actions the source allows
     * @param transferables the dragged data
     */
    public DropTargetDragEvent(DropTarget dropTarget, Component component, Point location,
                               int dropAction, int sourceActions, Transferable[] transferables)
    {
        // Starts from ACTION_NONE, so the drag counts as not accepted until the listener calls
        // acceptDrag.
        this(dropTarget, component, location, dropAction, sourceActions, transferables,
             DnDConstants.ACTION_NONE);
    }

    /**
     * Same as above, the target keeping the actions it accepted before
     * unless it accepts or rejects again.
     */
    public DropTargetDragEvent(DropTarget dropTarget, Component component, Point location,
                               int dropAction, int sourceActions, Transferable[] transferables,
                               int acceptedOperations)
    {
        super(dropTarget, component);
        // The location is copied, so later changes to the caller's point don't reach the event;
        // getLocation returns this copy itself, not a new one.
        this.location = new Point(location);
        this.dropAction = dropAction;
        this.sourceActions = sourceActions;
        this.transferables = transferables;
        this.acceptedOperations = acceptedOperations;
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

    /** Accepts the drag for the given actions. */
    public void acceptDrag(int actions)
    {
        // Replaces rather than adds: a copy action followed by a move action leaves only the move.
        // Nothing checks the actions against the source actions or the drop action.
        acceptedOperations = actions;
    }

    public void rejectDrag()
    {
        acceptedOperations = DnDConstants.ACTION_NONE;
    }

    public int getAcceptedOperations()
    {
        return acceptedOperations;
    }
}
