/*
 * Wraps a MileStoneValue as a Streamable so it can be put into an Any; reading, writing and the
 * TypeCode all go through MileStoneValueHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/**
 * A holder for data of type MileStoneValue.
 * @see MileStoneValue
 */
public final class MileStoneValueHolder
  implements org.omg.CORBA.portable.Streamable {
  public MileStoneValue value;

  public MileStoneValueHolder() {
    this.value = new MileStoneValue();
  }

  public MileStoneValueHolder(MileStoneValue _value) {
    this.value = _value;
  }

  /**
   * Replaces value with a newly read struct rather than filling in the existing one.
   */
  public void _read(org.omg.CORBA.portable.InputStream in) {
    this.value = MileStoneValueHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    MileStoneValueHelper.write(out,this.value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return MileStoneValueHelper.type();
  }
}
