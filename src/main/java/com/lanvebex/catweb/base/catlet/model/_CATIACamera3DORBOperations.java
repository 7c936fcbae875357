/*
 * Adds reading and replacing of a 3D viewpoint object to the camera operations, mirroring the 2D
 * camera pair.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface _CATIACamera3DORBOperations extends _CATIACameraORBOperations
{
	public int getViewpoint3D( CATIAViewpoint3DORBHolder viewpoint3D );
	public int setViewpoint3D( com.lanvebex.catweb.base.catlet.model.CATIAViewpoint3DORB viewpoint );
} // interface _CATIACamera3DORBOperations
