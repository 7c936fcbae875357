/*
 * Subclass of Swing's EtchedBorder whose four constructors pass straight to the superclass, which
 * supplies the etch type or colours when they are left out.
 */
package com.lanvebex.catweb.base.swing.border;

import java.awt.Color;

import javax.swing.border.EtchedBorder;

public class CATEtchedBorder extends EtchedBorder {
	/**
	 * Constructor
	 */
	public CATEtchedBorder() {
		super();
	}

	/**
	 * Constructor
	 */
	public CATEtchedBorder(int etchType) {
		// etchType takes the superclass constants EtchedBorder.RAISED or EtchedBorder.LOWERED.
		super(etchType);
	}

	/**
	 * Constructor
	 */
	public CATEtchedBorder(Color highlight, Color shadow) {
		super(highlight, shadow);
	}

	/**
	 * Constructor
	 */
	public CATEtchedBorder(int etchType, Color highlight, Color shadow) {
		super(etchType, highlight, shadow);
	}
}
