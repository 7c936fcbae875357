/*
 * Converts IDLType object references to and from Any values and streams, and obtains them through
 * the bind overloads. The interface typecode is created once from id() and reused by insert and
 * extract. References reaching the caller from read or bind are always routed through narrow,
 * which either returns a usable IDLType or throws BAD_PARAM.
 */
package org.omg.CORBA;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

public class IDLTypeHelper {
  /**
   * Null until type() first runs; the cached typecode is then shared by every later call.
   */
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any _any, org.omg.CORBA.IDLType _value) {
    _any.insert_Object(_value, type());
  }

  public static org.omg.CORBA.IDLType extract(org.omg.CORBA.Any _any) {
    // Rejects an Any whose typecode is not equal to this one with BAD_TYPECODE, before reading
    // anything.
    if (! _any.type().equal(type())) 
       throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(_any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null)
      _type = org.omg.CORBA.ORB.init().create_interface_tc(id(),"IDLType");
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
     return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:IDLType:1.0";
  }

  public static IDLType read(org.omg.CORBA.portable.InputStream _is) {
    return narrow(_is.read_Object());
  }

  public static void write(org.omg.CORBA.portable.OutputStream _os, org.omg.CORBA.IDLType _value) {
    _os.write_Object(_value);
  }

  public static final IDLType bind(String fullPOAName) {
    return narrow(BaseObject.__bind(
        BaseObject.objref_from_markerserver(fullPOAName, "IDLType", "IDLType", null), new _IDLTypeStub()._ids()));
  }

  public static final IDLType bind(String fullPOAName, org.omg.CORBA.ORB orb) {
    return narrow(BaseObject.__bind(
        BaseObject.objref_from_markerserver(fullPOAName, "IDLType", "IDLType", null), new _IDLTypeStub()._ids(), orb));
  }

  public static final IDLType bind(String fullPOAName, String hostName) {
    // Same as the POA-name-only form, but passes hostName where that form passes null when
    // building the reference.
    return narrow(BaseObject.__bind(
        BaseObject.objref_from_markerserver(fullPOAName, "IDLType", "IDLType", hostName), new _IDLTypeStub()._ids()));
  }

  public static final IDLType bind(String fullPOAName, String hostName, org.omg.CORBA.ORB orb) {
    return narrow(BaseObject.__bind(
        BaseObject.objref_from_markerserver(fullPOAName, "IDLType", "IDLType", hostName), new _IDLTypeStub()._ids(), orb));
  }

  /**
   * A null input gives null. A stub or an object already castable to IDLType is returned directly.
   * Otherwise a remote _is_a check on id() decides between wrapping the delegate in a new stub and
   * throwing BAD_PARAM.
   */
  public static IDLType narrow(Object fromObject) 
				throws org.omg.CORBA.BAD_PARAM {
    if (fromObject == null) return null;
    if (fromObject instanceof _IDLTypeStub) return (IDLType) fromObject;
    try {
      return (IDLType) fromObject;
    } catch (ClassCastException e) {}
    if (fromObject._is_a(id())) {
        _IDLTypeStub stub = new _IDLTypeStub();
        stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) fromObject)._get_delegate());
        return stub;
    }
    throw new org.omg.CORBA.BAD_PARAM ();
  }
}
