/*
 * Draws a one-row AWT status bar that holds a progress indicator and a stretching message area,
 * laid out by GridBagLayout and sharing one font and its metrics. Callers change its state through
 * setProgress, setMessage, setFlashMessage and setErrorMessage. The progress, status and flash
 * setters skip the repaint when nothing changed. paint draws bevelled frames around the bar and
 * each child, and forcePaint paints all three at once.
 */
package com.lanvebex.catweb.dsarstartup;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;

public class StatusBar extends Panel {
	
	// Types
	protected static final int TYPE_STATUS = 0;	
	protected static final int TYPE_FLASH = 1;
	protected static final int TYPE_ERROR = 2;
	
	// Settings.
	protected static final int margin = 2;
	protected static final int label_margin = 2;    	
    
    // Variables.
    protected Progress progress = null;
    protected Message messages = null;

	// Font.    
    protected Font font = null;
    protected FontMetrics fm = null;
    
	// Colors.
	protected static final Color middleGray = new Color(192,192,192);
	protected static final Color lightGray = new Color(228,228,228);
	protected static final Color darkGray = new Color(106,106,106);    

    
// StatusBar()        
//
// Class constructor.

public StatusBar() {
	super();
		
	font = new Font("Dialog", Font.PLAIN, 12);
 	fm = Toolkit.getDefaultToolkit().getFontMetrics(font);    

	setBackground(middleGray);    
	
    GridBagLayout layout = new GridBagLayout();
    setLayout(layout);
    GridBagConstraints constraints = new GridBagConstraints();
	constraints.gridwidth = 1;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.insets = new Insets(0,margin,0,0);
    
    progress = new Progress(font, fm, this); 
    // Starts at -1, the same value clearProgress writes to mean no progress.
    progress.perc = -1;
    progress.setBackground(middleGray);
    layout.setConstraints(progress, constraints);
    add(progress);
    
    constraints.insets = new Insets(0,margin,0,margin);
    
    messages = new Message(font, fm, this);
	messages.setBackground(middleGray);
    messages.msg = "";
    // Only the message area has weight, so it takes all extra width while the progress indicator
    // keeps its preferred width.
    constraints.weightx = 1.0;
    constraints.fill = GridBagConstraints.HORIZONTAL;						
    layout.setConstraints(messages, constraints);  
    add(messages);        
}

public Dimension getMinimumSize() {
	return new Dimension(300, getMyHeight());
}

public Dimension getPreferredSize() {
	return getMinimumSize();
}

private int getMyHeight() {
	// The font line height plus 4 pixels of padding; a 15-pixel line gives a 19-pixel bar.
	return 4 + fm.getHeight();
}

/**
 * The right and bottom edges are inclusive, so width is right minus left. Unpressed draws dark top
 * and left edges with light bottom and right edges, which looks raised. Pressed swaps the two,
 * which looks sunken.
 */
public static void drawRectangle(Graphics g, int left, int top, int right, int bottom, boolean pressed) {    	
	int x = left;
	int y = top;
	int width = right - left;
	int height = bottom - top; 
   	
	g.setColor(middleGray);
	g.fillRect(left+1, top+1, width-1, height-1);
	     
    g.setColor(pressed ? lightGray : darkGray);
    g.drawLine (x,y,x+width, y);
    g.drawLine (x,y,x, y+height);
	g.setColor(pressed ? darkGray : lightGray);  	
    g.drawLine (x+1,y+height, x+width, y+height);
    g.drawLine (x+width,y+1, x+width, y+height);
}

public static void drawPressedRectangle(Graphics g, int left, int top, int right, int bottom) {
	drawRectangle(g, left, top, right, bottom, true);
}


public static void drawUnpressedRectangle(Graphics g, int left, int top, int right, int bottom) {
	drawRectangle(g, left, top, right, bottom, false);
}


public void setProgress(int perc) {
	if (progress == null) return;
	// Skips the repaint when the value is unchanged.
	if (progress.perc == perc) return;

	progress.perc = perc;
	progress.repaint();
}


public void clearProgress() {
	setProgress(-1);
}


public void setMessage(String msg) {
	if (messages == null) return;
	// Skips only when the text and the status type both match. The same text shown as a flash or
	// an error is switched back to status. msg must not be null, because compareTo is called on
	// it.
	if ((msg.compareTo(messages.msg) == 0) && (messages.type == TYPE_STATUS)) return;

	messages.msg = msg;
	messages.setType(TYPE_STATUS);
	messages.repaint();
}


public void setFlashMessage(String msg) {
	if (messages == null) return;
	if ((msg.compareTo(messages.msg) == 0) && (messages.type == TYPE_FLASH)) return;

	messages.msg = msg;
	messages.setType(TYPE_FLASH);
	messages.repaint();
}


public void clearMessage() {
	setMessage("");
}

public boolean  hasAnErrorMessage() {
	return (messages.type == TYPE_ERROR);
}

public String getMessage() {
	// Error text is never returned here; callers get an empty string and must use
	// hasAnErrorMessage.
	return (messages.type == TYPE_ERROR) ? "" : messages.msg;
}

public void setErrorMessage(String msg) {
	// Progress is cleared first, even if there is no message area. Unlike the other setters, this
	// one always repaints.
	clearProgress();
	
	if (messages == null) return;

	messages.msg = msg;
	messages.setType(TYPE_ERROR);
	messages.repaint();
}


public void forcePaint() {	
	// Paints directly instead of queuing a repaint, so the bar changes right away. Toolkit.sync
	// then flushes the drawing to the display.
	Graphics g = getGraphics();							
	paint(g);
	g.dispose(); 

	Graphics gp = progress.getGraphics();
	progress.paint(gp);
	gp.dispose();
	
	Graphics gs = messages.getGraphics();
	messages.paint(gs);
	gs.dispose();
	
	Toolkit.getDefaultToolkit().sync();	
}


/**
 * update override: does nothing
 */
public void update(Graphics g) {
}


public void paint(Graphics g) {
	// Draws the bar's outer frame sunken, using the last pixel row and column as its inclusive
	// edges.
	drawPressedRectangle(g, 0, 0, getSize().width-1, getSize().height-1);

	Rectangle r = progress.getBounds();
	// Each child frame sits one pixel outside the child's bounds, so the border surrounds the
	// child instead of being painted over.
	drawUnpressedRectangle(g, r.x-1, r.y-1, r.x+r.width, r.y+r.height);
	
	r = messages.getBounds();
	drawUnpressedRectangle(g, r.x-1, r.y-1, r.x+r.width, r.y+r.height);
}

}
