package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.interfaces.ItemInstanceModelInterface;
import com.lanvebex.vpm.interfaces.VpmApplicationCATletInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEvent;
import com.lanvebex.vpm.product.catlet.event.InstanceSelectedEventListener;

/**
 * This class is the CmdHeader counterpart to the
 * OpenIIRBrowserCommand command.
 * The command header is responsible for showing
 * the command enablement in the user interface.
 * In particular, it is used to grey out the menu item when
 * no instance is selected.
 */
public class OpenIIRBrowserCommandHeader extends CmdHeader implements InstanceSelectedEventListener {
	/**
	 * Trace
	 */
	protected Trace cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");

	/**
	 * Sub menu representation
	 */
	protected CmdSubmenuRep menuRep;

	/**
	 * Constructor
	 */
	public OpenIIRBrowserCommandHeader() {
		// default is the menu is greyed out
		this.setEnabled(false);
	}

	/**
	 * Called to set the master CATlet of the command header
	 * @param catlet the master CATlet to associate with the command header
	 */
	public void setMasterCATlet(ICATlet catlet) {

		// The superclass sets the master first, since the model is read through getMasterCATlet()
		// right after.
		super.setMasterCATlet(catlet);

		// The cast requires a VpmApplicationCATletInterface; a null catlet throws
		// NullPointerException here.
		ItemInstanceModelInterface model = ((VpmApplicationCATletInterface)this.getMasterCATlet()).getItemInstanceModelInterface();
		// Without a model the header is never told of selections and stays greyed out.
		if (model != null) {
			model.addInstanceSelectedListener(this);
		}
		else
		{
			cmdTrace.println("OpenIIRBrowserCommandHeader::setMasterCATlet", 0);
			cmdTrace.println("- failed to add self as item selected listener");	    
		}
	}

	/**
	 * Cleans up the command header.
	 */
	public void cleanup() {
		// The listener is removed from the same model it was added to, before super.cleanup() can
		// drop the master CATlet.
		ItemInstanceModelInterface model = ((VpmApplicationCATletInterface)this.getMasterCATlet()).getItemInstanceModelInterface();
		if (model != null) {
			model.removeInstanceSelectedListener(this);
		}
		else
		{
			// The trace names setMasterCATlet although this is the cleanup path.
			cmdTrace.println("OpenIIRBrowserCommandHeader::setMasterCATlet", 0);
			cmdTrace.println("- failed to remove self as item selected listener");	    
		}

		super.cleanup();
	}


	/**
	 * Event generated when an instance is selected in a view.
	 */
	public void InstanceSelected(InstanceSelectedEvent event) {
		cmdTrace.println("OpenIIRBrowserCommand::InstanceSelected", 3);

		boolean existOneItem = false;
		CellTree[] cellSelected = event.getCellsSelected();
		// A null or empty cell array both count as no selection; one or more cells enables the
		// command.
		if (cellSelected != null && cellSelected.length >0) {
			existOneItem = true;
		}

		if (existOneItem) {
			cmdTrace.println(" - command enabled", 3);
		}
		else {
			cmdTrace.println(" - command disabled", 3);
		}


		this.setEnabled(existOneItem);
	}

}
