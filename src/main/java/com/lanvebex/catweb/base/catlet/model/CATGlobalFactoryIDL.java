package com.lanvebex.catweb.base.catlet.model;

/**
 * Remote factory interface. Both methods take an implementation code and name, and return a CORBA
 * reference that callers narrow.
 */
public interface CATGlobalFactoryIDL extends org.omg.CORBA.Object
{

// With OrbixWeb, the following method is inherited from
// BaseObject, and has a standard implementation for all
// object references. It can be overridden to
// provide context sensitive derefs if necessary.
public java.lang.Object _deref();

  public CATFactoryIDL createFactory(String impl_code,String impl_name);

  /**
   * The result is a plain CORBA Object, so callers must narrow it to the interface they expect.
   */
  public org.omg.CORBA.Object createObject(String impl_code,String impl_name);
}
