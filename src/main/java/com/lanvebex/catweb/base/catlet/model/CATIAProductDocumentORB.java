/*
 * Extends the document reference with product-document operations, so such a reference passes
 * CATIADocumentORBHelper.narrow by a plain cast.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Reference to a remote CATIA product document, whose product tree can be edited. Its operations are declared in
 * _CATIAProductDocumentORBOperations.
 */
public interface CATIAProductDocumentORB
  extends CATIADocumentORB, _CATIAProductDocumentORBOperations
{

  public abstract Object _deref();
} // CATIAProductDocumentORB
