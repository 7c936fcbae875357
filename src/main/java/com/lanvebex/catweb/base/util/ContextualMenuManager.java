package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 A ContextualMenuManager is a utility class that allows
 to ask the application to complete a popupMenu when the mouse is clicked 

 */
public class ContextualMenuManager extends MouseAdapter {
	private JComponent adaptedComponent;

	private JPopupMenu popupMenu;

	private String popupTitle;

	private Vector listeners;

	public ContextualMenuManager(String title, JComponent component) {
		popupTitle = title;
		popupMenu = new CATJPopupMenu();
		listeners = new Vector();
		setAdaptedComponent(component);
	}

	public void setAdaptedComponent(JComponent component) {
		// Null is ignored, so once attached the manager can only be moved to another component,
		// never detached.
		if ((component == adaptedComponent) || (component == null))
			return;

		// Unhook from the previous component first so it no longer opens this popup.
		if (adaptedComponent != null) {
			adaptedComponent.removeMouseListener(this);
			adaptedComponent.remove(popupMenu);
			popupMenu.setInvoker(null);
		}
		component.addMouseListener(this);
		component.add(popupMenu);
		popupMenu.setInvoker(component);
		adaptedComponent = component;
	}

	/**
	 * Both press and release are checked because the popup trigger comes on press on some
	 * platforms and on release on others.
	 */
	@Override	
	public void mousePressed(MouseEvent event) {
		if (event.isPopupTrigger())
			showContextualMenu(event);
	}

	@Override	
	public void mouseReleased(MouseEvent event) {
		if (event.isPopupTrigger())
			showContextualMenu(event);
	}

	private void showContextualMenu(MouseEvent event) {
		// The menu is rebuilt from scratch each time; listeners fill it through the event.
		popupMenu.removeAll();
		ContextualMenuEvent cme;
		if (popupTitle == null) {
			cme = new ContextualMenuEvent(this, popupMenu);
		} else {
			cme = new ContextualMenuEvent(this, popupMenu, popupTitle);
		}
		fireContextualEvent(cme);
		// Re-added because the popup may have left the component since setAdaptedComponent.
		adaptedComponent.add(popupMenu);
		showPopupMenuInScreen(popupMenu, adaptedComponent, event.getX(), event
				.getY());
	}

	/**
	 * Display the popup menu when its size is known
	 */
	private void showPopupMenuInScreen(JPopupMenu popup, Component invoker, int x, int y) {
		Dimension dim = popup.getSize();
		// A popup never shown yet has a zero size, so it is shown once just to get its real size
		// before placing it.
		if (dim.width == 0 && dim.height == 0) {
			popup.show(invoker, x, y); // Get the size
			dim = popup.getSize(); // In order to have the right size
		}
		// screen size
		Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();

		// position of the invoker on the screen
		Point ptInvoker = invoker.getLocationOnScreen();

		// decalage en x dans l'ecran
		// decalle de 10 pixels par rapport au bord si possible
		if ((ptInvoker.x + x + dim.width) > dimScreen.width) {
			// Pulled back so the menu ends 10 pixels before the screen edge; e.g. screen 1920,
			// menu 200, invoker at 1500 gives x = 1920 - 200 - 10 - 1500 = 210. The result may be
			// negative if the menu is bigger than the room.
			x = dimScreen.width - dim.width - 10 - ptInvoker.x;
		}

		// decalage en y dans l'ecran
		// decalle de 10 pixels par rapport au bord si possible
		if ((ptInvoker.y + y + dim.height) > dimScreen.height) {
			y = dimScreen.height - dim.height - 10 - ptInvoker.y;
		}

		// Displays the popup menu at the specified position in the component
		// coordinate system.
		popup.show(invoker, x, y);
	}

	public synchronized void addContextualMenuListener(
			ContextualMenuListener listener) {
		listeners.addElement(listener);
	}

	public synchronized void removeContextualMenuListener(
			ContextualMenuListener listener) {
		listeners.removeElement(listener);
	}

	private void fireContextualEvent(ContextualMenuEvent event) {
		// Make a copy of the vector in case anyone adds/removes
		// listeners
		Vector targets = (Vector) listeners.clone();

		// Pass the event to the listeners
		for (int i = 0; i < targets.size(); i++) {
			((ContextualMenuListener) targets.elementAt(i))
					.contextualMenuCreationAsked(event);
		}
	}
}
