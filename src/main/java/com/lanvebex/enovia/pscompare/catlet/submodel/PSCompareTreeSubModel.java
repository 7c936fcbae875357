/*
 * Holds the compared product structure as a Swing tree model whose root arrives with the CATlet's
 * NEW_ROOT event. The model then fires PROPERTY_NEW_ROOT so the view can follow. Selection and
 * expansion events from the tree view are forwarded twice: as property changes carrying the whole
 * path to the view's listeners, and as EnovViewEvents carrying node values to the CATlet.
 * Status-bar messages take the same EnovViewEvent path.
 */
package com.lanvebex.enovia.pscompare.catlet.submodel;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEventListener;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree model of the comparison result: its root is the compared product structure, each node
 * carries its comparison result (attribute compResult). The root comes from the CATlet (NEW_ROOT
 * event); the selections and expansions of the tree view go back to the CATlet as EnovViewEvents
 * and to the view as property changes, so that the hidden tree follows the shown one.
 */
public class PSCompareTreeSubModel extends DefaultTreeModel
	implements vpmApplicationSubModel, EnovCATletEventListener, TreeSelectionListener, TreeExpansionListener
{
	/** Property fired to the view with the new root node. */
	public static final String PROPERTY_NEW_ROOT = "newRoot";

	protected Trace modelTrace = Trace.getInstance("PS_Compare_Model");
	/**
	 * Transient, so it is not written if the model is serialized.
	 */
	private transient PropertyChangeSupport propSupport = new PropertyChangeSupport(this);
	/**
	 * Holds the EnovViewEventListeners, which in practice is the CATlet registered by the tree
	 * factory.
	 */
	private EventListenerList viewListeners = new EventListenerList();

	public PSCompareTreeSubModel()
	{
		// Starts with no root; the tree stays empty until the first NEW_ROOT event.
		super(null);
	}

	/**
	 * Path from the root of the comparison down to the node.
	 */
	public TreeNode[] getPathToRoot(EnovigatorNode node)
	{
		// DefaultTreeModel returns the nodes from the root down to this node, so a node at depth 2
		// gives an array of 3. A null node gives null.
		return super.getPathToRoot(node);
	}

	/************************************************************************/
	/* Events from the catlet                                               */
	/************************************************************************/

	public void handleEnovCATletEvent(EnovCATletEvent event)
	{
		// Only NEW_ROOT events whose value is an EnovigatorNode count; a null value fails the
		// instanceof test and the old root is kept.
		if (event.getType() == EnovCATletEvent.NEW_ROOT && event.getNewValue() instanceof EnovigatorNode)
		{
			EnovigatorNode node = (EnovigatorNode)event.getNewValue();
			modelTrace.println("PSCompareTreeSubModel: new root " + node.getName(), 3);
			// setRoot makes DefaultTreeModel notify its TreeModelListeners of the new structure
			// before the view is told through the property change.
			setRoot(node);
			propSupport.firePropertyChange(PROPERTY_NEW_ROOT, null, node);
		}
	}

	/************************************************************************/
	/* Events of the tree view                                              */
	/************************************************************************/

	public void valueChanged(TreeSelectionEvent e)
	{
		// The lead path is null when the selection is cleared, so clearing the selection is
		// reported to no one.
		TreePath newPath = e.getNewLeadSelectionPath();
		if (newPath == null)
			return;
		TreePath oldPath = e.getOldLeadSelectionPath();
		Object oldNode = (oldPath == null) ? null : oldPath.getLastPathComponent();
		// The view gets the whole new path, while the CATlet gets the last nodes of the old and
		// new paths.
		propSupport.firePropertyChange("nodeSelected", null, newPath);
		fireEnovViewEvent(new EnovViewEvent(this, EnovViewEvent.TREE_NODE_SELECTED, oldNode, newPath.getLastPathComponent()));
	}

	public void treeExpanded(TreeExpansionEvent e)
	{
		propSupport.firePropertyChange("nodeExpanded", null, e.getPath());
		// Expansion and collapse events carry no old value, only the expanded or collapsed node.
		fireEnovViewEvent(new EnovViewEvent(this, EnovViewEvent.TREE_NODE_EXPANDED, null, e.getPath().getLastPathComponent()));
	}

	public void treeCollapsed(TreeExpansionEvent e)
	{
		propSupport.firePropertyChange("nodeCollapsed", null, e.getPath());
		fireEnovViewEvent(new EnovViewEvent(this, EnovViewEvent.TREE_NODE_COLLAPSED, null, e.getPath().getLastPathComponent()));
	}

	public void addEnovViewEventListener(EnovViewEventListener l)
	{
		viewListeners.add(EnovViewEventListener.class, l);
	}

	public void removeEnovViewEventListener(EnovViewEventListener l)
	{
		viewListeners.remove(EnovViewEventListener.class, l);
	}

	public void fireEnovViewEvent(EnovViewEvent event)
	{
		Object[] listeners = viewListeners.getListenerList();
		// EventListenerList stores class and listener pairs, so the array is stepped by 2 from the
		// end. With two listeners the length is 4, so i takes 2 and then 0, and the listener added
		// last is called first.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == EnovViewEventListener.class)
				((EnovViewEventListener)listeners[i + 1]).handleEnovViewEvent(event);
		}
	}

	public void addStatusBarMessage(String message)
	{
		// The message travels as the event's new value with no old value; the CATlet is expected
		// to show or remove it.
		fireEnovViewEvent(new EnovViewEvent(this, EnovViewEvent.ADD_STATUS_BAR_MESSAGE, null, message));
	}

	public void removeStatusBarMessage(String message)
	{
		fireEnovViewEvent(new EnovViewEvent(this, EnovViewEvent.REMOVE_STATUS_BAR_MESSAGE, null, message));
	}

	/************************************************************************/
	/* Property changes                                                     */
	/************************************************************************/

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
		// The root is cleared first, so the TreeModelListeners still registered learn that the
		// tree is empty. Both listener lists are then replaced, which drops every registration
		// without calling it.
		setRoot(null);
		viewListeners = new EventListenerList();
		propSupport = new PropertyChangeSupport(this);
	}
}
