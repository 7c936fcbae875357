/*
 * Builds on CATIACollectionORB rather than CATIABaseORB, so it also carries the collection
 * operations.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Reference to a remote CATIA collection of the viewers of a window. Its operations are declared in
 * _CATIAViewersORBOperations.
 */
public interface CATIAViewersORB
  extends CATIACollectionORB, _CATIAViewersORBOperations
{

  public abstract Object _deref();
} // CATIAViewersORB
