package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;

/**
 * Helper for CATGetEnvORB references. It converts between plain CORBA objects, Anys and stream
 * data, and binds through OrbixWeb.
 */
public class CATGetEnvORBHelper
{
  /*
   * A utility function to insert the value
   * into the supplied Any.
   */
  public static void insert(Any t, CATGetEnvORB value)
  {
    t.insert_Object(value, type());
  }

  /*
   * A utility function to extract the value
   * from the supplied Any.
   */
  public static CATGetEnvORB extract(Any t)
  {
    // The TypeCode must match this interface's type exactly. A different TypeCode throws
    // BAD_TYPECODE before any read is attempted.
    if (!t.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");

    // The Any's contents are read as an object reference, so the result goes through narrow and
    // can be null.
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
    // The TypeCode is built lazily and cached. The check is not synchronized, so two threads may
    // each build one, and the later one overwrites the earlier.
    if (_type == null)
      _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "CATGetEnvORB");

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
    // This repository id is what narrow checks with _is_a and what type() is built from. Changing
    // it breaks compatibility with peers that use the old id.
    return "IDL:CATGetEnvORB:1.0";
  }

  /*
   * Read the interface from the stream, as part
   * of data marshalling. Here we read in an interface's
   * object reference (an internal object) and then
   * convert this to the interface's stub.
   */
  public static CATGetEnvORB read(org.omg.CORBA.portable.InputStream istream)
  {
    // A null reference on the stream comes back as null. A reference of another interface makes
    // narrow throw BAD_PARAM.
    return(narrow(istream.read_Object()));
  }

  /*
   * Write the interface to the stream, as part
   * of data marshalling. Here we write in the interface's
   * stub (an internal object).
   */
  public static void write(org.omg.CORBA.portable.OutputStream ostream,CATGetEnvORB value)
  {
    ostream.write_Object(value);
  }

  /*
   * The following reflect various bind() methods of
   * interface CATGetEnvORB.
   */
  public static final CATGetEnvORB bind(String markerServer)
  {
    // A null host lets OrbixWeb pick where to bind. Both the marker and the interface name are
    // passed as "CATGetEnvORB".
    return(
      narrow(
        BaseObject.__bind(
           BaseObject.objref_from_markerserver(markerServer,"CATGetEnvORB","CATGetEnvORB",null),
           _CATGetEnvORBStub._interfaces)
      )
    );
  }

  /**
   * Same as bind(markerServer), but binds through the supplied ORB.
   */
  public static final CATGetEnvORB bind(String markerServer,org.omg.CORBA.ORB orb)
  {
    return(
      narrow(
        BaseObject.__bind(
           BaseObject.objref_from_markerserver(markerServer,"CATGetEnvORB","CATGetEnvORB",null),
           _CATGetEnvORBStub._interfaces,orb)
      )
    );
  }

  /**
   * Binds the named marker on the given host.
   */
  public static final CATGetEnvORB bind(String markerServer,String host)
  {
    return(
      narrow(
        BaseObject.__bind(
           BaseObject.objref_from_markerserver(markerServer,"CATGetEnvORB","CATGetEnvORB",host),
           _CATGetEnvORBStub._interfaces)
      )
    );
  }

  public static final CATGetEnvORB bind(String markerServer,String host,org.omg.CORBA.ORB orb)
  {
    return(
      narrow(
        BaseObject.__bind(
           BaseObject.objref_from_markerserver(markerServer,"CATGetEnvORB","CATGetEnvORB",host),
           _CATGetEnvORBStub._interfaces,orb)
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
  public static CATGetEnvORB narrow(org.omg.CORBA.Object object)
    throws org.omg.CORBA.BAD_PARAM
  {
    if (object == null)
      return null;

    // An existing stub or a local implementation is returned as is, without a remote _is_a round
    // trip.
    if (object instanceof _CATGetEnvORBStub)
      return (_CATGetEnvORBStub) object;

    if (object instanceof CATGetEnvORB)
      return (CATGetEnvORB) object;

    // This may contact the remote object. If it does, the cast below assumes the object is an
    // ObjectImpl.
    if (object._is_a(id()))
    {
      _CATGetEnvORBStub stub = new _CATGetEnvORBStub();
      // The new stub shares the original reference's delegate, so both reach the same remote
      // object.
      stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) object)._get_delegate());
      return stub;
    }

    // A reference that is not null but does not support this interface is rejected.
    throw new org.omg.CORBA.BAD_PARAM();
  }

}
