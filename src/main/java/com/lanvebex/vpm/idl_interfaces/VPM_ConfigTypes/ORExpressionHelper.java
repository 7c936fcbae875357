/*
 * Converts ORExpression structs to and from CORBA streams and Any values. The struct has one
 * member, the ANDExpressions sequence, so its TypeCode, read and write all pass the work to
 * ANDExpressionSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ORExpressionHelper {

   /**
    * Cached after the first type() call and shared with extract's type check.
    */
   private static TypeCode _type;

   public static void insert(Any any, ORExpression value) {
      any.insert_Streamable(new ORExpressionHolder(value));
   }

   public static ORExpression extract( Any any ) {
      // Rejects an Any of any other type with BAD_TYPECODE before reading.
      if(!any.type().equal(type()))
         throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
      return read(any.create_input_stream());
   }

   public static TypeCode type() {
      if( _type == null) {
         StructMember _members[] = new StructMember[1];
         _members[0] = new StructMember("ANDExpressions", ANDExpressionSeqHelper.type(), null);
         _type = ORB.init().create_struct_tc(ORExpressionHelper.id(), "ORExpression", _members);
      }
      return _type;
   }

   public static ORB _orb() {
      return ORB.init();
   }

   public static String id() {
      return "IDL:VPM_ConfigTypes/ORExpression:1.0";
   }

   public static ORExpression read (InputStream is) {
      ORExpression value = new ORExpression();
      value.ANDExpressions = ANDExpressionSeqHelper.read(is);
      return value;
   }

   public static void write (OutputStream os, ORExpression value) {
      // A null ANDExpressions array is passed on as-is, and the sequence helper fails on it.
      ANDExpressionSeqHelper.write(os, value.ANDExpressions);
   }
}
