/*
 * Streamable wrapper for an NlsNormalValue array that hands marshalling and the TypeCode to
 * NlsNormalValueSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NlsNormalValueSeqHolder implements Streamable {

  public  NlsNormalValue[] value;

  /**
   * Leaves value null, so value must be assigned or read in before _write is called, because the
   * helper reads its length.
   */
  public NlsNormalValueSeqHolder() {
  }

  public NlsNormalValueSeqHolder(NlsNormalValue[] initial) {
    value = initial;
  }

  public void _read(InputStream in) {
    value = NlsNormalValueSeqHelper.read(in);
  }

  public void _write(OutputStream out) {
    NlsNormalValueSeqHelper.write(out, value);
  }

  public TypeCode _type() {
    return NlsNormalValueSeqHelper.type();
  }
}
