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
 * Menu class for the AWT package. Menu can have a popup menu. When they are
 * added in a popup menu, they display themselves as a center item with an arrow
 * on the right side that indicates the poup menu.
 * 
 */
public class AWTMenu extends AWTMenuItem
{
    private AWTPopupMenu popupMenu;

    private MenuHierarchyListener menuHierarchyListener = null;

    /**
     * Right arrow image displayed by the menu if it is inside a popup menu. We
     * construct the rollover image from this image at runtime.
     */
    protected static Image rightArrowImage = null;

    /** The roll over of the right arrow image. */
    protected static Image rightArrowRollOverImage = null;

    /**
     * The arrow images are static and loaded once per class load, before any menu is built, so
     * every menu shares them.
     */
    static
    {
        // Load the image and wait for it to be loaded.
        rightArrowImage = ImageLoader.loadImagefromClassRoot("Resources/I_RightArrow.gif");
        // Waiting for the load ensures the image has real dimensions before the rollover copy is
        // built and before sizes are computed.
        ImageLoader.waitForImage(rightArrowImage);

        // We construct the rollover from the standard one.
        rightArrowRollOverImage = constructRollOverIcon(rightArrowImage);
    }

    public AWTMenu()
    {
        this("");
    }

    public AWTMenu(String text)
    {
        this(text, (Image) null);
    }

    public AWTMenu(String text, Image img)
    {
        super(text, img);
        // Each menu has its own hierarchy listener so it can close its popup when the pointer
        // moves to a sibling.
        menuHierarchyListener = new MenuHierarchyListener(this);
    }

    // ********************// PopupMenu Visual //*******************//

    /** Returns whether or not the popup menu is visible. */
    public boolean isPopupMenuVisible()
    {
        ensurePopupMenuCreated();
        return popupMenu.isVisible();
    }

    /**
     * Requests that the popup menu that is associated with the menu be made
     * visible. If you want to make the popup menu visible, the component must
     * be showing on the screen.
     */
    public void setPopupMenuVisible(boolean b)
    {
        // If the menu is disabled, we do not make it visible.
        if (!isEnabled()) return;

        if (b != isPopupMenuVisible())
        {
            ensurePopupMenuCreated();

            if ((b == true) && isShowing())
            {
                Point p = getPopupMenuOrigin();
                getPopupMenu().show(this, p.x, p.y);

                // Listening starts only after the popup is shown, so entering a sibling closes
                // this menu; the hide path stops listening before hiding so the listener is not
                // left attached.
                menuHierarchyListener.listenToParentMenuComponents(this);
            }
            else
            {
                // Stopping works from the current parent's children, so a menu moved or a sibling
                // added while the popup is open may keep a stale registration.
                menuHierarchyListener.stopListeningToParentMenuComponents(this);
                getPopupMenu().setVisible(false);
            }
        }
    }

    /**
     * Determines the origin point of the popup menu based on the size of the
     * menu component and the size of the display.
     */
    private Point getPopupMenuOrigin()
    {
        int x = 0;
        int y = 0;
        AWTPopupMenu pm = getPopupMenu();
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension s = this.getSize();
        Dimension pmSize = pm.getSize();

        if (pmSize.width == 0)
        {
            pmSize = pm.getPreferredSize();
        }

        Point location = getLocationOnScreen();

        // A submenu inside a popup opens beside it; a menu elsewhere, such as in a menu bar, opens
        // below it.
        if (getParent() instanceof AWTPopupMenu)
        {
            // We are a sub menu in a popup menu
            if ((location.x + s.width + 2 + pmSize.width) < d.width)
            {
                x = s.width + 1;
            }
            else
            {
                x = -1 - pmSize.width;
            }

            // A submenu aligns its top with the menu item, or its bottom with the item's bottom
            // when it would leave the screen.
            if ((location.y + pmSize.height) < d.height)
            {
                y = 0;
            }
            else
            {
                y = s.height - pmSize.height;
            }
        }
        else
        {
            // We are a toplevel menu displaying a submenu
            if ((location.x + pmSize.width) < d.width)
            {
                x = 0;
            }
            else
            {
                x = s.width - pmSize.width;
            }

            if ((location.y + s.height + pmSize.height) < d.height)
            {
                y = s.height;
            }
            else
            {
                y = 0 - pmSize.height;
            }
        }

        return new Point(x, y);
    }

    private void ensurePopupMenuCreated()
    {
        if (popupMenu == null)
        {
            this.popupMenu = new AWTPopupMenu();
            this.popupMenu.setInvoker(this);
        }
    }

