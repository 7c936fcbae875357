/*
 * Paints an image stretched to the component's size or tiled from the top-left corner, and with no
 * image fills itself with the background colour unless it is transparent. Preferred and minimum
 * sizes follow the image, or 16 by 16 when none is set.
 */
package com.lanvebex.catweb.portalDesktop.catlet.view;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

/**
 * BitmapComponent component class. Can display an image in stretched or tiled
 * mode. Can have transparent background too.
 *  
 */

public class BitmapComponent extends Component {

	Image   image;
	boolean scaled      = true,
			transparent = true;

	int imgWidth = 0,
		imgHeight= 0;

	Insets  myInset = new Insets(0,0,0,0);


	/***** constructors *****/
	
	public BitmapComponent () { }

	public BitmapComponent (Image _img) {
		this();
		setImage(_img);
	}

	public BitmapComponent (Image _img, boolean scale) {
		this(_img);
		setScale(scale);
	}

	/***** methods *****/
	
	public boolean isDoubleBuffered() {
		return true;
	}	
	
	public void setImage(Image _img) {
		image = _img;
		// Without an image the stored size falls back to a 16 by 16 placeholder.
		if (image == null)
		{
			imgWidth  = 16;
			imgHeight = 16;
		}
		else
		{
			// Image.getWidth and getHeight return -1 while the image is still loading, so these
			// values may be provisional.
			imgWidth = image.getWidth(this);
			imgHeight= image.getHeight(this);
		}
	}
	public void setScale(boolean value) { scaled = value; }
	public void setTransparent(boolean value) { transparent = value; }

	/**
	 * Calling paint directly skips the usual background clear in update, which keeps transparent
	 * areas from being wiped.
	 */
	public void update(Graphics g) { paint (g); }
	public void paint(Graphics g){
		if (image != null) { 

			Dimension dim = this.getSize();
			
			if (scaled) // paint ONCE
				g.drawImage(image, 0, 0, dim.width, dim.height, this);
			else {      // paint LINE by LINE
				// Sizes are read again at paint time because the image may have finished loading
				// since setImage.
				imgWidth = image.getWidth(this);
				imgHeight= image.getHeight(this);
				// The positive-size guard stops the loops from never advancing while the size is
				// unknown; tiles for width 100 and tile 30 start at 0, 30, 60 and 90.
				if (imgWidth > 0 && imgHeight > 0)
					for (int x = 0 ; x <= dim.width ; x+= imgWidth)
						for (int y = 0 ; y <= dim.height; y+= imgHeight)
							g.drawImage(image, x, y, this);
			}
		}
		else {
			// A transparent component with no image paints nothing at all.
			if (!transparent) {
				Dimension dim = this.getSize();
				g.setColor(this.getBackground());
				g.fillRect (0,0, dim.width, dim.height);
			}
		}
	}
	
	public void setInsets (int _t, int _l, int _b, int _r) {
		this.setInsets (new Insets(_t, _l, _b, _r));
	}
	
	public void setInsets (Insets _i) {
		this.myInset = _i;
	}
	
	public Insets getInsets () { return this.myInset;	}
	
 	public Dimension getPreferredSize () { 
 		if (image == null) {
 			return new Dimension (16, 16);
 		}
		return new Dimension (image.getWidth(this), image.getHeight(this));	
	}

	public Dimension getMinimumSize () {return getPreferredSize();}

}
