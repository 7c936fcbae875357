/*
 * Holder that lets a CATV4Scene2DModelIDL reference travel as a Streamable, for example as an out
 * or inout parameter. Reading replaces value with a narrowed reference, and writing sends value as
 * it is.
 */
package com.lanvebex.catweb.catlet2D.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class CATV4Scene2DModelIDLHolder implements Streamable {
  public CATV4Scene2DModelIDL value;

  public CATV4Scene2DModelIDLHolder () {
  }

  public CATV4Scene2DModelIDLHolder (CATV4Scene2DModelIDL initial) {
    value = initial;
  }

  public void _read(InputStream i) {
    value = CATV4Scene2DModelIDLHelper.read(i);
  }

  public void _write(OutputStream o) {
    CATV4Scene2DModelIDLHelper.write(o, value);
  }

  public TypeCode _type() {
    return CATV4Scene2DModelIDLHelper.type();
  }
}
