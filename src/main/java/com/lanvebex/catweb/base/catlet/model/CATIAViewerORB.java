/*
 * Common parent of CATIAViewer2DORB and CATIAViewer3DORB, itself built on CATIABaseORB.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Reference to a remote CATIA viewer, the common level of the 2D and 3D viewers. Its operations are declared in
 * _CATIAViewerORBOperations.
 */
public interface CATIAViewerORB
  extends CATIABaseORB, _CATIAViewerORBOperations
{

  public abstract Object _deref();
} // CATIAViewerORB
