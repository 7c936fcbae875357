package com.lanvebex.catweb.base.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

import javax.swing.JComponent;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * 
 * A dial analog of the HTML 'loading progress bar'
 * 
 * Consists of 12 "leafs" and spins with active ones.
 */
public class ProgressAnimation extends JComponent implements Runnable, AncestorListener 
{
	private static final long	serialVersionUID	= 1L;

	/** Initial angular position of each leaf */
	private static final double	LEAF_ANGLES[]	= { 
										(Math.PI *  0) / 12,
										(Math.PI *  2) / 12,
										(Math.PI *  4) / 12,
										(Math.PI *  6) / 12,
										(Math.PI *  8) / 12,
										(Math.PI * 10) / 12,
										(Math.PI * 12) / 12, 
										(Math.PI * 14) / 12,
										(Math.PI * 16) / 12, 
										(Math.PI * 18) / 12, 
										(Math.PI * 20) / 12,
										(Math.PI * 22) / 12 
									  };

	/** Leaf colors */
	private Color[]	colLeafs = new Color[12];
	/** Delay between two animation frames, in milliseconds */
	private static final int FRAME_TIME_DIFFERENCE = 100;

	/** Control colors */
	private static final Color DEFAULT_PASSIVE_COLOR= Color.GRAY;
	private static final Color DEFAULT_ACTIVE_COLOR	= Color.BLACK;

	/** Minimum allowed component dimensions */
	private static final Dimension dimMinSize = new Dimension(25, 25);

	/** Current animation position */
	private volatile int nCurrentAnimPos = 0;

	/** The animation thread should stop or not? */
	private boolean ifContinueAnimation = false;

	/** Color which is displayed when component is passive */
	private Color colPassive	= DEFAULT_PASSIVE_COLOR;
	/** Color of active leafs */
	private Color colActive		= DEFAULT_ACTIVE_COLOR;

	/** Buffer to minimize flicker, etc. */
	private Image imgOffScreen = null;
	
