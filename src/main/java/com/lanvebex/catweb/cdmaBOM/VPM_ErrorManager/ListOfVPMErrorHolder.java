/*
 * Streamable wrapper that lets a VPMError array travel in an Any or as an out parameter. Every
 * stream and TypeCode call is passed on to ListOfVPMErrorHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager;

public final class ListOfVPMErrorHolder
  implements org.omg.CORBA.portable.Streamable
{
  public com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMError value[];

  /**
   * value is left null, so it must be set, or filled by _read, before _write is called.
   */
  public ListOfVPMErrorHolder()
  {
  }

  public ListOfVPMErrorHolder(com.lanvebex.catweb.cdmaBOM.VPM_ErrorManager.VPMError[] initialValue)
  {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // Replaces value with a newly read array instead of filling the old one.
    value = ListOfVPMErrorHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    ListOfVPMErrorHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ListOfVPMErrorHelper.type();
  }
}
