/*
 * Joins the base reference interface with the camera operations into one remote reference type,
 * adding _deref.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Reference to a remote CATIA camera, the common level of the 2D and 3D cameras. Its operations are declared in
 * _CATIACameraORBOperations.
 */
public interface CATIACameraORB
  extends CATIABaseORB, _CATIACameraORBOperations
{

  public abstract Object _deref();
} // CATIACameraORB
