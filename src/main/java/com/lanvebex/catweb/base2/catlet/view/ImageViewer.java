/*
 * Shows an image in a centred label and relays mouse and popup-menu activity to outside listeners.
 * Mouse events from whichever component fills the viewport are sorted by button bits into separate
 * button-1 and button-2 listener lists. A popup trigger rebuilds the popup menu by asking
 * contextual-menu listeners to fill it, and choosing an item fires another contextual-menu event.
 * Every listener list is changed under the instance lock, and each fire method copies its list
 * under that lock and calls the listeners outside it.
 */
package com.lanvebex.catweb.base2.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.GuiPaintedEvent;
import com.lanvebex.catweb.base.event.GuiPaintedListener;
import com.lanvebex.catweb.base.event.MouseBt1Listener;
import com.lanvebex.catweb.base.event.MouseBt2Listener;
import com.lanvebex.catweb.base.event.MouseMotionBt1Listener;
import com.lanvebex.catweb.base.event.MouseMotionBt2Listener;
import com.lanvebex.catweb.base.swing.CATMenu;
import com.lanvebex.catweb.base.swing.CATPopupMenu;
import com.lanvebex.catweb.base.util.MenuBarItem;
import com.lanvebex.catweb.base.util.MenuBarMenu;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

public class ImageViewer extends BaseViewer implements MouseListener,
		MouseMotionListener, java.awt.event.ActionListener,
		ContextualMenuListener {
	/**
	 *  Vector of mouse button 1 listeners.
	 */
	protected Vector mouseBt1Listeners;

	/**
	 *  Vector of mouse button 2 listeners.
	 */
	protected Vector mouseBt2Listeners;

	/**
	 *  Vector of mouse motion button 1 listeners.
	 */
	protected Vector mouseMotionBt1Listeners;

	/**
	 *  Vector of mouse motion button 2 listeners.
	 */
	protected Vector mouseMotionBt2Listeners;

	/**
	 *  Vector of contextual menu listeners.
	 */
	protected Vector contextualMenuListeners;

	/**
	 *  Vector of gui painted listeners.
	 */
	protected Vector guiPaintedListeners;

	private CATPopupMenu contextualMenu;
	private int menuPosx;
	private int menuPosy;
	/**
	 * Start as a 512 x 512 square and always mirror the last size passed to setViewportSize;
	 * getPreferredSize reports these values to the layout.
	 */
	private int width = 512, height = 512;
	/**
	 * Keeps the label that receives images even after addComponentInViewport puts another
	 * component in the viewport.
	 */
	private CenterImage centerImage;
	/**
	 * Kept only for getImage; the label shows the ImageIcon built from it.
	 */
	private transient Image image;
	private Component viewportComponent;

	/**
	 *  Constructor.
	 */
	public ImageViewer() {
		// Initial capacity 3, growing by 2 elements when full.
		mouseBt1Listeners = new Vector(3, 2);
		mouseBt2Listeners = new Vector(3, 2);
		mouseMotionBt1Listeners = new Vector(3, 2);
		mouseMotionBt2Listeners = new Vector(3, 2);
		contextualMenuListeners = new Vector(3, 2);
		guiPaintedListeners = new Vector(3, 2);
		setLayout(new java.awt.BorderLayout());
		setBackground(com.lanvebex.catweb.base.awt.PortalColors
				.getBackground());
		centerImage = new CenterImage(this);
		viewportComponent = centerImage;
		add("Center", centerImage);
		centerImage
				.setBackground(com.lanvebex.catweb.base.awt.PortalColors
						.getBackground());
		centerImage.addMouseListener(this);
		centerImage.addMouseMotionListener(this);
		// The arguments equal the 512 x 512 defaults, so only the trailing validate runs and the
		// viewport component is not resized here.
		setViewportSize(width, height);
		// contextual menu initialization
		contextualMenu = new CATPopupMenu();
		// This placeholder menu is discarded and replaced at the first popup trigger.
		add(contextualMenu);
		menuPosx = 0;
		menuPosy = 0;
		validate();
	}

	/**
	 * Listeners move with the component so that only the current viewport forwards events; passing
	 * the current component returns early, which stops this viewer being registered twice and
	 * getting every event twice.
	 */
	public void addComponentInViewport(Component newComp) {
		if (newComp == viewportComponent) return;
		if (viewportComponent != null) {
			viewportComponent.removeMouseListener(this);
			viewportComponent.removeMouseMotionListener(this);
			remove(viewportComponent);
		}
		add("Center", newComp);
		validate();
		viewportComponent = newComp;
		viewportComponent.addMouseListener(this);
		viewportComponent.addMouseMotionListener(this);
	}

	/**
	 * Set the image to display.
	 */
	public void setImage(Image image) {
		// new ImageIcon(Image) waits for the image to load, so the icon width and height are final
		// when read.
		this.image = image;
		ImageIcon icon = new ImageIcon(image);
		centerImage.setIcon(icon);
		// The viewer takes the image's size, e.g. an 800 x 600 image resizes it from 512 x 512 to
		// 800 x 600.
		setViewportSize(icon.getIconWidth(), icon.getIconHeight());
		// repaint from the first ancestor that is not a Swing component
		Container parent = viewportComponent.getParent();
		// Climbs past every Swing ancestor to the first non-Swing container and repaints that; if
		// every ancestor is a JComponent the loop ends at null and nothing is repainted.
		while (parent != null && parent instanceof JComponent) {
			parent = parent.getParent();
		}
		if (parent != null) {
			parent.repaint();
			System.out.println("Set image called : repaint. " +
					parent.getClass().getName());						
		}
	}

	/**
	 * Get the image.
	 */
	public Image getImage() {
		return image;
	}

	public Component getViewportComponent() {
		return viewportComponent;
	}

	/**
	 * Resizing happens only when either dimension changes; the topmost ancestor is then validated
	 * so the whole window lays out again, while validate of this viewer runs on every call.
	 */
	public void setViewportSize(int nWidth, int nHeight) {
		if ((nWidth == width && nHeight == height) == false) {
			width = nWidth;
			height = nHeight;
			System.out.println(width + "  " + height);
			viewportComponent.setSize(width, height);
			setSize(width, height);
			Component oldDad = this;
			while (oldDad.getParent() != null) {
				oldDad = oldDad.getParent();
			}
			oldDad.validate();
		}		
		validate();		
	}

	/**
	 * The layout is held to the image size, since the maximum equals the preferred size and the
	 * viewer cannot be stretched beyond it.
	 */
	public java.awt.Dimension getPreferredSize() {
		return new java.awt.Dimension(width, height);
	}

	public java.awt.Dimension getMaximumSize() {
		return getPreferredSize();
	}

	public void setBackground(java.awt.Color color) {
		super.setBackground(color);
		// Can run from a superclass constructor before a viewport exists, hence the null check.
		if (viewportComponent != null) viewportComponent.setBackground(color);
		Rectangle r = getVisibleRect();
		// getGraphics is null until the component is displayable; when present, the visible area
		// is painted at once instead of waiting for a repaint.
		Graphics g = getGraphics();
		if (g != null) {
			g.setClip(r);
			this.paintAll(g);
		}
	}

	public void paint(Graphics g) {
		super.paint(g);
		GuiPaintedEvent event = new GuiPaintedEvent(this, g);
		// Listeners get the same Graphics after the children are painted, so anything they draw
		// lands on top of the image.
		fireGuiPaintedEvent(event);
	}

	public void setViewportBackground(java.awt.Color color) {
		viewportComponent.setBackground(color);
	}

	public java.awt.Color getViewportBackground() {
		return viewportComponent.getBackground();
	}

	public synchronized void addGuiPaintedListener(GuiPaintedListener listener) {
		guiPaintedListeners.addElement(listener);
	}

	public synchronized void removeGuiPaintedListener(GuiPaintedListener listener) {
		guiPaintedListeners.removeElement(listener);
	}

	public void fireGuiPaintedEvent(GuiPaintedEvent event) {
		Vector list = new Vector();
		synchronized (this) {
			// Copying under the lock lets listeners add or remove listeners during dispatch
			// without affecting the current round.
			list = (Vector) guiPaintedListeners.clone();
		}
		for (int i = 0; i < list.size(); i++)
			((GuiPaintedListener) list.elementAt(i)).guiPainted(event);
	}

	private void dispatchMouseEvent(MouseEvent event) {
		// AWT gives BUTTON2_MASK the same bit as ALT_MASK, so an Alt-modified event also counts as
		// button 2. Button 2 wins over button 1, and an event carrying neither bit reaches no
		// listener.
		if ((event.getModifiers() & InputEvent.BUTTON2_MASK) != 0) {
			fireMouseBt2Event(event);
			return;
		}
		if ((event.getModifiers() & InputEvent.BUTTON1_MASK)
				== InputEvent.BUTTON1_MASK) {
			fireMouseBt1Event(event);
		}
		if ((event.getModifiers() & InputEvent.BUTTON2_MASK)
				== InputEvent.BUTTON2_MASK) {
			fireMouseBt2Event(event);
		}
	}

	public void mouseClicked(MouseEvent event) {
		// Button 3 alone may open the popup; showContextualMenu also checks isPopupTrigger, and
		// the event is still dispatched afterwards.
		if ((event.getModifiers() & InputEvent.BUTTON3_MASK)
				== InputEvent.BUTTON3_MASK
				&& (event.getModifiers() & InputEvent.BUTTON2_MASK)
				!= InputEvent.BUTTON2_MASK) {
			showContextualMenu(event);
		}
		dispatchMouseEvent(event);
	}

	public void mouseEntered(MouseEvent event) {
		dispatchMouseEvent(event);
	}

	public void mouseExited(MouseEvent event) {
		dispatchMouseEvent(event);
	}

	public void mousePressed(MouseEvent event) {
		// Popup triggers arrive on press on some platforms and on release on others, so both
		// handlers try to open the menu.
		if ((event.getModifiers() & InputEvent.BUTTON3_MASK)
				== InputEvent.BUTTON3_MASK
				&& (event.getModifiers() & InputEvent.BUTTON2_MASK) == 0) {
			showContextualMenu(event);
		}
		dispatchMouseEvent(event);
	}

	public void mouseReleased(MouseEvent event) {
		if ((event.getModifiers() & InputEvent.BUTTON3_MASK)
				== InputEvent.BUTTON3_MASK
				&& (event.getModifiers() & InputEvent.BUTTON2_MASK) == 0) {
			showContextualMenu(event);
		}
		dispatchMouseEvent(event);
	}

	public void mouseDragged(MouseEvent event) {
		dispatchMouseEvent(event);
	}

	public void mouseMoved(MouseEvent event) {
		// A move has no button bits, so it skips the mask test and goes straight to both motion
		// lists.
		fireMouseBt1Event(event);
		fireMouseBt2Event(event);
	}

	/**
	 * fires one event to all the listeners
	 */
	public void fireMouseBt1Event(MouseEvent evt) {
		Vector mouseBt1List = new Vector();
		Vector mouseMotionBt1List = new Vector();
		synchronized (this) {
			mouseBt1List = (Vector) mouseBt1Listeners.clone();
			mouseMotionBt1List = (Vector) mouseMotionBt1Listeners.clone();
		}
		// Clicked, pressed, released, entered and exited go to the button-1 list, while moved and
		// dragged go to the motion list; any other ID, such as a wheel event, is dropped.
		switch (evt.getID()) {
			case MouseEvent.MOUSE_CLICKED:
				for (int i = 0; i < mouseBt1List.size(); i++) {
					((MouseBt1Listener) mouseBt1List.elementAt(i)).mouseBt1Clicked(evt);
				}
				break;
			case MouseEvent.MOUSE_PRESSED:
				for (int i = 0; i < mouseBt1List.size(); i++) {
					((MouseBt1Listener) mouseBt1List.elementAt(i)).mouseBt1Pressed(evt);
				}
				break;
			case MouseEvent.MOUSE_RELEASED:
				for (int i = 0; i < mouseBt1List.size(); i++) {
					((MouseBt1Listener) mouseBt1List.elementAt(i)).mouseBt1Released(evt);
				}
				break;
			case MouseEvent.MOUSE_MOVED:
				for (int i = 0; i < mouseMotionBt1List.size(); i++) {
					((MouseMotionBt1Listener) mouseMotionBt1List.elementAt(i)).mouseBt1Moved(evt);
				}
				break;
			case MouseEvent.MOUSE_ENTERED:
				for (int i = 0; i < mouseBt1List.size(); i++) {
					((MouseBt1Listener) mouseBt1List.elementAt(i)).mouseBt1Entered(evt);
				}
				break;
			case MouseEvent.MOUSE_EXITED:
				for (int i = 0; i < mouseBt1List.size(); i++) {
					((MouseBt1Listener) mouseBt1List.elementAt(i)).mouseBt1Exited(evt);
				}
				break;
			case MouseEvent.MOUSE_DRAGGED:
				for (int i = 0; i < mouseMotionBt1List.size(); i++) {
					((MouseMotionBt1Listener) mouseMotionBt1List.elementAt(i)).mouseBt1Dragged(evt);
				}
				break;
		}
	}

	/**
	 * fires one event to all the listeners
	 */
	public void fireMouseBt2Event(MouseEvent evt) {
		Vector mouseBt2List = new Vector();
		Vector mouseMotionBt2List = new Vector();
		synchronized (this) {
			mouseBt2List = (Vector) mouseBt2Listeners.clone();
			mouseMotionBt2List = (Vector) mouseMotionBt2Listeners.clone();
		}
		// Same routing as fireMouseBt1Event, applied to the button-2 lists.
		switch (evt.getID()) {
			case MouseEvent.MOUSE_CLICKED:
				for (int i = 0; i < mouseBt2List.size(); i++) {
					((MouseBt2Listener) mouseBt2List.elementAt(i)).mouseBt2Clicked(evt);
				}
				break;
			case MouseEvent.MOUSE_PRESSED:
				for (int i = 0; i < mouseBt2List.size(); i++) {
					((MouseBt2Listener) mouseBt2List.elementAt(i)).mouseBt2Pressed(evt);
				}
				break;
			case MouseEvent.MOUSE_RELEASED:
				for (int i = 0; i < mouseBt2List.size(); i++) {
					((MouseBt2Listener) mouseBt2List.elementAt(i)).mouseBt2Released(evt);
				}
				break;
			case MouseEvent.MOUSE_MOVED:
				for (int i = 0; i < mouseMotionBt2List.size(); i++) {
					((MouseMotionBt2Listener) mouseMotionBt2List.elementAt(i)).mouseBt2Moved(evt);
				}
				break;
			case MouseEvent.MOUSE_ENTERED:
				for (int i = 0; i < mouseBt2List.size(); i++) {
					((MouseBt2Listener) mouseBt2List.elementAt(i)).mouseBt2Entered(evt);
				}
				break;
			case MouseEvent.MOUSE_EXITED:
				for (int i = 0; i < mouseBt2List.size(); i++) {
					((MouseBt2Listener) mouseBt2List.elementAt(i)).mouseBt2Exited(evt);
				}
				break;
			case MouseEvent.MOUSE_DRAGGED:
				for (int i = 0; i < mouseMotionBt2List.size(); i++) {
					((MouseMotionBt2Listener) mouseMotionBt2List.elementAt(i)).mouseBt2Dragged(evt);
				}
				break;
		}
	}

	/**
	 * adds a listener
	 */
	public synchronized void addMouseBt1Listener(MouseBt1Listener l) {
		// Duplicates are not checked, so a listener added twice is called twice, and each
		// removeElement drops only its first occurrence.
		mouseBt1Listeners.addElement(l);
	}

	/**
	 * adds a listener
	 */
	public synchronized void addMouseBt2Listener(MouseBt2Listener l) {
		mouseBt2Listeners.addElement(l);
	}

	/**
	 * removes a listener
	 */
	public synchronized void removeMouseBt1Listener(MouseBt1Listener l) {
		mouseBt1Listeners.removeElement(l);
	}

	/**
	 * removes a listener
	 */
	public synchronized void removeMouseBt2Listener(MouseBt2Listener l) {
		mouseBt2Listeners.removeElement(l);
	}

	/**
	 * adds a listener
	 */
	public synchronized void addMouseMotionBt1Listener(MouseMotionBt1Listener l) {
		mouseMotionBt1Listeners.addElement(l);
	}

	/**
	 * adds a listener
	 */
	public synchronized void addMouseMotionBt2Listener(MouseMotionBt2Listener l) {
		mouseMotionBt2Listeners.addElement(l);
	}

	/**
	 * removes a listener
	 */
	public synchronized void removeMouseMotionBt1Listener(MouseMotionBt1Listener l) {
		mouseMotionBt1Listeners.removeElement(l);
	}

	/**
	 * removes a listener
	 */
	public synchronized void removeMouseMotionBt2Listener(MouseMotionBt2Listener l) {
		mouseMotionBt2Listeners.removeElement(l);
	}

	/**
	 * Fires a ContextualMenuEvent
	 */
	public void fireContextualMenuEvent(ContextualMenuEvent evt) {
		Vector l = new Vector();
		synchronized (this) {
			l = (Vector) contextualMenuListeners.clone();
		}
		// The event type is tested per listener; a type other than the three handled ones reaches
		// nobody.
		for (int i = 0; i < l.size(); i++) {
			if (evt.getType() == ContextualMenuEvent.ASK_CREATION) {
				((ContextualMenuListener) l.elementAt(i)).contextualMenuCreationAsked(evt);
			}
			else if (evt.getType() == ContextualMenuEvent.ASK_DISPLAY) {
				((ContextualMenuListener) l.elementAt(i)).contextualMenuDisplayAsked(evt);
			}
			else if (evt.getType() == ContextualMenuEvent.SELECTED) {
				((ContextualMenuListener) l.elementAt(i)).contextualMenuSelected(evt);
			}
		}
	}

	/**
	 * adds a listener
	 */
	public synchronized void addContextualMenuListener(ContextualMenuListener l) {
		contextualMenuListeners.addElement(l);
	}

	/**
	 * removes a listener
	 */
	public synchronized void removeContextualMenuListener(ContextualMenuListener l) {
		contextualMenuListeners.removeElement(l);
	}

	private void showContextualMenu(MouseEvent e) {
		if (e.isPopupTrigger()) {
			menuPosx = e.getX();
			menuPosy = e.getY();
			Point p = new Point(e.getX(), e.getY());
			// Each trigger discards the previous menu and starts an empty one, so entries from
			// earlier popups never pile up.
			contextualMenu.removeAll();
			remove(contextualMenu);
			contextualMenu = new CATPopupMenu();
			ContextualMenuEvent evt
					= new ContextualMenuEvent(this, contextualMenu, null);
			// Listeners first get the creation event carrying the new menu, then the display event
			// carrying the click point.
			fireContextualMenuEvent(evt);
			ContextualMenuEvent evt2 = new ContextualMenuEvent(this, p);
			fireContextualMenuEvent(evt2);
			add(contextualMenu);
			// The menu is shown only if some listener added an entry, so an empty popup never
			// appears.
			if (contextualMenu.getComponentCount() > 0) {
				contextualMenu.show(this, e.getX(), e.getY());
			}
		}
	}

	/**
	 * Copies the menu carried by a display event into the popup, putting a separator before it
	 * whenever earlier listeners have already added entries.
	 */
	public void contextualMenuDisplayAsked(ContextualMenuEvent event) {
		MenuBarMenu mainMenu = event.getMenu();
		if (contextualMenu.getComponentCount() > 0)
			contextualMenu.addSeparator();
		if (mainMenu != null) {
			MenuBarItem[] items = mainMenu.getItems();
			JMenuItem itemMenu;

			for (int i = 0; i < items.length; i++) {
				// on teste si l'item jeme est un menu
				if ((Object) items[i] instanceof MenuBarMenu) {
					// Each menu entry becomes one submenu level whose entries are taken by ID
					// alone; a submenu with no entries is added disabled.
					MenuBarMenu jemiMenu = (MenuBarMenu) (Object) items[i];
					MenuBarItem[] jemiItems = jemiMenu.getItems();
					CATMenu itemSubMenu = new CATMenu(jemiMenu.getLabel());
					if (jemiItems.length < 1) {
						itemSubMenu.setEnabled(false);
					} else {
						for (int j = 0; j < jemiItems.length; j++) {

							// Only ITEM_ID and SEPARATOR_ID produce entries; other IDs are
							// skipped.
							if (jemiItems[j].getID() == MenuBarItem.ITEM_ID) {
								itemSubMenu.add(itemMenu = new JMenuItem(jemiItems[j].getLabel()));
								itemMenu.addActionListener(this);
							}
							if (jemiItems[j].getID() == MenuBarItem.SEPARATOR_ID)
								itemSubMenu.addSeparator();
						}
					}
					contextualMenu.add(itemSubMenu);
					// This viewer handles the actions of every item and submenu it builds, which
					// actionPerformed turns into contextual-menu events.
					itemSubMenu.addActionListener(this);
				}
				// sinon si ce n'est pas un menu (donc un item) on l'ajoute a
				// la sortie (donc ajout direct dans le JPopupMenu)
				else if (items[i] instanceof MenuBarItem) {
					MenuBarItem jemiItem = items[i];
					if (jemiItem.getID() == MenuBarItem.ITEM_ID) {
						contextualMenu.add(itemMenu = new JMenuItem(jemiItem.getLabel()));
						itemMenu.addActionListener(this);
					}
					if (jemiItem.getID() == MenuBarItem.SEPARATOR_ID)
						contextualMenu.addSeparator();
				}
			}
		}
	}

	public void contextualMenuSelected(ContextualMenuEvent event) {
	}

	public void contextualMenuCreationAsked(ContextualMenuEvent evt) {
	}

	/** Fires a ContextualMenuEvent carrying the action command of the selected menu item.
	 * @param e : ActionEvent
	 */
	public void actionPerformed(java.awt.event.ActionEvent e) {
		// A JMenuItem's action command defaults to its label text, so listeners receive the chosen
		// label unless a command was set.
		if (e.getSource() instanceof JMenuItem) {
			ContextualMenuEvent evt
					= new ContextualMenuEvent(this, e.getActionCommand());
			fireContextualMenuEvent(evt);
		}
	}

	/**
	 * Label that fills the viewport by default and sizes itself from its icon.
	 */
	static class CenterImage
			extends JLabel {
		private final ImageViewer imageViewer;

		CenterImage(ImageViewer comp) {
			imageViewer = comp;
			setOpaque(true);
		}

		/**
		 * Returns the normal icon so the image is not greyed out when the label is disabled.
		 */
		public javax.swing.Icon getDisabledIcon() {
			return getIcon();
		}

		public java.awt.Dimension getPreferredSize() {
			if (getIcon() != null) {
				return new Dimension(getIcon().getIconWidth(), getIcon().getIconHeight());
			} else {
				// Without an icon the label claims a 20 x 20 placeholder.
				return new Dimension(20, 20);
			}
		}
	}
}
