/*
 * Lets a PPRDSConsumerORB reference travel as a Streamable, handing reading, writing and the
 * TypeCode to PPRDSConsumerORBHelper. The no-argument constructor leaves value null.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

import org.omg.CORBA.TypeCode;

public final class PPRDSConsumerORBHolder implements org.omg.CORBA.portable.Streamable
{
  public PPRDSConsumerORB value;
  public PPRDSConsumerORBHolder() {}
  public PPRDSConsumerORBHolder(PPRDSConsumerORB initial)
  {
    value = initial;
  }
  public void _read(org.omg.CORBA.portable.InputStream istream)
  {
    value = PPRDSConsumerORBHelper.read(istream);
  }
  public void _write(org.omg.CORBA.portable.OutputStream ostream)
  {
    PPRDSConsumerORBHelper.write(ostream,value);
  }
  public TypeCode _type()
  {
    return PPRDSConsumerORBHelper.type();
  }
}
