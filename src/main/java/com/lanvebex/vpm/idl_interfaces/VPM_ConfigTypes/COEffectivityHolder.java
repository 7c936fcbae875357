package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

/**
 * Streamable wrapper that carries a COEffectivity in an Any. It hands read, write and its TypeCode
 * to COEffectivityHelper.
 */
public final class COEffectivityHolder implements org.omg.CORBA.portable.Streamable {
  public COEffectivity value;

  public COEffectivityHolder() {
    // The default holder value is an empty struct with all three fields null.
    this.value = new COEffectivity();
  }

  public COEffectivityHolder(COEffectivity value) {
    this.value = value;
  }

  public void _read(org.omg.CORBA.portable.InputStream i) {
    this.value = COEffectivityHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o) {
    COEffectivityHelper.write(o,this.value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return COEffectivityHelper.type();
  }

}
