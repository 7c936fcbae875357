package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.object.ProgramObject;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Implements behavior common to Program command header. It is intended to be
 * extended with more specific business. It enables even the possibility to
 * enable/disable its command player depending on a program object selection
 * shifted on the CATlet navigator panel.<br>
 * 
 */
public class ProgramCommandHeader extends CmdHeader implements javax.swing.event.TreeSelectionListener {

	/**
	 * @param masterCATlet
	 * @see ICmdHeader#setMasterCATlet(ICATlet)
	 */
	public void setMasterCATlet(ICATlet masterCATlet) {
		ICATlet saveCATlet = getMasterCATlet();
		// Re-setting the same CATlet is a no-op, which avoids registering the listener twice.
		if (saveCATlet == masterCATlet)
			return;
		// The listener is detached from the previous CATlet before the header binds to the new
		// one.
		if (saveCATlet instanceof ProgramCATlet) {
			((ProgramCATlet) saveCATlet).removeTreeSelectionListener(this);
		}
		// The superclass is updated before objectSelected, which reads the selection count from
		// getMasterCATlet.
		super.setMasterCATlet(masterCATlet);
		if (isTreeListener() && (masterCATlet instanceof ProgramCATlet)) {
			ProgramCATlet tlet = (ProgramCATlet) masterCATlet;
			tlet.addTreeSelectionListener(this);
			TreePath tp = tlet.getSelectionPath();
			Object node = null;
			if (tp != null)
				node = tp.getLastPathComponent();
			// The enabled state is computed right away from the current selection, not only on the
			// next selection change.
			objectSelected(node);
		}
	}

	/**
	 * @see CmdHeader#setVisible(boolean)
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Every command representation's UI follows the header's visibility.
		for (int i = 0; i < repList.size(); i++) {
			((CmdRep) repList.elementAt(i)).getUI().setVisible(visible);
		}
	}

	/**
	 * Should I access the program tree in order to enable/disable my player<br>
	 * 
	 * @return boolean if true this header wants to be a program tree selection
	 *         listener for purposes of enabling its player on disabling it
	 */
	protected boolean isTreeListener() {
		return true;
	}

	/**
	 * A new program object has been shifted, enable/disable players depending on
	 * the allowsMultiselection method return value.<br>
	 * 
	 * @param o
	 */
	protected void objectSelected(Object o) {
		boolean sel = false;
		if (o instanceof ProgramObject) {
			ProgramCATlet tlet = (ProgramCATlet) getMasterCATlet();
			if (null != tlet) {
				// Enabled for exactly one selected node, or for several only when
				// allowsMultiselection returns true. Zero selected nodes disables the header.
				int selCount = tlet.getProgramView().getTree().getSelectionCount();
				if (selCount == 1)
					sel = true;
				else if ((selCount > 1) && allowsMultiselection())
					sel = true;
				else
					sel = false;
			}
		}
		// A node that is not a ProgramObject, or a null node, always disables the header.
		setEnabled(sel);
	}

	/**
	 * @see TreeSelectionListener#valueChanged(TreeSelectionEvent)
	 */
	public void valueChanged(javax.swing.event.TreeSelectionEvent e) {
		Object node = null;
		// Only the lead path decides whether a ProgramObject is selected; the count check then
		// covers multi-selection.
		TreePath p = e.getNewLeadSelectionPath();
		if (p != null) {
			node = p.getLastPathComponent();
		}
		objectSelected(node);
	}

	/**
	 * @return boolean true if the player may be enabled with multiObject selection
	 */
	protected boolean allowsMultiselection() {
		return true;
	}

}
