/*
 * Lets an OptionalORExpression travel as a CORBA Streamable. The no-argument constructor starts
 * from a new union whose discriminator is 0 and whose payload is null. _read, _write and _type all
 * delegate to OptionalORExpressionHelper, so the holder uses the helper's wire format and
 * TypeCode.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

public final class OptionalORExpressionHolder
    implements org.omg.CORBA.portable.Streamable
{
  public com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalORExpression value;

  public OptionalORExpressionHolder()
  {
    value = new com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalORExpression();
  }

  public OptionalORExpressionHolder (com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalORExpression value)
  {
    this.value = value;
  }

  public void _read (org.omg.CORBA.portable.InputStream input)
  {
    value = com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalORExpressionHelper.read(input);
  }

  public void _write (org.omg.CORBA.portable.OutputStream output)
  {
    com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalORExpressionHelper.write (output, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.OptionalORExpressionHelper.type ();
  }

}
