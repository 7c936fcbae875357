package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;

/**
 * Helper for CATLicenseManagerORB references. It handles Anys, streams, OrbixWeb binding and
 * narrowing to _CATLicenseManagerORBStub.
 */
public class CATLicenseManagerORBHelper
{
  /*
   * A utility function to insert the value
   * into the supplied Any.
   */
  public static void insert(Any t, CATLicenseManagerORB value)
  {
    t.insert_Object(value, type());
  }

  /*
   * A utility function to extract the value
   * from the supplied Any.
   */
  public static CATLicenseManagerORB extract(Any t)
  {
    // The TypeCode must equal this interface's type. A mismatch throws BAD_TYPECODE and nothing is
    // read.
    if (!t.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");

    // The result is narrowed, so it can be null or can throw BAD_PARAM.
    return read(t.create_input_stream());
  }

  /*
   * A variable to hold the interface type.
   */
  private static org.omg.CORBA.TypeCode _type;

  /*
   * A function to access the interface type.
   */
  public static org.omg.CORBA.TypeCode type()
  {
    // The TypeCode is built lazily without synchronization. Concurrent first calls just build it
    // more than once.
    if (_type == null)
      _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "CATLicenseManagerORB");

    return _type;
  }

  /*
   * OrbixWeb specific utility function (not part of the OMG IDL mapping
   * to Java). Gets the ORB for the BOA being used.
   */
  public static org.omg.CORBA.ORB _orb()
  {
    // Each call goes through ORB.init() with no arguments and does not keep the result.
    return org.omg.CORBA.ORB.init();
  }

  /*
   * The Helper class is responsible for and inserting
   * and extracting data from the stream. This includes
   * the interface's id.
   */
  public static String id()
  {
    // This repository id drives both narrow and type(). Peers must use the same id.
    return "IDL:CATLicenseManagerORB:1.0";
  }

  /*
   * Read the interface from the stream, as part
   * of data marshalling. Here we read in an interface's
   * object reference (an internal object) and then
   * convert this to the interface's stub.
   */
  public static CATLicenseManagerORB read(org.omg.CORBA.portable.InputStream istream)
  {
    return(narrow(istream.read_Object()));
  }

  /*
   * Write the interface to the stream, as part
   * of data marshalling. Here we write in the interface's
   * stub (an internal object).
   */
  public static void write(org.omg.CORBA.portable.OutputStream ostream,CATLicenseManagerORB value)
  {
    ostream.write_Object(value);
  }

  /*
   * The following reflect various bind() methods of
   * interface CATLicenseManagerORB.
   */
  public static final CATLicenseManagerORB bind(String markerServer)
  {
    // A null host defers the choice of host to OrbixWeb. Both names are "CATLicenseManagerORB".
    return(
      narrow(
        BaseObject.__bind(
           BaseObject.objref_from_markerserver(markerServer,"CATLicenseManagerORB","CATLicenseManagerORB",null),
           _CATLicenseManagerORBStub._interfaces)
      )
    );
  }

  /**
   * Same as bind(markerServer), but binds through the supplied ORB.
   */
  public static final CATLicenseManagerORB bind(String markerServer,org.omg.CORBA.ORB orb)
  {
    return(
      narrow(
        BaseObject.__bind(
           BaseObject.objref_from_markerserver(markerServer,"CATLicenseManagerORB","CATLicenseManagerORB",null),
           _CATLicenseManagerORBStub._interfaces,orb)
      )
    );
  }

  /**
   * Binds the named marker on the given host.
   */
  public static final CATLicenseManagerORB bind(String markerServer,String host)
  {
    return(
      narrow(
        BaseObject.__bind(
           BaseObject.objref_from_markerserver(markerServer,"CATLicenseManagerORB","CATLicenseManagerORB",host),
           _CATLicenseManagerORBStub._interfaces)
      )
    );
  }

  public static final CATLicenseManagerORB bind(String markerServer,String host,org.omg.CORBA.ORB orb)
  {
    return(
      narrow(
        BaseObject.__bind(
           BaseObject.objref_from_markerserver(markerServer,"CATLicenseManagerORB","CATLicenseManagerORB",host),
           _CATLicenseManagerORBStub._interfaces,orb)
      )
    );
  }

  /*
   * Given a CORBA Object, return it as the interface's
   * type, narrowing if necessary to the stub. Here we
   * first try to narrow the object reference to
   * the stub. If the reference was to a remote
   * object then the narrow would succeed. If it
   * was to a local object (ie. implemented by this
   * server), then an attempt may be made to create
   * a stub standard CORBA methods. This is done by
   * means of an 'is_a()' call on the object, and
   * then constructing the stub if that succeeds.
   */
  public static CATLicenseManagerORB narrow(org.omg.CORBA.Object object)
    throws org.omg.CORBA.BAD_PARAM
  {
    if (object == null)
      return null;

    // Stubs and local implementations are returned without a remote round trip.
    if (object instanceof _CATLicenseManagerORBStub)
      return (_CATLicenseManagerORBStub) object;

    if (object instanceof CATLicenseManagerORB)
      return (CATLicenseManagerORB) object;

    // This may contact the server. The cast below assumes the object is an ObjectImpl.
    if (object._is_a(id()))
    {
      _CATLicenseManagerORBStub stub = new _CATLicenseManagerORBStub();
      // The new stub reuses the original delegate, so both reach the same remote object.
      stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) object)._get_delegate());
      return stub;
    }

    // A reference that is not null but is of another interface throws BAD_PARAM.
    throw new org.omg.CORBA.BAD_PARAM();
  }

}
