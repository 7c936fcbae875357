/*
 * Moves ExceptionDef object references between Any values, marshal streams and the bind overloads.
 * One lazily built interface typecode, keyed by id(), backs insert and extract. Anything arriving
 * as a generic object reference passes through narrow before the caller sees it, so a mismatched
 * type surfaces as BAD_PARAM rather than a cast error.
 */
package org.omg.CORBA;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

public class ExceptionDefHelper {
  /**
   * Created on the first type() call and reused afterwards, so insert and extract compare against
   * the same object.
   */
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any _any, org.omg.CORBA.ExceptionDef _value) {
    _any.insert_Object(_value, type());
  }

  public static org.omg.CORBA.ExceptionDef extract(org.omg.CORBA.Any _any) {
    // A typecode mismatch throws BAD_TYPECODE, and the Any's contents are never read.
    if (! _any.type().equal(type())) 
       throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(_any.create_input_stream());
  }

  public static org.omg.CORBA.TypeCode type() {
    if (_type == null)
      _type = org.omg.CORBA.ORB.init().create_interface_tc(id(),"ExceptionDef");
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
     return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:ExceptionDef:1.0";
  }

  public static ExceptionDef read(org.omg.CORBA.portable.InputStream _is) {
    // Reads a generic reference and narrows it, so a null reference on the stream comes back as
    // null.
    return narrow(_is.read_Object());
  }

  public static void write(org.omg.CORBA.portable.OutputStream _os, org.omg.CORBA.ExceptionDef _value) {
    _os.write_Object(_value);
  }

  public static final ExceptionDef bind(String fullPOAName) {
    return narrow(BaseObject.__bind(
        BaseObject.objref_from_markerserver(fullPOAName, "ExceptionDef", "ExceptionDef", null), new _ExceptionDefStub()._ids()));
  }

  public static final ExceptionDef bind(String fullPOAName, org.omg.CORBA.ORB orb) {
    return narrow(BaseObject.__bind(
        BaseObject.objref_from_markerserver(fullPOAName, "ExceptionDef", "ExceptionDef", null), new _ExceptionDefStub()._ids(), orb));
  }

  public static final ExceptionDef bind(String fullPOAName, String hostName) {
    return narrow(BaseObject.__bind(
        BaseObject.objref_from_markerserver(fullPOAName, "ExceptionDef", "ExceptionDef", hostName), new _ExceptionDefStub()._ids()));
  }

  public static final ExceptionDef bind(String fullPOAName, String hostName, org.omg.CORBA.ORB orb) {
    return narrow(BaseObject.__bind(
        BaseObject.objref_from_markerserver(fullPOAName, "ExceptionDef", "ExceptionDef", hostName), new _ExceptionDefStub()._ids(), orb));
  }

  /**
   * Returns null for null, and returns an existing stub or ExceptionDef implementation unchanged.
   * Otherwise it checks the object with _is_a against id(). On success, it wraps the object's
   * delegate in a fresh stub; otherwise it throws BAD_PARAM.
   */
  public static ExceptionDef narrow(Object fromObject) 
				throws org.omg.CORBA.BAD_PARAM {
    if (fromObject == null) return null;
    if (fromObject instanceof _ExceptionDefStub) return (ExceptionDef) fromObject;
    try {
      return (ExceptionDef) fromObject;
    } catch (ClassCastException e) {}
    if (fromObject._is_a(id())) {
        _ExceptionDefStub stub = new _ExceptionDefStub();
        stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) fromObject)._get_delegate());
        return stub;
    }
    throw new org.omg.CORBA.BAD_PARAM ();
  }
}
