package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A generic implementation of the multi-level menu item (it can open multiple levels of submenus).
 * A sub-classes of AWTMenuItem that listens to mouse hover and click events
 * to open a popup menu of AWTMenuItem.
 */
public class AWTMenu extends AWTMenuItem {

    // sub components
    private AWTPopupMenu popupMenu;

    private MenuHierarchyListener menuHierarchyListener = null;

    protected static Image rightArrowImage =
            ImageLoader.loadImagefromClassRoot( "Resources/I_RightArrow.gif" );

    protected static Image rightArrowRollOverImage;
 
    static {
        // Block until the arrow image is fully loaded so the rollover variant is built from
        // complete pixel data.
        ImageLoader.waitForImage( rightArrowImage );
        // Shared by every menu; built once at class load, so any change to the arrow resource
        // affects all instances.
        rightArrowRollOverImage = constructRollOverIcon( rightArrowImage );
    }

    // ***********************************************************************************//
    // Constructors
    // ***********************************************************************************//
    /**
     * Creates new AWTMenu.
     */
    public AWTMenu()
    {
        this( "" );
    }

    /**
     * Creates new AWTMenu with the specified text.
     *
     * @param s The text
     */
    public AWTMenu( String s )
    {
        this( s, ( Image )null );
    }

    /**
     * Creates new AWTMenu with the specified text and icon.
     *
     * @param s The text
     * @param i The icon
     */
    public AWTMenu( String s, Image i )
    {
        super( s, i );
        // Created per menu so that each open popup registers and later removes its own listener on
        // its siblings.
        menuHierarchyListener = new MenuHierarchyListener();
    }

    /**
     * Indicates whether the menu's popup menu portion is visible or not.
     *
     * @return <code>true</code> if the menu's popup menu portion is
     *         visible, <code>false</code> if not.
     */
    public boolean isPopupMenuVisible()
    {
        // Querying visibility creates an empty popup if none exists yet, so this getter has a side
        // effect.
        ensurePopupMenuCreated();
        return popupMenu.isVisible();
    }

    /**
     * Sets the visibility of the menu's popup.  If the menu is not
     * enabled, calling this methos has no effect.
     *
     * @param visible is a boolean form the popup visibility
     * @see #isVisible
     */
    public void setPopupMenuVisible( boolean visible )
    {
        // Don't do anything if we're disabled.
        if( !isEnabled() )
            return;

        // Skips work when the popup is already in the requested state, so listeners are never
        // added twice for one open popup.
        if( visible != isPopupMenuVisible() )
        {
            ensurePopupMenuCreated();

            // The popup is only shown when this item is on screen, because getLocationOnScreen
            // fails for a component that is not showing; a hidden item falls to the hide path.
            if( visible == true && isShowing() )
            {
                Point p = getPopupMenuOrigin();
                getPopupMenu().show( this, ( int )p.getX(), ( int )p.getY() );

                // Registered after showing so that entering or pressing a sibling can close this
                // popup; it must be paired with the removal below.
                menuHierarchyListener.listenToParentMenuComponents( this );
            }
            else
            {
                // Listeners are removed before hiding. The parent's children are read again at
                // this point, so siblings added while the popup was open also have the listener
                // removed, even if it was never added to them.
                menuHierarchyListener.stopListeningToParentMenuComponents( this );

                getPopupMenu().setVisible( false );
            }
        }
    }

