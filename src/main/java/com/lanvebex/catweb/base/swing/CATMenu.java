package com.lanvebex.catweb.base.swing;

import javax.swing.JMenu;

/**
 * Provides a CATIA Portal object for the javax.swing.JMenu
 */
public class CATMenu extends JMenu {
	/**
	 * Constructs a CATMenu.
	 */
	public CATMenu() {
		// Empty title, not null.
		this("");
	}
	
	/**
	 * Constructs a CATMenu with the specified title.
	 *
	 * @param s the title for the menu.
	 */
	public CATMenu(String s) {
		super(s);
	}
	
	/**
	 * Constructs a CATMenu with the specified title.
	 *
	 * @param s the title for the menu.
	 * @param b tear-off flag, ignored.
	 */
	public CATMenu(String s, boolean b) {
		// Tear-off flag b is discarded. The menu is built only from the title.
		this(s);
	}
}
