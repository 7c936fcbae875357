/*
 * Streamable box for a ModuleDescription, used for out and inout values; reading, writing and the
 * TypeCode all go through ModuleDescriptionHelper.
 */
package org.omg.CORBA;

/** A Holder class for ModuleDescription */
public final class ModuleDescriptionHolder implements org.omg.CORBA.portable.Streamable
{
  public ModuleDescription value;

  /**
   * Starts with an empty struct whose fields are all null, not with a null value.
   */
  public ModuleDescriptionHolder()
  {
    value = new ModuleDescription();
  }

  public ModuleDescriptionHolder(ModuleDescription initialValue)
  {
    value = initialValue;
  }

  public void _read(org.omg.CORBA.portable.InputStream i)
  {
    value = ModuleDescriptionHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o)
  {
    ModuleDescriptionHelper.write(o, value);
  }

  public TypeCode _type()
  {
    return ModuleDescriptionHelper.type();
  }
}
