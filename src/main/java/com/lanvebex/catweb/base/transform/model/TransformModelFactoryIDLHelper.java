/*
 * Turns TransformModelFactoryIDL object references to and from their CORBA forms: an interface
 * TypeCode, Any insertion and extraction, stream read and write, and binding. Each bind overload
 * asks BaseObject.objref_from_markerserver for a reference by host and an optional marker name. It
 * resolves the reference with __bind against the stub's interface list, with a caller-supplied ORB
 * in some overloads, and passes the result through narrow. read also ends in narrow, so references
 * from read, extract and bind all pass its null, instanceof and _is_a checks.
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

public class TransformModelFactoryIDLHelper {

  public static void insert(Any any, TransformModelFactoryIDL that) {
    // Object references go in with insert_Object and this TypeCode, not as a Streamable wrapper
    // like the struct types.
    any.insert_Object(that, type());
  }

  public static TransformModelFactoryIDL extract(Any any) {
    if (!any.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");      
    } else { 
      return(read(any.create_input_stream()));
    }
  }
  
  private static TypeCode _type;
  public static TypeCode type() {
    if (_type == null) {
      // An interface TypeCode built from the repository id on the first call and then reused from
      // _type.
      _type = ORB.init().create_interface_tc(id(), "TransformModelFactoryIDL");
    }
    return _type;
  }

  public static ORB _orb() {
    return ORB.init();   
  }

  public static String id() {
    return "IDL:TransformModelFactoryIDL:1.0";
  }

  public static TransformModelFactoryIDL read(InputStream is) {
    return(narrow(is.read_Object()));
  }

  public static void write(OutputStream os, TransformModelFactoryIDL value) {
    os.write_Object(value);
  }

  public static final TransformModelFactoryIDL bind(String host) {
    // A null marker name is passed here; the overloads that take markerName pass the caller's
    // value instead.
    return(narrow( 
      IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
          host, 
          "TransformModelFactoryIDL", 
          "TransformModelFactoryIDL", 
          null ), 
        _TransformModelFactoryIDLStub._interfaces )));
  }

  public static final TransformModelFactoryIDL bind(String host, ORB dummy) {
    return(narrow( 
      IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
          host, 
          "TransformModelFactoryIDL", 
          "TransformModelFactoryIDL", 
          null ), 
        _TransformModelFactoryIDLStub._interfaces, 
        dummy )));
  }

  public static final TransformModelFactoryIDL bind(String host, String markerName) {
    return(narrow( 
      IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
          host, 
          "TransformModelFactoryIDL", 
          "TransformModelFactoryIDL", 
          markerName ), 
        _TransformModelFactoryIDLStub._interfaces )));
  }

  public static final TransformModelFactoryIDL bind(String host, String markerName, ORB dummy) {
    return(narrow
      (IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
          host, 
          "TransformModelFactoryIDL", 
          "TransformModelFactoryIDL", 
          markerName ), 
        _TransformModelFactoryIDLStub._interfaces, 
        dummy )));
  }

  public static TransformModelFactoryIDL 
     narrow(org.omg.CORBA.Object from_obj) throws BAD_PARAM {
    // A null reference comes back as null rather than failing.
    if ( from_obj == null )
      return null;

    if (from_obj instanceof _TransformModelFactoryIDLStub)
      return((_TransformModelFactoryIDLStub) from_obj);

    if (from_obj instanceof TransformModelFactoryIDL)
      return((TransformModelFactoryIDL) from_obj);

    // For a generic reference, the remote side is asked through _is_a whether it supports this id.
    // If it does, a new stub takes over the original's delegate, so both talk to the same remote
    // object.
    if (from_obj._is_a(id())) {
      _TransformModelFactoryIDLStub stub = new _TransformModelFactoryIDLStub();
      stub._set_delegate(((ObjectImpl) from_obj)._get_delegate());
      return stub;
    }
    // A reference that is neither a known type nor confirms the id is rejected with BAD_PARAM.
    throw new BAD_PARAM();
  
  }


}
