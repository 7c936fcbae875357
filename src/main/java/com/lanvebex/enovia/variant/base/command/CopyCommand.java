package com.lanvebex.enovia.variant.base.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeSeqSelection;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Command to copy XNodeObj to clip board.
 */
public abstract class CopyCommand extends Command {

	/**
	 * Trace key that turns on logging of the copied nodes.
	 */
	private final String _flag = "Variant_CopyCommand";

	private Trace _trace = Trace.getInstance(_flag);

	/**
	 * Constructs a new <code>CopyCommand</code> instance.
	 */
	public CopyCommand() {
		super();
	}

	//------------------------------------------------------------------------
	// INHERITED FROM Command
	//------------------------------------------------------------------------

	/**Initializes command and for future use.
	 *
	 */
	@Override
	public void initialize() {
	}

	public void start() {
		// The wait cursor is not restored if copy() throws.
		CommonSupport.showWaitingCursor();
		copy();
		CommonSupport.hideWaitingCursor();
		// The completion event is fired even when nothing was copied.
		fireCommandEvent(new CommandEvent(this, this,
				CommandEvent.UNSELECTED));
	}

	public void stop() {
	}

	/**
	 * Clean-up operations of invoked bean.
	 */
	@Override
	public void cleanup() {
	}

	/**
	 * Return XNodeObj to be copied.
	 * @return XNodeObj[]	the XNodeObj array for where select are to be copied.
	 */
	protected abstract XNode[] getXnodeObjs();

	/**
	 * Copy the XNodeObj returned by getXnodeObjs() to clipboard. this method
	 * will be called by start().
	 */
	private void copy() {
		XNode[] selectedXNodeObjs = getXnodeObjs();
		// A null or empty selection leaves the clipboard untouched and shows a message instead.
		if (selectedXNodeObjs != null && selectedXNodeObjs.length > 0) {
			XNodeSeqSelection xNodeSelection = new XNodeSeqSelection(selectedXNodeObjs);

			VPMClipboard.clipboard.setContents(xNodeSelection, null);
		} else {
			CommonSupport.sendNonAckMessage(0, "Nothing was copied to clipboard");
		}
		// When tracing is on, the selection is printed even when it was null or empty.
		if (_trace.getActive()) {
			NodeUtilities.print(
				selectedXNodeObjs,
				"Variant_CopyCommand::XNodes copied to clipboard",
				" ");
			
		}

	}

}

//------------------------------------------------------------------------
// END OF CLASS
//------------------------------------------------------------------------
