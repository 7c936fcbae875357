/*
 * Shows a vertical list of menu items in a heavyweight Window owned by the invoker's enclosing
 * Frame. It closes that window on a mouse press elsewhere in the frame, on frame moves, resizes or
 * hides, and on item activation. show converts invoker-relative coordinates to the screen.
 * showPopup then builds the Window, clears item highlights, finds the root of a chain of nested
 * popups, and attaches listeners to the frame and its components. Visibility means the Window
 * exists, not AWT's own flag. Closing walks up through AWTMenu invokers, so choosing an item in a
 * submenu also closes the parent popups and resets the menu bar.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Popup windowing system
 */
public class AWTPopupMenu extends Panel {
	/**
	 * This Window is non-null exactly while the popup is shown; isVisible reports that.
	 */
	private Window popup = null;
	/**
	 * The outermost popup in a chain of nested menus; its subtree is skipped when the frame's
	 * components are given the close-on-press listener.
	 */
	private AWTPopupMenu rootPopup = null;
	private String label = null;
	/**
	 * These are screen coordinates, computed in show before showPopup places the Window.
	 */
	private int desiredLocationX;
	private int desiredLocationY;
	private GridBagLayout layout = null;
	/**
	 * These constraints, shared by every child, give each child its own full-width row, filled
	 * both ways and anchored top-left, so items stack one per row.
	 */
	private GridBagConstraints constraints = null;
	private MouseCatcher frameMouseListener = null;
	private ComponentListener frameComponentListener = null;
	private ActionListener menuItemActionListener = null;
	private ItemListener menuItemItemListener = null;
	protected Color backgroundColor = PortalColors.getColor("Background");

	/**
	 * Construct a popup menu with no label
	 */
	public AWTPopupMenu() {
		this(null);
	}
	/**
	 * Construct a popup menu named by the specified label
	 */
	public AWTPopupMenu(String label) {
		this.label = label;
		layout = new GridBagLayout();
		setLayout(layout);

		constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		// This reaches the overridden setVisible; popup is still null, so the call returns at
		// once.
		setVisible(false);
		menuItemActionListener=new MenuItemActionListener();
		menuItemItemListener = new MenuItemItemListener();
		// The label becomes an ordinary item followed by a separator, so it occupies indexes 0 and
		// 1 for index-based remove and insert.
		if (label!=null) {
			add(new AWTMenuItem(label));
			addSeparator();
		}
	}
	/**
	 * Appends the specified menu item to this popup menu.
	 */
	public AWTMenuItem add(AWTMenuItem mi) {
		layout.setConstraints(mi, constraints);
		super.add(mi);
		// Checkbox items close the menu through item events, and other items through action
		// events.
		if (mi instanceof AWTCheckBoxMenuItem) {
			((AWTCheckBoxMenuItem)mi).addItemListener(menuItemItemListener);
		} else {
			mi.addActionListener(menuItemActionListener);
		}
		validate();
		return mi;
	}
	/**
	 * Construct a menu item and append it to this popup menu
	 */
	public AWTMenuItem add(String label) {
		return add(new AWTMenuItem(label));
	}
	/**
	 * Appends the specified component to the end of this popup menu.
	 */
	public Component add(Component comp) {
		// Menu items go through the typed add so that they also get the close-on-activate
		// listener.
		if (comp instanceof AWTMenuItem) {
			return add((AWTMenuItem)comp);
		} else {
			layout.setConstraints(comp, constraints);
			super.add(comp);
			validate();
			return comp;
		}
	}
	/**
	 * Appends a new separator at the end of the popup menu.
	 */
	public void addSeparator() {
		Separator comp = new Separator(1);
		layout.setConstraints(comp, constraints);
		super.add(comp);
		validate();
	}
	/**
	 * Removes the specified menu item from this popup menu.
	 */
	public void remove(Component item) {
		super.remove(item);
	}
	/**
	 * Removes the menu item at the specified index from this popup menu.
	 */
	public void remove(int pos) {
		// Out-of-range indexes are reported as IllegalArgumentException rather than the
		// container's own exception.
		if (pos < 0) {
				throw new IllegalArgumentException("index less than zero.");
		}
		if (pos >= getComponentCount()) {
				throw new IllegalArgumentException("index greater than the number of items.");
		}
		super.remove(pos);
	}
	/**
	 * Removes all menu items from this popup menu.
	 */
	public void removeAll() {
		super.removeAll();
	}
	/**
	 * Gets the label of the popup menu
	 */
	public String getLabel() {
		return label;
	}
	/**
	 * Sets the popup menu's label to be the specified string.
	 */
	public void setLabel(String label) {
		this.label = label;
		invalidate();
		repaint();
	}
	/**
	 * Inserts a menu item into this popup menu at a specified position.
	 */
	public void insert(Component comp, int pos) {
		if (pos < 0)
		  throw new IllegalArgumentException("index less than zero.");

		// Insertion removes the tail, appends the new component, then re-appends the tail. With 4
		// items and pos 1, items 1..3 are removed, the new one is added, and 1..3 follow. A pos at
		// or past the end simply appends.
		int nitems = getComponentCount();
		Vector remitems = new Vector();
		// remove components >= pos;
		for (int i=pos; i<nitems; i++) {
			// Index pos is read each time because every removal shifts the next item down into it.
			remitems.addElement(getComponent(pos));
			remove(pos);
		}
		// insert new component
		add(comp);
		// re-add removed components.
		for (int i=0; i<remitems.size(); i++) {
			add((Component)remitems.elementAt(i));
		}
	}
	transient Component invoker;
	public Component getInvoker() {
		return invoker;
	}

