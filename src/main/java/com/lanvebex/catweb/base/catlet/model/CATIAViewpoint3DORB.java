/*
 * Attaches the 3D viewpoint operations directly to CATIABaseORB, parallel to CATIAViewpoint2DORB.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Reference to a remote CATIA 3D viewpoint. Its operations are declared in
 * _CATIAViewpoint3DORBOperations.
 */
public interface CATIAViewpoint3DORB
  extends CATIABaseORB, _CATIAViewpoint3DORBOperations
{

  public abstract Object _deref();
} // CATIAViewpoint3DORB
