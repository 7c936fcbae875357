/*
 * Wraps one Modification as a Transferable with the single flavor VPMDatasFlavor.modFlavor.
 * getTransferData hands back the stored object itself, not a copy, and rejects any other flavor.
 */
package com.lanvebex.vpm.base.awt.datatransfer;

import com.lanvebex.vpm.idl_interfaces.Modification;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Clipboard content holding one modification under VPMDatasFlavor.modFlavor.
 */
public class ModFlavor implements Transferable
{
	private Modification	mod;
	private DataFlavor[]	flavors		= { VPMDatasFlavor.modFlavor };


	public ModFlavor(Modification mod)
	{
		this.mod = mod;
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		// A clone is returned, so a caller cannot alter this object's flavor list.
		return flavors.clone();
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return VPMDatasFlavor.modFlavor.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
	{
		if (VPMDatasFlavor.modFlavor.equals(flavor))
			return mod;
		throw new UnsupportedFlavorException(flavor);
	}
}