    // ********************// Add / Remove and insert //*******************//

    /**
     * Append a menu item to the end of this popup menu. The menu may contain
     * menu items, or components.
     * 
     * @param mi
     *            the menu item to be added.
     */
    public AWTMenuItem add(AWTMenuItem mi)
    {
        ensurePopupMenuCreated();
        return popupMenu.add(mi);
    }

    /**
     * Append a menu item to the end of this popup menu. The menu may contain
     * menu items, or components.
     * 
     * @param component
     *            component to be added.
     */
    public Component add(Component component)
    {
        ensurePopupMenuCreated();
        popupMenu.add(component);

        return component;
    }

    /**
     * Append an empty AWTMenuItem to the tail of this pop up menu with label s.
     * this method is s shortcut to create and populate of menu item with an
     * empty AWTMenuItem.
     * 
     * @param s
     *            label of the added menu item.
     */
    public AWTMenuItem add(String s)
    {
        return add(new AWTMenuItem(s));
    }

    /** Add a separator line to this pop up menu. */
    public void addSeparator()
    {
        ensurePopupMenuCreated();
        popupMenu.addSeparator();
    }

    /**
     * Inserts a menu item into this pop up menu with the label s by placing it
     * at position index. This method is a shortcut to create and insert a new
     * item in a menu.
     * 
     * @param s
     *            the label of the AWTMenuItem to be added.
     * @param index
     *            the position of the inserted item.
     */
    public void insert(String s, int index)
    {
        if (index < 0)
        {
            throw new IllegalArgumentException("index less than zero.");
        }

        ensurePopupMenuCreated();
        popupMenu.insert(new AWTMenuItem(s), index);
    }

    /**
     * Inserts the specified menu item to this instance at the position
     * specified.
     * 
     * @param menuItem
     *            the AWTMenuItem to be added.
     * @param index
     *            the position of the inserted item.
     */
    public AWTMenuItem insert(AWTMenuItem menuItem, int index)
    {
        if (index < 0)
        {
            throw new IllegalArgumentException("index less than zero.");
        }

        ensurePopupMenuCreated();
        popupMenu.insert(menuItem, index);
        return menuItem;
    }

    /**
     * Add separator at position index in popup menu.
     * 
     * @param index
     *            the position of the inserted separator.
     */
    public void insertSeparator(int index)
    {
        if (index < 0)
        {
            throw new IllegalArgumentException("index less than zero.");
        }

        ensurePopupMenuCreated();
        popupMenu.insert(new Separator(), index);
    }

    /**
     * Get the menu item located at index. The index of the first item is 0.
     * 
     * @return the menu item located at index.
     * @exception IllegalArgumentException
     *                index below zero is not allowed.
     */
    public AWTMenuItem getItem(int index)
    {
        if (index < 0)
        {
            throw new IllegalArgumentException("index less than zero.");
        }

        Component comp = getMenuComponent(index);
        if (comp instanceof AWTMenuItem) return (AWTMenuItem) comp;
        else return null;
    }

    /**
     * Remove menu item from this instance. If it is found, the order the
     * popup menu items changes accordingly and the number of items is reduced
     * by one.
     * 
     * @param menuItem
     *            the menu item to remove.
     */
    public void remove(AWTMenuItem menuItem)
    {
        if (popupMenu != null)
        {
            popupMenu.remove(menuItem);
        }
    }

    /**
     * Remove the component at position index from this instance. If the
     * component is found, the order of the subsequent menu items changes
     * accordingly and the number of items is reduced by one.
     * 
     * @param index
     *            the position of the component to remove. The index of the
     *            first item is 0.
     */
    public void remove(int index)
    {
        if (index < 0)
        {
            throw new IllegalArgumentException("index less than zero.");
        }

        if (index > getMenuComponentCount())
        {
            throw new IllegalArgumentException("index greater than the number of items.");
        }

        if (popupMenu != null)
        {
            popupMenu.remove(index);
        }
    }

    /**
     * Remove component from this instance. If it is found, the order of the
     * subsequent menu items changes accordingly and the number of items is
     * reduced by one.
     * 
     * @param component
     *            the componet to remove.
     */
    public void remove(Component component)
    {
        if (popupMenu != null)
        {
            popupMenu.remove(component);
        }
    }

    /** Remove all the components of this menu and set the number of items to 0. */
    public void removeAll()
    {
        if (popupMenu != null) popupMenu.removeAll();
    }

    // ********************// Get Functions //*******************//

