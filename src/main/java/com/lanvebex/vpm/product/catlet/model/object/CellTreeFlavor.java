/*
 * Packs part master, part version and instance assembly identifiers, each a uuid and a type, with
 * a name and type into a Transferable. It offers only VPMDatasFlavor.XnodeFlavor. getTransferData
 * builds an XNodeFlavor that wraps three NodeFlavor objects in a fixed order, and any other flavor
 * is refused with UnsupportedFlavorException.
 */
package com.lanvebex.vpm.product.catlet.model.object;

import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class CellTreeFlavor implements Transferable
{
	private DataFlavor[] supportedDataFlavor;

	byte[] f_instance_assembly_uuid;
	byte[] f_partversion_ps_uuid;
	byte[] f_partmaster_prc_uuid;
	String f_instance_assembly_type;
	String f_partversion_ps_type;
	String f_partmaster_prc_type;
	String f_type;
	String f_name;

	/**
	 * Arguments come in pairs in the order part master, part version, instance assembly, followed
	 * by the name and type.
	 */
	public CellTreeFlavor(byte [] pmu, String pmt, byte[] ppu, String ppt, byte[] iau, String iat, String name, String type)
	{
		// Exactly one flavor is offered, and getTransferDataFlavors returns this same array.
		supportedDataFlavor = new DataFlavor[1];
		supportedDataFlavor[0] = VPMDatasFlavor.XnodeFlavor;
		
		f_partmaster_prc_uuid=pmu;
		f_partmaster_prc_type=pmt;
		f_partversion_ps_uuid=ppu;
		f_partversion_ps_type=ppt;
		f_instance_assembly_uuid=iau;
		f_instance_assembly_type=iat;
		f_name = name;
		f_type=type;
	}
//////////////////////////////////////////////////////////////////////////////////////////	
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
	{
		if(isDataFlavorSupported(flavor))
		{
			if(flavor.equals(VPMDatasFlavor.XnodeFlavor))
			{
				// The array order is fixed: index 0 is the part master, 1 the part version and 2
				// the instance assembly.
				NodeFlavor[] nodes=new NodeFlavor[3];
				nodes[0]=new NodeFlavor(f_partmaster_prc_uuid, f_partmaster_prc_type);
				nodes[1]=new NodeFlavor(f_partversion_ps_uuid, f_partversion_ps_type);
				nodes[2]=new NodeFlavor(f_instance_assembly_uuid, f_instance_assembly_type);
				
				return new XNodeFlavor(f_name, f_type, nodes);
			}
			else
			{
				throw new UnsupportedFlavorException(flavor);
			}
		}
		else
		{
			throw new UnsupportedFlavorException(flavor);
		}
	}
//////////////////////////////////////////////////////////////////////////////////////////	
	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		// Guards the loop; a null array would mean no flavor is supported.
		if(supportedDataFlavor == null)
			return false;
		for(int i = 0; i < supportedDataFlavor.length; i++)
		{
			if(flavor.equals(supportedDataFlavor[i]))
			{
				return true;
			}
		}
		return false;

	}
//////////////////////////////////////////////////////////////////////////////////////////	
	public final DataFlavor[] getTransferDataFlavors()
	{
		// Returns the internal array itself rather than a copy.
		return supportedDataFlavor;
	}
//////////////////////////////////////////////////////////////////////////////////////////	

}
