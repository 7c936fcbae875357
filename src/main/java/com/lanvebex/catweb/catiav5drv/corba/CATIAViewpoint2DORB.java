/*
 * Viewpoint operations extending CATIABaseORB. The origin is exchanged as a CATSafeArrayORB, read
 * through its holder, and the zoom as a double through a DoubleHolder.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.DoubleHolder;

public interface CATIAViewpoint2DORB extends CATIABaseORB {
	public abstract int getOrigin(CATSafeArrayORBHolder origin);

	public abstract int setOrigin(CATSafeArrayORB origin);

	public abstract int getZoom(DoubleHolder zoom);

	public abstract int setZoom(double zoom);

	public abstract java.lang.Object _deref();
}
