package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;

/**
 * This class is the CmdHeader counterpart to the
 * OpenImpactsOnFromTreeCommand command.
 * The command header is responsible for showing
 * the command enablement in the user interface.
 * In particular, it is used to grey out the menu item when
 * a relation node is selected in the IIR Browser tree.
 */
public class OpenImpactsOnFromTreeCommandHeader extends CmdHeader implements EnovCATletEventListener {
	/**
	 * Trace
	 */
	protected Trace cmdTrace = Trace.getInstance("IIRB_Command");

	/**
	 * Sub menu representation
	 */
	protected CmdSubmenuRep menuRep;

	/**
	 * Constructor
	 */
	public OpenImpactsOnFromTreeCommandHeader() {
		// default is the menu is greyed out
		this.setEnabled(false);
	}

	/**
	 * Called to set the master CATlet of the command header
	 * @param catlet the master CATlet to associate with the command header
	 */
	public void setMasterCATlet(ICATlet catlet) {
		// we shunt the superclass implementation to get control before
		// the master catlet is set
		if (this.getMasterCATlet() != null) {
			// remove ourself from the CATlet's
			// list of listeners for EnovCATletEvent
			this.uninstallListener();

		}

		// sets the master CATlet
		super.setMasterCATlet(catlet);

		// add ourself to the CATlet's
		// list of listeners for EnovCATletEvent
		this.installListener();
	}

	/**
	 * Cleans up the command header.
	 */
	public void cleanup() {
		// Unregistering only when a master exists avoids casting a null CATlet.
		if (this.getMasterCATlet() != null) {
			// remove ourself from the CATlet's list of listeners for EnovCATletEvent
			this.uninstallListener();

		}

		super.cleanup();
	}

	/////////////////////////////////////////
	// EnovCATletEventListener Implementation
	/////////////////////////////////////////

	/**
	 * Installs the header as a listener of the master CATlet
	 */
	protected void installListener() {
		// Registration errors are only printed; the header then stays at its initial disabled
		// state.
		try {
			((IIRBrowserCATlet)this.getMasterCATlet()).addEnovCATletEventListener(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Uninstalls the header as a listener of the master CATlet
	 */
	protected void uninstallListener() {
		// Errors are printed and ignored so cleanup and a CATlet switch go on.
		try {
			((IIRBrowserCATlet)this.getMasterCATlet()).removeEnovCATletEventListener(this);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Handles new selection events from the master CATlet
	 * @param evt the event notifying a new selection in the master CATlet's IIR browser
	 */
	public void handleEnovCATletEvent(EnovCATletEvent evt) {
		// This counter is never read.
		int iNbItems = 0;

		// The trace channel here is "IIRB_Command", not the COMMAND_TRACE channel of the other
		// headers.
		cmdTrace.println("OpenImpactsOnFromTreeCommandHeader");
		// we only care about new selection events 
		if (EnovCATletEvent.NEW_SELECTION == evt.getType()) {
			// get the selected objects from the event
			// notifying this catlet of the new selection

			EnovigatorNode node = (EnovigatorNode)evt.getNewValue();
			((IIRBrowserCATlet)this.getMasterCATlet()).getIIRBrowserModel();

			// relation nodes cannot be browsed
			if (node.getNode().Type.compareTo("ENOVIA_VPMTPRelation") == 0) {
				// Relation nodes cannot be browsed, so their type string keeps the item greyed;
				// every other type enables it. A null node, or a node whose getNode() is null,
				// throws NullPointerException before this check.
				this.setEnabled(false);
			}	
			else {
				// Any non-relation type, including unknown ones, enables the command.
				this.setEnabled(true);
			}

		}
	}

}
