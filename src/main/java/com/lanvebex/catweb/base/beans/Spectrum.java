/*
 * Fills a hue spectrum image once at construction and lets the user pick a color from it with the
 * mouse. paint draws the image with a white crosshair at currentX and currentY. Clicks and drags
 * copy the pixel under the pointer into queryPixel, which reportPixel decodes into a Color, and
 * releasing the button moves the crosshair. setColor places the crosshair from a Color without
 * changing queryPixel.
 */
package com.lanvebex.catweb.base.beans;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.DirectColorModel;
import java.awt.image.MemoryImageSource;

/**
 * A color spectrum canvas of mapWidth x mapHeight pixels from which
 * a color can be picked with the mouse.
 */

class Spectrum extends Canvas
		implements MouseListener, MouseMotionListener {
	public int mapWidth = 240;
	public int mapHeight = 260;

	private int[] colorPix = new int[mapWidth * mapHeight];
	/**
	 * Last picked pixel, packed as in colorPix; the initial 0 decodes to black.
	 */
	private int queryPixel = 0;
	private Image colorMap = null;
	private static int counter = 0;

	private int currentX;
	private int currentY = 0;
	private int length = 4;     // length of cursor arm
	private int gap = 1;        // gap from cursor start to drawn arm
	private boolean isODTModeSet=false;

	/**
	 * Each row is six ramps. In each ramp one channel stays at alpha, the row's maximum, and one
	 * stays at variance, its minimum. The third channel moves between them, in the order green
	 * rising, red falling, blue rising, green falling, red rising, blue falling.
	 */
	private final void createColormapImage () {
		/* The spectrum is filled row by row, each row split into six hue segments. */
		int bound1 = 1 * mapWidth / 6;
		int bound2 = 2 * mapWidth / 6;
		int bound3 = 3 * mapWidth / 6;
		int bound4 = 4 * mapWidth / 6;
		int bound5 = 5 * mapWidth / 6;
		// With mapWidth 240 the bounds are 40, 80, 120, 160, 200 and 239, so the ramps are 40, 40,
		// 40, 40, 40 and 39 pixels wide and the last pixel of each row stays 0.
		int bound6 = mapWidth - 1;

		int width1 = bound1 - 0;
		int width2 = bound2 - bound1;
		int width3 = bound3 - bound2;
		int width4 = bound4 - bound3;
		int width5 = bound5 - bound4;
		int width6 = bound6 - bound5;

		double divisor1 = 1.0 / width1;
		double divisor2 = 1.0 / width2;
		double divisor3 = 1.0 / width3;
		double divisor4 = 1.0 / width4;
		double divisor5 = 1.0 / width5;
		double divisor6 = 1.0 / width6;

		float ser = 6.0F / mapWidth;

		int rowStart = 0;
		int row = mapHeight;
		while (row != 0) {
			// row runs from mapHeight down to 1 while rowStart moves down the image, so the top
			// row gets the largest beta. For row 260, beta is about 0.94, alpha about 239 and
			// variance about 15; near the bottom both values shrink toward 0.
			double beta = 1.0 - Math.exp(row / -93.795);
			double alpha = 255.0 * beta;
			double variance = alpha * (1.0 - beta);
			int lowBits = 0xFF000000 | (int) variance;
			int highBits = 0xFF000000 | (int) alpha;
			// range equals alpha minus variance, so each ramp spans exactly from variance to
			// alpha.
			double range = alpha * beta;
			int pixelPtr = rowStart;

			double increment;
			int fixedBits;
			double component;
			int count;

			increment = range * divisor1;
			fixedBits = highBits << 8 | lowBits;
			component = variance;
			count = width1;
			while (count != 0) {
				colorPix[pixelPtr++] = (int) component << 16 | fixedBits;
				count--;
				component += increment;
			}

			increment = -range * divisor2;
			fixedBits = highBits << 16 | lowBits;
			component = alpha;
			count = width2;
			while (count != 0) {
				colorPix[pixelPtr++] = (int) component << 8 | fixedBits;
				count--;
				component += increment;
			}

			increment = range * divisor3;
			fixedBits = 0xFF000000 | lowBits << 8 | highBits << 16;
			component = variance;
			count = width3;
			while (count != 0) {
				colorPix[pixelPtr++] = (int) component | fixedBits;
				count--;
				component += increment;
			}

			increment = -range * divisor4;
			fixedBits = lowBits << 8 | highBits;
			component = alpha;
			count = width4;
			while (count != 0) {
				colorPix[pixelPtr++] = (int) component << 16 | fixedBits;
				count--;
				component += increment;
			}

			increment = range * divisor5;
			fixedBits = lowBits << 16 | highBits;
			component = variance;
			count = width5;
			while (count != 0) {
				colorPix[pixelPtr++] = (int) component << 8 | fixedBits;
				count--;
				component += increment;
			}

			increment = -range * divisor6;
			fixedBits = 0xFF000000 | highBits << 8 | lowBits << 16;
			component = alpha;
			count = width6;
			while (count != 0) {
				colorPix[pixelPtr++] = (int) component | fixedBits;
				count--;
				component += increment;
			}

			row--;
			rowStart += mapWidth;
		}

		// Red is bits 8-15, green bits 16-23 and blue bits 0-7, which is the layout the shifts
		// above write and reportPixel reads.
		DirectColorModel model =
				new DirectColorModel(24, 0xFF00, 0xFF0000, 0xFF);

		colorMap = createImage(new MemoryImageSource(mapWidth, mapHeight,
				model, colorPix, 0, mapWidth));
	}

	/**
	 * Constructor creates the spectrum canvas and selects blue as
	 * initial color.
	 */
	public Spectrum () {
		String odtProp = System.getProperty("OdtParam");
		// Only the property value true, in any letter case, enables ODT mode.
		isODTModeSet = (odtProp==null?false:odtProp.equalsIgnoreCase("true"));
		if (isODTModeSet) {
			setName("Spectrum"+counter);
			counter++;
		}

		setSize (mapWidth, mapHeight + 10);
		addMouseListener (this);
		addMouseMotionListener(this);
		if (colorMap == null)
			createColormapImage ();
		// Blue has hue 2/3 and saturation 1, so the crosshair starts near x 160, y 0, which
		// drawCursor moves to 8.
		setColor (Color.blue);
	}

	// Define the mouse listener.

	public void mousePressed (MouseEvent e) {
		// Parks the crosshair at (-1, -1), the top-left corner, until the button is released.
		currentY = -1;
		currentX = -1;
		repaint ();
	}

	public void mouseExited (MouseEvent e) {
	}

	public void mouseEntered (MouseEvent e) {
	}

	public void mouseMoved (MouseEvent e) {
	}

	public void mouseReleased (MouseEvent e) {
	    currentX = e.getX ();
	    currentY = e.getY ();

		repaint ();
	}

	public void mouseDragged (MouseEvent e) {
	    int x = e.getX ();
	    int y = e.getY ();

		// Only coordinates below the map size are read. A negative index throws
		// ArrayIndexOutOfBoundsException, which is swallowed, leaving queryPixel as it was.
		try {
	if ((x < mapWidth) && (y < mapHeight))
				queryPixel = colorPix [x + y * mapWidth];
		}
		catch(ArrayIndexOutOfBoundsException aibe) {}
	}

	public void mouseClicked (MouseEvent e) {
	    int x = e.getX ();
	    int y = e.getY ();
	    
		try {
			if ((x < mapWidth) && (y < mapHeight))
				queryPixel = colorPix [x + y * mapWidth];
		}
			catch(ArrayIndexOutOfBoundsException aibe) {}
	}

	public Color reportPixel () {
		int red = ((queryPixel&0xff00)>>8);
		int green = ((queryPixel&0xff0000)>>16);
		int blue = ((queryPixel&0xff)>>0);
		return new Color (red, green, blue);
	}

	/**
	 * This function paints the spectrum grid.
	 */

	public void paint (Graphics g) {
		g.drawImage (colorMap, 0, 5, null);
		g.setColor (Color.black);
		g.drawRect (0, 5, mapWidth, mapHeight);
		drawCursor(g);
	}

	/**
	 * This function explicitly sets the cursor to some color
	 * in the grid.
	 */
	public void setColor (Color color) {
		float [] HSBInfo=new float[3];
		float [] components=Color.RGBtoHSB (color.getRed(), color.getGreen(), color.getBlue(), HSBInfo);

		// Only hue and saturation are used: hue maps across the width, and saturation maps from
		// the bottom (0) to the top (1). Brightness is dropped.
		currentX = (int)(components[0]*mapWidth);
		currentY = mapHeight - (int)(components[1]*mapHeight);

		repaint();
	}

	private void drawCursor(Graphics g) {
		g.setColor(Color.white);
		// Clamping writes back to currentX and currentY: a y from 0 to 5 becomes 8, and an x of
		// exactly 0 or mapWidth moves 3 pixels inside.
		if((currentY >= 0) && (currentY < 6)) {
			currentY = 8;
		}

		if (currentX ==0)  {
			currentX = 3;
		}
		else if(currentX == mapWidth) {
			currentX = mapWidth -3;
		}

		/** vertical lines **/
		// ****** above
		g.drawLine (currentX-gap, currentY-length, currentX-gap, currentY-1);
		g.drawLine (currentX+gap, currentY-length, currentX+gap, currentY-1);
		// ****** below
		g.drawLine (currentX-gap, currentY+length, currentX-gap, currentY+1);
		g.drawLine (currentX+gap, currentY+length, currentX+gap, currentY+1);


		/** horizontal lines **/
		// *******left
		g.drawLine (currentX-length, currentY-gap, currentX-1,      currentY-gap);
		g.drawLine (currentX-length, currentY+gap, currentX-1,      currentY+gap);
		// ******** right
		g.drawLine (currentX+length, currentY-gap, currentX+1,      currentY-gap);
		g.drawLine (currentX+length, currentY+gap, currentX+1,      currentY+gap);
	}
}
