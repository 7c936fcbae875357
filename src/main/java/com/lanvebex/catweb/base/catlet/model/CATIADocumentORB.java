/*
 * Joins the base reference interface with the document operations; the product document interface
 * extends it.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Reference to a remote CATIA document. Its operations are declared in
 * _CATIADocumentORBOperations.
 */
public interface CATIADocumentORB
  extends CATIABaseORB, _CATIADocumentORBOperations
{

  public abstract Object _deref();
} // CATIADocumentORB
