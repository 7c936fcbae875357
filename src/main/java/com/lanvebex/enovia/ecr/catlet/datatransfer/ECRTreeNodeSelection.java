package com.lanvebex.enovia.ecr.catlet.datatransfer;

import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Wraps either a single ECRTreeNode or an array, depending on the constructor used; transfer data
 * is always returned as an array.
 */
public class ECRTreeNodeSelection implements Transferable {

    /**
     * The selected ECRTreeNode.
     */
    private ECRTreeNode _selection = null;

	/**
	 * Set only by the array constructor; stays null when the single-node constructor is used.
	 */
	private ECRTreeNode[] selectionNodes = null;

    /**
     * Indicates whether this selection resulted from a cut command.
     */
    private boolean _cut = false;

    /**
     * Constructor.
     *
     * @param selection the ECRTreeNode that is the selection
     * @param cut indicates whether this selection resulted from a cut command
     */
    public ECRTreeNodeSelection(ECRTreeNode selection, boolean cut){

        _selection = selection;
        _cut = cut;
    }

    /**
     * The array is stored as given, not copied, so later changes by the caller show through
     * getTransferData.
     */
    public ECRTreeNodeSelection(ECRTreeNode[] selection, boolean cut){

        selectionNodes = selection;
        _cut = cut;
    }

    /**
     * Indicates whether this selection resulted from a cut command.
     *
     * @return true if this selection resulted from a cut command
     */
    public boolean isCut(){

        return(_cut);
    }

    /**
     * Indicates whether this selection resulted from a copy command.
     *
     * @return true if this selection resulted from a copy command
     */
    public boolean isCopied(){

        return(!_cut);
    }

    /**
     * Returns the array of possible DataFlavors for the ECRTreeNode.
     *
     * @return the array of DataFlavors for the ECRTreeNode
     */
    public DataFlavor[] getTransferDataFlavors(){

        // If the static flavor failed to initialize, this array holds a single null element.
        return(new DataFlavor[] {ECRDataFlavor.ECRTreeNodeFlavor});
    }

    /**
     * Returns true if the specified DataFlavor is the DataFlavor supported
     * by ECRTreeNode.
     *
     * @param flavor the DataFlavor contained in a request
     *
     * @return true if the specified flavor is equal to the DataFlavor supported
     * by ECRTreeNode
     */
    public boolean isDataFlavorSupported(DataFlavor flavor){

        // Throws NullPointerException if flavor is null.
        return(flavor.equals(ECRDataFlavor.ECRTreeNodeFlavor));
    }

    /**
     * Returns the ECRTreeNode array supported by this Transferable.
     *
     * @param flavor the DataFlavor of the request
     *
     * @return an Object of type ECRTreeNode[] (a one-element array if the selection was built from a single node)
     *
     * @throws UnsupportedFlavorException if the specified DataFlavor is not supported by this Transferable
     * @throws IOException never thrown
     */
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException{

        if (!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
		// A selection built from a single node is returned as a one-element array.
		if (selectionNodes == null) return(new ECRTreeNode[] {_selection});
		return(selectionNodes);
		
    }
}
