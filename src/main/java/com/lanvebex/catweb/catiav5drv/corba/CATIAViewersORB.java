/*
 * A viewer collection extending CATIACollectionORB, where item fills the given
 * CATIAViewerORBHolder for index ind and returns an int.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public interface CATIAViewersORB extends CATIACollectionORB {
	public abstract int item(int ind, CATIAViewerORBHolder aitem);

	public abstract java.lang.Object _deref();
}
