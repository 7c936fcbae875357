/*
 * Wraps a CATWebPickPathORB as a Streamable, delegating all marshalling and the typecode to
 * CATWebPickPathORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATWebPickPathORBHolder implements Streamable {

  public CATWebPickPathORB value;

  public CATWebPickPathORBHolder() {
    // Supplies an empty struct with all four fields null, so value starts non-null here, unlike in
    // the reference holders.
    value = new CATWebPickPathORB();
  }

  public CATWebPickPathORBHolder(final CATWebPickPathORB initialValue) {
    value = initialValue;
  }

  public void _read(final InputStream i) {
    value = CATWebPickPathORBHelper.read(i);
  }

  public void _write(final OutputStream o) {
    CATWebPickPathORBHelper.write(o, value);
  }

  public TypeCode _type() {
    return CATWebPickPathORBHelper.type();
  }
}
