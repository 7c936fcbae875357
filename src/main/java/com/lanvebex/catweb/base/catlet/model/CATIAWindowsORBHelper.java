/*
 * Converts CATIAWindowsORB collection references to and from Any values and portable streams, and
 * obtains them through BaseObject. insert stores the reference with this interface's TypeCode;
 * extract accepts an Any only when its TypeCode matches that one, then reads it back. read,
 * extract and all four bind overloads funnel into narrow. The TypeCode comes from
 * ORB.init().create_interface_tc on the first call to type() and is kept in _type for every later
 * call.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class CATIAWindowsORBHelper
{
  private static TypeCode _type;

  public static void insert(Any any, CATIAWindowsORB obj)
  {
    any.insert_Object(obj, type());
  }

  public static CATIAWindowsORB extract(Any any)
  {
    // A mismatched TypeCode raises BAD_TYPECODE, so an Any holding a single CATIAWindowORB is
    // rejected here even though both are object references.
    if (!(any.type().equal(type()))) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(any.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      _type = ORB.init().create_interface_tc(id(), "CATIAWindowsORB");
    }
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:CATIAWindowsORB:1.0";
  }

  public static CATIAWindowsORB read(InputStream is)
  {
    return narrow(is.read_Object());
  }

  public static void write(OutputStream os, CATIAWindowsORB obj) {
    os.write_Object(obj);
  }

  public static final CATIAWindowsORB bind(String markerName)
  {
    // The marker name and the interface name, given twice, locate the object through
    // objref_from_markerserver. A null host is passed here, while the hostName overloads pass it
    // on. The stub's _interfaces list then goes to __bind.
    return 
      narrow(
      BaseObject.__bind(
      BaseObject.objref_from_markerserver(markerName, 
      "CATIAWindowsORB", "CATIAWindowsORB", null), 
      com.lanvebex.catweb.base.catlet.model._CATIAWindowsORBStub._interfaces));
  }

  public static final CATIAWindowsORB bind(String markerName, ORB orb)
  {
    return 
      narrow(
      BaseObject.__bind(
      BaseObject.objref_from_markerserver(markerName, 
      "CATIAWindowsORB", "CATIAWindowsORB", null), 
      com.lanvebex.catweb.base.catlet.model._CATIAWindowsORBStub._interfaces, orb));
  }

  public static final CATIAWindowsORB bind(String markerName, String hostName)
  {
    return 
      narrow(
      BaseObject.__bind(
      BaseObject.objref_from_markerserver(markerName, 
      "CATIAWindowsORB", "CATIAWindowsORB", hostName), 
      com.lanvebex.catweb.base.catlet.model._CATIAWindowsORBStub._interfaces));
  }

  public static final CATIAWindowsORB bind(String markerName, String hostName, ORB orb)
  {
    return 
      narrow(
      BaseObject.__bind(
      BaseObject.objref_from_markerserver(markerName, 
      "CATIAWindowsORB", "CATIAWindowsORB", hostName), 
      com.lanvebex.catweb.base.catlet.model._CATIAWindowsORBStub._interfaces, orb));
  }

  public static CATIAWindowsORB narrow(org.omg.CORBA.Object obj)
    throws BAD_PARAM
  {
    // A null reference yields null rather than an exception. Stubs and local implementations are
    // returned as they are. Any other object must answer _is_a for this repository id, or
    // BAD_PARAM is thrown.
    if (obj == null)
      return null;
    if (obj instanceof _CATIAWindowsORBStub)
      return (_CATIAWindowsORBStub)obj;
    if (obj instanceof CATIAWindowsORB) {
      return (CATIAWindowsORB)obj;
    }
    if (obj._is_a(id())) {
      // Copying the delegate makes the new stub forward its calls over the same connection as obj,
      // without a second bind.
      _CATIAWindowsORBStub result = new _CATIAWindowsORBStub();
      ((ObjectImpl)result)._set_delegate(((ObjectImpl)obj)._get_delegate());

      return result;
    }

    throw new BAD_PARAM();
  }
}