    /**
     * Returns an offset relative to this item, not a screen point, because show() takes
     * coordinates in the invoker's space.
     */
    private Point getPopupMenuOrigin()
    {
        int x = 0;
        int y = 0;

        AWTPopupMenu pm = getPopupMenu();

        // Figure out the sizes needed to caclulate the menu position
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension scrSize = toolkit.getScreenSize();
        Dimension size = getSize();
        Dimension pmSize = pm.getSize();

        // Popup not laid out yet: fall back to its preferred size
        if( pmSize.width == 0 )
        {
            // A popup that has never been laid out reports width 0. Without this fallback the
            // overflow tests would treat it as zero-wide and never flip it.
            pmSize = pm.getPreferredSize();
        }

        // Both tests below only check the right and bottom screen edges; a position that flips
        // past the left or top edge is not corrected.
        Point position = getLocationOnScreen();

        // Example sub-menu: item at x 900, width 150, popup 200 wide, screen 1280:
        // 900+150+2+200=1252 < 1280, so x=151; with popup width 250 the popup flips to x=-251.
        if( getParent() instanceof AWTPopupMenu )
        {
            // We are a sub-menu

            // First determine x:
            if( ( position.x + size.width + 2 + pmSize.width ) < scrSize.width )
            {
                // Locate the popup to the right by default
                x = size.width + 1;
            }
            else
            {
                // or to the left if necessary
                x = -1 - pmSize.width;
            }

            // and then y
            if( ( position.y + pmSize.height ) < scrSize.height )
            {
                // Align the top of the popup with the top of the menu item by default
                y = 0;
            }
            else
            {
                // or align the bottom of the popup if necessary
                y = size.height - pmSize.height;
            }
        }
        else
        {
            // We are a top-level menu

            // First determine the x:
            if( ( position.x + pmSize.width ) < scrSize.width )
            {
                // Align the left edge of the popup with the left edge of the menu by default
                x = 0;
            }
            else
            {
                // or align the right edge of the popup with the right edge of the menu if necessary
                x = size.width - pmSize.width;
            }

            // and then y
            if( ( position.y + size.height + pmSize.height ) < scrSize.height )
            {
                // Place the popup directly below the menu by default
                y = size.height;
            }
            else
            {
                // or directly above the menu if necessary
                y = 0 - pmSize.height;
            }
        }

        return new Point( x, y );
    }

    /**
     * Lazy creation. Every accessor that needs the popup goes through here, and the invoker is set
     * once when the popup is created.
     */
    private void ensurePopupMenuCreated()
    {
        if( popupMenu == null )
        {
            popupMenu = new AWTPopupMenu();
            popupMenu.setInvoker( this );
        }
    }

    /**
     * Appends a menu item to this menu.
     *
     * @param mi The menu item.
     */
    public AWTMenuItem add( AWTMenuItem mi )
    {
        // Adding an item forces popup creation, which is what makes this menu non-empty for
        // getMenuComponentCount.
        ensurePopupMenuCreated();
        return popupMenu.add( mi );
    }

    /**
     * Adds the specified component to this container at the end of this
     * menu; note that the default layout of menus is null, 
     * which means that the location/size of all menu's children 
     * must be set by the user.
     *
     * @param c The component to be added.
     * @return The <code>Component</code> argument.
     */
    public Component add( Component c )
    {
        ensurePopupMenuCreated();
        popupMenu.add( c );
        return c;
    }

    /**
     * Appends a menu item to this menu.
     *
     * @param s The name of the menu item to be added.
     */
    public AWTMenuItem add( String s )
    {
        // Goes through add(AWTMenuItem) so string items follow the same path as explicit items.
        return add( new AWTMenuItem( s ) );
    }

    /**
     * Creates a separatr line at the end of this menu
     */
    public void addSeparator()
    {
        ensurePopupMenuCreated();
        popupMenu.addSeparator();
    }

    /**
     * Inserts the specified String into the menu at the specified position.
     * If position is less than 0, an IllegalArgumentException is thrown.
     * 
     * @param s The label for the menu item.
     * @param id The position at which the menu item is to be inserted.
     * @exception IllegalArgumentException
     */
    public void insert( String s, int id )
    {
        // Only a negative index is checked here; an index past the end is left to the popup's
        // insert.
        if( id < 0 )
            throw new IllegalArgumentException( "index less than zero." );

        ensurePopupMenuCreated();
        popupMenu.insert( new AWTMenuItem( s ), id );
    }

    /**
     * Inserts the specified menu item into the menu at the specified position.
     * If position is less than 0, an IllegalArgumentException is thrown.
     * 
     * @param mi The menu item to insert.
     * @param id The position at which the menu item is to be inserted.
     * @exception IllegalArgumentException
     */
    public AWTMenuItem insert( AWTMenuItem mi, int id )
    {
        if( id < 0 )
            throw new IllegalArgumentException( "index less than zero." );

        ensurePopupMenuCreated();
        popupMenu.insert( mi, id );
        return mi;
    }

