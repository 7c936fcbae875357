package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

/**
 * Streamable wrapper for a COEffectivity array, built by COEffectivitySeqHelper.insert. It hands
 * read, write and its TypeCode to that helper.
 */
public final class COEffectivitySeqHolder implements org.omg.CORBA.portable.Streamable {
  public COEffectivity[] value;

  /**
   * value stays null here until it is assigned or read in.
   */
  public COEffectivitySeqHolder() {
  }

  public COEffectivitySeqHolder(COEffectivity[] value) {
    this.value = value;
  }

  public void _read(org.omg.CORBA.portable.InputStream i) {
    this.value = COEffectivitySeqHelper.read(i);
  }

  public void _write(org.omg.CORBA.portable.OutputStream o) {
    COEffectivitySeqHelper.write(o,this.value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return COEffectivitySeqHelper.type();
  }

}
