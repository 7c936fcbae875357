/*
 * Streamable wrapper for one NlsValidatedModification that hands marshalling and the TypeCode to
 * NlsValidatedModificationHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NlsValidatedModificationHolder implements Streamable {

  public  NlsValidatedModification value;

  public NlsValidatedModificationHolder() {
    // Starts from an empty struct whose two fields are null, not from a null value.
    value = new NlsValidatedModification();
  }

  public NlsValidatedModificationHolder(NlsValidatedModification initial) {
    value = initial;
  }

  public void _read(InputStream in) {
    value = NlsValidatedModificationHelper.read(in);
  }

  public void _write(OutputStream out) {
    NlsValidatedModificationHelper.write(out, value);
  }

  public TypeCode _type() {
    return NlsValidatedModificationHelper.type();
  }
}
