/*
 * Last report to the source listener, holding the accepted action and a success flag, both fixed
 * at construction; the listener reaches the context, and through it the dragged data, via
 * DragSourceEvent.
 */
package com.lanvebex.catweb.dnd;

/**
 * Sent to the {@link DragSourceListener} when the drag is over.
 */
public class DragSourceDropEvent extends DragSourceEvent
{
    private int dropAction;
    private boolean success;

    /**
     * @param dsc the context of the drag
     * @param dropAction the action accepted by the drop target, ACTION_NONE if none
     * @param success whether the drop target completed the drop
     */
    public DragSourceDropEvent(DragSourceContext dsc, int dropAction, boolean success)
    {
        super(dsc);
        this.dropAction = dropAction;
        this.success = success;
    }

    public int getDropAction()
    {
        return dropAction;
    }

    public boolean getDropSuccess()
    {
        return success;
    }
}
