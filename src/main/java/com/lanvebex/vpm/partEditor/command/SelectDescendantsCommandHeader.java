/*
 * Keeps the select-descendants command's enabled state in step with the part tree. Once
 * setMasterCATlet has cast the master to a partEditorCATlet, the header listens to part-node
 * events from the tree sub-model and to expansion events from the Swing tree, and cleanup must
 * later remove both. Node events, and expansion changes with zero or several selected nodes,
 * recompute enablement from every selected node. When exactly one node is selected, expanding or
 * collapsing that node sets the flag directly. isEnabled then narrows the stored flag to
 * selections that hold an expanded node with children.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

public class SelectDescendantsCommandHeader extends CmdHeader implements partTreeNodeEventListener, TreeExpansionListener
{
	private partEditorCATlet partCATlet = null;

	public SelectDescendantsCommandHeader()
	{
		super();
		// Starts disabled until a node event or an expansion change recomputes the state.
		setEnabled(false);
	}

	public void setMasterCATlet(ICATlet applet)
	{
		super.setMasterCATlet(applet);
		// The cast throws ClassCastException if the master is not a part editor; the listeners,
		// cleanup and isEnabled all rely on partCATlet being set here.
		partCATlet = (partEditorCATlet) getMasterCATlet();

		partCATlet.getTreeSubModel().addPartTreeNodeEventListener(this);
		partCATlet.getTreeView().getTree().addTreeExpansionListener(this);
	}

	public void cleanup()
	{
		super.cleanup();

		partCATlet.getTreeSubModel().removePartTreeNodeEventListener(this);
		partCATlet.getTreeView().getTree().removeTreeExpansionListener(this);
	}

	public void partTreeNodeActionPerformed(partTreeNodeEvent population)
	{
		updateEnablement();
	}

	public void treeCollapsed(TreeExpansionEvent e)
	{
		partTreeNode[] selection = partCATlet.getTreeSubModel().getSelectedNodes();

		// With exactly one selected node, only its own collapse matters: if A is selected and B
		// collapses, the flag stays as it is.
		if ((selection != null) && (selection.length == 1) && (selection[0] != null))
		{
			if (selection[0].equals(e.getPath().getLastPathComponent()))
			{
				setEnabled(false);
			}
		}
		else
		{
			// Zero or several selected nodes: rescan all of them.
			updateEnablement();
		}
	}

	public void treeExpanded(TreeExpansionEvent e)
	{
		partTreeNode[] selection = partCATlet.getTreeSubModel().getSelectedNodes();

		// Mirrors treeCollapsed: expanding the single selected node enables at once, and expanding
		// any other node changes nothing.
		if ((selection != null) && (selection.length == 1) && (selection[0] != null))
		{
			if (selection[0].equals(e.getPath().getLastPathComponent()))
			{
				setEnabled(true);
			}
		}
		else
		{
			updateEnablement();
		}
	}

	private void updateEnablement()
	{
		// Logic:
		// IF ANY Selected Node is expanded THEN enable = TRUE:

		boolean enable = false;
		partTreeNode[] selection = partCATlet.getTreeSubModel().getSelectedNodes();

		if (selection != null)
		{
			for (int i = 0; i < selection.length; i++)
			{
				// Child count is not checked here, so an expanded leaf still sets the flag;
				// isEnabled filters that case out.
				if (selection[i].isExpanded())
				{
					enable = true;
					break;
				}
			}
		}

		setEnabled(enable);

	}

	public boolean isEnabled()
	{
		boolean enableCommand = false;
		partTreeNode[] selection = partCATlet.getTreeSubModel().getSelectedNodes();

		if (selection != null)
		{
			for (int i = 0; i < selection.length; i++)
			{
				if (selection[i].isExpanded())
				{
					// An expanded node counts only if it has children:
					if (selection[i].getChildCount() > 0)
					{
						enableCommand = true;
						break;
					}
				}
			}
		}
		else
		{
			// With no selection array, the result rests only on the stored flag from
			// super.isEnabled.
			enableCommand = true;
		}

		// Example: with selection [A collapsed, B expanded with 0 children], enableCommand stays
		// false, so the command is off even though updateEnablement set the flag true.
		return super.isEnabled() && enableCommand;
	}
}
