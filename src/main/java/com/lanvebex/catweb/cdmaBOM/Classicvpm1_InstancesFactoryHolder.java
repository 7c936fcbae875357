/*
 * Wraps a Classicvpm1_InstancesFactory reference in a public mutable field so CORBA calls can fill
 * or read it as an out or inout parameter. _read, _write and _type all forward to
 * Classicvpm1_InstancesFactoryHelper.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class Classicvpm1_InstancesFactoryHolder implements Streamable
{
  public Classicvpm1_InstancesFactory value;

  public Classicvpm1_InstancesFactoryHolder() { }

  public Classicvpm1_InstancesFactoryHolder( Classicvpm1_InstancesFactory initial )
    { value = initial; }

  public void _read( InputStream i )
    { value = Classicvpm1_InstancesFactoryHelper.read(i); }

  public void _write( OutputStream o)
    { Classicvpm1_InstancesFactoryHelper.write(o,value); }

  public TypeCode _type()
    { return Classicvpm1_InstancesFactoryHelper.type(); }

}
