/*
 * Streamable wrapper for one VPMError that passes reads, writes and TypeCode lookups to
 * VPMErrorHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager;

public final class VPMErrorHolder
  implements org.omg.CORBA.portable.Streamable
{
  public com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMError value;

  public VPMErrorHolder()
  {
    // Starts with an empty VPMError rather than null, so value is non-null until a caller sets it
    // otherwise.
    value = new com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMError();
  }

  public VPMErrorHolder(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMError initialValue)
  {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // Replaces value with a fresh object from the stream.
    value = VPMErrorHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    VPMErrorHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return VPMErrorHelper.type();
  }
}
