/*
 * Wraps a VPM_NlsSecurityFactory reference as a CORBA Streamable. It delegates reading, writing
 * and the TypeCode to VPM_NlsSecurityFactoryHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class VPM_NlsSecurityFactoryHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * This stays null until a constructor argument or _read sets it.
   */
  public com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurityFactory value = null;

  public VPM_NlsSecurityFactoryHolder ()
  {
  }

  public VPM_NlsSecurityFactoryHolder (com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurityFactory initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    // Replaces any current value with the one read from the stream.
    value = com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurityFactoryHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurityFactoryHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurityFactoryHelper.type ();
  }

}
