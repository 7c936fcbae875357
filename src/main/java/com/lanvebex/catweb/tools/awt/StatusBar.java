package com.lanvebex.catweb.tools.awt;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
  * A statusbar composed of two panels (progress and messages).
  */               

public class StatusBar extends Panel implements ComponentListener, MouseListener
{
	/**
	 * Message types; TYPE_ERROR hides the text from getMessage.
	 */
	protected static final int TYPE_STATUS = 0;
	protected static final int TYPE_FLASH = 1;
	protected static final int TYPE_ERROR = 2;
	
	/**
	 * Subclass used to manage the progress bar
	 */
   	static class Progress extends Canvas 
	{
		private final StatusBar bar;

		public  	int 	perc;
		/**
		 * Creates a new progress bar
		 * @param bar the StatusBar that will own this progress bar
		 * @param font the status bar font (not used)
		 * @param fm the FontMetrics attached to font (not used)
		 */
	    public Progress (StatusBar bar, Font font, FontMetrics fm)
	    {
			this.bar = bar;
			perc	   = -1;
	    }

	    /**
	     * perc below zero means no progress is shown; over 100 is clamped and stored.
	     */
	    public void paint (Graphics g)
	    {
			if (perc < 0) return;

			if (perc > 100) perc = 100;

			Dimension d = getSize ();
			// e.g. width 90 and perc 50 give 45, so lines are drawn at even x below 45.
			int current_perc_pixel = (d.width * perc) / 100;

			g.setColor (bar._progressColor);
			g.setFont  (bar._font);
			g.drawLine (d.width - 1, 2, d.width - 1, d.height - 3);
			g.drawLine (0, 2, 0, d.height - 3);

			for (int i = 0; i < current_perc_pixel; i += 2)
			   g.drawLine (i, 2, i, d.height - 3);
		}
	}

	/**
	 * Displays the message associated to this status bar
	 */
	static class Message extends Canvas 
	{
		private final StatusBar bar;
		public String      msg;
		public int         type;

	    public Message (StatusBar bar, Font font, FontMetrics fm)
	    {
			this.bar = bar;

			msg			= "";
			type		= TYPE_STATUS;
	    }
	    
	    public void setType (int type)
	    {
			if (type == this.type) return;

			this.type = type;
		}

	    public void paint (Graphics g)
	    {
			g.setColor (bar._textColor);
			g.setFont  (bar._font);
			// Text is drawn at the ascent so its top sits at the top of the panel.
			g.drawString (msg, StatusBar.margin, bar.fm.getAscent ());
		}
	}
	
  /*
   * here starts the definition of the StatusBar class
   */
	protected Progress 	progress = null;
	protected Message  	messages = null;
	protected Font     	_font = null;
	protected FontMetrics   fm = null;
      	protected int 		     fontHeight;

	protected Fire     	fire = null;

	/*
	 *   margin between panels
	 */
        protected static final int margin = 2;

	/**
	 * These colors are read at paint time, so a change shows at the next repaint.
	 */
	private Color _progressColor = Color.white;

	private Color _textColor = Color.white;

	/**
	 * Creates a new StatusBar with a progress panel on the left
	 * and a wider message panel to its right.
	 */
   	public StatusBar()
   	{
		_font = new Font ("Dialog", Font.PLAIN, 10);
        fm = Toolkit.getDefaultToolkit ().getFontMetrics (_font);

		setLayout	   (null);

		progress	= new Progress	 (this, _font, fm);
    		progress.perc = -1;

		messages	= new Message	 (this, _font, fm);
		messages.msg = "";

    		// Only the progress panel is added here; the message panel is added in
    		// componentResized, so no text shows before the first resize.
    		add (progress);

		fontHeight = fm.getHeight ();
		// Height is one text line plus a margin above and below.
		setSize (300, fontHeight + margin*2);

    		addComponentListener (this);
    		addMouseListener     (this);
    		progress.addMouseListener (this);

		validate ();
		setVisible (true);
    		repaint    ();
   	}
   	
       /**
        * Sets the progress bar color
        * @param color the new progress bar color
        */
	public void setProgressColor(Color color){
		_progressColor = color;
	}
	
       /**
        * Sets the text color
        * @param color the new text color
        */
	public void setTextColor(Color color){
		_textColor = color;
	}

	public void setProgress (int pc)
	{
	    if (progress == null)     return;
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

		// Throws on a null msg; identical status text is ignored, but the same text given as a
		// flash or error replaces it.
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
	    // messages is not checked for null here.
	    return (messages.type == TYPE_ERROR);
	}

	public String getMessage() {
	    return (messages.type == TYPE_ERROR ?  "" : messages.msg);
	}

	/**
	 * Clears the progress first, even without a message panel.
	 */
	public void setErrorMessage (String msg)
	{
        	clearProgress();
		if (messages == null) return;

		messages.msg = msg;
		messages.setType(TYPE_ERROR);
		messages.repaint();
	}

	/**
	 * Forces an immediate paint of the status bar and its panels
	 */
        public void forcePaint ()
        {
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

	    Toolkit.getDefaultToolkit().sync ();
        }
    
        /**
         * Calls paint directly to avoid the default background clear.
         */
        public void update(Graphics g) {
            paint (g);
        }
    
    	/**
    	 * Empty on purpose: the child panels draw all content.
    	 */
    	public void paint (Graphics g)
    	{
    	}
	
	/**
	 * Any resize stops a running fire effect before the layout is redone.
	 */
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
		int h = fontHeight;

		// Ten 'X' widths plus three margins for the progress panel; the message panel gets the
		// rest of the width.
		w1 = margin*3 + fm.charWidth ('X') * 10;
		w2 = w - w1 - margin*3;

		// Forces the height back to one line plus margins whatever size the parent set.
		setSize (w, h + margin*2);

		progress.setBounds (margin, margin, w1, h);
		// add is called on every resize; adding a child already present moves it to the end, so
		// the order stays the same.
		add (progress);

		messages.setBounds (margin*2 + w1, margin, w2, h);
		add (messages);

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
        /**
         * Watches the last five clicks for a fixed pattern on bars at least 500 pixels wide: a
         * single then double click on the progress, a click at the bar's right edge, then a double
         * click on the messages.
         */
        public void mouseClicked	(MouseEvent e)
        {
    		StatusBar sb = this;

		if (sb.getSize ().width < 500)
			return;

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

     		// The third click must be within 5 pixels of the right edge.
     		if (clickSequence [2].getX () < sb.getSize ().width - 5)
     			return;                                    // successive click from the right margin
     		// toggles the fire effect
     		if (sb.fire == null)
     		{
				sb.fire = new Fire (sb);
				sb.fire.start ();
     		}
     		else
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
