package com.lanvebex.catweb.dnd;

import com.lanvebex.catweb.base.util.Trace;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Default implementation of the Drag gesture Recognizer interface.
 * The default Drag Gesture Recognizer is a "Press & Drag" recognizer :
 * <ol>
 * <li>First, it listen to mouse pressed event and get the requested drag action
 * <li>Then, it listen to mouse motion event and trigger a DragGestureEvent
 *      when a mouse motion event is catch after the mouse has been moved a 
 *      minimum threshold distance (15 pixels).
 * </ol>
 */
class DefaultDragGestureRecognizer implements MouseListener, MouseMotionListener 
{
    private static Trace trace = Trace.getInstance("DnD - GestureRecognizer");
    private DragSource    dragSource;
    private int               sourceActions;
    private int userActions;
    private DragGestureListener gestureListener;
    private Point               startPoint;
    private int                 modifier;
    private Component sourceComp;
    private boolean isListeningMotion=false;
    /**
     * Compared against the squared distance so no square root is needed; 15 pixels gives 225.
     */
    private static int thresholdSquared = DnDConstants.DND_THRESHOLD * DnDConstants.DND_THRESHOLD;
    /**
     * Constructor.
     * @param dragSource The drag source that should be return from
     *        <code>getDragSource</code>
     * @param dragComp The drag source component that should be return from
     *        <code>getComponent</code>
     * @param sourceActions The source allowed actions that should be
     *        return from <code>getSourceActions</code>
     * @param dragListener The dragGestureListener that should be notified
     *        when a gesture is detected and recognized.
     */
    public DefaultDragGestureRecognizer (
           DragSource dragSource, Component dragComp,
           int sourceActions, DragGestureListener dragListener) 
    {
        // The fields are set before they are checked, but a bad argument throws, so the object is
        // never used.
        this.dragSource = dragSource;
        if (dragSource == null)
            throw new IllegalArgumentException("null DragSource");
        this.sourceActions = sourceActions;
        if (sourceActions == DnDConstants.ACTION_NONE)
            throw new IllegalArgumentException("null allowed actions");
        sourceComp = dragComp;
        if (sourceComp == null)
            throw new IllegalArgumentException("null component");
        gestureListener = dragListener;
        if (gestureListener == null)
            throw new IllegalArgumentException("null DragGestureListener");
        // Only press events are watched at first; motion listening is added per press so that
        // plain moves cost nothing.
        sourceComp.addMouseListener (this);
    }
    /**
     * The implementation handles {@link MouseEvent}s to trigger
     * a {@link DragGestureEvent}, basing itself on the user's 
     * modifiers as it is translated in the corresponding userAction.
     * Then it starts listening for mouseMotion events to check if
     * a mouse movement threshold is reached.
     * @param e the mouse event to decode and handle
     */
    public void mousePressed(MouseEvent e)
    {
        // Button 2 and 3 presses decode to ACTION_NONE and never arm a drag.
        userActions = DnDManager.decodeAction(e);
        if (userActions==DnDConstants.ACTION_NONE)
            return;
        // A disallowed action is only traced: the gesture is still armed, and the DragGestureEvent
        // carries both masks so the listener can decide.
        if ((sourceActions & userActions)==DnDConstants.ACTION_NONE)
        {
            trace.println("INFO: action ["+userActions+"] not allowed " +
                          "by the DragSource.");
        }
        // The motion listener is added once per arming press; mouseReleased and a recognized
        // gesture remove it again.
        sourceComp.addMouseMotionListener (this);
        isListeningMotion = true;
        startPoint = e.getPoint();
        modifier = e.getModifiers();
    }
    /**
     * In this implementation, mouse clicked events are ignored.
     */
    public void mouseClicked(MouseEvent e)
    {}
    /**
     *  In this implementation listener on mouse motion events is 
     *  removed to avoid any false drag and drop while the button
     *  is released.
     */
    public void mouseReleased(MouseEvent e)
    {
        if (isListeningMotion)
        {
            sourceComp.removeMouseMotionListener (this);
            isListeningMotion = false;
            startPoint = null;
        }
    }
    /** Unused, listed for the {@link MouseListener} interface.*/
    public void mouseEntered(MouseEvent e)
    {}
    /** Unused, listed for the {@link MouseListener} interface.*/
    public void mouseExited(MouseEvent e)
    {}
    /**
     *  Handle the mouse motion when in the drag configuration.
     *  If threshold is not reached, nothing happens, else
     *  This recognizer starts a new gesture recognition by notifying 
     *  the listener about a new potential {@link DragGestureEvent}.
     *  The overall recognition is stop due to this first reached 
     *  threshold. 
     */
    public void mouseDragged (MouseEvent e)
    {
        trace.println("DragGestureRecognizer.mouseDragged ()");
        // A null startPoint means no armed press, e.g. a drag begun with another button or after a
        // gesture already fired.
        if((e == null) || (startPoint==null)) 
            return;
        int dx = e.getPoint().x - startPoint.x;
        int dy = e.getPoint().y - startPoint.y;
        // E.g. dx=9, dy=12 gives 81+144=225, which reaches the threshold exactly.
        if ( ((dx*dx)+(dy*dy)) >= thresholdSquared )
        {
            // The action is decoded again so that modifier keys changed during the move are taken
            // into account.
            userActions = DnDManager.decodeAction(e);
            modifier = e.getModifiers();
            gestureListener.dragGestureRecognized(
                          new DragGestureEvent(sourceComp, dragSource,
                              sourceActions, userActions,
                              startPoint, e.getPoint(),
                              modifier));
            // One gesture per press: motion listening stops until the next press.
            sourceComp.removeMouseMotionListener (this);
            isListeningMotion = false;
            startPoint = null;
        }
    }
    /**
     * Unused, listed for {@link MouseMotionListener} interface.
     */
    public void mouseMoved (MouseEvent e)
    {}
}
