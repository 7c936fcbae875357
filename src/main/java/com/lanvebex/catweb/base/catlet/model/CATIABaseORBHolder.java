/*
 * Streamable wrapper that carries a CATIABaseORB reference through an Any or an out parameter.
 * Every stream and TypeCode operation is forwarded to CATIABaseORBHelper, so _read yields a
 * narrowed reference.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class CATIABaseORBHolder implements org.omg.CORBA.portable.Streamable
{
  public CATIABaseORB value;

  public CATIABaseORBHolder()
  {
  } // CATIABaseORBHolder()

  public CATIABaseORBHolder(CATIABaseORB i)
  {
    value = i;
  } // CATIABaseORBHolder()

  public void _read(InputStream i)
  {
    value = CATIABaseORBHelper.read(i);
  } // _read()

  public void _write(OutputStream o)
  {
    CATIABaseORBHelper.write(o, value);
  } // _write()

  public TypeCode _type()
  {
    return CATIABaseORBHelper.type();
  } // _type()

} // CATIABaseORBHolder
