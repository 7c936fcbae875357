package com.lanvebex.catweb.dnd;

import com.lanvebex.catweb.base.util.Trace;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Recognizes a drag gesture on a component.
 * <br>
 * The recognition mechanism itself uses
 * the normal {@link MouseListener} and
 * {@link MouseMotionListener} interfaces, both installed
 * on the same source component.
 * <br>
 * A drag gesture is reported to the {@link DragGestureListener}
 * once the mouse has been dragged far enough from the point
 * where it was pressed.
 */
class DefaultDragGestureRecognizer
implements MouseListener, MouseMotionListener {
    private static Trace trace = Trace.getInstance ("DnD - GestureRecognizer");
    
    /**
     * The source initiating drag actions.
     */
    private DragSource dragSource;
    private int sourceActions;
    private int userActions;
    /**
     * The object listening for events on the originating
     * {@link DragSource}.
     */
    private DragGestureListener gestureListener;
    /**
     * The point where the mouse was pressed.
     */
    private Point startPoint;
    private int modifier;
    /**
     * The component being listened to.
     */
    private Component sourceComp;
    /**
     * Whether this recognizer is currently registered as a
     * {@link MouseMotionListener} on the source component.
     */
    private boolean isListeningMotion = false;
    /**
     * The square of the minimum drag distance, in pixels.
     */
    private static int dragThresholdSquared = (3 * 5) * (3 * 5);

    /**
     * Register events of interest.
     * 
     * @param dragSource the {@link DragSource} type.
     * @param sourceComp the {@link Component} of interest.
     * @param sourceActions the actions allowed by the drag source.
     * @param gestureListener the {@link DragGestureListener} object which this
     * recognizer automatically notifies.
     */
    public DefaultDragGestureRecognizer (
                    DragSource dragSource,
                                        Component sourceComp,
                    int sourceActions,
                                       DragGestureListener gestureListener) {
        // Each argument is stored before its check. A failing check throws before the recognizer
        // registers with the component.
        this.dragSource = dragSource;
        if (dragSource == null) {
            throw new IllegalArgumentException ("null DragSource");
            }
        this.sourceActions = sourceActions;
        if (sourceActions == 0) {
            throw new IllegalArgumentException ("null allowed actions");
            }
        this.sourceComp = sourceComp;
        if (sourceComp == null) {
            throw new IllegalArgumentException ("null component");
            }
        this.gestureListener = gestureListener;
        if (gestureListener == null) {
            throw new IllegalArgumentException ("null DragGestureListener");
            }
        // Only press and release listening is installed here. Motion listening is added on each
        // press that decodes to an action.
        this.sourceComp.addMouseListener (this);
    }
    
    public void
    mousePressed (
            MouseEvent event) {
        userActions = DnDManager.decodeAction (event);
        // A press that decodes to no action starts no recognition and leaves motion listening off.
        if (userActions == 0) {
            return;            
        }
        // An action not allowed by the source is only traced. Recognition still proceeds, and
        // sourceActions is passed to the listener unchanged.
        if ((sourceActions & userActions) == 0) {
            trace.println (
                    ("INFO: action [") + (userActions) + ("] not allowed by the DragSource.")
            );
        }
        // Motion events are listened to only from a press that decodes to an action until the next
        // release or recognized gesture.
        if (!isListeningMotion) {
            sourceComp.addMouseMotionListener (this);
        }
        isListeningMotion = true;
        startPoint = event.getPoint ();
        modifier = event.getModifiers ();
    }

    public void
    mouseClicked (
            MouseEvent event) {
    }

    public void
    mouseReleased (
            MouseEvent event) {
        // The flag guards the removal, so a release that follows no recognizing press does
        // nothing.
        if (isListeningMotion) {
            sourceComp.removeMouseMotionListener (this);
            isListeningMotion = false;            
            startPoint = null;
        }
    }

    public void
    mouseEntered (
            MouseEvent event) {
    }

    public void
    mouseExited (
            MouseEvent event) {
    }

    public void
    mouseDragged (
            MouseEvent event) {
        trace.println ("DragGestureRecognizer.mouseDragged ()");
        // startPoint is set whenever this recognizer is registered for motion events, which is the
        // only time it receives this call.
        int trans_x = event.getPoint ().x - startPoint.x;
        int trans_y = event.getPoint ().y - startPoint.y;
        // Squared distances are compared so no square root is needed. The threshold is 15 pixels
        // (225 squared): a move of 9 across and 12 down gives 81 + 144 = 225 and fires, while 10
        // and 10 gives 200 and does not.
        if ((trans_x * trans_x + trans_y * trans_y) >= dragThresholdSquared) {
            // Actions and modifiers are read again from the drag event, so keys changed since the
            // press are the ones reported.
            userActions = DnDManager.decodeAction (event);
            modifier = event.getModifiers ();
            gestureListener.dragGestureRecognized (
                    new DragGestureEvent (
                            sourceComp, 
                            dragSource,
                            sourceActions,
                            userActions,
                            startPoint,
                            event.getPoint (),
                            modifier
                    )                    
            );
            // Motion listening stops once the gesture is reported, so one press yields at most one
            // DragGestureEvent. startPoint is cleared only after the event has been built with it.
            sourceComp.removeMouseMotionListener (this);
            isListeningMotion = false;            
            startPoint = null;
        }
    }

    public void
    mouseMoved (
            MouseEvent event) {
    }

}
