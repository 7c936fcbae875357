/*
 * Marshals OrganizationDetails arrays as an unbounded CORBA sequence. The element count travels in
 * an array header handled by the _OrbixWeb marshal buffer, followed by each element written
 * through OrganizationDetailsHelper. Its TypeCode is a sequence whose element type is the struct
 * TypeCode.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class OrganizationDetailsSeqHelper {
  public OrganizationDetailsSeqHelper() {}
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any _a, OrganizationDetails[] _t) {
    _a.insert_Streamable(new OrganizationDetailsSeqHolder(_t));
  }

  public static OrganizationDetails[] extract(org.omg.CORBA.Any _a) {
    if (!_a.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(_a.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      org.omg.CORBA.TypeCode _member = OrganizationDetailsHelper.type();
      // A bound of 0 makes the sequence unbounded, so arrays of any length match this TypeCode.
      _type = org.omg.CORBA.ORB.init().create_sequence_tc(0,_member);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static java.lang.String id() {
    return "IDL:VPM_PeopleOrg/OrganizationDetailsSeq:1.0";
  }

  public static OrganizationDetails[] read(org.omg.CORBA.portable.InputStream in) {
    // The array length comes from the header read against type(); for example, a header of 3 gives
    // three elements, each read as four strings in order.
    OrganizationDetails[] _r = new OrganizationDetails[_OrbixWeb.MarshalBuffer(in).extract_array_header(type())];
    for(int _j0=0;_j0<_r.length;++_j0) {
      _r[_j0]=OrganizationDetailsHelper.read(in);
    }
    // The write side makes the same call after its loop, so the reader and the writer make
    // matching calls around the elements.
    _OrbixWeb.MarshalBuffer(in).array_marshal(false);
    return _r;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, OrganizationDetails[] _s) {
    // The header carries _s.length, so an empty array writes a header of 0 and no elements.
    _OrbixWeb.MarshalBuffer(out).insert_array_header(type(), _s.length);
    for(int _i0=0;_i0<_s.length;++_i0) {
      OrganizationDetailsHelper.write(out,_s[_i0]);
    }
    _OrbixWeb.MarshalBuffer(out).array_marshal(false);
  }

}
