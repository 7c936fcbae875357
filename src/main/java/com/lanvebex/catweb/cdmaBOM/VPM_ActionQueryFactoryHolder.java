/*
 * Holds one VPM_ActionQueryFactory reference for use as a CORBA out or inout parameter, delegating
 * streaming and TypeCode to VPM_ActionQueryFactoryHelper.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class VPM_ActionQueryFactoryHolder implements Streamable {
  public com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryFactory value;

  public VPM_ActionQueryFactoryHolder() {}

  public VPM_ActionQueryFactoryHolder(VPM_ActionQueryFactory initialValue) {
    value = initialValue;
  }

  public void _read(InputStream stream) {
    // Overwrites value with the narrowed reference, which is null when the stream carries a nil
    // reference.
    value = VPM_ActionQueryFactoryHelper.read(stream);
  }

  public void _write(OutputStream stream) {
    VPM_ActionQueryFactoryHelper.write(stream,value);
  }

  public TypeCode _type() {
    return VPM_ActionQueryFactoryHelper.type();
  }
}
