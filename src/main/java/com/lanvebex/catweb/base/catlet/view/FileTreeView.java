/*
 * Shows a tree with an editable combo box of root names above it, and keeps the combo and the
 * current root value in step. Model property events drive it: "rootNode" replaces the tree and
 * shows its first cell's value in the combo, and "preferredRoots" refills the combo. Picking or
 * typing a root in the combo reaches actionPerformed, which calls setRootValue. When the value
 * there changes, the selection becomes a new root Node and leaf listeners are told.
 */
package com.lanvebex.catweb.base.catlet.view;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.datatransfer.CATIADataFlavor;
import com.lanvebex.catweb.base.event.LeafEvent;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.TreeCellArray;

import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.JComboBox;

/**
 * Impl&eacute;mentation d'un panel affichant un arbre et un widget de s&eacute;lection du nom de racine.
 */
public class FileTreeView extends TreeBeanView implements ActionListener {

	private String rootValue;
	private JComboBox rootText;

	public FileTreeView() {
		this(true);
	}

	/**
	 * @param <code>bToolsbarVisible</code> param&egrave;tre de visibilit&egrave; de la barre d'outils (par d&eacute;faut, &agrave; true).
	 */
	public FileTreeView(boolean bToolsbarVisible) {
		super();
		// The combo shares the tree bean's font and is handed to the bean for layout. It is
		// registered as an action source last, so setup changes to it are not handled.
		rootText = new JComboBox();
		rootText.setEditable(true);
		rootText.setFont(treeBean.getFont());
		treeBean.addRootTextField(rootText);
		treeBean.setToolsbarVisible(bToolsbarVisible);
		rootText.addActionListener(this);
	}

	/**
	 * The listener is removed before the combo reference is dropped, then the parent releases the
	 * tree bean and selection.
	 */
	public void cleanup() {
		rootText.removeActionListener(this);
		rootText = null;
		super.cleanup();
	}

	public void propertyChange(PropertyChangeEvent theEvent) {
		if ((theEvent.getPropertyName().compareTo("rootNode") == 0)&&(theEvent.getSource() instanceof Model)) {
			Object o=theEvent.getNewValue();
			TreeCellArray aTree=null;
			// The new value is either the tree itself or a Transferable that carries it; otherwise
			// aTree stays null.
			if( o instanceof TreeCellArray ) {
				aTree = (TreeCellArray) o;
			}
			else {
				if( o instanceof Transferable ) {
					try{
						aTree = (TreeCellArray) ((Transferable)o).getTransferData(CATIADataFlavor.treeCellArrayFlavor);
					} catch(Exception e) {}
				}
			}
			setTree(aTree);

			// Set root text
			String str = tree.getArray()[0].getValue();
			// Linear search by string equality; a match swaps str for the combo's own item object.
			// Example: items {"A","B"} and root "C" leave i at 2, so "C" is added.
			int i;
			for (i=0; i< rootText.getItemCount();i++) {
				if(str.compareTo( (String) rootText.getItemAt(i)) == 0) {
					str = (String) rootText.getItemAt(i);
					break;
				}
			}
			if (i==rootText.getItemCount()) {
				rootText.addItem(str);
			}
			// Selecting can reach actionPerformed, which only acts when the text differs from the
			// current root value.
			rootText.setSelectedItem(str);

			topPanel.validate();
			return;
		}
		if ((theEvent.getPropertyName().compareTo("preferredRoots") == 0) && theEvent.getSource() instanceof Model) {

			// Old items are cleared first so the list holds exactly the preferred roots, in order,
			// with the first one selected.
			String[] o=(String[])theEvent.getNewValue();
			if (rootText.getItemCount()!=0) {
				rootText.removeAllItems();
			}
			for (int i=0; i<o.length;i++){
				rootText.insertItemAt(o[i], i);
			}

			rootText.setSelectedIndex(0);
		}
	}

	/**
	 * Sets the root value to this file tree.
	 *
	 * @param value the new root value
	 * @see #getRootValue()
	 */
	public void setRootValue(String value) {
		// The first value is only stored, with no event. Later it must differ by compareTo before
		// anything happens.
		if (rootValue==null) {
			rootValue=value;
		}
		else if (rootValue.compareTo(value)!=0) {
			// The new root Node copies the icon name and mode of the current root leaf, so a tree
			// must already be set.
			String str=((Leaf)tree.getArray()[0].getOriginObject()).getIconName();
			int mode=((Leaf)tree.getArray()[0].getOriginObject()).getMode();
			rootValue=value;
			Node node = new Node(null,rootValue,str,mode,null);
			selection.removeAllElements();
			selection.addElement(node);
			fireLeafEvent(new LeafEvent(this, node, 2));
		}
	}

	/**
	 * Returns the root value in this file tree.
	 *
	 * @see #setRootValue(String)
	 */
	public String getRootValue() {
		return rootValue;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource()==rootText) {
			//Go To Root Value
			Object o = ((javax.swing.JComboBox)e.getSource()).getSelectedItem();
			if (o instanceof String) {
				// Reselecting the current root is ignored. A new one updates the root and scrolls
				// the tree back to the top.
				if(getRootValue()==null || ((String)o).compareTo(getRootValue())!=0) {
					setRootValue((String)((javax.swing.JComboBox)e.getSource()).getSelectedItem());
					treeBean.scrollToTop();
				}
			}
		}
	}
}