    /**
     * Get the number of components contained in this instance.
     * 
     * @return the number of components contained in this menu instance.
     */
    public int getMenuComponentCount()
    {
        int nb = 0;

        if (popupMenu != null)
        {
            nb = popupMenu.getComponentCount();
        }

        return nb;
    }

    /**
     * Get the component at the popup menu item position index. The index of the
     * first item is 0.
     * 
     * @param index
     *            the position of the component to get. The index of the first
     *            item is 0.
     * @return the component located at index, or null if there is no popup
     *         menu.
     */
    public Component getMenuComponent(int index)
    {
        Component result = null;

        if (popupMenu != null)
        {
            result = popupMenu.getComponent(index);
        }

        return result;
    }

    /**
     * Get the components contained by this instance.
     * 
     * @return a new array of the components contained in this menu.
     */
    public Component[] getMenuComponents()
    {
        Component[] result = new Component[0];

        if (popupMenu != null)
        {
            result = popupMenu.getComponents();
        }

        return result;
    }

    /**
     * Tells whether or not this menu is a top level menu, that is not part of a
     * popup menu.
     */
    public boolean isTopLevelMenu()
    {
        // Always false here, even for a menu placed in a menu bar.
        return false;
    }

    /**
     * Method to test whether a particular component is contained within this
     * menu's hierarchy.
     * 
     * @param c
     *            (not null)
     * @return true if c is in this menu's hierarchy.
     */
    public boolean isMenuComponent(Component c)
    {
        // Checks are for the menu itself, its own popup, any direct child, and recursively
        // children of nested menus; non-menu children are not searched inside.
        if (c == this) return true;

        if (c instanceof AWTPopupMenu)
        {
            // Calling getPopupMenu creates the popup if it did not exist yet.
            if ((AWTPopupMenu) c == getPopupMenu()) return true;
        }

        int n = getMenuComponentCount();
        Component[] arr = getMenuComponents();

        // The count and the array are read separately; both come from the same popup, so they
        // agree when nothing changes in between.
        for (int i = 0; i < n; i++)
        {
            Component comp = arr[i];

            if (comp == c) return true;

            if (comp instanceof AWTMenu && ((AWTMenu) comp).isMenuComponent(c)) return true;
        }

        return false;
    }

    /** @return (not null) the popup menu of this Menu. */
    public AWTPopupMenu getPopupMenu()
    {
        ensurePopupMenuCreated();
        return popupMenu;
    }

    /**
     * Called when the mouse is pressed down on the component. In a menu bar,
     * it toggles the visibility of the popup menu.
     * 
     * @param e
     *            event fired on the component.
     */
    @Override
    public void doMousePressed(MouseEvent e)
    {
        Container parent = getParent();
        // Only menus in a menu bar toggle on press; inside a popup a press does nothing, since
        // entering already opened the submenu.
        if (parent instanceof AWTMenuBar)
        {
            AWTMenuBar parentMenuBar = (AWTMenuBar) parent;

            if (isPopupMenuVisible())
            {
                isRolledOver = false;
                // The menu bar flag is switched before changing visibility so that, once a menu is
                // opened by a click, entering another bar menu opens it too, and closing one stops
                // that.
                parentMenuBar.enablePopupVisibility(false);
                setPopupMenuVisible(false);
            }
            else
            {
                isRolledOver = true;
                parentMenuBar.enablePopupVisibility(true);
                setPopupMenuVisible(true);
            }
            repaint();
        }
    }

    /**
     * This method is called when the mous is released over the component.
     * 
     * @param e
     *            event fired on the component.
     */
    @Override
    public void doMouseReleased(MouseEvent e)
    {}

    /** This method is called when the mouse is clicked on the component. */
    @Override
    public void doMouseClicked(MouseEvent e)
    {}

    /** This method is called when the mouse enters the component. */
    @Override
    public void doMouseEntered(MouseEvent e)
    {
        Container parent = getParent();

        // Inside a popup a submenu opens just by the pointer entering it; in a menu bar only after
        // some menu was opened by a click.
        if (parent instanceof AWTPopupMenu)
        {
            isRolledOver = true;
            setPopupMenuVisible(true);
            repaint();
        }
        else
        {
            if (parent instanceof AWTMenuBar)
            {
                if (((AWTMenuBar) parent).isPopupVisibilityEnabled())
                {
                    setPopupMenuVisible(true);
                    isRolledOver = true;
                    repaint();
                }
            }
        }
    }

    /** This method is called when the mouse exits the component. */
    @Override
    public void doMouseExited(MouseEvent e)
    {}

