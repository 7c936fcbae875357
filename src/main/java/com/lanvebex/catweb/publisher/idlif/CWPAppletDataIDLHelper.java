/*
 * Marshals CWPAppletDataIDL for CORBA. type() lazily builds and caches a three-member struct
 * TypeCode holding two NlsString members and a boolean. read and write stream the members in that
 * same order. insert and extract move a record through an Any via CWPAppletDataIDLHolder, with
 * extract checking the TypeCode first.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.TypeCode;

public class CWPAppletDataIDLHelper {
   private static TypeCode _type;
   public static void insert(org.omg.CORBA.Any a, CWPAppletDataIDL t) {
      a.insert_Streamable(new CWPAppletDataIDLHolder(t));
   }

   public static CWPAppletDataIDL extract(org.omg.CORBA.Any a) {
      if (!a.type().equal(type()))
         throw new org.omg.CORBA.BAD_TYPECODE(
            "Error inserting/extracting value from typecode.");
      return read(a.create_input_stream());
   }


   public static TypeCode type() {
      if (_type == null) {
         // The member order here, path then code then flag, matches the order read and write use
         // on the wire.
         org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[3];
         members[0] = new org.omg.CORBA.StructMember("szAppletDataPath", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
         members[1] = new org.omg.CORBA.StructMember("szJscriptCode", com.lanvebex.catweb.base.util.NlsStringHelper.type(), null);
         members[2] = new org.omg.CORBA.StructMember("isApplet", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean), null);
         _type = _orb().create_struct_tc(id(),"CWPAppletDataIDL",members);
      }
      return _type;
   }

   public static org.omg.CORBA.ORB _orb() {
      return org.omg.CORBA.ORB.init();
   }

   public static java.lang.String id() {
      return "IDL:CWPAppletDataIDL:1.0";
   }


   public static com.lanvebex.catweb.publisher.idlif.CWPAppletDataIDL read(org.omg.CORBA.portable.InputStream _in) {

      CWPAppletDataIDL _e = new CWPAppletDataIDL();
      _e.szAppletDataPath = com.lanvebex.catweb.base.util.NlsStringHelper.read(_in);
      _e.szJscriptCode = com.lanvebex.catweb.base.util.NlsStringHelper.read(_in);
      // The boolean is read last because write emits it after both NlsStrings.
      _e.isApplet = _in.read_boolean();
      return _e;

   }

   public static void write(org.omg.CORBA.portable.OutputStream _out,com.lanvebex.catweb.publisher.idlif.CWPAppletDataIDL _e) {

      com.lanvebex.catweb.base.util.NlsStringHelper.write( _out,_e.szAppletDataPath);
      com.lanvebex.catweb.base.util.NlsStringHelper.write( _out,_e.szJscriptCode);
      _out.write_boolean(_e.isApplet);

   }

}
