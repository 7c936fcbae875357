/*
 * Wraps a MileStoneValue array as a Streamable for use in an Any, with marshalling and the
 * sequence TypeCode handled by MileStoneValueSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/**
 * A holder for data of type MileStoneValueSeq.
 * @see MileStoneValueSeqHelper
 */
public final class MileStoneValueSeqHolder
  implements org.omg.CORBA.portable.Streamable {
  public MileStoneValue[] value;

  /**
   * value starts null; set it before calling _write, since the helper reads its length.
   */
  public MileStoneValueSeqHolder() {
    this.value = null;
  }

  public MileStoneValueSeqHolder(MileStoneValue[] _value) {
    this.value = _value;
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    this.value = MileStoneValueSeqHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    MileStoneValueSeqHelper.write(out,this.value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return MileStoneValueSeqHelper.type();
  }
}
