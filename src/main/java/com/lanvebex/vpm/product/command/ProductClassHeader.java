/*
 * Base class for commands that depend on the current product class. Attaching a master CATlet
 * registers the command as a listener on its model and records the current product class.
 * Subclasses react through productClassActionPerformed.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.interfaces.PCModelInterface;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productClassEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

public abstract class ProductClassHeader extends CmdHeader implements productClassEventListener{
	protected PCModelInterface myModel;
	protected productClass defaultPC;
	/**
	 * The master's model must implement PCModelInterface. The command starts disabled until an
	 * event makes it valid.
	 */
	public void setMasterCATlet(ICATlet master) {
		super.setMasterCATlet(master);
		myModel= (PCModelInterface) master.getModel();
		myModel.addProductClassEventListener(this);
		defaultPC= myModel.getCurrentProductClass();
		this.setValid(false);
	}
	/**
	 * Unregisters from the model, so setMasterCATlet must have run first.
	 */
	public void cleanup() { 
		myModel.removeProductClassEventListener(this);
	}
	public abstract void productClassActionPerformed (VpmNodeEvent event);
}
