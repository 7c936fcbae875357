/*
 * Configures a BorderButton with a 2-pixel border, whose type and margins depend on whether the
 * button carries text.
 */
package com.lanvebex.catweb.misc.panel;

class 
DefaultImageButtonBorder extends BorderButton
{
	public DefaultImageButtonBorder(boolean with_text)
	{
		setBorderButtonThickness(2);
		if (with_text) {
			setType(2);
			setMargins(4, 4, 2, 2);
		} else {
			setType(3);
			setMargins(3);
		};
	}; 
};
