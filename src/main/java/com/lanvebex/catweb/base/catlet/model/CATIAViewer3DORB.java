/*
 * Adds the 3D operations to CATIAViewerORB, alongside the 2D branch that CATIAViewer2DORB forms.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Reference to a remote CATIA 3D viewer. Its operations are declared in
 * _CATIAViewer3DORBOperations.
 */
public interface CATIAViewer3DORB
  extends CATIAViewerORB, _CATIAViewer3DORBOperations
{

  public abstract Object _deref();
} // CATIAViewer3DORB
