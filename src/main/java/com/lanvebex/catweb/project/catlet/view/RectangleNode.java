/*
 * Draws an axis-aligned rectangle as a leaf in the VRD scene. Position and size live in x, y,
 * width and height, and every setter rebuilds a closed five-point outline in vertices from them.
 * draw fills that outline when alpha is nonzero, then strokes it in the border colour when one is
 * set. All of this happens between a name push and a transform enter, which are undone in reverse
 * order.
 */
package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.visu.nodes.Leaf;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;

public class RectangleNode extends Leaf{

    private Color borderColor=Color.white;
    private Color fillColor=Color.white;
    Color brighterColor = new Color(100,100,200);
	protected float line_width=1;
    protected byte alpha=0;

    private float x, y;
    private float width, height;
    /**
     * Ten floats hold five (x, y) points, and the first corner is repeated last so a line strip
     * closes the outline. The no-argument constructor leaves all of them zero until setPosition or
     * setSize is called.
     */
    private transient float [] vertices=new float[10];

    public RectangleNode()
    {
	    super();
    }

    public RectangleNode(float x,float y, float width,float height)
    {
	    super();
	    this.x = x;
	    this.y = y;
	    this.width = width;
	    this.height = height;
	    _compute_vertices();
    }

    public int getNodeType()
    {return 1;}

    public void dispose()
    {
	fillColor=null;
	vertices=null;
	super.dispose();
    }

    private void _compute_vertices()
    {
	// Corners run clockwise from (x, y). For x=0, y=0, width=4, height=2 this gives (0,0), (4,0),
	// (4,2), (0,2), (0,0).
	vertices[0] = x;
	vertices[1] = y;


	vertices[2] = x + width;
   	vertices[3] = y;


	vertices[4] = x + width;
	vertices[5] = y + height;


	vertices[6] = x;
	vertices[7] = y + height;


	vertices[8] = x;
	vertices[9] = y;
    }

    public float getX()
    {return(x);}

    public float getY()
    {return(y);}

    public float getWidth()
    {return(width);}

    public float getHeight()
    {return(height);}

    public void setPosition(float x, float y)
    {
	    this.x = x;
	    this.y = y;
	    _compute_vertices();
    }

    public void setSize(float width, float height)
    {
	    this.width = width;
	    this.height = height;
	    _compute_vertices();
    }

    public void setBorderColor(Color borderColor)
    {
	    this.borderColor = borderColor;
    }

    public void setFillColor(Color fillColor, byte alpha)
    {
	    // A null colour keeps the previous fill colour, but alpha is still replaced.
	    if (fillColor != null)
	    {
	        this.fillColor = fillColor;
	    }
	    this.alpha = alpha;
    }

	public Color getFillColor()
	{
		return (fillColor);
	}
	
	public byte getAlpha()
	{
		return (alpha);
	}

    public void translateNode(float x ,float y)
    {
	    setPosition(this.x+x,this.y+y);
    }

    public void draw(VRD vrd, int flags)
    {
        if(!isVisible())
            return;

	vrd.pushName(this);
	xform_enter(vrd);

	// The transparency state is saved here and restored after drawing, so enabling it for the fill
	// does not leak into later nodes.
	boolean transparencyBit = vrd.getTransparencyBit();

    	// An alpha of zero skips the fill entirely, leaving only the border.
    	if (alpha != 0)
    	{
    		vrd.enableTransparency(true, alpha);
	    	vrd.setColor(fillColor, alpha);
	    	vrd.fillPolygon2(vertices);
    	}
	if (borderColor != null)
	{
	    vrd.setColor(borderColor, (byte)-1);
	    vrd.setLineWidth(line_width);
	    vrd.drawLineStrip2(vertices);
	}
	
	vrd.enableTransparency(transparencyBit);
	xform_leave(vrd);
	vrd.popName();
    }
}
