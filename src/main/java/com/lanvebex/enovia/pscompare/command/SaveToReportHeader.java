package com.lanvebex.enovia.pscompare.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEvent;
import com.lanvebex.enovia.iirbrowser.catlet.event.EnovCATletEventListener;
import com.lanvebex.enovia.pscompare.catlet.PSCompareCATlet;

/**
 * @class SaveToReportHeader
 * 
 *        This class represents the save to report command header with
 *        additional specific trace and event handling capabilities.
 */
public class SaveToReportHeader extends CmdHeader implements
		EnovCATletEventListener {
	/**
	 * Constructor for the class.
	 */
	public SaveToReportHeader() {
		// Disable the command
		setEnabled(false);
	}

	/**
	 * Get a trace instance for commands
	 */
	protected Trace createTraceInstance() {
		return Trace.getInstance("PS_Compare_Command");
	}

	/**
	 * Set the master CATlet for the command and install the EnovCATlet event
	 * listener.
	 * 
	 * @param cat
	 *            - CATlet this header is associated with
	 */
	public void setMasterCATlet(ICATlet cat) {
		// Uninstall the EnovCATlet event listener for the current catlet
		if (getMasterCATlet() != null)
			uninstallListener();
		// Set the master CATlet
		super.setMasterCATlet(cat);
		// Install the EnovCATlet event listener for the current catlet
		installListener();
	}

	/**
	 * De-install the EnovCATlet event listener.
	 */
	public void cleanup() {
		// The guard keeps uninstallListener from running when no CATlet was ever set.
		if (getMasterCATlet() != null)
			uninstallListener();
		// Clean up the command
		super.cleanup();
	}

	/**
	 * Install the EnovCATlet event listener for the current catlet.
	 */
	protected void installListener() {
		// Any failure, including a master CATlet that is not a PSCompareCATlet or is null, is
		// swallowed silently and the header then never receives selection events.
		try {
			PSCompareCATlet cat = (PSCompareCATlet) getMasterCATlet();
			// Add self as an EnovCATlet event listener
			cat.addEnovCATletEventListener(this);
		} catch (Exception e) {
		}
	}

	/**
	 * Remove the EnovCATlet event listener from the current catlet.
	 */
	protected void uninstallListener() {
		try {
			PSCompareCATlet cat = (PSCompareCATlet) getMasterCATlet();
			// Remove self as an EnovCATlet event listener
			cat.removeEnovCATletEventListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Update the command state based on the catlet event.
	 * 
	 * @param e
	 *            - EnovCATletEvent that was fired
	 */
	public void handleEnovCATletEvent(EnovCATletEvent e) {
		// Only NEW_SELECTION events change the enabled state; all other event types leave it as it
		// is.
		if (EnovCATletEvent.NEW_SELECTION == e.getType()) {
			Object newValue = e.getNewValue();
			// The new value is cast directly, so a non-null value that is not an EnovigatorNode
			// throws ClassCastException out of this handler.
			EnovigatorNode selectedObject = (EnovigatorNode) newValue;
			// Disable command if null selection
			if (selectedObject == null) {
				setEnabled(false);
				return;
			}
			// Disable command if "DUMMY ROOT TYPE"
			if (selectedObject.getType() == "DUMMY ROOT TYPE") {
				setEnabled(false);
				return;
			}
			// Enable command
			setEnabled(true);
		}
	}
}
