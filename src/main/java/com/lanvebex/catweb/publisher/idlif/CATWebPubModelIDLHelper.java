/*
 * Converts between generic CORBA object references and CATWebPubModelIDL. type() caches an
 * interface TypeCode built from the repository id in id(). read and write carry the reference as a
 * plain CORBA object, and insert and extract move it through an Any. The four bind overloads look
 * up a server object by marker string, with optional host and ORB, and pass every result through
 * narrow.
 */
package com.lanvebex.catweb.publisher.idlif;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.TypeCode;

public class CATWebPubModelIDLHelper {
   private static TypeCode _type;
   public static void insert(org.omg.CORBA.Any a, CATWebPubModelIDL t) {
      a.insert_Object(t,type());
   }

   public static CATWebPubModelIDL extract(org.omg.CORBA.Any a) {
      // The TypeCode check comes first, so an Any holding a factory reference, whose interface
      // TypeCode has a different repository id, is refused with BAD_TYPECODE.
      if (!a.type().equal(type()))
         throw new org.omg.CORBA.BAD_TYPECODE(
            "Error inserting/extracting value from typecode.");
      return read(a.create_input_stream());
   }


   public static TypeCode type() {
      if (_type == null) {
         _type = _orb().create_interface_tc(id(),"CATWebPubModelIDL");
      }
      return _type;
   }

   public static org.omg.CORBA.ORB _orb() {
      return org.omg.CORBA.ORB.init();
   }

   public static java.lang.String id() {
      return "IDL:CATWebPubModelIDL:1.0";
   }


   public static com.lanvebex.catweb.publisher.idlif.CATWebPubModelIDL read(org.omg.CORBA.portable.InputStream _in) {
      return narrow(_in.read_Object());
   }

   public static void write(org.omg.CORBA.portable.OutputStream _out, com.lanvebex.catweb.publisher.idlif.CATWebPubModelIDL _s) {
      _out.write_Object(_s);
   }

   public static final com.lanvebex.catweb.publisher.idlif.CATWebPubModelIDL bind(java.lang.String markerString) {
      // No host is given here, so null goes to objref_from_markerserver. The overloads taking a
      // host pass it in that same position.
      return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerString,"CATWebPubModelIDL", "CATWebPubModelIDL", null), _CATWebPubModelIDLStub._interfaces));
   }

   public static final com.lanvebex.catweb.publisher.idlif.CATWebPubModelIDL bind(java.lang.String markerString, org.omg.CORBA.ORB orb) {
      return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerString,"CATWebPubModelIDL", "CATWebPubModelIDL", null), _CATWebPubModelIDLStub._interfaces, orb));
   }

   public static final com.lanvebex.catweb.publisher.idlif.CATWebPubModelIDL bind(java.lang.String markerString, java.lang.String host) {
      return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerString,"CATWebPubModelIDL", "CATWebPubModelIDL", host), _CATWebPubModelIDLStub._interfaces));
   }

   public static final com.lanvebex.catweb.publisher.idlif.CATWebPubModelIDL bind(java.lang.String markerString, java.lang.String host, org.omg.CORBA.ORB orb) {
      return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerString,"CATWebPubModelIDL", "CATWebPubModelIDL", host), _CATWebPubModelIDLStub._interfaces, orb));
   }

   /**
    * null returns null, and a stub or local implementation is returned unchanged. Anything else
    * must pass _is_a with this interface's id; then a fresh stub is given the same delegate, so
    * both objects use one underlying connection. Otherwise BAD_PARAM is thrown.
    */
   public static CATWebPubModelIDL narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM {
      if (obj == null)
         return null;
      if (obj instanceof _CATWebPubModelIDLStub)
         return (_CATWebPubModelIDLStub)obj;
      if (obj instanceof com.lanvebex.catweb.publisher.idlif.CATWebPubModelIDL)
         return (com.lanvebex.catweb.publisher.idlif.CATWebPubModelIDL)obj;
      if (obj._is_a(id())) {
         _CATWebPubModelIDLStub v = new _CATWebPubModelIDLStub();
         ((org.omg.CORBA.portable.ObjectImpl)v)._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
         return v;
      } else
         throw new org.omg.CORBA.BAD_PARAM();
   }

}
