/*
 * Converts VPM_ActionFactoryNLS object references to and from CORBA streams and Any values, and
 * obtains them from a server via the bind overloads. Every route in (extract, read and each bind)
 * passes through narrow, which converts a generic reference into the typed interface. The
 * repository id from id() drives both type() and narrow, so it must match the interface on the
 * server side.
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

public class VPM_ActionFactoryNLSHelper {
  /**
   * TypeCode filled in by the first type() call and reused from then on; null beforehand.
   */
  private static TypeCode _type;

  public static void insert(Any any, VPM_ActionFactoryNLS value) {
    any.insert_Object(value, type());
  }

  public static VPM_ActionFactoryNLS extract(Any any) {
    // Checks the TypeCode first, so an Any holding a different type throws BAD_TYPECODE and
    // nothing is read from it.
    if (!any.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      // ORB.init() with no arguments returns the singleton ORB, so building the TypeCode needs no
      // application ORB.
      _type = ORB.init().create_interface_tc(id(), "VPM_ActionFactoryNLS");
    }
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:VPM_ActionFactoryNLS:1.0";
  }

  public static VPM_ActionFactoryNLS read(InputStream stream) {
    // Narrowing means a nil reference yields null and a reference to a different interface throws
    // BAD_PARAM.
    return narrow(stream.read_Object());
  }

  public static void write(OutputStream stream, VPM_ActionFactoryNLS value) {
    stream.write_Object(value);
  }

  /**
   * Each bind overload calls objref_from_markerserver with host and the interface name twice,
   * binds the result against the stub's _interfaces via __bind and narrows it; they differ only in
   * the channel (null here) and an optional ORB.
   */
  public static final VPM_ActionFactoryNLS bind(String host) {
    org.omg.CORBA.Object object = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
            host, "VPM_ActionFactoryNLS", "VPM_ActionFactoryNLS", null),
        com.lanvebex.catweb.cdmaBOM._VPM_ActionFactoryNLSStub._interfaces);

    return narrow(object);
  }

  /**
   * Same as bind(host) but with the caller's ORB given to __bind.
   */
  public static final VPM_ActionFactoryNLS bind(String host, org.omg.CORBA.ORB orb) {
    org.omg.CORBA.Object object = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
            host, "VPM_ActionFactoryNLS", "VPM_ActionFactoryNLS", null),
        com.lanvebex.catweb.cdmaBOM._VPM_ActionFactoryNLSStub._interfaces, orb);

    return narrow(object);
  }

  /**
   * Passes the caller's channel in place of null; __bind keeps its default ORB.
   */
  public static final VPM_ActionFactoryNLS bind(String host, String channel) {
    org.omg.CORBA.Object object = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
            host, "VPM_ActionFactoryNLS", "VPM_ActionFactoryNLS", channel),
        com.lanvebex.catweb.cdmaBOM._VPM_ActionFactoryNLSStub._interfaces);

    return narrow(object);
  }

  /**
   * Caller provides both channel and ORB.
   */
  public static final VPM_ActionFactoryNLS bind(String host, String channel, ORB orb) {
    org.omg.CORBA.Object object = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
            host, "VPM_ActionFactoryNLS", "VPM_ActionFactoryNLS", channel),
        com.lanvebex.catweb.cdmaBOM._VPM_ActionFactoryNLSStub._interfaces, orb);

    return narrow(object);
  }

  /**
   * Null returns null, and a stub or local implementation is returned by a cast without contacting
   * anything.
   */
  public static VPM_ActionFactoryNLS narrow(org.omg.CORBA.Object object) throws org.omg.CORBA.BAD_PARAM {
    if (object == null)
      return null;

    if (object instanceof com.lanvebex.catweb.cdmaBOM._VPM_ActionFactoryNLSStub) {
      return (com.lanvebex.catweb.cdmaBOM._VPM_ActionFactoryNLSStub) object;
    }

    if (object instanceof VPM_ActionFactoryNLS) {
      return (VPM_ActionFactoryNLS) object;
    }

    // Remaining references are checked with _is_a against id(); if supported, a new stub adopts
    // their delegate and so reaches the same target. The ObjectImpl cast throws ClassCastException
    // for any other class.
    if (object._is_a(id())) {
      com.lanvebex.catweb.cdmaBOM._VPM_ActionFactoryNLSStub stub =
      new com.lanvebex.catweb.cdmaBOM._VPM_ActionFactoryNLSStub();
      stub._set_delegate(((ObjectImpl)object)._get_delegate());
      return stub;
    }

    // Thrown for a reference that does not support this interface.
    throw new BAD_PARAM();
  }
}
