/*
 * Converts PersonSummary structs to and from the CORBA stream and Any values. write and read move
 * the six fields in one fixed order, five strings and then the nested object through PersonHelper,
 * so both ends must agree on that order. type() builds a matching struct TypeCode once and caches
 * it in _type, and extract checks an Any's TypeCode against it before calling read. insert wraps
 * the value in a PersonSummaryHolder, which calls back into write and type().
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

public class PersonSummaryHelper {

  public static void insert(Any a, PersonSummary s) {
    a.insert_Streamable(new PersonSummaryHolder(s));
  }

  public static PersonSummary extract(Any a) {
    // A mismatched TypeCode throws BAD_TYPECODE before any bytes are read from the Any.
    if (!a.type().equal(type())) throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }

  /**
   * Cached struct TypeCode; null until the first type() call builds it, then reused by every later
   * call.
   */
  private static TypeCode _type = null;

  public static TypeCode type() {
    if (_type == null) {
      StructMember str[] = null;
      str = new StructMember[6];
      str[0] = new StructMember("personID", ORB.init().get_primitive_tc(TCKind.tk_string), null);
      str[1] = new StructMember("firstName", ORB.init().get_primitive_tc(TCKind.tk_string), null);
      str[2] = new StructMember("lastName", ORB.init().get_primitive_tc(TCKind.tk_string), null);
      str[3] = new StructMember("organization", ORB.init().get_primitive_tc(TCKind.tk_string), null);
      str[4] = new StructMember("currentRole", ORB.init().get_primitive_tc(TCKind.tk_string), null);
      // The last member's TypeCode comes from PersonHelper, so this struct TypeCode nests that
      // one.
      str[5] = new StructMember("obj", PersonHelper.type(), null);
      _type =	ORB.init().create_struct_tc(PersonSummaryHelper.id(), "PersonSummary", str);
    }
    return _type;
  }

  public static ORB _orb() { return org.omg.CORBA.ORB.init(); }
  public static String id() { return "IDL:VPM_PeopleOrg/PersonSummary:1.0"; }

  public static PersonSummary read(InputStream _in) {
    PersonSummary buf = new PersonSummary();
    // Fields are read in the same order write emits them, since the stream carries no field names;
    // reordering only one side misaligns every later field.
    buf.personID = _in.read_string();
    buf.firstName = _in.read_string();
    buf.lastName = _in.read_string();
    buf.organization = _in.read_string();
    buf.currentRole = _in.read_string();
    buf.obj = PersonHelper.read(_in);
    return buf;
  }

  public static void write(OutputStream _out, PersonSummary buf) {
    _out.write_string(buf.personID);
    _out.write_string(buf.firstName);
    _out.write_string(buf.lastName);
    _out.write_string(buf.organization);
    _out.write_string(buf.currentRole);
    PersonHelper.write(_out, buf.obj);
  }
}
