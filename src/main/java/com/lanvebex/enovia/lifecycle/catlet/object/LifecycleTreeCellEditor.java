/*
 * Restricts in-place editing of workspace tree cells to lifecycle nodes whose graph reports itself
 * modifiable, on top of the default Swing editor's own rules.
 */
package com.lanvebex.enovia.lifecycle.catlet.object;

import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.trace.EnovLogger;

import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * <b> LifecycleTreeCellEditor </b> edits the workspace's nodes belonging to <b>LifecycleNode</b> class.
 * A cell is editable only when the lifecycle graph of the selected node is modifiable.
 *
 */
public class LifecycleTreeCellEditor extends DefaultTreeCellEditor {
	
	/**
	 * Construction
	 *
	 */
	public LifecycleTreeCellEditor(JTree jt, DefaultTreeCellRenderer dtcr) {
		super(jt, dtcr);
	}
	
	
	public boolean isCellEditable (EventObject eo) {
		boolean isCellEditable = false;
		
		EnovLogger.log(this, 3, "Cell editor recieved event ");
		
		boolean isCellEditable_super = true;
		// The default check runs first for every event, and its result is combined with the
		// lifecycle check at the end.
		isCellEditable_super = super.isCellEditable(eo);
		
		if (eo!=null) {
			// Decides from the tree's current selection, not the clicked spot; a node of another
			// class or one without a graph leaves the result false.
			JTree source = (JTree)eo.getSource();
			
			TreePath path;
			Object currentNode;
			
			if (source != null) {
				
				path = source.getSelectionPath();
				
				if (path != null) {
					
					currentNode = path.getLastPathComponent();
					
					if (currentNode != null) {
						
						if ( currentNode instanceof LifecycleNode) {
							
							LifecycleNode lifecycleNode = (LifecycleNode) currentNode;
							LifecycleGraph graph = lifecycleNode.getGraph();
							
							if (graph != null) {
								
								isCellEditable = graph.isModifiable();
							}
						}
					}
				}
			}
		}
		
		return isCellEditable && isCellEditable_super;
	}
}
