/*
 * Transferable that hands back the stored XNodeFlavor itself, not a copy, for its one flavor and
 * throws UnsupportedFlavorException for any other.
 */
package com.lanvebex.vpm.base.awt.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Clipboard content holding one object, given as an XNodeFlavor under VPMDatasFlavor.XnodeFlavor.
 */
public class QueryXNodeFlavor implements Transferable
{
	protected XNodeFlavor	xnodeFlavor;
	/**
	 * isDataFlavorSupported checks this list, while getTransferData matches only XnodeFlavor. The
	 * two agree only while the list holds that one flavor.
	 */
	protected DataFlavor[]	flavors		= { VPMDatasFlavor.XnodeFlavor };


	public QueryXNodeFlavor(XNodeFlavor xnodeFlavor)
	{
		this.xnodeFlavor = xnodeFlavor;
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
		if (VPMDatasFlavor.XnodeFlavor.equals(flavor))
			return xnodeFlavor;
		throw new UnsupportedFlavorException(flavor);
	}
}
