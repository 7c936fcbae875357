/*
 * Converts CATVisSettingsFactoryORB object references to and from anys and streams, and obtains
 * references to the remote factory. type() lazily builds an interface typecode from id(); insert,
 * extract and the holder all rely on it. read and every bind overload pass raw references through
 * narrow. narrow returns an already typed reference unchanged, or wraps a compatible one in a
 * _CATVisSettingsFactoryORBStub.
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

public class CATVisSettingsFactoryORBHelper {

  private static TypeCode _type = null;

  public static void insert(final Any a, final CATVisSettingsFactoryORB that) {
    // Tags the any with the interface typecode, which extract later compares against.
    a.insert_Object(that, type());
  }

  public static CATVisSettingsFactoryORB extract(final Any a) {
    if (!a.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null)
      _type = ORB.init().create_interface_tc(id(), "CATVisSettingsFactoryORB");
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:CATVisSettingsFactoryORB:1.0";
  }

  public static CATVisSettingsFactoryORB read(final InputStream is) {
    return narrow(is.read_Object());
  }

  public static void write(final OutputStream os, final CATVisSettingsFactoryORB val) {
    os.write_Object(val);
  }

  /**
   * The four bind overloads differ only in whether an instance name is given (null when omitted)
   * and whether a specific ORB is passed. Each builds a reference through
   * objref_from_markerserver, using the interface name for both name arguments, binds it with the
   * stub's interface list and narrows the result.
   */
  public static final CATVisSettingsFactoryORB bind(final String host) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "CATVisSettingsFactoryORB", "CATVisSettingsFactoryORB", null), _CATVisSettingsFactoryORBStub._interfaces));
  }

  public static final CATVisSettingsFactoryORB bind(final String host, final ORB _orb) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "CATVisSettingsFactoryORB", "CATVisSettingsFactoryORB", null), _CATVisSettingsFactoryORBStub._interfaces, _orb));
  }

  public static final CATVisSettingsFactoryORB bind(final String host, final String instance) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "CATVisSettingsFactoryORB", "CATVisSettingsFactoryORB", instance), _CATVisSettingsFactoryORBStub._interfaces));
  }

  public static final CATVisSettingsFactoryORB bind(final String host, final String instance, final ORB _orb) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "CATVisSettingsFactoryORB", "CATVisSettingsFactoryORB", instance), _CATVisSettingsFactoryORBStub._interfaces, _orb));
  }

  public static CATVisSettingsFactoryORB narrow(final org.omg.CORBA.Object obj) throws BAD_PARAM {
    // A null reference narrows to null instead of failing.
    if (obj == null)
      return null;
    // Existing stubs and local implementations of the interface are returned as they are, with no
    // remote check.
    if (obj instanceof _CATVisSettingsFactoryORBStub)
      return (_CATVisSettingsFactoryORBStub)obj;
    if (obj instanceof CATVisSettingsFactoryORB)
      return (CATVisSettingsFactoryORB)obj;
    // Any other reference is checked against the repository ID through _is_a. On success a new
    // stub shares the original's delegate, so both address the same remote object.
    if (obj._is_a(id())) {
      final _CATVisSettingsFactoryORBStub stub = new _CATVisSettingsFactoryORBStub();
      stub._set_delegate(((ObjectImpl)obj)._get_delegate());
      return stub;
    }
    // Reached only when the reference does not support this interface.
    throw new BAD_PARAM();
  }
}
