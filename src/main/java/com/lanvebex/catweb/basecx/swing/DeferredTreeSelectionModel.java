package com.lanvebex.catweb.basecx.swing;

import com.lanvebex.catweb.basecx.event.TreeSelectionAskedEvent;
import com.lanvebex.catweb.basecx.event.TreeSelectionAskedListener;

import java.util.Vector;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * DeferredTreeSelectionModel is a specialized TreeSelectionModel.
 * It fires an event when a new selection path is asked
 * Each modifying operation methods are overloaded to provide a way to manage 
 * selection changes as a Transaction.
 * In this context, the selection has to be done by using real selection operations
 * that will be processed by doSetSelectionPaths(..), doAddSelectionPaths(..) 
 * or doRemoveSelectionPaths(..) operations.
 */
public class DeferredTreeSelectionModel extends DefaultTreeSelectionModel {
    private Vector selectionAskedListeners = new Vector();
    
    /**
     * Does not change the selection; it only notifies listeners, and any change happens later
     * through doSetSelectionPaths.
     */
    public void setSelectionPaths(TreePath[] pPaths) {
        fireTreeSelectionAsked(new TreeSelectionAskedEvent(this, pPaths, getSelectionPaths(),
    			TreeSelectionAskedEvent.TREEPATH_SET));
    }
    
    /**
     * Notifies only; the paths are added when a listener calls doAddSelectionPaths.
     */
    public void addSelectionPaths(TreePath[] paths) {
        fireTreeSelectionAsked(new TreeSelectionAskedEvent(this, paths, getSelectionPaths(),
        		TreeSelectionAskedEvent.TREEPATH_ADDED));
    }
     
    /**
     * Notifies only; the paths are removed when a listener calls doRemoveSelectionPaths.
     */
    public void removeSelectionPaths(TreePath[] paths) { 
        fireTreeSelectionAsked(new TreeSelectionAskedEvent(this, paths, getSelectionPaths(),
        		TreeSelectionAskedEvent.TREEPATH_REMOVED));
    }
    
    /**
     * Calls the base implementation directly, so this update is applied at once and fires no asked
     * event.
     */
    public void doSetSelectionPaths(TreePath[] pPaths) {
        super.setSelectionPaths(pPaths);
    }
    
    public void doAddSelectionPaths(TreePath[] paths) {
        super.addSelectionPaths(paths);        
    }
    
    public void doRemoveSelectionPaths(TreePath[] paths) {
        super.removeSelectionPaths(paths);
    }
    
    public void addTreeSelectionAskedListener(TreeSelectionAskedListener listener) {
    	// The same listener can be added more than once and is then notified once for each
    	// registration.
    	selectionAskedListeners.addElement(listener);
    }
    
    public void removeTreeSelectionAskedListener(TreeSelectionAskedListener listener) {
    	selectionAskedListeners.removeElement(listener);
    }
    
    private void fireTreeSelectionAsked(TreeSelectionAskedEvent event) {
    	// Works on a copy, so listeners may register or unregister during dispatch without
    	// disturbing this loop.
    	Vector listeners = (Vector) selectionAskedListeners.clone();

		for (int i=0; i<listeners.size(); i++) {
			((TreeSelectionAskedListener)listeners.elementAt(i)).treeSelectionAsked(event);
		}
    }
}