    /**
     * This class listens to menu components of the menu parent. When the mouse
     * enter another component, than this menu, the menu popup is closed.
     */
    private static class MenuHierarchyListener extends MouseAdapter
    {
        private final AWTMenu owner;

        private MenuHierarchyListener(AWTMenu owner)
        {
            this.owner = owner;
        }

        public void listenToParentMenuComponents(AWTMenu menu)
        {
            Container parent = menu.getParent();

            if (parent instanceof AWTPopupMenu)
            {
                Component[] components = parent.getComponents();

                for (int i = 0; i < components.length; i++)
                {
                    Component component = components[i];

                    if (component != menu)
                    {
                        // The menu itself is skipped so that entering it again does not close its
                        // own popup.
                        component.addMouseListener(this);
                    }
                }
            }
            else if (parent instanceof AWTMenuBar)
            {
                // In a menu bar the bar itself is also listened to, so a press on its empty area
                // closes the menu and turns off hover opening.
                parent.addMouseListener(this);

                Component[] components = parent.getComponents();

                for (int i = 0; i < components.length; i++)
                {
                    Component component = components[i];

                    if (component != menu)
                    {
                        component.addMouseListener(this);
                    }
                }
            }
        }

        public void stopListeningToParentMenuComponents(AWTMenu menu)
        {
            Container parent = menu.getParent();

            if (parent instanceof AWTPopupMenu)
            {
                Component[] components = parent.getComponents();

                for (int i = 0; i < components.length; i++)
                {
                    Component component = components[i];

                    if (component != menu)
                    {
                        component.removeMouseListener(this);
                    }
                }
            }
            else if (parent instanceof AWTMenuBar)
            {
                parent.removeMouseListener(this);

                Component[] components = parent.getComponents();

                for (int i = 0; i < components.length; i++)
                {
                    Component component = components[i];

                    if (component != menu)
                    {
                        component.removeMouseListener(this);
                    }
                }
            }
        }

        @Override
        public void mouseEntered(MouseEvent e)
        {
            // Entering the bar itself is ignored because the bar surrounds its menus; only
            // entering another menu in it closes this one.
            if (e.getSource() instanceof AWTMenuBar) return;

            owner.isRolledOver = false;
            owner.setPopupMenuVisible(false);
            owner.repaint();
        }

        @Override
        public void mousePressed(MouseEvent e)
        {
            if (e.getSource() instanceof AWTMenuBar)
            {
                owner.isRolledOver = false;
                owner.setPopupMenuVisible(false);
                ((AWTMenuBar) e.getSource()).enablePopupVisibility(false);
                owner.repaint();
            }
        }
    }

