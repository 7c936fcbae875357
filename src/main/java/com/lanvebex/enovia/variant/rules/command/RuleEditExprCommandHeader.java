/*
 * Enables the edit-expression command only while every selected tree node is a Rule. It recomputes
 * on selection changes through the inherited valueChanged and on tree expansion through the
 * listener added in setMasterCATlet and removed in cleanup.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.enovia.variant.base.swing.EnovTreeNode;
import com.lanvebex.enovia.variant.rules.object.Rule;

import java.util.Vector;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;

/**
 * Edit expression command header.
 *
 */
public class RuleEditExprCommandHeader extends RuleHeader implements TreeSelectionListener, TreeExpansionListener
{
	public void setMasterCATlet(ICATlet pCATlet)
	{
		super.setMasterCATlet(pCATlet);
		getRulesCATlet().getRulesMainView().getTree().addTreeExpansionListener(this);
	}

	public void cleanup()
	{
		getRulesCATlet().getRulesMainView().getTree().removeTreeExpansionListener(this);
		super.cleanup();
	}

	/**
	 * Unlike the base header, a null or empty selection enables the command, while any non-Rule
	 * node in the selection disables it.
	 */
	protected void updateEnablement()
	{
		Vector<EnovTreeNode> v = getRulesCATlet().getSelection(com.lanvebex.enovia.variant.base.swing.EnovTreeNode.class);
		boolean enable = true;
		if(v != null){
			for(int i=0; i<v.size(); i++){
				if(!((EnovTreeNode) v.get(i) instanceof com.lanvebex.enovia.variant.rules.object.Rule)){
					enable = false;
					break;
				}
			}
		}
		setEnabled(enable);
	}

	public void treeCollapsed(TreeExpansionEvent treeexpansionevent)
	{
		// With exactly one selected node, collapsing that node disables the command and collapsing
		// another node leaves it as it is; any other selection size is recomputed in full.
		Vector<EnovTreeNode> v = getRulesCATlet().getSelection(com.lanvebex.enovia.variant.base.swing.EnovTreeNode.class);
		if (v != null && v.size() == 1) {
			if (v.get(0).equals(treeexpansionevent.getPath().getLastPathComponent()))
				setEnabled(false);
		} else {
			updateEnablement();
		}
	}

	public void treeExpanded(TreeExpansionEvent treeexpansionevent)
	{
		Vector<EnovTreeNode> v = getRulesCATlet().getSelection(com.lanvebex.enovia.variant.base.swing.EnovTreeNode.class);
		if (v != null && v.size() == 1) {
			if ((v.get(0)) instanceof Rule) {
				setEnabled(true);
			}
		} else {
			updateEnablement();
		}
	}
}
