/*
 * Streamable wrapper for an NlsXEffectivityValues array that hands marshalling and the TypeCode to
 * NlsXEffectivityValuesSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NlsXEffectivityValuesSeqHolder implements Streamable {

  public  NlsXEffectivityValues[] value;

  /**
   * Leaves value null, so it must be set or read before _write is called.
   */
  public NlsXEffectivityValuesSeqHolder() {
  }

  public NlsXEffectivityValuesSeqHolder(NlsXEffectivityValues[] initial) {
    value = initial;
  }

  public void _read(InputStream in) {
    value = NlsXEffectivityValuesSeqHelper.read(in);
  }

  public void _write(OutputStream out) {
    NlsXEffectivityValuesSeqHelper.write(out, value);
  }

  public TypeCode _type() {
    return NlsXEffectivityValuesSeqHelper.type();
  }
}
