/*
 * Converts OrganizationDetails to and from CORBA streams and Any values, and builds the struct
 * TypeCode those conversions check against. The TypeCode is built once and cached, then reused by
 * extract, by OrganizationDetailsHolder and by the sequence helper. read and write must handle the
 * four strings in the same order for a value to round-trip.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

public class OrganizationDetailsHelper {
  public OrganizationDetailsHelper() {}
  /**
   * Built on the first type() call and reused after that.
   */
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any _a, OrganizationDetails _t) {
    // Wraps the value in a holder so the Any marshals it later through the holder's _write, which
    // calls write below.
    _a.insert_Streamable(new OrganizationDetailsHolder(_t));
  }

  public static OrganizationDetails extract(org.omg.CORBA.Any _a) {
    // Any whose TypeCode is not equal to this struct's is refused with BAD_TYPECODE before any
    // bytes are read, and the message is the same for insert and extract.
    if (!_a.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(_a.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      // Member names and order must match the field order in read and write, or the TypeCode would
      // describe a different layout than the one actually on the wire.
      org.omg.CORBA.StructMember[] m = new org.omg.CORBA.StructMember[4];
      m[0] = new org.omg.CORBA.StructMember("organizationID", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
      m[1] = new org.omg.CORBA.StructMember("name", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
      m[2] = new org.omg.CORBA.StructMember("description", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
      m[3] = new org.omg.CORBA.StructMember("managerID", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
      // ORB.init() with no arguments returns the shared singleton ORB, so every TypeCode here
      // comes from one factory.
      _type=org.omg.CORBA.ORB.init().create_struct_tc(id(), "OrganizationDetails", m);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static java.lang.String id() {
    return "IDL:VPM_PeopleOrg/OrganizationDetails:1.0";
  }

  /**
   * Reads the four strings in the same order that write emits them, filling a fresh struct whose
   * fields start null.
   */
  public static OrganizationDetails read(org.omg.CORBA.portable.InputStream in) {
    OrganizationDetails _r = new OrganizationDetails();
    _r.organizationID=in.read_string();
    _r.name=in.read_string();
    _r.description=in.read_string();
    _r.managerID=in.read_string();
    return _r;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, OrganizationDetails _s) {
    out.write_string(_s.organizationID);
    out.write_string(_s.name);
    out.write_string(_s.description);
    out.write_string(_s.managerID);
  }

}
