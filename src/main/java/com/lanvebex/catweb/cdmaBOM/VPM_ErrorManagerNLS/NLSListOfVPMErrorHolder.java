/*
 * Streamable wrapper holding an NLSVPMError array that passes marshaling and TypeCode lookups to
 * NLSListOfVPMErrorHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS;

public final class NLSListOfVPMErrorHolder
  implements org.omg.CORBA.portable.Streamable
{
  public com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMError value[];

  /**
   * value starts null. Set it, or call _read, before _write, because writing a null array throws
   * NullPointerException in the helper.
   */
  public NLSListOfVPMErrorHolder()
  {
  }

  public NLSListOfVPMErrorHolder(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMError[] initialValue)
  {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // Assigns a new array on each call instead of filling the existing one.
    value = NLSListOfVPMErrorHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    NLSListOfVPMErrorHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return NLSListOfVPMErrorHelper.type();
  }
}
