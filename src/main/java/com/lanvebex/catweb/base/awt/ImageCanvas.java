package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * A component to display an image with a ToolTip button effect when the
 * mouse is over.
 */
public class ImageCanvas
	extends
		Component
	implements
		MouseListener {

	// -------------------- PRIVATE VARIABLES --------------------

	/**
	 * The image displayed in the canvas.
	 */
	private transient Image image;

	/**
	 * The label displayed for tooltip support, if any.
	 */
	private ToolTipSupport tip;

	// --------------------  CONSTRUCTORS --------------------

	public ImageCanvas() {
		// A tip support object is always created, even with a null label, so the tip methods below
		// never see a null tip.
		this(null, null);
	}

	public ImageCanvas(Image image) {
		this(image, null);
	}

	/**
	 * Constructor with image and tooltip.
	 * 
	 * @param image The image to display.
	 * @param tip The tooltip.
	 */
	public ImageCanvas(Image image, String tip) {
		setImage(image);
		this.tip = new ToolTipSupport(tip, this);
		addMouseListener(this);
	}

	/**
	 * Gets the tooltip.
	 */
	public String getTip() {
		return tip.getLabel();
	}

	// -------------------- ACCESORS --------------------

	/**
	 * Changes the image.
	 * 
	 * @param theImage The image to set.
	 */
	public void setImage(Image theImage) {
		if (image != theImage) {
			image = theImage;
			if (image != null) {
				ImageLoader.waitForImage(image);
			}
		}
		repaint();
	}

	//-------------------  OVERLOADED CANVAS METHODS ------------------

	/** 
	 * Draws the image at the top left corner.
	 */
	public void paint(Graphics g) {
		if (image != null) {
			g.drawImage(image,0,0,this);
		}
	}

	/**
	 * Gets the preferred dim of the image or a default dim if none.
	 */
	public Dimension getPreferredSize() {
		if (image == null) {
			return new Dimension(16, 16);
		} else {
			return new Dimension(image.getWidth(this), image.getHeight(this));
		}
	}

	/**
	 * Sets the size of the canvas.
	 */
	public void setSize(int width, int height) {
		setBounds(getLocation().x, getLocation().y, width, height);
	}

	/**
	 * Sets the bounds of the canvas.
	 */
	public void setBounds(int x, int y, int width, int height) {
		// override preferred size
		final Dimension size = getPreferredSize();
		super.setBounds(x, y, size.width, size.height);
	}

	/** Gets the minimum dim of the image component. */
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	//-------------------  TOOL TIP MANAGEMENT  -------------------------

	protected void showTip(Point p) {
		tip.showTip(p);
	}

	protected void hideTip() {
		tip.hideTip();
	}

	//-------------------  MOUSE CONTROL  -------------------------

	public void mouseClicked(MouseEvent event) {
	}

	public void mousePressed(MouseEvent event) {
		tip.hideTip();
	}

	public void mouseReleased(MouseEvent e) {
	}

	/** Manages tip window. */
	public synchronized void mouseEntered(MouseEvent event) {
		Point location = computeXY();
		tip.showTip(location);
	}

	/** Manages tip window. */
	public synchronized void mouseExited(MouseEvent event) {
		tip.hideTip();
	}

	/** Returns location for tip window. */
	public Point computeXY() {
		// The tip is anchored at the right edge, halfway down.
		int x = getSize().width;
		int y = getSize().height / 2;

		return new Point(x, y);
	}
}
