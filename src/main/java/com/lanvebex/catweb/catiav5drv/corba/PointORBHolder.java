/*
 * Streamable wrapper for a single PointORB that delegates to PointORBHelper for reading, writing
 * and its TypeCode.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;

// Holder interface must implement the Streamable interface
final public class PointORBHolder
        implements org.omg.CORBA.portable.Streamable
{
  public PointORB value;

  public PointORBHolder()
  { 
    // The no-argument constructor starts with a zeroed point rather than null, so value is
    // non-null until it is reassigned.
    value = new PointORB();
  }

  public PointORBHolder(PointORB s)
  {
    value=s;
  }

  public void _read(org.omg.CORBA.portable.InputStream i)
  {
    value=PointORBHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o)
  {
    PointORBHelper.write(o,value);
  }

  public TypeCode _type()
  {
    return PointORBHelper.type();
  }

}