	public ProgressAnimation()
	{
    	super();
    	
    	// Setting dimensions
    	this.setMinimumSize ( ProgressAnimation.dimMinSize );
		this.setPreferredSize ( ProgressAnimation.dimMinSize );
		
		// init colors
		InitColors();
		
		this.addAncestorListener ( this );
	}
	
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// Painting shows only the last frame drawn by the animation thread. Before the first frame
		// nothing is drawn.
		if ( imgOffScreen != null ) g.drawImage(imgOffScreen,0,0, null);
	}
	
	/**
	 * Draws the animation in the off-screen image
	 */
	private void paintOffScreen()
	{
		// Create image if needed
		CreateOffScreenImage();
		if ( imgOffScreen == null ) return;
		
		// The Graphics object is never disposed, so one is left per frame.
		Graphics2D g2d = (Graphics2D) imgOffScreen.getGraphics ();
		
		// Clear the background
		g2d.setColor( this.getBackground() );
		g2d.fillRect(0, 0, this.getWidth(), this.getHeight());
		
		// Coordinates of the center
        int nCenterX = this.getWidth () / 2;
        int nCenterY = this.getHeight () / 2;
        
        // Geometric params of the animation
        int nMinSize 		= Math.min (this.getWidth (), this.getHeight ());
        // For a 25x25 minimum, the leaf width is 2, the corner radius 2, the margin 21 and the
        // leaf length 7.
        int nLeafWidth 		= nMinSize / 9;
        int nLeafHeight		= nMinSize / 5;
        int nCornerRadius   = Math.max ( nMinSize / 20, 2 );
        int nMargin			= nMinSize - 2 * nCornerRadius;
        
        // Draw background    
        g2d.setColor( Color.WHITE );
        g2d.fillRoundRect( nCenterX - nMinSize / 2, nCenterY - nMinSize / 2, nMinSize - 1, nMinSize - 1, 3 * nCornerRadius, 3 * nCornerRadius );
        g2d.setColor( Color.BLACK );
        g2d.drawRoundRect( nCenterX - nMinSize / 2, nCenterY - nMinSize / 2, nMinSize - 1, nMinSize - 1, 3 * nCornerRadius, 3 * nCornerRadius );
        
        // Init leaf geometric parameters
        int nInitX = nCenterX - nMargin / 2;
        // Each leaf is drawn horizontally left of centre and then rotated about the centre.
        int nInitY = nCenterY - nLeafWidth  / 2;
        int nLength  = nMargin / 3;
        
        /*
         * Turn on antialiasing to make the animation
         * pretty but little bit slower :)
         * */
    	g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
    	    	
    	// Get the transormationed and clone it to make rotation aligned to center
    	AffineTransform initAT = g2d.getTransform ();

    	// Draw the leafs
        for ( int i=0;i < ProgressAnimation.LEAF_ANGLES.length;i++ )
        {
        	// Clone the transformationed
        	AffineTransform rotAT = ( AffineTransform ) initAT.clone ();
        	
        	// Rotate it
        	rotAT.rotate ( ProgressAnimation.LEAF_ANGLES [i] + nCurrentAnimPos * Math.PI / 6, nCenterX, nCenterY );
        	g2d.setTransform( rotAT );
        	
        	// Draw the leaf
        	g2d.setColor ( colLeafs[i] );
        	g2d.fillRoundRect( nInitX, nInitY, nLength, nLeafWidth, nLeafHeight, nLeafHeight );
        }
        
        // Set the initial transformationed back
        g2d.setTransform( initAT );
	}
	
	/**
	 * Animation method 
	 */
    public void run()
    {
    	// Each start creates a new thread. A quick remove and re-add can leave two threads running
    	// until both see the flag.
    	while ( ifContinueAnimation )
        {
            // Cycling the color position
    		this.nCurrentAnimPos ++;
    		// Wraps after 12 steps, one full turn.
    		if ( this.nCurrentAnimPos >= 12 ) this.nCurrentAnimPos = 0;

    		// Draw the animation in off-screen image
    		paintOffScreen ();

            // Draw the on-screen image
    		repaint ();

            try 
            { 
                Thread.sleep( ProgressAnimation.FRAME_TIME_DIFFERENCE );
            } 
            catch ( InterruptedException ie ) 
            {
                // An interrupt does not end the loop; only clearing ifContinueAnimation does.
                ie.printStackTrace();
            } 
        }
        
    }
    
    /**
     * Inits color array
     */
    private void InitColors ()
    {
        colLeafs [0] = colPassive;
        colLeafs [1] = colPassive;
        colLeafs [2] = colPassive;
        colLeafs [3] = colPassive;
        colLeafs [4] = colPassive;
        colLeafs [5] = colPassive;
        // The weight is the passive share: 90 is mostly passive, and leaf 11 is fully active. This
        // makes a fading tail.
        colLeafs [6] = getMixedColor ( colPassive, colActive, 90 );
        colLeafs [7] = getMixedColor ( colPassive, colActive, 70 );
        colLeafs [8] = getMixedColor ( colPassive, colActive, 50 );
        colLeafs [9] = getMixedColor ( colPassive, colActive, 30 );
        colLeafs[10] = getMixedColor ( colPassive, colActive, 10 );
        colLeafs[11] = colActive;
    }
    
    private void CreateOffScreenImage ()
    {
        if (
        	 ( imgOffScreen == null )
        	 || 
        	 ( 
        	 	( this.getWidth() != imgOffScreen.getWidth( null ) )
        	 	||
        	 	( this.getHeight() != imgOffScreen.getHeight( null ) )
        	 )
        	)
        {
        	// Destroy current image if needed
        	DestroyOffScreenImage ();
            
        	// Checkings
            if ( ( this.getWidth() <= 0 ) || ( this.getHeight() <= 0 ) ) return;
           
            // Create a new image
            imgOffScreen = this.createImage ( this.getWidth(), this.getHeight() );
        }
    }
    
    private void DestroyOffScreenImage ()
    {
    	if ( imgOffScreen != null ) imgOffScreen.flush();
        imgOffScreen = null;
    }
    
    private synchronized void StartAnimation ()
    {
        ifContinueAnimation = true;
        Thread thread = new Thread (this, "ProgressBarThread : " + this.hashCode ());
        thread.start ();
    }
    
    private synchronized void StopAnimation ()
    {
        ifContinueAnimation = false;
        DestroyOffScreenImage ();
    }

    public void ancestorMoved(AncestorEvent e) {}
    
    public void ancestorAdded(AncestorEvent e)
    {
    	// Only events for this component itself start or stop the animation, not events from its
    	// ancestors.
    	if ( e.getSource () != this ) return;
    	StartAnimation ();
    }
    
    public void ancestorRemoved(AncestorEvent e) 
    {
    	if ( e.getSource () != this ) return;
    	StopAnimation ();
    }
    
    public void removeNotify ()
    {
        StopAnimation ();
        super.removeNotify ();
    }

    
    public final Color getPasiveColor() {
		return colPassive;
	}

	public final void setPasiveColor( Color pPasiveColor) {
		// Colours are rebuilt at once, and the next frame uses them.
		this.colPassive = pPasiveColor;
		InitColors();
	}

	public final Color getActiveColor() {
		return colActive;
	}

	public final void setActiveColor( Color pActiveColor) {
		this.colActive = pActiveColor;
		InitColors();
	}
	
	// Creates a new color which composed from two colors (one is dominant)
	public Color getMixedColor(Color domColor, Color domDiffColor, int component)
	{	
		// Mix color components
		int nRed = ( domColor.getRed () * component + domDiffColor.getRed () * ( 100 - component ) ) / 100;
		int nGreen = ( domColor.getGreen () * component + domDiffColor.getGreen ()* ( 100 - component ) ) / 100;
		int nBlue = ( domColor.getBlue () * component + domDiffColor.getBlue () * ( 100 - component ) ) / 100;
		
		// Create a new color instance
		Color mixedColor = new Color(nRed,nGreen,nBlue);
		
		return mixedColor;
	}

}
