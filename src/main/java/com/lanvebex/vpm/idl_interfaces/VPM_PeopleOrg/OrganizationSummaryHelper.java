/*
 * Converts OrganizationSummary to and from CORBA streams and Any values. It builds a struct
 * TypeCode whose fifth member reuses the Organization interface TypeCode, and read and write keep
 * the same five-field order. The TypeCode is built once and cached for extract, the holder and the
 * sequence helper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

public class OrganizationSummaryHelper {
  public OrganizationSummaryHelper() {}
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any _a, OrganizationSummary _t) {
    // Wraps the value in a holder so the Any marshals it later through write.
    _a.insert_Streamable(new OrganizationSummaryHolder(_t));
  }

  public static OrganizationSummary extract(org.omg.CORBA.Any _a) {
    // A mismatched Any TypeCode raises BAD_TYPECODE before any bytes are read.
    if (!_a.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(_a.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      // Five members, in the order read and write use them: four strings and then the object
      // reference.
      org.omg.CORBA.StructMember[] m = new org.omg.CORBA.StructMember[5];
      m[0] = new org.omg.CORBA.StructMember("organizationID", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
      m[1] = new org.omg.CORBA.StructMember("name", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
      m[2] = new org.omg.CORBA.StructMember("description", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
      m[3] = new org.omg.CORBA.StructMember("managerID", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
      // Calling OrganizationHelper.type() here also builds and caches that helper's TypeCode if it
      // is not already built.
      m[4] = new org.omg.CORBA.StructMember("obj", OrganizationHelper.type(), null);
      _type=org.omg.CORBA.ORB.init().create_struct_tc(id(), "OrganizationSummary", m);
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static java.lang.String id() {
    return "IDL:VPM_PeopleOrg/OrganizationSummary:1.0";
  }

  /**
   * Reads four strings and then one reference, mirroring write; the reference is narrowed, so a
   * non-Organization object raises BAD_PARAM.
   */
  public static OrganizationSummary read(org.omg.CORBA.portable.InputStream in) {
    OrganizationSummary _r = new OrganizationSummary();
    _r.organizationID=in.read_string();
    _r.name=in.read_string();
    _r.description=in.read_string();
    _r.managerID=in.read_string();
    _r.obj=OrganizationHelper.read(in);
    return _r;
  }

  /**
   * The reference is written last through OrganizationHelper, and the reader relies on that order.
   */
  public static void write(org.omg.CORBA.portable.OutputStream out, OrganizationSummary _s) {
    out.write_string(_s.organizationID);
    out.write_string(_s.name);
    out.write_string(_s.description);
    out.write_string(_s.managerID);
    OrganizationHelper.write(out,_s.obj);
  }

}
