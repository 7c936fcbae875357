/*
 * Holds a text annotation at x, y with a font, a colour and horizontal and vertical justification.
 * It draws through VRD.drawText or, when selected in the interaction pass, as four handles at the
 * corners of its computed bounding box. getBoundingBox measures the string with AWT font metrics
 * and turns pixels into units of 2/height of the canvas height. Serialization also carries a
 * context name through static state shared by every instance: read appends each name to the static
 * context vector. write uses up the last entry of the vector given to setConext, so that vector
 * needs one entry per node written, the last entry going to the first node.
 */
package com.lanvebex.catweb.visu.annot;

import com.lanvebex.catweb.visu.util.BoundingBox2D;
import com.lanvebex.catweb.visu.util.ColorIO;
import com.lanvebex.catweb.visu.util.ContextIO;
import com.lanvebex.catweb.visu.util.FontIO;
import com.lanvebex.catweb.visu.util.Point2;
import com.lanvebex.catweb.visu.util.StringIO;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;
import com.lanvebex.catweb.visu.vrd.VRD;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Denotes an annotation showing text at a position <i>(x, y)</i> in screen
 * space.
 * @see AnnotationNode
 */

public class AnnotText2Node extends AnnotationLeaf
{
    protected String text;
    /**
     * Name from the most recent read by any instance.
     */
    private static String contextName;
    
    /**
     * Names collected by read in the order nodes were read; nothing in this class removes entries.
     */
    private static Vector context =new Vector(); 
    private static Vector currentContext =new Vector();

    
    protected float x, y;
    protected Font font = null;
    protected int x_justify, y_justify;
    /**
     * Only set by fontResized; nothing here clears it, and write does not store it.
     */
    private boolean isFontResized = false;

    public static final int X_LEFT_TEXT   = 1;
    public static final int X_RIGHT_TEXT  = 2;
    public static final int X_CENTER_TEXT = 3;

    public static final int Y_BASELINE_TEXT  = 1;
    public static final int Y_CENTER_TEXT    = 2;
    
    private transient AnnotHandle handle1=null;
    private transient AnnotHandle handle2=null;
    private transient AnnotHandle handle3=null;
    private transient AnnotHandle handle4=null;
    
    private boolean  handleInitialized = false;
	
    static final short currentVersion = 1;

    public AnnotText2Node ()
    {
    }

    /**
     * Create an annotation showing text at the position <i>(x, y)</i> in
     * screen space.
     *
     * @param text          Text to display.
     * @param x, y          Position of the text string in screen space.
     * @param c             Color of the text. <code>null</code> value is 
     * 						ignored.
     * @param font          Font of the displayed text.
     * @param x_justify     Horizontal justification of text. Option value is 
     * 						X_LEFT_TEXT, X_RIGHT_TEXT, or X_CENTER_TEXT.
     * @param y_justify     Vertical justification of text. Option value is 
     * 						Y_BASELINE_TEXT or Y_CENTER_TEXT.
     */

    public AnnotText2Node (String text, float x, float y, Color c, Font font, int x_justify, int y_justify)
    {
        this.text = text;
        this.x = x;
        this.y = y;
        if (c != null)     this.color = c;
        this.font = font;
        this.x_justify = x_justify;
        this.y_justify = y_justify;
    }
    
	public void dispose () {
		text = null;
		font = null;
		if(handle1!=null) {handle1.dispose(); handle1=null;}
		if(handle2!=null) {handle2.dispose(); handle2=null;}
		if(handle3!=null) {handle3.dispose(); handle3=null;}
		if(handle4!=null) {handle4.dispose(); handle4=null;}
		super.dispose();
	} // dispose()

    public int getNodeType ()
    {
        return 508;
    }

    public BoundingBox2D getBoundingBox(int width, int height)
    {
    	// Compute bounds of text following justification:
    	Toolkit tk = Toolkit.getDefaultToolkit();
    	FontMetrics fm = tk.getFontMetrics(font);
    	int ascent     = fm.getAscent();
    	int descent    = fm.getHeight();
  		int text_width = fm.stringWidth(text);

    	// Each pixel counts as 2/height units on both axes, and the width parameter is not used.
    	// With height 500, dx is 0.004, so a 100-pixel string right-justified at x = 0.5 starts at
    	// 0.5 - 0.4 = 0.1.
    	float dx = 2f/ height;
    	float dy = 2f/ height;
    	
    	float x1,y1;
    	
    	x1 = x ;
    	y1 = y ;
    	// text_width/2 is integer division, so a 101-pixel string is shifted by 50 pixels when
    	// centred.
    	if      (x_justify == X_RIGHT_TEXT ) x1 = x - text_width*dx;
    	else if (x_justify == X_CENTER_TEXT) x1 = x - text_width/2*dx;
    	else        /*  X_LEFT_TEXT    */     ;

    	// The box's lower y is one ascent below y for baseline text; for centred text it is 1 +
    	// ascent/2 pixels below, again with integer division.
    	if      (y_justify == Y_CENTER_TEXT) y1 = y - (1 + ascent/2)*dy; 
    	else        /*  Y_BASELINE_TEXT */     y1 = y - (ascent)*dy;
    	
        float xmin, xmax, ymin, ymax;

        xmin = x1;
        xmax = x1 + text_width*dx;
        
        
        ymin = y1;
        // The box is one full line height from getHeight tall, measured from y1.
        ymax = y1 + descent*dy;
        
        return new BoundingBox2D (xmin, ymin, xmax, ymax);   
    }
    
