/*
 * Marshals Role reference arrays as an unbounded CORBA sequence and moves them through Any values.
 * The cached sequence TypeCode wraps Role's interface TypeCode. read and write frame the elements
 * with the _OrbixWeb array header and a closing array_marshal(false), and each element passes
 * through RoleHelper, so every reference read back is narrowed to Role.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class RoleSeqHelper {

  public static void insert(Any a, Role[] s) {
    a.insert_Streamable(new RoleSeqHolder(s));
  }

  public static Role[] extract(Any a) {
    if (!a.type().equal(type())) throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }

  private static TypeCode _type = null;

  public static TypeCode type() {
    if (_type == null) {
      TypeCode tc = RoleHelper.type();
       _type =  ORB.init().create_sequence_tc(0, tc);
    }
    return _type;
  }

  public static ORB _orb() { return ORB.init(); }
  public static String id() { return "IDL:VPM_PeopleOrg/RoleSeq:1.0"; }

  public static Role[] read(InputStream _in) {
    // The header gives the element count; a count of 0 yields an empty array.
    int _len0 = _OrbixWeb.MarshalBuffer(_in).extract_array_header(type());
    Role[] buf = new Role[_len0];
    for (int sq=0; sq< buf.length; sq ++) {
      buf[sq] = RoleHelper.read(_in);
    }
    _OrbixWeb.MarshalBuffer(_in).array_marshal(false);
    return buf;
  }

  public static void write(OutputStream _out, Role[] buf) {
    _OrbixWeb.MarshalBuffer(_out).insert_array_header(type(), buf.length);
    for (int sq=0; sq< buf.length; sq ++) {
      RoleHelper.write(_out, buf[sq]);
    }
    _OrbixWeb.MarshalBuffer(_out).array_marshal(false);
  }
}
