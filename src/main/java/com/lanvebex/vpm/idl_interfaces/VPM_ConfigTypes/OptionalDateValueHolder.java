/*
 * Lets an OptionalDateValue travel as a CORBA Streamable. _read replaces the held value with one
 * decoded by OptionalDateValueHelper.read, _write encodes the held value with the helper's write,
 * and _type reports the helper's TypeCode, so the holder and the helper agree on one wire format.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public final class OptionalDateValueHolder
    implements org.omg.CORBA.portable.Streamable
{
  public com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalDateValue value;

  public OptionalDateValueHolder()
  {
    value = new com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalDateValue();
  }

  public OptionalDateValueHolder (com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalDateValue value)
  {
    this.value = value;
  }

  public void _read (org.omg.CORBA.portable.InputStream input)
  {
    value = com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalDateValueHelper.read(input);
  }

  public void _write (org.omg.CORBA.portable.OutputStream output)
  {
    com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalDateValueHelper.write (output, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalDateValueHelper.type ();
  }

}
