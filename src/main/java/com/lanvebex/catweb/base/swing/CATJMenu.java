package com.lanvebex.catweb.base.swing;

import java.awt.Component;

import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.MenuItemUI;
import javax.swing.plaf.PopupMenuUI;

/**
 * A menu whose popup window is a lazily created <code>CATJPopupMenu</code>.
 * All the item and component methods are delegated to that popup menu.
 *
 * @see JMenuItem
 */
public class CATJMenu extends JMenu
{
    public CATJMenu() { this(""); }

    public CATJMenu(String s)
    {
        super(s);
    }

    public CATJMenu(String s, boolean b)
    {
        // The boolean argument is ignored.
        this(s);
    }

    /**
     * Returns the popup menu associated with this menu.  If there
     * is no popup menu, an empty one will be created.
     * @return the JPopupMenu
     */
    public JPopupMenu getPopupMenu() {
        ensurePopupMenuCreated();
        return popupMenu;
    }

    /**
     * The menu's popup window, lazily initialized.
     */
    private JPopupMenu popupMenu;

    /**
     * Returns true if the menu's popup window is visible.
     *
     * @return true if the menu is visible, else false
     */
    public boolean isPopupMenuVisible() {
        ensurePopupMenuCreated();
        return popupMenu.isVisible();
    }

    /**
     * Overrides JComponent.updateUI. Called when the UI is changed.
     */
    public void updateUI() {
        // Does not call super.updateUI. An existing popup is given the current UI; a popup created
        // later gets its UI at construction.
        setUI((MenuItemUI)UIManager.getUI(this));

        if ( popupMenu != null ) {
            popupMenu.setUI((PopupMenuUI)UIManager.getUI(popupMenu));
        }
    }

    /**
     * Sets the location of the popup menu component.
     * @param x  the x coordinate of the menu's new location
     * @param y  the y coordinate of the menu's new location
     */
    public void setMenuLocation(int x, int y) {
        // Does nothing before the popup exists; this method never creates it.
        if ( popupMenu != null )
            popupMenu.setLocation(x, y);
    }

    /**
     * Appends a menu item to the end of this menu.
     * Returns the menu item added.
     *
     * @param mi the <code>JMenuItem</code> to be added
     * @return the <code>JMenuItem</code> added
     */
    public JMenuItem add(JMenuItem mi) {
        // Throws NullPointerException for a null item, before the popup is created.
        mi.getAccessibleContext().setAccessibleParent(this);
        ensurePopupMenuCreated();
        return popupMenu.add(mi);
    }

    /**
     * Adds any component to the menu.
     * Component is added because menu implements MenuElement interface.
     * This method is redefined here to provide the same functionality
     * as Container.add().
     *
     * @param c the component to be added
     * @return the menu item added
     */
    public Component add(Component c) {
        if (c instanceof JComponent) {
            AccessibleContext ac = ((JComponent)c).getAccessibleContext();
            if( ac != null ) {
                ac.setAccessibleParent(this);
            }
        }
        ensurePopupMenuCreated();
        popupMenu.add(c);
        return c;
    }

    /**
     * Adds any component to the menu.
     * Component is added because menu implements MenuElement interface.
     * This method is redefined here to provide the same functionality
     * as Container.add().
     *
     * @param c the component to be added
     * @param index  an int giving the position for adding
     * @return the component added
     */
    public Component add(Component c, int index) {
        if (c instanceof JComponent) {
            AccessibleContext ac = ((JComponent)c).getAccessibleContext();
            if( ac != null ) {
                ac.setAccessibleParent(this);
            }
        }
        ensurePopupMenuCreated();
        popupMenu.add(c, index);
        return c;
    }

    /**
     * Appends a new separator to the end of the menu.
     */
    public void addSeparator() {
        ensurePopupMenuCreated();
        popupMenu.addSeparator();
    }

    /**
     * Inserts a String into the menu at position pos.
     *
     * @param s the string to be inserted
     * @param pos  an integer specifying the position at which the string should
     *          be inserted
     * @exception IllegalArgumentException if the value of <code>pos</code>
     *                  < 0
     */
    public void insert(String s, int pos) {
        if ( pos < 0 ) {
            throw new IllegalArgumentException("index less than zero.");
        }
        ensurePopupMenuCreated();
        popupMenu.insert(new JMenuItem(s), pos);
    }

    /**
     * Inserts the specified JMenuItem at the specified position.
     *
     * @param mi the JMenuItem to be inserted
     * @param pos the position at which the menu item will be inserted
     * @exception IllegalArgumentException if the value of <code>pos</code>
     *                  < 0
     * @return JMenuItem
     */
    public JMenuItem insert(JMenuItem mi, int pos) {
        if ( pos < 0 ) {
            throw new IllegalArgumentException("index less than zero.");
        }
        mi.getAccessibleContext().setAccessibleParent(this);
        ensurePopupMenuCreated();
        popupMenu.insert(mi, pos);
        return mi;
    }

    /**
     * Inserts a separator at the specified position.
     *
     * @param pos the position at which the separator should be inserted; must
     *          be >= 0
     * @exception IllegalArgumentException  if the value of <code>pos</code>
     *                  < 0
     */
    public void insertSeparator(int pos) {
        if ( pos < 0 ) {
            throw new IllegalArgumentException("index less than zero.");
        }
        ensurePopupMenuCreated();
        popupMenu.insert(new JPopupMenu.Separator(), pos);
    }

