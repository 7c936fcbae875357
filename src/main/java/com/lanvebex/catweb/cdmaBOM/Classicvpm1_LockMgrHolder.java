/*
 * Lets a Classicvpm1_LockMgr reference travel as an out or inout parameter through its public
 * value field, with marshalling and the TypeCode taken from Classicvpm1_LockMgrHelper.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class Classicvpm1_LockMgrHolder implements Streamable
{
  public Classicvpm1_LockMgr value;

  public Classicvpm1_LockMgrHolder() { }

  public Classicvpm1_LockMgrHolder( Classicvpm1_LockMgr initial )
    { value = initial; }

  public void _read( InputStream i )
    { value = Classicvpm1_LockMgrHelper.read(i); }

  public void _write( OutputStream o)
    { Classicvpm1_LockMgrHelper.write(o,value); }

  public TypeCode _type()
    { return Classicvpm1_LockMgrHelper.type(); }

}
