package com.lanvebex.vpm.SpaceMouse.event;

import java.util.EventObject;

/**
 * Represents an event from a SpaceMouse device and its corresponding event types and data.
 */
public class SpaceMouseEvent extends EventObject
{
    /** Represents the first button of the SpaceMouse. */
    public static final int BUTTON_1 = 0x00000002;

    /** Represents the second button of the SpaceMouse. */
    public static final int BUTTON_2 = 0x00000004;

    /** Represents the third button of the SpaceMouse. */
    public static final int BUTTON_3 = 0x00000008;

    /** Represents the fourth button of the SpaceMouse. */
    public static final int BUTTON_4 = 0x00000010;

    /** Represents the fifth button of the SpaceMouse. */
    public static final int BUTTON_5 = 0x00000020;

    /** Represents the sixth button of the SpaceMouse. */
    public static final int BUTTON_6 = 0x00000040;

    /** Represents the fit button of the SpaceMouse. */
    public static final int BUTTON_FIT = 0x80000000;

    /** Represents the app panel button of the SpaceMouse. */
    public static final int BUTTON_APP_PANEL = 0x40000000;

    /**
     * Indicates no event has occurred.
     */
    public static final int SI_ZERO_EVENT = 0;

    /**
     * Indicates that a movement event has occurred.
     */
    public static final int SI_MOTION_EVENT = 1;

    /**
     * Indicates that a button press event has occurred.
     */
    public static final int SI_BUTTON_PRESS_EVENT = 2;

    /**
     * Indicates that a button release event has occurred.
     */
    public static final int SI_BUTTON_RELEASE_EVENT = 3;

    /** Id of the event type (button press, movement, etc.). */
    private int eventType = 0;

    /** Id of the button that generated the event (if applicable). */
    private int eventButton = 0;

    /**
     * Sum of the button constants of the buttons that are currently pressed,
     * e.g. BUTTON_1 + BUTTON_2 + BUTTON_FIT.
     */
    private int currentButton = 0;

    /** X-Axis movement information if event type was a move. */
    private int xMove = 0;

    /** Y-Axis movement information if event type was a move. */
    private int yMove = 0;

    /** Z-Axis movement information if event type was a move.  */
    private int zMove = 0;

    /** X Rotation information if event type was a move. */
    private int xRotation = 0;

    /** Y Rotation information if event type was a move. */
    private int yRotation = 0;

    /** Z Rotation information if event type was a move. */
    private int zRotation = 0;

    /**
     * Creates a new SpaceMouse button event.
     */
    public SpaceMouseEvent( Object source,
                            int eventType,
                            int eventButton,
                            int currentButton )
    {
        // The button constructor leaves all six motion fields at zero, so axis getters on a button
        // event always return 0.
        super( source );
        // eventType is not validated; values outside SI_ZERO_EVENT to SI_BUTTON_RELEASE_EVENT pass
        // through unchanged.
        this.eventType = eventType;
        this.eventButton = eventButton;
        // Each button constant is a distinct single bit, so adding constants equals OR-ing them,
        // e.g. BUTTON_1 + BUTTON_2 = 0x2 + 0x4 = 0x6. Adding the same constant twice would carry
        // into the next button's bit, so build masks with | rather than +.
        this.currentButton = currentButton;
    }

    /**
     * Creates a new SpaceMouse motion event.
     */
    public SpaceMouseEvent( Object source, int eventType, int xMove,
            int yMove, int zMove, int xRotation, int yRotation, int zRotation )
    {
        // The motion constructor leaves eventButton and currentButton at zero, so button getters
        // on a motion event always return 0 rather than a stale mask.
        super( source );
        // The type is stored as given and never checked against the motion constructor, so a
        // caller could build a motion-shaped event carrying a button type.
        this.eventType = eventType;

        this.xMove = xMove;
        this.yMove = yMove;
        this.zMove = zMove;
        this.xRotation = xRotation;
        this.yRotation = yRotation;
        this.zRotation = zRotation;
    }

    /**
     * Sets the source of the event.
     * 
     * @param source
     *        the new source object of the event
     * 
     */
    public void SetSource(Object source)
    {
        // Writes the protected field inherited from EventObject, so the same event object can be
        // re-sourced, for example when forwarding it; any reader holding the event sees the new
        // source afterwards.
        this.source = source;
    }