    /**
     * If the menu is inside a popup menu, it display itself like a menu item
     * with an arrow on the right side. If it is in the menu bar, it draws a
     * simple string.
     * 
     * @param offscreen
     *            the graphics context where the drawing will occur.
     */
    @Override
    public void paint(Graphics offscreen)
    {
        Container parent = getParent();

        if (parent instanceof AWTPopupMenu)
        {
            Insets in = getInsets();
            // Drawing is shifted by the insets so later coordinates start inside the border; the
            // fill size subtracts the insets to match.
            offscreen.translate(in.left, in.top);

            // drawing the background: transparent or colored.
            if (isRolledOver) offscreen.setColor(rolloverColor);
            else offscreen.setColor(unrolloverColor);

            if (isRolledOver)
            {
                offscreen.fillRect(0, 0, getSize().width - in.left - in.right, getSize().height - in.top - in.bottom);
            }

            // The text and image start after the border, the control area and a gap.
            int hpos = bsize + getControlSize() + hspace2;
            int vpos = bsize;

            // Drawing the image.
            if (image != null)
            {
                if (getSize().height > image.getHeight(this))
                {
                    vpos = (getSize().height - image.getHeight(this)) / 2;
                }

                if (isRolledOver)
                {
                    // A missing rollover image is built once from the normal image and kept; in
                    // that first call vpos stays from the normal image.
                    if (rolloverImage == null)
                    {
                        rolloverImage = constructRollOverIcon(image);
                    }
                    else
                    {
                        vpos = (getSize().height - rolloverImage.getHeight(this)) / 2;
                    }
                    offscreen.drawImage(rolloverImage, hpos, vpos, this);
                }
                else
                {
                    offscreen.drawImage(image, hpos, vpos, this);
                }
                // The advance uses the normal image width even when the rollover image was drawn.
                hpos += hspace + image.getWidth(null);
            }

            // Drawing the text
            FontMetrics fm = offscreen.getFontMetrics(getFont());

            if (getSize().height > fm.getHeight())
            {
                // vpos is the text baseline, centred in the item: a 20 pixel item with 14 pixel
                // font height gives 3+14=17, and drawString draws 3 pixels higher at 14.
                vpos = (getSize().height - fm.getHeight()) / 2 + fm.getHeight();
            }
            else
            {
                vpos = getSize().height;
            }

            // The text uses the opposite colours to the background, so it stays readable against
            // the rollover fill.
            if (isRolledOver) offscreen.setColor(unrolloverColor);
            else offscreen.setColor(rolloverColor);

            offscreen.drawString(text, hpos, vpos - 3);

            // Drawing the right arrow.
            hpos = getSize().width - bsize - rightArrowImage.getWidth(this);

            if (getSize().height > rightArrowImage.getHeight(this))
            {
                vpos = (getSize().height - rightArrowImage.getHeight(this)) / 2;
            }

            if (isRolledOver)
            {
                offscreen.drawImage(rightArrowRollOverImage, hpos, vpos, this);
            }
            else
            {
                offscreen.drawImage(rightArrowImage, hpos, vpos, this);
            }
        }
        else if (parent instanceof AWTMenuBar)
        {
            // If the menu is in the menu bar,
            // check if the mouse is above the menu item.
            if (isRolledOver) offscreen.setColor(rolloverColor);
            else offscreen.setColor(unrolloverColor);

            if (isRolledOver)
            {
                offscreen.fillRect(0, 0, getSize().width, getSize().height);
            }

            // Draw the text of the menu.
            int hpos = bsize;
            int vpos = 0;

            FontMetrics fm = offscreen.getFontMetrics(getFont());

            if (getSize().height > fm.getHeight())
            {
                vpos = (getSize().height - fm.getHeight()) / 2 + fm.getHeight();
            }
            else
            {
                vpos = getSize().height;
            }

            if (isRolledOver) offscreen.setColor(unrolloverColor);
            else offscreen.setColor(rolloverColor);

            offscreen.drawString(text, hpos, vpos - 3);
        }
    }

    @Override
    public Dimension getPreferredSize()
    {
        // This method is overriden to compute the minimum size and the preferred size.
        Dimension preferedSize = null;
        int mywidth = 0;
        int myheight = 0;
        Container parent = getParent();

        if (parent instanceof AWTPopupMenu)
        {
            // Without a graphics context the text adds nothing, so a menu not yet displayable
            // sizes from images and margins only.
            Graphics g = getGraphics();
            Insets in = getInsets();

            if (g != null)
            {
                FontMetrics fmg = g.getFontMetrics(getFont());

                mywidth += fmg.stringWidth(text);
                myheight = fmg.getHeight();
            }

            if (image != null)
            {
                int imgWidth = image.getWidth(this);
                int imgHeight = image.getHeight(this);

                if (rolloverImage != null)
                {
                    imgWidth = Math.max(rolloverImage.getWidth(this), imgWidth);
                    imgHeight = Math.max(rolloverImage.getHeight(this), imgHeight);
                }

                mywidth += imgWidth + hspace;
                myheight = Math.max(imgHeight, myheight);
            }

            // Always true after the static block, so every submenu reserves room for the right
            // arrow.
            if (rightArrowImage != null)
            {
                mywidth += rightArrowImage.getWidth(this) + hspace;
                myheight = Math.max(rightArrowImage.getHeight(this), myheight);
            }

            mywidth += 2 * bsize + getControlSize() + hspace2 + in.left + in.right;

            // With font height 14, no image, a 9 pixel arrow, bsize 2 and no insets the height is
            // 14+4=18.
            myheight += 2 * bsize + in.top + in.bottom;

            preferedSize = new Dimension(mywidth, myheight);
        }
        else if (parent instanceof AWTMenuBar)
        {
            Graphics g = getGraphics();

            // In a menu bar everything depends on the graphics context: before the menu is
            // displayable the size is 0x0.
            if (g != null)
            {
                FontMetrics fmg = g.getFontMetrics(getFont());

                mywidth += fmg.stringWidth(text);
                myheight = fmg.getHeight();

                mywidth += 2 * bsize + hspace;
                myheight += 2 * bsize;
            }

            preferedSize = new Dimension(mywidth, myheight);
        }

        // Null is returned when the menu is neither in a popup nor in a menu bar, such as before
        // it is added.
        return preferedSize;
    }
}
