/*
 * Converts NormalValue structs to and from CORBA streams and Any values and builds their struct
 * TypeCode. Each of the three fields is an optional union handled by its own helper, and the field
 * order in type(), read and write is always date, range, spec. NormalValueHolder depends on these
 * methods, so the order must be kept the same in all three.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NormalValueHelper {

   /**
    * Built on the first type() call and cached; it embeds the three union TypeCodes, each obtained
    * from its own helper.
    */
   private static TypeCode _type;

   public static void insert(Any any, NormalValue value) {
      any.insert_Streamable(new NormalValueHolder(value));
   }

   public static NormalValue extract( Any any ) {
      // Only an Any whose TypeCode is structurally equal to this struct's passes; anything else
      // throws BAD_TYPECODE.
      if(!any.type().equal(type()))
         throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
      return read(any.create_input_stream());
   }

   public static TypeCode type() {
      if( _type == null) {
         StructMember _members[] = new StructMember[3];
         _members[0] = new StructMember("date", OptionalDateValueHelper.type(), null);
         _members[1] = new StructMember("range", OptionalRangeValueHelper.type(), null);
         _members[2] = new StructMember("spec", OptionalSpecValueHelper.type(), null);
         _type = ORB.init().create_struct_tc(NormalValueHelper.id(), "NormalValue", _members);
      }
      return _type;
   }

   public static ORB _orb() {
      return ORB.init();
   }

   public static String id() {
      return "IDL:VPM_ConfigTypes/NormalValue:1.0";
   }

   public static NormalValue read (InputStream is) {
      NormalValue value = new NormalValue();
      // Fields are read in the order they were written; reading range before date would misparse
      // the stream.
      value.date = OptionalDateValueHelper.read(is);
      value.range = OptionalRangeValueHelper.read(is);
      value.spec = OptionalSpecValueHelper.read(is);
      return value;
   }

   public static void write (OutputStream os, NormalValue value) {
      // A null value or a null field fails inside the matching helper, so all three unions must be
      // set before writing.
      OptionalDateValueHelper.write(os, value.date);
      OptionalRangeValueHelper.write(os, value.range);
      OptionalSpecValueHelper.write(os, value.spec);
   }
}
