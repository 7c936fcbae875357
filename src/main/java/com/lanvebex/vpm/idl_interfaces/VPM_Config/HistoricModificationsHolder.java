/*
 * Wraps a ValidatedModification array as a Streamable so HistoricModificationsHelper.insert can
 * place it in an Any; stream work and the TypeCode come from that helper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class HistoricModificationsHolder implements Streamable {

  // -------------------------Donnees-------------------------------------
  public ValidatedModification value[];

  // -------------------------Constructeurs-------------------------------
  public HistoricModificationsHolder() {
  }

  public HistoricModificationsHolder(ValidatedModification[] value) {
    this.value = value;
  }

  public void _read(InputStream _in) {
    // Replaces the array reference with a newly read array instead of filling the existing one.
    this.value = HistoricModificationsHelper.read(_in);
  }

  public void _write(OutputStream _out) {
    HistoricModificationsHelper.write(_out, this.value);
  }

  public TypeCode _type() {
    return HistoricModificationsHelper.type();
  }

}
