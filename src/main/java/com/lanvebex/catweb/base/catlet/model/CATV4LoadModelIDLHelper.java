/*
 * Converts CATV4LoadModelIDL references to and from Any values and portable streams, and binds to
 * model objects through BaseObject. Control flows through narrow in each case: read takes a raw
 * reference from the stream, extract verifies the Any's TypeCode before reading, and the bind
 * overloads narrow what __bind returns. The interface TypeCode is produced once by type() and held
 * in the static _type field for later calls.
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

public class CATV4LoadModelIDLHelper
{
  private static TypeCode _type;

  public static void insert(Any any, CATV4LoadModelIDL obj)
  {
    any.insert_Object(obj, type());
  }

  public static CATV4LoadModelIDL extract(Any any)
  {
    // The TypeCode test means only an Any filled with this interface's TypeCode, for example by
    // insert, can be extracted; anything else raises BAD_TYPECODE.
    if (!(any.type().equal(type()))) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(any.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      _type = ORB.init().create_interface_tc(id(), "CATV4LoadModelIDL");
    }
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:CATV4LoadModelIDL:1.0";
  }

  public static CATV4LoadModelIDL read(InputStream is)
  {
    return narrow(is.read_Object());
  }

  public static void write(OutputStream os, CATV4LoadModelIDL obj) {
    os.write_Object(obj);
  }

  public static final CATV4LoadModelIDL bind(String markerName)
  {
    // The marker name and interface name select the object, with null passed for the host. The ORB
    // overloads hand their ORB to __bind, and the host overloads pass hostName on to
    // objref_from_markerserver.
    return 
      narrow(
      BaseObject.__bind(
      BaseObject.objref_from_markerserver(markerName, 
      "CATV4LoadModelIDL", "CATV4LoadModelIDL", null), 
      com.lanvebex.catweb.base.catlet.model._CATV4LoadModelIDLStub._interfaces));
  }

  public static final CATV4LoadModelIDL bind(String markerName, ORB orb)
  {
    return 
      narrow(
      BaseObject.__bind(
      BaseObject.objref_from_markerserver(markerName, 
      "CATV4LoadModelIDL", "CATV4LoadModelIDL", null), 
      com.lanvebex.catweb.base.catlet.model._CATV4LoadModelIDLStub._interfaces, orb));
  }

  public static final CATV4LoadModelIDL bind(String markerName, String hostName)
  {
    return 
      narrow(
      BaseObject.__bind(
      BaseObject.objref_from_markerserver(markerName, 
      "CATV4LoadModelIDL", "CATV4LoadModelIDL", hostName), 
      com.lanvebex.catweb.base.catlet.model._CATV4LoadModelIDLStub._interfaces));
  }

  public static final CATV4LoadModelIDL bind(String markerName, String hostName, ORB orb)
  {
    return 
      narrow(
      BaseObject.__bind(
      BaseObject.objref_from_markerserver(markerName, 
      "CATV4LoadModelIDL", "CATV4LoadModelIDL", hostName), 
      com.lanvebex.catweb.base.catlet.model._CATV4LoadModelIDLStub._interfaces, orb));
  }

  public static CATV4LoadModelIDL narrow(org.omg.CORBA.Object obj)
    throws BAD_PARAM
  {
    // Null yields null. An existing stub or a local implementation is returned directly. Any other
    // reference is accepted only if _is_a confirms this repository id, otherwise BAD_PARAM is
    // thrown.
    if (obj == null)
      return null;
    if (obj instanceof _CATV4LoadModelIDLStub)
      return (_CATV4LoadModelIDLStub)obj;
    if (obj instanceof CATV4LoadModelIDL) {
      return (CATV4LoadModelIDL)obj;
    }
    if (obj._is_a(id())) {
      // The new stub reuses obj's delegate, so calls on it reach the same remote object that obj
      // refers to.
      _CATV4LoadModelIDLStub result = new _CATV4LoadModelIDLStub();
      ((ObjectImpl)result)._set_delegate(((ObjectImpl)obj)._get_delegate());

      return result;
    }

    throw new BAD_PARAM();
  }
}
