package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.base.awt.image.XORImageFilter;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.util.Vector;

/**
 * A generic implementation of the AWTMenuItem (can not open a submenu when clicked).
 * 
 */
public class AWTMenuItem extends Container
{

    // sub components and parameters
    protected Image image;
    /**
     * Built lazily from image with an XOR filter when it is first needed, unless one is set
     * explicitly.
     */
    protected Image rolloverImage;
    protected String text;
    protected int hspace = 6; // distance between icon(image) and text
    protected int hspace2 = 2; // distance between the control area and the icon
    protected int bsize = 3; // distance between the each element and the border 

    // flags
    protected boolean isEnabled;
    protected boolean isRolledOver;
    protected boolean isSelected;
    protected boolean isPressed;

    // colors
    protected Color rolloverColor =
            PortalColors.getColor( "Selection.Background" );
    protected Color unrolloverColor =
            PortalColors.getColor( "Background" );

    // listeners
    private Vector actionListeners = new Vector();
    protected MouseCatcher mouseListener;


    /**
     * adapter for event management
     */
    private class MouseCatcher extends MouseAdapter
    {
        /**
         * @shortdesc forward the event to doMouseClicked
         *
         * @param e the event caught
         */
        public void mouseClicked( MouseEvent e )
        {
            // Each handler delegates to an overridable do* method, so subclasses such as AWTMenu
            // change behaviour without replacing this listener.
            AWTMenuItem.this.doMouseClicked( e );
        }

        /**
         * @shortdesc forward the event to doMousePressed
         *
         * @param e the event caught
         */
        public void mousePressed( MouseEvent e )
        {
            AWTMenuItem.this.doMousePressed( e );
        }

        /**
         * @shortdesc forward the event to doMouseReleased
         *
         * @param e the event caught
         */
        public void mouseReleased( MouseEvent e )
        {
            AWTMenuItem.this.doMouseReleased( e );
        }

        /**
         * @shortdesc forward the event to doMouseEntered
         *
         * @param e the event caught
         */
        public void mouseEntered( MouseEvent e )
        {
            AWTMenuItem.this.doMouseEntered( e );
        }

        /**
         * @shortdesc forward the event to doMouseExited
         *
         * @param e the event caught
         */
        public void mouseExited( MouseEvent e )
        {
            AWTMenuItem.this.doMouseExited( e );
        }

    }

    // ***********************************************************************************//
    // Constructors
    // ***********************************************************************************//
    public AWTMenuItem()
    {
        this( null, ( Image )null );
    }

    public AWTMenuItem( Image i )
    {
        this( null, i );
    }

    public AWTMenuItem( String text )
    {
        this( text, ( Image )null );
    }

    public AWTMenuItem( String text, Image i )
    {
        init( text, i );
    }

    protected void init( String s, Image i )
    {
        // Null is accepted: every drawing and sizing path checks image for null.
        if( i == null )
            System.out.println( "icon null" );
        // set background color
        setBackground( unrolloverColor );

        // put text and icon
        setText( s );
        setImage( i );
        // Reset after setImage so no rollover built from a previous image is kept.
        rolloverImage = null;

        // put flags
        isEnabled = true;
        isRolledOver = false;
        isSelected = false;

        // build listeners
        mouseListener = new MouseCatcher();
        // Registered on the item itself; the do* hooks receive only events aimed at this
        // component.
        addMouseListener( mouseListener );
    }

    // icon methods
    public void setImage( Image i )
    {
        image = i;
        // Blocks until the image is loaded so its width and height are known to the sizing and
        // paint code.
        ImageLoader.waitForImage( image );
    }

    public Image getImage()
    {
        return image;
    }

    public void setRolloverImage( Image i )
    {
        rolloverImage = i;

        if( rolloverImage != null )
        {
            ImageLoader.waitForImage( rolloverImage );
        }
    }

    public Image getRolloverImage()
    {
        if( rolloverImage == null )
        {
            // May still return null when there is no base image.
            rolloverImage = constructRollOverIcon( image );
        }

        return rolloverImage;
    }

    private static XORImageFilter xorFilter = new XORImageFilter();

    /**
     * @shortdesc create a icon for a mouse hover image (clicked icon)
     * 
     * @param image the current icon
     */
    public static Image constructRollOverIcon( Image image )
    {
        // Null in gives null out, so callers can pass an unset image.
        if( image == null )
            return null;

        ImageProducer src = null;
        ImageProducer filter = null;

        src = image.getSource();
        filter = new FilteredImageSource( src, xorFilter );

        // A throwaway Panel supplies createImage for the filtered source; the wait below blocks
        // until it is loaded.
        Image retour = new Panel().createImage( filter );
        ImageLoader.waitForImage( retour );
        return retour;
    }


    // event helper methods
    public void addActionListener( ActionListener l )
    {
        actionListeners.addElement( l );
    }

    public void removeActionListener( ActionListener l )
    {
        actionListeners.removeElement( l );
    }

    public void fireActionEvent( ActionEvent ae )
    {
        // The size is read on every pass, so a listener added or removed during dispatch changes
        // which listeners are called.
        for( int j = 0; j < actionListeners.size(); j++ )
        {
            (( ActionListener )( actionListeners.elementAt( j ))).
            actionPerformed( ae );
        }
    }


