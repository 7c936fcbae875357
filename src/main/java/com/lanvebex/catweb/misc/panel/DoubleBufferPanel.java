/*
 * Paints into an offscreen image and then copies it to the screen in one step. Each paint clears
 * the buffer, draws the background image either scaled to the panel or tiled, and paints the
 * children over it. Every size or bounds change drops the buffer, so the next paint recreates it
 * at the new size.
 */
package com.lanvebex.catweb.misc.panel;

import com.lanvebex.catweb.misc.Trace;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;

public class
DoubleBufferPanel extends Container
{
	transient Image offscreen;
	transient Image im;
	transient Graphics og;
	boolean scaled=false;
	int imgWidth, imgHeight;

	public DoubleBufferPanel()
	{
	};

	public void invalidate()
	{
		super.invalidate();
	};

	public void update(Graphics g)
	{
	    // Calls paint directly instead of the default update, which clears the screen first and
	    // would flicker.
	    paint(g);
	}

	public void
	paint(Graphics g)
	{
	    if( !isShowing() ) return;

		if ( offscreen == null ) {
			try {
				offscreen = createImage(getSize().width, getSize().height);
				og = offscreen.getGraphics();
			} catch(IllegalArgumentException ex) {
				return; // no valid size for the offscreen image
			};
		};

		og.setClip(0, 0, getSize().width, getSize().height);

		og.clearRect(0, 0, getSize().width, getSize().height);

		if (im != null) {
			Dimension size = getSize();

			if (scaled)
				og.drawImage(im, 0, 0, size.width, size.height, this);
			else if (imgWidth > 0 && imgHeight > 0) {
				// The loops use <= so the tiles cover the right and bottom edges; tiling is
				// skipped when imgWidth or imgHeight is not positive.
				for (int x = 0; x <= size.width; x += imgWidth)
					for (int y = 0; y <= size.height; y += imgHeight)
						og.drawImage(im, x, y, this);
			};
		};

		super.paint(og);

		if (offscreen != null) g.drawImage(offscreen, 0, 0, null);
	};

	public void setBounds(Rectangle r)
	{
		super.setBounds(r);
		offscreen = null;
	};

	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
		offscreen = null;
	};

	public void setSize(int width, int height)
	{
		super.setSize(width, height);
		offscreen = null;
	};

	public void setImage(Image im)
	{
		this.im = im;

		Image image = this.im;
		MediaTracker tracker = new MediaTracker(this);
		// Waits until the image is loaded so that its width and height are known for tiling. An
		// interrupt leaves them at -1, and paint then skips tiling.
		tracker.addImage(image, 0);
		try {
			tracker.waitForID(0);
		} catch (InterruptedException e) {
			Trace.println(e.getMessage());
		};
		imgWidth= this.im.getWidth(this);
		imgHeight= this.im.getHeight(this);
	};
};
