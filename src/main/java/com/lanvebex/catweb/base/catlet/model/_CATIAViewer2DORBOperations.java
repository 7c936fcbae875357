/*
 * Declares two viewpoint operations, a getter and a setter, on top of the inherited viewer
 * operations; each returns an int.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface _CATIAViewer2DORBOperations  extends _CATIAViewerORBOperations
{
	public int getViewpoint2D(CATIAViewpoint2DORBHolder outViewPoint2D);
	public int setViewpoint2D(CATIAViewpoint2DORB iViewPoint2D);
}