    /**
     * Removes the specified menu item from this menu.
     * If there is no popup menu, this method will have no effect.
     *
     * @param item the menu item to be removed from the menu
     */
    public void remove(JMenuItem item) {
        if (popupMenu != null) {
            popupMenu.remove( item );
        }
    }

    /**
     * Removes the menu item at the specified index from this menu.
     *
     * @param pos the position of the item to be removed
     * @exception IllegalArgumentException if the value of <code>pos</code>
     *         < 0
     */
    public void remove(int pos) {
        if ( pos < 0 ) {
            throw new IllegalArgumentException("index less than zero.");
        }
        // A pos equal to the item count passes this check and is left to the popup to reject. This
        // runs even when no popup exists yet.
        if ( pos > getItemCount() ) {
            throw new IllegalArgumentException("index greater than the number of items.");
        }
        // With no popup there is nothing to remove, so a valid position does nothing.
        if ( popupMenu != null ) {
            popupMenu.remove( pos );
        }
    }

    /**
     * Removes the specified component from this menu.
     *
     * @param c the component to be removed
     */
    public void remove(Component c) {
        if ( popupMenu != null ) {
            popupMenu.remove( c );
        }
    }

    /**
     * Removes all menu items from this menu.
     */
    public void removeAll() {
        if ( popupMenu != null ) {
            popupMenu.removeAll();
        }
    }

    /**
     * Returns the number of components on the menu.
     *
     * @return an integer containing the number of components on the menu
     */
    public int getMenuComponentCount() {
        int result = 0;
        if (popupMenu != null) {
            result = popupMenu.getComponentCount();
        }
        return result;
    }

    /**
     * Returns the component at position <code>n</code>
     * in the menu.
     *
     * @param n the position of the component to be returned
     * @return the component at position <code>n</code>
     */
    public Component getMenuComponent(int n) {
        // Returns null when no popup exists, for any n. Otherwise an out-of-range n fails in
        // getComponent.
        if (popupMenu != null) {
            return popupMenu.getComponent(n);
        } else {
            return null;
        }
    }

    /**
     * Returns an array of Components in the menu.
     *
     * @return an array of Component objects
     */
    public Component[] getMenuComponents() {
        if (popupMenu != null) {
            return popupMenu.getComponents();
        } else {
            return new Component[0];
        }
    }

    /**
     * Creates the popup menu.
     */
    private void ensurePopupMenuCreated() {
        // Every method that must add content or read visibility goes through here, so the popup
        // exists exactly once. Remove and query methods instead check for null and do not create
        // it.
        if ( popupMenu == null ) {
            final CATJMenu theMenu = this;
            // JMenu's own popup field is left unset. Every JMenu method that uses the popup must
            // be overridden here to use this field instead.
            this.popupMenu = new CATJPopupMenu();
            this.popupMenu.setInvoker(this);
            // popupListener is JMenu's protected field; createWinListener gives a listener that
            // closes the menu when the popup window closes.
            this.popupListener = createWinListener(this.popupMenu);
            // Registered once per popup, so cancellations reach fireMenuCanceled exactly once
            // each.
            popupMenu.addPopupMenuListener( new CATJPopupMenuListener() );
        }
    }

    /**
     * Popup menu listener that forwards the cancellation of the popup menu
     * to the menu listeners of this menu.
     */
    public class CATJPopupMenuListener implements PopupMenuListener {
      public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
      }

      public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
      }

      /**
       * Notification sent when the popup menu is cancelled.
       */
      public void popupMenuCanceled(PopupMenuEvent e) {
        // Should send a MenuCanceled event
        fireMenuCanceled();
      }
    }

    /**
     * Returns an array of menu elements contained by this menu.
     * If there is no popup menu, an empty array is returned.
     *
     * @return an array of menu elements
     */
    public MenuElement[] getSubElements() {
        if (popupMenu == null) {
            return new MenuElement[0];
        } else {
            // A JMenu exposes its popup as its single sub-element, which is how menu selection
            // paths descend into the items.
            MenuElement result[] = new MenuElement[1];
            result[0] = popupMenu;
            return result;
        }
    }

    /**
     * Notifies all listeners of the <code>MenuEvent</code> that the menu has
     * been cancelled.
     */
    protected void fireMenuCanceled() {
        // The listener array stores pairs of class and listener, so the loop steps by 2 from the
        // end, notifying in reverse order of registration.
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length-2; i>=0; i-=2) {
            if (listeners[i]==MenuListener.class) {
                if (listeners[i+1] != null)
                {
                    // One event is created lazily and reused for every later cancellation.
                    if (menuEvent == null) {
                        menuEvent = new MenuEvent(this);
                    }
                    ((MenuListener)listeners[i+1]).menuCanceled(menuEvent);
                }
                else
                {
                   // A null listener entry is treated as a fatal error rather than skipped; the
                   // message includes the menu text and the pair index.
                   throw new Error(getText() + " has a NULL Listener!! " + i);
                }
            }
        }
    }

    private MenuEvent menuEvent = null;
}
