/*
 * Marshals MATHVECTOR as a CORBA struct of three floats, u, v and w. write emits them in that
 * order and read fills a new MATHVECTOR in the same order. The struct type code is created on the
 * first type() call, kept in _type, and used by extract to reject an Any of any other type before
 * reading.
 */
package com.lanvebex.catweb.analyseV5;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class MATHVECTORHelper  // Helper
 {
  private static TypeCode _type = null;
  public static void insert(Any any, MATHVECTOR value) 
   {
    any.insert_Streamable(new MATHVECTORHolder(value));
  }
  public static MATHVECTOR extract(Any any)
   {
    if(!any.type().equal(type()))
      throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }
  public static TypeCode type()
   {
    if(_type==null) 
     {
      // Members are 32-bit IDL floats matching Java float; their names and order must stay in step
      // with read and write.
      StructMember[] members = new StructMember[3];
      members[0] = new StructMember(
        "u",
        org.omg.CORBA.ORB.init().get_primitive_tc(
          TCKind.tk_float),
        null);
      members[1] = new StructMember(
        "v",
        org.omg.CORBA.ORB.init().get_primitive_tc(
          TCKind.tk_float),
        null);
      members[2] = new StructMember(
        "w",
        org.omg.CORBA.ORB.init().get_primitive_tc(
          TCKind.tk_float),
        null);
      _type = org.omg.CORBA.ORB.init().create_struct_tc(
        id(),
        "MATHVECTOR",
        members);
    }
    return _type;
  }
  public static java.lang.String id()
   {
     return "IDL:MATHVECTOR:1.0";
  }
  public static MATHVECTOR read(org.omg.CORBA.portable.InputStream in) 
   {
    // For a stream holding 0.0, 0.0, 1.0, the result has u=0.0, v=0.0, w=1.0; the order is the
    // only thing that tells the components apart.
    MATHVECTOR result = new MATHVECTOR();
    result.u=in.read_float();
    result.v=in.read_float();
    result.w=in.read_float();
    return result;
  }
  public static void write(org.omg.CORBA.portable.OutputStream out, MATHVECTOR value)
   {
    // value must not be null, since its fields are read directly.
    out.write_float(value.u);
    out.write_float(value.v);
    out.write_float(value.w);
  }
  public static ORB _orb()
   {
     return ORB.init();
  }
}
