/*
 * Streamable wrapper that lets a float array travel in an Any, delegating reading, writing and its
 * TypeCode to MatrixORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;

// Holder interface must implement the Streamable interface
public final class MatrixORBHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null after the no-argument constructor and replaced on each _read.
   */
  public float[] value;

  public MatrixORBHolder()
  {
  }

  public MatrixORBHolder(float[] initialValue)
  {
    value=initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value=MatrixORBHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    MatrixORBHelper.write(out,value);
  }

  public TypeCode _type()
  {
    return MatrixORBHelper.type();
  }

}
