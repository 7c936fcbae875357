/*
 * Lets a PPRDSAdminORB reference travel as a Streamable through PPRDSAdminORBHelper. The
 * no-argument constructor leaves value null until _read sets it.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

import org.omg.CORBA.TypeCode;

public final class PPRDSAdminORBHolder implements org.omg.CORBA.portable.Streamable
{
  public PPRDSAdminORB value;
  public PPRDSAdminORBHolder() {}
  public PPRDSAdminORBHolder(PPRDSAdminORB initial)
  {
    value = initial;
  }
  public void _read(org.omg.CORBA.portable.InputStream istream)
  {
    value = PPRDSAdminORBHelper.read(istream);
  }
  public void _write(org.omg.CORBA.portable.OutputStream ostream)
  {
    PPRDSAdminORBHelper.write(ostream,value);
  }
  public TypeCode _type()
  {
    return PPRDSAdminORBHelper.type();
  }
}
