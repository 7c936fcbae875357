/*
 * Converts ActionManager2 references to and from the CORBA wire and Any forms, and gives clients
 * typed references. insert and write pass the reference to the ORB. extract and read pull a
 * generic object reference and run it through narrow, which is the one place a plain
 * org.omg.CORBA.Object becomes an ActionManager2. The four bind overloads look up a server object
 * by marker, optionally on a given host or through a given ORB, and also end in narrow. The
 * interface TypeCode is built once and cached in _type.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action2;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class ActionManager2Helper
{
  public static void insert(Any a, ActionManager2 val)
  {
    // The reference is stored with the interface TypeCode, which is what lets extract's TypeCode
    // check accept it later.
    a.insert_Object(val, type());
  }

  public static ActionManager2 extract(Any a)
  {
    // An Any that holds any other type is rejected before anything is read, so the caller gets
    // BAD_TYPECODE instead of a narrowing failure.
    if (!a.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");

    return read(a.create_input_stream());
  }

  /**
   * Filled by type() on its first call and reused after that; insert, extract and
   * ActionManager2Holder._type all go through type().
   */
  private static TypeCode _type;
  public static TypeCode type()
  {
    if (_type == null)
      _type = _orb().create_interface_tc(id(), "ActionManager2");
    return _type;
  }

  public static ORB _orb()
  {
    // ORB.init() with no arguments returns the singleton ORB, and here it serves only as a
    // TypeCode factory.
    return ORB.init();
  }

  /**
   * Repository id embedded in the interface TypeCode and checked by narrow through _is_a.
   */
  public static String id() { return "IDL:VPM_Action2/ActionManager2:1.0"; }

  public static ActionManager2 read(InputStream _istr)
  {
    // Every reference read from the stream passes through narrow, so a null reference reads as
    // null and a reference of the wrong type raises BAD_PARAM.
    return narrow(_istr.read_Object());
  }

  public static void write(OutputStream _ostr, ActionManager2 val)
  {
    _ostr.write_Object(val);
  }
    
  /**
   * Looks up the object by marker with a null server host, using the interface list declared by
   * the stub, then narrows the result.
   */
  public static final ActionManager2 bind(String marker) {
    String[] _interfaces = _ActionManager2Stub._interfaces;
    org.omg.CORBA.Object	obj;

    obj = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
          marker, "VPM_Action2_ActionManager2", "VPM_Action2_ActionManager2"
                        , null
        ), _interfaces);

    return narrow(obj);
  }

  /**
   * Same lookup as bind(marker), but hands the caller's ORB to __bind.
   */
  public static final ActionManager2 bind(String marker, org.omg.CORBA.ORB orb) {
    String[] _interfaces = _ActionManager2Stub._interfaces;
    org.omg.CORBA.Object	obj;

    obj = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
          marker, "VPM_Action2_ActionManager2", "VPM_Action2_ActionManager2"
                        , null
        ), _interfaces, orb);

    return narrow(obj);
  }

  /**
   * Same as bind(marker), except that serverhost is passed in place of null.
   */
  public static final ActionManager2 bind(String marker, String serverhost) {
    String[] _interfaces = _ActionManager2Stub._interfaces;
    org.omg.CORBA.Object	obj;

    obj = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
          marker, "VPM_Action2_ActionManager2", "VPM_Action2_ActionManager2"
                        , serverhost
        ), _interfaces);

    return narrow(obj);
  }

  /**
   * Combines the host and ORB variants; the four overloads differ only in these two arguments.
   */
  public static final ActionManager2 bind(String marker, String serverhost, org.omg.CORBA.ORB orb) {
    String[] _interfaces = _ActionManager2Stub._interfaces;
    org.omg.CORBA.Object	obj;

    obj = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
          marker, "VPM_Action2_ActionManager2", "VPM_Action2_ActionManager2"
                        , serverhost
        ), _interfaces, orb);

    return narrow(obj);
  }
  /**
   * Handles the local cases first and only then asks the object whether it supports id(). A
   * generic reference whose _is_a(id()) is true comes back as a new stub, and one that answers
   * false throws BAD_PARAM.
   */
  public static ActionManager2 narrow(org.omg.CORBA.Object _obj) throws BAD_PARAM
  {
    if (_obj == null)
      return null;
    if (_obj instanceof _ActionManager2Stub)
      return (_ActionManager2Stub) _obj;
    if (_obj instanceof ActionManager2)
      return (ActionManager2) _obj;

    if (_obj._is_a(id()))
    {
      _ActionManager2Stub stub = new _ActionManager2Stub();
      // The new stub takes over the delegate of _obj, so both refer to the same object reference.
      stub._set_delegate(((ObjectImpl) _obj)._get_delegate());
      return stub;
    }

    throw new BAD_PARAM();
  }
}
