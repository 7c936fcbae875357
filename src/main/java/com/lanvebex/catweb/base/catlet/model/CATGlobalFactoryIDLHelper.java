package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;

/**
 * Helper for CATGlobalFactoryIDL references. It handles Any insertion and extraction, stream
 * marshalling, OrbixWeb binding and narrowing.
 */
public class CATGlobalFactoryIDLHelper
{
  /*
   * A utility function to insert the value
   * into the supplied Any.
   */
  public static void insert(Any t, CATGlobalFactoryIDL value)
  {
    t.insert_Object(value, type());
  }

  /*
   * A utility function to extract the value
   * from the supplied Any.
   */
  public static CATGlobalFactoryIDL extract(Any t)
  {
    // Extraction requires a TypeCode exactly equal to this interface's type. Any other TypeCode
    // throws BAD_TYPECODE before reading starts.
    if (!t.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");

    // The reference is read back from the Any and narrowed, so a null reference gives null.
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
    // The TypeCode is created lazily without synchronization. Concurrent first calls may each
    // build an equal TypeCode.
    if (_type == null)
      _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "CATGlobalFactoryIDL");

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
    // narrow and type() both depend on this repository id. It must match what peers use for the
    // interface.
    return "IDL:CATGlobalFactoryIDL:1.0";
  }

  /*
   * Read the interface from the stream, as part
   * of data marshalling. Here we read in an interface's
   * object reference (an internal object) and then
   * convert this to the interface's stub.
   */
  public static CATGlobalFactoryIDL read(org.omg.CORBA.portable.InputStream istream)
  {
    // A reference of the wrong interface makes narrow throw BAD_PARAM.
    return(narrow(istream.read_Object()));
  }

  /*
   * Write the interface to the stream, as part
   * of data marshalling. Here we write in the interface's
   * stub (an internal object).
   */
  public static void write(org.omg.CORBA.portable.OutputStream ostream,CATGlobalFactoryIDL value)
  {
    ostream.write_Object(value);
  }

  /*
   * The following reflect various bind() methods of
   * interface CATGlobalFactoryIDL.
   */
  public static final CATGlobalFactoryIDL bind(String markerServer)
  {
    // A null host leaves the choice of host to OrbixWeb. The marker and interface names are both
    // "CATGlobalFactoryIDL".
    return(
      narrow(
        BaseObject.__bind(
           BaseObject.objref_from_markerserver(markerServer,"CATGlobalFactoryIDL","CATGlobalFactoryIDL",null),
           _CATGlobalFactoryIDLStub._interfaces)
      )
    );
  }

  /**
   * Same as bind(markerServer), but binds through the supplied ORB.
   */
  public static final CATGlobalFactoryIDL bind(String markerServer,org.omg.CORBA.ORB orb)
  {
    return(
      narrow(
        BaseObject.__bind(
           BaseObject.objref_from_markerserver(markerServer,"CATGlobalFactoryIDL","CATGlobalFactoryIDL",null),
           _CATGlobalFactoryIDLStub._interfaces,orb)
      )
    );
  }

  /**
   * Binds the named marker on the given host.
   */
  public static final CATGlobalFactoryIDL bind(String markerServer,String host)
  {
    return(
      narrow(
        BaseObject.__bind(
           BaseObject.objref_from_markerserver(markerServer,"CATGlobalFactoryIDL","CATGlobalFactoryIDL",host),
           _CATGlobalFactoryIDLStub._interfaces)
      )
    );
  }

  public static final CATGlobalFactoryIDL bind(String markerServer,String host,org.omg.CORBA.ORB orb)
  {
    return(
      narrow(
        BaseObject.__bind(
           BaseObject.objref_from_markerserver(markerServer,"CATGlobalFactoryIDL","CATGlobalFactoryIDL",host),
           _CATGlobalFactoryIDLStub._interfaces,orb)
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
  public static CATGlobalFactoryIDL narrow(org.omg.CORBA.Object object)
    throws org.omg.CORBA.BAD_PARAM
  {
    if (object == null)
      return null;

    // Stubs and local implementations are returned directly, with no remote call.
    if (object instanceof _CATGlobalFactoryIDLStub)
      return (_CATGlobalFactoryIDLStub) object;

    if (object instanceof CATGlobalFactoryIDL)
      return (CATGlobalFactoryIDL) object;

    // This can contact the remote object. The cast below assumes an ObjectImpl.
    if (object._is_a(id()))
    {
      _CATGlobalFactoryIDLStub stub = new _CATGlobalFactoryIDLStub();
      // The stub reuses the original delegate, so both references reach the same remote object.
      stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) object)._get_delegate());
      return stub;
    }

    // A reference that is not null but is of another interface ends in BAD_PARAM.
    throw new org.omg.CORBA.BAD_PARAM();
  }

}
