/*
 * Wraps a VECTORORB as a CORBA Streamable, taking the three-double wire format and the struct type
 * code from VECTORORBHelper.
 */
package com.lanvebex.catweb.projection;

import org.omg.CORBA.TypeCode;

/**
 * Holder class for : VECTORORB
 */

final public class VECTORORBHolder implements org.omg.CORBA.portable.Streamable
{
  public VECTORORB value;

  public VECTORORBHolder()
  {
    // Unlike the array holders, this starts from a new VECTORORB instead of null.
    value = new VECTORORB();
  }

  public VECTORORBHolder(VECTORORB that) 
  {
    value = that;
  }

  public void _read(org.omg.CORBA.portable.InputStream input)
  {
    value = VECTORORBHelper.read(input);
  }

  public void _write(org.omg.CORBA.portable.OutputStream output)
  {
    VECTORORBHelper.write(output,value);
  }

  public TypeCode _type()
  {
    return VECTORORBHelper.type();
  }
}
