/*
 * Lets an OptionalRangeValue travel as a CORBA Streamable. The no-argument constructor holds a new
 * union whose discriminator is 0 and whose payload is null. _read, _write and _type delegate to
 * OptionalRangeValueHelper, so the holder shares that helper's wire format and TypeCode.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public final class OptionalRangeValueHolder
    implements org.omg.CORBA.portable.Streamable
{
  public com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalRangeValue value;

  public OptionalRangeValueHolder()
  {
    value = new com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalRangeValue();
  }

  public OptionalRangeValueHolder (com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalRangeValue value)
  {
    this.value = value;
  }

  public void _read (org.omg.CORBA.portable.InputStream input)
  {
    value = com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalRangeValueHelper.read(input);
  }

  public void _write (org.omg.CORBA.portable.OutputStream output)
  {
    com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalRangeValueHelper.write (output, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalRangeValueHelper.type ();
  }

}
