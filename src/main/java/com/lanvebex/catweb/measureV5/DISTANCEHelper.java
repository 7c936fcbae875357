/*
 * Marshals the DISTANCE struct. type() describes it as a type string, a float Value and two
 * MATHPOINT structs, and read and write move exactly those fields in that same order. Changing the
 * order in one of these three places without the others breaks decoding.
 */
package com.lanvebex.catweb.measureV5;

import com.lanvebex.catweb.base.util.NlsStringHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class DISTANCEHelper
{
   public static void insert(Any a, DISTANCE s)
   {
      // The struct is wrapped in a holder so the Any marshals it through DISTANCEHolder._write.
      a.insert_Streamable(new DISTANCEHolder(s));
   }
   public static DISTANCE extract(Any a)
   {
      if( ! a.type().equal(type()))
         throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
      return read(a.create_input_stream());
   }
   /**
    * Created lazily on the first type() call and cached for later calls.
    */
   private static TypeCode _type = null;
   public static TypeCode type()
   {
      if( _type == null )
      {
         StructMember members[] = new StructMember[4];
         members[0] = new StructMember("type",
                  NlsStringHelper.type()
                  ,null);
         members[1] = new StructMember("Value",
               _orb().get_primitive_tc(TCKind.tk_float)
               ,null);
         members[2] = new StructMember("FirstPoint",
                  MATHPOINTHelper.type()
                  ,null);
         members[3] = new StructMember("SecondPoint",
                  MATHPOINTHelper.type()
                  ,null);
         _type = _orb().create_struct_tc(
            id(),
            "DISTANCE",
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
      return "IDL:DISTANCE:1.0";
   }
   public static DISTANCE read(org.omg.CORBA.portable.InputStream _in)
   {
      // Fields must be read in declaration order; for example the float Value follows the
      // variable-length type string and precedes the six floats of the two points.
      DISTANCE s = new DISTANCE();
      s.type=(NlsStringHelper.read(_in));
      s.Value = _in.read_float();
      s.FirstPoint=(MATHPOINTHelper.read(_in));
      s.SecondPoint=(MATHPOINTHelper.read(_in));
      return s;
   }
   public static void write(org.omg.CORBA.portable.OutputStream _out,DISTANCE s)
   {
      NlsStringHelper.write(_out,s.type);
      _out.write_float(s.Value);
      MATHPOINTHelper.write(_out,s.FirstPoint);
      MATHPOINTHelper.write(_out,s.SecondPoint);
   }
}
