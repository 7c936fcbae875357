package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.nodes.BoundedLeaf2D;
import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.vrd.VRD;
import com.lanvebex.catweb.visu.vrd.VRDCompiled;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/*!
	Description : class for bitmap images with black and white levels
*/

/**
 * Class BiLevelRaster
 *
 */

public class BiLevelRaster extends BoundedLeaf2D
{
	/*
	Description of the buffer encoding, read row after row from the top-left pixel : 
	1. A byte w between 129 and 255 inclusive is followed by one pixel value,
	   which is repeated 257 - w times.
	2. A byte n between 0 and 127 inclusive is followed by n + 1 pixel values.
	3. The byte 128 ends the data.
	A pixel value of 0 is drawn, any other value is skipped.
	*/

	
	protected short[] buffer;
	int width;
	int height;	
	float xPos;
	float yPos;
	boolean isDrawingLines = false;
	float pixWidth;
	float pixHeight;
	VRDCompiled compiled = null;

	//__________________________________________________________________________

   //////////////////
	//    Builder    //
	//////////////////

	/*!
		Description : creates a bitmap with black and white pixels,
		by turning black, or skipping of the white pixels.
	*/

	public BiLevelRaster(int width, int height, byte[] buffer, float pixWidth, float pixHeight)
	{	
		initialize(width, height, buffer, pixWidth, pixHeight, 0, 0);
	}

	/*!
		Description : creates a bitmap with black and white pixels,
		by turning black, or skipping of the white pixels,
		with a shift from the real origin of the world frame
	*/

	public BiLevelRaster(int width, int height, byte[] buffer, float pixWidth, float pixHeight, float xPos, float yPos)
	{	
		initialize(width, height, buffer, pixWidth, pixHeight, xPos, yPos);
	}

	/*!
		Description : initializes the BiLevelRaster
	*/

	private void initialize(int width, int height, byte[] buffer, float pixWidth, float pixHeight, float xPos, float yPos)
	{			
		this.width = width;
		this.height = height;
		this.pixWidth = pixWidth;
		this.pixHeight = pixHeight;
		this.xPos = xPos;
		this.yPos = yPos;		
		// Bytes are widened to 0..255 so the run-length codes above 127 compare correctly; a
		// signed byte would read them as negative.
		this.buffer = new short[buffer.length];
			
		ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
		DataInputStream dis = new DataInputStream(bais);
		
		try {
			for (int i=0; i < buffer.length; i++) {
				this.buffer[i] = (short) dis.readUnsignedByte();	
			}				
		} catch (Exception e) {e.printStackTrace();}

		// With a negative pixWidth or pixHeight the box corners come out reversed, since the far
		// corner is start plus size.
		setBoundingBox( new BoundingBox2D(xPos,yPos,
			this.pixWidth * this.width + xPos,
			this.pixHeight * this.height + yPos) );		
	}

   //////////////////////
	//    Operations    //
	//////////////////////

	/*!
		Description : Draw this.
	*/

	public void draw( VRD v, int hint )
	{	
		boolean canUseLines;
		boolean needToCompile = false;
		float top[] = new float[3];
		float bottom[] = new float[3];
		float deltaYPixel = 0;
		boolean canCompile = false;

		// start by calculating the size of the pixels: width and height
		v.worldToWindow( 0, 0, 0, top );			// top of the raster
		v.worldToWindow( 0, pixHeight, 0, bottom );// bottom of the raster
		// Screen height of one pixel row; if the vertical axis maps to zero height, as under a
		// rotated view, the x direction is used instead.
		deltaYPixel = top[ 1 ] - bottom[ 1 ];
		if ( deltaYPixel == 0 )
		{
			v.worldToWindow( pixHeight, 0, 0, bottom );
			deltaYPixel = top[ 1 ] - bottom[ 1 ];
		}
		/*
		The image is drawn with lines when the pixel height is smaller than 1 pixel on screen,
		otherwise it is drawn with rectangles.
		*/
		
		if ( deltaYPixel > 0 )
			canUseLines = deltaYPixel < 1 ? true : false;
		else if ( deltaYPixel < 0 )
			canUseLines = -deltaYPixel < 1 ? true : false;
		else
			canUseLines = true;

		// change the color of the vrd: if the raster is selected and highlighted, it is drawn in red,
		// otherwise it remains black
		if ( isSelected() && isHighlighted() )
			v.setColor( Color.red );
		else
			v.setColor( Color.black );				 
		canCompile = v.canCompile() && this.isCompilable();
		// if the raster can be compiled, check whether it has been compiled with or without lines
		if ( canCompile )
		{
			// Recompile when nothing is compiled yet or when the line/rectangle mode differs from
			// the one used for the stored buffer.
			if ( compiled == null || 
				( canUseLines && ! isDrawingLines ) ||
				( ! canUseLines && isDrawingLines ) )
				needToCompile = true;
			v.pushName( this );
		}			

		// Without compilation the raster is decoded and drawn on every call.
		if ( ! canCompile || needToCompile )
		{
			if ( canCompile )
				compiled = v.beginCompile( compiled );
			if ( canUseLines )
			{
				drawWithLines( v );
				isDrawingLines = true;
			}
			else 
			{
				drawWithRectangles( v );
				isDrawingLines = false;
			}
			if ( canCompile )
				v.endCompile();
		}
		else
			v.drawCompiled( compiled );
		if ( canCompile )
			v.popName();				
	}

