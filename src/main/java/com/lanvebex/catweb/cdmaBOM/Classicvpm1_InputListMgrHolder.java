/*
 * Holds a Classicvpm1_InputListMgr reference in a mutable public field so it can be passed as an
 * out or inout argument. Marshalling and the TypeCode are delegated to
 * Classicvpm1_InputListMgrHelper.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class Classicvpm1_InputListMgrHolder implements Streamable
{
  public Classicvpm1_InputListMgr value;

  public Classicvpm1_InputListMgrHolder() { }

  public Classicvpm1_InputListMgrHolder( Classicvpm1_InputListMgr initial )
    { value = initial; }

  public void _read( InputStream i )
    { value = Classicvpm1_InputListMgrHelper.read(i); }

  public void _write( OutputStream o)
    { Classicvpm1_InputListMgrHelper.write(o,value); }

  public TypeCode _type()
    { return Classicvpm1_InputListMgrHelper.type(); }

}
