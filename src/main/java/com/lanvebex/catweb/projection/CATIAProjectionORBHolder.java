/*
 * Carries a CATIAProjectionORB reference as a CORBA Streamable, delegating reading, writing and
 * the interface type code to CATIAProjectionORBHelper.
 */
package com.lanvebex.catweb.projection;

import org.omg.CORBA.TypeCode;

/**
 * Holder class for : CATIAProjectionORB
 * 
 * @created from IDL interface "CATIAProjectionORB"
 */

final public class CATIAProjectionORBHolder implements org.omg.CORBA.portable.Streamable
{
  public CATIAProjectionORB value;

  /**
   * Leaves value null until _read or a caller sets it. Writing a null value passes null to
   * write_Object.
   */
  public CATIAProjectionORBHolder()
  {
  }

  public CATIAProjectionORBHolder(CATIAProjectionORB that) 
  {
    value = that;
  }

  public void _read(org.omg.CORBA.portable.InputStream input)
  {
    value = CATIAProjectionORBHelper.read(input);
  }

  public void _write(org.omg.CORBA.portable.OutputStream output)
  {
    CATIAProjectionORBHelper.write(output,value);
  }

  public TypeCode _type()
  {
    return CATIAProjectionORBHelper.type();
  }
}
