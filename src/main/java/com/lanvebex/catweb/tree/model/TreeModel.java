package com.lanvebex.catweb.tree.model;

import com.lanvebex.catweb.base.catlet.model.Model;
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
 * A tree pane model implemented as a bean
 */
public
abstract class TreeModel extends Model implements ItemSelectable
{
	/**
	 * Root node of the displayed tree
	 */
	protected Node rootNode;
	
	/**
	 * multicast itemListeners
	 */
	protected	Vector	itemListeners;
	
	/**
	 * multicast contextualListeners
	 */	
	protected Vector contextualMenuListeners;
	
	/**
     * selected Leaves of the displayed tree
     */
	protected	Vector	selectedLeaves;
	
	/**
	 * Creates a new tree model pane with no value.
	 */
	public	TreeModel ()
	{
		super();
		selectedLeaves		 = new Vector ( 0 );
		itemListeners		 = new Vector ( 0 );
		contextualMenuListeners = new Vector( 0 );
	}
	
	public	TreeModel ( String aPropSheetIn, String aPropertyIn )
	{
		super(aPropSheetIn,aPropertyIn);
		selectedLeaves		 = new Vector ( 0 );
		itemListeners		 = new Vector ( 0 );
		contextualMenuListeners	= new Vector( 0 );
	}

	/**
	 * pure virtual method that open a node
	 */	
	public abstract void	openNode(Node nodeToOpen);
	
	/**
	 * pure virtual method that close a node
	 */	
	public abstract void	closeNode(Node nodeToClose);
	
	
	/**
	 * Gets the root node of the tree.
	 */
	public	Node	getRootNode	()
	{
		return rootNode;
	}

	
	/**
	 * Sets the new root Node of the tree.
	 */
	public void setNewRootNode( Node aNewRootNodeIn )
	{
		setRootNode(aNewRootNodeIn);
		support.firePropertyChange("rewindTree",null, null);
	}
	
	/**
	 * Sets the new root Node of the tree.
	 */
	public void setRootNode(Node aNewRootNodeIn) {
		// Passing the current root again still fires "rootNode" (old value null) and rebuilds the
		// selection.
		if (aNewRootNodeIn != this.rootNode) {
	//	clean the selected nodes on changing root
			setSelection ( null );
			Node oldRootNode	 = this.rootNode;
			this.rootNode = aNewRootNodeIn;
			support.firePropertyChange("rootNode", oldRootNode, this.rootNode);
		}else{
			// With old value null, PropertyChangeSupport fires even though the root is unchanged.
			support.firePropertyChange("rootNode", null, this.rootNode);
			Leaf [] tmpVec = getSelection();
			// Copied before clearing, so each leaf is sent a DESELECTED and then a SELECTED event.
			Leaf [] tmpVec2 = new Leaf[tmpVec.length];
			for ( int i =0; i < tmpVec2.length; i++ )
				tmpVec2[i] = tmpVec[i];
			setSelection ( null );
			setSelection ( tmpVec2 );			
		}

	}
	
