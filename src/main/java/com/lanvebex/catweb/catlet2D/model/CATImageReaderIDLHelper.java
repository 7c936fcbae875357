/*
 * Handles CATImageReaderIDL references: inserts them into and extracts them from Any values, reads
 * and writes them on streams, narrows generic CORBA objects to this type, and looks them up by
 * name. Reading, extracting and every bind overload end in narrow, which returns an already typed
 * object unchanged or wraps a matching one in a _CATImageReaderIDLStub. The interface typecode is
 * created on first use from id() and kept in a static field.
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
 * Helper class for : CATImageReaderIDL
 */
public class CATImageReaderIDLHelper {
  /**
   * Shared typecode, null until the first type() call fills it.
   */
  private static TypeCode _type = null;

  public static void insert(Any a, CATImageReaderIDL that) {
    a.insert_Object(that, type());
  }

  public static CATImageReaderIDL extract(Any a) {
    // An Any holding a different typecode is refused before its input stream is created.
    if (!a.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(a.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      TypeCode _t = null;
      org.omg.CORBA.ORB _o = _orb();
      // The repository id passed here is the same string narrow checks with _is_a.
      _t = _o.create_interface_tc(id(), "CATImageReaderIDL");
      _type = _t;
    }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:CATImageReaderIDL:1.0";
  }

  /**
   * Narrowing the reference just read gives null for a null reference and raises BAD_PARAM when
   * the object does not support this interface.
   */
  public static CATImageReaderIDL read(InputStream _in) {
    return narrow(_in.read_Object());
  }

  public static void write(OutputStream _out, CATImageReaderIDL that) {
    _out.write_Object(that);
  }

  public static CATImageReaderIDL narrow(org.omg.CORBA.Object obj) throws BAD_PARAM {
    if (obj == null) {
      return null;
    }
    // The local type checks run before _is_a, which may need a call to the remote object.
    if ((obj instanceof com.lanvebex.catweb.catlet2D.model._CATImageReaderIDLStub)) {
      return (com.lanvebex.catweb.catlet2D.model._CATImageReaderIDLStub) obj;
    }
    if ((obj instanceof CATImageReaderIDL)) {
      return (CATImageReaderIDL) obj;
    }
    // A matching remote object gets a new stub that shares its delegate, so calls on the stub
    // reach the same target.
    if (obj._is_a(id())) {
      com.lanvebex.catweb.catlet2D.model._CATImageReaderIDLStub _stub = null;
      _stub = new com.lanvebex.catweb.catlet2D.model._CATImageReaderIDLStub();
      _stub._set_delegate(((ObjectImpl) obj)._get_delegate());
      return _stub;
    }
    throw new BAD_PARAM();
  }

  /**
   * Passes a null host; the overloads below either pass the given host, add an explicit ORB to
   * __bind, or both.
   */
  public static final CATImageReaderIDL bind(String name) {
    return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
      name, "CATImageReaderIDL", "CATImageReaderIDL", null),
      com.lanvebex.catweb.catlet2D.model._CATImageReaderIDLStub._interfaces));
  }

  public static final CATImageReaderIDL bind(String name, org.omg.CORBA.ORB orb) {
    return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
      name, "CATImageReaderIDL", "CATImageReaderIDL", null), com.lanvebex.catweb.catlet2D.model._CATImageReaderIDLStub._interfaces,
      orb));
  }

  public static final CATImageReaderIDL bind(String name, String host) {
    return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
      name, "CATImageReaderIDL", "CATImageReaderIDL", host),
      com.lanvebex.catweb.catlet2D.model._CATImageReaderIDLStub._interfaces));
  }

  public static final CATImageReaderIDL bind(String name, String host, org.omg.CORBA.ORB orb) {
    return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
      name, "CATImageReaderIDL", "CATImageReaderIDL", host), com.lanvebex.catweb.catlet2D.model._CATImageReaderIDLStub._interfaces,
      orb));
  }

};
