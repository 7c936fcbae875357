/*
 * Describes one input trigger (an event id, a key code, a modifier set, a click count and two
 * flags) and tests it against AWT events or against another trigger. A trigger is built either
 * from this class's MODIFIER_* flag bits, which the constructor translates into BrowserServices
 * and InputEvent modifier bits, or by capturing a live AWTEvent. InteractorManager calls
 * equals(AWTEvent) to decide whether an event matches an interactor's start, stop or abort
 * condition. In both equals overloads, a key code of ANY_KEYBOARD or a click count of ANY_CLICK
 * acts as a wildcard, and anyModifier turns off modifier comparison.
 */
package com.lanvebex.catweb.visu.view;

import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.AWTEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public final class InputChar implements Cloneable
{
    public static final int SHIFT_MASK = 1;
    public static final int CTRL_MASK = 2;
    public static final int META_MASK = 4;
    public static final int ALT_MASK = 8;

    public static final int BUTTON1_MASK = 0;
    /**
     * These mirror AWT, where the button-2 and button-3 masks share their values with the ALT and
     * META masks.
     */
    public static final int BUTTON2_MASK = ALT_MASK;
    public static final int BUTTON3_MASK = META_MASK;
    
    public static final int ANY_KEYBOARD = 0;
    public static final int NOT_MOUSE = 0;
    /**
     * In both equals overloads this value matches any click count for MOUSE_PRESSED.
     */
    public static final int ANY_CLICK = 7;

    // 
    // The id field identify the type of the building object of the InputChar
    // It can be MouseEvent.MOUSE_PRESSED, KeyEvent.KEY_PRESSED etc..
    // For Key Input, the key field is the key code
    // 
    public int id = MouseEvent.MOUSE_PRESSED;
    public int key = ANY_KEYBOARD;		// used only with keyboard event
    public int modifiers;
    /**
     * When true, the modifiers are never compared, so any modifier combination matches.
     */
    public boolean anyModifier = true;
    public int clickCount = NOT_MOUSE;
    /**
     * When false, both equals overloads return false whatever the other fields hold.
     */
    public boolean correctInputChar = true;

    private static InputChar defaultInputChar = new InputChar();

    /**
     * Flag bits accepted by the five-argument constructor only. They are translated there, so they
     * are never compared with event modifiers directly.
     */
    public static final int MODIFIER_BUTTON1 = 0x01;
    public static final int MODIFIER_DRAG_1 = 0x02;
    public static final int MODIFIER_BUTTON2 = 0x04;
    public static final int MODIFIER_DRAG_2 = 0x08;
    public static final int MODIFIER_BUTTON3 = 0x10;
    public static final int MODIFIER_DRAG_3 = 0x20;
    public static final int MODIFIER_SHIFT = 0x40;
    public static final int MODIFIER_CONTROL = 0x80;
    public static final int MODIFIER_ALT = 0x100;

    /**
     * Maps each flag bit in BUTTON_MASK to its platform modifier. For example,
     * MODIFIER_BUTTON1|MODIFIER_SHIFT (0x41) yields BrowserServices.MODIFIER_BUTTON1 |
     * InputEvent.SHIFT_MASK, and a mask of 0 yields no modifiers.
     */
    public InputChar(int type, int keyChar, int BUTTON_MASK, int click, boolean anyModifier)
    {
	id = type;
	key = keyChar;
	BrowserServices.getBrowserServices();
	modifiers = 0;

	if ((BUTTON_MASK &  MODIFIER_BUTTON1) != 0)
	    modifiers |= BrowserServices.MODIFIER_BUTTON1;

	if ((BUTTON_MASK &  MODIFIER_DRAG_1) != 0)
	    modifiers |= BrowserServices.MODIFIER_DRAG_1;

	if ((BUTTON_MASK &  MODIFIER_BUTTON2) != 0)
	    modifiers |= BrowserServices.MODIFIER_BUTTON2;

	if ((BUTTON_MASK &  MODIFIER_DRAG_2) != 0)
	    modifiers |= BrowserServices.MODIFIER_DRAG_2;

	if ((BUTTON_MASK &  MODIFIER_BUTTON3) != 0)
	    modifiers |= BrowserServices.MODIFIER_BUTTON3;

	if ((BUTTON_MASK &  MODIFIER_DRAG_3) != 0)
	    modifiers |= BrowserServices.MODIFIER_DRAG_3;

	if ((BUTTON_MASK &  MODIFIER_SHIFT) != 0)
	    modifiers |= InputEvent.SHIFT_MASK;

	if ((BUTTON_MASK &  MODIFIER_CONTROL) != 0)
	    modifiers |= InputEvent.CTRL_MASK;

	if ((BUTTON_MASK &  MODIFIER_ALT) != 0)
	    modifiers |= InputEvent.ALT_MASK;

	clickCount = click;
	this.anyModifier = anyModifier;
	correctInputChar = true;
    }

    public InputChar()
    {
	// keep the default values
    }

    public InputChar(AWTEvent event)
    {
	copy(event);
    }

    public InputChar(InputChar inputChar)
    {
	copy(inputChar);
    }

    public void copy(InputChar inputChar)
    {
	id = inputChar.id;
	key = inputChar.key;
	modifiers = inputChar.modifiers;
	clickCount = inputChar.clickCount;
	anyModifier = inputChar.anyModifier;
	correctInputChar = inputChar.correctInputChar;
    }

    public void copy(AWTEvent event)
    {
	correctInputChar = true;
	// A captured event requires an exact modifier match from then on. For events that are not
	// input events, modifiers keeps its previous value.
	anyModifier = false;
	id = event.getID();

	if (event instanceof InputEvent)
	    modifiers = ((InputEvent) event).getModifiers();

	if (event instanceof KeyEvent) {
	    // KEY_TYPED events report VK_UNDEFINED (0) as their key code, which equals ANY_KEYBOARD,
	    // so a captured typed key acts as a wildcard.
	    key = ((KeyEvent) event).getKeyCode();
	}
	else
	    key = ANY_KEYBOARD;

	if (event instanceof MouseEvent)
	    clickCount = ((MouseEvent) event).getClickCount();
	else
	    clickCount = NOT_MOUSE;
    }

    /**
     * Overloads are chosen at compile time, so only calls whose argument has static type Object
     * land here, and they always get false.
     */
    public final boolean equals(Object param)
    {
	return false;
    }

    /**
     * Checks in order: the id, then validity, then modifiers (read through BrowserServices when
     * anyModifier is false), then a per-type test. Any exception during the modifier check, such
     * as a failed cast for a non-input event, is swallowed, and the modifier test then counts as
     * passed.
     */
    public final boolean equals(AWTEvent event)
    {
	if (id != event.getID())
	    return false;

	if (!correctInputChar)
	    return false;

	if (anyModifier == false) {
	    try {
		BrowserServices srv = BrowserServices.getBrowserServices();

		if (modifiers != srv.getModifiers((InputEvent) event))
		    return false;
	    }
	    catch (Exception e) {
	    }
	}

	// Key ids inside the KEY range other than pressed, released and typed fall through to the
	// final return true.
	if ((id >= KeyEvent.KEY_FIRST) && (id <= KeyEvent.KEY_LAST)) {
	    if ((id == KeyEvent.KEY_PRESSED) || (id == KeyEvent.KEY_RELEASED) || (id == KeyEvent.KEY_TYPED)) {
		// Key input
		// always true if key is not set

		if (key == ANY_KEYBOARD)
		    return true;

		if (key == ((KeyEvent) event).getKeyCode())
		    return true;

		return false;			// key is set and is different
	    }
	}
	else if (id == MouseEvent.MOUSE_PRESSED) {
	    // Mouse button
	    if ((clickCount == ANY_CLICK) || (clickCount == ((MouseEvent) event).getClickCount()))
		return true;
	    else
		return false;
	}
	else if (id == MouseEvent.MOUSE_RELEASED) {
	    // Mouse release
	    return true;
	}
	else {
	    // Mouse every other
	    return true;
	}

	return true;
    }

    /**
     * Wildcards work from either side, and modifiers are compared only when both triggers are
     * specific. So a trigger with anyModifier set matches any other trigger whose id, key and
     * click count agree.
     */
    public final boolean equals(InputChar inputChar)
    {
	if (id != inputChar.id)
	    return false;

	if ((correctInputChar == false) || (inputChar.correctInputChar == false))
	    return false;

	if (anyModifier == false && inputChar.anyModifier == false) {
	    if (modifiers != inputChar.modifiers)
		return false;
	}

	if ((id >= KeyEvent.KEY_FIRST) && (id <= KeyEvent.KEY_LAST)) {
	    if ((id == KeyEvent.KEY_PRESSED) || (id == KeyEvent.KEY_RELEASED) || (id == KeyEvent.KEY_TYPED)) {
		// Key input
		if ((key == ANY_KEYBOARD) || (inputChar.key == ANY_KEYBOARD))
		    return true;

		if (key == inputChar.key)
		    return true;
		else
		    return false;
	    }
	}
	else if (id == MouseEvent.MOUSE_PRESSED) {
	    // Mouse button
	    if ((clickCount == ANY_CLICK) || (inputChar.clickCount == ANY_CLICK) || (clickCount == inputChar.clickCount))
		return true;
	    else
		return false;
	}
	else if (id == MouseEvent.MOUSE_RELEASED) {
	    // Mouse release
	    return true;
	}
	else {
	    // Mouse every other
	    return true;
	}

	return true;
    }

    public Object clone()
    {
	// Cloning goes through the copy constructor, so every field comes from copy(InputChar).
	return new InputChar(this);
    }

    public String toString()
    {
	// When anyModifier is true the modifier value plays no part in matching, so it prints as
	// asterisks.
	if (anyModifier == false)
	    return "InputChar id=" + id + ",key=" + key + ",modifiers=" + modifiers + ",click=" + clickCount;
	else
	    return "InputChar id=" + id + ",key=" + key + ",modifiers=****,click=" + clickCount;
    }
}
