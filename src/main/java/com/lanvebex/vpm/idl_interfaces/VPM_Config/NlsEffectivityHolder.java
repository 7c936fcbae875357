/*
 * Wraps an NlsEffectivity union as a Streamable; NlsEffectivityHelper writes the discriminator and
 * then the chosen member, and reads them back the same way.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

/**
 * A holder for data of type NlsEffectivity.
 * @see NlsEffectivity
 */
public final class NlsEffectivityHolder
  implements org.omg.CORBA.portable.Streamable {
  public NlsEffectivity value;

  /**
   * The new union has discriminator 0, so it reports the modification member as selected, with a
   * null value.
   */
  public NlsEffectivityHolder() {
    this.value = new NlsEffectivity();
  }

  public NlsEffectivityHolder(NlsEffectivity _value) {
    this.value = _value;
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    this.value = NlsEffectivityHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    NlsEffectivityHelper.write(out,this.value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return NlsEffectivityHelper.type();
  }
}
