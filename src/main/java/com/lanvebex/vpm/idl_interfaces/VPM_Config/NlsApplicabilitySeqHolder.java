/*
 * Wraps an NlsApplicability array as a Streamable for use in an Any; NlsApplicabilitySeqHelper
 * writes the length header, then each element, and reads them back in that order.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/**
 * A holder for data of type NlsApplicabilitySeq.
 * @see NlsApplicabilitySeqHelper
 */
public final class NlsApplicabilitySeqHolder
  implements org.omg.CORBA.portable.Streamable {
  public NlsApplicability[] value;

  /**
   * There is no array until _read runs or the caller sets one, and _write needs a non-null value.
   */
  public NlsApplicabilitySeqHolder() {
    this.value = null;
  }

  public NlsApplicabilitySeqHolder(NlsApplicability[] _value) {
    this.value = _value;
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    this.value = NlsApplicabilitySeqHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    NlsApplicabilitySeqHelper.write(out,this.value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return NlsApplicabilitySeqHelper.type();
  }
}
