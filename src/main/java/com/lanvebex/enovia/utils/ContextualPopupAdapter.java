package com.lanvebex.enovia.utils;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPopupMenu;

/**
 * Class to manage contextual menu :
 * - Create contextual menu event
 * - Use this event in order to create a popup menu
 * - Show popup menu when needed (right mouse click).
 * Usage :
 * ContextualPopupAdapter contextualPopupAdapter = new ContextualPopupAdapter(xcompSourceFrame, this); // the component should be associated to a ContextualMenuListener able to build the contextual menu (for instance in response to a catview event)
 * contextualPopupAdapter.addContextualMenuListener( ... );
 * 
 */
public class ContextualPopupAdapter
	implements MouseListener
{
  
	/** Popup menu title */
	private String popupTitle;

	/** Component the contextual menu is attached to */
	private Component comp;

	/** Internal catjpopup menu managed by this adapter */
	private CATJPopupMenu popupMenu;

	/** list of contextual listeners. */
	private Vector listenerList;

	/**
	 * Instantiates a new contextual popup adapter.
	 * 
	 * @param comp the XComp to add contextual menu to. The XComp should link to a ContextualMenu Source
	 * @param title the title
	 */
	public 
		ContextualPopupAdapter(Component comp, String title)
	{
		this.comp = comp;
		this.popupTitle = title;
		if (comp!=null)
			comp.addMouseListener(this);
	}

	/**
	 * Sets the component to add contextual menu with
	 * 
	 * @param comp the comp
	 */
	public void 
		setComponent(Component comp)
	{
		// Detach from the previous component first so it stops opening this adapter's menu.
		if (this.comp!=null)
			this.comp.removeMouseListener(this);
		this.comp = comp;
		if (comp!=null)
			comp.addMouseListener(this);
	}

	/**
	 * Shows the contextual menu.
	 * 
	 * @param evt the mouse event
	 */
	private void 
		showContextualMenu(MouseEvent evt)
	{
		// A new menu is built on every request, so listeners always fill an empty menu and
		// getContextualMenuForODT returns the last one shown.
		popupMenu = new CATJPopupMenu();

		// Force borders to be painted
		popupMenu.setBorderPainted(true);

		// Build the event
		if (popupTitle==null)
  		  fireContextualEvent(new ContextualMenuEvent(this, popupMenu));
		else
  		  fireContextualEvent(new ContextualMenuEvent(this, popupMenu, popupTitle));

		// Shown only after every listener has had the chance to add items to the menu.
		VpmUtilities.showPopupMenuInScreen(popupMenu, comp, evt);
		// To force repainting the popup menu to paint its border
		popupMenu.setBorderPainted(true);
	}

	/**
	 * Mouse clicked management
	 */
	public void mouseClicked(MouseEvent evt) {

		// Assumes a component was set; a null component here throws.
		if(!comp.isEnabled()) return;

		// Also checks for the bare right-button mask, since on some platforms the popup trigger is
		// reported on press or release rather than on click.
		if (evt.isPopupTrigger() || evt.getModifiers() == evt.BUTTON3_MASK )
		  showContextualMenu(evt);
	}

	/**
	 * Empty implementation 
	 * 
	 */
	public void mousePressed(MouseEvent evt) {}

	/**
	 * Empty implementation 
	 */
	public void mouseReleased(MouseEvent evt) {}

	/**
	 * Empty implementation 
	 */
	public void mouseEntered(MouseEvent evt) {}

	/**
	 * Empty implementation 
	 */
	public void mouseExited(MouseEvent evt) {}

	/**
	 * Adds a contextual menu listener
	 */
	public synchronized void 
		addContextualMenuListener(ContextualMenuListener listener) 
	{
		// The listener list is created lazily, so a null list means nobody has registered yet.
		if (listenerList == null) {
		  listenerList = new Vector();
		}
		listenerList.addElement(listener);
	}

	/**
	 * Removes a contextual menu listener
	 */
	public synchronized void 
		removeContextualMenuListener(ContextualMenuListener listener) 
	{
		if (listenerList != null) {
		  listenerList.removeElement(listener);
		}
	}


	/**
	 * Fires a contextual menu creation event.
	 */
	public void 
	   fireContextualEvent(ContextualMenuEvent evt)
	{
		Vector      lists = null;
		int         i = 0;

		// With no registered listeners no event is sent, and the menu stays empty.
		if (listenerList == null) {
			return;
		}
		synchronized (this) {
			// Iterates over a copy, so a listener that adds or removes listeners during the
			// callback does not disturb this loop.
			lists = (Vector) listenerList.clone();
		}

		//	Send an event to each listeners
		for(i=0; i<lists.size(); i++) {
			ContextualMenuListener listener = (ContextualMenuListener)lists.elementAt(i);
			listener.contextualMenuCreationAsked(evt); 
		}
	}

	/**
	 * Returns null until the menu has been shown once.
	 */
	public JPopupMenu getContextualMenuForODT() {
		return popupMenu;
	}
}
