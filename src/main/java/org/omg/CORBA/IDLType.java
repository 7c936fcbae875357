package org.omg.CORBA;

/**
 * Repository object that has a typecode, adding type() to IRObject.
 */
public interface IDLType extends IRObject {
  org.omg.CORBA.TypeCode type ();
  java.lang.Object _deref();
}
