/*
 * Streamable wrapper for a RoleDetails array, used for Any insertion and out/inout parameters;
 * marshalling and TypeCode come from RoleDetailsSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class RoleDetailsSeqHolder implements Streamable {

  public RoleDetails[] value;

  public RoleDetailsSeqHolder() {
    // Default value is null; set it or _read into it before _write, which needs the array length.
    value = null;
  }

  public RoleDetailsSeqHolder(RoleDetails[] initial) {
    value = initial;
  }

  public void _read(InputStream _in) {
    value = RoleDetailsSeqHelper.read(_in);
  }

  public void _write(OutputStream _out) {
    RoleDetailsSeqHelper.write(_out,value);
  }

  public TypeCode _type() {
    return RoleDetailsSeqHelper.type();
  }
}
