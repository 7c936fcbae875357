package com.lanvebex.catweb.visu.scene;

import com.lanvebex.catweb.visu.vrd.VRD;
import com.lanvebex.catweb.visu.vrd.awt.PrintingVrd;

import java.awt.Color;

/**
* Abstract class to represent an arbitrary 2D surface node.
*/
public abstract class SurfaceNode2D extends Node2D   
{
	/**
	* Types of edges appearance : use in setEdgeType() in conjunction with EdgeWidth.
	*/
	public static final byte EDGE_TYPE_SOLID         = 1;
	public static final byte EDGE_TYPE_DASH          = 2;
	public static final byte EDGE_TYPE_DOT           = 3;
	public static final byte EDGE_TYPE_DASH_DOT      = 4;
	public static final byte EDGE_TYPE_DASH_DOT_DOT  = 5;

	/**
	* Types of edges capping : use in setEdgeCap().
	*/
	public static final byte EDGE_CAP_UNDEFINED = 1;
	public static final byte EDGE_CAP_NO        = 2;
	public static final byte EDGE_CAP_CIRCLE    = 3;
	public static final byte EDGE_CAP_SQUARE    = 4;
	public static final byte EDGE_CAP_TRIANGLE  = 5;

	/**
	* Types of fill for surface : use in setFillType().
	*/
	public static final byte FILL_TYPE_SOLID    = 1;
	/**
	 * The value 4 leaves room between the solid and empty fill types; only FILL_TYPE_SOLID
	 * triggers drawing in fillSurface().
	 */
	public static final byte FILL_TYPE_EMPTY    = 4;  // set by default

	// data used for edges
	private Color edgeColor    = Color.black;
	protected Color fillColor    = Color.black;
	protected float edgeWidth    = 1f; 
	protected float edgeWidthInMM = 1f; 
	protected byte fillType     = FILL_TYPE_EMPTY;
	protected byte edgeType     = EDGE_TYPE_SOLID;
	protected byte edgeCap      = EDGE_CAP_UNDEFINED;
	protected boolean areEdgesVisible = true;
	/**
	 * The edgeWidthIsInPixel flag decides whether edgeWidth is read as pixels or as a fraction of
	 * the viewport width.
	 */
	private boolean edgeWidthIsInPixel = true;
	private boolean hasEdgeWidthInMM   = false;
	
	// sag value to manage precision of the curves
	protected float sag = 0.2f;

	// ---------- Public Methods ----------
	
	public void dispose()
	{
		super.dispose();
		edgeColor = fillColor = null; 
	}

	/**
	* Sets the edge color or outline of the surface drawn.
	* @param newColor The color for drawing the surface's outline.
	* @see #getEdgeColor
	*/
	public void setEdgeColor(Color newColor)
	{
		edgeColor = newColor;
	}
	
	/**
	* Gets the edge color or outline of the surface drawn.
	* @return the edge color of the surface
	* @see #setEdgeColor
	*/
	public Color getEdgeColor()
	{
		return edgeColor;
	}

	/**
	* Sets the edges width (i.e. outline's width) that are drawn at each side of the surface.
	* edge width is in pixel (it is not scaled)
	*/
	public void setEdgeWidthInPixel(float width)
	{
		edgeWidth = width;
		edgeWidthIsInPixel = true;
	}

	
	/**
	* Gets the edges width (i.e. outline's width) that are drawn at each side of the surface, in pixel. 
	* This method returns the value given to the setEdgeWidthInPixel() method, or -1 is an edge width in 
	* model space has been setted with setEdgeWidth() method.
	* @return the edge width in pixel, or -1 if the edge width has been specified with setEdgeWidth() method.
	* @see #setEdgeWidthInPixel
	* @see #setEdgeWidth
	* @see #getEdgeWidth
	*/
	public float getEdgeWidthInPixel()
	{
		// edgeWidth holds whichever unit was set last, so this getter returns -1 when the width
		// was set in model space.
		if(edgeWidthIsInPixel)
			return edgeWidth;
		else
			return -1;  // dummy value
	}
	
	/**
	* Sets the edges width (i.e. outline's width) that are drawn at each side of the surface.
	* edge width is in model space (it is scaled)
	*/
	public void setEdgeWidth(float width)
	{
		edgeWidth = width;
		edgeWidthIsInPixel = false;
	}

	/**
	* Gets the edges width (i.e. outline's width) that are drawn at each side of the surface, in model size. 
	* This method returns the value given to the setEdgeWidth() method, or -1 is an edge width in 
	* pixel has been setted with setEdgeWidthInPixel() method.
	* @return the edge width in model size, or -1 if the edge width has been specified with setEdgeWidthInPixel() method.
	* @see #setEdgeWidth
	* @see #setEdgeWidthInPixel
	* @see #getEdgeWidthInPixel
	*/
	public float getEdgeWidth()
	{
		// Mirror of getEdgeWidthInPixel(): -1 when the last width was set in pixels.
		if(edgeWidthIsInPixel)
			return -1;  // dummy value
		else
			return edgeWidth;
	}
	
	/**
	* Sets the edges width in millimeters
	*/
	public void setEdgeWidthInMM(float width)
	{
		edgeWidthInMM = width;
		hasEdgeWidthInMM = true;
	}

