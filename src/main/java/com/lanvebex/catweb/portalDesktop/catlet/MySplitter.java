/*
 * A split panel that reports a fixed preferred size, computed from the size wanted for the second
 * pane.
 */
package com.lanvebex.catweb.portalDesktop.catlet;

import com.lanvebex.catweb.portalDesktop.awt.LightSplitPanel;

import java.awt.Dimension;

/**
 * SPLITTER
 */
class MySplitter extends LightSplitPanel {

	Dimension prefSize = new Dimension(0,0);
	
	/**
	 * Example for a vertical layout: divider at 200, size 300x150 and separator 4 give 504x150.
	 * Otherwise the height grows in the same way.
	 */
	public void setRightPreferredSize(Dimension size) {
	if (this.isLayoutVertical()) {
	    prefSize.width = this.getDividerLocation() + size.width + widthSeparator;
	    prefSize.height = size.height;
	} else {
	    prefSize.width = size.width;
	    prefSize.height = this.getDividerLocation() + size.height + widthSeparator;
	}
}

	public Dimension getPreferredSize() {
	    return prefSize;
	}
}
