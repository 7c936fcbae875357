/*
 * Streamable wrapper for a Role array, used with Any values and out/inout parameters;
 * RoleSeqHelper does the marshalling and supplies the TypeCode.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class RoleSeqHolder implements Streamable {

  public Role[] value;

  public RoleSeqHolder() {
    // Default value is null until set or read.
    value = null;
  }

  public RoleSeqHolder(Role[] initial) {
    value = initial;
  }

  public void _read(InputStream _in) {
    value = RoleSeqHelper.read(_in);
  }

  public void _write(OutputStream _out) {
    RoleSeqHelper.write(_out,value);
  }

  public TypeCode _type() {
    return RoleSeqHelper.type();
  }
}
