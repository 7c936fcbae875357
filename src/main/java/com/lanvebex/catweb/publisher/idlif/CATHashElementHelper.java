/*
 * Marshals CATHashElement values for CORBA. type() lazily builds and caches a struct TypeCode with
 * a string member and an NlsString member. read and write stream the two fields in that same
 * order. insert and extract move a value into or out of an Any, wrapping it in
 * CATHashElementHolder or checking the Any's TypeCode first.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.TypeCode;

public class CATHashElementHelper {
   private static TypeCode _type;
   public static void insert(org.omg.CORBA.Any a, CATHashElement t) {
      a.insert_Streamable(new CATHashElementHolder(t));
   }

   public static CATHashElement extract(org.omg.CORBA.Any a) {
      // Only an Any whose TypeCode equals type() is accepted, so one holding, for example, a
      // CATHashtable sequence raises BAD_TYPECODE before anything is read.
      if (!a.type().equal(type()))
         throw new org.omg.CORBA.BAD_TYPECODE(
            "Error inserting/extracting value from typecode.");
      return read(a.create_input_stream());
   }


   public static TypeCode type() {
      if (_type == null) {
         org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[2];
         members[0] = new org.omg.CORBA.StructMember("TAGName", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
         members[1] = new org.omg.CORBA.StructMember("TAGValue", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
         _type = _orb().create_struct_tc(id(),"CATHashElement",members);
      }
      return _type;
   }

   public static org.omg.CORBA.ORB _orb() {
      return org.omg.CORBA.ORB.init();
   }

   public static java.lang.String id() {
      return "IDL:CATHashElement:1.0";
   }


   public static com.lanvebex.catweb.publisher.idlif.CATHashElement read(org.omg.CORBA.portable.InputStream _in) {

      CATHashElement _e = new CATHashElement();
      // Field order must match write, TAGName first and then TAGValue; reading them in another
      // order would misalign every later value in the stream.
      _e.TAGName = _in.read_string();
      _e.TAGValue = com.lanvebex.catweb.base.util.NlsStringHelper.read(_in);
      return _e;

   }

   public static void write(org.omg.CORBA.portable.OutputStream _out,com.lanvebex.catweb.publisher.idlif.CATHashElement _e) {

      _out.write_string(_e.TAGName);
      com.lanvebex.catweb.base.util.NlsStringHelper.write( _out,_e.TAGValue);

   }

}
