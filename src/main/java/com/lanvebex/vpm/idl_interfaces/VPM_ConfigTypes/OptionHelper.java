/*
 * Converts Option enum values to and from CORBA streams and Any values. On the wire an enum is its
 * ordinal written as a 32-bit long, and read maps that number back to a shared constant through
 * Option.from_int.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class OptionHelper {

   private static TypeCode _type;

   public static void insert(Any any, Option value) {
      any.insert_Streamable(new OptionHolder(value));
   }

   public static Option extract( Any any ) {
      if(!any.type().equal(type()))
         throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
      return read(any.create_input_stream());
   }

   public static TypeCode type() {
      if( _type == null) {
         // Label order must match the ordinals: SET at 0 and UNSET at 1.
         String _members[] = new String[2];
         _members[0] = "SET";
         _members[1] = "UNSET";
         _type = ORB.init().create_enum_tc(id(), "Option", _members);
      }
      return _type;
   }

   public static ORB _orb() {
      return ORB.init();
   }

   public static String id() {
      return "IDL:VPM_ConfigTypes/Option:1.0";
   }
   public static Option read (InputStream is) {
      // An unknown ordinal becomes IT_ENUM_MAX instead of throwing, for example a read of 5 yields
      // IT_ENUM_MAX.
      return Option.from_int(is.read_long());
   }

   public static void write (OutputStream os, Option value) {
      // A null value throws NullPointerException here.
      os.write_long(value.value());
   }
}
