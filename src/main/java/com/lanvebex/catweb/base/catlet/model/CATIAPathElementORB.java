/*
 * Joins the base reference interface with the path-element operations into one remote reference
 * type, adding _deref.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Reference to a remote CATIA path element of a navigable document. Its operations are declared in
 * _CATIAPathElementORBOperations.
 */
public interface CATIAPathElementORB
  extends CATIABaseORB, _CATIAPathElementORBOperations
{

  public abstract Object _deref();
} // CATIAPathElementORB
