/*
 * Subclass of Swing's EmptyBorder that reserves blank space around a component, given as four
 * pixel sizes or one Insets object, and paints nothing.
 */
package com.lanvebex.catweb.base.swing.border;

import java.awt.Insets;

import javax.swing.border.EmptyBorder;

public class CATEmptyBorder extends EmptyBorder {
	/**
	 * Constructor
	 */
	public CATEmptyBorder(int top, int left, int bottom, int right) {
		super(top, left, bottom, right);
	}

	/**
	 * Constructor
	 */
	public CATEmptyBorder(Insets borderInsets) {
		super(borderInsets);
	}
}
