package com.lanvebex.PPRNBGraphApplet.popup;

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
 * A JMenu that keeps its own popup and creates it lazily, so an empty menu has no popup and
 * reports no components.
 */
public class MyMenu extends JMenu
{
  private JPopupMenu popupMenu;

  private MenuEvent menuEvent = null;

  static Class menuListenerClass;

  /**
   * Constructs a new <code>JMenu</code> with no text label.
   */
  public MyMenu()
  {
    this("");
  }

  /**
   * Constructs a menu with the supplied string as its text label.
   * 
   * @param s
   *          the text for the menu label
   */
  public MyMenu(String s)
  {
    super(s);
  }

  /**
   * Constructs a menu with the specified text label. The tear-off flag is
   * ignored.
   */
  public MyMenu(String s, boolean b)
  {
    this(s);
  }

  /**
   * Returns the popupmenu associated with this menu. If there is no popupmenu,
   * it instantiates one and returns it.
   * 
   * @return the JPopupMenu used by this menu
   */
  public JPopupMenu getPopupMenu()
  {
    ensurePopupMenuCreated();
    return popupMenu;
  }

  /**
   * Creates the popup menu if it does not exist yet.
   */
  private void ensurePopupMenuCreated()
  {
    // Creation happens only once; later calls reuse the same popup, invoker and listeners.
    if (popupMenu == null)
    {
      this.popupMenu = new MyPopupMenu();
      this.popupMenu.setInvoker(this);
      // popupListener is an inherited JMenu field; assigning it here keeps the parent's window
      // listener tied to this popup.
      this.popupListener = createWinListener(popupMenu);
      // Registers the listener that turns a popup cancel into menuCanceled for the menu's
      // listeners.
      this.popupMenu.addPopupMenuListener(new MyPopupMenuListener());
    }
  }

  /**
   * {@inheritDoc}
   */
  public void updateUI()
  {
    // The popup may not exist yet; it gets its UI when it is created.
    setUI((MenuItemUI) UIManager.getUI(this));
    if (popupMenu != null)
    {
      popupMenu.setUI((PopupMenuUI) UIManager.getUI(popupMenu));
    }
  }

  /**
   * Returns true if the menu's popup window is visible. Auto-initializes.
   */
  public boolean isPopupMenuVisible()
  {
    ensurePopupMenuCreated();
    return popupMenu.isVisible();
  }

  /* wrappers so we don't have to create a popupmenu right away */
  public void setMenuLocation(int x, int y)
  {
    // Before the popup exists the location is dropped, not remembered.
    if (popupMenu != null)
    {
      popupMenu.setLocation(x, y);
    }
  }

  public JMenuItem add(JMenuItem menuItem)
  {
    // The item's accessible parent is the menu, not the popup that actually holds it.
    menuItem.getAccessibleContext().setAccessibleParent(this);
    ensurePopupMenuCreated();
    return popupMenu.add(menuItem);
  }

  /**
   * Adds the specified component to this menu.
   * 
   * @param c
   *          the component to add
   * @return the added component
   */
  public Component add(Component c)
  {
    if (c instanceof JComponent)
    {
      final JComponent jc = (JComponent) c;
      AccessibleContext ac = jc.getAccessibleContext();
      if (ac != null)
      {
        ac.setAccessibleParent(this);
      }
    }

    ensurePopupMenuCreated();
    popupMenu.add(c);
    return c;
  }

  /**
   * Adds the specified component to this menu at the specified position.
   * 
   * @param c
   *          the component to add
   * @param index
   *          the position in the menu to add the component
   * @return the added component
   */
  public Component add(Component c, int index)
  {
    if (c instanceof JComponent)
    {
      final JComponent jc = (JComponent) c;
      AccessibleContext ac = jc.getAccessibleContext();
      if (ac != null)
      {
        ac.setAccessibleParent(this);
      }
    }
    ensurePopupMenuCreated();
    popupMenu.add(c, index);
    return c;
  }

  public void addSeparator()
  {
    ensurePopupMenuCreated();
    popupMenu.addSeparator();
  }

  /**
   * Inserts a new menu item with the specified text at a given position.
   * 
   * @param s
   *          the text for the <code>MenuItem</code> to add
   * @param pos
   *          an integer specifying the position at which to add the new
   *          <code>MenuItem</code>; a value of 0 places the item at the top
   *          of this menu
   * @exception IllegalArgumentException
   *              if pos < 0
   */
  public void insert(String s, int pos)
  {
    if (pos < 0)
    {
      throw new IllegalArgumentException("index less than zero.");
    }
    ensurePopupMenuCreated();
    popupMenu.insert(new JMenuItem(s), pos);
  }

