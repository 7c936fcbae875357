/*
 * Streamable holder for a CATV4Scene2DModelNlsIDL reference, used where the ORB reads or writes a
 * value in place; each of its methods delegates to CATV4Scene2DModelNlsIDLHelper, so both stay in
 * step on TypeCode and encoding.
 */
package com.lanvebex.catweb.catlet2D.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class CATV4Scene2DModelNlsIDLHolder implements Streamable {
  public CATV4Scene2DModelNlsIDL value;

  public CATV4Scene2DModelNlsIDLHolder () {
  }

  public CATV4Scene2DModelNlsIDLHolder (CATV4Scene2DModelNlsIDL initial) {
    value = initial;
  }

  public void _read(InputStream i) {
    value = CATV4Scene2DModelNlsIDLHelper.read(i);
  }

  public void _write(OutputStream o) {
    CATV4Scene2DModelNlsIDLHelper.write(o, value);
  }

  public TypeCode _type() {
    return CATV4Scene2DModelNlsIDLHelper.type();
  }
}
