/*
 * Streamable wrapper for a CATIAApplicationORB reference, the holder that
 * CATIABaseORB.getApplication fills. _read, _write and _type all go to CATIAApplicationORBHelper,
 * so incoming references arrive narrowed.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class CATIAApplicationORBHolder implements org.omg.CORBA.portable.Streamable
{
  public CATIAApplicationORB value;

  public CATIAApplicationORBHolder()
  {
  } // CATIAApplicationORBHolder()

  public CATIAApplicationORBHolder(CATIAApplicationORB i)
  {
    value = i;
  } // CATIAApplicationORBHolder()

  public void _read(InputStream i)
  {
    value = CATIAApplicationORBHelper.read(i);
  } // _read()

  public void _write(OutputStream o)
  {
    CATIAApplicationORBHelper.write(o, value);
  } // _write()

  public TypeCode _type()
  {
    return CATIAApplicationORBHelper.type();
  } // _type()

} // CATIAApplicationORBHolder
