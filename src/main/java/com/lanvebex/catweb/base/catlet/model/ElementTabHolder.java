/*
 * Wraps an int array as a CORBA Streamable so it can be placed in an Any, delegating marshalling
 * and the TypeCode to ElementTabHelper; the no-argument constructor leaves value null.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
 * field            : element table
 * type             : integer sequence
 */
public final class ElementTabHolder implements org.omg.CORBA.portable.Streamable { 

  public int[] value;

  public ElementTabHolder() {}

  public ElementTabHolder(int[] val) {
    value = val;
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = ElementTabHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    ElementTabHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return ElementTabHelper.type();
  }
}
