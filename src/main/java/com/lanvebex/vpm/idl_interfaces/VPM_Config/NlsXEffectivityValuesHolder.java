/*
 * Streamable wrapper for one NlsXEffectivityValues that hands marshalling and the TypeCode to
 * NlsXEffectivityValuesHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NlsXEffectivityValuesHolder implements Streamable {

  public  NlsXEffectivityValues value;

  public NlsXEffectivityValuesHolder() {
    // Starts from an empty struct with null fields rather than a null value.
    value = new NlsXEffectivityValues();
  }

  public NlsXEffectivityValuesHolder(NlsXEffectivityValues initial) {
    value = initial;
  }

  public void _read(InputStream in) {
    value = NlsXEffectivityValuesHelper.read(in);
  }

  public void _write(OutputStream out) {
    NlsXEffectivityValuesHelper.write(out, value);
  }

  public TypeCode _type() {
    return NlsXEffectivityValuesHelper.type();
  }
}
