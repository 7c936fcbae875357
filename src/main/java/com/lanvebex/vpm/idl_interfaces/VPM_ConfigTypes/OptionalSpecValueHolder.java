/*
 * Lets an OptionalSpecValue travel as a CORBA Streamable. The no-argument constructor holds a new
 * union whose discriminator is 0 and whose string is null. _read, _write and _type delegate to
 * OptionalSpecValueHelper, so the holder uses the helper's wire format and TypeCode.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public final class OptionalSpecValueHolder
    implements org.omg.CORBA.portable.Streamable
{
  public com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalSpecValue value;

  public OptionalSpecValueHolder()
  {
    value = new com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalSpecValue();
  }

  public OptionalSpecValueHolder (com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalSpecValue value)
  {
    this.value = value;
  }

  public void _read (org.omg.CORBA.portable.InputStream input)
  {
    value = com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalSpecValueHelper.read(input);
  }

  public void _write (org.omg.CORBA.portable.OutputStream output)
  {
    com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalSpecValueHelper.write (output, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalSpecValueHelper.type ();
  }

}
