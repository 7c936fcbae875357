/*
 * Converts between generic CORBA object references and CATWebPubModelFactoryIDL. type() caches an
 * interface TypeCode keyed by the repository id from id(). read and write pass the reference as a
 * plain CORBA object, and insert and extract move it through an Any. The bind overloads obtain a
 * server object from a marker string, optionally with a host and an ORB, and route every result
 * through narrow.
 */
package com.lanvebex.catweb.publisher.idlif;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.TypeCode;

public class CATWebPubModelFactoryIDLHelper {
   private static TypeCode _type;
   public static void insert(org.omg.CORBA.Any a, CATWebPubModelFactoryIDL t) {
      a.insert_Object(t,type());
   }

   public static CATWebPubModelFactoryIDL extract(org.omg.CORBA.Any a) {
      if (!a.type().equal(type()))
         throw new org.omg.CORBA.BAD_TYPECODE(
            "Error inserting/extracting value from typecode.");
      return read(a.create_input_stream());
   }


   public static TypeCode type() {
      if (_type == null) {
         _type = _orb().create_interface_tc(id(),"CATWebPubModelFactoryIDL");
      }
      return _type;
   }

   public static org.omg.CORBA.ORB _orb() {
      return org.omg.CORBA.ORB.init();
   }

   public static java.lang.String id() {
      return "IDL:CATWebPubModelFactoryIDL:1.0";
   }


   /**
    * Because read goes through narrow, a null reference on the stream comes back as null, and a
    * reference to another interface raises BAD_PARAM.
    */
   public static com.lanvebex.catweb.publisher.idlif.CATWebPubModelFactoryIDL read(org.omg.CORBA.portable.InputStream _in) {
      return narrow(_in.read_Object());
   }

   public static void write(org.omg.CORBA.portable.OutputStream _out, com.lanvebex.catweb.publisher.idlif.CATWebPubModelFactoryIDL _s) {
      _out.write_Object(_s);
   }

   public static final com.lanvebex.catweb.publisher.idlif.CATWebPubModelFactoryIDL bind(java.lang.String markerString) {
      // This overload and the one taking only an ORB pass null as the host. The stub's _interfaces
      // list goes to __bind together with the reference.
      return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerString,"CATWebPubModelFactoryIDL", "CATWebPubModelFactoryIDL", null), _CATWebPubModelFactoryIDLStub._interfaces));
   }

   public static final com.lanvebex.catweb.publisher.idlif.CATWebPubModelFactoryIDL bind(java.lang.String markerString, org.omg.CORBA.ORB orb) {
      return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerString,"CATWebPubModelFactoryIDL", "CATWebPubModelFactoryIDL", null), _CATWebPubModelFactoryIDLStub._interfaces, orb));
   }

   public static final com.lanvebex.catweb.publisher.idlif.CATWebPubModelFactoryIDL bind(java.lang.String markerString, java.lang.String host) {
      return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerString,"CATWebPubModelFactoryIDL", "CATWebPubModelFactoryIDL", host), _CATWebPubModelFactoryIDLStub._interfaces));
   }

   public static final com.lanvebex.catweb.publisher.idlif.CATWebPubModelFactoryIDL bind(java.lang.String markerString, java.lang.String host, org.omg.CORBA.ORB orb) {
      return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(markerString,"CATWebPubModelFactoryIDL", "CATWebPubModelFactoryIDL", host), _CATWebPubModelFactoryIDLStub._interfaces, orb));
   }

   /**
    * The cheap cases come first: null passes through, and an existing stub or local implementation
    * is returned as is. Only then is _is_a asked, which may need a remote call. On success, a new
    * stub shares the original's delegate rather than rebinding.
    */
   public static CATWebPubModelFactoryIDL narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM {
      if (obj == null)
         return null;
      if (obj instanceof _CATWebPubModelFactoryIDLStub)
         return (_CATWebPubModelFactoryIDLStub)obj;
      if (obj instanceof com.lanvebex.catweb.publisher.idlif.CATWebPubModelFactoryIDL)
         return (com.lanvebex.catweb.publisher.idlif.CATWebPubModelFactoryIDL)obj;
      if (obj._is_a(id())) {
         _CATWebPubModelFactoryIDLStub v = new _CATWebPubModelFactoryIDLStub();
         ((org.omg.CORBA.portable.ObjectImpl)v)._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
         return v;
      } else
         throw new org.omg.CORBA.BAD_PARAM();
   }

}
