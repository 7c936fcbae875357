/*
 * Runs the effectivity specs check on the selected item instance. initialize caches the master
 * CATlet and its item instance model. start then takes the first selected cell's node, asks the
 * model to validate it while the waiting cursor is shown, and fires an UNSELECTED command event to
 * mark the command as finished. The stop, cleanup, suspend and resume hooks do nothing.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;

/**
 * Validates the effectivity specs of the selected item instance.
 */
public class EffItemInstValidateCommand extends Command {
	// Private instance variables
	// ----------------------------
	private ItemInstanceModel iiModel;
	// The current selection
	CellTree mySelection;
	// The master CATlet
	VpmApplicationCATlet masterCatlet;
	protected Trace trace = Trace.getInstance("Eff II Validation");
	
	/**
	 * EffItemInstValidateCommand c'tor
	 */
	public EffItemInstValidateCommand() {
		super();
	};

	public void initialize() {
		trace.println("In the initialize command");
	    masterCatlet= (VpmApplicationCATlet) getMasterCATlet();
		iiModel = masterCatlet.getItemInstanceModel();		
	}

	public void start() {
		trace.println("In the start command");
	    CommonSupport.showWaitingCursor();
		// Only element 0 is used; any further selected cells are ignored.
		CellTree[] cellsSel = iiModel.getCurrentSelection();
		// only one instance will be selected
		mySelection = cellsSel[0];
		// get XNode for this instance
		XNode xII = mySelection.getXNode();

		trace.println("Calling the model's specs Validate");
		iiModel.effSpecsValidate(xII);
		// The cursor is restored after the validation call returns and before the command reports
		// that it has ended.
		CommonSupport.hideWaitingCursor();
		// 1: command terminated
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

    public void stop() {
    }

	public void cleanup() {
	}

	public void suspend() {
	}

	public void resume() {
	}
}
