/*
 * Holder that wraps a CATV4Scene2DNlsFactoryIDL reference as a Streamable, for out or inout
 * parameters and Any insertion. _read narrows the incoming reference through the helper, and
 * _write sends value unchanged.
 */
package com.lanvebex.catweb.catlet2D.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class CATV4Scene2DNlsFactoryIDLHolder implements Streamable {
  public CATV4Scene2DNlsFactoryIDL value;

  public CATV4Scene2DNlsFactoryIDLHolder () {
  }

  public CATV4Scene2DNlsFactoryIDLHolder (CATV4Scene2DNlsFactoryIDL initial) {
    value = initial;
  }

  public void _read(InputStream i) {
    value = CATV4Scene2DNlsFactoryIDLHelper.read(i);
  }

  public void _write(OutputStream o) {
    CATV4Scene2DNlsFactoryIDLHelper.write(o, value);
  }

  public TypeCode _type() {
    return CATV4Scene2DNlsFactoryIDLHelper.type();
  }
}
