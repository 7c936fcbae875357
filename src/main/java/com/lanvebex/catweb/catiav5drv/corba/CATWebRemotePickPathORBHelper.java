/*
 * Handles CATWebRemotePickPathORB references for anys, streams and binding. type() caches an
 * interface typecode from id() that insert attaches and extract checks. read and every bind
 * overload end in narrow, which keeps typed references, wraps compatible ones in a
 * _CATWebRemotePickPathORBStub and rejects the rest. CATWebPickPathORBHelper uses read and write
 * for the struct's last member.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class CATWebRemotePickPathORBHelper {

  private static TypeCode _type = null;

  public static void insert(final Any a, final CATWebRemotePickPathORB that) {
    // Attaches the interface typecode so extract and other readers can check what the any holds.
    a.insert_Object(that, type());
  }

  public static CATWebRemotePickPathORB extract(final Any a) {
    // A mismatched typecode stops extraction with BAD_TYPECODE before the stream is read.
    if (!a.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null)
      _type = ORB.init().create_interface_tc(id(), "CATWebRemotePickPathORB");
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:CATWebRemotePickPathORB:1.0";
  }

  public static CATWebRemotePickPathORB read(final InputStream is) {
    return narrow(is.read_Object());
  }

  public static void write(final OutputStream os, final CATWebRemotePickPathORB val) {
    os.write_Object(val);
  }

  /**
   * Each bind overload passes the interface name twice to objref_from_markerserver, with the
   * instance name or null, then binds with the stub's interface list and an optional ORB before
   * narrowing.
   */
  public static final CATWebRemotePickPathORB bind(final String host) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "CATWebRemotePickPathORB", "CATWebRemotePickPathORB", null), _CATWebRemotePickPathORBStub._interfaces));
  }

  public static final CATWebRemotePickPathORB bind(final String host, final ORB _orb) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "CATWebRemotePickPathORB", "CATWebRemotePickPathORB", null), _CATWebRemotePickPathORBStub._interfaces, _orb));
  }

  public static final CATWebRemotePickPathORB bind(final String host, final String instance) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "CATWebRemotePickPathORB", "CATWebRemotePickPathORB", instance), _CATWebRemotePickPathORBStub._interfaces));
  }

  public static final CATWebRemotePickPathORB bind(final String host, final String instance, final ORB _orb) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "CATWebRemotePickPathORB", "CATWebRemotePickPathORB", instance), _CATWebRemotePickPathORBStub._interfaces, _orb));
  }

  public static CATWebRemotePickPathORB narrow(final org.omg.CORBA.Object obj) throws BAD_PARAM {
    if (obj == null)
      return null;
    // A reference that is already a stub, or a local implementation, is returned without any
    // remote query.
    if (obj instanceof _CATWebRemotePickPathORBStub)
      return (_CATWebRemotePickPathORBStub)obj;
    if (obj instanceof CATWebRemotePickPathORB)
      return (CATWebRemotePickPathORB)obj;
    // Otherwise _is_a checks the repository ID, and a fresh stub takes over the same delegate.
    if (obj._is_a(id())) {
      final _CATWebRemotePickPathORBStub stub = new _CATWebRemotePickPathORBStub();
      stub._set_delegate(((ObjectImpl)obj)._get_delegate());
      return stub;
    }
    // Raised when _is_a denies the interface.
    throw new BAD_PARAM();
  }
}
