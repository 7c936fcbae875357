/*
 * Carries a Configuration reference as an out or inout CORBA argument. _read, _write and _type all
 * forward to ConfigurationHelper, so a read replaces value instead of updating it. The no-argument
 * constructor leaves value null.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ConfigurationHolder
  implements Streamable
{
  public Configuration value;
  
  public ConfigurationHolder() {}
  
  public ConfigurationHolder(Configuration value)
  {
    this.value = value;
  }
  
  public void _read(InputStream stream) {
    value = ConfigurationHelper.read(stream);
  }
  
  public void _write(OutputStream stream) {
    ConfigurationHelper.write(stream, value);
  }
  
  public TypeCode _type() {
    return ConfigurationHelper.type();
  }
}
