/*
 * Marshals MATHPOINT as a CORBA struct of three floats, x, y and z. write sends them in that order
 * as 32-bit floats, and read restores them in the same order into a fresh MATHPOINT. The type code
 * is built on first use, cached in _type, and declares the same three members so that extract can
 * compare an Any's type against it.
 */
package com.lanvebex.catweb.analyseV5;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class MATHPOINTHelper 
{
  private static TypeCode _type = null;
  public static void insert(Any any, MATHPOINT value) 
   {
    any.insert_Streamable(new MATHPOINTHolder(value));
  }
  public static MATHPOINT extract(Any any)
   {
    if(!any.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }
  public static TypeCode type()
   {
    if(_type==null) 
     {
      // Each member is an IDL float, the 32-bit type that matches Java float; names and order must
      // agree with read and write.
      StructMember[] members = new StructMember[3];
      members[0] = new StructMember(
        "x",
        org.omg.CORBA.ORB.init().get_primitive_tc(
          TCKind.tk_float),
        null);
      members[1] = new StructMember(
        "y",
        org.omg.CORBA.ORB.init().get_primitive_tc(
          TCKind.tk_float),
        null);
      members[2] = new StructMember(
        "z",
        org.omg.CORBA.ORB.init().get_primitive_tc(
          TCKind.tk_float),
        null);
      _type = org.omg.CORBA.ORB.init().create_struct_tc(
        id(),
        "MATHPOINT",
        members);
    }
    return _type;
  }

  public static java.lang.String id() 
   {
     return "IDL:MATHPOINT:1.0";
  }

  public static MATHPOINT read(org.omg.CORBA.portable.InputStream in)
   {
    // A stream carrying 1.0, 2.0, 3.0 yields x=1.0, y=2.0, z=3.0; if read and write used different
    // orders, coordinates would be swapped without any error.
    MATHPOINT result = new MATHPOINT();
    result.x=in.read_float();
    result.y=in.read_float();
    result.z=in.read_float();
    return result;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, MATHPOINT value)
   {
    // value must not be null, since each field is read from it directly.
    out.write_float(value.x);
    out.write_float(value.y);
    out.write_float(value.z);
  }

  public static ORB _orb()
   {
     return ORB.init();
  }
}
