/*
 * Static marshalling helper for DraftIDL. write and read move the two fields through a CORBA
 * stream. insert and extract put a DraftIDL into an Any through DraftIDLHolder, and type builds
 * the struct typecode that extract checks against. read and write must keep the same field order,
 * or every field after the first would be misread.
 */
package com.lanvebex.catweb.catlet2D.model;

public class DraftIDLHelper {

  /**
   * Cached struct typecode, built on the first call to type() and reused afterwards.
   */
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any any, DraftIDL that) {
    any.insert_Streamable(new DraftIDLHolder(that));
  }

  public static DraftIDL extract(org.omg.CORBA.Any any) {
    // Only an Any whose typecode equals the DraftIDL struct typecode is accepted; anything else
    // throws BAD_TYPECODE before the stream is opened.
    if (!any.type().equal(type())) {
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    org.omg.CORBA.portable.InputStream in;
    in = any.create_input_stream();
    return read(in);
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null) {
      // Members are listed as name then id (a 32-bit long), the same order that read() and write()
      // use.
      _type = org.omg.CORBA.ORB.init().create_struct_tc(DraftIDLHelper.id(),"DraftIDL",
			new org.omg.CORBA.StructMember[] {
			  new org.omg.CORBA.StructMember("name",
			    org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null),
			  new org.omg.CORBA.StructMember("id",
			    org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null)
			});
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:DraftIDL:1.0";
  }

  public static DraftIDL read(org.omg.CORBA.portable.InputStream istream) {
    org.omg.CORBA.portable.InputStream _in;
    DraftIDL _that = new DraftIDL();

    _in = istream;
    _that.name = _in.read_string();
    _that.id = _in.read_long();

    return _that;
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, DraftIDL that) {
    org.omg.CORBA.portable.OutputStream _out;

    _out = ostream;
    // The fields are written in the order name then id; read() must keep this order.
    _out.write_string(that.name);
    _out.write_long(that.id);
  }
}
