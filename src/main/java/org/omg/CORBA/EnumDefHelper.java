/*
 * Converts EnumDef object references to and from Any values and marshal streams, and obtains new
 * ones through the bind overloads. type() builds an interface typecode once and caches it for
 * insert and extract. Every path that turns a plain object reference into an EnumDef (read and
 * each bind) goes through narrow.
 */
package org.omg.CORBA;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

public class EnumDefHelper {
  /**
   * Stays null until the first type() call; after that, every call returns this same typecode
   * object.
   */
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any _any, org.omg.CORBA.EnumDef _value) {
    _any.insert_Object(_value, type());
  }

  public static org.omg.CORBA.EnumDef extract(org.omg.CORBA.Any _any) {
    // The Any's typecode must compare equal to the cached one, or BAD_TYPECODE is thrown before
    // any stream is created or read.
    if (! _any.type().equal(type())) 
       throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(_any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null)
      _type = org.omg.CORBA.ORB.init().create_interface_tc(id(),"EnumDef");
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
     return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:EnumDef:1.0";
  }

  public static EnumDef read(org.omg.CORBA.portable.InputStream _is) {
    return narrow(_is.read_Object());
  }

  public static void write(org.omg.CORBA.portable.OutputStream _os, org.omg.CORBA.EnumDef _value) {
    _os.write_Object(_value);
  }

  public static final EnumDef bind(String fullPOAName) {
    // Builds a reference from the POA name and the interface name with a null host, binds it using
    // the stub's repository ids, then narrows the result.
    return narrow(BaseObject.__bind(
        BaseObject.objref_from_markerserver(fullPOAName, "EnumDef", "EnumDef", null), new _EnumDefStub()._ids()));
  }

  public static final EnumDef bind(String fullPOAName, org.omg.CORBA.ORB orb) {
    return narrow(BaseObject.__bind(
        BaseObject.objref_from_markerserver(fullPOAName, "EnumDef", "EnumDef", null), new _EnumDefStub()._ids(), orb));
  }

  public static final EnumDef bind(String fullPOAName, String hostName) {
    return narrow(BaseObject.__bind(
        BaseObject.objref_from_markerserver(fullPOAName, "EnumDef", "EnumDef", hostName), new _EnumDefStub()._ids()));
  }

  public static final EnumDef bind(String fullPOAName, String hostName, org.omg.CORBA.ORB orb) {
    return narrow(BaseObject.__bind(
        BaseObject.objref_from_markerserver(fullPOAName, "EnumDef", "EnumDef", hostName), new _EnumDefStub()._ids(), orb));
  }

  /**
   * Null gives null, and a stub or any EnumDef implementation is returned as is. Otherwise the
   * object is asked whether it supports id(). If so, its delegate is moved into a new stub; if
   * not, BAD_PARAM is thrown.
   */
  public static EnumDef narrow(Object fromObject) 
				throws org.omg.CORBA.BAD_PARAM {
    if (fromObject == null) return null;
    if (fromObject instanceof _EnumDefStub) return (EnumDef) fromObject;
    try {
      return (EnumDef) fromObject;
    } catch (ClassCastException e) {}
    if (fromObject._is_a(id())) {
        _EnumDefStub stub = new _EnumDefStub();
        stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) fromObject)._get_delegate());
        return stub;
    }
    throw new org.omg.CORBA.BAD_PARAM ();
  }
}
