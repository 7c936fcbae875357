/*
 * Transferable that hands back the stored XNodeFlavor array itself, not a copy, for its one flavor
 * and throws UnsupportedFlavorException for any other.
 */
package com.lanvebex.vpm.base.awt.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Clipboard content holding several objects, given as an XNodeFlavor[] under
 * VPMDatasFlavor.XnodeSeqFlavor.
 */
public class QueryXNodeSeqFlavor implements Transferable
{
	protected XNodeFlavor[]	xnodeFlavors;
	/**
	 * isDataFlavorSupported checks this list, while getTransferData matches only XnodeSeqFlavor.
	 * The two agree only while the list holds that one flavor.
	 */
	protected DataFlavor[]	flavors		= { VPMDatasFlavor.XnodeSeqFlavor };


	public QueryXNodeSeqFlavor(XNodeFlavor[] xnodeFlavors)
	{
		this.xnodeFlavors = xnodeFlavors;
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
		if (VPMDatasFlavor.XnodeSeqFlavor.equals(flavor))
			return xnodeFlavors;
		throw new UnsupportedFlavorException(flavor);
	}
}
