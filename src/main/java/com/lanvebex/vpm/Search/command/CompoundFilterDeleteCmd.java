package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.jnavigator.JNavigatorCATlet;
import com.lanvebex.vpm.base.util.CompoundFilterServices;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This command deletes compound filters.
 */
public class CompoundFilterDeleteCmd extends Command
{
	/** Trace for debugging */
	protected Trace cmdTrace = null;

	private final String STR_ENTER_COM_NAME = VpmLanguage.VPMGenericSaveRB.getString("EnterCompName");

	private final String STR_ROOT_TITLE = VpmLanguage.VPMGenericSaveRB.getString("Compounds.DialogBox");

	private final String STR_NEW = VpmLanguage.VPMGenericSaveRB.getString("NewAction.MenuItem");

	private final String STR_DELETE = VpmLanguage.VPMGenericSaveRB.getString("DeleteAction.MenuItem");

	private final String STR_DELETE_BUTTON = VpmLanguage.VPMGenericSaveRB.getString("DeleteAction.DialogButton");

	private final String STR_TITLE = VpmLanguage.VPMGenericSaveRB.getString("Delete.DialogTitle");

	// All Compound filters available for a user
	private Vector vectCompoundName = null;

	private CompoundFilterServices CFS = null;

	// JTree displaying the Compound Filter name.
	private VpmJTree compoundTree = null;

	// Compound popup menu
	private JPopupMenu compoundPopup = null;

	// Compound popup menu items
	private JMenuItem newItem = null;

	private JMenuItem deleteItem = null;

	private JButton deleteButton = null;

	// Node name
	private DefaultMutableTreeNode compoundRoot = null;

	// Dialog
	private OKCancelCommandDialog dialog = null;

	// Items to delete
	private Vector itemToDelete = null;

	// Listeners
	private DialogActionListener dialogActionListener = new DialogActionListener();

	private TreeSelectionChanged treeSelectionChanged = new TreeSelectionChanged();

	private TreeMenuActionListener treeMenuActionListener = new TreeMenuActionListener();

	private TreeMouseListener treeMouseListener = new TreeMouseListener(this);

	//Compound Name
	private String nameCompound = "";

	/**
	 * Creates a new <code>CompoundFilterDeleteCmd</code> command
	 */
	public CompoundFilterDeleteCmd()
	{
		cmdTrace = Trace.getInstance("GenericSave");
		cmdTrace.println("CompoundFilterDeleteCmd / CompoundFilterDeleteCmd", 10);
	}

	/**
	 * Sets up this <code>CompoundFilterDeleteCmd</code> command with its master <code>JCATlet</code>.
	 * @param catlet an <code>JCATlet</code> value
	 */
	public void setMasterCATlet(ICATlet catlet)
	{ 
		super.setMasterCATlet(catlet); 
		cmdTrace.println("CompoundFilterDeleteCmd / setMasterCATlet( ICATlet catlet )", 10);
	}

	/**
	 * Cleans up the command by removing its listeners and closing the dialog.
	 */
	public void cleanup()
	{
		cmdTrace.println("CompoundFilterDeleteCmd / cleanup(", 10);
		// Cleanup and stop both go through the same teardown as the dialog buttons.
		removeCompoundFilterListeners();
	}

	/**
	 * Clean up listeners
	 */
	public void removeCompoundFilterListeners()
	{
		cmdTrace.println("CompoundFilterDeleteCmd / removeGenericSaveListeners", 10);
		// Before start() has run, dialog and the other widgets are still null and there is
		// nothing to remove. When OK or Cancel is pressed, this method
		// runs from the dialog listener and then again from stop(), so it must cope with being
		// called twice.
		if (dialog == null)
		{ return; }
		dialog.OKButton.removeActionListener(dialogActionListener);
		dialog.cancelButton.removeActionListener(dialogActionListener);

		deleteButton.removeActionListener(treeMenuActionListener);

		newItem.removeActionListener(treeMenuActionListener);
		deleteItem.removeActionListener(treeMenuActionListener);

		compoundTree.removeTreeSelectionListener(treeSelectionChanged);
		compoundTree.removeMouseListener(treeMouseListener);

		dialog.setVisible(false);
		dialog.dispose();
	}

	/**
	 * Command initialization. Called when the command is added to the command manager.
	 */
	public void initialize()
	{ cmdTrace.println("CompoundFilterDeleteCmd / initialize", 10); }