	/**
	* Sets the edge type (i.e. outline type) that are drawn at each side of the surface.
	* Edge types are defined in this class.
	* Note: EDGE_TYPE_SOLID is the default edge type
	* 
	* @param type the edge type - must be in [1, 5]
	* @see #EDGE_TYPE_SOLID
	* @see #EDGE_TYPE_DASH
	* @see #EDGE_TYPE_DOT
	* @see #EDGE_TYPE_DASH_DOT
	* @see #EDGE_TYPE_DASH_DOT_DOT
	* 
	*/
	public void setEdgeType(byte type)
	{
		// precondition : (type >= 1) && (type <=5)
		edgeType = type;
	}

	/**
	* Sets the edge capping (i.e. outline accroche) that are drawn at each side of the surface.
	* Edge caps are defined in this class.
	* Note: EDGE_CAP_UNDEFINED is the default edge cap
	* 
	* @param cap the edge cap - must be in [1, 5]
	* @see #EDGE_CAP_UNDEFINED
	* @see #EDGE_CAP_NO
	* @see #EDGE_CAP_CIRCLE
	* @see #EDGE_CAP_SQUARE
	* @see #EDGE_CAP_TRIANGLE
	* 
	*/
	public void setEdgeCap(byte cap)
	{
		// precondition : (cap >= 1) && (cap <=5)
		edgeCap = cap;
	}

	/**
	* Set the visibility of the edges. Default visibility is TRUE.
	* @param visibility false to inhibit the sides visibility, true otherwise
	*/
	public void setEdgeVisibility(boolean visibility)
	{
		areEdgesVisible = visibility;
	}

	/**
	* Sets the fill color for drawing the faces of the surface.
	* @param newColor The color for drawing the surface's faces.
	* @see #setFillType
	*/
	public void setFillColor(Color newColor)
	{
		fillColor = newColor;
	}
	
	/**
	* Sets the fill type for drawing the faces of the surface.
	* Note: FILL_TYPE_EMPTY is the default type.
	* @param fillType the fill type - FILL_TYPE_SOLID or FILL_TYPE_EMPTY
	* @see #FILL_TYPE_SOLID
	* @see #FILL_TYPE_EMPTY
	* 
	*/
	public void setFillType(byte fillType)
	{
		this.fillType = fillType;
	}

	/**
	* Sets value to manage precision of a curve.
	* @param sag The sag value
	*/
	public void setSagValue(float sag)
	{
		this.sag = sag;
	}
	
	/**
	* Gets the vertices of the surface.
	* @return the vertices of the surface
	*/
	public abstract float[] getVertices();

	// ---------- Protected Methods ----------
	
	/**
	* Sets the color, line width and line stipple used to draw the surface edges.
	*/

	protected final void setVisuProperties(VRD vrd)
	{
		// Each property is set on the VRD only when it differs from the current one, which avoids
		// redundant state changes.
		if(isHighlighted())
		{
			Color highlightColor = getHighlightColor(edgeColor);
			
			if(!highlightColor.equals(vrd.getColor()))
				vrd.setColor(highlightColor);
		}
		else
		{
			Color color = transformColor(edgeColor);
			
			if(!color.equals(vrd.getColor()))
				vrd.setColor(color);
		}

		if(edgeWidthIsInPixel)
		{
			if(vrd.getLineWidth() != edgeWidth)
				vrd.setLineWidth(edgeWidth);
		}
		else
		{
			// A model-space width scales with the viewport: for example 0.01 on an 800-pixel
			// viewport gives an 8-pixel line.
			float pixelWidth = edgeWidth * vrd.getViewportWidth();

			if(vrd.getLineWidth() != pixelWidth)
				vrd.setLineWidth(pixelWidth);
		}
		
		// The millimetre width applies only to printing output, and comes on top of the screen
		// line width set above.
		if(hasEdgeWidthInMM && vrd instanceof PrintingVrd )
			((PrintingVrd) vrd).setLineWidthInMM( edgeWidthInMM );

		switch(edgeType)
		{
			// Solid and any out-of-range value disable stippling; each other type sets a 16-bit
			// pattern with repeat factor 1.
			default : 
				if(vrd.isLineStippleEnabled())
					vrd.enableLineStipple(false);
	
				break;
	
			case EDGE_TYPE_DASH :

				// EDGE_TYPE_DASH
				vrd.enableLineStipple(true, 1, 0xF0F0);
	
				break;
	
			case EDGE_TYPE_DOT : 
				
				// EDGE_TYPE_DOT
				vrd.enableLineStipple(true, 1, 0x5555);
	
				break;
	
			case EDGE_TYPE_DASH_DOT : 
	
				// EDGE_TYPE_DASH_DOT
				vrd.enableLineStipple(true, 1, 0xE4E4);
	
				break;
	
			case EDGE_TYPE_DASH_DOT_DOT : 
				
				// EDGE_TYPE_DASH_DOT_DOT
				vrd.enableLineStipple(true, 1, 0xeb2a);
	
				break;
		}
	}	
	
	/**
	 * Fills the polygon only for FILL_TYPE_SOLID; any other style draws nothing, including the
	 * empty style.
	 */
	protected final void fillSurface(VRD vrd, float[] vertices, int fillStyle) 
	{ 
		if(fillStyle == FILL_TYPE_SOLID)         
		{ 
			if(isHighlighted())
			{
				Color highlightColor = getHighlightColor(fillColor);

				if(!highlightColor.equals(vrd.getColor()))
					vrd.setColor(highlightColor);
			}
			else
			{
				Color color = transformColor(fillColor);
				
				if(!color.equals(vrd.getColor()))
					vrd.setColor(color);
			}
			
			vrd.fillPolygon2(vertices); 
		}                   
    } 
}
