package com.lanvebex.catweb.base.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
 * IconBox is a UI component for the AWT package. It is a container for a popup
 * menu: when an AWTIconBox has been added to a parent container, the user must
 * click on the AWTIconBox to display the items.
 *
 * The icon of the current selected item is displayed in the box. When the user
 * clicks on the icon, the action of that item is performed, and when the user
 * clicks on the arrow button, the popup menu is displayed. If there are no
 * AWTMenuItem in this IconBox, then the current item is null: nothing is
 * painted.
 * 
 */
public class AWTIconBox extends Container implements ActionListener, HelpHolderComponent
{

    /** Is the component enabled? */
    protected boolean isEnabled = true;

    /** Is the mouse rolled over ? */
    protected boolean isRolledOver = false;

    /** Is the mouse pressed ? */
    protected boolean isPressed = false;

    /** Is the popup menu shown ? */
    protected boolean showPopup = false;

    /** Short help of the widget. */
    protected String shortHelp;

    /** The listeners who will be notified of the event on this IconBox */
    protected ActionListener actionListener;

    /**
     * This IconBox can contain a popup menu, which is displayed when the user
     * clicks on the little arrow.
     */
    private AWTPopupMenu popupMenu;

    /** The item that is displayed in the IconBox. */
    private AWTMenuItem currentSelectedItem;

    /** Size of the arrow. */
    private static int ARROW_SIZE = 8;

