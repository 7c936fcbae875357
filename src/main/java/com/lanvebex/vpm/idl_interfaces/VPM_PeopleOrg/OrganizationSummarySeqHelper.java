/*
 * Marshals OrganizationSummary arrays as an unbounded CORBA sequence. An _OrbixWeb array header
 * carries the count, followed by each struct written through OrganizationSummaryHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class OrganizationSummarySeqHelper {
  public OrganizationSummarySeqHelper() {}
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any _a, OrganizationSummary[] _t) {
    _a.insert_Streamable(new OrganizationSummarySeqHolder(_t));
  }

  public static OrganizationSummary[] extract(org.omg.CORBA.Any _a) {
    if (!_a.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(_a.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      org.omg.CORBA.TypeCode _member = OrganizationSummaryHelper.type();
      // A bound of 0 gives an unbounded sequence whose elements have the cached
      // OrganizationSummary struct TypeCode.
      _type = org.omg.CORBA.ORB.init().create_sequence_tc(0,_member);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static java.lang.String id() {
    return "IDL:VPM_PeopleOrg/OrganizationSummarySeq:1.0";
  }

  public static OrganizationSummary[] read(org.omg.CORBA.portable.InputStream in) {
    // The header count sizes the array; for example, a count of 2 means two structs, each read as
    // four strings and a reference.
    OrganizationSummary[] _r = new OrganizationSummary[_OrbixWeb.MarshalBuffer(in).extract_array_header(type())];
    for(int _j0=0;_j0<_r.length;++_j0) {
      _r[_j0]=OrganizationSummaryHelper.read(in);
    }
    // The write side makes the same call after its loop, so both directions follow the same call
    // order.
    _OrbixWeb.MarshalBuffer(in).array_marshal(false);
    return _r;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, OrganizationSummary[] _s) {
    // An empty array writes a header of 0 and no elements.
    _OrbixWeb.MarshalBuffer(out).insert_array_header(type(), _s.length);
    for(int _i0=0;_i0<_s.length;++_i0) {
      OrganizationSummaryHelper.write(out,_s[_i0]);
    }
    _OrbixWeb.MarshalBuffer(out).array_marshal(false);
  }

}