	public void setInvoker(Component invoker) {
		this.invoker = invoker;
	}
	public void paint(Graphics g) {
		g.setColor(backgroundColor);
		g.fillRect(0,0,getSize().width, getSize().height);
		g.setColor(Color.black);
		// The border is drawn one pixel inside so it fits within the panel's size.
		g.drawRect(0,0,getSize().width-1, getSize().height-1);
		super.paint(g);
	}
	public void show(Component invoker, int x, int y) {
		// A popup that is already shown is torn down first, so only one Window exists for it.
		if (this.isVisible())
			hidePopup();
		this.setInvoker(invoker);
		if (invoker!=null) {
			// getLocationOnScreen requires the invoker to be showing on screen.
			Point locOnScreen = invoker.getLocationOnScreen();
			desiredLocationX = locOnScreen.x+x;
			desiredLocationY = locOnScreen.y+y;
		} else {
			desiredLocationX = x;
			desiredLocationY = y;
		}
		showPopup();
	}
	public boolean isVisible() {
		return popup!=null;
	}
	public void setVisible(boolean b) {
		if (b==isVisible())
			return;
		if (!b) {
			hidePopup();
		} else {
			showPopup();
		}
	}
	/**
	 * Climbs while the popup was opened by an AWTMenu that sits inside another AWTPopupMenu. It
	 * stops at a context popup or at a menu whose parent is not a popup, such as the menu bar.
	 */
	private AWTPopupMenu getRootPopupMenu() {
		AWTPopupMenu pcm = this;
		while (pcm!=null && 	!pcm.isPopupMenu() && 
								pcm.getInvoker()!=null && 							// MenuItem
								pcm.getInvoker().getParent()!=null && 							// intermediate container
								pcm.getInvoker().getParent() instanceof AWTPopupMenu) {	// MenuItem->AWTPopupMenu->...->pcm
			pcm = (AWTPopupMenu)pcm.getInvoker().getParent();
		}
		return pcm;
	}
	private boolean isPopupMenu() {
		// A context popup is one whose invoker is anything other than an AWTMenu.
		return (invoker!=null && !(invoker instanceof AWTMenu));
	}
	private void showPopup() {
        // Without an invoker nothing is shown, so setVisible(true) before any show call has no
        // effect.
        if (invoker==null) {
            return;
        }
		Container c = invoker.getParent();
		// The Window needs a Frame owner; if the invoker has no Frame ancestor, the popup is not
		// shown.
		while (c!=null && !(c instanceof Frame))
			c=c.getParent();
		if (c!=null) {
			Component[] comps = getComponents();
			for (int i=0; i<comps.length; i++) {
				Component comp = comps[i];
				// Highlights from a previous showing are cleared, since an item hidden under the
				// pointer never received mouseExited.
				if (comp instanceof AWTMenuItem) {
					((AWTMenuItem)comp).setRolledOver(false);
				}
			}
			popup = new Window((Frame)c);
			popup.add(this);
			popup.pack();
			popup.setLocation(desiredLocationX, desiredLocationY);
			popup.setVisible(true);
			// This is computed after the Window exists, and before the frame listener walks the
			// tree and uses it.
			rootPopup = getRootPopupMenu();
			frameMouseListener = new MouseCatcher(this);
			// From here on, any mouse press on the frame's components calls closePopup.
			frameMouseListener.listenToChildComponents(c);
			frameComponentListener = new ComponentCatcher();
			c.addComponentListener(frameComponentListener);
		}
	}
	private void hidePopup() {
		if (popup==null)
			return;
		// The container the Window reports as its parent receives the listener removal and the
		// repaint.
		Container c = popup.getParent();
		if (c==null)
			return;
		// The panel's bounds are read before teardown so that the uncovered area can be repainted
		// afterwards.
		Rectangle bounds = getBounds();
		frameMouseListener.stopListeningToChildComponents(c);
		Component[] comps = getComponents();
		for (int i=0; i<comps.length; i++) {
			Component comp = comps[i];
			// Open submenus of this popup are closed along with it.
			if (comp instanceof AWTMenu) {
				((AWTMenu)comp).setPopupMenuVisible(false);
			}
		}
		c.removeComponentListener(frameComponentListener);
		c.remove(popup);
		popup.dispose();
		popup = null;
		// Clearing the invoker makes a later closePopup or showPopup return early until show is
		// called again.
		invoker = null;
		c.repaint(bounds.x, bounds.y, bounds.width, bounds.height);
	}
	private void closePopup() {
        if (invoker==null) {
            return;
        }
		// A context popup hides itself. A menu popup is closed through its AWTMenu, and on a menu
		// bar the bar's highlight and popup flag are reset too.
		if (!(invoker instanceof AWTMenu)) {
			setVisible(false);
		} else {
			Container c = invoker.getParent();
			if (c instanceof AWTMenuBar) {
				((AWTMenu)invoker).setRolledOver(false);
				((AWTMenuBar)c).enablePopupVisibility(false);
				c.repaint();
			}
			((AWTMenu)invoker).setPopupMenuVisible(false);
		}
	}
	private static class MouseCatcher extends MouseAdapter {
		private final AWTPopupMenu owner;
		private MouseCatcher(AWTPopupMenu menu) {
			this.owner = menu;
		}
		
