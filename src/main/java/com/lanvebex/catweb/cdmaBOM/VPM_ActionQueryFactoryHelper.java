/*
 * Converts VPM_ActionQueryFactory object references to and from CORBA streams and Any values, and
 * obtains them from a server through the bind overloads. Whether a reference arrives through
 * extract, read or any bind, it is passed to narrow, which returns the typed interface or fails.
 * type() and narrow both use the repository id from id(), so that string must stay in step with
 * the interface the server implements.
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

public class VPM_ActionQueryFactoryHelper {
  /**
   * TypeCode computed once by type() on first use and then returned from cache; null before that.
   */
  private static TypeCode _type;

  public static void insert(Any any, VPM_ActionQueryFactory value) {
    any.insert_Object(value, type());
  }

  public static VPM_ActionQueryFactory extract(Any any) {
    // The TypeCode comparison guards the read: an Any holding another type raises BAD_TYPECODE and
    // its stream is never opened.
    if (!any.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      // The no-argument ORB.init() returns the singleton ORB, so the TypeCode can be built without
      // the application's ORB.
      _type = ORB.init().create_interface_tc(id(), "VPM_ActionQueryFactory");
    }
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:VPM_ActionQueryFactory:1.0";
  }

  public static VPM_ActionQueryFactory read(InputStream stream) {
    // Going through narrow makes a nil reference read as null and a reference of another interface
    // raise BAD_PARAM.
    return narrow(stream.read_Object());
  }

  public static void write(OutputStream stream, VPM_ActionQueryFactory value) {
    stream.write_Object(value);
  }

  /**
   * All bind overloads look up host with the interface name twice via objref_from_markerserver,
   * bind against the stub's _interfaces through __bind and narrow the result; they vary only in
   * channel (null here) and whether an ORB is passed.
   */
  public static final VPM_ActionQueryFactory bind(String host) {
    org.omg.CORBA.Object object = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
            host, "VPM_ActionQueryFactory", "VPM_ActionQueryFactory", null),
        com.lanvebex.catweb.cdmaBOM._VPM_ActionQueryFactoryStub._interfaces);

    return narrow(object);
  }

  /**
   * Same as bind(host), with the caller's ORB forwarded to __bind.
   */
  public static final VPM_ActionQueryFactory bind(String host, org.omg.CORBA.ORB orb) {
    org.omg.CORBA.Object object = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
            host, "VPM_ActionQueryFactory", "VPM_ActionQueryFactory", null),
        com.lanvebex.catweb.cdmaBOM._VPM_ActionQueryFactoryStub._interfaces, orb);

    return narrow(object);
  }

  /**
   * Forwards the caller's channel instead of null; the ORB is left to __bind's default.
   */
  public static final VPM_ActionQueryFactory bind(String host, String channel) {
    org.omg.CORBA.Object object = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
            host, "VPM_ActionQueryFactory", "VPM_ActionQueryFactory", channel),
        com.lanvebex.catweb.cdmaBOM._VPM_ActionQueryFactoryStub._interfaces);

    return narrow(object);
  }

  /**
   * Both channel and ORB are taken from the caller.
   */
  public static final VPM_ActionQueryFactory bind(String host, String channel, ORB orb) {
    org.omg.CORBA.Object object = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
            host, "VPM_ActionQueryFactory", "VPM_ActionQueryFactory", channel),
        com.lanvebex.catweb.cdmaBOM._VPM_ActionQueryFactoryStub._interfaces, orb);

    return narrow(object);
  }

  /**
   * Null yields null; a stub or a local implementation is cast and returned directly, skipping the
   * remote check.
   */
  public static VPM_ActionQueryFactory narrow(org.omg.CORBA.Object object) throws org.omg.CORBA.BAD_PARAM {
    if (object == null)
      return null;

    if (object instanceof com.lanvebex.catweb.cdmaBOM._VPM_ActionQueryFactoryStub) {
      return (com.lanvebex.catweb.cdmaBOM._VPM_ActionQueryFactoryStub) object;
    }

    if (object instanceof VPM_ActionQueryFactory) {
      return (VPM_ActionQueryFactory) object;
    }

    // Any other reference is asked via _is_a whether it supports id(); if so, a new stub takes its
    // delegate and therefore reaches the same target. The cast throws ClassCastException unless
    // the reference is an ObjectImpl.
    if (object._is_a(id())) {
      com.lanvebex.catweb.cdmaBOM._VPM_ActionQueryFactoryStub stub =
      new com.lanvebex.catweb.cdmaBOM._VPM_ActionQueryFactoryStub();
      stub._set_delegate(((ObjectImpl)object)._get_delegate());
      return stub;
    }

    // Raised for a reference that does not support this interface.
    throw new BAD_PARAM();
  }
}