    /**
     * The ID of the button that triggered the event, this is only available if
     * GetEventType() equals SI_BUTTON_PRESS_EVENT or SI_BUTTON_RELEASE_EVENT.
     * This ID is one of the button constants of this class.
     * 
     * @return BUTTON_1, BUTTON_2, BUTTON_3, BUTTON_4, BUTTON_FIT,
     *         BUTTON_APP_PANEL, etc.
     * @see #GetEventType()
     */
    public int GetEventButton()
    {
        // Zero here means no single button was recorded, which is always the case for events built
        // by the motion constructor.
        return eventButton;
    }

    /**
     * Returns a value that is the sum of constants that represent one or more pressed
     * buttons at the time of event occurrence.  e.g. BUTTON_1 + BUTTON_2.
     * @see #GetEventButton()
     */
    public int GetCurrentButton()
    {
        // Test a button with (GetCurrentButton() & BUTTON_FIT) != 0, not > 0: BUTTON_FIT is the
        // sign bit, so any mask containing it is negative as an int.
        return currentButton;
    }

    /**
     * The ID of the type of event that was triggered.
     * <br>
     * Type SpaceMouseEvent.SI_BUTTON_PRESS_EVENT then the button which triggered
     * the event can be found by calling GetEventButton()
     * 
     * @return SpaceMouseEvent.SI_ZERO_EVENT,
     *         SpaceMouseEvent.SI_BUTTON_PRESS_EVENT,
     *         SpaceMouseEvent.SI_BUTTON_RELEASE_EVENT,
     *         SpaceMouseEvent.SI_MOTION_EVENT
     * 
     * @see #GetEventButton()
     */
    public int GetEventType()
    {
        return eventType;
    }

    /**
     * The amount of movement along the X axis of the SpaceMouse
     * when a SpaceMouseEvent.SI_MOTION_EVENT takes place.
     * 
     * @return amount of movement along X axis
     * 
     * @see #GetXRotation()
     * @see #GetYMove()
     * @see #GetZMove()
     * @see #GetYRotation()
     * @see #GetZRotation()
     */
    public int GetXMove()
    {
        // Only meaningful for SI_MOTION_EVENT; other events always report 0, which cannot be told
        // apart from a motion event with no X movement.
        return xMove;
    }

    /**
     * The amount of rotation about the X axis of the SpaceMouse
     * when a SpaceMouseEvent.SI_MOTION_EVENT takes place.
     * 
     * @return amount of rotation about the X axis
     * 
     * @see #GetXMove()
     * @see #GetYMove()
     * @see #GetZMove()
     * @see #GetYRotation()
     * @see #GetZRotation()
     */
    public int GetXRotation()
    {
        return xRotation;
    }

    /**
     * The amount of movement along the Y axis of the SpaceMouse
     * when a SpaceMouseEvent.SI_MOTION_EVENT takes place.
     * 
     * @return amount of movement along Y axis
     * 
     * @see #GetXMove()
     * @see #GetXRotation()
     * @see #GetYRotation()
     * @see #GetZMove()
     * @see #GetZRotation()
     */
    public int GetYMove()
    {
        return yMove;
    }

    /**
     * The amount of rotation about the Y axis of the SpaceMouse
     * when a SpaceMouseEvent.SI_MOTION_EVENT takes place.
     * 
     * @return amount of rotation about the Y axis
     * 
     * @see #GetXMove()
     * @see #GetXRotation()
     * @see #GetZRotation()
     * @see #GetYMove()
     * @see #GetZMove()
     */
    public int GetYRotation()
    {
        return yRotation;
    }

    /**
     * The amount of movement along the Z axis of the SpaceMouse
     * when a SpaceMouseEvent.SI_MOTION_EVENT takes place.
     * 
     * @return amount of movement along Z axis
     * 
     * @see #GetXMove()
     * @see #GetXRotation()
     * @see #GetZRotation()
     * @see #GetYRotation()
     * @see #GetYMove()
     */
    public int GetZMove()
    {
        return zMove;
    }

    /**
     * The amount of rotation about the Z axis of the SpaceMouse
     * when a SpaceMouseEvent.SI_MOTION_EVENT takes place.
     * 
     * @return amount of rotation about the Z axis
     * 
     * @see #GetXMove()
     * @see #GetXRotation()
     * @see #GetZMove()
     * @see #GetYRotation()
     * @see #GetYMove()
     */
    public int GetZRotation()
    {
        return zRotation;
    }
}
