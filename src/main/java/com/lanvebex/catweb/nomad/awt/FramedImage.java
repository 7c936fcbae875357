/*
 * Draws an image inside a two-pixel bevelled frame, light on the top and left edges and dark on
 * the bottom and right. It sizes itself to the image size given at construction plus that frame.
 */
package com.lanvebex.catweb.nomad.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class FramedImage extends Component {

    private Image image;
    private int w, h;
    private Color darkColor = new Color(106, 106, 106),
	lightColor = new Color(228, 228, 228);

    public FramedImage(Image image, int w, int h) {
	this.image = image;
	this.w = w;
	this.h = h;
	getLocation();
	setBackground(null);
    }

    public void paint(Graphics g) {
	Dimension d = getSize();
	int width = d.width;
	int height = d.height;

	g.setColor(lightColor);
	g.drawLine(0, 0, width - 1, 0);
	g.drawLine(0, 1, width - 1, 1);
	g.drawLine(0, 0, 0, height - 1);
	g.drawLine(1, 0, 1, height - 2);
	g.setColor(darkColor);
	g.drawLine(width - 1, height - 1, width - 1, 1);
	g.drawLine(width - 1, height - 1, 1, height - 1);
	g.drawLine(width - 2, height - 2, width - 2, 2);
	g.drawLine(width - 2, height - 2, 2, height - 2);

	// The image starts at (2,2), just inside the two frame lines on each side.
	g.drawImage(image, 2, 2, this);
    }

    public void update(Graphics g) {
	// Paints directly, skipping the background clear that the default update does before painting.
	paint(g);
    }

    public Dimension getMinimumSize() {
	// Adds 2 pixels of frame per side, so a 100x50 image gives 104x54.
	return new Dimension(w + 4, h + 4);
    }

    public Dimension getPreferredSize() {
	return getMinimumSize();
    }
}
