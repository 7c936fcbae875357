/*
 * Holds the browser's tree of EnovigatorNodes under an invisible root made in the constructor, and
 * links the catlet with the tree view. Catlet NEW_ROOT events add a browsed object under the root,
 * and model TREE_NODE_UPDATED events reload a node's subtree. Each also fires a property carrying
 * the node's TreePath, so the view can select or refresh it. In the other direction, the view
 * calls nodeSelected, nodeWillExpand and the other node methods, which become EnovViewEvents for
 * the registered listeners. cleanup replaces the listener lists, so anything registered earlier
 * must register again.
 */
package com.lanvebex.enovia.iirbrowser.catlet.submodel;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovModelEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovViewEventListener;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.event.EventListenerList;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree model of the impact browser. Its invisible root holds one child per browsed object; the
 * children of a node are the objects it impacts (or is impacted by), as set by the IIRBrowserModel.
 * It receives the catlet's events (new root) and the model's (node updated), and passes the
 * tree view's events (selection, expansion, status messages) on to the catlet as EnovViewEvents.
 */
public class IIRBrowserTreeSubModel extends DefaultTreeModel implements vpmApplicationSubModel, EnovCATletEventListener, EnovModelEventListener
{
	/**
	 * Type given to the invisible root node.
	 */
	public static final String ROOT_TYPE = "IIRBrowserRoot";

	/** Property fired to the view when a new root object was added: new value is its TreePath. */
	public static final String PROPERTY_NEW_ROOT = "newRoot";
	/** Property fired to the view when the structure under a node changed: new value is its TreePath. */
	public static final String PROPERTY_NODE_CHANGED = "nodeChanged";

	protected Trace modelTrace = Trace.getInstance("IIRBrowserCATlet.MODEL_TRACE");
	private transient PropertyChangeSupport propSupport = new PropertyChangeSupport(this);
	private EventListenerList viewListeners = new EventListenerList();
	private boolean fullExpand_ = false;

	public IIRBrowserTreeSubModel()
	{
		// The root is always an EnovigatorNode, which handleEnovCATletEvent and cleanup rely on
		// when they cast getRoot().
		super(new EnovigatorNode(ROOT_TYPE));
	}

	/** Compares two UUIDs byte by byte; two nulls are equal. */
	public static boolean isEqual(byte[] a, byte[] b)
	{
		// Arrays.equals also gives false for a null against a non-null array, and for arrays of
		// different lengths, e.g. {1,2} against {1,2,3}.
		return java.util.Arrays.equals(a, b);
	}

	public void setFullExpand(boolean flag)
	{
		fullExpand_ = flag;
	}

	public boolean getFullExpand()
	{
		return fullExpand_;
	}

	/**
	 * Path from the invisible root down to the node.
	 */
	public TreeNode[] getPathToRoot(EnovigatorNode node)
	{
		// Lets callers holding an EnovigatorNode get its path without a cast; the first element is
		// always the invisible root.
		return super.getPathToRoot(node);
	}

	/************************************************************************/
	/* Events from the catlet and the model                                 */
	/************************************************************************/

	public void handleEnovCATletEvent(EnovCATletEvent event)
	{
		// Other event types, and NEW_ROOT events whose value is not an EnovigatorNode, are
		// ignored.
		if (event.getType() == EnovCATletEvent.NEW_ROOT && event.getNewValue() instanceof EnovigatorNode)
		{
			EnovigatorNode node = (EnovigatorNode)event.getNewValue();
			EnovigatorNode root = (EnovigatorNode)getRoot();
			modelTrace.println("IIRBrowserTreeSubModel: new root " + node.getName(), 3);
			// Adding at root.getChildCount() keeps browsed objects in arrival order, and
			// insertNodeInto tells the tree listeners of the insertion.
			insertNodeInto(node, root, root.getChildCount());
			// Fired after the insertion, so the path already exists in the tree when the view
			// selects it.
			firePropertyChange(PROPERTY_NEW_ROOT, null, new TreePath(getPathToRoot(node)));
		}
	}

