/*
 * Marshals VPM_Catweb2QueryManagerFactoryNLS references for CORBA: insert and write emit them,
 * extract and read consume them, and bind looks one up on a server by name and optional marker.
 * Each inbound path ends in narrow, so the caller sees null, a usable reference or a CORBA
 * exception. The type check in extract relies on type(), whose TypeCode carries the repository id
 * from id().
 */
package com.lanvebex.catweb.cdmaBOM;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

public class VPM_Catweb2QueryManagerFactoryNLSHelper {

    public static void insert (org.omg.CORBA.Any a, VPM_Catweb2QueryManagerFactoryNLS that) {
    a.insert_Object(that, type ());
  }

  /**
   * Extracting from an Any that holds another interface, or nothing, raises BAD_TYPECODE instead
   * of returning a wrong-typed or null reference.
   */
  public static VPM_Catweb2QueryManagerFactoryNLS extract (org.omg.CORBA.Any a) {
    if (!a.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode."); 
    return read(a.create_input_stream());
  }

  private static org.omg.CORBA.TypeCode _type = null;
  /**
   * Lazy: the ORB is initialised and the interface TypeCode is created only while _type is still
   * null.
   */
  public static org.omg.CORBA.TypeCode type () {
    if (_type == null) {
      _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "VPM_Catweb2QueryManagerFactoryNLS");
    }
    return _type;
  }

  /**
   * Returns the default singleton ORB from ORB.init(); type() calls ORB.init() itself rather than
   * this method.
   */
  public static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }

  public static String id() {
    return "IDL:VPM_Catweb2QueryManagerFactoryNLS:1.0";
  }

   public static VPM_Catweb2QueryManagerFactoryNLS read (org.omg.CORBA.portable.InputStream istream) {

    return narrow(istream.read_Object());
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, VPM_Catweb2QueryManagerFactoryNLS value) {
    ostream.write_Object(value);
  }


  public static final VPM_Catweb2QueryManagerFactoryNLS bind(String markerServer) {
     return narrow
      (BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,
          "VPM_Catweb2QueryManagerFactoryNLS","VPM_Catweb2QueryManagerFactoryNLS", null),
          _VPM_Catweb2QueryManagerFactoryNLSStub._interfaces));
  };

  public static final VPM_Catweb2QueryManagerFactoryNLS bind(String markerServer, org.omg.CORBA.ORB orb) {
     return narrow
      (BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,
          "VPM_Catweb2QueryManagerFactoryNLS","VPM_Catweb2QueryManagerFactoryNLS", null),
          _VPM_Catweb2QueryManagerFactoryNLSStub._interfaces, orb));
  };

  /**
   * Same as the single-argument form, except that this marker string replaces the null marker
   * handed to objref_from_markerserver.
   */
  public static final VPM_Catweb2QueryManagerFactoryNLS bind(String markerServer, String marker) {
     return narrow
      (BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,
          "VPM_Catweb2QueryManagerFactoryNLS","VPM_Catweb2QueryManagerFactoryNLS", marker),
          _VPM_Catweb2QueryManagerFactoryNLSStub._interfaces));
  };

  public static final VPM_Catweb2QueryManagerFactoryNLS bind(String markerServer, String marker, org.omg.CORBA.ORB orb) {
     return narrow
      (BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,
          "VPM_Catweb2QueryManagerFactoryNLS","VPM_Catweb2QueryManagerFactoryNLS", marker),
          _VPM_Catweb2QueryManagerFactoryNLSStub._interfaces, orb));
  };


    public static VPM_Catweb2QueryManagerFactoryNLS narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM {
    if (obj == null) return null;
    if (obj instanceof _VPM_Catweb2QueryManagerFactoryNLSStub) return (_VPM_Catweb2QueryManagerFactoryNLSStub) obj;
    if (obj instanceof VPM_Catweb2QueryManagerFactoryNLS) return (VPM_Catweb2QueryManagerFactoryNLS) obj;
    if (obj._is_a(id())) {
      // A remote object that reports this repository id but is not yet a typed stub is wrapped in
      // a fresh stub that shares its delegate.
      _VPM_Catweb2QueryManagerFactoryNLSStub stub = new _VPM_Catweb2QueryManagerFactoryNLSStub();
      stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
      return stub;
    } else {
      throw new org.omg.CORBA.BAD_PARAM ();
    }
   }
}
