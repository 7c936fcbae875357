/*
 * Converts VPM_Catweb2QueryManagerFactory references between CORBA Any values, portable streams
 * and server lookups. insert and write put the reference out as an object reference. extract, read
 * and the four bind overloads all funnel through narrow, which yields a typed reference or null.
 * The TypeCode built by type() is shared by insert and extract, so both sides agree on the
 * repository id returned by id().
 */
package com.lanvebex.catweb.cdmaBOM;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

public class VPM_Catweb2QueryManagerFactoryHelper {

    public static void insert (org.omg.CORBA.Any a, VPM_Catweb2QueryManagerFactory that) {
    a.insert_Object(that, type ());
  }

  public static VPM_Catweb2QueryManagerFactory extract (org.omg.CORBA.Any a) {
    if (!a.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode."); 
    return read(a.create_input_stream());
  }

  private static org.omg.CORBA.TypeCode _type = null;
  /**
   * Built on the first call with the singleton ORB from ORB.init() and stored in _type; calls
   * after that return the stored TypeCode.
   */
  public static org.omg.CORBA.TypeCode type () {
    if (_type == null) {
      _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "VPM_Catweb2QueryManagerFactory");
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }

  public static String id() {
    return "IDL:VPM_Catweb2QueryManagerFactory:1.0";
  }

   public static VPM_Catweb2QueryManagerFactory read (org.omg.CORBA.portable.InputStream istream) {

    return narrow(istream.read_Object());
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, VPM_Catweb2QueryManagerFactory value) {
    ostream.write_Object(value);
  }


  /**
   * The four bind overloads differ only in whether a marker name is given (null here, so none is
   * named) and whether an explicit ORB is handed to __bind; all of them return the narrowed
   * result.
   */
  public static final VPM_Catweb2QueryManagerFactory bind(String markerServer) {
     return narrow
      (BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,
          "VPM_Catweb2QueryManagerFactory","VPM_Catweb2QueryManagerFactory", null),
          _VPM_Catweb2QueryManagerFactoryStub._interfaces));
  };

  public static final VPM_Catweb2QueryManagerFactory bind(String markerServer, org.omg.CORBA.ORB orb) {
     return narrow
      (BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,
          "VPM_Catweb2QueryManagerFactory","VPM_Catweb2QueryManagerFactory", null),
          _VPM_Catweb2QueryManagerFactoryStub._interfaces, orb));
  };

  public static final VPM_Catweb2QueryManagerFactory bind(String markerServer, String marker) {
     return narrow
      (BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,
          "VPM_Catweb2QueryManagerFactory","VPM_Catweb2QueryManagerFactory", marker),
          _VPM_Catweb2QueryManagerFactoryStub._interfaces));
  };

  public static final VPM_Catweb2QueryManagerFactory bind(String markerServer, String marker, org.omg.CORBA.ORB orb) {
     return narrow
      (BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer,
          "VPM_Catweb2QueryManagerFactory","VPM_Catweb2QueryManagerFactory", marker),
          _VPM_Catweb2QueryManagerFactoryStub._interfaces, orb));
  };


    /**
     * A null reference gives null rather than an exception; a reference that is neither a stub nor
     * a local implementation and fails the _is_a test throws BAD_PARAM.
     */
    public static VPM_Catweb2QueryManagerFactory narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM {
    if (obj == null) return null;
    if (obj instanceof _VPM_Catweb2QueryManagerFactoryStub) return (_VPM_Catweb2QueryManagerFactoryStub) obj;
    if (obj instanceof VPM_Catweb2QueryManagerFactory) return (VPM_Catweb2QueryManagerFactory) obj;
    if (obj._is_a(id())) {
      _VPM_Catweb2QueryManagerFactoryStub stub = new _VPM_Catweb2QueryManagerFactoryStub();
      stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
      return stub;
    } else {
      throw new org.omg.CORBA.BAD_PARAM ();
    }
   }
}
