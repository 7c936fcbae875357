/*
 * Streamable wrapper for VPMServerException, used by insert and for out parameters, that passes
 * all work to VPMServerExceptionHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager;

public final class VPMServerExceptionHolder
  implements org.omg.CORBA.portable.Streamable
{
  public com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException value;

  public VPMServerExceptionHolder()
  {
    // The default exception has a null error_stack. Writing it unchanged reaches
    // ListOfVPMErrorHelper.write with a null array, which throws NullPointerException.
    value = new com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException();
  }

  public VPMServerExceptionHolder(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMServerException initialValue)
  {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // A fresh exception from the stream replaces the held one.
    value = VPMServerExceptionHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    VPMServerExceptionHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return VPMServerExceptionHelper.type();
  }
}
