/*
 * Converts VPM_ActionFactory object references to and from CORBA streams and Any values, and
 * fetches them from a server with the bind overloads. Each way in (extract, read and every bind)
 * ends at narrow, which produces the typed interface. Both type() and narrow use the repository id
 * returned by id(), which must agree with the remote interface.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class VPM_ActionFactoryHelper {
  /**
   * TypeCode created lazily by type() and kept for later calls; null before the first call.
   */
  private static TypeCode _type;

  public static void insert(Any any, VPM_ActionFactory value) {
    any.insert_Object(value, type());
  }

  public static VPM_ActionFactory extract(Any any) {
    // The Any's TypeCode must equal this interface's, otherwise BAD_TYPECODE is thrown before
    // anything is read.
    if (!any.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      // ORB.init() without arguments gives the singleton ORB, so this works before any application
      // ORB exists.
      _type = ORB.init().create_interface_tc(id(), "VPM_ActionFactory");
    }
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:VPM_ActionFactory:1.0";
  }

  public static VPM_ActionFactory read(InputStream stream) {
    // Narrowing turns a nil reference into null and makes a reference of another interface throw
    // BAD_PARAM.
    return narrow(stream.read_Object());
  }

  public static void write(OutputStream stream, VPM_ActionFactory value) {
    stream.write_Object(value);
  }

  /**
   * The bind overloads share one sequence, objref_from_markerserver with host and the interface
   * name twice, then __bind against the stub's _interfaces, then narrow; only the channel (null
   * here) and an optional ORB vary.
   */
  public static final VPM_ActionFactory bind(String host) {
    org.omg.CORBA.Object object = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
            host, "VPM_ActionFactory", "VPM_ActionFactory", null),
        com.lanvebex.catweb.cdmaBOM._VPM_ActionFactoryStub._interfaces);

    return narrow(object);
  }

  /**
   * Same as bind(host) except that __bind gets the caller's ORB.
   */
  public static final VPM_ActionFactory bind(String host, org.omg.CORBA.ORB orb) {
    org.omg.CORBA.Object object = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
            host, "VPM_ActionFactory", "VPM_ActionFactory", null),
        com.lanvebex.catweb.cdmaBOM._VPM_ActionFactoryStub._interfaces, orb);

    return narrow(object);
  }

  /**
   * Uses the caller's channel rather than null, with __bind's default ORB.
   */
  public static final VPM_ActionFactory bind(String host, String channel) {
    org.omg.CORBA.Object object = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
            host, "VPM_ActionFactory", "VPM_ActionFactory", channel),
        com.lanvebex.catweb.cdmaBOM._VPM_ActionFactoryStub._interfaces);

    return narrow(object);
  }

  /**
   * Channel and ORB both come from the caller.
   */
  public static final VPM_ActionFactory bind(String host, String channel, ORB orb) {
    org.omg.CORBA.Object object = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
            host, "VPM_ActionFactory", "VPM_ActionFactory", channel),
        com.lanvebex.catweb.cdmaBOM._VPM_ActionFactoryStub._interfaces, orb);

    return narrow(object);
  }

  /**
   * A null reference gives null; a stub or local implementation is simply cast, avoiding a remote
   * check.
   */
  public static VPM_ActionFactory narrow(org.omg.CORBA.Object object) throws org.omg.CORBA.BAD_PARAM {
    if (object == null)
      return null;

    if (object instanceof com.lanvebex.catweb.cdmaBOM._VPM_ActionFactoryStub) {
      return (com.lanvebex.catweb.cdmaBOM._VPM_ActionFactoryStub) object;
    }

    if (object instanceof VPM_ActionFactory) {
      return (VPM_ActionFactory) object;
    }

    // Other references are tested with _is_a against id(); a match is wrapped in a new stub
    // sharing its delegate, so calls go to the same target. The cast needs an ObjectImpl, or
    // ClassCastException follows.
    if (object._is_a(id())) {
      com.lanvebex.catweb.cdmaBOM._VPM_ActionFactoryStub stub =
      new com.lanvebex.catweb.cdmaBOM._VPM_ActionFactoryStub();
      stub._set_delegate(((ObjectImpl)object)._get_delegate());
      return stub;
    }

    // The reference does not support this interface.
    throw new BAD_PARAM();
  }
}
