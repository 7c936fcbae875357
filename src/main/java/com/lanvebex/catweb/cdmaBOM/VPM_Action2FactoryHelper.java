/*
 * Converts VPM_Action2Factory object references to and from CORBA streams and Any values, and
 * obtains them from a server through the bind overloads. Every inbound path (extract, read and
 * each bind) ends in narrow, which turns a generic reference into the typed interface. type() and
 * narrow both rely on the repository id from id(), so that string must match the interface on the
 * other side.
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

public class VPM_Action2FactoryHelper {
  /**
   * TypeCode built on the first call to type() and reused afterwards; it stays null until then.
   */
  private static TypeCode _type;

  public static void insert(Any any, VPM_Action2Factory value) {
    any.insert_Object(value, type());
  }

  public static VPM_Action2Factory extract(Any any) {
    // Compares TypeCodes before reading, so an Any holding another type fails with BAD_TYPECODE
    // instead of being read and narrowed.
    if (!any.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      // ORB.init() with no arguments returns the singleton ORB, so the TypeCode is created without
      // needing the application's ORB.
      _type = ORB.init().create_interface_tc(id(), "VPM_Action2Factory");
    }
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:VPM_Action2Factory:1.0";
  }

  public static VPM_Action2Factory read(InputStream stream) {
    // Narrowing the raw reference means a nil reference reads back as null and a reference to
    // another interface throws BAD_PARAM.
    return narrow(stream.read_Object());
  }

  public static void write(OutputStream stream, VPM_Action2Factory value) {
    stream.write_Object(value);
  }

  /**
   * The four bind overloads differ only in the channel passed to objref_from_markerserver (null
   * here) and whether an ORB is handed to __bind; each looks up host with the interface name given
   * twice, binds against the stub's _interfaces and narrows the result.
   */
  public static final VPM_Action2Factory bind(String host) {
    org.omg.CORBA.Object object = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
            host, "VPM_Action2Factory", "VPM_Action2Factory", null),
        com.lanvebex.catweb.cdmaBOM._VPM_Action2FactoryStub._interfaces);

    return narrow(object);
  }

  /**
   * Same lookup as bind(host), but __bind receives the caller's ORB.
   */
  public static final VPM_Action2Factory bind(String host, org.omg.CORBA.ORB orb) {
    org.omg.CORBA.Object object = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
            host, "VPM_Action2Factory", "VPM_Action2Factory", null),
        com.lanvebex.catweb.cdmaBOM._VPM_Action2FactoryStub._interfaces, orb);

    return narrow(object);
  }

  /**
   * Passes the caller's channel instead of null and leaves the ORB to __bind's default.
   */
  public static final VPM_Action2Factory bind(String host, String channel) {
    org.omg.CORBA.Object object = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
            host, "VPM_Action2Factory", "VPM_Action2Factory", channel),
        com.lanvebex.catweb.cdmaBOM._VPM_Action2FactoryStub._interfaces);

    return narrow(object);
  }

  /**
   * Both the channel and the caller's ORB are supplied.
   */
  public static final VPM_Action2Factory bind(String host, String channel, ORB orb) {
    org.omg.CORBA.Object object = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
            host, "VPM_Action2Factory", "VPM_Action2Factory", channel),
        com.lanvebex.catweb.cdmaBOM._VPM_Action2FactoryStub._interfaces, orb);

    return narrow(object);
  }

  /**
   * Cheap cases come first: null gives null, and an existing stub or a local implementation is
   * returned by a cast without any remote check.
   */
  public static VPM_Action2Factory narrow(org.omg.CORBA.Object object) throws org.omg.CORBA.BAD_PARAM {
    if (object == null)
      return null;

    if (object instanceof com.lanvebex.catweb.cdmaBOM._VPM_Action2FactoryStub) {
      return (com.lanvebex.catweb.cdmaBOM._VPM_Action2FactoryStub) object;
    }

    if (object instanceof VPM_Action2Factory) {
      return (VPM_Action2Factory) object;
    }

    // Only a reference of unknown class reaches _is_a against id(); on success a new stub shares
    // that reference's delegate, so calls reach the same target. The cast requires an ObjectImpl,
    // otherwise ClassCastException.
    if (object._is_a(id())) {
      com.lanvebex.catweb.cdmaBOM._VPM_Action2FactoryStub stub =
      new com.lanvebex.catweb.cdmaBOM._VPM_Action2FactoryStub();
      stub._set_delegate(((ObjectImpl)object)._get_delegate());
      return stub;
    }

    // Thrown when the reference does not support this interface.
    throw new BAD_PARAM();
  }
}
