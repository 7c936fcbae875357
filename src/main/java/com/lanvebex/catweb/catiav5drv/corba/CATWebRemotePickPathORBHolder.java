/*
 * Wraps a CATWebRemotePickPathORB reference as a Streamable, delegating _read, _write and _type to
 * CATWebRemotePickPathORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATWebRemotePickPathORBHolder implements Streamable {

  public CATWebRemotePickPathORB value;

  public CATWebRemotePickPathORBHolder() {
  }

  public CATWebRemotePickPathORBHolder(final CATWebRemotePickPathORB initialValue) {
    value = initialValue;
  }

  public void _read(final InputStream i) {
    // The reference read is narrowed first, so value holds a typed stub or null.
    value = CATWebRemotePickPathORBHelper.read(i);
  }

  public void _write(final OutputStream o) {
    CATWebRemotePickPathORBHelper.write(o, value);
  }

  public TypeCode _type() {
    return CATWebRemotePickPathORBHelper.type();
  }
}
