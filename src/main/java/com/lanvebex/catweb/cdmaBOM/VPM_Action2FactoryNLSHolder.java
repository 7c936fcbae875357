/*
 * Holds one VPM_Action2FactoryNLS reference for use as a CORBA out or inout parameter, reading and
 * writing it through VPM_Action2FactoryNLSHelper.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class VPM_Action2FactoryNLSHolder implements Streamable {
  public com.lanvebex.catweb.cdmaBOM.VPM_Action2FactoryNLS value;

  public VPM_Action2FactoryNLSHolder() {}

  public VPM_Action2FactoryNLSHolder(VPM_Action2FactoryNLS initialValue) {
    value = initialValue;
  }

  public void _read(InputStream stream) {
    // Overwrites value with the narrowed reference; null if the stream holds a nil reference.
    value = VPM_Action2FactoryNLSHelper.read(stream);
  }

  public void _write(OutputStream stream) {
    VPM_Action2FactoryNLSHelper.write(stream,value);
  }

  public TypeCode _type() {
    return VPM_Action2FactoryNLSHelper.type();
  }
}
