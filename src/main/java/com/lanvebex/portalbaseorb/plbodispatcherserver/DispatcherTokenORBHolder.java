/*
 * Lets a DispatcherTokenORB travel as a Streamable through DispatcherTokenORBHelper.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

import org.omg.CORBA.TypeCode;

public final class DispatcherTokenORBHolder implements org.omg.CORBA.portable.Streamable
{
  public DispatcherTokenORB value;
  public DispatcherTokenORBHolder()
  {
    // Unlike the other holders, the default constructor starts with an empty token rather than
    // null, so value is never null before _read runs.
    value = new DispatcherTokenORB();
  }
  public DispatcherTokenORBHolder(DispatcherTokenORB initial)
  {
    value = initial;
  }
  public void _read(org.omg.CORBA.portable.InputStream istream)
  {
    value = DispatcherTokenORBHelper.read(istream);
  }
  public void _write(org.omg.CORBA.portable.OutputStream ostream)
  {
    DispatcherTokenORBHelper.write(ostream,value);
  }
  public TypeCode _type()
  {
    return DispatcherTokenORBHelper.type();
  }
}
