/*
 * Converts CATIAProjectionORB references to and from CORBA anys, streams and generic object
 * references. It can also locate a server object by marker name through OrbixWeb's bind. Reads,
 * extracts and binds all end in narrow, which either returns an already typed reference or wraps
 * the underlying delegate in a _CATIAProjectionORBStub. The interface type code is built on the
 * first call to type() and cached in a static field.
 */
package com.lanvebex.catweb.projection;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * This class allows the insertion and extraction of CATIAProjectionORB
 * objects to and from anys.
 */


public class CATIAProjectionORBHelper
{
  /**
   * Cached interface type code, filled lazily by type(). Concurrent first calls may each build
   * one, and the last assignment is kept.
   */
  private static TypeCode _type;

  // insert and extract
  
  public static void insert(Any any, CATIAProjectionORB v) 
  { 
    // Stores the reference itself with the interface type code, whereas the struct and sequence
    // helpers insert a Streamable holder.
    any.insert_Object(v,type()); 
  }

  public static CATIAProjectionORB extract(Any any) 
  {
    // Anys holding any other type code are rejected with BAD_TYPECODE before the stream is read.
    if( !any.type().equal(type()) )
           throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");

    return read(any.create_input_stream());
  }

  public static TypeCode type() 
  { 
    if (_type == null) 
      _type = ORB.init().create_interface_tc(id(),"CATIAProjectionORB"); 
    return _type;
  }

  public static ORB _orb()
  {
    return ORB.init();
  }

  public static String id() 
  { 
    return "IDL:CATIAProjectionORB:1.0"; 
  }

  // read and write

  public static CATIAProjectionORB read(InputStream in)
  {
    // The stream yields a plain CORBA object, so narrow either converts it or throws BAD_PARAM.
    return narrow(in.read_Object());
  }

  public static void write(OutputStream out,CATIAProjectionORB v) 
  {
    out.write_Object(v);
  }

  // bind

  public static final CATIAProjectionORB bind(String markerServer)
  {
    // Turns the marker name into a reference for the CATIAProjectionORB interface with no server
    // name, binds it through OrbixWeb using the stub's interface list, and then narrows the
    // result.
    return CATIAProjectionORBHelper.narrow(
          BaseObject.__bind(
          BaseObject.objref_from_markerserver(markerServer,"CATIAProjectionORB","CATIAProjectionORB",null),
          _CATIAProjectionORBStub._interfaces));
  }

  public static final CATIAProjectionORB bind(String markerServer, ORB orb) 
  {
    return CATIAProjectionORBHelper.narrow(
          BaseObject.__bind(
          BaseObject.objref_from_markerserver(markerServer,"CATIAProjectionORB","CATIAProjectionORB",null),
          _CATIAProjectionORBStub._interfaces, orb)); 
  }
 
  /**
   * Same as the one-argument bind, but passes serverName to the marker lookup instead of null.
   */
  public static final CATIAProjectionORB bind(String markerServer, String serverName) 
  {
    return CATIAProjectionORBHelper.narrow(
          BaseObject.__bind(
          BaseObject.objref_from_markerserver(markerServer,"CATIAProjectionORB","CATIAProjectionORB",serverName),
          _CATIAProjectionORBStub._interfaces)); 
  }
 
  public static final CATIAProjectionORB bind(String markerServer, String serverName, ORB orb)
  {
    return CATIAProjectionORBHelper.narrow(
          BaseObject.__bind(
          BaseObject.objref_from_markerserver(markerServer,"CATIAProjectionORB","CATIAProjectionORB",serverName),
          _CATIAProjectionORBStub._interfaces, orb));
  }

  // narrow

  public static CATIAProjectionORB narrow(org.omg.CORBA.Object v) throws BAD_PARAM
  {
    // A null reference narrows to null instead of failing.
    if (v == null) {
	return null;
    }
    else if (v instanceof _CATIAProjectionORBStub) {
	// An existing stub is returned as is, without building a new proxy.
	return (_CATIAProjectionORBStub) v;
    }
    else if (v instanceof CATIAProjectionORB) {
	return (CATIAProjectionORB) v;
    }
    else if (v._is_a(id())) {
	// Any other object that reports this repository id gets a fresh stub sharing its delegate, so
	// calls on the stub go through the same ORB delegate. The cast expects v to be an ObjectImpl.
	_CATIAProjectionORBStub v2;
	v2 = new _CATIAProjectionORBStub();
	v2._set_delegate(((ObjectImpl)v)._get_delegate());
	return v2;
    }
    else
	throw new BAD_PARAM();
  }

}
