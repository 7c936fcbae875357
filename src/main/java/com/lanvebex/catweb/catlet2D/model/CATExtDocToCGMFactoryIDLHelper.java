/*
 * Converts CATExtDocToCGMFactoryIDL references between generic CORBA objects, Any values and
 * streams, and looks them up by name. Every incoming reference, whether read from a stream, taken
 * from an Any or returned by a bind overload, goes through narrow, which returns it already typed
 * or wraps it in a _CATExtDocToCGMFactoryIDLStub. The interface typecode is built lazily from id()
 * and cached for insert and extract.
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
 * Helper class for : CATExtDocToCGMFactoryIDL
 */
public class CATExtDocToCGMFactoryIDLHelper {
  /**
   * Cached interface typecode, built on the first type() call and reused afterwards.
   */
  private static TypeCode _type = null;

  public static void insert(Any a, CATExtDocToCGMFactoryIDL that) {
    a.insert_Object(that, type());
  }

  public static CATExtDocToCGMFactoryIDL extract(Any a) {
    if (!a.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(a.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      TypeCode _t = null;
      org.omg.CORBA.ORB _o = _orb();
      // Built from the repository id returned by id(), the same string narrow checks with _is_a.
      _t = _o.create_interface_tc(id(), "CATExtDocToCGMFactoryIDL");
      _type = _t;
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:CATExtDocToCGMFactoryIDL:1.0";
  }

  public static CATExtDocToCGMFactoryIDL read(InputStream _in) {
    // The raw reference read from the stream is narrowed, so a null reference gives null and a
    // reference of another type raises BAD_PARAM.
    return narrow(_in.read_Object());
  }

  public static void write(OutputStream _out, CATExtDocToCGMFactoryIDL that) {
    _out.write_Object(that);
  }

  public static CATExtDocToCGMFactoryIDL narrow(org.omg.CORBA.Object obj) throws BAD_PARAM {
    // A null reference passes through as null rather than being rejected.
    if (obj == null) {
      return null;
    }
    // The local type checks come first so that references already typed skip _is_a, which may have
    // to ask the remote object.
    if ((obj instanceof com.lanvebex.catweb.catlet2D.model._CATExtDocToCGMFactoryIDLStub)) {
      return (com.lanvebex.catweb.catlet2D.model._CATExtDocToCGMFactoryIDLStub) obj;
    }
    if ((obj instanceof CATExtDocToCGMFactoryIDL)) {
      return (CATExtDocToCGMFactoryIDL) obj;
    }
    // For any other reference, _is_a asks whether it supports this repository id; if it does, a
    // new stub takes over the original's delegate, so calls on the stub reach the same target.
    if (obj._is_a(id())) {
      com.lanvebex.catweb.catlet2D.model._CATExtDocToCGMFactoryIDLStub _stub = null;
      _stub = new com.lanvebex.catweb.catlet2D.model._CATExtDocToCGMFactoryIDLStub();
      _stub._set_delegate(((ObjectImpl) obj)._get_delegate());
      return _stub;
    }
    throw new BAD_PARAM();
  }

  /**
   * The four bind overloads differ only in whether a host is given, null here, and whether an
   * explicit ORB is passed; each one narrows the result of __bind.
   */
  public static final CATExtDocToCGMFactoryIDL bind(String name) {
    return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject
      .objref_from_markerserver(name, "CATExtDocToCGMFactoryIDL", "CATExtDocToCGMFactoryIDL", null),
      com.lanvebex.catweb.catlet2D.model._CATExtDocToCGMFactoryIDLStub._interfaces));
  }

  public static final CATExtDocToCGMFactoryIDL bind(String name, org.omg.CORBA.ORB orb) {
    return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject
      .objref_from_markerserver(name, "CATExtDocToCGMFactoryIDL", "CATExtDocToCGMFactoryIDL", null),
      com.lanvebex.catweb.catlet2D.model._CATExtDocToCGMFactoryIDLStub._interfaces, orb));
  }

  public static final CATExtDocToCGMFactoryIDL bind(String name, String host) {
    return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject
      .objref_from_markerserver(name, "CATExtDocToCGMFactoryIDL", "CATExtDocToCGMFactoryIDL", host),
      com.lanvebex.catweb.catlet2D.model._CATExtDocToCGMFactoryIDLStub._interfaces));
  }

  public static final CATExtDocToCGMFactoryIDL bind(String name, String host, org.omg.CORBA.ORB orb) {
    return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject
      .objref_from_markerserver(name, "CATExtDocToCGMFactoryIDL", "CATExtDocToCGMFactoryIDL", host),
      com.lanvebex.catweb.catlet2D.model._CATExtDocToCGMFactoryIDLStub._interfaces, orb));
  }

};