    /**
     * Inserts a new Separator at the specified position in the menu.
     * If position is less than 0, an IllegalArgumentException is thrown.
     *
     * @param id The location at which the separator is to be inserted.
     * @exception IllegalArgumentException
     */
    public void insertSeparator( int id )
    {
        if( id < 0 )
            throw new IllegalArgumentException( "index less than zero." );

        ensurePopupMenuCreated();
        popupMenu.insert( new Separator(), id );
    }


    /**
     * Returns the item at the specified position.
     * If position is less than 0, an IllegalArgumentException is thrown.
     *
     * @return The MenuItem at the specified index, or null if that
     *         component is not a menu item.
     * @exception IllegalArgumentException
     */
    public AWTMenuItem getItem( int id )
    {
        // An index past the end is not checked here and is passed to getMenuComponent; with no
        // popup that returns null.
        if( id < 0 )
            throw new IllegalArgumentException( "index less than zero." );


        Component c = getMenuComponent( id );

        // Separators and plain components yield null rather than an exception.
        if( c instanceof AWTMenuItem )
        {
            return ( AWTMenuItem )c;
        }

        return null;
    }

    /**
     * Removes the menu item mi from this menu.
     * 
     * @param mi the menu item to remove.
     */
    public void remove( AWTMenuItem mi )
    {
        // Without a popup there is nothing to remove, so this is a no-op rather than an error.
        if( popupMenu != null )
            popupMenu.remove( mi );
    }

    /**
     * Removes the menu item at index id from this menu.
     * If id is less than 0 or greater than the number of
     * elements, an IllegalArgumentException is thrown.
     *
     * @param id the index to remove
     * @exception IllegalArgumentException
     */
    public void remove( int id )
    {
        if( id < 0 )
        {
            throw new IllegalArgumentException( "index less than zero." );
        }

        // An index equal to the count passes this check and reaches the popup's remove.
        if( id > getMenuComponentCount() )
        {
            throw new IllegalArgumentException( "index greater than the number of items." );
        }

        // With no popup the count is 0, so only index 0 gets here and it is silently ignored.
        if( popupMenu != null )
            popupMenu.remove( id );
    }

    /**
     * Removes the specified component from the menu.
     *
     * @param c The component to be removed.
     */
    public void remove( Component c )
    {
        if( popupMenu != null )
            popupMenu.remove( c );
    }

    /**
     * Removes all the entries from the menu.
     */
    public void removeAll()
    {
        if( popupMenu != null )
          popupMenu.removeAll();
    }

    /* MenuContainer methods */
    /**
     * Returns the number of components contained in the menu component.
     *
     * @return The integer count of the components in the container.
     */
    public int getMenuComponentCount()
    {
		// Reports 0 without creating a popup, unlike isPopupMenuVisible.
		int components = 0;
		if(popupMenu != null)
			components = popupMenu.getComponentCount();
        return components;
    }

    /**
     * Returns the n-th menu component of this menu.
     *
     * @param id The index of the component.
     * @return The component.
     */
    public Component getMenuComponent( int id )
    {
		Component c = null;
		if(popupMenu != null) 
			c = popupMenu.getComponent( id );
        return c;
    }

    /**
     * Returns an array of the components attached to this menu.
     *
     * @return Array of the components in this container.
     */
    public Component[] getMenuComponents()
    {
		// An empty array instead of null, so callers can iterate without a null check.
		Component[] c = new Component[0];
		
		if (popupMenu != null) {
	        c = popupMenu.getComponents();
		}
		
        return c;
    }

    /**
     * Returns true if the menu component is a top-level menu, false otherwise.
     *
     * @return True if menu is a top-level menu, false otherwise.
     */
    public boolean isTopLevelMenu()
    {
        // Always false for this class, whether it sits in a menu bar or a popup.
        return false;
    }

