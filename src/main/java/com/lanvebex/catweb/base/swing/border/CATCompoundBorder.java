/*
 * Thin subclass of Swing's CompoundBorder that only forwards its two constructors, wrapping an
 * outside border around an inside one.
 */
package com.lanvebex.catweb.base.swing.border;

import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class CATCompoundBorder extends CompoundBorder {
	/**
	 * Constructor
	 */
	public CATCompoundBorder() {
		super();
	}

	/**
	 * Constructor
	 */
	public CATCompoundBorder(Border outside, Border inside) {
		super(outside, inside);
	}
}
