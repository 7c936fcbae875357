/*
 * Converts CATIAWindowORB object references to and from CORBA Any values and portable streams, and
 * obtains typed references through BaseObject. Each path ends in narrow: read pulls a generic
 * reference off a stream, extract checks the Any's TypeCode and then reads, and every bind
 * overload hands its bound reference to narrow. The interface TypeCode is built on first use and
 * cached in the static _type field, which insert, extract and CATIAWindowORBHolder all share.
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

public class CATIAWindowORBHelper
{
  private static TypeCode _type;

  public static void insert(Any any, CATIAWindowORB obj)
  {
    any.insert_Object(obj, type());
  }

  public static CATIAWindowORB extract(Any any)
  {
    // The Any's TypeCode must equal this interface TypeCode; otherwise BAD_TYPECODE is thrown
    // before anything is read from the Any.
    if (!(any.type().equal(type()))) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(any.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      _type = ORB.init().create_interface_tc(id(), "CATIAWindowORB");
    }
    return _type;
  }

  public static ORB _orb() {
    // The no-argument ORB.init() returns the process-wide singleton ORB, the same one type() uses
    // to build the TypeCode.
    return ORB.init();
  }

  public static String id() {
    return "IDL:CATIAWindowORB:1.0";
  }

  public static CATIAWindowORB read(InputStream is)
  {
    return narrow(is.read_Object());
  }

  public static void write(OutputStream os, CATIAWindowORB obj) {
    os.write_Object(obj);
  }

  public static final CATIAWindowORB bind(String markerName)
  {
    // The no-host overloads pass null as the host name to objref_from_markerserver, and the ORB
    // overloads also pass the caller's ORB to __bind; every overload narrows the result, so a
    // reference that fails narrow's checks ends in BAD_PARAM.
    return 
      narrow(
      BaseObject.__bind(
      BaseObject.objref_from_markerserver(markerName, 
      "CATIAWindowORB", "CATIAWindowORB", null), 
      com.lanvebex.catweb.base.catlet.model._CATIAWindowORBStub._interfaces));
  }

  public static final CATIAWindowORB bind(String markerName, ORB orb)
  {
    return 
      narrow(
      BaseObject.__bind(
      BaseObject.objref_from_markerserver(markerName, 
      "CATIAWindowORB", "CATIAWindowORB", null), 
      com.lanvebex.catweb.base.catlet.model._CATIAWindowORBStub._interfaces, orb));
  }

  public static final CATIAWindowORB bind(String markerName, String hostName)
  {
    return 
      narrow(
      BaseObject.__bind(
      BaseObject.objref_from_markerserver(markerName, 
      "CATIAWindowORB", "CATIAWindowORB", hostName), 
      com.lanvebex.catweb.base.catlet.model._CATIAWindowORBStub._interfaces));
  }

  public static final CATIAWindowORB bind(String markerName, String hostName, ORB orb)
  {
    return 
      narrow(
      BaseObject.__bind(
      BaseObject.objref_from_markerserver(markerName, 
      "CATIAWindowORB", "CATIAWindowORB", hostName), 
      com.lanvebex.catweb.base.catlet.model._CATIAWindowORBStub._interfaces, orb));
  }

  public static CATIAWindowORB narrow(org.omg.CORBA.Object obj)
    throws BAD_PARAM
  {
    // The checks run cheapest first: null passes through, an existing stub or a local
    // implementation is returned unchanged, and only after that is _is_a asked, which may contact
    // the remote object.
    if (obj == null)
      return null;
    if (obj instanceof _CATIAWindowORBStub)
      return (_CATIAWindowORBStub)obj;
    if (obj instanceof CATIAWindowORB) {
      return (CATIAWindowORB)obj;
    }
    if (obj._is_a(id())) {
      // The new stub takes the other reference's delegate, so both objects share one delegate and
      // address the same target.
      _CATIAWindowORBStub result = new _CATIAWindowORBStub();
      ((ObjectImpl)result)._set_delegate(((ObjectImpl)obj)._get_delegate());

      return result;
    }

    throw new BAD_PARAM();
  }
}
