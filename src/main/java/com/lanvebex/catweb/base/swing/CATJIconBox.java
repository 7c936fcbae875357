package com.lanvebex.catweb.base.swing;

import com.lanvebex.catweb.base.awt.HelpHolderComponent;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolTip;
import javax.swing.OverlayLayout;
import javax.swing.ToolTipManager;
import javax.swing.border.LineBorder;

public class
CATJIconBox extends JComponent
	implements ActionListener, HelpHolderComponent
{
  /**
   * This separate flag is the one processMouseEvent checks; it is never changed in this class, so
   * mouse handling does not follow setEnabled.
   */
  protected	boolean			isEnabled = true;
  protected	boolean			isRolledOver;
  protected	boolean			isPressed = false;
  protected	boolean			showPopup;
  protected String			shortHelp;

  protected ActionListener	actionListener;

  private JPopupMenu		popupMenu;
  private JMenuItem			currentSelectedItem;

  // Fixed arrow size so the arrow keeps the same shape whatever the
  // preferred size of the component.
  private static int		ARROW_SIZE = 8;


  /**
   * Creates an instance.
   */
  public
  CATJIconBox()
  {
    isRolledOver = false;
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    actionListener = null;

	setLayout(new OverlayLayout(this));
  }

  /**
   * Returns the short help attached to the component.
   */
  public String
  getShortHelp()
  {
    return shortHelp;
  }

  /**
   * Set the short help attached to the component.
   */
  public void setShortHelp(String shortHelp)
  {
    this.shortHelp = shortHelp;
  }

  /**
   * Returns the visibility status of the popup.
   * @return the visibility of the popup
   * @see #setPopupMenuVisible
   */
  public boolean isPopupMenuVisible()
  {
    ensurePopupMenuCreated();

	return popupMenu.isVisible();
  }

  /**
   * Sets the visibility of the popup.
   * @param visible the boolean value of the property
   * @see #isPopupMenuVisible
   */
  public void setPopupMenuVisible(boolean visible)
  {
    // isEnabled() here is the Component state, which is different from the isEnabled field used
    // for mouse events.
    if (!isEnabled())
      return;

	if (visible != isPopupMenuVisible())
    {
      ensurePopupMenuCreated();

	  // When the component is not on screen, asking for visible=true hides the popup rather than
	  // showing it.
	  if (visible && isShowing())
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
   * Gives the popup position relative to this component. It opens to the right unless it would
   * pass the screen edge; for example, p.x=1800, width 24, popup 150 on a 1920 screen gives
   * x=-150, so it opens to the left.
   */
  private Point getPopupMenuOrigin()
  {
    int x = 0;
    int y = 0;

    JPopupMenu popup = getPopupMenu();

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension compSize	 = getPreferredSize();
    Dimension popSize 	 = popup.getSize();

    // Pop not yet shown, takes its preferred dimensions
    if (popSize.width==0)
      popSize = popup.getPreferredSize();

    Point p	 = getLocationOnScreen();
    Container parent = getParent();

    // Popup show to the right ?
    if ((p.x + compSize.width + popSize.width) < screenSize.width)
      x = compSize.width;
   else
      x = -popSize.width;

    // Popup show down ?
    if ((p.y + compSize.height - ARROW_SIZE + popSize.height) < screenSize.height)
    	y = compSize.height - ARROW_SIZE;
    else
    	y = compSize.height - popSize.height;

	return new Point(x, y);
  }

  private void ensurePopupMenuCreated()
  {
    if(popupMenu == null)
    {
      popupMenu = new CATJPopupMenu();
      popupMenu.setInvoker(this);
    }
  }

  /**
   * Appends a menu item to the end of this menu.
   *
   * @return the menu item added
   */
  public JMenuItem add(JMenuItem mi)
  {
    ensurePopupMenuCreated();

    // The first item added becomes the selected item shown as the icon.
    if (currentSelectedItem == null)
      setCurrentSelectedItem(mi);

    mi.addActionListener(this);

    return popupMenu.add(mi);
   }

  /**
   * Adds the specified component to this menu.
   *
   * @return the new menu component
   */
  public Component add(Component c)
  {
    ensurePopupMenuCreated();

    popupMenu.add(c);

    return c;
  }

  /**
   * Adds a menu item with the specified label to the end
   * of this menu.
   */
  public void add(String label)
  {
    add(new JMenuItem(label));
  }

  /**
   * Append a separator to the end of the menu.
   */
  public void addSeparator()
  {
    ensurePopupMenuCreated();

    popupMenu.addSeparator();
  }

  /**
   * Inserts a menu item with the specified text into this menu at the
   * specified position.
   */
  public void insert(String s, int pos)
  {
    if (pos < 0)
    {
      throw new IllegalArgumentException("index less than zero.");
    }

    ensurePopupMenuCreated();

    // Items inserted by label do not get this object as action listener, so selecting them does
    // not change the shown icon.
    popupMenu.insert(new CATJMenuItem(s), pos);
  }

  /**
   * Inserts the specified menu item to this menu at the specified position.
   */
  public JMenuItem insert(JMenuItem mi, int pos)
  {
    if (pos < 0)
    {
      throw new IllegalArgumentException("index less than zero.");
    }

    ensurePopupMenuCreated();

    if (currentSelectedItem == null)
      setCurrentSelectedItem(mi);

    popupMenu.insert(mi, pos);

    return mi;
  }

  /**
   * Inserts a separator at the specified position.
   */
  public void insertSeparator(int index)
  {
    if (index < 0)
    {
      throw new IllegalArgumentException("index less than zero.");
    }

    ensurePopupMenuCreated();

    popupMenu.insert(new JPopupMenu.Separator(), index);
  }

  /**
   * Returns the menu item at the specified index, starting from 0,
   * or null if the component there is not a JMenuItem.
   */
  public JMenuItem getItem(int index)
  {
    if (index < 0)
    {
      throw new IllegalArgumentException("index less than zero.");
    }

	Component component = getIconBoxComponent(index);
	if (component instanceof JMenuItem)
		return (JMenuItem)component;
	
    return null;
}

  /**
   * Removes the specified menu item from this menu.
   */
  public void remove(JMenuItem item)
  {
    if (popupMenu != null)
    {
      item.removeActionListener(this);

      popupMenu.remove(item);
    }
  }

  /**
   * Removes the item at the specified index from this menu.
   */
  public void remove(int pos)
  {
    if (pos < 0)
    {
      throw new IllegalArgumentException("index less than zero.");
    }

    // pos equal to the count gets past this check, and then popupMenu.remove throws.
    if (pos > getIconBoxComponentCount())
    {
      throw new IllegalArgumentException("index greater than the number of items.");
    }

    if (popupMenu != null)
    {
      popupMenu.remove(pos);
    }
  }

  /**
   * Removes the component from this menu.
   */
  public void remove(Component component)
  {
    if (popupMenu != null)
    {
      popupMenu.remove(component);
    }
  }

  /**
   * Removes all menu items from this menu.
   */
  public void removeAll()
  {
    if (popupMenu != null)
    {
      popupMenu.removeAll();
    }
  }

  /**
   * Returns the number of items, including separators, in this menu,
   * or 0 if there is no popup menu.
   */
  public int getIconBoxComponentCount()
  {																		 
    int ret = 0;

    if (popupMenu != null)
    {
      ret = popupMenu.getComponentCount();
    }

    return ret;
  }

  /**
   * Returns the menu component at the specified position.
   */
  public Component getIconBoxComponent(int n)
  {
    if (popupMenu != null)
    {
      return popupMenu.getComponent(n);
    }

    return null;
  }

  /**
   * Returns an array of the components added to the menu.
   */
  public Component[] getIconBoxComponents()
  {
    if (popupMenu != null)
    {
      return popupMenu.getComponents();
    }

    return new Component[]{};
  }


  /**
   * Returns the popup menu, creating a CATJPopupMenu if none exists yet.
   */
  public JPopupMenu getPopupMenu()
  {
    ensurePopupMenuCreated();

    return popupMenu;
  }


  /**
   * Adds the specified action listener to receive action events from this 
   * item.
   *
   * @param al the action listener
   * @see #removeActionListener
   */
  public void addActionListener(ActionListener al)
  {
	actionListener = AWTEventMulticaster.add(actionListener, al);
  }

  /**
   * Removes the specified action listener so that it no longer receives 
   * action events from this action.
   *
   * @param al the action listener
   * @see #addActionListener
   */
  public void removeActionListener(ActionListener al)
  {
    actionListener = AWTEventMulticaster.remove(actionListener, al);
  }


  /**
   * Handles mouse events on the component.
   * <p>
   * <DL>
   * <DT><B>mousePressed</B></DT>
   * <DD>Mark the component pressed and remember whether the popup
   *     has to be shown on release</DD>
   * <DT><B>mouseReleased</B></DT>
   * <DD>Show or hide the popup, or fire an action event for the
   *     currently selected menu item</DD>
   * <DT><B>mouseEntered</B></DT>
   * <DD>Repaint display (which will recompute rollOver status).</DD>
   * <DT><B>mouseExited</B></DT>
   * <DD>Repaint display (which will recompute rollOver status).</DD>
   * </DL>
   *
   * @param evt An AWT mouse event object
   * @see MouseEvent
   */
  public void processMouseEvent(MouseEvent evt)
  {
	if (!isEnabled)
	  return;
	
    switch (evt.getID()) {
    case MouseEvent.MOUSE_PRESSED :
	 
      isPressed = true;

      Dimension preferred = getPreferredSize();

      // Whether the popup was hidden at press time decides what happens on release: show it, hide
      // it, or fire an action.
      showPopup = false;
      if (!isPopupMenuVisible())
      	showPopup = true;

      repaint();

      break;

    case MouseEvent.MOUSE_RELEASED :
 
      // An action fires only if the press and release both happen while the mouse is over the
      // component.
      if (isPressed && isRolledOver)
      {
      if (isPopupMenuVisible() && !showPopup)
   		setPopupMenuVisible(false);
      else
      if (showPopup)
    	setPopupMenuVisible(true);
	  else 
      if (actionListener != null)
	  actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, currentSelectedItem.getText()));

      isPressed = false;

      repaint();
      }
 
      break;

    case MouseEvent.MOUSE_ENTERED :
      isRolledOver = true;
      repaint();
      break;

    case MouseEvent.MOUSE_EXITED :
      isRolledOver = false;
      repaint();
      break;
    }

    super.processMouseEvent(evt);
 }

  /**
   * Paints the icon of the selected item (rollover icon when the mouse
   * is over the component) and the arrow in the bottom right corner.
   *
   * @param g A graphics context
   */
  public void paint(Graphics g)
  {
	if (currentSelectedItem == null)
	  return;
		   
	Icon icon = currentSelectedItem.getIcon();
	if (icon == null)
	  return;

	Icon rolloverIcon = currentSelectedItem.getRolloverIcon();
	if (rolloverIcon == null)
	  rolloverIcon = icon;

	// Painting stops early when there is no selected item or it has no icon, so the arrow is drawn
	// only once there is an icon.
	Icon currentIcon = icon;
	if (isRolledOver)
    {
	  currentIcon = rolloverIcon;
    }

    Dimension d = getPreferredSize();
    currentIcon.paintIcon(this, g, 0, (d.height - currentIcon.getIconHeight()) / 2);
    // The arrow box sits 1 pixel inside the bottom-right corner, because drawRect covers size+1
    // pixels.
    paintArrow(g, d.width - ARROW_SIZE - 1, d.height - ARROW_SIZE - 1);
  }

  private void paintArrow(Graphics g, int x, int y)
  {
    int arrowSize = ARROW_SIZE;

	// Background
	g.setColor(Color.white);
	g.fillRect(x, y, arrowSize, arrowSize);

	// Borders
	g.setColor(Color.black);
	g.drawRect(x, y, arrowSize, arrowSize);

	// Arrow
	g.drawLine(x+2, y+2, x+2, y+3);
	g.drawLine(x+3, y+1, x+3, y+1);
	g.drawLine(x+3, y+3, x+3, y+4);
	g.drawLine(x+3, y+6, x+3, y+6);
	g.drawLine(x+4, y+3, x+4, y+6);
	g.drawLine(x+5, y+4, x+5, y+6);
	g.drawLine(x+6, y+3, x+6, y+6);
  }

   /**
    * @override JComponent
    */
   public Dimension getPreferredSize()
   {
	  if (currentSelectedItem == null)
        return new Dimension(0, 0);

	  int width  = ARROW_SIZE;
	  int height = ARROW_SIZE;
	
      Icon icon = currentSelectedItem.getIcon();
      if (icon != null)
      {
      Icon rolloverIcon = currentSelectedItem.getRolloverIcon();
      if (rolloverIcon == null)
        rolloverIcon = icon;

      int iconWidth  = icon.getIconWidth();
      int iconHeight = icon.getIconHeight();

      int maxWidth = Math.max(rolloverIcon.getIconWidth(), iconWidth);
      height = Math.max(Math.max(rolloverIcon.getIconHeight(), iconHeight), height);
      width = Math.max(maxWidth, width);
  }

      return new Dimension(width, height);
   }

   /**
    * @override JComponent
    */
   public Dimension getMaximumSize()
   {
       return getPreferredSize();
   }

   /**
    * @override JComponent
    */
   public Dimension getMinimumSize()
   {
       return getPreferredSize();
   }

	// Usually called when JMenuItem clicked by user 
	public void actionPerformed( ActionEvent ae )
	{
    JMenuItem mi = (JMenuItem) ae.getSource();
    if (mi != currentSelectedItem)
    {
      setCurrentSelectedItem(mi);
	  repaint();
    }
	}

  private void setCurrentSelectedItem(JMenuItem item)
  {
    currentSelectedItem = item;

	if (item != null)
      setToolTipText(item.getText());
  }

  public void setToolTipText(String text)
  {
    // The text is stored as a client property rather than through JComponent.setToolTipText, so
    // the tooltip manager chosen below is the one that registers it.
    putClientProperty ("ToolTipText", text);

    int browserId = BrowserServices.get().getBrowserID ();
    // For browser IDs 3 and 1 the custom tooltip manager is used; all other IDs use Swing's. A
    // null text unregisters the component.
    if ((browserId == 3) 
            || (browserId == 1))
    {
      MyToolTipManager sharedInstance = MyToolTipManager.sharedInstance();
      if (text != null)
        sharedInstance.registerComponent(this);
      else
        sharedInstance.unregisterComponent(this);
    }
    else {
      ToolTipManager sharedInstance = ToolTipManager.sharedInstance();
      if (text != null)
      {
        sharedInstance.registerComponent(this);
      }
      else
      {
        sharedInstance.unregisterComponent(this);
      }
    }
  }

  public JToolTip createToolTip()
  {
    JToolTip tip = super.createToolTip();
    tip.setBorder(new LineBorder(Color.black));
    return tip;
  }
}
