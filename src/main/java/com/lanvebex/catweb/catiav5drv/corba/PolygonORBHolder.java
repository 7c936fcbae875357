/*
 * Streamable wrapper for a single PolygonORB, with all marshalling and the TypeCode delegated to
 * PolygonORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;

// Holder interface must implement the Streamable interface
final public class PolygonORBHolder
        implements org.omg.CORBA.portable.Streamable
{
  public PolygonORB value;

  public PolygonORBHolder()
  { 
    // Starts with an empty PolygonORB whose lines field is null and whose doubles are zero, rather
    // than with a null value.
    value = new PolygonORB();
  }

  public PolygonORBHolder(PolygonORB s)
  {
    value=s;
  }

  public void _read(org.omg.CORBA.portable.InputStream i)
  {
    value=PolygonORBHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o)
  {
    PolygonORBHelper.write(o,value);
  }

  public TypeCode _type()
  {
    return PolygonORBHelper.type();
  }

}
