package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

/**
 * SynchronizeAllChildConnexionCommandHeader Class.
 */
public class SynchronizeAllChildConnexionCommandHeader extends CmdHeader implements EnovCATletEventListener
{
	/**
	 * Header that enables synchronize-all-child only for an expanded, non-connection node while
	 * the CATlet is in mode 0.
	 */
	protected Trace cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");
	public SynchronizeAllChildConnexionCommandHeader() {
		// Call base class constructor
		super();
		cmdTrace.println("SynchronizeAllChildConnexionCommandHeader::SynchronizeAllChildConnexionCommandHeader", 10);
		// Disabled until a matching node is selected
		setEnabled(false);
	}

	/**
	 * Set the MasterCATlet
	 * <p></p>
	 * @param tlet the new master CATlet
	 * @see #getMasterCATlet
	 * <b>Role:</b> This method stores the MasterCATlet and moves the event listener to it.<br>
	 * <br><b>Category:</b> Master manager methods
	 */
	public void setMasterCATlet(ICATlet tlet) {
		cmdTrace.println("SynchronizeAllChildConnexionCommandHeader::setMasterCATlet( ICATlet catlet )", 10);
		// The old listener is removed before the master changes, so events from the previous
		// CATlet stop reaching this header.
		if (getMasterCATlet() != null) {
			// release current master catlet
			uninstallListener();
		}
		super.setMasterCATlet(tlet);
		// register against new master catlet
		installListener();
	}

	/**
	 * Removes the event listener and releases the header's resources.
	 * <br><b>Category:</b> Master manager methods
	 */
	public void cleanup() {
		cmdTrace.println("SynchronizeAllChildConnexionCommandHeader::cleanup()", 10);
		if (getMasterCATlet() != null) {
			// uninstall listener
			uninstallListener();
		}
		// Call base class cleanup() method
		super.cleanup();
	}

	/**
	 * Registers this header as EnovCATlet event listener on the master CATlet.
	 */
	protected void installListener() {
		cmdTrace.println("SynchronizeAllChildConnexionCommandHeader::installListener",10);
		// A master that is not an IIRBrowserCATlet makes this cast fail; the failure is only
		// logged, and the header then stays disabled.
		try {
			// cast catlet
			((IIRBrowserCATlet) getMasterCATlet()).addEnovCATletEventListener(this);
		}
		catch (Exception e) {
			cmdTrace.println("- failed to add self as EnovCATletEvent listener", 0);
			e.printStackTrace();
		}
	}

	/**
	 * Unregisters this header as EnovCATlet event listener from the master CATlet.
	 */
	protected void uninstallListener() {
		cmdTrace.println("SynchronizeAllChildConnexionCommandHeader::uninstallListener",10);
		try {
			// cast catlet
			((IIRBrowserCATlet) getMasterCATlet()).removeEnovCATletEventListener(this);
		}
		catch (Exception e) {
			cmdTrace.println("- failed to remove self as EnovCATletEvent listener", 0);
			e.printStackTrace();
		}
	}

	//
	// Catlet event listener methods
	//
	public void handleEnovCATletEvent(EnovCATletEvent event) {
		if (EnovCATletEvent.NEW_SELECTION == event.getType()) {
			cmdTrace.println("SynchronizeAllChildConnexionCommandHeader::handleEnovCATletEvent",10);
			// A null selection disables the command straight away, before any node field is read.
			EnovigatorNode iirNode = (EnovigatorNode) event.getNewValue();
			if (iirNode == null) {
				setEnabled(false);
				return;
			}
			IIRBrowserCATlet iirCatlet = (IIRBrowserCATlet) getMasterCATlet();
			// The returned model is not used.
			iirCatlet.getIIRBrowserModel();
			// enabled for an expanded non-connection node while in mode 0
			if (!IIRBrowserModel.isConnection(iirNode) && iirNode.getNode().ExpandedStatus == expandedType.EXPANDED && iirCatlet.getMode() == 0) {
				
				cmdTrace.println(iirNode.getName()+" is a connexion", 10);
				setEnabled(true);
			}
			else {			
				
				cmdTrace.println(iirNode.getName()+" is not a connexion", 10);
				setEnabled(false);
			}
		}
	}
}
