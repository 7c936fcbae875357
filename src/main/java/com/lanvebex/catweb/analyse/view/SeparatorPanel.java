/*
 * Gives a separator strip a resize cursor that matches its orientation while the mouse is over it.
 * The press and release handlers record a held button, so leaving the strip mid-drag keeps the
 * resize cursor. The class also shares one static image and a static reference to the last
 * separator built, which getSeparatorWidth uses to measure the image.
 */
package com.lanvebex.catweb.analyse.view;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * Separator panel for the panel set.
 */
public class SeparatorPanel extends Panel implements MouseListener 
{
	protected int orientation;
	private static Image imgSep;
	/**
	 * Overwritten by every constructor call, so it always refers to the most recently created
	 * separator.
	 */
	private static SeparatorPanel instance;
	private final static int VERTICAL = 0;
	private final static int HORIZONTAL = 1;
	private boolean mousePressed = false;
	private Panel panel;

	public static int getSeparatorWidth()
	{
		return imgSep.getWidth( instance );
	}	

	public SeparatorPanel()
	{
		instance = this;
		panel = new Panel();
		add(panel);
		this.addMouseListener(this);		
	}

	public SeparatorPanel( int orientation )
	{
		// Chaining to this() sets up the shared instance, child panel and listener before
		// orientation is stored.
		this();
		// Any int is accepted; only HORIZONTAL gives the north-resize cursor, and every other
		// value behaves as vertical.
		this.orientation = orientation;
	}

	public void setHorizontal()
	{
		orientation = HORIZONTAL;
	}
	
	public void setVertical()
	{
		orientation = VERTICAL;
	}

    /**
     * Ignore mouse click event on the separator
     */
	public void mouseClicked(MouseEvent event) {}
	
	public void mousePressed(MouseEvent event) 
	{
		this.mousePressed = true;
	}
	
	public void mouseReleased(MouseEvent event) 
	{
		this.mousePressed = false;
	}
    
    /**
     * Mouse entered on the panel.
     */
    public void mouseEntered(MouseEvent event) 
    {
    	// Define cursor regarding separator orientation
    	if (this.orientation == HORIZONTAL)
    	{
        	this.setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));        		
    	}
    	else
    	{
	        this.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
    	}
    }
    /**
     * Mouse exited on the panel : reset cursor to default cursor.
     */
    public void mouseExited(MouseEvent event) 
    {
    	// While the button is held, the resize cursor stays in place outside the strip.
    	if (!this.mousePressed )
    	{
    		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));    		
    	}
    }

	/**
	 * Method to dispose the panel.
	 */	
	public void dispose(){
		removeMouseListener(this);
		remove(panel);
		if (panel != null){
			panel.removeAll();
			panel = null;
		}
		removeAll();
	}
}
