/*
 * Panel that paints its image as a grid of whole tiles anchored at the panel's origin. Only the
 * tiles that meet the visible rectangle are drawn, not the whole panel.
 */
package com.lanvebex.vpm.base.awt;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * Lightweight panel used for the headers of a CATTableTree. It paints its background,
 * then its optional background image, repeated over the visible part of the panel;
 * subclasses draw their titles over it.
 */
public class CATPanelView extends JPanel
{
	private Image image;

	/**
	 * A view without background image.
	 */
	public CATPanelView()
	{
		this(null);
	}

	/**
	 * @param image image painted under the view's content, may be null
	 */
	public CATPanelView(Image image)
	{
		this.image = image;
	}

	/**
	 * Paints the background, then the image tiled over the visible rectangle, under any
	 * children of the view.
	 * @param g current graphics context
	 */
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (image == null) return;
		int w = image.getWidth(this);
		int h = image.getHeight(this);
		// An image still loading reports a size of -1, so nothing is drawn then. The panel is the
		// image observer, so it is repainted as the image data arrives.
		if (w <= 0 || h <= 0) return;
		Rectangle r = getVisibleRect();
		// Tiles start on multiples of the image size, so scrolling keeps them in place.
		int x0 = (r.x / w) * w;
		int y0 = (r.y / h) * h;
		// Example: width 32 and visible x from 70 to 170 give tiles at 64, 96, 128 and 160.
		for (int y = y0; y < r.y + r.height; y += h)
			for (int x = x0; x < r.x + r.width; x += w)
				g.drawImage(image, x, y, this);
	}
}
