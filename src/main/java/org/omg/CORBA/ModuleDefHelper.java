package org.omg.CORBA;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/***************************************************/
/** Helper class for interface ModuleDef */
/***************************************************/
public class ModuleDefHelper
{
  /**
   * Pairs the reference with the ModuleDef interface typecode, so extract's check will accept it.
   */
  public static void		insert(Any any, ModuleDef val) {
      any.insert_Object(val, type());
  }

  public static ModuleDef	extract(Any any) {
      // Only an Any carrying exactly this typecode is read; any other raises BAD_TYPECODE.
      if( !any.type().equal(type()) )
          throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
      return read(any.create_input_stream());
  }

  static private TypeCode	_type;
  public static TypeCode		type() {
      // Created once and cached for every later call.
      if (_type == null) {
          _type = _orb().create_interface_tc(id(),"ModuleDef");
      }
      return _type;
  }

  public static org.omg.CORBA.ORB _orb() { return ORB.init(); } 

  public static String id() { return "IDL:ModuleDef:1.0"; }

  /**
   * The reference read from the stream is narrowed; one that does not support ModuleDef raises
   * BAD_PARAM.
   */
  public static ModuleDef read(InputStream str) {
      return narrow(str.read_Object());
  }

  public static void write(OutputStream out, ModuleDef ModuleDef) {
      out.write_Object(ModuleDef);
  }

  /**  Bind to an instance of this type.
   *  This version of <b>bind()</b> will go to the OrbixWeb marker
   *  daemon to bind to the object.
   */
  public static final ModuleDef bind(String objectName)
  {
    // A null host name makes the marker daemon lookup use the default host.
    Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(objectName, "ModuleDef","ModuleDef", null), new _ModuleDefStub()._ids() );
    return narrow(obj);
  }

  /**  Bind to an instance of this type.
   *  This version of <b>bind()</b> will go to the OrbixWeb marker
   *  daemon to bind to the object. The second
   *  parameter is an ORB instance to use.
   */
  public static final ModuleDef bind(String objectName, ORB orb)
  {
    Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(objectName, "ModuleDef","ModuleDef", null), new _ModuleDefStub()._ids(), orb);
    return narrow(obj);
  }

  /**  Bind to an instance of this type.
   *  This version of <b>bind()</b> will go to the OrbixWeb marker
   *  daemon on the specified host to bind to the object.
   */
  public static final ModuleDef bind(String objectName, String hostName)
  {
    Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(objectName, "ModuleDef","ModuleDef", hostName), new _ModuleDefStub()._ids());
    return narrow(obj);
  }

  /**  Bind to an instance of this type.
   *  This version of <b>bind()</b> will go to the OrbixWeb marker
   *  daemon on the specified host to bind to the object. The third
   *  parameter is an ORB instance to use.
   */
  public static final ModuleDef bind(String objectName, String hostName, ORB orb)
  {
    Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(objectName, "ModuleDef","ModuleDef", hostName ), new _ModuleDefStub()._ids(), orb );
    return narrow(obj);
  }
  /**
   * Local type checks run before _is_a, which may need a remote call.
   */
  public static ModuleDef narrow(Object obj)
    throws BAD_PARAM {
      if (obj == null) {
          return null;
      }
      if (obj instanceof _ModuleDefStub) {
          return (_ModuleDefStub)obj;
      }
      if (obj instanceof ModuleDef) {
          return (ModuleDef)obj;
      }
      if (obj._is_a(id())) {
          // obj supports the interface, therefore
          // create a stub of the expected type.
          _ModuleDefStub	stub = new _ModuleDefStub();
          // The stub reuses the original's delegate and so addresses the same object.
          stub._set_delegate(((ObjectImpl)obj)._get_delegate());
          return stub;
      }
      // The object denied supporting the ModuleDef repository id.
      throw new org.omg.CORBA.BAD_PARAM();
  }
}
