/*
 * Streamable wrapper that lets one NlsNormalValue pass as an out or inout argument or inside an
 * Any, handing marshalling and the TypeCode to NlsNormalValueHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NlsNormalValueHolder implements Streamable {

  public  NlsNormalValue value;

  public NlsNormalValueHolder() {
    value = new NlsNormalValue();
  }

  public NlsNormalValueHolder(NlsNormalValue initial) {
    value = initial;
  }

  public void _read(InputStream in) {
    // Replaces value with a newly decoded object instead of filling in the existing one.
    value = NlsNormalValueHelper.read(in);
  }

  public void _write(OutputStream out) {
    NlsNormalValueHelper.write(out, value);
  }

  public TypeCode _type() {
    return NlsNormalValueHelper.type();
  }
}
