/*
 * Joins the base reference interface with the product operations into one remote reference type,
 * adding _deref.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Reference to a remote CATIA product. Its operations are declared in
 * _CATIAProductORBOperations.
 */
public interface CATIAProductORB
  extends CATIABaseORB, _CATIAProductORBOperations
{

  public abstract Object _deref();
} // CATIAProductORB
