/*
 * Runs the item instance model's mutExSpecsValidate on the XNode of the first currently selected
 * cell, with the waiting cursor shown around the call. It then fires an UNSELECTED command event
 * to end the command. initialize must run before start, because it caches the master catlet and
 * its item instance model.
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

public class SpecItemInstValidateCommand extends Command {

		private ItemInstanceModel iiModel;
		VpmApplicationCATlet masterCatlet;
		CellTree mySelection;
		
		protected Trace trace = Trace.getInstance("SpecsII Validation");
		
    public void initialize() {
      trace.println("In initialize method");
			this.masterCatlet = (VpmApplicationCATlet)getMasterCATlet();
			this.iiModel = this.masterCatlet.getItemInstanceModel();
    }

    public void suspend() {
    }

    public void resume() {
    }

    public void start() {
    	CommonSupport.showWaitingCursor();

	trace.println("In the start method");    		
		CellTree[] myCells = this.iiModel.getCurrentSelection();
		// Only the first selected cell is used, and it is also kept in mySelection; the selection
		// array must hold at least one element.
		this.mySelection = myCells[0];
		
		XNode selektedNode = myCells[0].getXNode() ;
		
		trace.println("Calling the model's specs Validate");
		this.iiModel.mutExSpecsValidate(selektedNode);
    	// The waiting cursor is hidden here only when mutExSpecsValidate returns normally.
    	CommonSupport.hideWaitingCursor();
    	this.fireCommandEvent(new CommandEvent(this,this, CommandEvent.UNSELECTED ));
    } // start


    public void stop() {
    }

    public void cleanup() {
    }

    
}