    /**
     * Returns true if the menu component is in this container.
     *
     * @return True if menu component is in this container, false otherwise.
     */
    public boolean isMenuComponent( Component c )
    {
        if( c == this )
        {
            return true;
        }
        else if( c instanceof AWTPopupMenu && ( AWTPopupMenu ) c == getPopupMenu() )
        {
            return true;
        }
        else
        {
            int nitems = getMenuComponentCount();
            Component[] subs = getMenuComponents();

            for( int i = 0; i < nitems; i++ )
            {
                Component mc = subs[ i ];

                if( mc == c )
                    return true;

                // Recurses into nested submenus, so a component anywhere below this menu counts as
                // part of it.
                if( mc instanceof AWTMenu && ( ( AWTMenu ) mc ).isMenuComponent( c ) )
                    return true;
            }
        }

        return false;
    }

    /**
     * Returns the popup menu associated with this menu.  If there is
     * no popup menu, one is created.
     *
     * @return The popup menu.
     */
    public AWTPopupMenu getPopupMenu()
    {
        ensurePopupMenuCreated();
        return popupMenu;
    }

    /**
     * @shortdesc Open/Close popup on mouse press in the menu bar
     * 
     * Callback for Mouse state check
     *
     * @param e    The Event information associated with this action.
     */
    public void doMousePressed( MouseEvent e )
    {
        Container parent = getParent();

        if( parent instanceof AWTMenuBar )
        {
            AWTMenuBar mb = ( AWTMenuBar )parent;

            // A press on a bar menu toggles it. Bar-wide popup visibility is switched with it so
            // that hovering other bar menus afterwards opens or does not open them.
            if( isPopupMenuVisible() )
            {
                isRolledOver = false;
                mb.enablePopupVisibility( false );

                setPopupMenuVisible( false );
            }
            else
            {
                isRolledOver = true;
                mb.enablePopupVisibility( true );

                setPopupMenuVisible( true );
            }

            repaint();
        }
    }

    /**
     * @shortdesc Do nothing on Mouse release
     *
     * Callback for Mouse state check
     *
     * @param e    The Event information associated with this action.
     */
    public void doMouseReleased( MouseEvent e )
    {
    }

    /**
     * @shortdesc Do nothing on Mouse click
     *
     * Callback for Mouse state check
     *
     * @param e    The Event information associated with this action.
     */
    public void doMouseClicked( MouseEvent e )
    {
    }

    /**
     * @shortdesc Open popup on mouse hover 
     * 
     * Callback for Mouse state check
     *
     * @param e    The Event information associated with this action.
     */
    public void doMouseEntered( MouseEvent e )
    {
        Container parent = getParent();

        if( parent instanceof AWTPopupMenu )
        {
            // We were selected from our parent's popup menu so
            // we can display ourselves now.
            isRolledOver = true;
            // A submenu inside a popup opens on hover alone, with no click needed.
            setPopupMenuVisible( true );
            repaint();
        }
        else if( parent instanceof AWTMenuBar )
        {
            AWTMenuBar mb = ( AWTMenuBar )parent;

            // On the bar, hover only opens this menu after some bar menu has been opened by a
            // press.
            if( mb.isPopupVisibilityEnabled() )
            {
                setPopupMenuVisible( true );
                isRolledOver = true;

                repaint();
            }
        }
    }

    /**
     * @shortdesc Do nothing on mouse leave 
     * 
     * Callback for Mouse state check
     *
     * @param e    The Event information associated with this action.
     */
    public void doMouseExited( MouseEvent e )
    {}


    // ***********************************************************************************//
    // Heterogene Methods
    // ***********************************************************************************//
    /**
     * Listens to the sibling menu components to know when the popup must be closed
     */
    private class MenuHierarchyListener extends MouseAdapter
    {

        public MenuHierarchyListener()
        {
            super();
        }

