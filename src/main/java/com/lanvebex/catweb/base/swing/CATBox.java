package com.lanvebex.catweb.base.swing;

import javax.swing.Box;

/**
 * Lightweight container using a BoxLayout.
 */
public class CATBox extends Box {
    /**
     * Constructs a virtual container with BoxLayout capabilities.
     *  Note: Defined constants X_AXIS and Y_AXIS could be pass as params
     * @param iAxes either X_AXIS, Y_AXIS, LINE_AXIS, or PAGE_AXIS
     * @exception IllegalArgumentException if the axis is invalid
    */
    public CATBox(int iAxes) {
	// Box checks the axis and throws IllegalArgumentException for any value other than the four
	// axis constants.
	super(iAxes);
    }
}
