/*
 * Streamable wrapper for one NLSVPMError that hands all marshaling and TypeCode requests to
 * NLSVPMErrorHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS;

public final class NLSVPMErrorHolder
  implements org.omg.CORBA.portable.Streamable
{
  public com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMError value;

  public NLSVPMErrorHolder()
  {
    // Unlike the list holder, this one starts with an empty NLSVPMError, whose NlsString fields
    // are null and whose numbers are zero.
    value = new com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMError();
  }

  public NLSVPMErrorHolder(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMError initialValue)
  {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // Replaces value with a fresh object from the stream.
    value = NLSVPMErrorHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    NLSVPMErrorHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return NLSVPMErrorHelper.type();
  }
}
