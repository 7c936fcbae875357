/*
 * A lightweight AWT status bar: a null-layout Container holding a Progress strip on the left and a
 * Message strip to its right, both sharing one 8-point Dialog font and its metrics. Callers push
 * state through setProgress, setMessage, setFlashMessage and setErrorMessage, which store values
 * in the child components and repaint them, mostly only when something changed. componentResized
 * lays the children out from the container's width, and forcePaint draws everything at once unless
 * the fire effect is active. mouseClicked watches the last five clicks and stops a running fire
 * effect when they match a fixed pattern.
 */
package com.lanvebex.catweb.tools.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class LightStatusBar extends Container implements ComponentListener, MouseListener
{
	/**
	 * Codes kept in Message.type; TYPE_ERROR makes getMessage return "" and hasAnErrorMessage
	 * return true.
	 */
	protected static final int TYPE_STATUS = 0;
	protected static final int TYPE_FLASH = 1;
	protected static final int TYPE_ERROR = 2;

   	static class Progress extends Component 
	{
		private final LightStatusBar bar;

		Color color;
	    public int         perc;
	    Font        	   font;
	    FontMetrics 	   fm;

	    public Progress (LightStatusBar bar, Font font, FontMetrics fm)
	    {
			this.bar = bar;

			color      = Color.white;
			perc	   = -1;
			this.font  = font;
			this.fm    = fm;
	    }

	    public void paint (Graphics g)
	    {
			// A negative percentage hides the bar; values above 100 are clamped and written back
			// to perc.
			if (perc < 0) return;

			if (perc > 100) perc = 100;

			Dimension d = getSize ();

			// For example, width 60 and perc 50 give 30, so the loop draws lines at columns 0, 2,
			// ..., 28, a striped fill between the two end lines.
			int current_perc_pixel = (d.width * perc) / 100;

			g.setColor (color);
			g.drawLine (d.width - 1, 2, d.width - 1, d.height - 3);
			g.drawLine (0, 2, 0, d.height - 3);

			for (int i = 0; i < current_perc_pixel; i += 2)
			   g.drawLine (i, 2, i, d.height - 3);
		}
	}

	static class Message extends Component 
	{
		private final LightStatusBar bar;
	    public String      msg;
		Color color;
	    Font        	   font;
	    FontMetrics 	   fm;
		Font error_font;
		Color error_color;
		Color flash_color;
	    public int         type;

	    public Message (LightStatusBar bar, Font font, FontMetrics fm)
	    {
			this.bar = bar;

			msg			= "";

			color       = Color.white;
			error_color = new Color (255, 128, 64);
			flash_color = new Color (0, 128, 255);

			type		= TYPE_STATUS;
			this.font   = font;
			this.fm     = fm;

			error_font  = new Font (this.font.getName (), Font.BOLD, this.font.getSize ());
	    }
	    
	    public void setType (int type)
	    {
			// Returning early on an unchanged type means the background is reset only when the
			// type actually changes.
			if (type == this.type) return;

			this.type = type;

			setBackground (middleGray);
		}

	    public void paint (Graphics g)
	    {
			g.setColor (color);
			// The baseline sits at ascent plus 2, so the text starts two pixels below the
			// component's top.
			g.drawString (msg, 2, fm.getAscent () + 2);
		}
	}
	
  protected Progress progress = null;
	protected Message  messages = null;
	protected Font     font = null;
	protected FontMetrics fm = null;

  /**
   * Line height of the shared font, the basis for every vertical size in the layout.
   */
  protected int height;

	protected Fire     fire = null;


   protected static final int margin = 2;  // interpanel margins
   protected static final int label_margin = 2;

   /**
    * These colors are static and shared by every bar; each constructor reassigns them, and
    * addNotify replaces middleGray with the parent's background.
    */
   protected static Color middleGray = null;
   protected static Color lightGray = null;
   protected static Color darkGray = null;

   protected static Color lineColor = new Color(255, 206, 99);

   public LightStatusBar()
   {
		font = new Font ("Dialog", Font.PLAIN, 8);
    fm = Toolkit.getDefaultToolkit ().getFontMetrics (font);

   	middleGray = new Color (51, 51, 105);
   	lightGray = new Color(125, 133, 148);
   	darkGray = new Color(51, 51, 105);

	setLayout	   (null);

	progress	= new Progress	 (this, font, fm);
    progress.perc = -1;

    add (progress);

	messages	= new Message	 (this, font, fm);

	messages.msg = "";

    add   (messages);

	height = fm.getHeight ();
	// The initial height is the font height plus 2 pixels of margin and 2 of label margin on each
	// side, so h + 8.
	setSize (300, height + 2 * margin + 2 * label_margin);

    addComponentListener (this);
    addMouseListener     (this);
    // Registering on progress delivers its clicks to mouseClicked with progress as the event's
    // component.
    progress.addMouseListener (this);

	validate ();
	setVisible (true);
    repaint    ();
   }

   public void addNotify()
   {
     super.addNotify();
     // After super.addNotify the bar sits in its parent, so the parent's background can replace
     // the shared fill color.
     middleGray = this.getParent().getBackground();
   }

   /**
    * Fills the interior, then draws a bevel: top and left edges are lightGray when pressed and
    * darkGray otherwise, and bottom and right take the other color.
    */
   public static void drawRectangle(Graphics g, int x1, int y1, int x2, int y2, boolean pressed)
   {
      g.setColor(middleGray);
      g.fillRect(x1+1, y1+1, x2-x1-1, y2-y1-1);

      g.setColor(pressed ? lightGray : darkGray);

      g.drawLine(x1, y1, x2, y1);
      g.drawLine(x1, y1, x1, y2);

      g.setColor(pressed ? darkGray : lightGray);

      g.drawLine(x1+1, y2, x2, y2);
      g.drawLine(x2, y1+1, x2, y2);
   }

   public static void drawPressedRectangle(Graphics g, int x1, int y1, int x2, int y2)
   {
      drawRectangle(g, x1, y1, x2, y2, true);
   }

   public static void drawUnpressedRectangle(Graphics g, int x1, int y1, int x2, int y2)
   {
      drawRectangle(g, x1, y1, x2, y2, false);
   }

	public void setProgress (int pc)
	{
	    if (progress == null)     return;
	    // Skips the repaint when the value is unchanged; -1 hides the bar.
	    if (progress.perc == pc) return;

	    progress.perc = pc;
	    progress.repaint ();
	}

	public void clearProgress ()
	{
	    setProgress (-1);
	}
	
	public void setMessage (String msg)
	{
		if (messages == null) return;

		// Equal text of the same type does nothing, but equal text of another type still switches
		// the type and repaints; compareTo throws on a null msg.
		if (msg.compareTo (messages.msg) == 0 && messages.type == TYPE_STATUS)
			return;
        
		messages.msg = msg;

		messages.setType(TYPE_STATUS);
		messages.repaint ();
	}

	public void setFlashMessage (String msg)
	{
		if (messages == null) return;

		if (msg.compareTo (messages.msg) == 0 && messages.type == TYPE_FLASH)
			return;

		messages.msg = msg;

		messages.setType(TYPE_FLASH);
		messages.repaint ();
	}

	public void clearMessage ()
	{
		setMessage ("");
	}
	
	public boolean hasAnErrorMessage() {
	    return (messages.type == TYPE_ERROR);
	}

	public String getMessage() {
	    return (messages.type == TYPE_ERROR ?  "" : messages.msg);
	}

	public void setErrorMessage (String msg)
	{
        // Progress is cleared before the null check, and unlike the other setters there is no
        // equality check, so every call repaints.
        clearProgress();
		if (messages == null) return;

		messages.msg = msg;
		messages.setType(TYPE_ERROR);
		messages.repaint();
	}

    public void forcePaint ()
    {
		// While the fire effect runs, direct painting is suppressed.
		if (fire != null) return;

    	Graphics g = getGraphics ();
		paint		(g);
    	g.dispose	();

    	g = progress.getGraphics ();
		progress.paint (g);
    	g.dispose		();

    	g = messages.getGraphics ();
		messages.paint (g);
    	g.dispose		();

		// Flushes the drawing to the screen right away instead of waiting for the event queue.
		Toolkit.getDefaultToolkit().sync ();

    }
    
    public void update(Graphics g) {
        // Calling paint directly skips AWT's default background fill in update.
        paint (g);
    }
    
    public void paint (Graphics g)
    {
    	// Container.paint draws the lightweight Progress and Message children.
    	super.paint (g);
	}
	
	public void componentResized (ComponentEvent e)
	{
	// cancels the fire effect if it is running
		if (fire != null)
	 	{
	 		fire.stop_me ();
	 		fire = null;
	 	}

		if (progress == null || messages == null)
	 		return;

 		int w = getSize ().width;
		int w1, w2;
		int border = 3;
		int h = height;

		// Progress is ten 'X' widths plus two label margins wide; with 5-pixel characters that is
		// 54, and at width 300 the message strip gets 300 - 54 - 6 = 240.
		w1 = 2 * label_margin + fm.charWidth ('X') * 10;
		w2 = w - w1 - 3 * margin;

		// The height is reset to h + 10 while the width is kept.
		setSize (w, h + 2 * margin + 2 * border);

		progress.setBounds (margin, margin, w1, h + 2 * margin + 2 * border);

		messages.setBounds (2 * margin + w1, margin, w2, h + 2 * margin + 2 * border);

		progress.setVisible (true);
		messages.setVisible (true);
 	}
 	
 	public void componentMoved   (ComponentEvent e)
 	{
	}

 	public void componentShown   (ComponentEvent e) {
	}

 	public void componentHidden  (ComponentEvent e) {
	}

	/*
	* trigger for that fire effect
	*/
	private MouseEvent[] clickSequence = new MouseEvent [5];
    public void mouseClicked	(MouseEvent e)
    {
    	LightStatusBar sb = this;

		// Bars narrower than 500 pixels neither record nor react to clicks.
		if (sb.getSize ().width < 500)
			return;

    	// Shifting left keeps the last five clicks, oldest in slot 0.
    	clickSequence [0] = clickSequence [1];
    	clickSequence [1] = clickSequence [2];
    	clickSequence [2] = clickSequence [3];
    	clickSequence [3] = clickSequence [4];
    	clickSequence [4] = e;

    	if (clickSequence [0] == null || clickSequence [1] == null || clickSequence [2] == null || 
    		clickSequence [3] == null || clickSequence [4] == null)
    		return;

     	if  (clickSequence [0].getComponent   	 ()       != sb.progress) return; // first slow click
     	if (clickSequence [0].getClickCount  () != 1) return;
     	if  (clickSequence [1].getComponent ()         != sb.progress) return; // second fast click
     	if (clickSequence [1].getClickCount () != 2) return;
     	
     	if  (clickSequence [2].getComponent ()  != sb                  ) return; // fast click over statusbar
     	if (clickSequence [2].getClickCount () != 1) return;

     	if  (clickSequence [3].getComponent   	   ()  	!= sb.messages) return; // starting double click	
     	if (clickSequence [3].getClickCount  () != 1) return;
     	if  (clickSequence [4].getComponent   ()  	   != sb.messages) return; // ending double click
     	if (clickSequence [4].getClickCount   () != 2) return;

     	// The third click must land within 5 pixels of the bar's right edge.
     	if (clickSequence [2].getX () < sb.getSize ().width - 5)
     		return;                                    // successive click from the right margin

     	// only stops the effect if it is running
     	if (sb.fire != null)
     	{
     		sb.fire.stop_me ();
     		sb.fire = null;
     	}
    } 
    
    public void mousePressed  (MouseEvent e) {}
    public void mouseReleased (MouseEvent e) {}
    public void mouseEntered  (MouseEvent e) {}
    public void mouseExited   (MouseEvent e) {}
}
