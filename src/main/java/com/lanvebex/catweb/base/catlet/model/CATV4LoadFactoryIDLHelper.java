/*
 * Converts CATV4LoadFactoryIDL references to and from Any values and portable streams, and obtains
 * factory references through BaseObject bindings. Streams carry the reference as a plain CORBA
 * object: write emits it with write_Object, and read recovers it through narrow. extract first
 * compares TypeCodes, then reads. The interface TypeCode is created lazily by type() and cached in
 * the static _type field. That field is shared by insert, extract and CATV4LoadFactoryIDLHolder.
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

public class CATV4LoadFactoryIDLHelper
{
  private static TypeCode _type;

  public static void insert(Any any, CATV4LoadFactoryIDL obj)
  {
    any.insert_Object(obj, type());
  }

  public static CATV4LoadFactoryIDL extract(Any any)
  {
    // An Any whose TypeCode differs from this factory's interface TypeCode is refused with
    // BAD_TYPECODE; nothing is read from it.
    if (!(any.type().equal(type()))) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(any.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      _type = ORB.init().create_interface_tc(id(), "CATV4LoadFactoryIDL");
    }
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:CATV4LoadFactoryIDL:1.0";
  }

  public static CATV4LoadFactoryIDL read(InputStream is)
  {
    return narrow(is.read_Object());
  }

  public static void write(OutputStream os, CATV4LoadFactoryIDL obj) {
    os.write_Object(obj);
  }

  public static final CATV4LoadFactoryIDL bind(String markerName)
  {
    // Binding resolves a reference from the marker name and the interface name, with no host here.
    // __bind receives the stub's _interfaces list. narrow then turns the result into a typed
    // factory or throws BAD_PARAM.
    return 
      narrow(
      BaseObject.__bind(
      BaseObject.objref_from_markerserver(markerName, 
      "CATV4LoadFactoryIDL", "CATV4LoadFactoryIDL", null), 
      com.lanvebex.catweb.base.catlet.model._CATV4LoadFactoryIDLStub._interfaces));
  }

  public static final CATV4LoadFactoryIDL bind(String markerName, ORB orb)
  {
    return 
      narrow(
      BaseObject.__bind(
      BaseObject.objref_from_markerserver(markerName, 
      "CATV4LoadFactoryIDL", "CATV4LoadFactoryIDL", null), 
      com.lanvebex.catweb.base.catlet.model._CATV4LoadFactoryIDLStub._interfaces, orb));
  }

  public static final CATV4LoadFactoryIDL bind(String markerName, String hostName)
  {
    return 
      narrow(
      BaseObject.__bind(
      BaseObject.objref_from_markerserver(markerName, 
      "CATV4LoadFactoryIDL", "CATV4LoadFactoryIDL", hostName), 
      com.lanvebex.catweb.base.catlet.model._CATV4LoadFactoryIDLStub._interfaces));
  }

  /**
   * This overload combines both options, the explicit host name for the lookup and the caller's
   * ORB for __bind.
   */
  public static final CATV4LoadFactoryIDL bind(String markerName, String hostName, ORB orb)
  {
    return 
      narrow(
      BaseObject.__bind(
      BaseObject.objref_from_markerserver(markerName, 
      "CATV4LoadFactoryIDL", "CATV4LoadFactoryIDL", hostName), 
      com.lanvebex.catweb.base.catlet.model._CATV4LoadFactoryIDLStub._interfaces, orb));
  }

  public static CATV4LoadFactoryIDL narrow(org.omg.CORBA.Object obj)
    throws BAD_PARAM
  {
    // Null maps to null. A stub or a local implementation is returned without a remote check. Only
    // a foreign reference triggers _is_a, which may contact the remote object. If that call
    // answers false, BAD_PARAM is thrown.
    if (obj == null)
      return null;
    if (obj instanceof _CATV4LoadFactoryIDLStub)
      return (_CATV4LoadFactoryIDLStub)obj;
    if (obj instanceof CATV4LoadFactoryIDL) {
      return (CATV4LoadFactoryIDL)obj;
    }
    if (obj._is_a(id())) {
      // Sharing obj's delegate gives the new stub the same target and connection without binding
      // again.
      _CATV4LoadFactoryIDLStub result = new _CATV4LoadFactoryIDLStub();
      ((ObjectImpl)result)._set_delegate(((ObjectImpl)obj)._get_delegate());

      return result;
    }

    throw new BAD_PARAM();
  }
}
