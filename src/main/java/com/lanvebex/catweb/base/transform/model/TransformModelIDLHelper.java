/*
 * Turns TransformModelIDL object references to and from their CORBA forms: an interface TypeCode,
 * Any insertion and extraction, stream read and write, and binding. Each bind overload looks up a
 * reference by host and optional marker name through BaseObject.objref_from_markerserver, resolves
 * it with __bind against the stub's interface list, optionally with a given ORB, and narrows the
 * result. read narrows as well, so extract, read and bind all return only null, a matching type,
 * or a stub over a reference that confirmed the id.
 */
package com.lanvebex.catweb.base.transform.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class TransformModelIDLHelper {

  public static void insert(Any any, TransformModelIDL that) {
    any.insert_Object(that, type());
  }

  public static TransformModelIDL extract(Any any) {
    // Any other TypeCode raises BAD_TYPECODE; a match reads the reference back through read, and
    // so through narrow.
    if (!any.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");      
    } else { 
      return(read(any.create_input_stream()));
    }
  }
  
  private static TypeCode _type;
  public static TypeCode type() {
    if (_type == null) {
      // Interface TypeCode keyed by the repository id, built on the first call and cached in
      // _type.
      _type = ORB.init().create_interface_tc(id(), "TransformModelIDL");
    }
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();   
  }

  public static String id() {
    return "IDL:TransformModelIDL:1.0";
  }

  public static TransformModelIDL read(InputStream is) {
    return(narrow(is.read_Object()));
  }

  public static void write(OutputStream os, TransformModelIDL value) {
    os.write_Object(value);
  }

  public static final TransformModelIDL bind(String host) {
    return(narrow( 
      IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
          host, 
          "TransformModelIDL", 
          "TransformModelIDL", 
          null ), 
        _TransformModelIDLStub._interfaces )));
  }

  public static final TransformModelIDL bind(String host, ORB dummy) {
    return(narrow( 
      IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
          host, 
          "TransformModelIDL", 
          "TransformModelIDL", 
          null ), 
        _TransformModelIDLStub._interfaces, 
        dummy )));
  }

  /**
   * Same lookup as bind(host), but the caller's markerName replaces the null marker.
   */
  public static final TransformModelIDL bind(String host, String markerName) {
    return(narrow( 
      IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
          host, 
          "TransformModelIDL", 
          "TransformModelIDL", 
          markerName ), 
        _TransformModelIDLStub._interfaces )));
  }

  public static final TransformModelIDL bind(String host, String markerName, ORB dummy) {
    return(narrow
      (IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
          host, 
          "TransformModelIDL", 
          "TransformModelIDL", 
          markerName ), 
        _TransformModelIDLStub._interfaces, 
        dummy )));
  }

  public static TransformModelIDL 
     narrow(org.omg.CORBA.Object from_obj) throws BAD_PARAM {
    // A null reference passes through as null.
    if ( from_obj == null )
      return null;

    if (from_obj instanceof _TransformModelIDLStub)
      return((_TransformModelIDLStub) from_obj);

    if (from_obj instanceof TransformModelIDL)
      return((TransformModelIDL) from_obj);

    // An unknown reference type is accepted only if the remote side confirms this id through
    // _is_a; the new stub then shares the original's delegate and reaches the same remote object.
    if (from_obj._is_a(id())) {
      _TransformModelIDLStub stub = new _TransformModelIDLStub();
      stub._set_delegate(((ObjectImpl) from_obj)._get_delegate());
      return stub;
    }
    // A reference that fails every check is refused with BAD_PARAM.
    throw new BAD_PARAM();
  
  }


}
