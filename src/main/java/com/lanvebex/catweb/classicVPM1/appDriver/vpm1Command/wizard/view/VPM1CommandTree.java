/*
 * Shows a command-menu hierarchy as a Swing tree and lets the user rearrange it through a
 * right-click popup and inspect commands by double-click. A right-click selects the clicked node
 * first, then DisplayMenu builds a popup from the node type and the editable flag. Choosing an
 * item reaches actionPerformed, which calls the matching Cut, Copy, Paste or Move method; each of
 * those reads the node back through GetSelectedNode and changes the tree only through the model,
 * so the view is notified. The clipboard node and the empty icon are static and so shared by every
 * tree instance, while each tree owns its root and model.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.wizard.view;

import com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.VPM1CommandLanguage;
import com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command.wizard.model.VPM1CommandTreeModel;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tree registers itself as the listener of its own five popup items, so one actionPerformed
 * serves all of them.
 */
public class VPM1CommandTree extends JTree implements ActionListener
{
	// ---------------------------------------------------------------------------------------------------------------
	// Static members -------------------------------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------------------------

	public static final String l_MenuRoot = VPM1CommandLanguage.getWidgetsString("l_MenuRoot");

	/**
	 * Root of this tree's hierarchy; having no parent, it is reported as NODE_TYPE_ROOT by
	 * GetNodeType.
	 */
	VPM1CommandTreeNode oRootNode = new VPM1CommandTreeNode(l_MenuRoot);

	/**
	 * Model built over the root node; the editing methods go through its insertNodeInto and
	 * removeNodeFromParent so the tree repaints after each change.
	 */
	VPM1CommandTreeModel oTreeModel = new VPM1CommandTreeModel(oRootNode);

	/**
	 * The menu items are created once per tree and added to a fresh popup on each right-click;
	 * Swing takes a component out of its previous container when it is added to a new one.
	 */
	private JMenuItem menuCut = new JMenuItem(VPM1CommandDlg.l_Cut);

	private JMenuItem menuCopy = new JMenuItem(VPM1CommandDlg.l_Copy);

	private JMenuItem menuPaste = new JMenuItem(VPM1CommandDlg.l_Paste);

	private JMenuItem menuMoveUp = new JMenuItem(VPM1CommandDlg.l_MoveUp);

	private JMenuItem menuMoveDown = new JMenuItem(VPM1CommandDlg.l_MoveDown);

	public static java.awt.Image imgEmpty = null;

	public static ImageIcon emptyIcon = null;

	/**
	 * Being static, a node cut or copied in one tree can be pasted into another; null means
	 * nothing is waiting, which disables Paste.
	 */
	public static VPM1CommandTreeNode oCopiedNode = null; // temporary storage for the current Copy/Paste operation

	/**
	 * Off until SetTreeSructureEditable(true); it decides which popup items appear and whether the
	 * details dialog opens editable.
	 */
	boolean isTreeSructureEditable = false;

	/**
	 * Owner dialog, passed as parent to the command details dialog.
	 */
	VPM1CommandDlg oMenuMainDlg = null;

	// ---------------------------------------------------------------------------------------------------------------
	// Static methods -------------------------------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------------------------

	static
	{
		// ----------------------------------------------------------------
		// load image resources once, they are common to all the instances
		// ----------------------------------------------------------------	
		imgEmpty = ImageLoader.loadImagefromClassRoot("Resources/VPM1Menu_Empty.gif");
		// Blocks until the image is loaded, so the scaled icon below is made from a ready image.
		ImageLoader.waitForImages(new java.awt.Image[] { imgEmpty });
		// 16x16 placeholder the cell renderer draws for commands that have no icon of their own.
		emptyIcon = new ImageIcon(imgEmpty.getScaledInstance(16, 16, java.awt.Image.SCALE_SMOOTH));
	}

	// ---------------------------------------------------------------------------------------------------------------
	// Constructors ---------------------------------------------------------------------------------------------------
	// ---------------------------------------------------------------------------------------------------------------
	public VPM1CommandTree(VPM1CommandDlg oMainDlg)
	{
		oMenuMainDlg = oMainDlg;

		setModel(oTreeModel);

		setShowsRootHandles(true);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		setCellRenderer(new VPM1CommandTreeCell());
		scrollPathToVisible(null);

		// -------------------------------------------------------------------------------
		// listener added to detect invocation of menus and edition of commands attributes
		// -------------------------------------------------------------------------------	
		addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				// Right button only, and the popup is shown on release.
				if (e.getButton() == MouseEvent.BUTTON3)
				{
					// ----------------------------------------------------------------------
					// 	check if an item of the tree is matching the current click location
					// ----------------------------------------------------------------------	
					TreePath aPath = getPathForLocation(e.getX(), e.getY());
					if (aPath == null) return;

					// Selecting the clicked row first matters because every popup action works on
					// GetSelectedNode, not on the clicked node directly.
					setSelectionPath(aPath);
					Object o = aPath.getPathComponent(aPath.getPathCount() - 1);
					if (o instanceof VPM1CommandTreeNode == false) return;

					DisplayMenu((VPM1CommandTreeNode) o, e.getX(), e.getY());

					return;
				}

			}

