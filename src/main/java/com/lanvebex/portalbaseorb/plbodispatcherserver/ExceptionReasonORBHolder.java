/*
 * Lets an ExceptionReasonORB travel as a Streamable through ExceptionReasonORBHelper. The
 * no-argument constructor leaves value null until _read sets it.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

import org.omg.CORBA.TypeCode;

public final class ExceptionReasonORBHolder implements org.omg.CORBA.portable.Streamable
{
  public ExceptionReasonORB value;
  public ExceptionReasonORBHolder() {}
  public ExceptionReasonORBHolder(ExceptionReasonORB initial)
  {
    value = initial;
  }
  public void _read(org.omg.CORBA.portable.InputStream istream)
  {
    value = ExceptionReasonORBHelper.read(istream);
  }
  public void _write(org.omg.CORBA.portable.OutputStream ostream)
  {
    ExceptionReasonORBHelper.write(ostream,value);
  }
  public TypeCode _type()
  {
    return ExceptionReasonORBHelper.type();
  }
}
