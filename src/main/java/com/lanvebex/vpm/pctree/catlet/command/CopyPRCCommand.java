package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Copies the current product class to the VPM clipboard; it works the same way as the CO copy
 * command and differs only in its status messages.
 */
public class CopyPRCCommand extends Command implements ClipboardOwner {

  /**
   * This method initializes the command.
   */
  public void initialize() {

  }

  /**
	* This method starts a command, i.e. launch, process...
	 * @see com.lanvebex.catweb.base.catlet.command.Command#start()
	 *
	 */
  public void start() {
	productClass newPRC =
	  ((PCEditorCATlet) getMasterCATlet()).getProductClassModel().getCurrentProductClass();

	// The clone keeps the clipboard contents apart from later edits made to the model's current
	// product class.
	PRCFlavor LeGros = new PRCFlavor((productClass) newPRC.clone());
	VPMClipboard.clipboard.setContents(LeGros, this);

	// LeGros is never null at this point, so only the success message is ever shown.
	if (LeGros != null) {
	  ((PCEditorCATlet) getMasterCATlet()).displayStatusBarMessage(
		ProductClassLanguage.getWidgetsString("SBCopyPRCS"));
	} else {
	  ((PCEditorCATlet) getMasterCATlet()).displayStatusBarMessage(
		ProductClassLanguage.getWidgetsString("SBCopyPRCF"));
	}

	// The command ends at once after copying, since no user interaction follows.
	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

  }
  /**
   * This method stops a command even if it has not ended yet
   * @see com.lanvebex.catweb.base.catlet.command.Command#stop()
   */
  public void stop() {
  }
  /**
   * This method releases the resources of the command.
   * @see com.lanvebex.catweb.base.catlet.command.Command#cleanup()
   */
  public void cleanup() {
  }
  /**
   * This method is optional when Command supports re-entrancy or requires to
   * save some data before being interrupted by another Command.
   * @see com.lanvebex.catweb.base.catlet.command.Command#suspend()
   */
  public void suspend() {
  }
  /**
   * This method is optional when Command supports re-entrancy or
   * requires to restore some data after being interrupted by another
   * Command.
   * @see com.lanvebex.catweb.base.catlet.command.Command#resume()
   */
  public void resume() {
  }

  /**
   * Single-flavor Transferable; every paste of this content returns the same product class
   * instance.
   */
  private class PRCFlavor implements Transferable {

	private productClass myPRC;

	public PRCFlavor(productClass ProdClass) {
	  myPRC = ProdClass;
	}

	public DataFlavor[] getTransferDataFlavors() {
	  DataFlavor[] theFlavors = new DataFlavor[1];
	  theFlavors[0] = VPMDatasFlavor.configuratedPRCFlavor;
	  return theFlavors;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
	  // This is a reference comparison against the shared VPMDatasFlavor constant.
	  return flavor == VPMDatasFlavor.configuratedPRCFlavor;
	}

	public Object getTransferData(DataFlavor flavor)
	  throws UnsupportedFlavorException, IOException {
	  if (!isDataFlavorSupported(flavor)) {
		throw new UnsupportedFlavorException(flavor);
	  }
	  return (Object) myPRC;
	}
  } // end of the class PRCFlavor

  public void lostOwnership(Clipboard aClipboard, Transferable aContents) {
  }

}
