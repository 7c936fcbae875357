/*
 * Carries three ints for the source listener, kept exactly as passed; the context is the event
 * source inherited from DragSourceEvent.
 */
package com.lanvebex.catweb.dnd;

/**
 * Sent to the {@link DragSourceListener} while the pointer is over a drop target
 * or when the user changes the action.
 */
public class DragSourceDragEvent extends DragSourceEvent
{
    private int dropAction;
    private int targetActions;
    private int modifiers;

    /**
     * @param dsc the context of the drag
     * @param dropAction the action asked by the user, limited to the source actions
     * @param targetActions the actions the current drop target accepts
     * @param modifiers the modifiers of the mouse event
     */
    public DragSourceDragEvent(DragSourceContext dsc, int dropAction,
                               int targetActions, int modifiers)
    {
        // Passing the context to the superclass makes it the source that getDragSourceContext
        // returns, so it must not be null.
        super(dsc);
        this.dropAction = dropAction;
        this.targetActions = targetActions;
        this.modifiers = modifiers;
    }

    public int getDropAction()
    {
        return dropAction;
    }

    public int getTargetActions()
    {
        return targetActions;
    }

    public int getGestureModifiers()
    {
        return modifiers;
    }
}
