/*
 * Joins CATIAWindowORB with its own operations interface, so one reference answers inherited
 * window calls and its own.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * Reference to a remote CATIA window that shows the specification tree beside the geometry. Its operations are declared in
 * _CATIASpecsAndGeomWindowORBOperations.
 */
public interface CATIASpecsAndGeomWindowORB
  extends CATIAWindowORB, _CATIASpecsAndGeomWindowORBOperations
{

  public abstract Object _deref();
} // CATIASpecsAndGeomWindowORB
