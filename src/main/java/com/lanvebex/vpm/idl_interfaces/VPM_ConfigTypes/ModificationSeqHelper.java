/*
 * Marshals arrays of Modification as a CORBA sequence. Each element is encoded by
 * ModificationHelper, so the sequence TypeCode and the element layout come from that helper. The
 * header written or read through the MarshalBuffer view of the stream frames the element loop, and
 * array_marshal(false) follows it on both sides, so read and write mirror each other step for
 * step.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ModificationSeqHelper {

   /**
    * Cached after the first type() call; it wraps the element TypeCode, which is itself cached by
    * ModificationHelper.
    */
   private static TypeCode _type;

   public static void insert(Any any, Modification[] value) {
      any.insert_Streamable(new ModificationSeqHolder(value));
   }

   public static Modification[] extract( Any any ) {
      if(!any.type().equal(type()))
         throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
      return read(any.create_input_stream());
   }

   public static TypeCode type() {
      if( _type == null) {
         TypeCode _member = ModificationHelper.type();
         // A bound of 0 declares an unbounded sequence, so no maximum length is enforced by the
         // TypeCode.
         _type = ORB.init().create_sequence_tc(0, _member);
      }
      return _type;
   }

   public static ORB _orb() {
      return ORB.init();
   }

   public static String id() {
      return "IDL:VPM_ConfigTypes/ModificationSeq:1.0";
   }

   public static Modification[] read (InputStream is) {
      Modification _value[];
      // The header yields the element count, which sizes the array; a count of 0 gives an empty
      // array and skips the loop.
      int _len0 = _OrbixWeb.MarshalBuffer(is).extract_array_header(type());
      _value = new Modification[_len0];
      for( int i0=0; i0 < _len0; i0++) {
         _value[i0] = ModificationHelper.read(is);
      }
      // Called after the elements on both the read and write side; keep the two in step if either
      // changes.
      _OrbixWeb.MarshalBuffer(is).array_marshal(false);
      return _value;
   }

   public static void write (OutputStream os, Modification[] value) {
      // A null array throws NullPointerException here, and a null element fails inside
      // ModificationHelper.write, so callers must pass a fully populated array.
      int _len0 = value.length;
      _OrbixWeb.MarshalBuffer(os).insert_array_header(type(), _len0);
      for( int i0=0; i0 < _len0; i0++) {
         ModificationHelper.write(os,value[i0]);
      }
      _OrbixWeb.MarshalBuffer(os).array_marshal(false);
   }
}
