/*
 * Marshals a UUIDDraft, an array of 16 octets held as a byte[], to and from CORBA streams and Any
 * values. type() lazily builds an array TypeCode of 16 octets. read and write place the octet
 * transfer between an array header call and an array_marshal(false) call on the stream's marshal
 * buffer. insert and extract go through UUIDDraftHolder.
 */
package com.lanvebex.catweb.catlet2D.model;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class UUIDDraftHelper {
   private static TypeCode _type;

   public static void insert(Any any, byte[] that) {
      any.insert_Streamable(new UUIDDraftHolder(that));
   }

   public static byte[] extract(Any any) {
      if(!any.type().equal(type()))
         throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
      return read(any.create_input_stream());
   }

   public static TypeCode type() {
      if(_type == null)
         _type = _orb().create_array_tc(16, ORB.init().get_primitive_tc(TCKind.tk_octet));
      return _type;
   }

   public static ORB _orb() {
      return ORB.init();
   }

   public static String id() {
      return "IDL:UUIDDraft:1.0";
   }

   public static byte[] read(InputStream _is) {
      _OrbixWeb.MarshalBuffer(_is).extract_array_header(UUIDDraftHelper.type());
      // The result always has 16 bytes, the length fixed in type(), and read_octet_array fills all
      // of them.
      byte[] _vals = new byte[16];
      _is.read_octet_array(_vals, 0, _vals.length);
      _OrbixWeb.MarshalBuffer(_is).array_marshal(false);
      return _vals;
   }

   public static void write(OutputStream _os, byte[] _vals) {
      // An array longer than 16 bytes, such as one of 20, throws MARSHAL before anything is
      // written.
      if(_vals != null && _vals.length > 16)
         throw new MARSHAL("Sequence/Array bounds error");
      // The header carries the array's own length, and the same length drives the octet write that
      // follows.
      _OrbixWeb.MarshalBuffer(_os).insert_array_header(UUIDDraftHelper.type(), _vals.length);
      _os.write_octet_array(_vals, 0, _vals.length);
      _OrbixWeb.MarshalBuffer(_os).array_marshal(false);
   }
}
