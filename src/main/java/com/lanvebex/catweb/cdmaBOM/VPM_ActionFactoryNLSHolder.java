/*
 * Holds one VPM_ActionFactoryNLS reference so it can serve as a CORBA out or inout parameter,
 * streaming through VPM_ActionFactoryNLSHelper.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class VPM_ActionFactoryNLSHolder implements Streamable {
  public com.lanvebex.catweb.cdmaBOM.VPM_ActionFactoryNLS value;

  public VPM_ActionFactoryNLSHolder() {}

  public VPM_ActionFactoryNLSHolder(VPM_ActionFactoryNLS initialValue) {
    value = initialValue;
  }

  public void _read(InputStream stream) {
    // Replaces value with the narrowed reference; a nil reference gives null.
    value = VPM_ActionFactoryNLSHelper.read(stream);
  }

  public void _write(OutputStream stream) {
    VPM_ActionFactoryNLSHelper.write(stream,value);
  }

  public TypeCode _type() {
    return VPM_ActionFactoryNLSHelper.type();
  }
}
