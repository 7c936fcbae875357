package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.base.util.Node;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

/**
 * Catlet's model.
 * <br>The catlet model consist (at least) of a node class and a leaf class.
 */
public abstract class TreeModel extends Model implements ItemSelectable
{
	protected Node rootNode;
	protected Vector selectedLeaves = new Vector(0);
	protected Vector itemListeners = new Vector(0);
	protected Vector contextualMenuListeners = new Vector(0);
	
	/**
	 * Model constructor of the Catlet Model object
	 * @param catletName of the catlet
	 * @param serverName of the server associated to the catlet model
	 */
	public TreeModel(String catletName,String serverName) {
		super(catletName,serverName);
	}
/**
 * Gets the root node of this model
 */
public Node getRootNode() {
	return rootNode;
}
/**
 * Sets the root node of this model. This will generate a property change on the "rootNode" attribute.
 * @param newRootNode com.lanvebex.catweb.base.util.Node 
 */
public void setRootNode(com.lanvebex.catweb.base.util.Node newRootNode) {
	// It sounds like a unmodifiable selection : 
	// We unselect everything then
	// and reselect it !
	if ( newRootNode == rootNode )
		{
		support.firePropertyChange( "rootNode", null, rootNode);
		com.lanvebex.catweb.base.util.Leaf [] theselection = getSelection();
		com.lanvebex.catweb.base.util.Leaf [] reselection = new Leaf[theselection.length];
		for ( int x = 0 ; x < reselection.length ; x++ )
			reselection[x] = theselection[x];
		setSelection(null);
		setSelection(reselection);
		return;
		}

	setSelection(null);		
	com.lanvebex.catweb.base.util.Node oldValue = rootNode;
	rootNode = newRootNode;
	support.firePropertyChange("rootNode", oldValue, newRootNode);
}
public void addSelection(com.lanvebex.catweb.base.util.Leaf newLeaf)
{
	selectedLeaves.addElement(newLeaf);
	fireItemEvent(new java.awt.event.ItemEvent(this,java.awt.event.ItemEvent.ITEM_STATE_CHANGED,newLeaf,java.awt.event.ItemEvent.SELECTED));
}
public void removeSelection(com.lanvebex.catweb.base.util.Leaf anElement)
{
	if ( selectedLeaves.contains(anElement))
		{
		selectedLeaves.removeElement(anElement);	 	
		fireItemEvent(new java.awt.event.ItemEvent(this,java.awt.event.ItemEvent.ITEM_STATE_CHANGED,anElement,java.awt.event.ItemEvent.DESELECTED));
		}
}
public void setSelection(com.lanvebex.catweb.base.util.Leaf [] newSelection)
{
	Vector newSelectedLeaves  = new Vector(0);
	Vector oldSelectedLeaves ;
	synchronized(this)
		{
		oldSelectedLeaves = (Vector) selectedLeaves.clone();
		}
	if ( newSelection == null )
		{
		for (int i=0;i<oldSelectedLeaves.size();i++)
			removeSelection((com.lanvebex.catweb.base.util.Leaf ) oldSelectedLeaves.elementAt(i));
		return;
		}
	for (int i=0;i<newSelection.length;i++)
		newSelectedLeaves.addElement(newSelection[i]);
	
	// Remove all leaves which are not in newSelection

	for (int i=0;i<oldSelectedLeaves.size();i++)
		if (! newSelectedLeaves.contains(oldSelectedLeaves.elementAt(i)))
			removeSelection((com.lanvebex.catweb.base.util.Leaf ) oldSelectedLeaves.elementAt(i));

	// Add all new leaves
	for (int i=0;i<newSelectedLeaves.size();i++)
		if (! selectedLeaves.contains(newSelectedLeaves.elementAt(i)))
			addSelection((com.lanvebex.catweb.base.util.Leaf ) newSelectedLeaves.elementAt(i));
	
	
}
public com.lanvebex.catweb.base.util.Leaf [] getSelection()
{
	com.lanvebex.catweb.base.util.Leaf[] results = new com.lanvebex.catweb.base.util.Leaf[selectedLeaves.size()];
	selectedLeaves.copyInto(results);
	return results;	
}
public java.lang.Object[] getSelectedObjects() {
	return getSelection();
	
}
public void fireItemEvent(ItemEvent theItemEvent)
{
	Vector listenersClone = new Vector(0);
	synchronized(this)
		{
		listenersClone = (Vector) itemListeners.clone();
		}
	for (int x=0;x<listenersClone.size();x++)
		((ItemListener)listenersClone.elementAt(x)).itemStateChanged(theItemEvent);
}
public synchronized void addItemListener(java.awt.event.ItemListener listener)
{
	itemListeners.addElement(listener);
}
public synchronized void removeItemListener(java.awt.event.ItemListener listener) {
	itemListeners.removeElement(listener);
}
/**
 * Tells that a node will be closed.
 * Add here every action that needs to be done before the node is really closed.
 */
public abstract void closeNode(Node theNode);
/**
 * Tells that a node will be opened.
 * Add here every action that needs to be done before the node is really opened.
 */
public abstract void openNode(Node theNode);
public void setContextualLabel(java.lang.String[] contextualMenu)
{
	fireContextualMenuEvent(new ContextualMenuEvent(this,contextualMenu));
}
public void setContextualMenuLabel(MenuBarMenu contextualMenu)
{
	fireContextualMenuEvent(new ContextualMenuEvent(this,contextualMenu));
}
public void fireContextualMenuEvent(ContextualMenuEvent event)
{
	Vector listenersClone = new Vector(0);
	// Copy the listeners
	synchronized(this)
	  	{
		listenersClone = (Vector) contextualMenuListeners.clone();
		}
	// Event types: 0 = creation, 1 = display, 2 = selection
	for (int x=0;x<listenersClone.size();x++)
		if (event.getType() == ContextualMenuEvent.ASK_CREATION)
			((ContextualMenuListener)listenersClone.elementAt(x)).contextualMenuCreationAsked(event);
		else if (event.getType() == ContextualMenuEvent.ASK_DISPLAY)
			((ContextualMenuListener)listenersClone.elementAt(x)).contextualMenuDisplayAsked(event);
		else if (event.getType() == ContextualMenuEvent.SELECTED)
			((ContextualMenuListener)listenersClone.elementAt(x)).contextualMenuSelected(event);
}
public synchronized void addContextualMenuListener(ContextualMenuListener listener)
{
	contextualMenuListeners.addElement(listener);
}
public synchronized void removeContextualMenuListener(ContextualMenuListener listener) {
	contextualMenuListeners.removeElement(listener);
}
} // class
