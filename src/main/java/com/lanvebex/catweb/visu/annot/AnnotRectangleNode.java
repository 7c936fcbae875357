/*
 * Holds an axis-aligned 2D rectangle annotation given by a corner x, y plus a width and height,
 * with a border colour, a fill colour and a fill alpha. _compute_vertices rebuilds a transient
 * closed outline after each change of position or size and after read. draw strokes that outline
 * over an optional fill, or shows four corner handles when the annotation is selected in the
 * interaction pass. resize works from the geometry that initResize snapshots, so initResize must
 * run before the first resize of a drag.
 */
package com.lanvebex.catweb.visu.annot;

import com.lanvebex.catweb.visu.util.ColorIO;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AnnotRectangleNode extends AnnotationLeaf 
{
	protected Color fillColor = Color.white;
	/**
	 * Stored as written by setFillColor; 0 makes draw skip the fill.
	 */
	protected byte alpha=0;
	protected float x, y, width, height;
	
	/**
	 * Five x, y pairs: the four corners, with the first repeated at the end so the strip closes.
	 */
	private transient float[] vertices = new float [10];
	/**
	 * Snapshot taken by initResize; resize measures from it, so it stays fixed for a whole drag.
	 */
	private transient float x1, y1, w1, h1;
	
    private transient AnnotHandle handle1=null;
    private transient AnnotHandle handle2=null;
    private transient AnnotHandle handle3=null;
    private transient AnnotHandle handle4=null;
    private boolean  handleInitialized = false;
	
	// Serialization and class properties
	// ----------------------------------

	static final short currentVersion = 1;

    public AnnotRectangleNode ()
	{
	}

    public AnnotRectangleNode (float x, float y, float w, float h)
    {
    	this.x=x;
    	this.y=y;
    	width=w;
    	height=h;
    	_compute_vertices();
    }

	public void dispose () {
		fillColor = null;
		vertices = null;
		if(handle1!=null) {handle1.dispose(); handle1=null;}
		if(handle2!=null) {handle2.dispose(); handle2=null;}
		if(handle3!=null) {handle3.dispose(); handle3=null;}
		if(handle4!=null) {handle4.dispose(); handle4=null;}
		super.dispose();
	} // dispose()
	
	
	public int getNodeType ()
	{
		return 506;
	}

    /**
     * For x=1, y=2, width=3, height=4 the outline is (1,2), (4,2), (4,6), (1,6), (1,2).
     */
    private void _compute_vertices()
    {
    	vertices[0]=x;             vertices[1]=y;
    	vertices[2]=x+width;       vertices[3]=y;
    	vertices[4]=x+width;       vertices[5]=y+height;
    	vertices[6]=x;             vertices[7]=y+height;
 		vertices[8]=x;             vertices[9]=y;
    }

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
	
	public void setPosition(float x, float y)
	{
		this.x=x;
		this.y=y;
		_compute_vertices();
	}
	
	public void setSize(float width, float height)
	{
		this.width=width;
		this.height=height;
		_compute_vertices();
	}
	
	public void setBorderColor(Color c)
	{
		super.setColor(c);
	}
	
	public void setFillColor(Color c, byte alpha)
	{
		// A null colour keeps the current fill, but the alpha is always replaced.
		if ( c != null)  fillColor = c ;
		this.alpha = alpha;
	}

	public Color getFillColor() { return fillColor; }

	public byte getAlpha() { return alpha; }
	
	public void translateAnnotation(float tX, float tY){
		setPosition(x+tX,y+tY);
	}
	
	
	// pressedNode is the id of the dragged corner handle, as created in draw()
	public void resize(float newx, float newy, int pressedNode){
		// Ids match the handles from draw: 2 at (x, y), 3 at (x+width, y), 5 at (x+width,
		// y+height), 4 at (x, y+height). Each case keeps the snapshot's opposite corner fixed.
		// With a snapshot of (10, 20, 40, 50), dragging handle 2 to (5, 15) gives size 45 x 55 at
		// (5, 15), so the far corner stays at (50, 70). Any other id does nothing.
		if(pressedNode==2){
			setSize(w1+x1-newx,h1+y1-newy);
			setPosition(newx,newy);
			}
		else if(pressedNode==4){
			setSize(w1+x1-newx,newy-y1);
			setPosition(newx,y1);
			}
		else if(pressedNode==5){
			setSize(newx-x1,newy-y1);
			}
		else if(pressedNode==3){
			setSize(newx-x1,h1-newy+y1);
			setPosition(x1,newy);
		}
	}
	/**
	 * Both arguments are unused; only the current geometry is copied.
	 */
	public void initResize(float p1, float p2){
		x1=x;
		y1=y;
		w1=width;
		h1=height;
	}
	public Point2 getFixedPoint2(int canvasWidth, int canvasHeight, float x, float y)
	{
		// Always the corner at (x + width, y); the canvas size and point arguments do not affect
		// it.
		return new Point2(this.x + this.width, this.y);
	}
	
	public DynamicProperties getDynamicProperties(){
		DynamicProperties dp = new DynamicProperties(color, fillColor, alpha, this);
		dp.couldHaveFillColor = true;
		return dp;
	}
	
	public void setDynamicProperties(DynamicProperties dp){
		setColor(dp.initColor);
		setFillColor(dp.initFillColor, dp.initAlpha);
	}
	
	public void draw (VRD vrd, int mode)
	{
		if (!isVisible()) return;

	    // 0x80: interaction pass, only the handles of a selected annotation are drawn
	    if ( (mode & 0x80) != 0)
	    {
	      if (selected)
	      {
	      	if(!handleInitialized) {
	      		handle1 = new AnnotHandle(this,2);
	      		handle2 = new AnnotHandle(this,3);
	      		handle3 = new AnnotHandle(this,5);
	      		handle4 = new AnnotHandle(this,4);
	      		
	      		handleInitialized = true;
	      	}
	      	handle1.draw(vrd,x,y);
	      	handle2.draw(vrd,x+width,y);
	      	handle3.draw(vrd,x+width,y+height);
	      	handle4.draw(vrd,x,y+height);
	      }
		}
		else
		{
			vrd.pushName(this);
			// Fill and outline are independent: alpha 0 skips the fill and a null border colour
			// skips the outline.
			if (alpha!=0)
			{
				vrd.setColor(fillColor, alpha);
				vrd.fillRect2 (x, y, (x+width), (y+height));
			}
			if (color!=null)
			{
				// (byte)(-1) passes the byte 0xFF, 255 when read unsigned, as the outline's alpha.
				vrd.setColor(color,(byte)(-1));
				vrd.setLineWidth(line_width);            
				vrd.drawLineStrip2 (vertices);   
				vrd.setLineWidth(1f);     
			}
			vrd.popName();
		}
		 
	}

	public void write (DataOutputStream d) throws IOException {
		super.write (d);
		d.writeShort (currentVersion);
		
		ColorIO.write(fillColor, d);
		d.writeByte(alpha);
		d.writeFloat(x);
		d.writeFloat(y);
		d.writeFloat(width);
		d.writeFloat(height);
	}

	public void read (DataInputStream d) throws IOException, UnsupportedFormatException {
		super.read (d);
		short v = d.readShort ();
		if (v == currentVersion)
		{
			fillColor = ColorIO.read(d);
			// readUnsignedByte yields 0 to 255, and the cast restores the signed byte that
			// writeByte stored, so 200 becomes -56.
			alpha = (byte)d.readUnsignedByte();
			x = d.readFloat();
			y = d.readFloat();
			width = d.readFloat();
			height = d.readFloat();
			// The outline is transient, so it must be rebuilt from the four floats just read.
			_compute_vertices();
		}
		else 
		{
			throw new UnsupportedFormatException (getClass ()); 
		}
	}

}
