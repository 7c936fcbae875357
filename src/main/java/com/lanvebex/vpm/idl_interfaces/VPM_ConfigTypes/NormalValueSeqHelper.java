/*
 * Marshals NormalValue arrays as an unbounded CORBA sequence. The element count is written as a
 * header through the MarshalBuffer view, followed by each element in index order through
 * NormalValueHelper, and then array_marshal(false); read repeats the same steps in the same order.
 * The element TypeCode and layout all come from NormalValueHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NormalValueSeqHelper {

   private static TypeCode _type;

   public static void insert(Any any, NormalValue[] value) {
      any.insert_Streamable(new NormalValueSeqHolder(value));
   }

   public static NormalValue[] extract( Any any ) {
      if(!any.type().equal(type()))
         throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
      return read(any.create_input_stream());
   }

   public static TypeCode type() {
      if( _type == null) {
         TypeCode _member = NormalValueHelper.type();
         // Bound 0 marks the sequence as unbounded.
         _type = ORB.init().create_sequence_tc(0, _member);
      }
      return _type;
   }

   public static ORB _orb() {
      return ORB.init();
   }

   public static String id() {
      return "IDL:VPM_ConfigTypes/NormalValueSeq:1.0";
   }

   public static NormalValue[] read (InputStream is) {
      NormalValue _value[];
      // The count taken from the header sizes the result array; 0 yields an empty array.
      int _len0 = _OrbixWeb.MarshalBuffer(is).extract_array_header(type());
      _value = new NormalValue[_len0];
      for( int i0=0; i0 < _len0; i0++) {
         _value[i0] = NormalValueHelper.read(is);
      }
      // Mirrors the identical call at the end of write.
      _OrbixWeb.MarshalBuffer(is).array_marshal(false);
      return _value;
   }

   public static void write (OutputStream os, NormalValue[] value) {
      // The array and every element must be non-null; a null array throws NullPointerException
      // here.
      int _len0 = value.length;
      _OrbixWeb.MarshalBuffer(os).insert_array_header(type(), _len0);
      for( int i0=0; i0 < _len0; i0++) {
         NormalValueHelper.write(os,value[i0]);
      }
      _OrbixWeb.MarshalBuffer(os).array_marshal(false);
   }
}