			public void mouseClicked(final MouseEvent e)
			{
				// A left double-click opens the details dialog, and only for command nodes.
				if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2)
				{
					// ----------------------------------------------------------------------
					// 	check if an item of the tree is matching the current click location
					// ----------------------------------------------------------------------	
					TreePath aPath = getPathForLocation(e.getX(), e.getY());
					if (aPath == null) return;

					setSelectionPath(aPath);
					Object o = aPath.getPathComponent(aPath.getPathCount() - 1);
					if (o instanceof VPM1CommandTreeNode == false) return;

					VPM1CommandTreeNode oNode = (VPM1CommandTreeNode) o;
					if (oNode.GetNodeType() != VPM1CommandTreeNode.NODE_TYPE_COMMAND) return;

					// The dialog allows editing only when the global setting asks for it and this
					// tree is in edit mode; if either is false it opens read-only.
					boolean isEditable = vpmSettingsServices.isEditableCustomMenuItemRequired() && isTreeSructureEditable;
					VPM1CommandItemDetailsDlg oDlg = new VPM1CommandItemDetailsDlg(oMenuMainDlg, oNode, isEditable);
					oDlg.setVisible(true);
				}
			}
		});
		menuCut.addActionListener(this);
		menuCopy.addActionListener(this);
		menuPaste.addActionListener(this);
		menuMoveUp.addActionListener(this);
		menuMoveDown.addActionListener(this);
	}

	// ---------------------------------------------------------------------------------------------------------------
	// Methods -------------------------------------------------------------------------------------------------------- 
	// ---------------------------------------------------------------------------------------------------------------

	public void actionPerformed(ActionEvent e)
	{
		// The event source tells which popup item was chosen; any other source is ignored.
		if (e.getSource().equals(menuCut)) CutSelectedNode();
		else
			if (e.getSource().equals(menuCopy)) CopySelectedNode();
			else
				if (e.getSource().equals(menuPaste)) PasteCopiedNode();
				else
					if (e.getSource().equals(menuMoveUp)) MoveUpSelectedNode();
					else
						if (e.getSource().equals(menuMoveDown)) MoveDownSelectedNode();
	}

	public void CutSelectedNode()
	{
		VPM1CommandTreeNode oNode = GetSelectedNode();
		if (oNode == null) return;

		// Cut keeps the node itself, not a copy, so a later Paste re-inserts the same instance
		// with its children and ids unchanged, moving it.
		oCopiedNode = oNode;

		GetModel().removeNodeFromParent(oNode);
	}

	public void CopySelectedNode()
	{
		VPM1CommandTreeNode oNode = GetSelectedNode();
		if (oNode == null) return;

		// Copy takes a deep clone whose top id gets a '#' suffix, so the pasted command differs in
		// id from its source; its children keep their ids.
		oCopiedNode = (VPM1CommandTreeNode) oNode.clone(true);
	}

	public void PasteCopiedNode()
	{
		VPM1CommandTreeNode oNode = GetSelectedNode();
		if (oNode == null) return;

		// The clipboard node becomes the last child of the selected node; clearing it afterwards
		// means each cut or copy pastes once, and Paste stays disabled until the next one.
		GetModel().insertNodeInto(oCopiedNode, oNode, GetModel().getChildCount(oNode));
		oCopiedNode = null;
	}

	public void MoveUpSelectedNode()
	{
		VPM1CommandTreeNode oNode = GetSelectedNode();
		if (oNode == null) return;

		VPM1CommandTreeNode oParentNode = (VPM1CommandTreeNode) oNode.getParent();
		int index = -1;

		// Finds the node's position among its siblings; e.g. a node at index 2 is removed, later
		// siblings shift down, and it is inserted at 1, just above its old upper neighbour.
		for (int i = 0; i < oParentNode.getChildCount(); ++i)
		{
			if (oParentNode.getChildAt(i).equals(oNode))
			{
				index = i;
				break;
			}
		}

		// The path is saved before removal and set again after the reinsert; it still leads to the
		// same node objects, so the moved node stays selected.
		TreePath oRestorePath = getSelectionPath();
		GetModel().removeNodeFromParent(oNode);
		GetModel().insertNodeInto(oNode, oParentNode, index - 1);
		setSelectionPath(oRestorePath);
	}

	public void MoveDownSelectedNode()
	{
		VPM1CommandTreeNode oNode = GetSelectedNode();
		if (oNode == null) return;

		VPM1CommandTreeNode oParentNode = (VPM1CommandTreeNode) oNode.getParent();
		int index = -1;

		// Example: a node at index 1 of four children is removed, leaving three, and inserted at
		// 2, which places it after the sibling that was at index 2.
		for (int i = 0; i < oParentNode.getChildCount(); ++i)
		{
			if (oParentNode.getChildAt(i).equals(oNode))
			{
				index = i;
				break;
			}
		}

		TreePath oRestorePath = getSelectionPath();
		GetModel().removeNodeFromParent(oNode);
		GetModel().insertNodeInto(oNode, oParentNode, index + 1);
		setSelectionPath(oRestorePath);
	}

	public VPM1CommandTreeNode GetSelectedNode()
	{
		// Returns the last element of the selection path, or null when nothing is selected or that
		// element is not a VPM1CommandTreeNode; every edit method stops on null.
		TreePath aPath = getSelectionPath();
		if (aPath == null) return null;

		Object o = aPath.getPathComponent(aPath.getPathCount() - 1);
		if (o instanceof VPM1CommandTreeNode == false) return null;

		return (VPM1CommandTreeNode) o;
	}

	public VPM1CommandTreeModel GetModel()
	{
		// The cast holds as long as the model set in the constructor is not replaced by one of
		// another type.
		return (VPM1CommandTreeModel) getModel();
	}

	final void DisplayMenu(VPM1CommandTreeNode oNode, int x, int y)
	{
		JPopupMenu oPopup = new JPopupMenu();

		// Enabling is set before the switch on each right-click: Paste needs a waiting clipboard
		// node, Move Up needs the node not to be its parent's first child and Move Down not its
		// last; the root, having no parent, gets both disabled.
		menuPaste.setEnabled(oCopiedNode != null);
		menuMoveUp.setEnabled(oNode.getParent() != null && oNode.getParent().getChildAt(0) != oNode);
		menuMoveDown.setEnabled(oNode.getParent() != null && oNode.getParent().getChildAt(oNode.getParent().getChildCount() - 1) != oNode);

		switch (oNode.GetNodeType())
		{
		case VPM1CommandTreeNode.NODE_TYPE_ROOT:
			// The root can only receive pasted nodes; outside edit mode nothing is added for it.
			if (isTreeSructureEditable)
			{
				oPopup.add(menuPaste);
			}

			break;

		case VPM1CommandTreeNode.NODE_TYPE_COMMAND:
			if (isTreeSructureEditable)
			{
				// A command can be cut only when its parent has at least one other child, so a cut
				// never leaves that parent empty.
				boolean isCutEnabled = false;

				VPM1CommandTreeNode oParentNode = (VPM1CommandTreeNode) oNode.getParent();
				if (oParentNode != null && oParentNode.getChildCount() > 1) isCutEnabled = true;

				if (isCutEnabled) oPopup.add(menuCut);
				oPopup.add(menuCopy);
				oPopup.addSeparator();
				oPopup.add(menuMoveUp);
				oPopup.add(menuMoveDown);
			}
			else
			{
				oPopup.add(menuCopy);
			}
			break;

		// In edit mode a submenu offers Cut and Paste, Paste adding the clipboard node as its last
		// child; Copy is not offered for it in this mode.
		case VPM1CommandTreeNode.NODE_TYPE_SUBMENU:
			if (isTreeSructureEditable)
			{
				oPopup.add(menuCut);
				oPopup.add(menuPaste);
				oPopup.addSeparator();
				oPopup.add(menuMoveUp);
				oPopup.add(menuMoveDown);
			}
			else
			{
				oPopup.add(menuCopy);
			}
			break;

		case VPM1CommandTreeNode.NODE_TYPE_SEPARATOR:
			if (isTreeSructureEditable)
			{
				oPopup.add(menuCut);
				oPopup.add(menuCopy);
				oPopup.addSeparator();
				oPopup.add(menuMoveUp);
				oPopup.add(menuMoveDown);
			}
			else
			{
				oPopup.add(menuCopy);
			}
			break;
		}

		// --------------------------------------------------
		// show the popup menu according to the tree contents
		// --------------------------------------------------	
		oPopup.show(this, x, y);
	}

	public void SetTreeSructureEditable(boolean f)
	{
		isTreeSructureEditable = f;
	}

	public boolean IsTreeSructureEditable()
	{
		return isTreeSructureEditable;
	}
}
