/*
 * Adds the 2D operations to CATIAViewerORB; CATIASpecsViewerORB builds on this type.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Reference to a remote CATIA 2D viewer. Its operations are declared in
 * _CATIAViewer2DORBOperations.
 */
public interface CATIAViewer2DORB
  extends CATIAViewerORB, _CATIAViewer2DORBOperations
{

  public abstract Object _deref();
} // CATIAViewer2DORB
