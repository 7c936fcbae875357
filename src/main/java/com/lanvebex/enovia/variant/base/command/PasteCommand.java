package com.lanvebex.enovia.variant.base.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public abstract class PasteCommand extends Command {

	private final String _flag = "Variant_PasteCommand";

	/**
	 * Trace key that turns on logging of the pasted nodes.
	 */
	private Trace _trace = Trace.getInstance(_flag);

	/**
	 * Constructs a new <code>PasteCommand</code>
	 *
	 */
	public PasteCommand() {
	}

	/**
	 * Initializes the command.
	 * @see com.lanvebex.catweb.base.catlet.command.Command#initialize()
	 */
	@Override
	public void initialize() {
	}

	/**
	 * Starts the command
	 * @see com.lanvebex.catweb.base.catlet.command.Command#start()
	 */
	public void start() {
		// The wait cursor stays on if paste() throws an unchecked exception.
		CommonSupport.showWaitingCursor();
		paste();
		CommonSupport.hideWaitingCursor();
		// The completion event is fired even when the paste failed and only a message was sent.
		fireCommandEvent(new CommandEvent(this, this,
				CommandEvent.UNSELECTED));
	}

	/**
	 * Stops the command.
	 * @see com.lanvebex.catweb.base.catlet.command.Command#stop()
	 */
	public void stop() {
	}

	/**
	 * Cleanup at the end of the command.
	 * @see com.lanvebex.catweb.base.catlet.command.Command#cleanup()
	 */
	public void cleanup() {
	}

	/**
	 * Send an array of xnode to the catlet. this method will be called by
	 * paste().
	 * @param   xnodes The xnodes to be pasted.
	 */
	protected abstract void sendXnodesToCatlet(XNode[] xnodes);
	

	/**
	 * Paste the clipboard content to the catlet.
	 * this method will be called by start().
	 */
	private void paste() {
		try {
			// Fails with UnsupportedFlavorException when the clipboard holds no XNode sequence.
			XNode[] xnodes =
				(XNode[]) VPMClipboard.clipboard.getContents(this).getTransferData(
					VPMDatasFlavor.xnodeSeqDataFlavor);
			if (_trace.getActive()) {
				NodeUtilities.print(
					xnodes,
					"Variant_PasteCommand::XNodes copied from clipboard",
					" ");
			}
			sendXnodesToCatlet(xnodes);
		} catch (IOException ex) {
			CommonSupport.sendNonAckMessage(
				0,
				ex.toString());
		} catch (UnsupportedFlavorException ex) {
			CommonSupport.sendNonAckMessage(
				0,
				ex.toString());
		}

	}
	

}

//------------------------------------------------------------------------
// END OF CLASS
//------------------------------------------------------------------------
