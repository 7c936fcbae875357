package com.lanvebex.catweb.base.catlet.model;

/**
 * Remote reference counting for objects held elsewhere. Each method takes the target object's
 * reference.
 */
public interface CATObjectManagerORB extends org.omg.CORBA.Object
{

// With OrbixWeb, the following method is inherited from
// BaseObject, and has a standard implementation for all
// object references. It can be overridden to
// provide context sensitive derefs if necessary.
public java.lang.Object _deref();

  public int remoteRefCount(org.omg.CORBA.Object CATObjectORB);

  /**
   * Each remoteDuplicate should be balanced by a remoteRelease on the same object.
   */
  public void remoteDuplicate(org.omg.CORBA.Object CATObjectORB);

  public void remoteRelease(org.omg.CORBA.Object CATObjectORB);
}
