/*
 * Joins the base dispatch reference interface with the collection operations; the document and
 * camera collection interfaces extend it.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Reference to a remote CATIA collection, the base of the CATIA collections (documents, windows, viewers, cameras). Its operations are declared in
 * _CATIACollectionORBOperations.
 */
public interface CATIACollectionORB
  extends CATBaseDispatchORB, _CATIACollectionORBOperations
{

  public abstract Object _deref();
} // CATIACollectionORB
