/*
 * Sits below CATIAViewer2DORB, so a reference of this type also answers 2D-viewer and generic
 * viewer operations.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Reference to a remote CATIA viewer of the specification tree. Its operations are declared in
 * _CATIASpecsViewerORBOperations.
 */
public interface CATIASpecsViewerORB
  extends CATIAViewer2DORB, _CATIASpecsViewerORBOperations
{

  public abstract Object _deref();
} // CATIASpecsViewerORB
