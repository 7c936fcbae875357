/*
 * Joins the base reference interface with the selection operations into one remote reference type,
 * adding _deref.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Reference to a remote CATIA selection of a document. Its operations are declared in
 * _CATIASelectionORBOperations.
 */
public interface CATIASelectionORB
  extends CATIABaseORB, _CATIASelectionORBOperations
{

  public abstract Object _deref();
} // CATIASelectionORB
