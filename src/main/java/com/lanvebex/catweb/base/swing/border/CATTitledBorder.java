/*
 * Subclass of Swing's TitledBorder that draws a title string on or beside an enclosed border. Its
 * six constructors forward every argument to the superclass, which fills any border, font, colour
 * or placement left out from look-and-feel defaults.
 */
package com.lanvebex.catweb.base.swing.border;

import java.awt.Color;
import java.awt.Font;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class CATTitledBorder extends TitledBorder {
	/**
	 * Constructor
	 */
	public CATTitledBorder(String title) {
		// Only a title is given here, so the enclosed border comes from the look and feel.
		super(title);
	}

	/**
	 * Constructor
	 */
	public CATTitledBorder(Border border) {
		super(border);
	}

	/**
	 * Constructor
	 */
	public CATTitledBorder(Border border, String title) {
		super(border, title);
	}

	/**
	 * Constructor
	 */
	public CATTitledBorder(Border border, String title, int titleJustification, int titlePosition) {
		// titleJustification and titlePosition take TitledBorder constants, such as LEFT or CENTER
		// for justification and TOP or BELOW_BOTTOM for position.
		super(border, title, titleJustification, titlePosition);
	}

	/**
	 * Constructor
	 */
	public CATTitledBorder(Border border, String title, int titleJustification, int titlePosition, Font titleFont) {
		super(border, title, titleJustification, titlePosition, titleFont);
	}

	/**
	 * Constructor
	 */
	public CATTitledBorder(Border border, String title, int titleJustification, int titlePosition, Font titleFont, Color titleColor) {
		super(border, title, titleJustification, titlePosition, titleFont, titleColor);
	}
}
