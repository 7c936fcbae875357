/*
 * Immutable record of one recognized drag gesture, handed to a DragGestureListener, which can pass
 * it to DragSource.startDrag as the trigger of the drag. DragSourceContext later reads the
 * component and the source actions back from this object.
 */
package com.lanvebex.catweb.dnd;

import java.awt.Component;
import java.awt.Point;
import java.util.EventObject;

/**
 * Sent to a {@link DragGestureListener} when a drag gesture has been recognized
 * on a component. The source of the event is the {@link DragSource}.
 */
public class DragGestureEvent extends EventObject
{
    private Component component;
    private int sourceActions;
    private int dragAction;
    private Point origin;
    private Point point;
    private int modifiers;

    /**
     * @param component the component where the drag started
     * @param dragSource the drag source that will run the drag
     * @param sourceActions the actions the source allows
     * @param dragAction the action the user asks for with the modifier keys
     * @param origin the point where the mouse was pressed, in the component
     * @param point the point where the gesture was recognized, in the component
     * @param modifiers the modifiers of the mouse event that ended the gesture
     */
    public DragGestureEvent(Component component, DragSource dragSource,
                            int sourceActions, int dragAction,
                            Point origin, Point point, int modifiers)
    {
        // The drag source becomes the EventObject source, which getDragSource casts back.
        // EventObject throws IllegalArgumentException for a null source, so dragSource must not be
        // null.
        super(dragSource);
        this.component = component;
        this.sourceActions = sourceActions;
        this.dragAction = dragAction;
        // Both points are stored as given, not copied, so changing them afterwards changes what
        // this event reports.
        this.origin = origin;
        this.point = point;
        this.modifiers = modifiers;
    }

    public DragSource getDragSource()
    {
        return (DragSource) getSource();
    }

    public Component getComponent()
    {
        return component;
    }

    public int getSourceActions()
    {
        return sourceActions;
    }

    public int getDragAction()
    {
        return dragAction;
    }

    /** The point where the mouse button was pressed. */
    public Point getDragOrigin()
    {
        return origin;
    }

    /** The point where the gesture was recognized: the pointer location when the drag starts. */
    public Point getPoint()
    {
        return point;
    }

    public int getModifiers()
    {
        return modifiers;
    }
}
