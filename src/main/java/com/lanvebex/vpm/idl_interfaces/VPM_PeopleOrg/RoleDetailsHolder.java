/*
 * Streamable wrapper that lets a RoleDetails struct travel in an Any or an out/inout parameter,
 * forwarding reads, writes and TypeCode to RoleDetailsHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class RoleDetailsHolder implements Streamable {

  public RoleDetails value;

  public RoleDetailsHolder() {
    // Starts with an empty struct, not null.
    value = new RoleDetails();
  }

  public RoleDetailsHolder(RoleDetails initial) {
    value = initial;
  }

  public void _read(InputStream _in) {
    value = RoleDetailsHelper.read(_in);
  }

  public void _write(OutputStream _out) {
    RoleDetailsHelper.write(_out,value);
  }

  public TypeCode _type() {
    return RoleDetailsHelper.type();
  }
}
