/*
 * Marshals RoleDetails structs as three strings in a fixed order, name, organization, description,
 * and moves them into and out of Any values. type() builds and caches the struct TypeCode under
 * the repository id from id(), and extract checks an Any against it before decoding. insert goes
 * through RoleDetailsHolder, which calls back into write.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class RoleDetailsHelper {

  public static void insert(Any a, RoleDetails s) {
    a.insert_Streamable(new RoleDetailsHolder(s));
  }

  public static RoleDetails extract(Any a) {
    if (!a.type().equal(type())) throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }

  /**
   * Null until type() first runs; later calls reuse the same TypeCode.
   */
  private static TypeCode _type = null;

  public static TypeCode type() {
    if (_type == null) {
      StructMember str[] = null;
      str = new StructMember[3];
      str[0] = new StructMember("name", ORB.init().get_primitive_tc(TCKind.tk_string), null);
      str[1] = new StructMember("organization", ORB.init().get_primitive_tc(TCKind.tk_string), null);
      str[2] = new StructMember("description", ORB.init().get_primitive_tc(TCKind.tk_string), null);
      _type =	ORB.init().create_struct_tc(RoleDetailsHelper.id(), "RoleDetails", str);
    }
    return _type;
  }

  public static ORB _orb() { return org.omg.CORBA.ORB.init(); }
  public static String id() { return "IDL:VPM_PeopleOrg/RoleDetails:1.0"; }

  /**
   * Must read in exactly the order write uses, since only the values, not field names, are on the
   * stream.
   */
  public static RoleDetails read(InputStream _in) {
    RoleDetails buf = new RoleDetails();
    buf.name = _in.read_string();
    buf.organization = _in.read_string();
    buf.description = _in.read_string();
    return buf;
  }

  public static void write(OutputStream _out, RoleDetails buf) {
    _out.write_string(buf.name);
    _out.write_string(buf.organization);
    _out.write_string(buf.description);
  }
}
