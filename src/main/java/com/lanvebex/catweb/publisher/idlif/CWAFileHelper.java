/*
 * Marshals CWAFile, which is a plain byte array. type() reuses the octet sequence TypeCode from
 * OctetSequenceHelper, and insert wraps the bytes in OctetSequenceHolder. read and write move the
 * whole array in one octet-array call placed between the array header and the closing
 * array_marshal call.
 */
package com.lanvebex.catweb.publisher.idlif;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.TypeCode;

public class CWAFileHelper {
   private static TypeCode _type;
   public static void insert(org.omg.CORBA.Any a, byte[] t) {
      a.insert_Streamable(new OctetSequenceHolder(t));
   }

   public static byte[] extract(org.omg.CORBA.Any a) {
      if (!a.type().equal(type()))
         throw new org.omg.CORBA.BAD_TYPECODE(
            "Error inserting/extracting value from typecode.");
      return read(a.create_input_stream());
   }


   public static TypeCode type() {
      if (_type == null) {
         _type = OctetSequenceHelper.type();
      }
      return _type;
   }

   public static org.omg.CORBA.ORB _orb() {
      return org.omg.CORBA.ORB.init();
   }

   public static java.lang.String id() {
      return "IDL:CWAFile:1.0";
   }


   public static byte[] read(org.omg.CORBA.portable.InputStream _in) {
      // A header length of 4 allocates four bytes, and read_octet_array fills offsets 0 to 3 in
      // one call; a length of 0 reads nothing.
      int length = _OrbixWeb.MarshalBuffer(_in).extract_array_header(type());
      byte[] _r = new byte[length];
      _in.read_octet_array(_r,0,_r.length);
      _OrbixWeb.MarshalBuffer(_in).array_marshal(false);
      return _r;
   }

   public static void write(org.omg.CORBA.portable.OutputStream _out,byte[] _r) {
      _OrbixWeb. MarshalBuffer(_out).insert_array_header(type(), _r.length);
      _out.write_octet_array(_r,0,_r.length);
      _OrbixWeb.MarshalBuffer(_out).array_marshal(false);

   }

}
