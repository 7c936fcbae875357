package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;

/**
 * Helper for CATObjectManagerORB references. It handles Anys, streams, OrbixWeb binding and
 * narrowing to _CATObjectManagerORBStub.
 */
public class CATObjectManagerORBHelper
{
  /*
   * A utility function to insert the value
   * into the supplied Any.
   */
  public static void insert(Any t, CATObjectManagerORB value)
  {
    t.insert_Object(value, type());
  }

  /*
   * A utility function to extract the value
   * from the supplied Any.
   */
  public static CATObjectManagerORB extract(Any t)
  {
    // Extraction requires an exactly equal TypeCode. Otherwise it throws BAD_TYPECODE before
    // reading.
    if (!t.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");

    // The reference read from the Any is narrowed, so it may be null or may throw BAD_PARAM.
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
    // The TypeCode is built lazily without locking, so a race may build it twice.
    if (_type == null)
      _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "CATObjectManagerORB");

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
    // narrow and type() both depend on this repository id, which must match what peers use.
    return "IDL:CATObjectManagerORB:1.0";
  }

  /*
   * Read the interface from the stream, as part
   * of data marshalling. Here we read in an interface's
   * object reference (an internal object) and then
   * convert this to the interface's stub.
   */
  public static CATObjectManagerORB read(org.omg.CORBA.portable.InputStream istream)
  {
    return(narrow(istream.read_Object()));
  }

  /*
   * Write the interface to the stream, as part
   * of data marshalling. Here we write in the interface's
   * stub (an internal object).
   */
  public static void write(org.omg.CORBA.portable.OutputStream ostream,CATObjectManagerORB value)
  {
    ostream.write_Object(value);
  }

  /*
   * The following reflect various bind() methods of
   * interface CATObjectManagerORB.
   */
  public static final CATObjectManagerORB bind(String markerServer)
  {
    // A null host lets OrbixWeb choose. Both names are "CATObjectManagerORB".
    return(
      narrow(
        BaseObject.__bind(
           BaseObject.objref_from_markerserver(markerServer,"CATObjectManagerORB","CATObjectManagerORB",null),
           _CATObjectManagerORBStub._interfaces)
      )
    );
  }

  /**
   * Same as bind(markerServer), but binds through the supplied ORB.
   */
  public static final CATObjectManagerORB bind(String markerServer,org.omg.CORBA.ORB orb)
  {
    return(
      narrow(
        BaseObject.__bind(
           BaseObject.objref_from_markerserver(markerServer,"CATObjectManagerORB","CATObjectManagerORB",null),
           _CATObjectManagerORBStub._interfaces,orb)
      )
    );
  }

  /**
   * Binds the named marker on the given host.
   */
  public static final CATObjectManagerORB bind(String markerServer,String host)
  {
    return(
      narrow(
        BaseObject.__bind(
           BaseObject.objref_from_markerserver(markerServer,"CATObjectManagerORB","CATObjectManagerORB",host),
           _CATObjectManagerORBStub._interfaces)
      )
    );
  }

  public static final CATObjectManagerORB bind(String markerServer,String host,org.omg.CORBA.ORB orb)
  {
    return(
      narrow(
        BaseObject.__bind(
           BaseObject.objref_from_markerserver(markerServer,"CATObjectManagerORB","CATObjectManagerORB",host),
           _CATObjectManagerORBStub._interfaces,orb)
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
  public static CATObjectManagerORB narrow(org.omg.CORBA.Object object)
    throws org.omg.CORBA.BAD_PARAM
  {
    if (object == null)
      return null;

    // Existing stubs and local implementations are returned without a remote call.
    if (object instanceof _CATObjectManagerORBStub)
      return (_CATObjectManagerORBStub) object;

    if (object instanceof CATObjectManagerORB)
      return (CATObjectManagerORB) object;

    // This may make a remote call. The cast below assumes an ObjectImpl.
    if (object._is_a(id()))
    {
      _CATObjectManagerORBStub stub = new _CATObjectManagerORBStub();
      // The stub and the original reference share one delegate, so both reach the same remote
      // object.
      stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) object)._get_delegate());
      return stub;
    }

    // A reference that is not null but is of another interface is rejected with BAD_PARAM.
    throw new org.omg.CORBA.BAD_PARAM();
  }

}