	/**
	 * Called when the command is activated. After initializing all the required objects,
	 * the command opens a dialog window, asking the user to confirm the remove of the specified compound filter.
	 */
	public void start()
	{
		cmdTrace.println("CompoundFilterDeleteCmd / start", 10);

		// Nothing to delete yet.
		itemToDelete = new Vector();

		// create the root node
		compoundRoot = new DefaultMutableTreeNode(STR_ROOT_TITLE);

		// create the compound filter services
		CFS = new CompoundFilterServices();

		// get the compound filter names
		vectCompoundName = CFS.getCompoundFilterList();
		// A null list gives a tree with only the hidden root, so the dialog opens with nothing to
		// pick.
		if(vectCompoundName == null)
		{ cmdTrace.println("  --> Compound Filter List = NULL"); }
		else
		{
			cmdTrace.println("  --> Compound Filter List Size = " + vectCompoundName.size());

			for (int i = 0; i < vectCompoundName.size(); i++)
			{

				cmdTrace.println("\t  --> Filter Name = " + (String) vectCompoundName.elementAt(i));
				// Each leaf holds the filter name as a String. The delete path casts the user
				// object back to String and matches it against vectCompoundName by equals.
				DefaultMutableTreeNode child = new DefaultMutableTreeNode((String) vectCompoundName.elementAt(i));
				compoundRoot.add(child);
			}
		}

		buildCompoundDialog();
	}

	/**
	 * Returns true if this command is of type that should be removed from its command manager's <code>Commandable</code>'s list of commands.
	 * @return a <code>false</code> value.
	 */
	public boolean isDeletable() { return false; }

	/**
	 * Called when the command is stopped.
	 */
	public void stop()
	{
		cmdTrace.println("CompoundFilterDeleteCmd / stop", 10);
		removeCompoundFilterListeners();
	}

	/**
	 * Called when the command is suspended.
	 */
	public void suspend()
	{ cmdTrace.println("CompoundFilterDeleteCmd / suspend", 10); }

	/**
	 * Called when the command is resumed.
	 */
	public void resume()
	{ cmdTrace.println("CompoundFilterDeleteCmd / resume", 10); }

	/**
	 * Create the compound filter tree.
	 */
	private JScrollPane createCompoundFilterTree()
	{
		// create the tree model
		compoundTree = new VpmJTree(new DefaultTreeModel(compoundRoot));
		// The root only groups the names and is hidden. Only the name leaves can be selected and
		// deleted.
		compoundTree.setRootVisible(false);

		// Several names can be selected at once, so one delete action can remove many nodes.
		compoundTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		compoundTree.addTreeSelectionListener(treeSelectionChanged);

		// add mouse listener on that tree
		compoundTree.addMouseListener(treeMouseListener);

		// Add the root handlers 
		compoundTree.setShowsRootHandles(true);

		// create a scrollpane
		JScrollPane Tree_scrollTree = new JScrollPane(compoundTree);
		Tree_scrollTree.setMinimumSize(new Dimension(200, 250));
		Tree_scrollTree.setPreferredSize(new Dimension(200, 250));

		// create the menu items
		newItem = new JMenuItem(STR_NEW);
		newItem.setEnabled(true);
		newItem.addActionListener(treeMenuActionListener);

		deleteItem = new JMenuItem(STR_DELETE);
		deleteItem.setEnabled(true);
		deleteItem.addActionListener(treeMenuActionListener);

		// create the popup
		compoundPopup = new JPopupMenu();
		// The "new" item gets a listener but is never added to the popup, so only delete can fire
		// from the menu.
		compoundPopup.add(deleteItem);

		return Tree_scrollTree;
	}

	/**
	 * Builds and shows the dialog listing the compound filters that can be deleted
	 */
	private void buildCompoundDialog()
	{
		// get the scrollpane with the tree
		JScrollPane treeScrollPane = createCompoundFilterTree();

		// create dialog
		dialog = new OKCancelCommandDialog((Component)getMasterCATlet(), STR_TITLE);

		// add OK listener to first button
		dialog.OKButton.addActionListener(dialogActionListener);
		// OK stays disabled until at least one name has been removed from the tree, so OK always
		// has something to write.
		dialog.OKButton.setEnabled(false);
		dialog.cancelButton.addActionListener(dialogActionListener);

		// add compound filter tree
		dialog.getContentPane().add(BorderLayout.CENTER, treeScrollPane);

		// Delete button
		deleteButton = new JButton(STR_DELETE_BUTTON);
		// Disabled until the selection listener sees a non-root node.
		deleteButton.setEnabled(false);
		deleteButton.addActionListener(treeMenuActionListener);

		JPanel panel = new JPanel();

		panel.add(deleteButton);

		dialog.getContentPane().add(BorderLayout.EAST, panel);

		// validate
		dialog.getContentPane().validate();

		// pack the dialog
		dialog.pack();

		// Center the dialog on the frame that owns it.
		dialog.centerDialog();

		// show the dialog
		dialog.show();
	}

	/**
	 * Listens to mouse events in <code>compoundTree</code>
	 */
	protected static class TreeMouseListener extends MouseAdapter
	{
		/**
		 * The owning command.
		 */
		private final CompoundFilterDeleteCmd cmd;

