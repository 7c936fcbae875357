package com.lanvebex.catweb.visu.vrd.awt;

import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.vrd.VRDCanvas;

import java.awt.Graphics;
import java.awt.Image;

/**
 * Printing VRD implementation.
 * This class renders directly into the graphics context given to
 * <CODE>beginPaint()</CODE>, typically a printer context.
 * @see AWTVrd
 */
public final class PrintingVrd extends AWTVrd
{
	/** Selected zone */
	private boolean selectedZone = false;
	private int leftZone         = 0;
	private int topZone          = 0;
	private int widthZone        = 0;
	private int heightZone       = 0;

	public PrintingVrd(VRDCanvas c)
	{
		super(c);
	}

	/**
	 * This method return the name associated with this Vrd. This name should
	 * describe the driver implementing the Vrd API.
	 */
	public String getName()
	{
		return ("Printing");
	}

	/**
	 * This method prepare the Vrd for drawing using
	 * the graphic context <code>g</code>.
	 * @param g The graphic context corresponding to the printer
	 * <br><b>Note:</b><br>g can be used directly by this AWT driver.
	 * @return true if the preparation was sucessfull, false otherwise.
	 */
	public boolean beginPaint(Graphics g)
	{
		// Drawing goes straight into the caller's context, usually the printer, with no back
		// buffer.
		this.g = g;
		return (super.superBeginPaint(this.g));
	}

	/**
	 * Nothing to clean up after printing.
	 */
	public void endPaint()
	{
	}

	/**
	 * This method set the line width in MM. The line width should be
	 * preserved while rendering. Widths below 0.1 mm are raised to 0.1 mm.
	 * @param width The line width in mm
	 * @return true
	 */

	public boolean setLineWidthInMM( float width)
	{
		if (g instanceof LineWidthCompliant)
		{
			// Widths below 0.1 mm are raised so very thin lines still print visibly.
			if (width < 0.1f)
				width = 0.1f;
			((LineWidthCompliant) g).setLineWidth(width);
		}
		return (true);
	}

	/**
	 * This method stores the working rectangle for this Vrd. The clip is
	 * applied to the graphics context on the next setViewport() call.
	 *
	 * @param x The left coordinate of the rectangle.
	 * @param y The top coordinate of the rectangle.
	 * @param w The width of the rectangle.
	 * @param h The height of the rectangle.
	 */
	public void setClip(int x, int y, int w, int h)
	{
		// The zone is only stored here; it takes effect in setViewport and stays active for every
		// later one.
		selectedZone = true;
		leftZone     = x;
		topZone      = y;
		widthZone    = w;
		heightZone   = h;
	}

	public void setViewport(int x, int y, int w, int h)
	{
		super.setViewport(x,y,w,h);

		// Clipping (apres le viewport)
		if (selectedZone)
			g.setClip(leftZone, topZone, widthZone, heightZone);
	}

	// ==========================
	// Raster image
	// ==========================

	/**
	 * Draw a raster into the current world system with a bounding
	 * box (the raster is scaled to fit it's bb).
	 * @param awtImage
	 *          an awt image.
	 * @param bb
	 * 					In user's (world) coordinates
	 */
	public void drawRaster( Image awtImage, BoundingBox2D bb )
	{
		Point2  minPoint;
		Point2  maxPoint;

		minPoint = bb.getMin();
		maxPoint = bb.getMax();

		float  localBoxMin1[] = new float[3];
		float  localBoxMax1[] = new float[3];
		float  localBoxMin2[] = new float[3];
		float  localBoxMax2[] = new float[3];				
		float  worldBoxMin[]  = new float[3];
		float  worldBoxMax[]  = new float[3];

		localBoxMin1[0] = minPoint.x;
		localBoxMin1[1] = minPoint.y;
		localBoxMin1[2] = 0;
		localBoxMax1[0] = maxPoint.x;
		localBoxMax1[1] = maxPoint.y;
		localBoxMax1[2] = 0;

		// Only the two box corners are projected, so rotated models still draw an axis-aligned
		// image.
		viewProjection.worldToWindow (localBoxMin1, localBoxMin2);
		viewProjection.worldToWindow (localBoxMax1, localBoxMax2);
		
		// Inverse Box Y coord : Window to local 
		localBoxMin1[0] =  localBoxMin2[0];
		localBoxMax1[0] =  localBoxMax2[0];
		// Window y runs downward, so the corners' y values are swapped to make min the top edge.
		localBoxMin1[1] =  localBoxMax2[1];
		localBoxMax1[1] =  localBoxMin2[1];
		localBoxMin1[2] =  localBoxMin2[2];
		localBoxMax1[2] =  localBoxMax2[2];
		worldBoxMin     =  localBoxMin1;
		worldBoxMax     =  localBoxMax1;

		Image img     = awtImage;
		// Sizes are taken from window-space corners, which already include the model scale.

		// Scaling of the bounding.
		int sizeX = (int) (worldBoxMax[0] - worldBoxMin[0]);
		int sizeY = (int) (worldBoxMax[1] - worldBoxMin[1]);

		// Adding 0.5 before the cast rounds positive coordinates to the nearest pixel.
		g.drawImage( img ,
								 (int)(0.5f + worldBoxMin[0]),
								 (int)(0.5f + worldBoxMin[1]),
								 sizeX, sizeY, canvas);
	}

}
