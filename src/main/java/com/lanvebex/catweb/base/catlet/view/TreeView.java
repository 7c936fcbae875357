package com.lanvebex.catweb.base.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LeafListener;

import java.awt.ItemSelectable;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 * Interface graphique se pr&eacute;sentant comme une liste.
 */
public abstract class TreeView implements ViewInterface, ItemSelectable, ItemListener, ContextualMenuListener {

	/**
	 * Vector de <code>LeafListeners</code>. Cette liste contient les divers listeners &agrave; l'ecoutes des &eacute;v&eacute;nements instanci&eacute;s par {@link TreeBeanView#fireLeafEvent fireLeafEvent}.
	 */
	protected Vector leafListeners;
	/**
	 * Listeners for contextual menu events; fireContextualMenuEvent picks the callback from the
	 * event type.
	 */
	protected Vector contextualMenuListeners;

	public TreeView() {
		super();
		leafListeners=new Vector(0);
		contextualMenuListeners=new Vector(0);
	}

	/**
	 * Does nothing; item listeners are not registered by this view.
	 *
	 * @param <code>aListener</code> ItemListener
	 */
	public void addItemListener(ItemListener aListener) {}

	/**
	 * Does nothing; item listeners are not registered by this view.
	 *
	 * @param <code>aListener</code> ItemListener
	 */
	public void removeItemListener(ItemListener aListener) {}

	/**
	 * Adds a <code>LeafListener</code> listener to the <code>TreeView</code>.
	 *
	 * @param <code>l</code> <code>LeafListener</code>
	 */
	public synchronized void addLeafListener( LeafListener l ){
		// The same listener may be added twice and would then be notified twice; removeElement
		// drops only one copy.
		leafListeners.addElement( l );
	}

	/**
	 * Removes a <code>LeafListener</code> listener to the <code>TreeView</code>.
	 *
	 * @param <code>l</code> <code>LeafListener</code>
	 */
	public synchronized void removeLeafListener( LeafListener l ){
		leafListeners.removeElement( l );
    }
	
	/**
	 * Notifies <code>ContextualMenuListeners</code> of an event.
	 *
	 * @see ContextualMenuEvent
	 */
	public void fireContextualMenuEvent(ContextualMenuEvent contextualEvent) {
		Vector lstnrs;
		
		synchronized( this ){
			lstnrs = (Vector)this.contextualMenuListeners.clone();
		}
		
		// Event types: 0 creation asked, 1 display asked, 2 selected
		for( int i = 0; i < lstnrs.size(); i++ ) {
			// Types other than 0, 1 and 2 reach no listener.
			if (contextualEvent.getType()==ContextualMenuEvent.ASK_CREATION) {
				(( ContextualMenuListener )lstnrs.elementAt( i )).contextualMenuCreationAsked( contextualEvent );
			} else if (contextualEvent.getType()==ContextualMenuEvent.ASK_DISPLAY) {
				(( ContextualMenuListener )lstnrs.elementAt( i )).contextualMenuDisplayAsked( contextualEvent );
			} else if (contextualEvent.getType()==ContextualMenuEvent.SELECTED) {
				(( ContextualMenuListener )lstnrs.elementAt( i )).contextualMenuSelected( contextualEvent );
			}
		}
	}

	/**
	 * Adds a <code>ContextualMenuListener</code> listener to the <code>TreeView</code>.
	 *
	 * @param <code>l</code> <code>ContextualMenuListener</code>
	 */
	public synchronized void addContextualMenuListener( ContextualMenuListener l ){
		contextualMenuListeners.addElement( l );
	}

	/**
	 * Removes a <code>ContextualMenuListener</code> listener to the <code>TreeView</code>.
	 *
	 * @param <code>l</code> <code>ContextualMenuListener</code>
	 */
	public synchronized void removeContextualMenuListener( ContextualMenuListener l ){
		contextualMenuListeners.removeElement( l );
	}
}
