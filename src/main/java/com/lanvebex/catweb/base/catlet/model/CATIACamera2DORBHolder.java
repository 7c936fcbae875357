/*
 * Streamable wrapper for a CATIACamera2DORB reference, for example the holder behind out
 * parameters and Any values. It forwards _read, _write and _type to CATIACamera2DORBHelper, so a
 * reference read in is already narrowed.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class CATIACamera2DORBHolder implements org.omg.CORBA.portable.Streamable
{
  public CATIACamera2DORB value;

  public CATIACamera2DORBHolder()
  {
  } // CATIACamera2DORBHolder()

  public CATIACamera2DORBHolder(CATIACamera2DORB i)
  {
    value = i;
  } // CATIACamera2DORBHolder()

  public void _read(InputStream i)
  {
    value = CATIACamera2DORBHelper.read(i);
  } // _read()

  public void _write(OutputStream o)
  {
    CATIACamera2DORBHelper.write(o, value);
  } // _write()

  public TypeCode _type()
  {
    return CATIACamera2DORBHelper.type();
  } // _type()

} // CATIACamera2DORBHolder
