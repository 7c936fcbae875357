/*
 * A viewpoint whose getter fills a CATBufferedViewpoint3DORBHolder, while the setter takes a plain
 * double array.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public interface CATIAViewpoint3DORB extends CATIABaseORB {
	public abstract int getBufferedViewpoint3D(
			CATBufferedViewpoint3DORBHolder ret);

	public abstract int setBufferedViewpoint3D(double[] ret);

	public abstract java.lang.Object _deref();
}
