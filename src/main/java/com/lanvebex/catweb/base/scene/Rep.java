package com.lanvebex.catweb.base.scene;

import java.awt.Color;

/**
 * Base interface for view's representation.
 *
 */
public interface Rep
{
	/**
	 * Implementations store the color that getColor returns.
	 */
	public void setColor(Color color);

	public Color getColor();
}
