/*
 * Streamable wrapper for a two-level NlsString array; _read, _write and _type delegate to
 * NLSStringMatrixHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import com.lanvebex.catweb.base.util.NlsString;

import org.omg.CORBA.TypeCode;

// Holder interface must implement the Streamable interface
public final class NLSStringMatrixHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null after the no-argument constructor; _read replaces it with a newly built matrix.
   */
  public NlsString[][] value;

  public NLSStringMatrixHolder()
  {
  }

  public NLSStringMatrixHolder(NlsString[][] initialValue)
  {
    value=initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value=NLSStringMatrixHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    NLSStringMatrixHelper.write(out,value);
  }

  public TypeCode _type()
  {
    return NLSStringMatrixHelper.type();
  }
}
