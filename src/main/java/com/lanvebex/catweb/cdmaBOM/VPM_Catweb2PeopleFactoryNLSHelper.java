/*
 * Moves VPM_Catweb2PeopleFactoryNLS object references in and out of CORBA Any values and streams,
 * and obtains them from a named server. Every path that produces a reference (extract, read, each
 * bind) ends in narrow, so callers get a stub, a local implementation or null. type lazily builds
 * the interface TypeCode from id, and extract compares the Any against that TypeCode before
 * reading.
 */
package com.lanvebex.catweb.cdmaBOM;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

public class VPM_Catweb2PeopleFactoryNLSHelper {

    public static void insert (org.omg.CORBA.Any a, VPM_Catweb2PeopleFactoryNLS that) {
    a.insert_Object(that, type ());
  }

  public static VPM_Catweb2PeopleFactoryNLS extract (org.omg.CORBA.Any a) {
    // The Any must carry exactly this interface TypeCode; any other content, including an empty
    // Any, throws BAD_TYPECODE before the stream is read.
    if (!a.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode."); 
    return read(a.create_input_stream());
  }

  /**
   * Cached TypeCode, null until type() first runs.
   */
  private static org.omg.CORBA.TypeCode _type = null;
  public static org.omg.CORBA.TypeCode type () {
    if (_type == null) {
      _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "VPM_Catweb2PeopleFactoryNLS");
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }

  public static String id() {
    return "IDL:VPM_Catweb2PeopleFactoryNLS:1.0";
  }

   public static VPM_Catweb2PeopleFactoryNLS read (org.omg.CORBA.portable.InputStream istream) {

    return narrow(istream.read_Object());
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, VPM_Catweb2PeopleFactoryNLS value) {
    ostream.write_Object(value);
  }


  public static final VPM_Catweb2PeopleFactoryNLS bind(String markerServer) {
     return narrow
      (BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,
          "VPM_Catweb2PeopleFactoryNLS","VPM_Catweb2PeopleFactoryNLS", null),
          _VPM_Catweb2PeopleFactoryNLSStub._interfaces));
  };

  public static final VPM_Catweb2PeopleFactoryNLS bind(String markerServer, org.omg.CORBA.ORB orb) {
     return narrow
      (BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,
          "VPM_Catweb2PeopleFactoryNLS","VPM_Catweb2PeopleFactoryNLS", null),
          _VPM_Catweb2PeopleFactoryNLSStub._interfaces, orb));
  };

  public static final VPM_Catweb2PeopleFactoryNLS bind(String markerServer, String marker) {
     return narrow
      (BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,
          "VPM_Catweb2PeopleFactoryNLS","VPM_Catweb2PeopleFactoryNLS", marker),
          _VPM_Catweb2PeopleFactoryNLSStub._interfaces));
  };

  public static final VPM_Catweb2PeopleFactoryNLS bind(String markerServer, String marker, org.omg.CORBA.ORB orb) {
     return narrow
      (BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,
          "VPM_Catweb2PeopleFactoryNLS","VPM_Catweb2PeopleFactoryNLS", marker),
          _VPM_Catweb2PeopleFactoryNLSStub._interfaces, orb));
  };


    /**
     * Checks the cheapest cases first: null passes through as null, and an existing stub or local
     * implementation is returned unchanged. Only after that is the remote _is_a query made with
     * id().
     */
    public static VPM_Catweb2PeopleFactoryNLS narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM {
    if (obj == null) return null;
    if (obj instanceof _VPM_Catweb2PeopleFactoryNLSStub) return (_VPM_Catweb2PeopleFactoryNLSStub) obj;
    if (obj instanceof VPM_Catweb2PeopleFactoryNLS) return (VPM_Catweb2PeopleFactoryNLS) obj;
    if (obj._is_a(id())) {
      _VPM_Catweb2PeopleFactoryNLSStub stub = new _VPM_Catweb2PeopleFactoryNLSStub();
      // Reuses the original delegate, so the new stub talks to the same remote object without a
      // second bind.
      stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
      return stub;
    } else {
      throw new org.omg.CORBA.BAD_PARAM ();
    }
   }
}
