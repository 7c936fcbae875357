/*
 * Marshals the NlsXNode struct: Name through NlsStringHelper, Type and Environment as plain
 * strings, and Nodes as a sequence handled by NlsNodeSeqHelper. type() builds and caches a struct
 * TypeCode whose four members follow that same order, and read and write walk the fields in that
 * order too. The three must stay in step, or a peer would decode values into the wrong fields.
 * insert and extract go through NlsXNodeHolder and a TypeCode check, as the sequence helpers do.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

public class NlsXNodeHelper {

  /**
   * Cached struct TypeCode, built on the first type() call.
   */
  private static org.omg.CORBA.TypeCode _type = null;
  public  static void insert(org.omg.CORBA.Any a, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode that) {
    a.insert_Streamable(new NlsXNodeHolder(that));
  }
  public  static com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode extract(org.omg.CORBA.Any a) {
    // Only an Any carrying exactly this struct TypeCode is accepted.
    if (!a.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    org.omg.CORBA.portable.InputStream in = a.create_input_stream();
    return read(in);
  }
  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      String name = "NlsXNode";
      org.omg.CORBA.StructMember[] m = new org.omg.CORBA.StructMember[4];
      (m[0]) = new org.omg.CORBA.StructMember("Name",com.lanvebex.catweb.base.util.NlsStringHelper.type(),null);
      (m[1]) = new org.omg.CORBA.StructMember("Type",_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),null);
      (m[2]) = new org.omg.CORBA.StructMember("Environment",_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),null);
      (m[3]) = new org.omg.CORBA.StructMember("Nodes",com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeSeqHelper.type(),null);
      // The repository id from id() and the name identify the struct; the member TypeCodes come
      // from the field helpers.
      _type = _orb().create_struct_tc(id(), name, m);
    }
    return _type;
  }
  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }
  public static String id() {
    return "IDL:VPM_NlsProductTypes/NlsXNode:1.0";
  }
  public static com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode read(org.omg.CORBA.portable.InputStream in) {
    // Fields are read in member order; reading one out of place would shift every later field.
    com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode that = new com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode();
    that.Name = com.lanvebex.catweb.base.util.NlsStringHelper.read(in);
    that.Type = in.read_string();
    that.Environment = in.read_string();
    // Nodes is a nested sequence, so its own header is read and closed inside this struct.
    that.Nodes = com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeSeqHelper.read(in);
    return that;
  }
  public static void write(org.omg.CORBA.portable.OutputStream out, com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode that) {
    // Write order mirrors read and the TypeCode: Name, Type, Environment, Nodes.
    com.lanvebex.catweb.base.util.NlsStringHelper.write(out, that.Name);
    out.write_string(that.Type);
    out.write_string(that.Environment);
    com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsNodeSeqHelper.write(out, that.Nodes);
  }
}
