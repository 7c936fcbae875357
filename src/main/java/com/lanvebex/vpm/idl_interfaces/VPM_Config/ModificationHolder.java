/*
 * Wraps a Modification as a Streamable for use in an Any; _read, _write and _type go through
 * ModificationHelper, which sets the field order.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/**
 * A holder for data of type Modification.
 * @see Modification
 */
public final class ModificationHolder
  implements org.omg.CORBA.portable.Streamable {
  public Modification value;

  /**
   * Starts with an empty Modification, not null.
   */
  public ModificationHolder() {
    this.value = new Modification();
  }

  public ModificationHolder(Modification _value) {
    this.value = _value;
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    this.value = ModificationHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    ModificationHelper.write(out,this.value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return ModificationHelper.type();
  }
}
