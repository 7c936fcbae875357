/*
 * Converts IRObject references to and from Any values and marshal streams, and binds to them by
 * POA name. Its interface typecode is created once and cached for insert and extract. The bind
 * overloads take their repository ids from the static _IRObjectStub._interfaces rather than from a
 * new stub instance. Read results and bound references all pass through narrow.
 */
package org.omg.CORBA;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

public class IRObjectHelper {
  /**
   * Lazily filled by type(); once set, it is never rebuilt.
   */
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any _any, org.omg.CORBA.IRObject _value) {
    _any.insert_Object(_value, type());
  }

  public static org.omg.CORBA.IRObject extract(org.omg.CORBA.Any _any) {
    // Proceeds only when the Any's typecode equals the cached interface typecode; otherwise it
    // throws BAD_TYPECODE.
    if (! _any.type().equal(type())) 
       throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(_any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null)
      _type = org.omg.CORBA.ORB.init().create_interface_tc(id(),"IRObject");
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
     return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:IRObject:1.0";
  }

  public static IRObject read(org.omg.CORBA.portable.InputStream _is) {
    return narrow(_is.read_Object());
  }

  public static void write(org.omg.CORBA.portable.OutputStream _os, org.omg.CORBA.IRObject _value) {
    _os.write_Object(_value);
  }

  public static final IRObject bind(String fullPOAName) {
    // The host argument is null here. The other overloads add a host name, an ORB, or both.
    return narrow(BaseObject.__bind(
        BaseObject.objref_from_markerserver(fullPOAName, "IRObject", "IRObject", null), _IRObjectStub._interfaces));
  }

  public static final IRObject bind(String fullPOAName, org.omg.CORBA.ORB orb) {
    return narrow(BaseObject.__bind(
        BaseObject.objref_from_markerserver(fullPOAName, "IRObject", "IRObject", null), _IRObjectStub._interfaces, orb));
  }

  public static final IRObject bind(String fullPOAName, String hostName) {
    return narrow(BaseObject.__bind(
        BaseObject.objref_from_markerserver(fullPOAName, "IRObject", "IRObject", hostName), _IRObjectStub._interfaces));
  }

  public static final IRObject bind(String fullPOAName, String hostName, org.omg.CORBA.ORB orb) {
    return narrow(BaseObject.__bind(
        BaseObject.objref_from_markerserver(fullPOAName, "IRObject", "IRObject", hostName), _IRObjectStub._interfaces, orb));
  }

  /**
   * Null returns null, and an existing stub or IRObject implementation is returned unchanged. For
   * any other reference, _is_a(id()) decides whether its delegate is moved into a new stub or
   * BAD_PARAM is thrown.
   */
  public static IRObject narrow(Object fromObject) 
				throws org.omg.CORBA.BAD_PARAM {
    if (fromObject == null) return null;
    if (fromObject instanceof _IRObjectStub) return (IRObject) fromObject;
    try {
      return (IRObject) fromObject;
    } catch (ClassCastException e) {}
    if (fromObject._is_a(id())) {
        _IRObjectStub stub = new _IRObjectStub();
        stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) fromObject)._get_delegate());
        return stub;
    }
    throw new org.omg.CORBA.BAD_PARAM ();
  }
}
