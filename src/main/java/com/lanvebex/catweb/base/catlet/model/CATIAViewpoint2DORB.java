/*
 * Attaches the 2D viewpoint operations directly to CATIABaseORB, not to any viewer type.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Reference to a remote CATIA 2D viewpoint. Its operations are declared in
 * _CATIAViewpoint2DORBOperations.
 */
public interface CATIAViewpoint2DORB
  extends CATIABaseORB, _CATIAViewpoint2DORBOperations
{

  public abstract Object _deref();
} // CATIAViewpoint2DORB
