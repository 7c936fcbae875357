/*
 * Joins the collection reference interface with the camera-collection operations into one remote
 * reference type, adding _deref.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Reference to a remote CATIA collection of the cameras of a document. Its operations are declared in
 * _CATIACamerasORBOperations.
 */
public interface CATIACamerasORB
  extends CATIACollectionORB, _CATIACamerasORBOperations
{

  public abstract Object _deref();
} // CATIACamerasORB