    public BoundingBox2D getBoundingBox(VRD vrd)
	{
    	Dimension canvasSize = vrd.getCanvasSize();
    	// Without a canvas size no box can be scaled, and draw then skips the handles.
    	if(canvasSize!=null)
			return getBoundingBox (canvasSize.width, canvasSize.height);
    	else
		return null;
	}

    public float getX()
    {
        return x;
    }

    public float getY()
    {
        return y;
    }

    public void setPosition (float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public String getText ()
    {
        return text;
    }

    public void setText (String text)
    {
        this.text = text;
    }

    public void setFont (Font font)
    {
        // A null font leaves the current one, which also holds for fonts passed in through read
        // and setDynamicProperties.
        if (font != null)  this.font = font;
    }

    public Font getFont ()
    {
        return font;
    }
    
    public void fontResized(){
    	isFontResized=true;
    }
    public boolean isFontResized(){
    	return isFontResized;
    }
    
    

    public int getXJustify ()
    {
        return x_justify;
    }

    public int getYJustify ()
    {
        return y_justify;
    }

    public void setJustify (int x_justify, int y_justify)
    {
        this.x_justify = x_justify;
        this.y_justify = y_justify;
    }

    public void translateAnnotation(float tX, float tY){
		setPosition(x+tX,y+tY);
	}
    
	// The fixed point returned is the max corner of the bounding box.
	public Point2 getFixedPoint2(int canvasWidth, int canvasHeight, float x, float y)
	{
		return getBoundingBox(canvasWidth, canvasHeight).getMax();
	}

	public DynamicProperties getDynamicProperties(){
		return new DynamicProperties(getFont(), color, this);
	}
	
	public void setDynamicProperties(DynamicProperties dp){
		setColor(dp.initColor);
		setFont(dp.initFont);
	}
    
    public final void draw (VRD vrd, int mode)
    {
	 	if (!isVisible()) return;

	    // 0x80: interaction pass, only the handles of a selected annotation are drawn
	    if ( (mode & 0x80) != 0)
	    {
	      // Handle ids match the rectangle's: 2 at the box minimum, 3 at (max x, min y), 5 at the
	      // maximum, 4 at (min x, max y).
	      if (selected) // Draw handles at the corners of the text bounds
	      {
	      	BoundingBox2D rect = getBoundingBox(vrd);
	      	if(rect!=null){
	      	
		      	if(!handleInitialized) {
		      		handle1 = new AnnotHandle(this,2);
		      		handle2 = new AnnotHandle(this,3);
		      		handle3 = new AnnotHandle(this,5);
		      		handle4 = new AnnotHandle(this,4);
		      		
		      		handleInitialized = true;
		      	}
		      	
		      	Point2 pMin=rect.getMin();
		      	Point2 pMax = rect.getMax();
		      	
		      	handle1.draw(vrd,pMin.x,pMin.y);
		      	handle2.draw(vrd,pMax.x,pMin.y);
		      	handle3.draw(vrd,pMax.x,pMax.y);
		      	handle4.draw(vrd,pMin.x,pMax.y);
	      	}
	      }
	    }
	    else
	    {
	      vrd.pushName (this);
	      vrd.setColor (color);
	      vrd.drawText (text, x, y, 0, font, x_justify, y_justify, false);
	      vrd.popName ();
	    }
    }

	public void write (DataOutputStream d)
	throws IOException
	{
		super.write (d);
		d.writeShort (currentVersion);
    
		StringIO.write (text, d);
		// currentContext must not be empty, or lastElement throws NoSuchElementException. The
		// entry is removed after it is written, so each write takes one entry from the end of the
		// vector.
		ContextIO.write(currentContext.lastElement().toString(),d);
		Trace.println( "write--------->"+currentContext.lastElement().toString());
		Trace.println(currentContext);
		currentContext.remove(currentContext.size()-1);
		d.writeFloat (x);
		d.writeFloat (y);
		FontIO.write (getFont (), d);
		ColorIO.write (color, d);
		d.writeInt (x_justify);
		d.writeInt (y_justify);
	}

	public void read (DataInputStream d)
	throws IOException, UnsupportedFormatException
	{
		super.read (d);
		short v = d.readShort ();
		if (v == currentVersion)
		{
			text = StringIO.read (d);
			// The context name sits between the text and the position, matching the order write
			// uses.
			contextName = ContextIO.read(d);
			context.add(contextName);
			System.out.println(context);
			x = d.readFloat ();
			y = d.readFloat ();
			setFont (FontIO.read (d));
			color = ColorIO.read (d);
			x_justify = d.readInt ();
			y_justify = d.readInt ();
		}
		else { throw new UnsupportedFormatException (getClass ()); }
	}
	/**
	 * Stores the caller's vector itself, not a copy, so later writes remove entries from that
	 * vector.
	 */
	public static void setConext(Vector currentContext){

		AnnotText2Node.currentContext=currentContext;
	}
	/**
	 * Returns the live static vector, which holds the names of all nodes read so far.
	 */
	public static Vector getContext(){
		return context;
	}
}
