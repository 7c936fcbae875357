/*
 * Holds a border style, a thickness and margins, which a button uses to compute its insets and to
 * paint its background and border; it is not a component itself.
 */
package com.lanvebex.catweb.misc.panel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * Border drawn around an ImageButton. Its type gives its look: NONE (nothing drawn), FLAT (a
 * line), IN (sunken, as a pressed button) or OUT (raised). The insets left for the content are
 * the border thickness plus the margins.
 */
public class BorderButton
{
	public static final int NONE = 0;
	public static final int FLAT = 1;
	public static final int IN   = 2;
	public static final int OUT  = 3;

	/**
	 * Defaults to a raised border two pixels thick with no margins.
	 */
	private int type = OUT;
	private int thickness = 2;
	private int top = 0, left = 0, bottom = 0, right = 0;

	public void setBorderButtonThickness(int thickness)
	{
		this.thickness = thickness;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setMargins(int top, int left, int bottom, int right)
	{
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public void setMargins(int margin)
	{
		setMargins(margin, margin, margin, margin);
	}

	public Insets getInsets()
	{
		// NONE takes no border room; example: OUT with thickness 2 and margins of 3 gives insets
		// of 5 on each side.
		int t = (type == NONE) ? 0 : thickness;
		return new Insets(top + t, left + t, bottom + t, right + t);
	}

	/**
	 * Fills the area with the background color, then draws the border along its edges.
	 */
	public void paint(Graphics g, Color background, int x, int y, int width, int height)
	{
		g.setColor(background);
		g.fillRect(x, y, width, height);
		if (type == NONE) return;

		// OUT lights the top and left edges and darkens the bottom and right; IN swaps the two
		// colors so the button looks pressed.
		Color light = (type == IN) ? background.darker() : background.brighter();
		Color dark  = (type == IN) ? background.brighter() : background.darker();
		// FLAT draws all four edges in the darker color.
		if (type == FLAT) light = dark = background.darker();

		// Each pass draws one ring i pixels in from the edge, so thickness rings fill the border.
		for (int i = 0; i < thickness; i++) {
			g.setColor(light);
			g.drawLine(x + i, y + i, x + width - 1 - i, y + i);
			g.drawLine(x + i, y + i, x + i, y + height - 1 - i);
			g.setColor(dark);
			g.drawLine(x + i, y + height - 1 - i, x + width - 1 - i, y + height - 1 - i);
			g.drawLine(x + width - 1 - i, y + i, x + width - 1 - i, y + height - 1 - i);
		}
	}
}
