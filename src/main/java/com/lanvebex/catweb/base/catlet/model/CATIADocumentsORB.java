/*
 * Joins the collection reference interface with the operations on the collection of open
 * documents, adding _deref.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Reference to a remote CATIA collection of the open documents. Its operations are declared in
 * _CATIADocumentsORBOperations.
 */
public interface CATIADocumentsORB
  extends CATIACollectionORB, _CATIADocumentsORBOperations
{

  public abstract Object _deref();
} // CATIADocumentsORB
