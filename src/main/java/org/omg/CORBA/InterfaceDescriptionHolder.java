/*
 * Streamable box that lets an InterfaceDescription be passed as an out or inout value, handing
 * marshalling and the TypeCode to InterfaceDescriptionHelper.
 */
package org.omg.CORBA;

/** A Holder class for InterfaceDescription */
public final class InterfaceDescriptionHolder implements org.omg.CORBA.portable.Streamable
{
  public InterfaceDescription value;

  public InterfaceDescriptionHolder()
  {
    value = new InterfaceDescription();
  }

  public InterfaceDescriptionHolder(InterfaceDescription initialValue)
  {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream i)
  {
    // Replaces value with a freshly read struct rather than filling in the existing one.
    value = InterfaceDescriptionHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o)
  {
    InterfaceDescriptionHelper.write(o, value);
  }

  public TypeCode _type()
  {
    return InterfaceDescriptionHelper.type();
  }
}
