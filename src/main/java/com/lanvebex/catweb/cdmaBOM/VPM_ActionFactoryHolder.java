/*
 * Holds one VPM_ActionFactory reference as a CORBA out or inout parameter, delegating streaming
 * and TypeCode to VPM_ActionFactoryHelper.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class VPM_ActionFactoryHolder implements Streamable {
  public com.lanvebex.catweb.cdmaBOM.VPM_ActionFactory value;

  public VPM_ActionFactoryHolder() {}

  public VPM_ActionFactoryHolder(VPM_ActionFactory initialValue) {
    value = initialValue;
  }

  public void _read(InputStream stream) {
    // Sets value to the narrowed reference, or null for a nil one.
    value = VPM_ActionFactoryHelper.read(stream);
  }

  public void _write(OutputStream stream) {
    VPM_ActionFactoryHelper.write(stream,value);
  }

  public TypeCode _type() {
    return VPM_ActionFactoryHelper.type();
  }
}
