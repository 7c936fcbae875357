/*
 * Listens for mouse events on one component. A plain left double-click notifies the double-click
 * listeners. A release that is a popup trigger, or that comes from the right button, builds a
 * popup menu, lets the contextual-menu listeners fill it and shows it. Both listener lists are
 * created on the first add. The component must be set before events arrive, because both click
 * handlers read its enabled state.
 */
package com.lanvebex.vpm.base.util;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.swing.CATJPopupMenu;
import com.lanvebex.vpm.editor.event.DblClickListener;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class VpmMouseAdapter extends MouseAdapter{

	private JComponent origin;
	private JPopupMenu popupMenu;	
	private String popupTitle;
	private Vector CtxtMenuListeners;
	private Vector DblClickListeners;
	/**
	 * When true, the menu is cleared and refilled by the listeners on every popup; when false,
	 * that happens only while the menu has no items.
	 */
	private boolean askPopupEachTime = false;
	/**
	 * When false, a menu that is still empty after filling is not shown at all.
	 */
	private boolean showEmpty = true;
	
	public VpmMouseAdapter(JComponent anOrigin, String aPopupTitle)
	{
		popupTitle = aPopupTitle;
		setOrigin(anOrigin);
	}
	public VpmMouseAdapter()
	{
	}
	public void setPopupTitle(String aPopupTitle)
	{
		popupTitle = aPopupTitle;
	}
	public void setShowEmpty(boolean aShowEmpty)
	{
		showEmpty = aShowEmpty;
	}
	public void setPopupManagement(boolean b)
	{
		askPopupEachTime = b;
	}
	public void removeMouseAdapter()
	{
		if(origin != null)
			origin.removeMouseListener(this);
	}
	/**
	 * Detaches from the previous component before attaching, so events are never received twice;
	 * passing null only detaches.
	 */
	public void setOrigin(JComponent anOrigin)
	{
		if(origin != null)
			origin.removeMouseListener(this);
		
		origin = anOrigin;
		
		if(origin != null)
			origin.addMouseListener(this);
	}
	public void mouseClicked(MouseEvent e){
		if(origin.isEnabled())
		{
			// The modifiers must equal the left-button mask exactly, so a double-click with Shift
			// or Ctrl held fires nothing.
			if(e.getClickCount() == 2 && e.getModifiers() == e.BUTTON1_MASK)
				fireDblClickEvent(new ActionEvent(this, 0, "DBLCLK"));
		}
	}

	public void mousePressed(MouseEvent e){ }

	public void mouseReleased(MouseEvent e){
		if(origin.isEnabled())
		{
			showContextualMenu(e);
		}
	}

	private void showContextualMenu(MouseEvent e)
	{
		// All the contextual menu management is done at mouse released
		if(e.isPopupTrigger() || e.getModifiers() == e.BUTTON3_MASK )
		{
			int _x = e.getX();
			int _y = e.getY();
			Point clickPoint = new Point(e.getX(),e.getY());
			if(popupMenu == null) 
				popupMenu = new CATJPopupMenu();
			// The first filled menu is kept and reused; it is refilled only while it is empty or
			// when askPopupEachTime is set.
			if(popupMenu.getSubElements().length == 0 || askPopupEachTime)
			{
				// With no title, the listeners are not asked and the menu keeps the items it
				// already has.
				if(popupTitle != null)
				{
					popupMenu.removeAll();
					fireContextualEvent(new ContextualMenuEvent(this, popupMenu, popupTitle));
				}
				// The popup is added as a child of the origin component.
				origin.add(popupMenu);
			}

			// Shown when it has items, or even when empty if showEmpty is true.
			if(!(popupMenu.getSubElements().length == 0) || showEmpty)
			{
				VpmUtilities.showPopupMenuInScreen(popupMenu,origin,e);
			}
		}
	}
	public synchronized void addContextualMenuListener(ContextualMenuListener aListener)
	{
		if(CtxtMenuListeners == null)
			CtxtMenuListeners = new Vector();

		CtxtMenuListeners.addElement(aListener);
	}
	public synchronized void removeContextualMenuListener(ContextualMenuListener aListener)
	{
		if(CtxtMenuListeners != null)
			CtxtMenuListeners.removeElement(aListener);
	}
	public void fireContextualEvent(ContextualMenuEvent menuEvent)
	{
		if(CtxtMenuListeners != null)
		{
			Vector targets;
			synchronized (this) {
				// Copying under the lock lets a listener add or remove listeners while being
				// notified, without changing the loop below.
				targets = (Vector) CtxtMenuListeners.clone();
			}
			System.out.println("targets.size()="+targets.size());
			for(int i=0;i<targets.size();i++)
			{
				((ContextualMenuListener)targets.elementAt(i)).contextualMenuCreationAsked(menuEvent);
			}
		}
	}
	public void addDblClickListener(DblClickListener aListener)
	{
		if(DblClickListeners == null)
			DblClickListeners = new Vector();

		DblClickListeners.addElement(aListener);
	}
	public void removeDblClickListener(DblClickListener aListener)
	{
		if(DblClickListeners != null)
			DblClickListeners.removeElement(aListener);
	}
	public void fireDblClickEvent(ActionEvent e)
	{
		if(DblClickListeners != null)
		{
			for(int i=0;i<DblClickListeners.size();i++)
			{
				((DblClickListener)DblClickListeners.elementAt(i)).doubleClickPerformed(e);
			}
		}
	}
	/**
	 * Empties both listener lists and forgets the component, but does not remove this listener
	 * from it; call removeMouseAdapter first to detach.
	 */
	public void cleanMouseAdapter()
	{
		if(CtxtMenuListeners != null)
			CtxtMenuListeners.removeAllElements();
		if(DblClickListeners != null)
			DblClickListeners.removeAllElements();
		origin = null;
	}
}
