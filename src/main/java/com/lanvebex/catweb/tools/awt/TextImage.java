/*
 * Renders a string once into an ARGB pixel array whose glyph pixels callers can read directly.
 * create measures the text with the component's font metrics, paints it white on black and copies
 * the pixels out row by row.
 */
package com.lanvebex.catweb.tools.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * A text rendered once into a pixel array: the text is drawn in white on opaque black, so a
 * pixel that is not opaque black (0xFF000000) belongs to the text. The pixels are stored row by
 * row, width pixels a row.
 */
public class TextImage
{
	public int[] pixels;
	public int width;
	public int height;

	/**
	 * Renders the text with the font; the component gives the font metrics.
	 */
	public void create(Component component, Font font, String text)
	{
		FontMetrics fm = component.getFontMetrics(font);
		// Clamped to 1 because BufferedImage rejects a zero size, as an empty text with width 0
		// would give.
		width = Math.max(fm.stringWidth(text), 1);
		height = Math.max(fm.getHeight(), 1);

		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.black);
		g.fillRect(0, 0, width, height);
		g.setColor(Color.white);
		g.setFont(font);
		// The baseline is placed at the ascent so the tallest glyphs start at row 0.
		g.drawString(text, 0, fm.getAscent());
		g.dispose();

		// The pixel at (x, y) is at index y * width + x.
		pixels = image.getRGB(0, 0, width, height, null, 0, width);
	}
}
