/*
 * Keeps the XNode itself and converts it to an XNodeFlavor only when the data is asked for, so
 * each getTransferData call builds a fresh copy of the node path.
 */
package com.lanvebex.vpm.base.awt.datatransfer;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Transferable for one dragged or copied XNode, given as an XNodeFlavor under
 * VPMDatasFlavor.XnodeFlavor. The origin names the application the data comes from.
 */
public class XNodeSelection implements Transferable
{
	private XNode			xnode;
	private String			origin;
	private DataFlavor[]	flavors		= { VPMDatasFlavor.XnodeFlavor };


	public XNodeSelection(XNode xnode)
	{
		// Without an origin the empty string is used, so getOrigin does not return null from this
		// constructor.
		this(xnode, "");
	}

	public XNodeSelection(XNode xnode, String origin)
	{
		this.xnode	= xnode;
		this.origin	= origin;
	}

	public String getOrigin()
	{
		return origin;
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return flavors.clone();
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return VPMDatasFlavor.XnodeFlavor.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
	{
		if (VPMDatasFlavor.XnodeFlavor.equals(flavor))
			return new XNodeFlavor(xnode);
		throw new UnsupportedFlavorException(flavor);
	}
}
