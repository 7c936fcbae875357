/*
 * Streamable wrapper that passes a LineORB through CORBA streams via LineORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;

public final class LineORBHolder implements org.omg.CORBA.portable.Streamable
{
  public LineORB value;

  public LineORBHolder() {
    // Unlike the sequence holders, the no-argument constructor starts with a zeroed LineORB rather
    // than null.
    value = new LineORB();
  }
  public LineORBHolder(LineORB that) {
    value = that;
  }

  public void _read(org.omg.CORBA.portable.InputStream i) {
    value = LineORBHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o) {
    LineORBHelper.write(o, value);
  }

  public TypeCode _type() {
    return LineORBHelper.type();
  }
} // class LineORBHolder
