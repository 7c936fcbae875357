/*
 * Shows one image inside a 2-pixel margin, either stretched to fill the component or, when
 * keepScale is set, scaled evenly and centred. The constructor blocks until the image has loaded
 * so its real size is known. setBounds then works out the scale factor, the centring offset and
 * the drawn size, and paint reads those values.
 */
package com.lanvebex.catweb.misc.panel;

import com.lanvebex.catweb.misc.Trace;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class ImageComponent extends Component {
	
	private Image image;
	private boolean keepScale = false;
	private boolean centerOnWidth = true;
	private double coef;
	private int delta;
	private int imWidth;
	private int imHeight;
	private int spacearound=2;

	public ImageComponent(Image image) {
		this(image,false);
	}

	public ImageComponent(Image image, boolean keepScale) {
		super();
		this.image = image;
		this.keepScale = keepScale;
		
		MediaTracker tracker = new MediaTracker(this);
		tracker.addImage(image,0);
		
		// Waiting here lets getPreferredSize read the real image size for the first setSize.
		try { tracker.waitForID(0); } 
		catch (InterruptedException e) { Trace.println(e.getMessage()); }

		setSize( getPreferredSize() );
	}

	public void paint(Graphics g) {
		if (keepScale) {
			if (centerOnWidth) g.drawImage(image, delta, 0+spacearound, imWidth, imHeight, null);
			else g.drawImage(image, 0+spacearound, delta, imWidth, imHeight, null);
		} else 
			g.drawImage(image, 0+spacearound, 0+spacearound, this.getSize().width-2*spacearound, this.getSize().height-2*spacearound, null);
	}

	public Dimension getPreferredSize() {
		return new Dimension(image.getWidth(null)+2*spacearound, image.getHeight(null)+2*spacearound);
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		
		// The smaller ratio is used so the whole image stays visible. For example, bounds of
		// 104x54 with a 50x50 image give coefx 2 and coefy 1, so coef is 1 and delta is
		// 2+(100-50)/2=27, and paint draws the image at 50x50 at (27, 2).
		double coefx = (double) (width-2*spacearound) / image.getWidth(null);
		double coefy = (double) (height-2*spacearound) / image.getHeight(null);
		
		// delta centers the scaled image on the free axis
		if (coefx > coefy) {
			coef = coefy;
			delta = spacearound + (getSize().width-2*spacearound - (int)(image.getWidth(null)*coef))/2;
			centerOnWidth = true;
		}
		else {
			coef = coefx;
			delta = spacearound + (getSize().height-2*spacearound - (int)(image.getHeight(null)*coef))/2;
			centerOnWidth = false;
		}

		imWidth = (int)(image.getWidth(null)*coef);
		imHeight = (int)(image.getHeight(null)*coef);

	}
	
}