		protected TreeMouseListener(CompoundFilterDeleteCmd cmd)
		{
			this.cmd = cmd;
		}

		public void mouseClicked(MouseEvent evt)
		{
			cmd.cmdTrace.println("TreeMouseListener / mouseClicked()", 10);

			// This has no effect. Right clicks that are not popup triggers fall into an empty
			// block, and the popup is never shown from here.
			if (!evt.isPopupTrigger())
			{
				if (evt.getModifiers() == InputEvent.BUTTON3_MASK)
				{
				}
			}
		}
	}

	/**
	 * Listens to actions performed on the menu items and the delete button
	 */
	protected class TreeMenuActionListener implements ActionListener
	{
		/**
		 * Handles the new and delete actions
		 * @param evt an <code>ActionEvent</code> value
		 */
		public void actionPerformed(ActionEvent evt)
		{
			if (evt.getSource() == newItem)
			{
				cmdTrace.println("TreeMenuActionListener::actionPerformed => New Compound");
				nameCompound = JOptionPane.showInputDialog(dialog, STR_ENTER_COM_NAME);
				// An empty or cancelled name input does nothing.
				if (nameCompound != null && !nameCompound.equals(""))
				{
				}
			}
			else if (evt.getSource() == deleteItem || evt.getSource() == deleteButton)
			{
				cmdTrace.println("TreeMenuActionListener::actionPerformed => Remove Compound");

				// getSelectionPaths returns null when nothing is selected. Only the delete
				// button's enable state keeps this from being reached with an empty selection.
				TreePath[] paths = compoundTree.getSelectionPaths();
				for (int i = 0; i < paths.length; i++)
				{
					DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
					// Only leaves are removed, and leaves are filter names. The hidden root is
					// skipped.
					if (dmtn.isLeaf())
					{
						// Guarded so that a name removed twice is queued only once.
						if (!itemToDelete.contains((String) dmtn.getUserObject()))
						{ itemToDelete.addElement((String) dmtn.getUserObject()); }
						((DefaultTreeModel) compoundTree.getModel()).removeNodeFromParent(dmtn);
						// Removing the selected nodes clears the selection, so the delete button
						// is disabled here until a new selection is made.
						dialog.OKButton.setEnabled(true);
						deleteButton.setEnabled(false);
					}
				}
			}
		}
	}

	/**
	 * Listens to the selected tree node
	 */
	protected class TreeSelectionChanged implements TreeSelectionListener
	{
		/**
		 * Enables the delete button according to the type of node selected
		 * @param tse a <code>TreeSelectionEvent</code> value
		 */
		public void valueChanged(TreeSelectionEvent tse)
		{
			cmdTrace.println("TreeSelectionChanged / valueChanged()");

			// Only the lead path is checked. With several nodes selected, the button state follows
			// just one of them.
			TreePath currentSelection = compoundTree.getSelectionPath();

			if (currentSelection == null)
			{
				deleteButton.setEnabled(false);

				return;
			}

			DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) currentSelection.getLastPathComponent();

			// The root is hidden, so this branch mostly covers a programmatic selection.
			if (currentNode.isRoot() == true)
			{
				cmdTrace.println("\t ==> Folder selected");
				deleteButton.setEnabled(false);
			}
			else
			{
				cmdTrace.println("\t ==> Query selected");
				deleteButton.setEnabled(true);
			}
		}
	}

	/**
	 * Listens to action button
	 */
	protected class DialogActionListener implements ActionListener
	{
		/**
		 * Listens to action button
		 * @param evt an <code>ActionEvent</code> value
		 */
		public void actionPerformed(ActionEvent evt)
		{
			cmdTrace.println("DialogActionListener::actionPerformed()");

			if (evt.getSource() == dialog.OKButton)
			{
				// Nothing is written when no name was removed. The dialog still closes below.
				if (itemToDelete.size() > 0)
				{
					int index = -1;

					for (int i = 0; i < itemToDelete.size(); i++)
					{
						// Only the first match is removed. If the list held duplicates, one copy
						// would survive.
						index = vectCompoundName.indexOf((String) itemToDelete.elementAt(i));
						if (index != -1)
						{ vectCompoundName.removeElementAt(index); }
					}

					// write the remaining compound filter names
					CFS.writeCompoundFilterNames(vectCompoundName);

					((JNavigatorCATlet) getMasterCATlet()).updateViews(itemToDelete, "Delete");

					// Cleared after use so that a stray second OK cannot repeat the write.
					itemToDelete.removeAllElements();
				}
			}
			else if (evt.getSource() == dialog.cancelButton)
			{
				itemToDelete.removeAllElements();
			}

			// clean up
			removeCompoundFilterListeners();

			// fire event
			fireCommandEvent(new CommandEvent(CompoundFilterDeleteCmd.this, CompoundFilterDeleteCmd.this, CommandEvent.UNSELECTED));
		}
	}
}
