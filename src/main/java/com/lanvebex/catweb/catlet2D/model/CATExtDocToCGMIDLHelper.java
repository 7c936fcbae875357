/*
 * Moves CATExtDocToCGMIDL references in and out of Any values and streams, looks them up by name,
 * and turns plain CORBA objects into typed references. Reading, extracting and binding all end in
 * narrow, which returns the object unchanged when it already has the type and otherwise wraps it
 * in a _CATExtDocToCGMIDLStub. The typecode is created on first use and kept in a static field.
 */
package com.lanvebex.catweb.catlet2D.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper class for : CATExtDocToCGMIDL
 */
public class CATExtDocToCGMIDLHelper {
  /**
   * Stays null until type() first runs, then holds the shared typecode.
   */
  private static TypeCode _type = null;

  public static void insert(Any a, CATExtDocToCGMIDL that) {
    a.insert_Object(that, type());
  }

  public static CATExtDocToCGMIDL extract(Any a) {
    if (!a.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(a.create_input_stream());
  }

  /**
   * The typecode is built from id() and the interface name, so the repository id here must match
   * the one narrow passes to _is_a.
   */
  public static TypeCode type() {
    if (_type == null) {
      TypeCode _t = null;
      org.omg.CORBA.ORB _o = _orb();
      _t = _o.create_interface_tc(id(), "CATExtDocToCGMIDL");
      _type = _t;
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:CATExtDocToCGMIDL:1.0";
  }

  /**
   * Reading goes through narrow, so the result is null for a null reference and BAD_PARAM is
   * raised for a reference of another type.
   */
  public static CATExtDocToCGMIDL read(InputStream _in) {
    return narrow(_in.read_Object());
  }

  public static void write(OutputStream _out, CATExtDocToCGMIDL that) {
    _out.write_Object(that);
  }

  /**
   * Tries the cheap local checks before the _is_a query, which may need a call to the remote
   * object.
   */
  public static CATExtDocToCGMIDL narrow(org.omg.CORBA.Object obj) throws BAD_PARAM {
    if (obj == null) {
      return null;
    }
    if ((obj instanceof _CATExtDocToCGMIDLStub)) {
      return (_CATExtDocToCGMIDLStub) obj;
    }
    if ((obj instanceof CATExtDocToCGMIDL)) {
      return (CATExtDocToCGMIDL) obj;
    }
    // The new stub reuses the delegate of the given object, so both route calls to the same
    // target.
    if (obj._is_a(id())) {
      _CATExtDocToCGMIDLStub _stub = null;
      _stub = new _CATExtDocToCGMIDLStub();
      _stub._set_delegate(((ObjectImpl) obj)._get_delegate());
      return _stub;
    }
    // Reached only when the reference does not support this repository id.
    throw new BAD_PARAM();
  }

  /**
   * Passes a null host; the host overloads below pass the given one, and the ORB overloads add an
   * explicit ORB to the __bind call.
   */
  public static final CATExtDocToCGMIDL bind(String name) {
    return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject
      .objref_from_markerserver(name, "CATExtDocToCGMIDL", "CATExtDocToCGMIDL", null), _CATExtDocToCGMIDLStub._interfaces));
  }

  public static final CATExtDocToCGMIDL bind(String name, org.omg.CORBA.ORB orb) {
    return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject
      .objref_from_markerserver(name, "CATExtDocToCGMIDL", "CATExtDocToCGMIDL", null), _CATExtDocToCGMIDLStub._interfaces, orb));
  }

  public static final CATExtDocToCGMIDL bind(String name, String host) {
    return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject
      .objref_from_markerserver(name, "CATExtDocToCGMIDL", "CATExtDocToCGMIDL", host), _CATExtDocToCGMIDLStub._interfaces));
  }

  public static final CATExtDocToCGMIDL bind(String name, String host, org.omg.CORBA.ORB orb) {
    return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject
      .objref_from_markerserver(name, "CATExtDocToCGMIDL", "CATExtDocToCGMIDL", host), _CATExtDocToCGMIDLStub._interfaces, orb));
  }

};
