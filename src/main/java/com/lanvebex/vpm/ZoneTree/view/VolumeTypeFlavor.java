/*
 * Wraps a copy of a list of volumes as a Transferable for data transfer, offering a single flavor,
 * VPMDatasFlavor.volumeTypeFlavor. The constructor takes the copy, and getTransferData hands it
 * back only when that flavor is requested.
 */
package com.lanvebex.vpm.ZoneTree.view;

import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Vector;

public class VolumeTypeFlavor implements Transferable {
    /**************************
    Variables
    **************************/
    private Vector copyVector = new Vector();	// Clone of the selected volumes
 
    /**************************
    Contructor
    **************************/
    public VolumeTypeFlavor (Vector Volumes) {
      // Vector.clone is shallow: later adds or removes on the caller's vector do not reach the
      // transfer, but the volume objects themselves are shared.
      copyVector = (Vector)Volumes.clone();
    }
   
    @Override
    public DataFlavor[] getTransferDataFlavors(){
	  DataFlavor[] flavors = new DataFlavor[1];
	  flavors[0] = VPMDatasFlavor.volumeTypeFlavor;
	  return flavors;
    }
        
    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor){
	  // Compared by identity, so only that exact DataFlavor instance is accepted; an equal but
	  // distinct flavor object is refused.
	  if (flavor == VPMDatasFlavor.volumeTypeFlavor){
	    return true;
	  }   
	  return false;
    }
                 
    @Override
    public Object getTransferData(DataFlavor flavor)
	  throws UnsupportedFlavorException, IOException{
	  if (!isDataFlavorSupported(flavor)) {
	    throw new java.awt.datatransfer.UnsupportedFlavorException (flavor);
	  }
	  // Returns the stored vector itself, not a new copy, so every receiver shares the same list.
	  return copyVector;
    }    
  /**************************
  End of Public Methods
  **************************/
}//End of VolumeTypeFlavor
