/*
 * Carries a CATIAPathElementORB array as a CORBA Streamable, delegating the sequence wire format
 * and the type code to PATHELEM_ARRAYHelper.
 */
package com.lanvebex.catweb.projection;

import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB;

import org.omg.CORBA.TypeCode;

/**
 * Holder class for : PATHELEM_ARRAY
 */

final public class PATHELEM_ARRAYHolder implements org.omg.CORBA.portable.Streamable
{
  public CATIAPathElementORB[] value;

  /**
   * Leaves value null until _read or a caller sets it. Writing a null value fails on its length in
   * the helper.
   */
  public PATHELEM_ARRAYHolder()
  {
  }

  public PATHELEM_ARRAYHolder(CATIAPathElementORB[] _value) 
  {
    value = _value;
  }

  public void _read(org.omg.CORBA.portable.InputStream input)
  {
    value = PATHELEM_ARRAYHelper.read(input);
  }

  public void _write(org.omg.CORBA.portable.OutputStream output)
  {
    PATHELEM_ARRAYHelper.write(output,value);
  }

  public TypeCode _type()
  {
    return PATHELEM_ARRAYHelper.type();
  }
}
