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
 * Helper for moving CATV4Scene3DFactoryIDL references through Anys and CORBA streams, binding by
 * name and narrowing generic references.
 */
public class CATV4Scene3DFactoryIDLHelper {
  private static TypeCode _type;

  public static void insert(Any any, CATV4Scene3DFactoryIDL t) {
    any.insert_Object(t, type());
  }

  public static CATV4Scene3DFactoryIDL extract(Any any) {
    // Extraction is refused with BAD_TYPECODE unless the Any carries exactly this interface's
    // TypeCode.
    if (! any.type().equal(type())) {
        throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(any.create_input_stream());
  }
  
  public static TypeCode type() {
    // TypeCode built on first call and cached; an unsynchronized race only creates an equal code
    // twice.
    if (_type == null)
      _type = ORB.init().create_interface_tc(id(), "CATV4Scene3DFactoryIDL");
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
    // Repository id checked by narrow and embedded in type(); it must agree with the server's id.
    return "IDL:CATV4Scene3DFactoryIDL:1.0";
  }

  /**
   * Read this object from the network.
   *
   * @param i the input stream.
   * @return the object read from the network.
   */
  public static CATV4Scene3DFactoryIDL read(InputStream i) {
    // A null reference from the stream comes back as null; a reference of another type raises
    // BAD_PARAM.
    return narrow(i.read_Object());
  }

  /**
   * Write this object
   *
   * @param o the output stream.
   * @param s the value to be written to the stream.
   */
  public static void write(OutputStream o, CATV4Scene3DFactoryIDL s) {
    o.write_Object(s);
  }

  /**
   * Create a CATV4Scene3DFactoryIDL object reference representing the object with the
   * supplied name.
   *
   * @return A CATV4Scene3DFactoryIDL object reference.
   */
  public static final CATV4Scene3DFactoryIDL bind(String name)
  {
    // With a null host the binding layer decides where to look for the named object.
    return(narrow(
    		BaseObject.__bind(BaseObject.objref_from_markerserver(name, "CATV4Scene3DFactoryIDL", "CATV4Scene3DFactoryIDL", null),
    		_CATV4Scene3DFactoryIDLStub._interfaces)
    	));
  }

  /**
   * Create a CATV4Scene3DFactoryIDL reference representing the object with the
   * supplied name. The object is found using the supplied ORB instance.
   *
   * @return A CATV4Scene3DFactoryIDL object reference.
   */
  public static final CATV4Scene3DFactoryIDL bind(String name, ORB orb)
  {
    return(narrow(
    		BaseObject.__bind(BaseObject.objref_from_markerserver(name, "CATV4Scene3DFactoryIDL", "CATV4Scene3DFactoryIDL", null),
    		_CATV4Scene3DFactoryIDLStub._interfaces, orb)
    	));
   }

  /**
   * Create a CATV4Scene3DFactoryIDL reference representing the object with the
   * supplied name. The object is located in the named host.
   *
   * @return A CATV4Scene3DFactoryIDL object reference.
   */
  public static final CATV4Scene3DFactoryIDL bind(String name, String host)
  {
    return(narrow(
    		BaseObject.__bind(BaseObject.objref_from_markerserver(name, "CATV4Scene3DFactoryIDL", "CATV4Scene3DFactoryIDL", host),
    		_CATV4Scene3DFactoryIDLStub._interfaces)
    	));
  }

  /**
   * Create a CATV4Scene3DFactoryIDL reference representing the object with the
   * supplied name. The object is found using the supplied ORB instance and is
   * located in the named host.
   *
   * @return A CATV4Scene3DFactoryIDL object reference.
   */
  public static final CATV4Scene3DFactoryIDL bind(String name, String host, ORB orb)
  {
    return(narrow(
    		BaseObject.__bind(BaseObject.objref_from_markerserver(name, "CATV4Scene3DFactoryIDL", "CATV4Scene3DFactoryIDL", host),
    		_CATV4Scene3DFactoryIDLStub._interfaces, orb)
    	));
  }

  /**
   * Narrow a CORBA object to a CATV4Scene3DFactoryIDL object. If the object
   * is not of this type, the BAD_PARAM CORBA system exception is thrown.
   *
   * @param o the CORBA object to narrow.
   * @return the narrowed object.
   */
  public static CATV4Scene3DFactoryIDL narrow(org.omg.CORBA.Object o)
    throws BAD_PARAM
  {
    if (o == null)
      return null;
    // Stubs and local implementations need no remote check and are returned as they are.
    if (o instanceof _CATV4Scene3DFactoryIDLStub)
      return (CATV4Scene3DFactoryIDL)o;
    if (o instanceof CATV4Scene3DFactoryIDL)
      return (CATV4Scene3DFactoryIDL)o;
    // The remote object is asked about the id; a positive answer yields a new stub sharing the
    // same delegate.
    if (o._is_a(id())) {
      _CATV4Scene3DFactoryIDLStub s = new _CATV4Scene3DFactoryIDLStub();
      s._set_delegate(((ObjectImpl)o)._get_delegate());
      return s;
    }
    // Reached only for a non-null object that denies this interface.
    throw new BAD_PARAM();
  }

  
}
