/*
 * Lays out a viewport component above a LightStatusBar with absolute bounds taken from width and
 * height rather than a layout manager. The viewport size starts at -1 by -1 and is set by
 * setViewportSize or setImage. Preferred, minimum and maximum size all equal that size plus the
 * status bar height. Mouse motion on the viewport is reissued on the panel in panel coordinates.
 * getStatusBar creates, on first call, an ExtStatusBar that copies every message to the light bar
 * and traces it.
 */
package com.lanvebex.catweb.catlet.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.LightStatusBar;
import com.lanvebex.catweb.tools.awt.StatusBar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

// ModellerPanel	: This is the main Modeller GUI : a viewport component
//			 above a status bar.
//
public class ModellerPanel extends Container implements MouseMotionListener {
    
    private LightStatusBar statusBar;
    protected String prev_label;
    private int width,height;
    /**
     * Fixed status bar height in pixels, added below the viewport in every size calculation.
     */
    private final int heightStatus = 20;    
    private transient Image image;
    private Color viewportColor = Color.white;
    private Component viewportComponent ;
    /**
     * Static, so ExtStatusBar traces through the same instance.
     */
    private static Trace trace=Trace.getInstance("ModellerPanel");
    private StatusBar extStatusBar;
    
    /**
     * Each override calls the superclass first and then forwards the same call to the wrapped
     * LightStatusBar.
     */
    static class ExtStatusBar extends StatusBar {
        private LightStatusBar lightStatus;
        private final ModellerPanel modellerPanel;
        
        public ExtStatusBar( ModellerPanel m, LightStatusBar lightBar ) {
            modellerPanel = m;
            lightStatus = lightBar;
        }
        
        public void setProgress(int percent){
            super.setProgress(percent);
            lightStatus.setProgress(percent);
        }
    
        public void clearProgress(){
            super.clearProgress();
            lightStatus.clearProgress();
        }
        public void setMessage(String message){
            super.setMessage(message);
            lightStatus.setMessage(message);
            trace.println( "Indirect setMessage: " + message );
        }
        /** Sets a temporary status Message */
        public void setFlashMessage(String message){
            super.setFlashMessage(message);
            lightStatus.setFlashMessage(message);
            trace.println( "Indirect setFlashMessage: " + message );
        }
        /** Sets a temporary status error Message */
        public void setErrorMessage(String message){
            super.setErrorMessage(message);
            lightStatus.setErrorMessage(message);
            trace.println( "Indirect setErrorMessage: " + message );
        }
        public void clearMessage(){
            super.clearMessage();
            lightStatus.clearMessage();
        }
    }

    public ModellerPanel() {

        prev_label = " ";
        // -1 marks an unset viewport; until it is set, getPreferredSize returns -1 by 19.
        width = height = -1;
	    addMouseMotionListener(this);
	        
        statusBar = new LightStatusBar();
        super.add(statusBar);
        statusBar.setMessage(" ");
        
	    validate();
    }
   
    public void cleanup()
    {
        removeMouseMotionListener(this);
     
        super.remove(statusBar);
        statusBar = null;

        if(viewportComponent!=null)
        {
            viewportComponent.removeMouseMotionListener(this);
            super.remove(viewportComponent);
            viewportComponent = null;
        }

        viewportColor=null;
        image=null;
    }
    
    public void addComponentInViewport(Component v)
    {
 	// Only the most recently added component is tracked for layout and mouse forwarding.
 	super.add(v);
        validate();
 	viewportComponent = v;
        viewportComponent.addMouseMotionListener(this);
    }

    public Component getComponentInViewport()
    {
     return viewportComponent;
    }

    public void setImage(Image img)
    {
	image=img;
	int iw=image.getWidth(this);
	int ih=image.getHeight(this);
	// getWidth and getHeight return -1 while the image is still loading, so each is asked once
	// more. The value can still be -1 and then reaches setViewportSize unchanged.
	if(iw==-1)
	    iw=image.getWidth(this);
	if(ih==-1)
	    ih=image.getHeight(this);
	setViewportSize(iw,ih);
    }

    public Image getImage()
    {
	return image;
    }

    /** Gets the viewport dimension component
	@return the dimension : width, height of the viewport
    */
    public Dimension getViewportSize()
    {
        return new Dimension(width,height);
    }

    /** Changes the size of the viewport
      @param w the width of the viewport
      @param h the height of the viewport
    */
    public void setViewportSize(int w,int h)
    {
        // Layout is redone only on a real change. Invalidating and validating the parent lets it
        // pick up the new preferred size.
        if(w!=width || h!=height){
            this.width=w;
            this.height=h;
            invalidate();
            if(getParent()!=null) getParent().validate();
        }
    }

