/*
 * Streamable wrapper for a Role reference, for Any insertion and out/inout parameters, marshalled
 * through RoleHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class RoleHolder implements Streamable {

  public Role value;

  public RoleHolder() {
    // Starts null, unlike the struct holders, which start with an empty struct.
    value = null;
  }

  public RoleHolder(Role initial) {
    value = initial;
  }

  public void _read(InputStream _in) {
    value = RoleHelper.read(_in);
  }

  public void _write(OutputStream _out) {
    RoleHelper.write(_out,value);
  }

  public TypeCode _type() {
    return RoleHelper.type();
  }
}
