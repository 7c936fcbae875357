/*
 * Lays toolbar items left to right with BoxLayout and always installs MultipleToolBarUI, whatever
 * UI is passed to setUI.
 */
package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.swing.plaf.MultipleToolBarUI;

import javax.swing.BoxLayout;
import javax.swing.JToolBar;
import javax.swing.plaf.ToolBarUI;

/**
 * Provides a CATIA Portal object for the javax.swing.JToolBar.
 */
public class MultipleToolBar extends JToolBar {

	/**
	 * Hides JToolBar's orientation; setOrientation only stores it, so the layout stays on the X
	 * axis.
	 */
	private int orientation;

	/**
	 * Constructs a MultipleToolBar.
	 */
	public MultipleToolBar() {
		super();
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		updateUI();
		setBorder(null);
		setOpaque(false);
		orientation = HORIZONTAL;
	}

	public void setUI(ToolBarUI u) {
		super.setUI(MultipleToolBarUI.createUI(this));
	}

	public void setOrientation(int o) {
		orientation = o;
	}

	public int getOrientation() {
		return orientation;
	}
}
