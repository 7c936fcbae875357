/*
 * Streamable box for a NamedValue that marshals it inline, using the same layout NamedValueHelper
 * uses: name, argument Any, an ignored len, then flags as arg_modes.
 */
package org.omg.CORBA;

public final class NamedValueHolder implements org.omg.CORBA.portable.Streamable
{ 
  public NamedValue value;

  /**
   * Leaves value null. _read assigns a new NamedValue, but _write needs value to be set first.
   */
  public NamedValueHolder() {}

  public NamedValueHolder(NamedValue initialValue) { this.value = initialValue; }

  public void _read(org.omg.CORBA.portable.InputStream i)
  {
    String _name = i.read_string();
    Any _argument = i.read_any();
    // the len field is read and discarded
    i.read_long();
    int _arg_modes = i.read_ulong();
    this.value = ORB.init().create_named_value(_name, _argument, _arg_modes);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o) 
  {
    o.write_string(value.name());
    o.write_any(value.value());
    o.write_long(0);
    o.write_ulong(value.flags());
  }

  public org.omg.CORBA.TypeCode _type() { return NamedValueHelper.type(); }
}