	public void handleEnovModelEvent(EnovModelEvent event)
	{
		if (event.getType() == EnovModelEvent.TREE_NODE_UPDATED && event.getNewValue() instanceof EnovigatorNode)
		{
			EnovigatorNode node = (EnovigatorNode)event.getNewValue();
			// Tells the tree listeners that the whole subtree changed, since the node's children
			// may have been replaced rather than edited one by one.
			nodeStructureChanged(node);
			firePropertyChange(PROPERTY_NODE_CHANGED, null, new TreePath(getPathToRoot(node)));
		}
	}

	/************************************************************************/
	/* Events of the tree view, passed to the catlet                        */
	/************************************************************************/

	public void addEnovViewEventListener(EnovViewEventListener l)
	{
		viewListeners.add(EnovViewEventListener.class, l);
	}

	public void removeEnovViewEventListener(EnovViewEventListener l)
	{
		viewListeners.remove(EnovViewEventListener.class, l);
	}

	public void fireEnovViewEvent(int type, Object oldValue, Object newValue)
	{
		EnovViewEvent event = new EnovViewEvent(this, type, oldValue, newValue);
		Object[] listeners = viewListeners.getListenerList();
		// The listener array holds class and listener in pairs, so the loop steps by 2 from the
		// end and calls listeners in the reverse order of their registration.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == EnovViewEventListener.class)
				((EnovViewEventListener)listeners[i + 1]).handleEnovViewEvent(event);
		}
	}

	public void addStatusBarMessage(String message)
	{
		fireEnovViewEvent(EnovViewEvent.ADD_STATUS_BAR_MESSAGE, null, message);
	}

	public void removeStatusBarMessage()
	{
		fireEnovViewEvent(EnovViewEvent.REMOVE_STATUS_BAR_MESSAGE, null, null);
	}

	/** A node of the tree was selected (null when the selection was cleared). */
	public void nodeSelected(EnovigatorNode oldNode, EnovigatorNode node)
	{
		fireEnovViewEvent(EnovViewEvent.TREE_NODE_SELECTED, oldNode, node);
	}

	/** A node is about to expand: the catlet fetches its children, then the tree is told. */
	public void nodeWillExpand(EnovigatorNode node)
	{
		// The event is delivered before the node is marked expanded, so listeners can add its
		// children first; nodeStructureChanged then makes the tree read them.
		fireEnovViewEvent(EnovViewEvent.TREE_NODE_WILL_EXPANDE, null, node);
		node.setExpanded(true);
		nodeStructureChanged(node);
	}

	public void nodeExpanded(EnovigatorNode node)
	{
		fireEnovViewEvent(EnovViewEvent.TREE_NODE_EXPANDED, null, node);
	}

	public void nodeWillCollapse(EnovigatorNode node)
	{
		fireEnovViewEvent(EnovViewEvent.TREE_NODE_WILL_COLLAPSE, null, node);
	}

	public void nodeCollapsed(EnovigatorNode node)
	{
		// The flag is cleared before the event, so listeners already see the node as collapsed.
		node.setExpanded(false);
		fireEnovViewEvent(EnovViewEvent.TREE_NODE_COLLAPSED, null, node);
	}

	/** The view switched its tree widget (event 111, see the zoom command headers). */
	public void treeWidgetChanged(Object oldTree, Object newTree)
	{
		fireEnovViewEvent(111, oldTree, newTree);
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

	public void firePropertyChange(String property, Object oldValue, Object newValue)
	{
		// Public so other callers can fire properties through the same support as this model.
		propSupport.firePropertyChange(property, oldValue, newValue);
	}

	public void cleanup()
	{
		((EnovigatorNode)getRoot()).removeAllChildren();
		// New, empty lists drop every registered view listener and property listener.
		viewListeners = new EventListenerList();
		propSupport = new PropertyChangeSupport(this);
	}
}
