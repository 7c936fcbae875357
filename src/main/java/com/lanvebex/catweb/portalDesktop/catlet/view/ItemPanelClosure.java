/*
 * Wraps a BitmapComponent built from the image. Both size queries return 0 by 0, with the minimum
 * simply reusing the preferred size.
 */
package com.lanvebex.catweb.portalDesktop.catlet.view;

import java.awt.Dimension;
import java.awt.Image;

/**
 * Background under the project buttons of an ItemPanel. It asks for no room of its own, so the
 * panel's preferred size is the size of its buttons; it only fills the space they leave.
 */
class ItemPanelClosure extends BitmapComponent {

	ItemPanelClosure(ItemPanel itemPanel, Image img) {
		super(img);
	}

	public Dimension getPreferredSize() {
		return new Dimension(0, 0);
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
}
