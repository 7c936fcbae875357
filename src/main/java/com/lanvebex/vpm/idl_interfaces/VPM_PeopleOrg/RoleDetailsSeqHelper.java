/*
 * Marshals RoleDetails arrays as an unbounded CORBA sequence and moves them through Any values.
 * The cached sequence TypeCode wraps RoleDetailsHelper's struct TypeCode. read and write bracket
 * the elements with the _OrbixWeb marshal buffer's array header and a closing array_marshal(false)
 * call, and each element goes through RoleDetailsHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class RoleDetailsSeqHelper {

  public static void insert(Any a, RoleDetails[] s) {
    a.insert_Streamable(new RoleDetailsSeqHolder(s));
  }

  public static RoleDetails[] extract(Any a) {
    if (!a.type().equal(type())) throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }

  private static TypeCode _type = null;

  public static TypeCode type() {
    if (_type == null) {
      TypeCode tc = RoleDetailsHelper.type();
       _type =  ORB.init().create_sequence_tc(0, tc);
    }
    return _type;
  }

  public static ORB _orb() { return ORB.init(); }
  public static String id() { return "IDL:VPM_PeopleOrg/RoleDetailsSeq:1.0"; }

  public static RoleDetails[] read(InputStream _in) {
    // The header supplies the element count; a count of 0 gives an empty array.
    int _len0 = _OrbixWeb.MarshalBuffer(_in).extract_array_header(type());
    RoleDetails[] buf = new RoleDetails[_len0];
    for (int sq=0; sq< buf.length; sq ++) {
      buf[sq] = RoleDetailsHelper.read(_in);
    }
    _OrbixWeb.MarshalBuffer(_in).array_marshal(false);
    return buf;
  }

  public static void write(OutputStream _out, RoleDetails[] buf) {
    // The header records buf.length, so buf must be non-null; each element is then written in
    // index order.
    _OrbixWeb.MarshalBuffer(_out).insert_array_header(type(), buf.length);
    for (int sq=0; sq< buf.length; sq ++) {
      RoleDetailsHelper.write(_out, buf[sq]);
    }
    _OrbixWeb.MarshalBuffer(_out).array_marshal(false);
  }
}
