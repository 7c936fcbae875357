/*
 * Declares a remote pick path reference type that adds nothing beyond _deref.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public interface CATWebRemotePickPathORB extends org.omg.CORBA.Object {

  public Object _deref();
}