        /**
         * Listens to every sibling except this menu itself; otherwise entering this menu would
         * close its own popup.
         */
        public void listenToParentMenuComponents( AWTMenu m )
        {
            Container parent = m.getParent();

            if( parent instanceof AWTPopupMenu )
            {
                Component[] children = parent.getComponents();

                AWTMenu sibling = null;
                for( int i = 0; i < children.length; i++ )
                {
                    Component c = children[ i ];

                    if( c != m )
                    {
                        c.addMouseListener( this );
                    }
                }
            }
            else if( parent instanceof AWTMenuBar )
            {
                // In a bar the bar itself is also watched, so a press on empty bar space closes
                // the menu.
                parent.addMouseListener( this );

                Component[] children = parent.getComponents();

                AWTMenu sibling = null;
                for( int i = 0; i < children.length; i++ )
                {
                    Component c = children[ i ];

                    if( c != m )
                    {
                        c.addMouseListener( this );
                    }
                }
            }
        }

        public void stopListeningToParentMenuComponents( AWTMenu m )
        {

            Container parent = m.getParent();

            if( parent instanceof AWTPopupMenu )
            {
                Component[] children = parent.getComponents();

                AWTMenu sibling = null;
                for( int i = 0; i < children.length; i++ )
                {
                    Component c = children[ i ];

                    if( c != m )
                    {
                        c.removeMouseListener( this );
                    }
                }
            }
            else if( parent instanceof AWTMenuBar )
            {
                parent.removeMouseListener( this );

                Component[] children = parent.getComponents();

                AWTMenu sibling = null;
                for( int i = 0; i < children.length; i++ )
                {
                    Component c = children[ i ];

                    if( c != m )
                    {
                        c.removeMouseListener( this );
                    }
                }
            }
        }

        public void mouseEntered( MouseEvent e )
        {
            // Entering the bar is ignored because a menu item's enter event follows it, and the
            // decision is made there.
            if( e.getSource() instanceof AWTMenuBar )
            {
                // The mouse has entered the menubar.  This will be followed by
                // mouseEntered() from one of the menu items on the bar, so don't
                // make any decisions here.
                return;
            }

            // The mouse moved onto a sibling component: close our popup
            isRolledOver = false;
            // Closing also removes this listener from the siblings, through setPopupMenuVisible.
            setPopupMenuVisible( false );
            repaint();
        }

        public void mousePressed( MouseEvent e )
        {
            // Mouse pressed on the menu bar itself: close and unhighlight this menu.
            if( e.getSource() instanceof AWTMenuBar )
            {
                isRolledOver = false;
                setPopupMenuVisible( false );

                AWTMenuBar mb = ( AWTMenuBar )e.getSource();
                mb.enablePopupVisibility( false );

                repaint();
            }
        }

    }

    // ***********************************************************************************//
    // Visual Methods
    // ***********************************************************************************//
    public void paint( Graphics g )
    {
        Container parent = getParent();

        if( parent instanceof AWTPopupMenu )
        {
            Insets rect = getInsets();

            // In popups everything is drawn inside the insets; the fill below is reduced by the
            // insets on both sides to match.
            g.translate( rect.left, rect.top );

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
                g.fillRect( 0, 0, 
                          getSize().width - rect.left - rect.right, 
                          getSize().height - rect.top - rect.bottom );
            }
            
            // Leaves room for the control column to the left of the icon, matching
            // getPreferredSize.
            int xpos = bsize + getControlSize() + hspace2;
            int ypos = bsize;

            // Rita ut ikon:
            if( image != null )
            {
                // Bring center of icons from same groups together:
                if( getSize().height > image.getHeight( this ) )
                {
                    // Vertical centring. Example: row 24, icon 16, so y=4; an icon taller than the
                    // row keeps ypos at bsize.
                    ypos = ( getSize().height - image.getHeight( this ) ) / 2;
                }

                if( isRolledOver )
                {

                    if( rolloverImage == null )
                    {
                        // On first rollover the image is built and drawn at the previous ypos.
                        // Later paints centre it on the rollover image's own height.
                        rolloverImage = constructRollOverIcon( image );
                    }
                    else
                    {
                        // Bring center of icons together:
                        ypos = ( getSize().height - rolloverImage.getHeight( this ) ) / 2;
                    }

                    g.drawImage( rolloverImage, xpos, ypos, this );
                }
                else
                {
                    g.drawImage( image, xpos, ypos, this );
                }

                xpos += hspace + image.getWidth( null );
            }

            // Rita efter text:
            FontMetrics fontMetrics = g.getFontMetrics( getFont() );

            if( getSize().height > fontMetrics.getHeight() )
            {
                // Bring center of icon and text together:
                ypos = (( getSize().height - fontMetrics.getHeight() ) / 2 ) + fontMetrics.getHeight();
            }
            else
            {
                ypos = getSize().height;
            }

            if( isRolledOver )
            {
                // The colours are swapped against the background, so the text contrasts with the
                // fill in both states.
                g.setColor( unrolloverColor );
            }
            else
            {
                g.setColor( rolloverColor );
            }

            g.drawString( text, xpos, ypos - 3 );

            // Draw ">" at right hand side to open sub menu:
            xpos = getSize().width - bsize - rightArrowImage.getWidth( this );

            if( getSize().height > rightArrowImage.getHeight( this ) )
            {
                ypos = ( getSize().height - rightArrowImage.getHeight( this ) ) / 2;
            }

            if( isRolledOver )
            {
                g.drawImage( rightArrowRollOverImage, xpos, ypos, this );
            }
            else
            {
                g.drawImage( rightArrowImage, xpos, ypos, this );
            }
        }
        else if( parent instanceof AWTMenuBar )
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

