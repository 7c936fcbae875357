/*
 * Wraps an NlsApplicability as a Streamable so NlsApplicabilityHelper.insert can place it in an
 * Any; marshalling and the struct TypeCode come from NlsApplicabilityHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/**
 * A holder for data of type NlsApplicability.
 * @see NlsApplicability
 */
public final class NlsApplicabilityHolder
  implements org.omg.CORBA.portable.Streamable {
  public NlsApplicability value;

  public NlsApplicabilityHolder() {
    this.value = new NlsApplicability();
  }

  public NlsApplicabilityHolder(NlsApplicability _value) {
    this.value = _value;
  }

  /**
   * The struct read from the stream replaces value, and the default one made by the no-arg
   * constructor is dropped.
   */
  public void _read(org.omg.CORBA.portable.InputStream in) {
    this.value = NlsApplicabilityHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    NlsApplicabilityHelper.write(out,this.value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return NlsApplicabilityHelper.type();
  }
}
