package com.lanvebex.catweb.base.swing;

import java.awt.Container;

import javax.swing.OverlayLayout;

/**
 * OverlayLayout places components on top of one another
 * from bottom to top in the order they were added to the parent, 
 * and reports maximum preferred and minimum size values so as to 
 * make the parent just big enough for the largest child.
 *
 */
public class CATOverlayLayout extends OverlayLayout {
	
	/**
	 * Creates an overlay layout object.
	 * 
	 * @param parent a Container object.
	 */
	public CATOverlayLayout(Container parent) {
		// All layout behaviour comes from OverlayLayout, which is bound to this parent container.
		super(parent);
	}
}
