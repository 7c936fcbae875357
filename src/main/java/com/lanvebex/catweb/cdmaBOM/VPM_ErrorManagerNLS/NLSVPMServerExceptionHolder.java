/*
 * Streamable wrapper for NLSVPMServerException that passes reading, writing and TypeCode lookups
 * to NLSVPMServerExceptionHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS;

public final class NLSVPMServerExceptionHolder
  implements org.omg.CORBA.portable.Streamable
{
  public com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException value;

  public NLSVPMServerExceptionHolder()
  {
    // The default exception has a null error_stack, so writing it before setting the array throws
    // NullPointerException in the list helper.
    value = new com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException();
  }

  public NLSVPMServerExceptionHolder(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManagerNLS.NLSVPMServerException initialValue)
  {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // A fresh exception from the stream replaces the held one.
    value = NLSVPMServerExceptionHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    NLSVPMServerExceptionHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return NLSVPMServerExceptionHelper.type();
  }
}
