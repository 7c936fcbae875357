package org.omg.CORBA;

/**
 * Base repository object that reports its definition kind and can be destroyed.
 */
public interface IRObject extends Object {
  DefinitionKind def_kind ();
  void destroy ();
  java.lang.Object _deref();
}
