/*
 * Declares the operations of a CORBA object reference: set a path-element selection, compute with
 * two int modes and a float minimum distance, then fetch int results, float distances, polylines
 * and one face distance.
 */
package com.lanvebex.catweb.clashV5;

import com.lanvebex.catweb.catiav5drv.corba.CATBaseUnknownORB;
import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB;

public interface CATIAClashORB extends CATBaseUnknownORB
{
	public int setCurrentSelection(CATIAPathElementORB[] oSelection);
	public int compute(int eMode, int eBoundarySelection, float MinimumClashDistance);
	public int[] getResult();
	public float[] getDistance();
	public void remove();
	public float[] getPolyline(int index);
	/**
	 * The distance is the return value, and the LineORB comes back in the holder's value field.
	 */
	public float getFaceDistance(CATIAPathElementORB pathFace0, CATIAPathElementORB pathFace1, LineORBHolder oLineHolder);
	public Object _deref();
}
