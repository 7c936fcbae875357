/*
 * Maps NamedValue pseudo-objects to and from a four-field struct: name, argument Any, len and
 * arg_modes flags. write always puts 0 in the len slot and read skips it, then rebuilds the object
 * through ORB.create_named_value. type() builds a fresh struct TypeCode on every call, with no
 * cache, and insert sets that TypeCode on the Any before streaming the value into it.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/** Helper class for CORBA pseudo-struct NamedValue */
public class NamedValueHelper
{
  public static void insert(org.omg.CORBA.Any any, NamedValue val)
  {
    any.type(type());
    write (any.create_output_stream (), val);
  }

  public static NamedValue extract(org.omg.CORBA.Any any)
  {
    if ( !any.type().equal(type()) )
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

    return read (any.create_input_stream ());
  }

  public static TypeCode type()
  {
    // The member order name, argument, len, arg_modes matches the order read and write use on the
    // stream.
    StructMember[] struct_members = new StructMember[4];
    int i = 0;
    struct_members[i] = new StructMember("name", ORB.init().create_string_tc(0), null);
    i++;
    struct_members[i] = new StructMember("argument", ORB.init().get_primitive_tc (org.omg.CORBA.TCKind.tk_any), null);
    i++;
    struct_members[i] = new StructMember("len", ORB.init().get_primitive_tc (org.omg.CORBA.TCKind.tk_long), null);
    i++;
    struct_members[i] = new StructMember("arg_modes", ORB.init().get_primitive_tc (org.omg.CORBA.TCKind.tk_ulong), null);
    return ORB.init().create_struct_tc (id(), "NamedValue", struct_members);
  }

  public static String id()
  {
    return "IDL:NamedValue:1.0";
  }

  public static NamedValue read (InputStream in)
  {
    String _name = in.read_string();
    Any _argument = in.read_any();
    // the len field is read and discarded
    in.read_long();
    int _arg_modes = in.read_ulong();
    return ORB.init().create_named_value(_name, _argument, _arg_modes);
  }

  public static void write (OutputStream out, NamedValue val)
  { 
    out.write_string(val.name());
    out.write_any(val.value());
    // A len of 0 keeps the stream layout in line with the four-member TypeCode; read discards it.
    out.write_long(0);
    out.write_ulong(val.flags());
  }
}
