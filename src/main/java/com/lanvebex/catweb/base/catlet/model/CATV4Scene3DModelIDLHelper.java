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

/**
 * Helper for moving CATV4Scene3DModelIDL references through Anys and CORBA streams, binding by
 * name and narrowing generic references.
 */
public class CATV4Scene3DModelIDLHelper {
  private static TypeCode _type;

  public static void insert(Any any, CATV4Scene3DModelIDL t) {
    any.insert_Object(t, type());
  }

  public static CATV4Scene3DModelIDL extract(Any any) {
    // An Any with any other TypeCode is rejected with BAD_TYPECODE before reading.
    if (! any.type().equal(type())) {
        throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(any.create_input_stream());
  }
  
  public static TypeCode type() {
    // Lazy cached TypeCode; an unsynchronized race only builds an equal code twice.
    if (_type == null)
      _type = ORB.init().create_interface_tc(id(), "CATV4Scene3DModelIDL");
    return _type;
  }

  /**
   * Find the ORB for this service.
   *
   * @return the ORB for this service.
   */
  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    // Repository id used by narrow and type(); it must match the id served by the remote object.
    return "IDL:CATV4Scene3DModelIDL:1.0";
  }

  /**
   * Read this object from the network.
   *
   * @param i the input stream.
   * @return the object read from the network.
   */
  public static CATV4Scene3DModelIDL read(InputStream i) {
    // Null references pass through as null; wrong types raise BAD_PARAM.
    return narrow(i.read_Object());
  }

  /**
   * Write this object
   *
   * @param o the output stream.
   * @param s the value to be written to the stream.
   */
  public static void write(OutputStream o, CATV4Scene3DModelIDL s) {
    o.write_Object(s);
  }

  /**
   * Create a CATV4Scene3DModelIDL object reference representing the object with the
   * supplied name.
   *
   * @return A CATV4Scene3DModelIDL object reference.
   */
  public static final CATV4Scene3DModelIDL bind(String name)
  {
    // A null host leaves locating the named server to the binding layer.
    return(narrow(
    		BaseObject.__bind(BaseObject.objref_from_markerserver(name, "CATV4Scene3DModelIDL", "CATV4Scene3DModelIDL", null),
    		_CATV4Scene3DModelIDLStub._interfaces)
    	));
  }

  /**
   * Create a CATV4Scene3DModelIDL reference representing the object with the
   * supplied name. The object is found using the supplied ORB instance.
   *
   * @return A CATV4Scene3DModelIDL object reference.
   */
  public static final CATV4Scene3DModelIDL bind(String name, ORB orb)
  {
    return(narrow(
    		BaseObject.__bind(BaseObject.objref_from_markerserver(name, "CATV4Scene3DModelIDL", "CATV4Scene3DModelIDL", null),
    		_CATV4Scene3DModelIDLStub._interfaces, orb)
    	));
   }

  /**
   * Create a CATV4Scene3DModelIDL reference representing the object with the
   * supplied name. The object is located in the named host.
   *
   * @return A CATV4Scene3DModelIDL object reference.
   */
  public static final CATV4Scene3DModelIDL bind(String name, String host)
  {
    return(narrow(
    		BaseObject.__bind(BaseObject.objref_from_markerserver(name, "CATV4Scene3DModelIDL", "CATV4Scene3DModelIDL", host),
    		_CATV4Scene3DModelIDLStub._interfaces)
    	));
  }

  /**
   * Create a CATV4Scene3DModelIDL reference representing the object with the
   * supplied name. The object is found using the supplied ORB instance and is
   * located in the named host.
   *
   * @return A CATV4Scene3DModelIDL object reference.
   */
  public static final CATV4Scene3DModelIDL bind(String name, String host, ORB orb)
  {
    return(narrow(
    		BaseObject.__bind(BaseObject.objref_from_markerserver(name, "CATV4Scene3DModelIDL", "CATV4Scene3DModelIDL", host),
    		_CATV4Scene3DModelIDLStub._interfaces, orb)
    	));
  }

  /**
   * Narrow a CORBA object to a CATV4Scene3DModelIDL object. If the object
   * is not of this type, the BAD_PARAM CORBA system exception is thrown.
   *
   * @param o the CORBA object to narrow.
   * @return the narrowed object.
   */
  public static CATV4Scene3DModelIDL narrow(org.omg.CORBA.Object o)
    throws BAD_PARAM
  {
    if (o == null)
      return null;
    // Stubs and local implementations skip the remote _is_a check.
    if (o instanceof _CATV4Scene3DModelIDLStub)
      return (CATV4Scene3DModelIDL)o;
    if (o instanceof CATV4Scene3DModelIDL)
      return (CATV4Scene3DModelIDL)o;
    // A supporting remote object gets a new stub that shares its delegate.
    if (o._is_a(id())) {
      _CATV4Scene3DModelIDLStub s = new _CATV4Scene3DModelIDLStub();
      s._set_delegate(((ObjectImpl)o)._get_delegate());
      return s;
    }
    // Thrown for a non-null object that does not support this interface.
    throw new BAD_PARAM();
  }


  
}
