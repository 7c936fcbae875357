/*
 * Converts VPM_Action2FactoryNLS object references to and from CORBA streams and Any values, and
 * obtains them from a server through the bind overloads. Each inbound path (extract, read and
 * every bind) finishes in narrow, which yields the typed interface from a generic reference.
 * type() and narrow both depend on the repository id from id(), so that string has to match the
 * interface served remotely.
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

public class VPM_Action2FactoryNLSHelper {
  /**
   * Cached TypeCode, null until type() first runs and then reused for every later call.
   */
  private static TypeCode _type;

  public static void insert(Any any, VPM_Action2FactoryNLS value) {
    any.insert_Object(value, type());
  }

  public static VPM_Action2FactoryNLS extract(Any any) {
    // The TypeCode check runs before any reading, so an Any carrying a different type raises
    // BAD_TYPECODE rather than reaching narrow.
    if (!any.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      // The no-argument ORB.init() returns the singleton ORB, so no application ORB is needed to
      // build the TypeCode.
      _type = ORB.init().create_interface_tc(id(), "VPM_Action2FactoryNLS");
    }
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:VPM_Action2FactoryNLS:1.0";
  }

  public static VPM_Action2FactoryNLS read(InputStream stream) {
    // Because the reference goes through narrow, a nil reference comes back as null and one of
    // another interface raises BAD_PARAM.
    return narrow(stream.read_Object());
  }

  public static void write(OutputStream stream, VPM_Action2FactoryNLS value) {
    stream.write_Object(value);
  }

  /**
   * All four bind overloads follow one pattern: look up host with the interface name twice via
   * objref_from_markerserver, bind against the stub's _interfaces with __bind, then narrow; they
   * differ only in channel (null here) and an optional ORB.
   */
  public static final VPM_Action2FactoryNLS bind(String host) {
    org.omg.CORBA.Object object = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
            host, "VPM_Action2FactoryNLS", "VPM_Action2FactoryNLS", null),
        com.lanvebex.catweb.cdmaBOM._VPM_Action2FactoryNLSStub._interfaces);

    return narrow(object);
  }

  /**
   * As bind(host), with the caller's ORB passed to __bind.
   */
  public static final VPM_Action2FactoryNLS bind(String host, org.omg.CORBA.ORB orb) {
    org.omg.CORBA.Object object = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
            host, "VPM_Action2FactoryNLS", "VPM_Action2FactoryNLS", null),
        com.lanvebex.catweb.cdmaBOM._VPM_Action2FactoryNLSStub._interfaces, orb);

    return narrow(object);
  }

  /**
   * The caller's channel replaces null; __bind uses its default ORB.
   */
  public static final VPM_Action2FactoryNLS bind(String host, String channel) {
    org.omg.CORBA.Object object = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
            host, "VPM_Action2FactoryNLS", "VPM_Action2FactoryNLS", channel),
        com.lanvebex.catweb.cdmaBOM._VPM_Action2FactoryNLSStub._interfaces);

    return narrow(object);
  }

  /**
   * Supplies both the channel and the caller's ORB.
   */
  public static final VPM_Action2FactoryNLS bind(String host, String channel, ORB orb) {
    org.omg.CORBA.Object object = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
            host, "VPM_Action2FactoryNLS", "VPM_Action2FactoryNLS", channel),
        com.lanvebex.catweb.cdmaBOM._VPM_Action2FactoryNLSStub._interfaces, orb);

    return narrow(object);
  }

  /**
   * Null maps to null, and an existing stub or a local implementation is returned by a plain cast,
   * with no remote check.
   */
  public static VPM_Action2FactoryNLS narrow(org.omg.CORBA.Object object) throws org.omg.CORBA.BAD_PARAM {
    if (object == null)
      return null;

    if (object instanceof com.lanvebex.catweb.cdmaBOM._VPM_Action2FactoryNLSStub) {
      return (com.lanvebex.catweb.cdmaBOM._VPM_Action2FactoryNLSStub) object;
    }

    if (object instanceof VPM_Action2FactoryNLS) {
      return (VPM_Action2FactoryNLS) object;
    }

    // Any other reference is checked with _is_a against id(); if it matches, a fresh stub takes
    // over its delegate, so both reach the same target. The ObjectImpl cast throws
    // ClassCastException for other classes.
    if (object._is_a(id())) {
      com.lanvebex.catweb.cdmaBOM._VPM_Action2FactoryNLSStub stub =
      new com.lanvebex.catweb.cdmaBOM._VPM_Action2FactoryNLSStub();
      stub._set_delegate(((ObjectImpl)object)._get_delegate());
      return stub;
    }

    // Reached when the reference does not support this interface.
    throw new BAD_PARAM();
  }
}