    /** Constructor. */
    public AWTIconBox()
    {
        this.isRolledOver = false;

        // Only mouse events are enabled, so processMouseEvent receives presses, releases, enter
        // and exit without any listener being registered; motion events never reach this
        // component.
        enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK);
        actionListener = null;
    }

    /**
     * @return Short help of the widget.
     */
    @Override
    public String getShortHelp()
    {
        return shortHelp;
    }

    /**
     * @param shortHelp
     *            Short help of the widget.
     */
    @Override
    public void setShortHelp(String shortHelp)
    {
        this.shortHelp = shortHelp;
    }

    /**
     * Returns whether or not the popup menu is visible.
     * 
     * @return Whether or not the popup menu is visible
     */
    public boolean isPopupMenuVisible()
    {
        // Asking for visibility creates the popup menu as a side effect, so this never returns on
        // a null menu even before any item was added.
        ensurePopupMenuCreated();
        return popupMenu.isVisible();
    }

    /**
     * Requests that the popup menu that is associated with the AWTIconBox be
     * made visible. If you want to make the popup menu visible, the component
     * must be showing on the screen.
     * 
     * @param b
     *            whether the popup menu should be visible.
     */
    public void setPopupMenuVisible(boolean b)
    {
        // If the menu is disabled, we do not make it visible.
        if (!isEnabled()) return;

        // Nothing happens when the requested state already holds, so showing an open menu does not
        // move it and hiding a closed one does nothing.
        if (b != isPopupMenuVisible())
        {
            ensurePopupMenuCreated();

            // Showing needs a screen location; when the box is not showing, a request to show
            // falls through and hides the menu instead.
            if ((b == true) && isShowing())
            {
                Point p = getPopupMenuOrigin();
                getPopupMenu().show(this, p.x, p.y);
            }
            else
            {
                getPopupMenu().setVisible(false);
            }
        }
    }

    /**
     * Determines the origin point of the popup menu based on the size of the
     * component and the size of the display.
     */
    private Point getPopupMenuOrigin()
    {
        int x = 0;
        int y = 0;
        AWTPopupMenu pm = getPopupMenu();
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // The preferred size is used rather than the current size because the box always reports
        // its preferred size as minimum and maximum too.
        Dimension s = this.getPreferredSize();
        Dimension pmSize = pm.getSize();

        // A menu that has never been laid out reports width 0, so its preferred size stands in for
        // the real size on first display.
        if (pmSize.width == 0)
        {
            pmSize = pm.getPreferredSize();
        }

        Point location = getLocationOnScreen();
        Container c = this.getParent();

        // Opens to the right of the box when it fits on screen, otherwise to the left: with the
        // box at x=900, width 40, menu 150 wide and a 1024 screen, 1090 is not below 1024, so x
        // becomes -150.
        if ((location.x + s.width + pmSize.width) < d.width)
        {
            x = s.width;
        }
        else
        {
            x = -pmSize.width;
        }

        // Vertically the menu starts level with the top of the arrow (ARROW_SIZE above the bottom
        // edge); if it would run past the screen bottom, it is placed so its bottom lines up with
        // the box bottom.
        if ((location.y + s.height - ARROW_SIZE + pmSize.height) < d.height)
        {
            y = s.height - ARROW_SIZE;
        }
        else
        {
            y = s.height - pmSize.height;
        }

        return new Point(x, y);
    }

    /** Create the popup menu if neccessary. */
    private void ensurePopupMenuCreated()
    {
        if (popupMenu == null)
        {
            popupMenu = new AWTPopupMenu();
            popupMenu.setInvoker(this);
        }
    }

    /**
     * Append a menu item to the end of this popup menu. The menu may contain
     * menu items, or components. This IconBox adds a mechanism to click on
     * buttons. If the items in this IconBox are menu items, then the current
     * item is the first item added. The icon of this item will be displayed in
     * the IconBox.
     * 
     * @param newItem
     *            the menu item to be added.
     */
    public AWTMenuItem add(AWTMenuItem newItem)
    {
        ensurePopupMenuCreated();

        // The first item added becomes the displayed item; later additions never replace it, only
        // a click on a menu item does, through actionPerformed.
        if (currentSelectedItem == null)
        {
            currentSelectedItem = newItem;
        }

        // The box listens to each item so that choosing an item in the popup makes it the
        // displayed item.
        newItem.addActionListener(this);

        return popupMenu.add(newItem);
    }

    /**
     * Append a menu item to the end of this popup menu. The menu may contain
     * menu items, or components.
     * 
     * @param component
     *            the component to be added.
     */
    public Component add(Component component)
    {
        // Plain components do not become the current item and are not listened to, so choosing
        // them never changes the icon.
        ensurePopupMenuCreated();
        popupMenu.add(component);

        return component;
    }

    /**
     * Append an empty AWTMenuItem to the tail of this pop up menu with label s.
     * this method is a shortcut to create and populate of menu item with an
     * empty AWTMenuItem.
     * 
     * @param s
     *            label of the added menu item.
     */
    public void add(String s)
    {
        add(new AWTMenuItem(s));
    }

    /** Add a separator line to this popup menu. */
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

        insert(new AWTMenuItem(s), index);
    }

    /**
     * Inserts the specified menu item to this instance at the position
     * specified.
     * 
     * @param newItem
     *            the AWTMenuItem to be added.
     * @param index
     *            the position of the inserted item.
     */
    public AWTMenuItem insert(AWTMenuItem newItem, int index)
    {
        if (index < 0)
        {
            throw new IllegalArgumentException("index less than zero.");
        }

        ensurePopupMenuCreated();

        // As with add(AWTMenuItem), the box listens to the inserted item so that choosing it later
        // from the menu makes it the current item.
        if (currentSelectedItem == null)
        {
            currentSelectedItem = newItem;
        }

        newItem.addActionListener(this);
        popupMenu.insert(newItem, index);
        return newItem;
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

        Component component = getIconBoxComponent(index);
        // A separator or other component at that index gives null rather than an exception; an
        // index past the end is left to the popup menu.
        if (component instanceof AWTMenuItem) return (AWTMenuItem) component;
        else return null;
    }

    /**
     * Remove menu item newItem from this instance. If newItem is found, the
     * order the popup menu items changes accordingly and the number of items is
     * reduced by one.
     * 
     * @param newItem
     *            the menu item to remove.
     */
    public void remove(AWTMenuItem newItem)
    {
        if (popupMenu != null)
        {
            // Detaching the listener keeps a removed item from still changing the current item;
            // if the removed item was current, the first remaining menu item takes its place.
            newItem.removeActionListener(this);
            popupMenu.remove(newItem);
            if (newItem == currentSelectedItem)
            {
                currentSelectedItem = null;
                for (Component c : popupMenu.getComponents())
                {
                    if (currentSelectedItem == null && c instanceof AWTMenuItem) currentSelectedItem = (AWTMenuItem) c;
                }
                repaint();
            }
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

        // The check allows index equal to the count, so that case reaches the popup menu's own
        // removal.
        if (index > getIconBoxComponentCount())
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
        if (popupMenu != null)
        {
            popupMenu.removeAll();
        }
    }

    /**
     * Get the number of components contained in this instance.
     * 
     * @return the number of components contained in this menu instance.
     */
    public int getIconBoxComponentCount()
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
    public Component getIconBoxComponent(int index)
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
    public Component[] getIconBoxComponents()
    {
        // With no popup menu an empty array is returned, never null.
        Component[] result = new Component[0];

        if (popupMenu != null)
        {
            result = popupMenu.getComponents();
        }

        return result;
    }

    /** @return (not null) a popup menu. */
    public AWTPopupMenu getPopupMenu()
    {
        ensurePopupMenuCreated();
        return popupMenu;
    }

    /* Event notification */

    /**
     * Registers the specified action listener to receive action events which
     * fired by this AWTIconBox object.
     * 
     * @param listener
     *            the action listener.
     */
    public void addActionListener(ActionListener listener)
    {
        // The multicaster chains listeners, so any number can be added; with none added the field
        // stays null and no event is fired.
        actionListener = AWTEventMulticaster.add(actionListener, listener);
    }

    /**
     * Removes the specified action listener so it no longer receives action
     * events fired by this AWTIconBox object.
     * 
     * @param listener
     *            the action listener to remove.
     */
    public void removeActionListener(ActionListener listener)
    {
        actionListener = AWTEventMulticaster.remove(actionListener, listener);
    }

    /**
     * Processes mouse events occurring on this IconBox: a press on the arrow
     * shows the popup menu, a press on the icon fires the action of the current
     * item, and entering or exiting updates the rollover state.
     * 
     * @param e
     */
    @Override
    public void processMouseEvent(MouseEvent e)
    {
        // If the IconBox is disabled: do not process the event.
        if (!isEnabled) return;

        Dimension d;

        switch (e.getID())
        {
            case MouseEvent.MOUSE_PRESSED:
                isPressed = true;
                d = getPreferredSize();

                // The event happened on the arrow.
                showPopup = false;
                // A press opens the menu only when it lands in the bottom-right ARROW_SIZE square
                // and the menu is closed; a press on the arrow while open is treated like a press
                // elsewhere, which closes it on release.
                if (!isPopupMenuVisible() && e.getX() >= d.width - ARROW_SIZE && e.getY() >= d.height - ARROW_SIZE)
                {
                    showPopup = true;
                }

                repaint();
                break;

            case MouseEvent.MOUSE_RELEASED:
                // A release counts only when the press also started here and the pointer is still
                // over the box, so dragging out and releasing does nothing.
                if (!(isPressed && isRolledOver)) break;

                // While the menu is open, any release that did not start on the arrow just closes
                // it without firing the item action.
                if (isPopupMenuVisible() && !showPopup)
                {
                    setPopupMenuVisible(false);
                }
                else
                {
                    if (showPopup)
                    {
                        setPopupMenuVisible(true);
                    }
                    else
                    {
                        if (actionListener != null)
                        {
                            // The action command is the text of the displayed item; this branch
                            // assumes a current item exists whenever listeners are registered.
                            actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                    currentSelectedItem.getText()));
                        }
                    }
                }

                isPressed = false;
                repaint();

                break;

            case MouseEvent.MOUSE_ENTERED:
                isRolledOver = true;
                repaint();
                break;

            case MouseEvent.MOUSE_EXITED:
                isRolledOver = false;
                repaint();
                break;

            default:
                break;
        }

    }

    /**
     * Paint the current item on the IconBox. The image of the current item is
     * painted on the left side of the component. The arrow button is always on
     * the right side.
     * 
     * @param offscreen
     */
    public void paint(Graphics offscreen)
    {
        // Do nothing if there is no current item.
        if (currentSelectedItem == null) return;

        // Get the appropriate image. If it is null, do nothing.
        Image img = currentSelectedItem.getImage();
        // Without an image nothing is drawn, not even the arrow, so the box is invisible but still
        // clickable.
        if (img == null) return;

        Image rollOverImage = currentSelectedItem.getRolloverImage();

        Image image = img;
        if (isRolledOver)
        {
            image = rollOverImage;
        }

        // Draw the image
        Dimension d = getPreferredSize();
        // The image is centred vertically; when rolled over the rollover image is drawn, which is
        // expected to be non-null.
        offscreen.drawImage(image, 0, (d.height - image.getHeight(this)) / 2, this);

        // Paint the arrow on the right side of the component.
        paintArrow(offscreen, d.width - ARROW_SIZE - 1, d.height - ARROW_SIZE - 1);

    }

    /* Draw the arrow box at the given position. */
    private void paintArrow(Graphics offscreen, int posx, int posy)
    {
        // The arrow square is drawn one pixel in from the right and bottom edges because drawRect
        // covers size+1 pixels: for an 8 pixel arrow, a 40x30 box puts it at (31,21) to (39,29).
        int taille = ARROW_SIZE;

        offscreen.setColor(Color.white);
        offscreen.fillRect(posx, posy, taille, taille);
        offscreen.setColor(Color.black);
        offscreen.drawRect(posx, posy, taille, taille);

        offscreen.drawLine(posx + 2, posy + 2, posx + 2, posy + 3);
        offscreen.drawLine(posx + 3, posy + 1, posx + 3, posy + 1);
        offscreen.drawLine(posx + 3, posy + 3, posx + 3, posy + 4);
        offscreen.drawLine(posx + 3, posy + 6, posx + 3, posy + 6);
        offscreen.drawLine(posx + 4, posy + 3, posx + 4, posy + 6);
        offscreen.drawLine(posx + 5, posy + 4, posx + 5, posy + 6);
        offscreen.drawLine(posx + 6, posy + 3, posx + 6, posy + 6);
    }

    /** Compute the minimum size ar the the preferred size of the IconBox. */
    @Override
    public Dimension getPreferredSize()
    {
        // With no current item the box takes no space, matching paint, which draws nothing.
        if (currentSelectedItem == null) return new Dimension(0, 0);

        // At least the size of the arrow.
        int width = ARROW_SIZE;
        int height = ARROW_SIZE;

        Image image = currentSelectedItem.getImage();
        if (image != null)
        {
            Image rollOverImage = currentSelectedItem.getRolloverImage();
            int imgWidth = image.getWidth(this);
            int imgHeight = image.getHeight(this);

            // The size fits the larger of the normal and rollover images so the box does not
            // resize on rollover, and never shrinks below the arrow: a 24x16 image and 24x16
            // rollover give 24x16, a 4x4 pair gives 8x8.
            height = Math.max(Math.max(rollOverImage.getHeight(this), imgHeight), height);
            width = Math.max(Math.max(rollOverImage.getWidth(this), imgWidth), width);
        }

        return new Dimension(width, height);
    }

    public Dimension getMaximumSize()
    {
        // Maximum, minimum and preferred size are all the same, so layouts cannot stretch or
        // squeeze the box.
        return getPreferredSize();
    }

    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    /**
     * Makes the item that fired the event the current item of this IconBox.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The box registers itself only on AWTMenuItem instances, so the source is assumed to be
        // one; any other source would throw here.
        AWTMenuItem item = (AWTMenuItem) e.getSource();

        // Repainting happens only on a real change of item, avoiding a redraw when the current
        // item is chosen again.
        if (item != currentSelectedItem)
        {
            currentSelectedItem = item;
            repaint();
        }
    }
}
