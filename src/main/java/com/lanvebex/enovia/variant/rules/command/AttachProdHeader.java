/*
 * Keeps the attach command's enabled state in step with the rules tree selection. setMasterCATlet
 * registers this header as an expansion listener on the main view's tree, and cleanup removes it,
 * so setMasterCATlet must run first. Expansion events and updateEnablement both read the selected
 * EnovTreeNode objects from the CATlet.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.enovia.variant.base.swing.EnovTreeNode;
import com.lanvebex.enovia.variant.rules.object.Rule;

import java.util.Vector;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;

public class AttachProdHeader extends RuleHeader implements TreeSelectionListener, TreeExpansionListener {

	public void setMasterCATlet(ICATlet icatlet) {
		super.setMasterCATlet(icatlet);
		getRulesCATlet().getRulesMainView().getTree().addTreeExpansionListener(this);
	}

	public void cleanup() {
		getRulesCATlet().getRulesMainView().getTree().removeTreeExpansionListener(this);
		super.cleanup();
	}

	/**
	 * The command is enabled only while every selected node is a Rule, and a null selection also
	 * leaves it enabled. For example, a selection of a rule followed by another node fails at
	 * index 1 and disables the command.
	 */
	protected void updateEnablement() {
		boolean flag = true;
		java.util.Vector vector = getRulesCATlet().getSelection((enovTreeNodeClass == null) ? (enovTreeNodeClass = classForName("com.lanvebex.enovia.variant.base.swing.EnovTreeNode")) : enovTreeNodeClass);
		if (vector != null) {
			for (int i = 0; i < vector.size(); i++)
				if (!((EnovTreeNode) vector.get(i) instanceof Rule)) {
					flag = false;
					break;
				}

		}
		setEnabled(flag);
	}

	/**
	 * When exactly one node is selected and that node is collapsed, the command is disabled.
	 * Collapsing any other node leaves the state unchanged, and any other selection size is
	 * rechecked in full.
	 */
	public void treeCollapsed(TreeExpansionEvent treeexpansionevent) {
		java.util.Vector vector = getRulesCATlet().getSelection((enovTreeNodeClass == null) ? (enovTreeNodeClass = classForName("com.lanvebex.enovia.variant.base.swing.EnovTreeNode")) : enovTreeNodeClass);
		if ((vector != null) && (vector.size() == 1)) {
			if (vector.get(0).equals(treeexpansionevent.getPath().getLastPathComponent()))
				setEnabled(false);
		} else {
			updateEnablement();
		}
	}

	/**
	 * When exactly one node is selected, expansion enables the command only if that node is a Rule
	 * and otherwise leaves the state as it is.
	 */
	public void treeExpanded(TreeExpansionEvent treeexpansionevent) {
		java.util.Vector vector = getRulesCATlet().getSelection((enovTreeNodeClass == null) ? (enovTreeNodeClass = classForName("com.lanvebex.enovia.variant.base.swing.EnovTreeNode")) : enovTreeNodeClass);
		if ((vector != null) && (vector.size() == 1)) {
			if (vector.get(0) instanceof Rule)
				setEnabled(true);
		} else {
			updateEnablement();
		}
	}

	/**
	 * Class object for EnovTreeNode, resolved once by classForName and shared by all instances.
	 */
	static Class enovTreeNodeClass;

	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
