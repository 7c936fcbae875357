package org.omg.CORBA;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/***************************************************/
/** Helper class for interface InterfaceDef */
/***************************************************/
public class InterfaceDefHelper
{
  /**
   * Stores the reference in the Any together with the InterfaceDef interface typecode, so
   * extract's typecode check will accept it.
   */
  public static void		insert(Any any, InterfaceDef val) {
      any.insert_Object(val, type());
  }

  public static InterfaceDef	extract(Any any) {
      // The Any must carry exactly this typecode; anything else raises BAD_TYPECODE instead of
      // misreading the stream.
      if( !any.type().equal(type()) )
          throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
      return read(any.create_input_stream());
  }

  static private TypeCode	_type;
  public static TypeCode		type() {
      // Built on first use and cached; every later call returns the same TypeCode.
      if (_type == null) {
          _type = _orb().create_interface_tc(id(),"InterfaceDef");
      }
      return _type;
  }

  public static org.omg.CORBA.ORB _orb() { return ORB.init(); } 

  public static String id() { return "IDL:InterfaceDef:1.0"; }

  /**
   * A reference that cannot be narrowed raises BAD_PARAM; a null reference comes back as null.
   */
  public static InterfaceDef read(InputStream str) {
      return narrow(str.read_Object());
  }

  public static void write(OutputStream out, InterfaceDef InterfaceDef) {
      out.write_Object(InterfaceDef);
  }

  /**  Bind to an instance of this type.
   *  This version of <b>bind()</b> will go to the OrbixWeb marker
   *  daemon to bind to the object.
   */
  public static final InterfaceDef bind(String objectName)
  {
    // Passing null as the host asks the marker daemon on the default host.
    Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(objectName, "InterfaceDef","InterfaceDef", null), new _InterfaceDefStub()._ids() );
    return narrow(obj);
  }

  /**  Bind to an instance of this type.
   *  This version of <b>bind()</b> will go to the OrbixWeb marker
   *  daemon to bind to the object. The second
   *  parameter is an ORB instance to use.
   */
  public static final InterfaceDef bind(String objectName, ORB orb)
  {
    Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(objectName, "InterfaceDef","InterfaceDef", null), new _InterfaceDefStub()._ids(), orb);
    return narrow(obj);
  }

  /**  Bind to an instance of this type.
   *  This version of <b>bind()</b> will go to the OrbixWeb marker
   *  daemon on the specified host to bind to the object.
   */
  public static final InterfaceDef bind(String objectName, String hostName)
  {
    Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(objectName, "InterfaceDef","InterfaceDef", hostName), new _InterfaceDefStub()._ids());
    return narrow(obj);
  }

  /**  Bind to an instance of this type.
   *  This version of <b>bind()</b> will go to the OrbixWeb marker
   *  daemon on the specified host to bind to the object. The third
   *  parameter is an ORB instance to use.
   */
  public static final InterfaceDef bind(String objectName, String hostName, ORB orb)
  {
    Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(objectName, "InterfaceDef","InterfaceDef", hostName ), new _InterfaceDefStub()._ids(), orb );
    return narrow(obj);
  }
  /**
   * Cheap local checks run first; _is_a, which may contact the remote object, is reached only when
   * obj is neither a stub nor a local implementation.
   */
  public static InterfaceDef narrow(Object obj)
    throws BAD_PARAM {
      if (obj == null) {
          return null;
      }
      if (obj instanceof _InterfaceDefStub) {
          return (_InterfaceDefStub)obj;
      }
      if (obj instanceof InterfaceDef) {
          return (InterfaceDef)obj;
      }
      if (obj._is_a(id())) {
          // obj supports the interface, therefore
          // create a stub of the expected type.
          _InterfaceDefStub	stub = new _InterfaceDefStub();
          // The new stub shares the original's delegate, so both refer to the same object without
          // a second bind.
          stub._set_delegate(((ObjectImpl)obj)._get_delegate());
          return stub;
      }
      // Reached only when the object reports that it does not support this repository id.
      throw new org.omg.CORBA.BAD_PARAM();
  }
}
