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
 * Copies the current product class to the shared VPM clipboard under the configured product class
 * flavor, then ends itself by firing a command event.
 */
public class CopyCOCommand extends Command implements ClipboardOwner
{

    /**
     * This method initializes the command.
     */
    public void initialize()
    {
    }

    /**
    * This method starts a command, i.e. launch, process...
    *
    */
    public void start()
    {
        productClass newPRC =
            ((PCEditorCATlet) getMasterCATlet()).getProductClassModel().getCurrentProductClass();

        // The clone is placed on the clipboard so later edits to the model's current product class
        // do not change what a paste returns.
        PRCFlavor LeGros = new PRCFlavor((productClass) newPRC.clone());
        VPMClipboard.clipboard.setContents(LeGros, this);

        // LeGros was just assigned a new object, so this test always passes and the failure
        // message branch never runs.
        if (LeGros != null)
        {
            ((PCEditorCATlet) getMasterCATlet())
                .displayStatusBarMessage(
                    ProductClassLanguage.getWidgetsString("SBCopyCVS"));
        }
        else
        {
            ((PCEditorCATlet) getMasterCATlet())
                .displayStatusBarMessage(
                    ProductClassLanguage.getWidgetsString("SBCopyCVF"));
        }

        // Firing the event right away ends the command; it has no dialog and does not wait for
        // user input.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

    }
    /**
     * This method stops a command even if it has not ended yet
     */
    public void stop()
    {
    }
    /**
     * This method releases the resources of the command.
     */
    public void cleanup()
    {
    }
    /**
     * This method is optional when Command supports re-entrancy or requires to
     * save some data before being interrupted by another Command.
     */
    public void suspend()
    {
    }
    /**
     * This method is optional when Command supports re-entrancy or
     * requires to restore some data after being interrupted by another
     * Command.
     */
    public void resume()
    {
    }

    /**
     * Transferable that exposes exactly one flavor and hands back the stored product class itself,
     * not a fresh copy on each read.
     */
    private class PRCFlavor implements Transferable
    {

        private productClass myPRC;

        public PRCFlavor(productClass ProdClass)
        {
            myPRC = ProdClass;
        }

        public DataFlavor[] getTransferDataFlavors()
        {
            DataFlavor[] theFlavors = new DataFlavor[1];
            theFlavors[0] = VPMDatasFlavor.configuratedPRCFlavor;
            return theFlavors;
        }

        public boolean isDataFlavorSupported(DataFlavor flavor)
        {
            // Flavors are compared by reference, so only the shared configuratedPRCFlavor instance
            // matches; an equal but separate DataFlavor is refused.
            return flavor == VPMDatasFlavor.configuratedPRCFlavor;
        }

        public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException, IOException
        {
            if (!isDataFlavorSupported(flavor))
            {
                throw new UnsupportedFlavorException(flavor);
            }
            return (Object) myPRC;
        }
    } // end of the class PRCFlavor

    /**
     * Nothing is held that needs releasing when another owner replaces the clipboard contents.
     */
    public void lostOwnership(Clipboard aClipboard, Transferable aContents)
    {
    }

}
