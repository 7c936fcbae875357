package com.lanvebex.enovia.WorkItems.catlet.datatransfer;

import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Defines an object that represents a WorkItems.
 */
public class WITreeNodeSelection implements Transferable
{
    /**
     * Set only by the single-node constructor; getTransferData returns it in a one-element array.
     */
    private WITreeNode _selection = null;
    private WITreeNode [] selectionNodes = null;
    private boolean _cut = false;
    public WITreeNodeSelection(WITreeNode selection, boolean cut) {
        _selection = selection;
        selectionNodes = new WITreeNode[] { selection };
        _cut = cut;
    }

    /**
     * The array is stored as given, without a copy.
     */
    public WITreeNodeSelection(WITreeNode[] selection, boolean cut) {
        selectionNodes = selection;
        _cut = cut;
    }

    public boolean isCut()
    {
        return _cut;
    }
    public boolean isCopied()
    {
        return ! _cut;
    }

    /**
     * Returns an array of DataFlavor's that this Transferable supports.
     */
    public DataFlavor[] getTransferDataFlavors() {
        // A new array is built on each call, so callers may change it freely.
        DataFlavor[] dfs = new DataFlavor[1];
        dfs[0] = WIDataFlavor.WITreeNodeFlavor;
        return dfs;
    }

    /**
     * Returns <code>true</code> if the requested flavor is supported.
     */
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Throws NullPointerException when flavor is null.
        if (flavor.equals(WIDataFlavor.WITreeNodeFlavor)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the selected nodes.
     *
     * @exception UnsupportedFlavorException  if <code>flavor</code>
     *         is not one of the supported flavors.
     */
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        // For a selection built from one node this is a one-element array holding that node.
        return selectionNodes;
    }
}
