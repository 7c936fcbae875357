/*
 * Subclass of Swing's MatteBorder that fills its insets with either a solid colour or a tiled
 * icon, forwarding each constructor unchanged.
 */
package com.lanvebex.catweb.base.swing.border;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.border.MatteBorder;

public class CATMatteBorder extends MatteBorder {
	/**
	 * Constructor
	 */
	public CATMatteBorder(int top, int left, int bottom, int right, Color matteColor) {
		super(top, left, bottom, right, matteColor);
	}

	/**
	 * Constructor
	 */
	public CATMatteBorder(int top, int left, int bottom, int right, Icon tileIcon) {
		super(top, left, bottom, right, tileIcon);
	}

	/**
	 * Constructor
	 */
	public CATMatteBorder(Icon tileIcon) {
		// With only an icon given, the superclass works out the insets from the icon's size.
		super(tileIcon);
	}
}
