/*
 * Marshals the CATHashtable sequence, held in Java as a CATHashElement array. type() caches an
 * unbounded sequence TypeCode over the element struct. write emits an array header carrying the
 * length and then each element through CATHashElementHelper. read takes the length from the
 * header, allocates the array and reads that many elements.
 */
package com.lanvebex.catweb.publisher.idlif;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.TypeCode;

public class CATHashtableHelper {
   private static TypeCode _type;
   public static void insert(org.omg.CORBA.Any a, CATHashElement[] t) {
      a.insert_Streamable(new CATHashtableHolder(t));
   }

   public static CATHashElement[] extract(org.omg.CORBA.Any a) {
      if (!a.type().equal(type()))
         throw new org.omg.CORBA.BAD_TYPECODE(
            "Error inserting/extracting value from typecode.");
      return read(a.create_input_stream());
   }


   public static TypeCode type() {
      if (_type == null) {
         TypeCode _et = CATHashElementHelper.type();
         // A bound of 0 makes the sequence unbounded.
         _type = _orb().create_sequence_tc(0, _et);
      }
      return _type;
   }

   public static org.omg.CORBA.ORB _orb() {
      return org.omg.CORBA.ORB.init();
   }

   public static java.lang.String id() {
      return "IDL:CATHashtable:1.0";
   }


   public static com.lanvebex.catweb.publisher.idlif.CATHashElement[] read(org.omg.CORBA.portable.InputStream _in) {
      // The element count comes from the header: a count of 3 yields a three-slot array filled by
      // three element reads, and a count of 0 gives an empty array with no reads.
      int length = _OrbixWeb.MarshalBuffer(_in).extract_array_header(type());
      CATHashElement[] _r = new CATHashElement[length];
      int index;
      for (index = 0; index < _r.length; index++) {
         _r[index] = CATHashElementHelper.read(_in);
      }
      _OrbixWeb.MarshalBuffer(_in).array_marshal(false);
      return _r;
   }

   public static void write(org.omg.CORBA.portable.OutputStream _out,com.lanvebex.catweb.publisher.idlif.CATHashElement[] _r) {
      int index;
      _OrbixWeb. MarshalBuffer(_out).insert_array_header(type(), _r.length);
      for (index = 0; index < _r.length; index++) {
         CATHashElementHelper.write(_out,_r[index]);
      }
      _OrbixWeb.MarshalBuffer(_out).array_marshal(false);

   }

}
