/*
 * Declares the viewer's remote operations as Java methods and extends the base operations
 * interface. Holder parameters carry out values filled in by the callee, and the other parameters
 * are inputs. Nearly every operation returns an int.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.FloatHolder;
import org.omg.CORBA.IntHolder;

public interface _CATIAViewerORBOperations
                        extends _CATIABaseORBOperations
{


	// Methods corresponding to IDL operations
	int isFullScreen(BooleanHolder arg0);
	int setFullScreen(boolean arg0);
	int getBackgroundColor(FloatHolder arg0, FloatHolder arg1, FloatHolder arg2);
	int setBackgroundColor(float arg0, float arg1, float arg2);
	int setSize(int arg0, int arg1);
	int getWidth(IntHolder arg0);
	int getHeight(IntHolder arg0);
	int update();
	int reframe();
	int zoomIn();
	int zoomOut();
	int newCamera(CATIACameraORBHolder arg0);
	int activate();
	int pick(int arg0, int arg1, CATIAPathElementORBHolder arg2);
	/**
	 * The only operation here that returns its data directly as a byte array rather than as an int
	 * plus holders.
	 */
	byte[] getCompressedImage();
	void printViewer(int arg0);

} // interface _CATIAViewerORBOperations
