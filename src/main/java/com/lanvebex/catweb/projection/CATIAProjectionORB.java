/*
 * Declares the remote projection object. It takes an array of CATIAPathElementORB paths and an
 * AXISORB axis frame, and returns projected values as a float array.
 */
package com.lanvebex.catweb.projection;

import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB;

/**
 * Interface definition: CATIAProjectionORB.
 * 
 * @created from IDL interface "CATIAProjectionORB"
 */

public interface CATIAProjectionORB extends CATBaseUnknownORB {
	public int setModelsToProject(CATIAPathElementORB[] pathes);
	public int computeProjection(AXISORB axisORB);
	public float[] getModelsProjection(int previousPointCount);
	public Object _deref();
};
