/*
 * Wraps one or more XNode objects as a Transferable that offers only the shared XNode-array
 * flavor. The single-node constructor wraps its node in a one-element array, so both forms hand
 * out an array.
 */
package com.lanvebex.enovia.variant.base.datatransfer;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class XNodeSeqSelection implements Transferable {

	private XNode[] _selection = null;

	public XNodeSeqSelection(XNode[] selection) {
		this._selection = selection;
	}

	public XNodeSeqSelection(XNode node) {
		this._selection = new XNode[] {node};
	}

    public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] {XNodeSeqDataFlavor.xnodeSeqDataFlavor};
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor.equals(XNodeSeqDataFlavor.xnodeSeqDataFlavor);
    }

    public Object getTransferData(DataFlavor flavor)
		throws UnsupportedFlavorException, IOException {
		// Any flavor that does not equal the shared XNode-array flavor is refused.
		if (isDataFlavorSupported(flavor) == false) {
			throw new UnsupportedFlavorException(flavor);
		}
		// A null or empty array raises an IOException instead of being returned, so a receiver
		// only ever gets the stored non-empty array itself.
		if (_selection != null && _selection.length >= 1) {
			return _selection;
		}
		else {
			throw new IOException("Data is no longer available in the requested flavor.");
		}
    }
}
