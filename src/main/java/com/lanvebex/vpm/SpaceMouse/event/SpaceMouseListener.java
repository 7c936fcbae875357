package com.lanvebex.vpm.SpaceMouse.event;

import java.util.EventListener;

/**
 * Each method receives a single event; the event type, not the method name alone, states which
 * getters carry data, since motion fields are zero on button events and button fields are zero on
 * motion events.
 */
public interface SpaceMouseListener extends EventListener {
    /**
     * Called when a button on the SpaceMouse has been pressed.
     * 
     * @param e the button press event
     */
    public void SpaceMouseButtonPressed(SpaceMouseEvent e);

    /**
     * Called when the user has released a previously pressed button on the
     * SpaceMouse.
     * 
     * @param e the button release event
     */
    public void SpaceMouseButtonReleased(SpaceMouseEvent e);

    /**
     * Called when a motion event has occurred on the SpaceMouse.
     * The user can query the event to get to know what has happened.
     * 
     * @param e the motion event
     */
    public void SpaceMouseMoved(SpaceMouseEvent e);
}
