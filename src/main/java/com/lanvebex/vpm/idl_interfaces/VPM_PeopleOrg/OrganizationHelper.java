/*
 * Marshals Organization object references, builds their interface TypeCode, and turns generic
 * CORBA references into Organization references. References come from the stream, from an Any, or
 * from bind. Each path funnels through narrow, which returns an existing stub unchanged or wraps
 * the reference's delegate in a new _OrganizationStub.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

public class OrganizationHelper {
  public OrganizationHelper() {}
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any _a, Organization _t) {
    // References go into the Any directly with the interface TypeCode, unlike the struct helpers,
    // which wrap their values in a holder.
    _a.insert_Object(_t,type());
  }

  public static Organization extract(org.omg.CORBA.Any _a) {
    // Any whose TypeCode is not the Organization interface TypeCode is refused with BAD_TYPECODE
    // before reading.
    if (!_a.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(_a.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      _type = org.omg.CORBA.ORB.init().create_interface_tc(id(),"Organization");
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static java.lang.String id() {
    return "IDL:VPM_PeopleOrg/Organization:1.0";
  }

  public static Organization read(org.omg.CORBA.portable.InputStream in) {
    // Reads a generic object reference and narrows it, so a null reference comes back as null.
    return narrow(in.read_Object());
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, Organization _s) {
    out.write_Object(_s);
  }


  /**
   * Builds a reference from sname with BaseObject.objref_from_markerserver, passing the same name
   * for both of its string arguments and null as the host, then binds it with the stub's interface
   * list and narrows the result.
   */
  public static final Organization bind(java.lang.String sname) { return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(sname,  "VPM_PeopleOrg_Organization","VPM_PeopleOrg_Organization", null),com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg._OrganizationStub._interfaces)); }
  /**
   * Same as the one-argument bind, but passes the given ORB to __bind.
   */
  public static final Organization bind(java.lang.String sname, org.omg.CORBA.ORB _orb) { return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(sname,  "VPM_PeopleOrg_Organization","VPM_PeopleOrg_Organization", null),com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg._OrganizationStub._interfaces,_orb)); }

  /**
   * Same as the one-argument bind, but passes hostname to objref_from_markerserver instead of
   * null.
   */
  public static final Organization bind(java.lang.String sname, java.lang.String hostname) { return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(sname, "VPM_PeopleOrg_Organization","VPM_PeopleOrg_Organization", hostname),com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg._OrganizationStub._interfaces)); }
  /**
   * Combines the hostname form with an explicit ORB passed to __bind.
   */
  public static final Organization bind(java.lang.String sname,java.lang.String hostname, org.omg.CORBA.ORB _orb) { return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(sname, "VPM_PeopleOrg_Organization","VPM_PeopleOrg_Organization", hostname),com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg._OrganizationStub._interfaces,_orb)); }

  /**
   * Tries cheap local checks before the _is_a check: null returns null, an existing
   * _OrganizationStub or any other Organization is returned as is, and a reference whose
   * _is_a(id()) is false raises BAD_PARAM.
   */
  public static Organization narrow(org.omg.CORBA.Object obj)
    throws org.omg.CORBA.BAD_PARAM {
    if (obj == null)
      return null;
    else if (obj instanceof com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg._OrganizationStub)
      return (com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg._OrganizationStub) obj;
    else if (obj instanceof Organization)
      return (Organization) obj;
    else if (!obj._is_a(id()))
      throw new org.omg.CORBA.BAD_PARAM();
    else {
      // The new stub takes over obj's delegate, so its calls go through the same ORB link; obj
      // must be an ObjectImpl, or the cast throws ClassCastException.
      com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg._OrganizationStub stub = new com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg._OrganizationStub();
      stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
      return stub;
    }
  }

}
