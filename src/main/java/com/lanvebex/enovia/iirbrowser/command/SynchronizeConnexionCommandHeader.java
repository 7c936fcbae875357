/*
 * Enables or disables the synchronize command as the browser selection changes. The header starts
 * disabled and registers itself as an EnovCATletEvent listener on each master catlet it is given.
 * It unregisters on cleanup or before switching to another catlet. On each NEW_SELECTION event it
 * enables the command only for a non-null connection node while the catlet's mode is 0.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;

public class SynchronizeConnexionCommandHeader extends CmdHeader implements EnovCATletEventListener {

	protected Trace cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");

	public SynchronizeConnexionCommandHeader() {
		cmdTrace.println("SynchronizeConnexionCommandHeader::SynchronizeConnexionCommandHeader", 10);
		// Stays disabled until a selection event reports a qualifying node.
		setEnabled(false);
	}

	public void setMasterCATlet(ICATlet catlet) {
		cmdTrace.println("SynchronizeConnexionCommandHeader::setMasterCATlet( ICATlet catlet )", 10);
		// Unregisters from the previous master before replacing it so this header never keeps
		// listening to two catlets.
		if (getMasterCATlet() != null) {
			uninstallListener();
		}
		super.setMasterCATlet(catlet);
		installListener();
	}

	public void cleanup() {
		cmdTrace.println("SynchronizeConnexionCommandHeader::cleanup()", 10);
		if (getMasterCATlet() != null) {
			uninstallListener();
		}
		super.cleanup();
	}

	protected void installListener() {
		cmdTrace.println("SynchronizeConnexionCommandHeader::installListener", 10);

		// Failures, for example a master that is not an IIRBrowserCATlet, are logged at level 0
		// with a stack trace and not rethrown, so setting the master still completes.
		try {
			((IIRBrowserCATlet) getMasterCATlet()).addEnovCATletEventListener(this);
		} catch (Exception ex) {
			cmdTrace.println("- failed to add self as EnovCATletEvent listener", 0);
			ex.printStackTrace();
		}
	}

	protected void uninstallListener() {
		cmdTrace.println("SynchronizeConnexionCommandHeader::uninstallListener", 10);

		try {
			((IIRBrowserCATlet) getMasterCATlet()).removeEnovCATletEventListener(this);
		} catch (Exception ex) {
			cmdTrace.println("- failed to remove self as EnovCATletEvent listener", 0);
			ex.printStackTrace();
		}
	}

	public void handleEnovCATletEvent(EnovCATletEvent event) {
		// Any other event type leaves the enabled state unchanged.
		if (EnovCATletEvent.NEW_SELECTION == event.getType()) {
			cmdTrace.println("SynchronizeConnexionCommandHeader::handleEnovCATletEvent", 10);

			EnovigatorNode node = (EnovigatorNode) event.getNewValue();
			// A null selection disables the command without consulting the catlet.
			if(node == null){
				cmdTrace.println("The node is null");
				setEnabled(false);
				return;
			}
			
			IIRBrowserCATlet iirBrowserCatlet 	= (IIRBrowserCATlet) this.getMasterCATlet();
			iirBrowserCatlet.getIIRBrowserModel();

			// Both conditions must hold; a connection selected while getMode returns 1 leaves the
			// command disabled.
			if (IIRBrowserModel.isConnection(node) && iirBrowserCatlet.getMode() == 0) {
				cmdTrace.println(node.getName() + " is a connexion", 10);
				setEnabled(true);

			} else {
				cmdTrace.println(node.getName() + " is not a connexion", 10);
				setEnabled(false);
			}
		}
	}
}