            // Rita efter text:
            int xpos = bsize;
            int ypos = bsize;
            
            FontMetrics fontMetrics = g.getFontMetrics( getFont() );

            if( getSize().height > fontMetrics.getHeight() )
            {
                // Bring center of icon and text together:
                ypos = (( getSize().height - fontMetrics.getHeight() ) / 2 ) + fontMetrics.getHeight();
            }
            else
            {
                ypos = getSize().height;
            }

            if( isRolledOver )
            {
                g.setColor( unrolloverColor );
            }
            else
            {
                g.setColor( rolloverColor );
            }

            g.drawString( text, xpos, ypos - 3 );
        }
    }

    public Dimension getPreferredSize()
    {
        Dimension result = null;

        Container parent = getParent();

        if( parent instanceof AWTPopupMenu )
        {
            int width = 0;
            int height = 0;

            FontMetrics fontMetrics = null;
            // getGraphics is null before the component is displayable, so text adds no size until
            // then; a first layout can come out too small.
            Graphics g = getGraphics();
            Insets rect = getInsets();

            if( g != null )
            {
                fontMetrics = g.getFontMetrics( getFont() );
                width = fontMetrics.stringWidth( text );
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

            // Take the ">" width into account:
            if( rightArrowImage != null )
            {
                // rightArrowImage is static and loaded eagerly, so in a popup the arrow width is
                // always reserved.
                width += rightArrowImage.getWidth( this ) + hspace;
                height = Math.max( rightArrowImage.getHeight( this ), height );
            }

            // Example with no icon: text 60x16, arrow 8x8, bsize 3, control 13, hspace 6, hspace2
            // 2, zero insets: width 6+13+2+60+8+6=95, height 6+16=22.
            result = new Dimension((( 2 * bsize ) + getControlSize() + hspace2 ) + width + rect.left + rect.right, 
                                   ( 2 * bsize ) + height + rect.top + rect.bottom );
        }
        else if( parent instanceof AWTMenuBar )
        {
            int width = 0;
            int height = 0;

            Graphics g = getGraphics();

            // Without graphics a bar menu reports 0x0.
            if( g != null )
            {
                FontMetrics fontMetrics = g.getFontMetrics( getFont() );
                int textWidth = fontMetrics.stringWidth( text );
                int textHeight = fontMetrics.getHeight();

                width = textWidth + ( 2 * bsize ) + hspace;
                height = textHeight + ( 2 * bsize );
            }

            result = new Dimension( width, height );
        }

        // Null when the parent is neither a popup nor a bar, including before the menu is added to
        // any container.
        return result;
    }

}
