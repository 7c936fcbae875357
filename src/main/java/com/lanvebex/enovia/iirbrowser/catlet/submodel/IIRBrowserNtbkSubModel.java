/*
 * Tracks the node selected in the tree for the notebook panel and tells its view when that node
 * changes or is updated. Selections come from catlet events and updates from model events that
 * name the same node. Both reach the view as property changes whose new value is the node.
 */
package com.lanvebex.enovia.iirbrowser.catlet.submodel;

import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEventListener;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Model of the impact browser's notebook panel: the node selected in the tree, whose attributes
 * the notebook shows. The view is told through the "newSelection" and "nodeUpdated" properties.
 */
public class IIRBrowserNtbkSubModel implements vpmApplicationSubModel, EnovCATletEventListener, EnovModelEventListener
{
	public static final String PROPERTY_NEW_SELECTION = "newSelection";
	public static final String PROPERTY_NODE_UPDATED = "nodeUpdated";

	private transient PropertyChangeSupport propSupport = new PropertyChangeSupport(this);
	private EnovigatorNode currentNode = null;

	public IIRBrowserNtbkSubModel()
	{
	}

	public EnovigatorNode getCurrentNode()
	{
		return currentNode;
	}

	public void handleEnovCATletEvent(EnovCATletEvent event)
	{
		if (event.getType() == EnovCATletEvent.NEW_SELECTION)
		{
			EnovigatorNode old = currentNode;
			currentNode = (EnovigatorNode)event.getNewValue();
			// The previous node is passed as old value, so PropertyChangeSupport sends nothing
			// when the same non-null node is selected again; clearing from a node to null still
			// fires.
			propSupport.firePropertyChange(PROPERTY_NEW_SELECTION, old, currentNode);
		}
	}

	public void handleEnovModelEvent(EnovModelEvent event)
	{
		// Only an update of the node shown now matters; the null check keeps an update carrying
		// null from matching a cleared selection.
		if (event.getType() == EnovModelEvent.TREE_NODE_UPDATED && currentNode != null && event.getNewValue() == currentNode)
			propSupport.firePropertyChange(PROPERTY_NODE_UPDATED, null, currentNode);
	}

	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		propSupport.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		propSupport.removePropertyChangeListener(l);
	}

	public void cleanup()
	{
		currentNode = null;
	}
}
