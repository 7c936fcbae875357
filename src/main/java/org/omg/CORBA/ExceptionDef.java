/*
 * Repository entry for an exception, exposing its typecode and its readable, replaceable struct
 * members.
 */
package org.omg.CORBA;

public interface ExceptionDef extends Contained {
  org.omg.CORBA.TypeCode type ();
  StructMember[] members ();
  void members (StructMember[] i);
  java.lang.Object _deref();
}
