/*
 * Marshals CATTransformModelFactory object references and obtains them remotely. Anys hold the
 * reference under an interface TypeCode that is cached on first use. Streams carry it as a plain
 * object reference, which read narrows on arrival. Each bind overload resolves a reference by
 * marker name through BaseObject, binds it against the stub's interface list, optionally with a
 * host and a given ORB, and narrows the result.
 */
package com.lanvebex.PortalBaseApplications.PLBAtransform;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class CATTransformModelFactoryHelper {
  
  private static TypeCode _type;
  public static void insert(Any any, CATTransformModelFactory that)
  {
    any.insert_Object(that, type());
  }
  public static CATTransformModelFactory extract(Any any) {
    // Rejects an Any whose TypeCode is not this interface's, raising BAD_TYPECODE.
    if(!any.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(any.create_input_stream());
  }
  public static TypeCode type()
  {
    if(_type == null) {
      _type = 
        ORB.init().create_interface_tc(
          CATTransformModelFactoryHelper.id(),"CATTransformModelFactory");
    }
    return _type;
  }
  public static ORB _orb()
  {
    return ORB.init();
   }
  public static String id() {
     return "IDL:CATTransformModelFactory:1.0";
   }
  public static CATTransformModelFactory read(InputStream _is) {
    return narrow(_is.read_Object());
  }
  public static void write(OutputStream _os, CATTransformModelFactory _value) {
    _os.write_Object(_value);
  }
  /**
   * Host is passed as null and no ORB is given; the other overloads differ only in those two
   * arguments.
   */
  public static final CATTransformModelFactory bind(String markername) {
    return 
      narrow(
        BaseObject.__bind(
          BaseObject.objref_from_markerserver(
            markername,
            "CATTransformModelFactory",
            "CATTransformModelFactory",
            null),
          _CATTransformModelFactoryStub._interfaces)); 
  }
  public static final CATTransformModelFactory bind(String markername, ORB orb) {
    return 
      narrow(
        BaseObject.__bind(
          BaseObject.objref_from_markerserver(
            markername,
            "CATTransformModelFactory",
            "CATTransformModelFactory",
            null),
          _CATTransformModelFactoryStub._interfaces,
          orb));
   }
  public static final CATTransformModelFactory bind(String markername, String host) {
 		  return 
		    narrow(
		      BaseObject.__bind(
		        BaseObject.objref_from_markerserver(
		          markername,
		          "CATTransformModelFactory",
		          "CATTransformModelFactory",
		          host),
		        _CATTransformModelFactoryStub._interfaces));
  }
  public static final CATTransformModelFactory bind(String markername, String host, ORB orb) {
    return 
      narrow(
        BaseObject.__bind(
          BaseObject.objref_from_markerserver(
             markername,
             "CATTransformModelFactory",
             "CATTransformModelFactory",
             host),
          _CATTransformModelFactoryStub._interfaces,
          orb));
  }
  /**
   * Returns null for null. Returns the object itself when it already is a stub or a local
   * implementation. Wraps anything whose _is_a confirms this id in a new stub sharing its
   * delegate. Raises BAD_PARAM otherwise.
   */
  public static CATTransformModelFactory narrow(org.omg.CORBA.Object obj)
    throws BAD_PARAM
  {
    if(obj == null) {
      return null;
    } else if(obj instanceof _CATTransformModelFactoryStub) {
      return(CATTransformModelFactory)obj;
    } else if(obj instanceof CATTransformModelFactory) {
      return(CATTransformModelFactory)obj;
    } else if(obj._is_a(id())) {
      // A fresh stub is needed because obj's class does not implement the interface; sharing the
      // delegate keeps calls going to the same remote object.
      _CATTransformModelFactoryStub stub = new _CATTransformModelFactoryStub();
      stub._set_delegate(((ObjectImpl) obj)._get_delegate());
      return(CATTransformModelFactory)stub;
    } else {
      throw new BAD_PARAM();
    }
  }
}
