/*
 * Window operations extending CATIABaseORB. getActiveViewer and getViewers return references
 * through CATIAViewerORBHolder and CATIAViewersORBHolder, and newWindow through a holder of this
 * same interface. Width and height each have a separate getter, filling an IntHolder, and setter.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.IntHolder;

public interface CATIAWindowORB extends CATIABaseORB {
	public abstract int getActiveViewer(CATIAViewerORBHolder ret);

	public abstract int getViewers(CATIAViewersORBHolder ret);

	public abstract int getWidth(IntHolder width);

	public abstract int setWidth(int width);

	public abstract int getHeight(IntHolder height);

	public abstract int setHeight(int height);

	public abstract int newWindow(CATIAWindowORBHolder ret);

	public abstract int activate();

	public abstract int activateNext();

	public abstract int activatePrevious();

	public abstract int close();

	public abstract java.lang.Object _deref();
}
