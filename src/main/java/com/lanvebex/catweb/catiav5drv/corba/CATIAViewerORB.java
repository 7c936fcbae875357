/*
 * Declares the operations on a viewer reference and extends CATIABaseORB. Most operations return
 * an int and hand results back by filling the CORBA holder arguments, while getCompressedImage
 * returns its bytes directly and printViewer returns nothing.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.FloatHolder;
import org.omg.CORBA.IntHolder;

public interface CATIAViewerORB extends CATIABaseORB {
	public abstract int isFullScreen(BooleanHolder ret);

	public abstract int setFullScreen(boolean ret);

	/**
	 * The three values come back in the three FloatHolders, in the same order as the three floats
	 * that setBackgroundColor takes.
	 */
	public abstract int getBackgroundColor(FloatHolder ret1, FloatHolder ret2,
			FloatHolder ret3);

	public abstract int setBackgroundColor(float ret1, float ret2, float ret3);

	public abstract int setSize(int width, int height);

	public abstract int getWidth(IntHolder width);

	public abstract int getHeight(IntHolder height);

	public abstract int update();

	public abstract int reframe();

	public abstract int zoomIn();

	public abstract int zoomOut();

	public abstract int newCamera(CATIACameraORBHolder ret);

	public abstract int activate();

	public abstract int pick(int x, int y, CATIAPathElementORBHolder ret);

	public abstract byte[] getCompressedImage();

	public abstract void printViewer(int nbPages);

	public abstract java.lang.Object _deref();
}