		public void listenToChildComponents(Container c) {
			Component[] comps = c.getComponents();
			for (int i=0; i<comps.length; i++) {
				Component comp = comps[i];
				// The root popup and everything under it are skipped, so presses inside the menus
				// do not close them.
				if (comp!=owner.rootPopup) {
					comp.addMouseListener(this);
					if (comp instanceof Container)
						listenToChildComponents((Container) comp);
				}
			}
		}
		public void stopListeningToChildComponents(Container c) {
			Component[] comps = c.getComponents();
			for (int i=0; i<comps.length; i++) {
				Component comp = comps[i];
				if (comp!=owner.rootPopup) {
					comp.removeMouseListener(this);
					if (comp instanceof Container)
						stopListeningToChildComponents((Container)comp);
				}
			}
		}
		/**
		 * A press on any frame component outside the menus closes the popup.
		 */
		public void mousePressed(MouseEvent event) {
			owner.closePopup();
		}
	}
	private class ComponentCatcher implements ComponentListener {
		public void componentHidden(ComponentEvent e) {
			closePopup();
		}
		/**
		 * The popup sits at fixed screen coordinates, so any move, resize or hide of the frame
		 * closes it.
		 */
		public void componentMoved(ComponentEvent e) {
			closePopup();
		}
		public void componentResized(ComponentEvent e) {
			closePopup();
		}
		public void componentShown(ComponentEvent e) {}
	}
	private class MenuItemActionListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			closeParentHierarchy();
		}
	}
	private class MenuItemItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent evt) {
			closeParentHierarchy();
		}
	}
	/**
	 * Example: menu bar, then File, then submenu Recent, then an item. The invoker is Recent, so
	 * its popup is hidden. Its parent is File's popup, so the loop continues with File. File's
	 * parent is the bar, so the bar is reset and the method returns.
	 */
	private void closeParentHierarchy() {
		Component comp = getInvoker();
		if (comp!=null) {
			if (comp instanceof AWTMenu) {
				Container cont = null;
				while (comp instanceof AWTMenu) {
					((AWTMenu)comp).setPopupMenuVisible(false);
					cont = comp.getParent();
					if (cont instanceof AWTPopupMenu) {
						comp = ((AWTPopupMenu)cont).getInvoker();
					} else if (cont instanceof AWTMenuBar) {
						((AWTMenu)comp).setRolledOver(false);
						((AWTMenuBar)cont).enablePopupVisibility(false);
						cont.repaint();
						return;
					} else {
						break;
					}
				}
				// The walk ended at a popup whose invoker is not a menu, such as a context popup
				// holding a submenu, so that popup is hidden as well.
				if (cont instanceof AWTPopupMenu)
					cont.setVisible(false);
			} else {
				setVisible(false);
			}
		}
	}
    public int getComponentIndex(Component c) {
        int ncomponents = getComponentCount();
        Component component[] = getComponents();
        // Matching is by identity; -1 means the component is not a child.
        for (int i = 0 ; i < ncomponents ; i++) {
            Component comp = component[i];
            if (comp == c)
            {
                return i;
            }
        }
        return -1;
    }
	public Insets getInsets() {
        // There is 2 pixels of padding on each side inside the 1 pixel border.
        return new Insets(2, 2, 2, 2);
	}
}
