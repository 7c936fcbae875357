package com.lanvebex.catweb.project.catlet.view;

import com.lanvebex.catweb.visu.nodes.Leaf;
import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

/**
	* TextNode text creation.
	* Position values are relative to the canvas size, 1.0 being the maximum span of the canvas
	* space. The position of the original text point can be manipulated by justification values.
	*/
	public class TextNode extends Leaf  {
	protected Color color = Color.black;
	protected String text;
	protected float x, y;
	protected Font font = null;
	protected int x_justify, y_justify;

	public static final int X_LEFT_TEXT 		= 1;
	public static final int X_RIGHT_TEXT 	= 2;
	public static final int X_CENTER_TEXT 	= 3;

	public static final int Y_BASELINE_TEXT 	= 1;
	public static final int Y_CENTER_TEXT		= 2;

	/**
	 * Creates an empty TextNode
	 *
	 */
	public TextNode(){
	}

      /**
		* Construct an instance of the Text Node in sub-world coordinates.
		* @param text The character string
		* @param x  the x position
		* @param y  the y position
		* @param color The object's color
		* @param font The char string font
		* @param x_justify the horizontal justification of the text
		* @param y_justify the vertical justification of the text.
		*/
	public TextNode(String text, float x, float y, Color color,
					Font font, int x_justify, int y_justify) {

		this.text = text;
		this.x = x;
		this.y = y;

		// A null colour keeps the default black, but a null font is stored as given; setFont, by
		// contrast, ignores null.
		if(color != null){
			this.color = color;
		}
		this.font = font;
		this.x_justify = x_justify;
		this.y_justify = y_justify;
	}


	public int getNodeType() {
		        return 1;
	}


	/**
		* Release all references.
		*/
	public void dispose() {

		// Only the colour reference is released; text and font stay set.
		color = null;

		super.dispose();
	}

/**
	* getBoundingBox Gets the TextNode bounding box.
	*
	*/
 public BoundingBox2D getBoundingBox(VRD vrd){
	Dimension size=vrd.getCanvasSize();
	// A canvas without a known size yields no box; callers must handle null.
	if(size == null) {
	   return null;
	}
	return getBoundingBox (size.width,size.height);
 }


/**
	* getBoundingBox Gets the TextNode bounding box.
	* @param canvas_width actual canvas width
	* @param canvas_height actual canvas height
	*/
 public BoundingBox2D getBoundingBox(int canvas_width, int canvas_height){

	// The font must be set, because the metrics come from it; the empty constructor leaves both
	// font and text null.
	FontMetrics fm = java.awt.Toolkit.getDefaultToolkit().getFontMetrics(font);

	   // (x,y)   = current text position x,y
	   // (w,h)   = width and height of bounding box
	   // (x1,y1) = bottom left point of bounding box
	int w = fm.stringWidth(text);
	int h = fm.getHeight();
	float x1,y1,x2,y2;
	float x, y, s;
	x = this.x;
	y = this.y;
	s =  (float) canvas_width ;
	if (canvas_height < canvas_width) {
	  s =  (float) canvas_height;
	}
	// The scale always uses the height, so the min-side choice above has no effect. For example, a
	// 200-pixel-high canvas gives s = 0.01, so a 50-pixel-wide string spans 0.5 units.
	s = 2.0f / canvas_height;
	if (x_justify == X_RIGHT_TEXT) {
		x -= (w * s);
	} else if (x_justify == X_CENTER_TEXT) {
		// w/2 is integer division, so an odd width loses half a pixel before scaling.
		x -= (w/2) * s;
	}
	if (y_justify == Y_CENTER_TEXT) {
		// Centring moves the box down by half the ascent plus one pixel; any other value is
		// treated as baseline and moves it by the full ascent.
		y -= (fm.getAscent()/2 + 1) * s;
	} else {
		y -= fm.getAscent() * s;
	}
	x1     = x;
	y1     = y;
	x2     = x1 + w * s;
	y2     = y1 + h * s;

     BoundingBox2D box = new BoundingBox2D(x1,y1,x2,y2);

	return box;
}

// the x,y point is the left/ baseline position
// not rotated

public void translateText(float x,float y) {
	this.setPosition(this.x + x, this.y + y);
}

public Point2 getFixedPoint2(int canvas_width,int canvas_height,
	float dx,float dy) {
	// dx and dy are not used; the result is always the box's max corner, and a null box is not
	// checked here.
	BoundingBox2D bb = getBoundingBox(canvas_width,canvas_height);
	return bb.getMax();
}

	public final void draw(VRD vrd, int layer) {

	if (!isVisible()) return;

	vrd.pushName(this);

	vrd.setColor(color);
	// The justification is passed on to drawText rather than applied to x and y, so the stored
	// position stays the anchor point.
	vrd.drawText(text, x, y, 0, font, x_justify, y_justify, false);
	vrd.popName();
}

	public float getX(){
		return x;
	}
	
	public float getY(){
		return y;
	}

	public void setPosition(float x, float y){
		this.x = x;
		this.y = y;
	}

	public String getText(){
		return text;
	}

	public void setText(String text){

		this.text = text;

	}

	public void setFont(Font font){

		if (font != null){

			this.font = font;

		}			
	}	  		

	public Font getFont(){
		return font;
	}	    
	

	public int getXJustify(){
		return x_justify;
	}

	public int getYJustify(){
		return y_justify;
	}

	public void setJustify(int x_justify, int y_justify){
		this.x_justify = x_justify;
		this.y_justify = y_justify;
	}

}
