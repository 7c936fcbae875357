/*
 * Joins the base reference interface with the edit-in-context operations into one remote reference
 * type, adding _deref.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Reference to an remote CATIA edit-in-context session. Its operations are declared in
 * _CATIAEditInContextORBOperations.
 */
public interface CATIAEditInContextORB
  extends CATIABaseORB, _CATIAEditInContextORBOperations
{

  public abstract Object _deref();
} // CATIAEditInContextORB
