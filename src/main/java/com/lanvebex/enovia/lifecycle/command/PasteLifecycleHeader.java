/*
 * Enables the paste command only while the shared VPM clipboard holds a lifecycle. setMasterCATlet
 * subscribes this header to clipboard property changes, and cleanup unsubscribes it. A
 * "VPMUsualDesktop" change triggers checkClipBoard, which recomputes isLifecycleCopied and applies
 * it through setValidation.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;

import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;

/**
 * This class determines if the PasteLifecycle command is available.
 * isLifecycleCopied is true if a Lifecycle is in the shared clipboard.
 */
public class PasteLifecycleHeader extends CmdHeader {

	private boolean isLifecycleCopied = false;
	private Trace trace = Trace.getInstance("LifecycleCommand");


    public PasteLifecycleHeader() {
        super();
    }

    public void setMasterCATlet(ICATlet icatlet) {
        super.setMasterCATlet(icatlet);
		VPMClipboard.clipboard.addPropertyChangeListener(this);

		// The clipboard is not inspected here, so the command starts disabled until the first
		// "VPMUsualDesktop" change, even if a lifecycle is already on the clipboard.
		setValidation();
    }

	public void cleanup()
	{
		VPMClipboard.clipboard.removePropertyChangeListener(this);
	}

	private void setValidation()
	{
		trace.println("In setValidation PasteLifecycleHeader", 50);

		if (isLifecycleCopied) {
			trace.println("command is available", 50);
			setValid(true);
			setEnabled(true);
		} else {
			trace.println("command is not available",50);
			setValid(false);
			setEnabled(false);
		}
	}

    /**
     * The flag is set only for contents that support the XNode flavor, yield a non-null flavor and
     * have type "LifecycleGraph"; every other outcome clears it. A NewVersionLifecycleCommand that
     * has lost ownership yields null here, so the result is false.
     */
    private void checkClipBoard() {
		Transferable data = VPMClipboard.clipboard.getContents(this);
		if (data != null) {
			if (data.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
					Object obj = null;
					XNodeFlavor xnodeFlavor = null;

        		try {
        			xnodeFlavor =  (XNodeFlavor) data.getTransferData(VPMDatasFlavor.XnodeFlavor);
        		} catch (Exception e) {
					// After a transfer failure the method returns before setValidation, so the
					// enabled state keeps its previous value.
					EnovLogger.exception(this, e, "");
        			return;
            	}

	 			if (xnodeFlavor != null) {
	 				if (xnodeFlavor.getType().equals("LifecycleGraph")) {
						isLifecycleCopied = true;
					} else {
						isLifecycleCopied = false;
					}
				} else {
					isLifecycleCopied = false;
				}
			} else {
				// data in the clipboard are not supported by this command
				isLifecycleCopied = false;
			}
		} else {
			// the clipboard is empty
			isLifecycleCopied = false;
		}

		setValidation();
	}
	
	public void propertyChange(PropertyChangeEvent propertychangeevent)
	{

		// Any other property name is passed to CmdHeader's own propertyChange.
		if (propertychangeevent.getPropertyName().equals("VPMUsualDesktop"))
			checkClipBoard();
		else
			super.propertyChange(propertychangeevent);
	}

}