	/*!
		Description : draws the raster with lines
	*/

	public void drawWithLines( VRD v )
	{			
		boolean end = false;
		int pb = 0;
		int count;
		short w,w1;	
		float left,right;
		float yNewLine,xNewLine;
		// A negative pixWidth draws columns right to left, so the end-of-row test is mirrored.
		boolean right2Left = (pixWidth < 0);		

		// initializes the coordinates of the first pixel
		left = xPos;	
		// Drawing starts at the top row and moves down by pixHeight after each row.
		yNewLine = yPos + this.pixHeight*height;	
		xNewLine = xPos + this.pixWidth*width;

		// initializes the linewidth and the pointzise of the VRD
		v.setLineWidth( 1 );	
		// One-pixel lines and points match the sub-pixel rows drawn here.
		v.setPointSize( 1 );	

		while ( !end )
		{
			w = buffer[pb++];
			// if w belongs to [128+1,255] : run of 257 - w pixels
			if ( w>128 && w<=255 )
			{
				w1 = buffer[pb++];
				// Run length: w = 255 gives 2 pixels, w = 129 gives 128.
				count = 257 - w;
				right = left + pixWidth*count;
				// if we are at the right side of the raster
				if ( ( right >= xNewLine && !right2Left ) || 
					  ( right <= xNewLine && right2Left ) )
				{
					if ( w1 == 0 )
					{
						v.drawLine2( left, yNewLine, xNewLine, yNewLine );	
						// The end point is drawn separately so the last pixel of the run is also
						// lit.
						v.drawPoint2( xNewLine, yNewLine );	
					}
	 				yNewLine -= pixHeight;
					// the rest of the run continues on the next line
					left = right - xNewLine + xPos;
					if ( w1 == 0 )
					{
						v.drawLine2( xPos, yNewLine, left, yNewLine );	
						v.drawPoint2( left, yNewLine );
					}
				}
				else 
				{
					if ( w1 == 0 )
					{
						v.drawLine2( left, yNewLine, right, yNewLine );
						v.drawPoint2( right, yNewLine );
					}
					left = right;
				}

			}
			// else if w belongs to [0,127]
			else if ( w>=0 && w<=127 )
			{
				// if minimum 0, then 1 pixel; maximum 127, then 128 successive pixels
				for ( int j=1; j<=w+1; j++ )
				{
					// we handle one pixel after another
  					w1 = buffer[pb++];
					if ( w1 == 0 )
					{
						v.drawLine2( left, yNewLine, left + pixWidth, yNewLine );
						v.drawPoint2( left + pixWidth, yNewLine );
					}
					// if we are at the right side of the raster, we go to the next line
					left += pixWidth;
					if ( ( left >= xNewLine && !right2Left ) || 
						  ( left <= xNewLine && right2Left ) )
					{
						left = xPos;					
						yNewLine -= pixHeight;				
					}
				}
			}
			// else w is 128 : end of the data
			else
			{
				end = true;
			}
		}
	}

	/*!
		Description : draws the raster with rectangles
	*/

	public void drawWithRectangles( VRD v )
	{			
		boolean end = false;
		int pb = 0;
		int count;
		short w,w1;	
		float down,left,right;
		float yNewLine,xNewLine;
		boolean right2Left = (pixWidth < 0);		

		// initializes the coordinates of the first pixel
		left = xPos;	
		yNewLine = yPos + this.pixHeight*height;	
		xNewLine = xPos + this.pixWidth*width;
		// bottom of the current line of pixels
		down = yNewLine - this.pixHeight;

		while ( !end )
		{
			w = buffer[pb++];
			// if w belongs to [128+1,255] : same code as above for the lines
			if ( w>128 && w<=255 )
			{
				w1 = buffer[pb++];
				// Same as 257 - w, for example w = 200 gives 57 pixels.
				count = 1 + ( 255 - w ) + 1;
				right = left + pixWidth*count;
				if ( ( right >= xNewLine && !right2Left ) || 
					  ( right <= xNewLine && right2Left ) )
				{
					if ( w1 == 0 )
						v.fillRect2( left, yNewLine, xNewLine, down );	
					yNewLine = down;
					down -= pixHeight;
					// the rest of the run continues on the next line
					left = right - xNewLine + xPos;
					if ( w1 == 0 )
						v.fillRect2( xPos, yNewLine, left, down );	
  					continue;
				}
				if ( w1 == 0 )
					v.fillRect2( left, yNewLine, right, down );	
				left = right;
				continue;
			}
			// else if w belongs to [0,127] : same code as above for the lines
			if ( w>=0 && w<=127 )
			{
				for ( int j=1; j<=w+1; j++ )
				{
  					w1 = buffer[pb++];
					if ( w1 == 0 )
						v.fillRect2( left, yNewLine, left + pixWidth, down );	
					left += pixWidth;
					// if we are going to draw at the right side of the raster
					if ( ( left >= xNewLine && !right2Left ) || 
						  ( left <= xNewLine && right2Left ) )
					{
						left = xPos;	 			
						yNewLine = down;	
						down -= pixHeight;				
					}
				}
				continue;
			}
			// else w is 128 : end of the data
			end = true;
		}
	}	

	public int getNodeType()
	{
		return 0;
	}
	
	public void dispose() {
		buffer = null;
	    if (compiled != null) {
	      compiled.dispose();
	      compiled = null;
	    }
		super.dispose();
	}

}
