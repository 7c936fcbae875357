/*
 * Keeps the Swing tree of lifecycle nodes and turns tree activity into two kinds of notification:
 * PropertyChangeEvents such as "node Inserted", "nodeSelected" and "node expanded", and
 * LifecycleTreeEvents for LifecycleTreeEventListeners stored in the listenerList inherited from
 * DefaultTreeModel. Its own selection and will-expand callbacks choose the current lifecycle node,
 * and a LCYCLE_TREE_MODIFIED event swaps in a new root. The expected shape is root, then one
 * container child, then lifecycle nodes. A lone child of type Dummy_Node_Type acts as a
 * placeholder: createLifecycle removes it, and expanding a node that holds it requests the
 * lifecycle list. curNode_ and currentTreePath_ record the latest selection, which deleteLifecycle
 * and renewSelection act on.
 */
package com.lanvebex.enovia.lifecycle.catlet.submodel;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEvent;
import com.lanvebex.enovia.lifecycle.catlet.event.LifecycleTreeEventListener;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.product.catlet.model.vpmApplicationSubModel;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class LifecycleTreeSubModel extends DefaultTreeModel implements 
                    	   vpmApplicationSubModel, LifecycleTreeEventListener, TreeSelectionListener, TreeWillExpandListener {
    private transient PropertyChangeSupport propSupport = new PropertyChangeSupport(this);
    /**
     * Path of the latest selection; selectPath may set it to null, but valueChanged never does.
     */
    private transient  TreePath currentTreePath_ = null;
    /**
     * The current lifecycle node. It is set only when a selected node has type LIFECYCLE_NODE and
     * is cleared by deleteLifecycle.
     */
    private transient LifecycleNode curNode_;
    private Trace TreeSubmodelTrace = Trace.getInstance("LifecycleModel");
    
	/**
	 * Creates the tree model with the given root node.
	 */
    public LifecycleTreeSubModel(EnovigatorNode root) {
        super(root);
    }
	
    /**
     * Requires the root's first child to be an EnovigatorNode whose children are LifecycleNodes,
     * since both are cast without checks.
     */
    public void createLifecycle(LifecycleGraph graph, boolean copy) {
    	com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node			node = null;
    	LifecycleNode 	lifecycleNode = null;
    	LifecycleGraph 	clonedGraph = null;
    	if (null == graph) {
    	   	clonedGraph = new LifecycleGraph();
    	} else {
    		// A new LifecycleGraph is built from the given one with the copy flag, or an empty one
    		// when graph is null; the tree node is named after this new graph.
    		clonedGraph = new LifecycleGraph(graph, copy);
    	}            		
    	node = VpmCorbaNode.createNode(clonedGraph.getName(), "LIFECYCLE_NODE");
    	lifecycleNode = new LifecycleNode(node, clonedGraph);
        
		// With a null or leaf root the node is built but never inserted, and no events fire.
		if (null != root) {
			if (((EnovigatorNode)root).isLeaf() == false) {
				EnovigatorNode rootTreeNode = (EnovigatorNode)root.getChildAt(0);
                		        // A lone Dummy_Node_Type child is removed first, so the new
                		        // lifecycle does not sit beside the placeholder.
                		        if (rootTreeNode.getChildCount() == 1) {
					TreeSubmodelTrace.println("[TreeSubmodel] node has 1 child");
					LifecycleNode child = (LifecycleNode)rootTreeNode.getChildAt(0);
					TreeSubmodelTrace.println("[TreeSubmodel] type is " + child.getType());
					if ("Dummy_Node_Type".equals(child.getType())) {
    						removeNodeFromParent(child);
					}
				}
				System.out.println("LifecycleRoot Count = "+rootTreeNode.getChildCount());
                     	// Appended at the end. The index is the child count after any placeholder
                     	// removal, so it is 0 when only the placeholder was there.
                     	insertNodeInto(lifecycleNode, rootTreeNode, rootTreeNode.getChildCount());
                     
		        nodeStructureChanged(root);
        	        reload();
    			firePropertyChange("node Inserted",null,lifecycleNode);
			System.out.println("[TreeSubmodel] Created lifecycle");
			}
		}
    }

	/**
	 * Removes the current lifecycle node from the tree.
	 */
	public void deleteLifecycle() {
            // Does nothing when no lifecycle is current. Both selection fields are cleared before
            // any listener is told, so listeners see no selection.
            if (curNode_ != null) {
                    curNode_.removeFromParent();
                    curNode_ = null;
                    currentTreePath_ = null;
                    LifecycleNode[] arr = null;
                    nodeStructureChanged(root);
                    reload();
                    firePropertyChange("node deleted", null,  curNode_);
		    fireLifecycleTreeActionPerformed(new LifecycleTreeEvent(this,arr,4));
                }
	}
    
    public void setNodeName(LifecycleNode node, String name) {
        if (node!=null) {
        	// Replaces the node's CORBA node with a fresh one carrying the new name and renames
        	// the graph as well, keeping the two names equal.
        	node.setNode(VpmCorbaNode.createNode(name, "LIFECYCLE_NODE"));
			TreeSubmodelTrace.println("[TreeSubmodel] the node attached to lifecycle node is null");
        	if (node.getGraph()!=null) {
        		node.getGraph().setName(name);
        	} else {
        		TreeSubmodelTrace.println("[TreeSubmodel] the graph attached to lifecycle node is null");
        	}
	        LifecycleNode[] tmpNodeArray = new LifecycleNode[1];
		    tmpNodeArray[0] = curNode_;
	                 fireLifecycleTreeActionPerformed(new LifecycleTreeEvent(this,tmpNodeArray,2));
        } else {
	        TreeSubmodelTrace.println("[TreeSubmodel] the lifecycle node is null");
        }
    }
	
    public LifecycleNode getCurNode() {
        return curNode_;
}

/**
 * Announces the node as selected without changing curNode_. The array travels as the old value,
 * and the null new value keeps the event from being dropped as unchanged.
 */
public void makeCurrentSelected(LifecycleNode node) {
        LifecycleNode[] arr = new LifecycleNode[1];
        arr[0] = node;
 	System.out.println("@@@@@@@@@@@@@@ Inside makeCurrentSelected.");
        firePropertyChange("nodeSelected", arr, null);
    	fireLifecycleTreeActionPerformed(new LifecycleTreeEvent(this,arr,2));

    }

/**
 * Runs only when the root has children. The two-element path from root to first child is offered
 * for expansion, then a type 7 event follows with no selections.
 */
public void expandList() {
        if (!((TreeNode)getRoot()).isLeaf()) {
            TreeSubmodelTrace.println("[TreeSubmodel] expanding new tree");
            LifecycleNode realRoot = (LifecycleNode)getChild(getRoot(), 0);
            Object[] exp = new Object[2];
            exp[0] = getRoot();
            exp[1] = realRoot;
            firePropertyChange("node expanded",exp,null);
		System.out.println("@@@@@@@@@@@@@@ Before fireLifecycleTreeActionPerformed(SELECTED).");
		 fireLifecycleTreeActionPerformed(new LifecycleTreeEvent(this,null,7));
     }
}

    /**
     * Selection is offered only when the container's first child is not the Dummy_Node_Type
     * placeholder; otherwise no event fires.
     */
    public void selectFirstLifecycle() {
        if (!((TreeNode)getRoot()).isLeaf()) {
	    TreeSubmodelTrace.println("[TreeSubmodel] selection has real root");
            LifecycleNode realRoot = (LifecycleNode)getChild(getRoot(), 0);
	    if (!realRoot.isLeaf()) {
		LifecycleNode lifecycleRoot = (LifecycleNode)getChild(realRoot,0);
            	if (!"Dummy_Node_Type".equals(lifecycleRoot.getType())) {
	            TreeSubmodelTrace.println("[TreeSubmodel] node will be selected");
		    Object[] exp = new Object[3];
		    exp[0] = getRoot();
		    exp[1] = realRoot;
		    exp[2] = lifecycleRoot;
                    firePropertyChange("nodeSelected",exp,null);
            	}
	    }
       }
    }

    public void lifecycleTreeActionPerformed(LifecycleTreeEvent event) {
    	try {
    		EnovigatorNode[] arr = null;
    		EnovigatorNode tmpNode = null;
    		// Only LCYCLE_TREE_MODIFIED is handled: the first selection becomes the new root, and
    		// the old root is reported in "newLifecycleTree".
    		switch (event.getType()) {
    			case LifecycleTreeEvent.LCYCLE_TREE_MODIFIED:
    				arr = event.getSelections();
    				tmpNode = arr[0];
					TreeSubmodelTrace.println("[TreeSubmodel] SUBMODEL trapped LifecycleTreeEvent");
					TreeNode oldRoot = root;
					super.setRoot(tmpNode);
    		    	nodeStructureChanged(root);
    		    	reload();
					firePropertyChange("newLifecycleTree", oldRoot, tmpNode);
					break;
				default:
					break;
    		}
    	}
    	catch (Exception ex) {
		    EnovLogger.exception(this, ex, "Exception while processing LifecycleTreeEvent"); 
    	}
    }
    
  	public void addLifecycleTreeEventListener(LifecycleTreeEventListener listener) {
	    listenerList.add(LifecycleTreeEventListener.class,listener);
	}

  	public void removeLifecycleTreeEventListener(LifecycleTreeEventListener listener) {
	    listenerList.remove(LifecycleTreeEventListener.class,listener);
	}

	protected void fireLifecycleTreeActionPerformed(LifecycleTreeEvent event) {
            Object[] listeners = listenerList.getListenerList();
            // Walks the pairs from the front, so the first listener added is notified first, the
            // reverse of the state submodel's order.
            for (int i = 0; i <= listeners.length-2; i+=2) {
            	if (listeners[i] == LifecycleTreeEventListener.class ) {
                    ((LifecycleTreeEventListener)listeners[i+1]).lifecycleTreeActionPerformed(event);
            	}
            }
        }
        public void selectPath(TreePath tp) {
		currentTreePath_ = tp;
		// A null path clears the stored path but leaves curNode_ as it was.
		if (null == currentTreePath_) return;
		Object obj = currentTreePath_.getLastPathComponent();
		if (obj instanceof LifecycleNode) {
			LifecycleNode selectedNode = (LifecycleNode)obj;
			TreeSubmodelTrace.println("[TreeSubmodel] The type of node is " + selectedNode.getType());
			// Only LIFECYCLE_NODE nodes become current; other LifecycleNodes update the path
			// alone.
			if("LIFECYCLE_NODE".equals(selectedNode.getType())) {
				LifecycleNode[] selected = new LifecycleNode[1];
				selected[0] = selectedNode;
				curNode_ = selectedNode;
          			TreeSubmodelTrace.println("[TreeSubmodel] firing the LifecycleTreeEvent ");
				fireLifecycleTreeActionPerformed(new LifecycleTreeEvent(this,selected,2));
			}
    		}
                TreeSubmodelTrace.println("[TreeSubmodel] in the tree submodel: the last selected node is " + obj.getClass());
    }
              
    /**
     * Re-sends the type 2 selection event for the current node without touching the tree, and only
     * when that node has type LIFECYCLE_NODE.
     */
    public void renewSelection() {
        if (curNode_ == null) return;
	    if("LIFECYCLE_NODE".equals(curNode_.getType())) {
	        LifecycleNode[] selected = new LifecycleNode[1];
	        selected[0] = curNode_;
	        fireLifecycleTreeActionPerformed(new LifecycleTreeEvent(this,selected,2));
	    }
    }

    public void valueChanged(TreeSelectionEvent e) {
        e.getPath();
        TreePath leadsel = e.getNewLeadSelectionPath();
        // A null lead path, as on deselection, is ignored, so the previous path and current node
        // stay set.
        if (null != leadsel) {
	    		currentTreePath_ = e.getNewLeadSelectionPath();
    		Object obj = e.getNewLeadSelectionPath().getLastPathComponent();
    		if (obj instanceof LifecycleNode) {
	    			LifecycleNode selectedNode = (LifecycleNode)obj;
					TreeSubmodelTrace.println("[TreeSubmodel] The type of node is " + selectedNode.getType());
					if("LIFECYCLE_NODE".equals(selectedNode.getType())) {
						LifecycleNode[] selected = new LifecycleNode[1];
						selected[0] = selectedNode;
						curNode_ = selectedNode;
          				TreeSubmodelTrace.println("[TreeSubmodel] firing the LifecycleTreeEvent ");
						fireLifecycleTreeActionPerformed(new LifecycleTreeEvent(this,selected,2));
					}
    		}	
        }
    }

    /**
     * Never vetoes a collapse.
     */
    public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
    }
    
    public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
	LifecycleNode node = (LifecycleNode)event.getPath().getLastPathComponent();
        TreeSubmodelTrace.println("\n\n[TreeSubmodel] in tree willExpand \n");
	// A node whose only child is the placeholder asks listeners for the lifecycle list with a type
	// 6 event, then calls expandList; the expansion itself is never vetoed.
	if (node.getChildCount() == 1) {
       	TreeSubmodelTrace.println("[TreeSubmodel] node has 1 child");
	   	LifecycleNode child = (LifecycleNode)node.getChildAt(0);
		TreeSubmodelTrace.println("[TreeSubmodel] type is " + child.getType());
		if ("Dummy_Node_Type".equals(child.getType())) {
            		TreeSubmodelTrace.println("[TreeSubmodel] firing the LifecycleTreeEvent to get lifecycle list");
			fireLifecycleTreeActionPerformed(new LifecycleTreeEvent(this,null,6));
			expandList();
		}
      	}
    }
	
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        propSupport.addPropertyChangeListener(listener);
    }
    
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        propSupport.removePropertyChangeListener(listener);
    }
    
    protected void firePropertyChange(String propname, Object oldValue, Object newValue) {
        propSupport.firePropertyChange(propname,oldValue,newValue);
    }
        
    private void dump(VpmNode node) {
        for (int i = 0 ; i < node.getChildCount() ; i++) {
            dump ((VpmNode)node.getChildAt(i));
        }
    }
}
