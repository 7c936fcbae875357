/*
 * Carries a vector of tree paths for a product-class move through the clipboard, under the single
 * movePRCFlavor data flavor.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Vector;

/**
 * Allow to copy/paste productClass
 */
public class MovePRCFlavor implements Transferable {
    private Vector copyVector = new Vector();

    /**
     * Constructor
     * @param PRCSelected paths of productclasses to copy
     */
    public MovePRCFlavor(Vector PRCSelected) {
        // Vector.clone is shallow. Later changes to the caller's vector do not alter what is
        // transferred, but the path objects themselves are shared.
        copyVector=(Vector) PRCSelected.clone();
    }

    /* (non-Javadoc)
     * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
     */
    public DataFlavor[] getTransferDataFlavors() {
        DataFlavor[] dfl=new DataFlavor[1];

        dfl[0]= VPMDatasFlavor.movePRCFlavor;

        return dfl;
    }

    /* (non-Javadoc)
     * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
     */
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // This compares by reference, so only the VPMDatasFlavor.movePRCFlavor instance itself is
        // accepted, not an equal flavor built elsewhere.
        if (flavor==VPMDatasFlavor.movePRCFlavor)
            return true;
        else
            return false;
    }

    /* (non-Javadoc)
     * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
     */
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException,
                                                            IOException
    {
        // Returns the stored vector itself, not a copy, so a receiver that edits it changes this
        // transferable's contents.
        if (!isDataFlavorSupported(flavor))
            throw new UnsupportedFlavorException(flavor);
        else
            return copyVector;
    }

}
