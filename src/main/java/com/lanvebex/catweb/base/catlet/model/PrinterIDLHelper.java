/*
 * Maps PrinterIDL to and from CORBA as a struct of three strings, in the order name, description,
 * type. type() builds the struct type code once and caches it. extract accepts only an Any with
 * that exact type code, and insert wraps the value in a PrinterIDLHolder.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class PrinterIDLHelper
{
  public PrinterIDLHelper() { }
  public static void insert(Any a, PrinterIDL that) {
    a.insert_Streamable(new PrinterIDLHolder(that));
  }
  public static PrinterIDL extract(Any a) {
    if(!a.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }
  private static TypeCode _type = null;
  public static TypeCode type() {
    if(_type == null) {
      org.omg.CORBA.StructMember _members[] = new org.omg.CORBA.StructMember [3];
       { _members[0] = new org.omg.CORBA.StructMember("name",ORB.init().get_primitive_tc(TCKind.tk_string),null);
       _members[1] = new org.omg.CORBA.StructMember("description",ORB.init().get_primitive_tc(TCKind.tk_string),null);
       _members[2] = new org.omg.CORBA.StructMember("type",ORB.init().get_primitive_tc(TCKind.tk_string),null);
        }
      // The repository id from id() becomes part of the struct type code, and extract compares
      // against that code.
      _type = ORB.init().create_struct_tc(id(), "PrinterIDL", _members);
    }
    return _type;
  }
  public static ORB _orb() {
    return ORB.init();
  }
  public static String id() {
    return "IDL:PrinterIDL:1.0";
  }
  /**
   * The strings are read by position, in the same order as write: name, then description, then
   * type.
   */
  public static PrinterIDL read(org.omg.CORBA.portable.InputStream _is) {
      PrinterIDL _v = new PrinterIDL();
     _v.name = _is.read_string();
     _v.description = _is.read_string();
     _v.type = _is.read_string();
    return _v;
   }
  /**
   * Mirrors read. Swapping two of these calls would swap the fields on the receiving side without
   * any error.
   */
  public static void write(org.omg.CORBA.portable.OutputStream _os, PrinterIDL _s) {
     _os.write_string(_s.name);
     _os.write_string(_s.description);
     _os.write_string(_s.type);
  }
}