    // mouse methods
    /**
     * @shortdesc does nothing on mouse click
     *
     * @param e the event caught
     */
    public void doMouseClicked( MouseEvent e )
    {
    }

    /**
     * @shortdesc mark the item as pressed
     *
     * @param e the event caught
     */
    public void doMousePressed( MouseEvent e )
    {
        isPressed = true;
        repaint();
    }

    /**
     * @shortdesc fire an action event if the item was pressed while rolled over
     *
     * @param e the event caught
     */
    public void doMouseReleased( MouseEvent e )
    {
        // Fires only if the press started here and the pointer is still over the item, so dragging
        // off before release cancels the action. isPressed stays true after such a cancel.
        if( isPressed && isRolledOver )
        {
            fireActionEvent( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, text ));
            isPressed = false;
            repaint();
        }
    }

    /**
     * @shortdesc set the rollover state
     *
     * @param e the event caught
     */
    public void doMouseEntered( MouseEvent e )
    {
        isRolledOver = true;
        repaint();
    }

    /**
     * @shortdesc clear the rollover state
     *
     * @param e the event caught
     */
    public void doMouseExited( MouseEvent e )
    {
        isRolledOver = false;
        repaint();
    }
 

  /**
   * @shortdesc Sets rollover state of label.
   *
   * @param rolledOver the rollover state of the label
   */
    protected void setRolledOver( boolean rolledOver ) {
        isRolledOver = rolledOver;
    }

    // text methods
    public String getText()
    {
        return text;
    }

    public void setText( String t )
    {
        String s = text;
        text = t;

        // Invalidates whenever either value is null, even null to null, so a later layout sees the
        // new text size.
        if( t == null || s == null || !t.equals( s ))
        {
            invalidate();
            repaint();
        }
    }

    // enable methods
    public void setEnabled( boolean b )
    {
        super.setEnabled( b );

        if( !b )
        {
            // A disabled item is never left shown as selected.
            setSelected( false );
        }
    }

    // select methods
    public boolean isSelected()
    {
        return isSelected;
    }

    public void setSelected( boolean b )
    {
        if( isSelected == b )
        {
            return;
        }

        isSelected = b;
        repaint();
    }

    public Component getComponent()
    {
        return this;
    }

 
    // visual method
    /**
     * @shortdesc set the visual graphic rendering.
     * 
     * @param g a Graphics obejct
     */
    public void paint( Graphics g )
    {
        // Rollover: fill the background with the rollover colour
        if( isRolledOver )
        {
            g.setColor( rolloverColor );
        }
        else
        {
            g.setColor( unrolloverColor );
        }

        if( isRolledOver )
        {
            g.fillRect( 0, 0, getSize().width, getSize().height );
        }

        int xpos = bsize + getControlSize() + hspace2;
        int ypos = bsize;

        // Rita ut ikon:
        if( image != null )
        {
            ypos = ( getSize().height - image.getHeight( this )) / 2;

            if( isRolledOver )
            {

                if( rolloverImage == null )
                {
                    rolloverImage = constructRollOverIcon( image );
                }
                else
                {
                    ypos = ( getSize().height - rolloverImage.getHeight( this )) / 2;
                }

                g.drawImage( rolloverImage, xpos, ypos, this );
            }
            else
            {
                g.drawImage( image, xpos, ypos, this );
            }

            // Advances by the base image width even when the rollover image was drawn.
            xpos += hspace + image.getWidth( null );
        }

        // Rita efter text:
        FontMetrics fontMetrics = g.getFontMetrics( getFont());
        // Baseline centred as in AWTMenu. Example: row 24, font 16, so (24-16)/2+16 = 20, drawn at
        // 17.
        ypos = (( getSize().height - fontMetrics.getHeight()) / 2 ) + fontMetrics.getHeight();

        if( isRolledOver )
        {
            g.setColor( unrolloverColor );
        }
        else
        {
            g.setColor( rolloverColor );
        }

        if( text != null )
        {
            g.drawString( text, xpos, ypos - 3 );
        }

    }

    public Dimension getPreferredSize()
    {
        // A 10x10 fallback for text before a Graphics is available. The image, padding and control
        // width are still added to it.
        int width = 10;
        int height = 10;

        Graphics g = getGraphics();

        if( g != null )
        {
            FontMetrics fontMetrics = g.getFontMetrics( getFont());
            width = ( text == null ) ? 0 : fontMetrics.stringWidth( text );
            height = fontMetrics.getHeight();
        }

        if( image != null )
        {
            int iWidth = image.getWidth( this );
            int iHeight = image.getHeight( this );

            if( rolloverImage != null )
            {
                iWidth = Math.max( rolloverImage.getWidth( this ), iWidth );
                iHeight = Math.max( rolloverImage.getHeight( this ), iHeight );
            }

            width += iWidth + hspace;
            height = Math.max( iHeight, height );
        }

        // Example: text 60x16 and no icon gives 60+6+13+2 = 81 wide and 22 high.
        width += ( 2 * bsize ) + getControlSize() + hspace2;
        height += 2 * bsize;

        return new Dimension( width, height );
    }

    public Dimension getMinimumSize()
    {
        // The minimum equals the preferred size, so layouts never shrink an item below what it
        // needs.
        return getPreferredSize();
    }


    protected int getControlSize()
    {

        // Width of the reserved control column on the left; the layout and paint offsets use it.
        return 13;
    }



}
