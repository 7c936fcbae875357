/*
 * Shows an editable custom menu as a single-selection Swing tree and lets the user rearrange it
 * through a right-click popup. A right-click selects the row under the pointer and builds a popup
 * for that node's type. The popup's items all report to actionPerformed, which calls a method that
 * acts on the current selection. Cut and Copy put a node in a static clipboard field that every
 * instance shares, and Paste empties it again. A double-click on a command opens its details
 * dialog, which is editable only if the settings service allows it and this tree's editable flag
 * is set.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.CustomMenu.view;

import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.appDriver.CustomMenu.model.VPM1CustomMenuTreeModel;
import com.lanvebex.catweb.classicVPM1.appDriver.VPM1CustomMenuLanguage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class VPM1CustomMenuTree extends JTree implements ActionListener {
	/**
	 * The localized label used as the root node's title.
	 */
	public static final String l_MenuRoot = VPM1CustomMenuLanguage
			.getWidgetsString("l_MenuRoot");

	//
	// Variables
	//
	VPM1CustomMenuTreeNode oRootNode = new VPM1CustomMenuTreeNode(
			l_MenuRoot);
	/**
	 * The model is built on the root node and installed in the constructor; GetModel casts
	 * getModel() back to this type, so installing a model of any other type would break every edit
	 * method.
	 */
	VPM1CustomMenuTreeModel oTreeModel = new VPM1CustomMenuTreeModel(
			oRootNode);
	private JMenuItem menuCut = new JMenuItem(VPM1CustomMenuDlg.l_Cut);
	private JMenuItem menuCopy = new JMenuItem(VPM1CustomMenuDlg.l_Copy);
	private JMenuItem menuPaste = new JMenuItem(VPM1CustomMenuDlg.l_Paste);
	private JMenuItem menuMoveUp = new JMenuItem(VPM1CustomMenuDlg.l_MoveUp);
	private JMenuItem menuMoveDown = new JMenuItem(
			VPM1CustomMenuDlg.l_MoveDown);
			
	/**
	 * Static, so a node cut or copied in one tree can be pasted into another. Null means there is
	 * nothing to paste, and DisplayMenu then disables Paste.
	 */
	public static VPM1CustomMenuTreeNode oCopiedNode = null;
	
	/**
	 * False by default: until SetTreeSructureEditable(true) is called, the popup offers only Copy
	 * and the details dialog opens read-only.
	 */
	boolean isTreeSructureEditable = false;

	VPM1CustomMenuDlg oMenuMainDlg = null;

	//
	// Constructor
	//
	public VPM1CustomMenuTree(VPM1CustomMenuDlg oMenuMainDlg) {
		this.oMenuMainDlg = oMenuMainDlg;

		//
		// Init
		//
		setModel(oTreeModel);
		setShowsRootHandles(true);
		getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		setCellRenderer(new VPM1CustomMenuTreeCell());
		scrollPathToVisible(null);

		//
		// Listeners
		//
		addMouseListener(new MouseAdapter() {
			// Selecting the clicked row first matters because the menu actions work on the current
			// selection, not on the click position. Clicks that land outside any row are ignored.
			public void mouseReleased(MouseEvent e) {
				// If right button pressed
				if ((e.getButton() == MouseEvent.BUTTON3)) {
					// Get the row
					TreePath oSelectedPath = getPathForLocation(e.getX(), e
							.getY());
					if (oSelectedPath == null)
						return;

					// Get the selection
					setSelectionPath(oSelectedPath);
					Object oSelected = oSelectedPath.getPathComponent(oSelectedPath.getPathCount()-1);
					if ( (oSelected instanceof VPM1CustomMenuTreeNode) == false) return;

					// Display the menu
					DisplayMenu((VPM1CustomMenuTreeNode) oSelected, e.getX(), e.getY());
				}
			}

			// Only commands have a details dialog, so a double-click on the root, a separator or a
			// submenu does nothing beyond selecting it.
			public void mouseClicked(MouseEvent e) {
				// If left button double clicked
				if ((e.getButton() == MouseEvent.BUTTON1) && (e.getClickCount() == 2)) {
					// Get the row
					TreePath oSelectedPath = getPathForLocation(e.getX(), e.getY());
					if (oSelectedPath == null)
						return;

					// Get the selection
					setSelectionPath(oSelectedPath);
					Object oSelected = oSelectedPath.getPathComponent(oSelectedPath.getPathCount()-1);
					if ( (oSelected instanceof VPM1CustomMenuTreeNode) == false) return;

					// Display details of a command
					VPM1CustomMenuTreeNode oNode = (VPM1CustomMenuTreeNode) oSelected;
					if (oNode.GetNodeType() == VPM1CustomMenuTreeNode.NODE_TYPE_COMMAND) {
						// Editing needs both the global setting and this tree's flag; either one
						// alone gives a read-only dialog.
						boolean canEdit = (vpmSettingsServices.isEditableCustomMenuItemRequired() && isTreeSructureEditable);
						VPM1CustomMenuItemDetailsDlg oItemDetailsDlg = new VPM1CustomMenuItemDetailsDlg(
								oMenuMainDlg, oNode, canEdit);
						oItemDetailsDlg.setVisible(true);
					}
				}
			}
		});
		// All five items share this listener, and actionPerformed tells them apart by event
		// source.
		menuCut.addActionListener(this);
		menuCopy.addActionListener(this);
		menuPaste.addActionListener(this);
		menuMoveUp.addActionListener(this);
		menuMoveDown.addActionListener(this);
	}

	//
	// Listeners
	//
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(menuCut)) { // Cut clicked
			CutSelectedNode();
		} else if (e.getSource().equals(menuCopy)) { // Copy clicked
			CopySelectedNode();
		} else if (e.getSource().equals(menuPaste)) { // Paste clicked
			PasteCopiedNode();
		} else if (e.getSource().equals(menuMoveUp)) { // Move Up clicked
			MoveUpSelectedNode();
		} else if (e.getSource().equals(menuMoveDown)) { // Move Down clicked
			MoveDownSelectedNode();
		}
	}

	// Cut/Copy/Paste/MoveUp/MoveDown
	public void CutSelectedNode() {
		// Verify node selected
		VPM1CustomMenuTreeNode oNode = GetSelectedNode();
		if (oNode == null)
			return;

		// Cut
		oCopiedNode = oNode;
		// Cut stores the node itself rather than a clone, and Paste later reinserts that same
		// instance with its subtree. Removing through the model notifies the view.
		GetModel().removeNodeFromParent(oNode);
	}

	/**
	 * Copy stores a clone of the whole subtree, so the original stays in place and can still be
	 * edited or moved.
	 */
	public void CopySelectedNode() {
		// Verify node selected
		VPM1CustomMenuTreeNode oNode = GetSelectedNode();
		if (oNode == null)
			return;

		// Copy a clone
		oCopiedNode = (VPM1CustomMenuTreeNode) oNode.clone();
	}

	/**
	 * Appends the clipboard node as the last child, e.g. at index 3 when the selected node has 3
	 * children. The clipboard is then cleared, so each cut or copy can be pasted only once.
	 */
	public void PasteCopiedNode() {
		// Verify node selected
		VPM1CustomMenuTreeNode oNode = GetSelectedNode();
		if (oNode == null)
			return;

		// Paste the copied node
		GetModel().insertNodeInto(oCopiedNode, oNode, GetModel().getChildCount(oNode));

		// Reset the copied node
		oCopiedNode = null;
	}

	/**
	 * Moves the node one place earlier under the same parent: a node at index 2 is removed and
	 * reinserted at index 1. The popup enables this only for a node that has a parent and is not
	 * its first child.
	 */
	public void MoveUpSelectedNode() {
		//
		// Verify node selected
		//
		VPM1CustomMenuTreeNode oNode = GetSelectedNode();
		if (oNode == null)
			return;

		//
		// Get parent node
		//
		VPM1CustomMenuTreeNode oParentNode = (VPM1CustomMenuTreeNode) oNode.getParent();
		// The index is found by scanning the parent's children with equals before the node is
		// removed, because afterwards it is no longer among them.
		int iIndex = -1;
		for (int i = 0; i < oParentNode.getChildCount(); i++) {
			if (oParentNode.getChildAt(i).equals(oNode)) {
				iIndex = i;
				break;
			}
		}

		//
		// Move up
		//
		TreePath oPath = getSelectionPath();
		GetModel().removeNodeFromParent(oNode);
		GetModel().insertNodeInto(oNode, oParentNode, iIndex - 1);
		setSelectionPath(oPath);
	}

	/**
	 * Mirror of MoveUpSelectedNode: a node at index 1 of 3 is reinserted at index 2. The popup
	 * enables this only for a node that is not its parent's last child.
	 */
	public void MoveDownSelectedNode() {
		//
		// Verify node selected
		//
		VPM1CustomMenuTreeNode oNode = GetSelectedNode();
		if (oNode == null)
			return;

		//
		// Get parent node
		//
		VPM1CustomMenuTreeNode oParentNode = (VPM1CustomMenuTreeNode) oNode.getParent();
		int iIndex = -1;
		for (int i = 0; i < oParentNode.getChildCount(); i++) {
			if (oParentNode.getChildAt(i).equals(oNode)) {
				iIndex = i;
				break;
			}
		}

		//
		// Move down
		//
		TreePath oPath = getSelectionPath();
		GetModel().removeNodeFromParent(oNode);
		GetModel().insertNodeInto(oNode, oParentNode, iIndex + 1);
		setSelectionPath(oPath);
	}

	//
	// Methods
	//
	public VPM1CustomMenuTreeNode GetSelectedNode() {
		// Returns null when nothing is selected or when the selected object is not a menu node;
		// every edit method stops on null.
		TreePath oPath = getSelectionPath();
		if (oPath == null)
			return null;

		Object oSelected = oPath.getPathComponent(oPath.getPathCount()-1);
		if (oSelected instanceof VPM1CustomMenuTreeNode)
			return (VPM1CustomMenuTreeNode) oSelected;
		return null;
	}

	public VPM1CustomMenuTreeModel GetModel() {
		return (VPM1CustomMenuTreeModel) getModel();
	}

	// Helpers
	final void DisplayMenu(VPM1CustomMenuTreeNode oNode, int x, int y) {
		// Instantiate menu
		JPopupMenu oMenu = new JPopupMenu();

		// Add menu items
		menuPaste.setEnabled(oCopiedNode != null);
		// Enablement is set on the shared items before they are added. Move Up and Move Down
		// compare the first or last child to this node by identity.
		menuMoveUp.setEnabled(
			oNode.getParent() != null && oNode.getParent().getChildAt(0) != oNode
			);
		menuMoveDown.setEnabled(
			oNode.getParent() != null && oNode.getParent().getChildAt(oNode.getParent().getChildCount()-1) != oNode
			);
		// The root can only receive a paste, and submenus can both receive and be copied.
		// Separators and commands cannot take children, so they offer no Paste. When the tree is
		// not editable, only Copy is shown for non-root nodes.
		switch (oNode.GetNodeType()) {
			case VPM1CustomMenuTreeNode.NODE_TYPE_ROOT:
				if ( isTreeSructureEditable ) oMenu.add(menuPaste);
				break;
			case VPM1CustomMenuTreeNode.NODE_TYPE_SEPARATOR:
				if ( isTreeSructureEditable ) oMenu.add(menuCut);
				oMenu.add(menuCopy);
				if ( isTreeSructureEditable ) oMenu.addSeparator();
				if ( isTreeSructureEditable ) oMenu.add(menuMoveUp);
				if ( isTreeSructureEditable ) oMenu.add(menuMoveDown);
				break;
			case VPM1CustomMenuTreeNode.NODE_TYPE_SUBMENU:
				if ( isTreeSructureEditable ) oMenu.add(menuCut);
				oMenu.add(menuCopy);
				if ( isTreeSructureEditable ) oMenu.add(menuPaste);
				if ( isTreeSructureEditable ) oMenu.addSeparator();
				if ( isTreeSructureEditable ) oMenu.add(menuMoveUp);
				if ( isTreeSructureEditable ) oMenu.add(menuMoveDown);
				break;
			case VPM1CustomMenuTreeNode.NODE_TYPE_COMMAND:
				if ( isTreeSructureEditable ) oMenu.add(menuCut);
				oMenu.add(menuCopy);
				if ( isTreeSructureEditable ) oMenu.addSeparator();
				if ( isTreeSructureEditable ) oMenu.add(menuMoveUp);
				if ( isTreeSructureEditable ) oMenu.add(menuMoveDown);
				break;
		}

		// Display menu
		oMenu.show(this, x, y);
	}

	/**
	 * The flag is read each time a popup is built or a double-click opens details, so a change
	 * applies from the next click.
	 */
	public void SetTreeSructureEditable(boolean b)
	{
		isTreeSructureEditable = b;
	}

	public boolean IsTreeSructureEditable()
	{
		return isTreeSructureEditable;
	}

}
