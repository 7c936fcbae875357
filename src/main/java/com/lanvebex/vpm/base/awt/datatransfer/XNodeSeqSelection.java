/*
 * Offers the same XNode array two ways: the full objects under xnodeSeqDataFlavor, listed first,
 * and XNodeFlavor copies without attributes under XnodeSeqFlavor, built on each request.
 */
package com.lanvebex.vpm.base.awt.datatransfer;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Transferable for several XNodes: given whole (XNode[]) under VPMDatasFlavor.xnodeSeqDataFlavor
 * and as an XNodeFlavor[] under VPMDatasFlavor.XnodeSeqFlavor.
 */
public class XNodeSeqSelection implements Transferable
{
	private XNode[]			xnodes;
	private DataFlavor[]	flavors		= { VPMDatasFlavor.xnodeSeqDataFlavor, VPMDatasFlavor.XnodeSeqFlavor };


	public XNodeSeqSelection(XNode[] xnodes)
	{
		this.xnodes = xnodes;
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return flavors.clone();
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		for (int i = 0; i < flavors.length; i++)
			if (flavors[i].equals(flavor))
				return true;
		return false;
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
	{
		// The stored array itself is handed over, so the receiver shares the same XNode objects.
		if (VPMDatasFlavor.xnodeSeqDataFlavor.equals(flavor))
			return xnodes;
		if (VPMDatasFlavor.XnodeSeqFlavor.equals(flavor))
		{
			// A null array passes through as null rather than an empty array.
			if (xnodes == null)
				return null;
			XNodeFlavor[] result = new XNodeFlavor[xnodes.length];
			// Every element must be non-null, since the XNodeFlavor constructor reads its fields.
			for (int i = 0; i < xnodes.length; i++)
				result[i] = new XNodeFlavor(xnodes[i]);
			return result;
		}
		throw new UnsupportedFlavorException(flavor);
	}
}
