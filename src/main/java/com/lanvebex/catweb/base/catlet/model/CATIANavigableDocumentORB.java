/*
 * Joins the base reference interface with the navigable-document operations into one remote
 * reference type, adding _deref.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Reference to a remote CATIA navigable document, walked through its path elements. Its operations are declared in
 * _CATIANavigableDocumentORBOperations.
 */
public interface CATIANavigableDocumentORB
  extends CATIABaseORB, _CATIANavigableDocumentORBOperations
{

  public abstract Object _deref();
} // CATIANavigableDocumentORB
