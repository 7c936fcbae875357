package com.lanvebex.catweb.portalDesktop.catlet;

import com.lanvebex.catweb.base.awt.Scroller;

import java.awt.Dimension;

class ApplicationPropertyCustomizerClosure extends Scroller {

	/**
	 * Held from construction and never reassigned.
	 */
	private final ApplicationPropertyCustomizer customizer;
	ApplicationPropertyCustomizerClosure(ApplicationPropertyCustomizer customizer) {
		this.customizer = customizer;
	}

    /**
    * Returns the scroll area size, with room for the horizontal scroll bar
    * added when the area has a height.
    */
   public Dimension getPreferredSize() {
       Dimension dim=getScrollAreaSize();
       // A zero height gets no scroll bar allowance, so an empty area keeps a preferred height of
       // zero.
       if (dim.height > 0) {
           dim.height += getHorizontalScrollbar().getSize().height;
       }
       return dim;
   }
}