	/**
	 * Adds a leaf to the selection and notifies the item listeners.
	 */
	public void addSelection(Leaf selectedLeafIn) {
		// No duplicate check; adding a leaf twice stores it twice and fires SELECTED twice.
		selectedLeaves.addElement(selectedLeafIn);
		fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
							  selectedLeafIn, ItemEvent.SELECTED));
	}
	
	public void removeSelection(Leaf	selectedLeafIn)
	{
			// Removing a leaf that is not selected fires no event.
			if ( selectedLeaves.contains(selectedLeafIn) )
		{
			selectedLeaves.removeElement(selectedLeafIn);
			fireItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
							  selectedLeafIn, ItemEvent.DESELECTED));
		}
	}

	/**
	 * A null argument clears the selection; otherwise only the differences fire events. Example:
	 * {A,B} to {B,C} fires DESELECTED A, then SELECTED C.
	 */
	public void	setSelection ( Leaf	[] newSelectedLeavesIn )
	{
		Vector localVector = new Vector (0);
		Vector derniereSelectionVec = new Vector();
//	snapshot the current selection under the lock
		synchronized(this) {
			// Iterates over a copy because removeSelection mutates selectedLeaves during the loops
			// below.
			derniereSelectionVec = (Vector)selectedLeaves.clone();
		}
	//	delete the previous selection if no new selection
		if ( newSelectedLeavesIn == null )
		{
			for ( int	i=0;	i < derniereSelectionVec.size();	i++ )
				removeSelection( (Leaf	)(derniereSelectionVec.elementAt(i))	);
			return;
		}
		
		for ( int i=0; i < newSelectedLeavesIn.length; i++ )
			localVector.addElement(newSelectedLeavesIn[i]);
	//	delete the previous selection if not in new one
		for ( int i=0; i < derniereSelectionVec.size(); i++ )
			if ( ! localVector.contains(derniereSelectionVec.elementAt(i)) )
				removeSelection( (Leaf	)(derniereSelectionVec.elementAt(i))	);
	//	add the new selection if not in previous one
		for ( int i=0; i < localVector.size(); i++ )
			if ( ! selectedLeaves.contains(localVector.elementAt(i)) )
				addSelection( (Leaf	)(localVector.elementAt(i))	);
	}

	
	public	Leaf	[]	getSelection()
	{
		// Returns a new array; changing it does not affect the selection.
		Leaf	[]	returnValue = new Leaf [ selectedLeaves.size() ];
		selectedLeaves.copyInto(returnValue);
		return returnValue;
	}

	public Object[] getSelectedObjects() {
		return getSelection();
	}

	
	/**
	 * fires an ItemEvent to all registered itemListeners
	 */
	public void fireItemEvent(final ItemEvent itemEvent) {
		// Listeners are called on a copy taken under the lock, so one may add or remove listeners
		// during dispatch.
		Vector derniereSelectionVec = new Vector();
		synchronized(this) {
			derniereSelectionVec = (Vector)itemListeners.clone();
		}
		for (int	i=0;	i < derniereSelectionVec.size();	i++)
			((ItemListener)derniereSelectionVec.elementAt(i)).itemStateChanged(itemEvent);
	}
	
	/**
	 * adds the specified listener to receive item events from this tree model.
	 */
	public synchronized void	addItemListener(final	ItemListener	listener)
	{
		this.itemListeners.addElement(listener);
	}
	
	/**
	 * removes the item listener for itemStateChanged.
	 */
	public synchronized void	removeItemListener(final	ItemListener	listener)
	{
		this.itemListeners.removeElement(listener);
	}

	public void setContextualLabel( String[] pathIn )
	{
		fireContextualMenuEvent( new ContextualMenuEvent( this, pathIn ) );
	}
	
	public void	setContextualMenuLabel( MenuBarMenu  menuIn )
	{
		fireContextualMenuEvent( new ContextualMenuEvent( this, menuIn ) );
	}	

	public void	fireContextualMenuEvent(final	ContextualMenuEvent	contextualMenuEvent)
	{
		Vector derniereSelectionVec = new Vector();
		synchronized(this) {
			derniereSelectionVec = (Vector)contextualMenuListeners.clone();
		}
		for (int	i=0;i < derniereSelectionVec.size();i++) {
			// Type 0 asks for creation, 1 for display, 2 for a selection; any other type reaches
			// no listener.
			if (contextualMenuEvent.getType() == ContextualMenuEvent.ASK_CREATION) {
				((ContextualMenuListener)derniereSelectionVec.elementAt(i)).
				  contextualMenuCreationAsked(contextualMenuEvent);
			}
			else if (contextualMenuEvent.getType() == ContextualMenuEvent.ASK_DISPLAY) {
				((ContextualMenuListener)derniereSelectionVec.elementAt(i)).
				  contextualMenuDisplayAsked(contextualMenuEvent);
			}
			else if (contextualMenuEvent.getType() == ContextualMenuEvent.SELECTED) {
				((ContextualMenuListener)derniereSelectionVec.elementAt(i)).
				  contextualMenuSelected(contextualMenuEvent);
			}
		}
	}
	
	
	/**
	 * adds the specified listener to receive contextual menu events from this model.
	 */
	public synchronized void	addContextualMenuListener(final	ContextualMenuListener	listener)
	{
		this.contextualMenuListeners.addElement(listener);
	}
	
	/**
	 * removes the specified contextual menu listener.
	 */
	public synchronized void	removeContextualMenuListener(final	ContextualMenuListener	listener)
	{
		this.contextualMenuListeners.removeElement(listener);
	}
	
}
