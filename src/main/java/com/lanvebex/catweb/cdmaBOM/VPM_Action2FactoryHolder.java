/*
 * Holds one VPM_Action2Factory reference so it can be passed as a CORBA out or inout parameter,
 * streaming it through VPM_Action2FactoryHelper.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class VPM_Action2FactoryHolder implements Streamable {
  public com.lanvebex.catweb.cdmaBOM.VPM_Action2Factory value;

  public VPM_Action2FactoryHolder() {}

  public VPM_Action2FactoryHolder(VPM_Action2Factory initialValue) {
    value = initialValue;
  }

  public void _read(InputStream stream) {
    // Replaces value with the narrowed reference; a nil reference leaves it null.
    value = VPM_Action2FactoryHelper.read(stream);
  }

  public void _write(OutputStream stream) {
    VPM_Action2FactoryHelper.write(stream,value);
  }

  public TypeCode _type() {
    return VPM_Action2FactoryHelper.type();
  }
}