    public void doLayout() {
        
        if( statusBar != null ) {
            // For a 400 by 300 viewport, the status bar gets (0, 300, 400, 20), the viewport gets
            // (0, 0, 400, 300), and the preferred size is 400 by 320.
            statusBar.setBounds(0, height, width, heightStatus);
        }
        if( viewportComponent != null ) {
            viewportComponent.setBounds(0, 0, width, height);
        }
    }
    
    public Dimension getPreferredSize() {
        return new Dimension(width, height + heightStatus);
    }

    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    public Dimension getMaximumSize()
    {
        return getPreferredSize();
    }

    public void setBackground(Color c)
    {
        super.setBackground(c);
        repaint();
        if(viewportComponent!=null)
            viewportComponent.setBackground(c);
    }
    
 
    /**
     * Paints without clearing the background first.
     */
    public void update(Graphics g){
        paint(g);

    }


    /** Paints the component and its 2 subcomponents : viewport (center), statusbar
      * (bottom). 
      * @param g the graphics context to use
      */
    public void paint(Graphics g) 
    {
        super.paint(g);
        // The clip covers the viewport and status bar plus one pixel of margin, matching the image
        // drawn at x = 1.
        g.setClip(0, 0, width + 2, height + heightStatus + 1);
	if(image !=null){
	      g.drawImage(image, 1, 0, this);
	}
	else{	   
	   Color c=g.getColor();
	   g.setColor(viewportColor);	   
	   g.setColor(c);
	}

    }

    /** Sets the background of the viewport
      */
	public void setViewportBackground(Color c)
	{
		// Rebuilt from red, green and blue only, so the stored colour is opaque.
		viewportColor = new Color(c.getRed(),c.getGreen(),c.getBlue());
	}

    /** Returns the background of the viewport
      */
	public Color getViewportBackground()
	{
		return viewportColor;
	}

	public void mouseDragged(MouseEvent e)
	{
		// The event is moved into panel coordinates. A drag at (10, 5) on a viewport at (0, 30)
		// becomes (10, 35). Its source is this panel, so when it comes back to this listener the
		// source check fails and it is not forwarded again.
		if	(e.getSource()==viewportComponent && viewportComponent !=null){
			int newX = e.getX() + viewportComponent.getLocation().x;
			int newY = e.getY() + viewportComponent.getLocation().y;

			MouseEvent newMouseEvent = new MouseEvent( this,
							  e.getID(),
							  e.getWhen(),
							  e.getModifiers(),
							  newX,
							  newY,
							  e.getClickCount(),
							  e.isPopupTrigger() );
			this.processMouseMotionEvent(newMouseEvent);
		}
	}

	public void mouseMoved(MouseEvent e)
	{
		if	(e.getSource()==viewportComponent && viewportComponent !=null){
		int newX = e.getX() + viewportComponent.getLocation().x;
		int newY = e.getY() + viewportComponent.getLocation().y;

		MouseEvent newMouseEvent = new MouseEvent( this,
							   e.getID(),
							   e.getWhen(),
							   e.getModifiers(),
							   newX,
							   newY,
							   e.getClickCount(),
							   e.isPopupTrigger() );
		this.processMouseMotionEvent(newMouseEvent);
		}
	}

    /** Clears the default status-bar
    */
    public void clearStatusBar()
    {
        statusBar.clearMessage();
    }
    
    /** Gets the previous status label 
     *  @return the previous status label
     */
    public String getPreviousStatusLabel(){
       return prev_label;
    }


    /** Sets the default status-bar
    * @param label a label to set
    */
    public void setStatusLabel(String label)
    {
        // The current message is saved before being replaced, and null is stored as a single
        // space.
        prev_label = statusBar.getMessage();
        if( prev_label == null )
            prev_label = " ";
       statusBar.setMessage(label);
       trace.println( "Direct setStatusLabel: " + label );
    }

    public void setStatusFlashLabel(String label) {
        statusBar.setFlashMessage(label);
       trace.println( "Direct setFlashMessage: " + label );
    }
    public void setStatusErrorLabel(String label) {
        statusBar.setErrorMessage(label);
       trace.println( "Direct setErrorMessage: " + label );
    }
    
    public StatusBar getStatusBar() {
        // Created on first call around the status bar that exists then, and reused afterward.
        if( extStatusBar == null )
            extStatusBar = new ExtStatusBar( this, statusBar );
        return extStatusBar;
    }
    
    /** Gets the message of the default status-bar
    * @return the current status message
    */
    public String getStatusLabel()
    {
       return statusBar.getMessage();
    }

     public int getStatusBarHeight(){
      return heightStatus;
    }
    
}
