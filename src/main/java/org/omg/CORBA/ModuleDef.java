/*
 * Declares a module definition type that is both a Container and a Contained.
 */
package org.omg.CORBA;

public interface ModuleDef extends org.omg.CORBA.Container, org.omg.CORBA.Contained
{
  java.lang.Object _deref();
}
