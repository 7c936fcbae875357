/*
 * Marshals Organization reference arrays as an unbounded CORBA sequence. An _OrbixWeb array header
 * carries the count, and each element goes through OrganizationHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class OrganizationSeqHelper {
  public OrganizationSeqHelper() {}
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any _a, Organization[] _t) {
    _a.insert_Streamable(new OrganizationSeqHolder(_t));
  }

  public static Organization[] extract(org.omg.CORBA.Any _a) {
    if (!_a.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(_a.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      org.omg.CORBA.TypeCode _member = OrganizationHelper.type();
      // A bound of 0 makes the sequence unbounded, and the element TypeCode is the cached
      // Organization interface TypeCode.
      _type = org.omg.CORBA.ORB.init().create_sequence_tc(0,_member);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static java.lang.String id() {
    return "IDL:VPM_PeopleOrg/OrganizationSeq:1.0";
  }

  public static Organization[] read(org.omg.CORBA.portable.InputStream in) {
    // The header count sizes the array, and each element is narrowed as it is read, so a null
    // reference on the wire stays null in the array.
    Organization[] _r = new Organization[_OrbixWeb.MarshalBuffer(in).extract_array_header(type())];
    for(int _j0=0;_j0<_r.length;++_j0) {
      _r[_j0]=OrganizationHelper.read(in);
    }
    _OrbixWeb.MarshalBuffer(in).array_marshal(false);
    return _r;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, Organization[] _s) {
    // Writes the count first, then each reference in index order, and the reader relies on the
    // same order.
    _OrbixWeb.MarshalBuffer(out).insert_array_header(type(), _s.length);
    for(int _i0=0;_i0<_s.length;++_i0) {
      OrganizationHelper.write(out,_s[_i0]);
    }
    _OrbixWeb.MarshalBuffer(out).array_marshal(false);
  }

}
