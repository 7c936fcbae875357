/*
 * Adds reading and replacing of a 2D viewpoint object to the otherwise empty camera operation set.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface _CATIACamera2DORBOperations extends _CATIACameraORBOperations
{
	public int getViewpoint2D( CATIAViewpoint2DORBHolder view );
	public int setViewpoint2D( com.lanvebex.catweb.base.catlet.model.CATIAViewpoint2DORB viewpoint );
} // interface _CATIACamera2DORBOperations
