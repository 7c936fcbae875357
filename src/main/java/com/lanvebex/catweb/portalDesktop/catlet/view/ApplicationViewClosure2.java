/*
 * Bitmap component that collapses to zero size while ApplicationView reports the info center
 * visible and otherwise keeps its current size.
 */
package com.lanvebex.catweb.portalDesktop.catlet.view;

import java.awt.Dimension;
import java.awt.Image;

class ApplicationViewClosure2 extends BitmapComponent {

	private final ApplicationView applicationView;

	ApplicationViewClosure2(ApplicationView applicationView,
			Image img) {
		super(img);
		this.applicationView = applicationView;
	}

	public Dimension getMinimumSize() {
		return (ApplicationView.infoCenterVisible()) ? new Dimension(0, 0)
				: this.getSize();
	}

	public Dimension getPreferredSize() {
		return getMinimumSize();
	}
}