  /**
   * Inserts the specified menu item at the specified position.
   * 
   * @param mi
   *          the <code>JMenuItem</code> to be inserted
   * @param pos
   *          an integer specifying the position at which to add a new menu
   * @return the <code>JMenuItem</code> added
   * @exception IllegalArgumentException
   *              if pos < 0
   * @see #add(JMenuItem)
   */
  public JMenuItem insert(JMenuItem mi, int pos)
  {
    if (pos < 0)
      throw new IllegalArgumentException("index less than zero.");
    mi.getAccessibleContext().setAccessibleParent(this);
    ensurePopupMenuCreated();
    popupMenu.insert(mi, pos);
    return mi;
  }

  /**
   * Inserts a new menu separator at the specified position.
   * 
   * @param pos
   *          an integer specifying the position at which to insert the menu
   *          separator, a value of 0 specifies the beginning of the menu
   * @exception IllegalArgumentException
   *              if pos < 0
   */
  public void insertSeparator(int pos)
  {
    if (pos < 0)
    {
      throw new IllegalArgumentException("index less than zero.");
    }
    ensurePopupMenuCreated();
    popupMenu.insert(new JPopupMenu.Separator(), pos);
  }

  /**
   * Removes the specified menu item from this menu.
   * 
   * @param item
   *          the menu item to be removed
   */
  public void remove(JMenuItem item)
  {
    if (popupMenu != null)
    {
      popupMenu.remove(item);
    }
  }

  /**
   * Removes the menu item at the specified index from this menu.
   * 
   * @param pos
   *          the position of the item to be removed
   * @exception IllegalArgumentException
   *              if pos < 0, or greater than the number of menu items
   */
  public void remove(int pos)
  {
    if (pos < 0)
    {
      throw new IllegalArgumentException("index less than zero.");
    }
    // pos equal to getItemCount() passes this check, and removal then fails inside the popup.
    if (pos > getItemCount())
    {
      throw new IllegalArgumentException("index greater than the number of items.");
    }
    // With no popup, a valid pos is silently ignored.
    if (popupMenu != null)
    {
      popupMenu.remove(pos);
    }
  }

  /**
   * Removes the component <code>comp</code> from this menu.
   * 
   * @param comp
   *          the component to be removed
   */
  public void remove(Component comp)
  {
    if (popupMenu != null)
    {
      popupMenu.remove(comp);
    }
  }

  /**
   * Removes all menu items from this menu.
   * 
   * @see JPopupMenu#removeAll
   */
  public void removeAll()
  {
    if (popupMenu != null)
    {
      popupMenu.removeAll();
    }
  }

  /**
   * Returns the number of components on the menu.
   * 
   * @return an integer containing the number of components on the menu
   */
  public int getMenuComponentCount()
  {
    int result = 0;
    if (popupMenu != null)
    {
      result = popupMenu.getComponentCount();
    }
    return result;
  }

  /**
   * Returns the component at position <code>n</code>.
   * 
   * @param n
   *          the position of the component to be returned
   */
  public Component getMenuComponent(int n)
  {
    // Null is returned whenever the popup does not exist yet, whatever n is.
    Component result = null;
    if (popupMenu != null)
    {
      result = popupMenu.getComponent(n);
    }
    return result;
  }

  /**
   * Returns the components of the menu.
   * 
   * @return the components of the menu
   */
  public Component[] getMenuComponents()
  {
    if (popupMenu != null)
    {
      return popupMenu.getComponents();
    }
    else
    {
      return new Component[0];
    }
  }

  /**
   * Gets the <code>MenuElements</code> of this <code>JMenu</code> submenu.
   * 
   * @return an array of MenuElement objects
   * @see MenuElement#getSubElements
   */
  public MenuElement[] getSubElements()
  {
    if (popupMenu == null)
    {
      return new MenuElement[0];
    }
    else
    {
      // The popup is the single sub-element, as MenuSelectionManager expects for a submenu.
      MenuElement result[] = new MenuElement[1];
      result[0] = popupMenu;
      return result;
    }
  }

  protected void fireMenuCanceled()
  {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event

    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
      // The MenuListener class is looked up once and cached in the static field.
      if (listeners[i] == (menuListenerClass == null ? (menuListenerClass = loadClass("javax.swing.event.MenuListener")) : menuListenerClass))
      {
        if (listeners[i + 1] == null)
        {
          throw new Error(getText() + " has a NULL Listener!! " + i);
        }
        else
        {
          if (menuEvent == null)
          {
            // One MenuEvent is created lazily and reused for all later cancels.
            menuEvent = new MenuEvent(this);
          }
          ((MenuListener) listeners[i + 1]).menuCanceled(menuEvent);
        }
      }
    }
  }

  /*
   * Loads a class by name.
   */
  static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      // A missing class becomes an Error, not a checked exception, so callers need no handler.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public class MyPopupMenuListener implements PopupMenuListener
  {
    public void popupMenuWillBecomeVisible(PopupMenuEvent e)
    {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
    {
    }

    public void popupMenuCanceled(PopupMenuEvent e)
    {
      /*
       * Forwards the popup menu cancel to the menu listeners
       */
      fireMenuCanceled();
    }
  }

}
