/*
 * Handles VPM_CheckSubFactory references by packing them into Any values and streams, unpacking
 * them, and binding to one on a server. Every unpacking or binding path returns through narrow.
 * extract first checks the Any against the TypeCode from type(), which is built from id() and
 * cached.
 */
package com.lanvebex.catweb.cdmaBOM;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

public class VPM_CheckSubFactoryHelper {

    public static void insert (org.omg.CORBA.Any a, VPM_CheckSubFactory that) {
    a.insert_Object(that, type ());
  }

  public static VPM_CheckSubFactory extract (org.omg.CORBA.Any a) {
    // A mismatched TypeCode throws BAD_TYPECODE before any stream is created, so the contents of
    // the Any are left unread.
    if (!a.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode."); 
    return read(a.create_input_stream());
  }

  private static org.omg.CORBA.TypeCode _type = null;
  public static org.omg.CORBA.TypeCode type () {
    if (_type == null) {
      _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "VPM_CheckSubFactory");
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }

  public static String id() {
    return "IDL:VPM_CheckSubFactory:1.0";
  }

   /**
    * A null reference on the stream comes back as null, because narrow returns null for it.
    */
   public static VPM_CheckSubFactory read (org.omg.CORBA.portable.InputStream istream) {

    return narrow(istream.read_Object());
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, VPM_CheckSubFactory value) {
    ostream.write_Object(value);
  }


  public static final VPM_CheckSubFactory bind(String markerServer) {
     return narrow
      (BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,
          "VPM_CheckSubFactory","VPM_CheckSubFactory", null),
          _VPM_CheckSubFactoryStub._interfaces));
  };

  public static final VPM_CheckSubFactory bind(String markerServer, org.omg.CORBA.ORB orb) {
     return narrow
      (BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,
          "VPM_CheckSubFactory","VPM_CheckSubFactory", null),
          _VPM_CheckSubFactoryStub._interfaces, orb));
  };

  public static final VPM_CheckSubFactory bind(String markerServer, String marker) {
     return narrow
      (BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,
          "VPM_CheckSubFactory","VPM_CheckSubFactory", marker),
          _VPM_CheckSubFactoryStub._interfaces));
  };

  /**
   * Takes both a marker and an explicit ORB: the marker goes to objref_from_markerserver, and the
   * ORB goes to __bind alongside the stub's _interfaces list.
   */
  public static final VPM_CheckSubFactory bind(String markerServer, String marker, org.omg.CORBA.ORB orb) {
     return narrow
      (BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,
          "VPM_CheckSubFactory","VPM_CheckSubFactory", marker),
          _VPM_CheckSubFactoryStub._interfaces, orb));
  };


    public static VPM_CheckSubFactory narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM {
    if (obj == null) return null;
    // A reference that is already a stub is reused as it is, so no new stub is built and no remote
    // _is_a call is made.
    if (obj instanceof _VPM_CheckSubFactoryStub) return (_VPM_CheckSubFactoryStub) obj;
    if (obj instanceof VPM_CheckSubFactory) return (VPM_CheckSubFactory) obj;
    if (obj._is_a(id())) {
      _VPM_CheckSubFactoryStub stub = new _VPM_CheckSubFactoryStub();
      stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
      return stub;
    } else {
      // Thrown when the remote object does not report the VPM_CheckSubFactory repository id.
      throw new org.omg.CORBA.BAD_PARAM ();
    }
   }
}
