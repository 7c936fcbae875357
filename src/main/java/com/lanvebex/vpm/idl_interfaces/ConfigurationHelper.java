/*
 * Converts between Configuration references and CORBA transport forms. It builds and caches the
 * interface TypeCode, moves references into and out of Any values and streams, and turns generic
 * object references into Configuration through narrow. The bind overloads look up a server object
 * from a marker-server string and then narrow the result. As a result, extract, read and every
 * bind all pass through narrow before they return a Configuration.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class ConfigurationHelper
{
  /**
   * Built on the first type() call and reused afterwards.
   */
  private static TypeCode _type;
  
  public ConfigurationHelper() {}
  
  public static void insert(Any any, Configuration configuration)
  {
    any.insert_Object(configuration, type());
  }
  
  public static Configuration extract(Any any)
  {
    // An Any whose TypeCode differs from this interface's is rejected with BAD_TYPECODE before any
    // of its bytes are read.
    if (!any.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    InputStream input = any.create_input_stream();
    return read(input);
  }
  
  public static TypeCode type()
  {
    if (_type == null) {
      // ORB.init() without arguments returns the singleton ORB, which is enough for creating
      // TypeCodes.
      _type = ORB.init().create_interface_tc(id(), "Configuration");
    }
    return _type;
  }
  
  public static ORB _orb()
  {
    return ORB.init();
  }
  
  public static String id()
  {
    return "IDL:Configuration:1.0";
  }
  
  public static Configuration read(InputStream stream)
  {
    return narrow(stream.read_Object());
  }
  
  public static void write(OutputStream stream, Configuration configuration)
  {
    stream.write_Object(configuration);
  }
  
  public static final Configuration bind(String markerServer)
  {
    // Uses no host and the default ORB. The other overloads add a host, an explicit ORB, or both,
    // and every one narrows against _ConfigurationStub._interfaces.
    return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "Configuration", "Configuration", null), _ConfigurationStub._interfaces));
  }
  
  public static final Configuration bind(String markerServer, ORB orb)
  {
    return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "Configuration", "Configuration", null), _ConfigurationStub._interfaces, orb));
  }
  
  public static final Configuration bind(String markerServer, String host)
  {
    return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "Configuration", "Configuration", host), _ConfigurationStub._interfaces));
  }
  
  public static final Configuration bind(String markerServer, String host, ORB orb)
  {
    return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "Configuration", "Configuration", host), _ConfigurationStub._interfaces, orb));
  }
  
  public static Configuration narrow(org.omg.CORBA.Object object)
    throws BAD_PARAM
  {
    // A null reference narrows to null instead of failing.
    if (object == null) {
      return null;
    }
    if ((object instanceof _ConfigurationStub)) {
      return (_ConfigurationStub)object;
    }
    if ((object instanceof Configuration)) {
      return (Configuration)object;
    }
    // A reference that reports this repository id is wrapped in a new stub that shares the
    // original's delegate, so calls go through the same ORB binding.
    if (object._is_a(id())) {
      _ConfigurationStub stub = new _ConfigurationStub();
      stub._set_delegate(((ObjectImpl)object)._get_delegate());
      return stub;
    }
    // Any other object fails with BAD_PARAM.
    throw new BAD_PARAM();
  }
}
