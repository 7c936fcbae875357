/*
 * Turns ActionManager2NLS references into CORBA wire and Any forms and back, and binds clients to
 * server objects. Outgoing paths (insert, write) hand the reference straight to the ORB. Incoming
 * paths (extract, read, every bind overload) end in narrow, which decides whether a generic
 * reference can serve as an ActionManager2NLS. type() creates the interface TypeCode on first use
 * and keeps it in _type for every later caller.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action2NLS;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class ActionManager2NLSHelper
{
  public static void insert(Any a, ActionManager2NLS val)
  {
    // Pairs the reference with the interface TypeCode, so extract's equality check later accepts
    // it.
    a.insert_Object(val, type());
  }

  public static ActionManager2NLS extract(Any a)
  {
    // Any other TypeCode, such as a struct's, stops here with BAD_TYPECODE before the stream is
    // touched.
    if (!a.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");

    return read(a.create_input_stream());
  }

  /**
   * Stays null until type() first runs, then holds the same TypeCode for insert, extract and the
   * holder's _type.
   */
  private static TypeCode _type;
  public static TypeCode type()
  {
    if (_type == null)
      _type = _orb().create_interface_tc(id(), "ActionManager2NLS");
    return _type;
  }

  public static ORB _orb()
  {
    // With no arguments, ORB.init() returns the singleton ORB, used here only to create TypeCodes.
    return ORB.init();
  }

  /**
   * Repository id that narrow passes to _is_a and that type() puts into the TypeCode.
   */
  public static String id() { return "IDL:VPM_Action2NLS/ActionManager2NLS:1.0"; }

  public static ActionManager2NLS read(InputStream _istr)
  {
    // Reading always ends in narrow: a nil reference becomes null and an unsupported one throws
    // BAD_PARAM.
    return narrow(_istr.read_Object());
  }

  public static void write(OutputStream _ostr, ActionManager2NLS val)
  {
    _ostr.write_Object(val);
  }
    
  /**
   * Looks up by marker with no host (null), using the stub's interface list, and narrows what
   * comes back.
   */
  public static final ActionManager2NLS bind(String marker) {
    String[] _interfaces = _ActionManager2NLSStub._interfaces;
    org.omg.CORBA.Object	obj;

    obj = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
          marker, "VPM_Action2NLS_ActionManager2NLS", "VPM_Action2NLS_ActionManager2NLS"
                        , null
        ), _interfaces);

    return narrow(obj);
  }

  /**
   * As bind(marker), but __bind receives the caller's ORB.
   */
  public static final ActionManager2NLS bind(String marker, org.omg.CORBA.ORB orb) {
    String[] _interfaces = _ActionManager2NLSStub._interfaces;
    org.omg.CORBA.Object	obj;

    obj = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
          marker, "VPM_Action2NLS_ActionManager2NLS", "VPM_Action2NLS_ActionManager2NLS"
                        , null
        ), _interfaces, orb);

    return narrow(obj);
  }

  /**
   * As bind(marker), but serverhost replaces the null host argument.
   */
  public static final ActionManager2NLS bind(String marker, String serverhost) {
    String[] _interfaces = _ActionManager2NLSStub._interfaces;
    org.omg.CORBA.Object	obj;

    obj = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
          marker, "VPM_Action2NLS_ActionManager2NLS", "VPM_Action2NLS_ActionManager2NLS"
                        , serverhost
        ), _interfaces);

    return narrow(obj);
  }

  /**
   * Takes both the host and the caller's ORB; the overloads differ only in those two inputs.
   */
  public static final ActionManager2NLS bind(String marker, String serverhost, org.omg.CORBA.ORB orb) {
    String[] _interfaces = _ActionManager2NLSStub._interfaces;
    org.omg.CORBA.Object	obj;

    obj = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
          marker, "VPM_Action2NLS_ActionManager2NLS", "VPM_Action2NLS_ActionManager2NLS"
                        , serverhost
        ), _interfaces, orb);

    return narrow(obj);
  }
  /**
   * Order matters: null short-circuits, an existing stub or local implementation is returned
   * unchanged, and only other objects are asked _is_a(id()). For example, a reference answering
   * true is wrapped in a fresh stub, and one answering false throws BAD_PARAM.
   */
  public static ActionManager2NLS narrow(org.omg.CORBA.Object _obj) throws BAD_PARAM
  {
    if (_obj == null)
      return null;
    if (_obj instanceof _ActionManager2NLSStub)
      return (_ActionManager2NLSStub) _obj;
    if (_obj instanceof ActionManager2NLS)
      return (ActionManager2NLS) _obj;

    if (_obj._is_a(id()))
    {
      _ActionManager2NLSStub stub = new _ActionManager2NLSStub();
      // The stub shares the delegate of _obj, so calls on it reach the same object reference.
      stub._set_delegate(((ObjectImpl) _obj)._get_delegate());
      return stub;
    }

    throw new BAD_PARAM();
  }
}
