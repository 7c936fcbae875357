package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.CollapseNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * Header whose validity follows item instance selection events from the master catlet's item
 * instance model.
 */
public class ShowFolderAndDocCommandHeader
	extends CmdHeader
	implements InstanceSelectedEventListener {

	public ShowFolderAndDocCommandHeader() {}

	/**
	 * Handler for listener registering upon us being linked to our
	 * master catlet
	 */
	public void setMasterCATlet(final ICATlet tlet) {
		super.setMasterCATlet(tlet);
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().addInstanceSelectedListener(this);
	}

	/**
	 * Handler for listener unregistering upon us being unlinked from
	 * our master catlet
	 */
	public void cleanup() {
		super.cleanup();
		((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel().removeInstanceSelectedListener(this);
	}

    /**
     * Event type 1 recomputes validity from the new selection, type 2 always invalidates, and any
     * other type leaves the current state unchanged.
     */
    public void InstanceSelected(final InstanceSelectedEvent e) {
		switch (e.getType()) {
		case InstanceSelectedEvent.SELECTED:
			setValid(isSelectionValid(e.getCellsSelected()));
			break;
		case InstanceSelectedEvent.UNSELECTED:
			setValid(false);
			break;
		default:
			break;	// other event types ignored
		}
	}

	/**
	 * Valid when no cell is null or a document (types 6 and 7) and at least
	 * one cell is not a collapse node.
	 */
	private final boolean isSelectionValid(final CellTree[] selection) {
		// An empty selection is never valid; the loop stops at the first null or document cell, so
		// later cells are not inspected.
		final int length = selection.length;
		if (length == 0) {
			return false;
		} else {
			boolean okstatus = true;
			boolean browse = true;
			for (int i=0;i<length && okstatus;i++) {
				if(selection[i] == null) {
					okstatus = false;
				}else if (selection[i].getType() == 6 || selection[i].getType() == 7){
					okstatus = false;
				}else {
					if(!(selection[i] instanceof CollapseNode))
						browse = false;
				}
			}
			// browse stays true only when every inspected cell is a collapse node, so a selection
			// made only of collapse nodes is rejected even with no document in it.
			if(length > 0 && browse)
				okstatus = false;
				
			return okstatus;
		}
	}
}
