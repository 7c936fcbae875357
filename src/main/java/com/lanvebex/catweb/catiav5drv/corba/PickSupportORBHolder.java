/*
 * Streamable wrapper for the bounded float sequence; every operation delegates to
 * PickSupportORBHelper, including the nine-element check on write.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;

// Holder interface must implement the Streamable interface
public final class PickSupportORBHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null after the no-argument constructor until it is assigned or read.
   */
  public float[] value;

  public PickSupportORBHolder()
  {
  }

  public PickSupportORBHolder(float[] initialValue)
  {
    value=initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value=PickSupportORBHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    PickSupportORBHelper.write(out,value);
  }

  public TypeCode _type()
  {
    return PickSupportORBHelper.type();
  }

}
