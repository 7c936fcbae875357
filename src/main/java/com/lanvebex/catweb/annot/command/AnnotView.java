/*
 * Shows the annotation tree in a TreeBeanView with its toolbar hidden. propertyChange rebuilds the
 * shown tree when a Model reports a "rootNode" change. It accepts either a TreeCellArray or a
 * Transferable that gives one.
 */
package com.lanvebex.catweb.annot.command;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.datatransfer.CATIADataFlavor;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.TreeCellArray;
import com.lanvebex.catweb.tree.view.TreeBeanView;

import java.awt.Color;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;

public class AnnotView extends TreeBeanView {


	private String rootValue;

	public AnnotView () { // constructeur

		super();
		treeBean.setToolsbarVisible(false);   // Only the Tree / no other button.
		rootValue = new String();
		treeBean.setBackground (Color.white);
    }


	/**
	* Changes the content of the tree.
	*/
	public void propertyChange (PropertyChangeEvent event) {
		if ( (event.getPropertyName().compareTo("rootNode") == 0) && (event.getSource() instanceof Model)) {
			Object o = event.getNewValue();
			TreeCellArray root=null;
			if (o instanceof TreeCellArray) {
				root = (TreeCellArray) o;
			} else if (o instanceof Transferable) {
				try {
					// If the transfer throws, root stays null and setTree is still called with
					// null.
					root = (TreeCellArray) ((Transferable) o).getTransferData(CATIADataFlavor.treeCellArrayFlavor);
				} catch (Exception e) {
				}
			}
			this.setTree(root);
			topPanel.validate();
		}
	}

	public void setRootValue (String value) {
		AnnotationCommand.trace.println("setRootValue "+value);
			if (rootValue.compareTo(value) != 0) {
				// Icon and mode are copied from the first cell of the current tree, taken to be
				// the root.
				String iconName = ((Leaf) tree.getArray()[0].getOriginObject()).getIconName();
				int mode = ((Leaf) tree.getArray()[0].getOriginObject()).getMode();
				rootValue = value;
				Node rootNode = new Node(null, rootValue, iconName, mode, null);
				// The new root node becomes the only selection before the event is sent.
				selection.removeAllElements();
				selection.addElement(rootNode);
				// on prévient le modèle (event type 2: root changed)
				fireLeafEvent(new LeafEvent(this, rootNode, 2));
			}
	}

	public String getRootValue () {
		return rootValue;
	}

} // end View AnnotTreeView
