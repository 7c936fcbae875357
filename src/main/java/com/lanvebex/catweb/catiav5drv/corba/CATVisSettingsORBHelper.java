/*
 * Moves CATVisSettingsORB references in and out of anys and streams, and binds to remote
 * instances. A lazily cached interface typecode, built from id(), guards extract and is what
 * insert tags the any with. Incoming references from read, from the bind overloads and from
 * callers are resolved by narrow, which hands back typed references as they are or wraps a
 * compatible one in a _CATVisSettingsORBStub.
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

public class CATVisSettingsORBHelper {

  /**
   * Filled on the first type() call and shared by all later calls.
   */
  private static TypeCode _type = null;

  public static void insert(final Any a, final CATVisSettingsORB that) {
    a.insert_Object(that, type());
  }

  public static CATVisSettingsORB extract(final Any a) {
    // extract accepts only an any tagged with this interface typecode and throws BAD_TYPECODE for
    // anything else.
    if (!a.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null)
      _type = ORB.init().create_interface_tc(id(), "CATVisSettingsORB");
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:CATVisSettingsORB:1.0";
  }

  public static CATVisSettingsORB read(final InputStream is) {
    return narrow(is.read_Object());
  }

  public static void write(final OutputStream os, final CATVisSettingsORB val) {
    os.write_Object(val);
  }

  /**
   * All four bind overloads build a reference with objref_from_markerserver, passing the interface
   * name as both name arguments and the instance name or null. They then bind it against the
   * stub's interface list, with or without an explicit ORB, and narrow the result.
   */
  public static final CATVisSettingsORB bind(final String host) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "CATVisSettingsORB", "CATVisSettingsORB", null), _CATVisSettingsORBStub._interfaces));
  }

  public static final CATVisSettingsORB bind(final String host, final ORB _orb) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "CATVisSettingsORB", "CATVisSettingsORB", null), _CATVisSettingsORBStub._interfaces, _orb));
  }

  public static final CATVisSettingsORB bind(final String host, final String instance) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "CATVisSettingsORB", "CATVisSettingsORB", instance), _CATVisSettingsORBStub._interfaces));
  }

  public static final CATVisSettingsORB bind(final String host, final String instance, final ORB _orb) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "CATVisSettingsORB", "CATVisSettingsORB", instance), _CATVisSettingsORBStub._interfaces, _orb));
  }

  public static CATVisSettingsORB narrow(final org.omg.CORBA.Object obj) throws BAD_PARAM {
    if (obj == null)
      return null;
    // Stubs and local implementations need no remote check and are cast directly.
    if (obj instanceof _CATVisSettingsORBStub)
      return (_CATVisSettingsORBStub)obj;
    if (obj instanceof CATVisSettingsORB)
      return (CATVisSettingsORB)obj;
    // _is_a confirms the remote type by repository ID; the new stub reuses the same delegate
    // rather than opening a new connection.
    if (obj._is_a(id())) {
      final _CATVisSettingsORBStub stub = new _CATVisSettingsORBStub();
      stub._set_delegate(((ObjectImpl)obj)._get_delegate());
      return stub;
    }
    // Thrown when the reference is neither typed nor confirmed by _is_a.
    throw new BAD_PARAM();
  }
}
