/*
 * Base window type; CATIASpecsAndGeomWindowORB extends it with the specs-and-geometry operations.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Reference to a remote CATIA window. Its operations are declared in
 * _CATIAWindowORBOperations.
 */
public interface CATIAWindowORB
  extends CATIABaseORB, _CATIAWindowORBOperations
{

  public abstract Object _deref();
} // CATIAWindowORB
