/*
 * Subclass of Swing's LineBorder that draws a solid line of one colour; the one-argument
 * constructor uses thickness 1.
 */
package com.lanvebex.catweb.base.swing.border;

import java.awt.Color;

import javax.swing.border.LineBorder;

public class CATLineBorder extends LineBorder {
	/**
	 * Constructor
	 */
	public CATLineBorder(Color color) {
		super(color);
	}

	/**
	 * Constructor
	 */
	public CATLineBorder(Color color, int thickness) {
		super(color, thickness);
	}
}
