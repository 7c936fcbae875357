/*
 * Marshals MATHPOINT as three floats x, y and z, and type(), read and write all use that order, so
 * a point takes twelve bytes of float data plus any alignment the stream adds. Insert wraps the
 * point in a MATHPOINTHolder, and extract checks the Any's type code first.
 */
package com.lanvebex.catweb.measureV5;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class MATHPOINTHelper
{
   public static void insert(Any a, MATHPOINT s)
   {
      a.insert_Streamable(new MATHPOINTHolder(s));
   }
   public static MATHPOINT extract(Any a)
   {
      // A mismatched type code raises BAD_TYPECODE before any bytes are read.
      if( ! a.type().equal(type()))
         throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
      return read(a.create_input_stream());
   }
   private static TypeCode _type = null;
   public static TypeCode type()
   {
      // The type code is built once and cached in _type.
      if( _type == null )
      {
         StructMember members[] = new StructMember[3];
         members[0] = new StructMember("x",
               _orb().get_primitive_tc(TCKind.tk_float)
               ,null);
         members[1] = new StructMember("y",
               _orb().get_primitive_tc(TCKind.tk_float)
               ,null);
         members[2] = new StructMember("z",
               _orb().get_primitive_tc(TCKind.tk_float)
               ,null);
         _type = _orb().create_struct_tc(
            id(),
            "MATHPOINT",
            members);
      }
      return _type;
   }
   public static org.omg.CORBA.ORB _orb()
   {
      return org.omg.CORBA.ORB.init();
   }
   public static String id()
   {
      return "IDL:MATHPOINT:1.0";
   }
   public static MATHPOINT read(org.omg.CORBA.portable.InputStream _in)
   {
      MATHPOINT s = new MATHPOINT();
      // The order must match write below and the member order in type().
      s.x = _in.read_float();
      s.y = _in.read_float();
      s.z = _in.read_float();
      return s;
   }
   public static void write(org.omg.CORBA.portable.OutputStream _out,MATHPOINT s)
   {
      _out.write_float(s.x);
      _out.write_float(s.y);
      _out.write_float(s.z);
   }
}
