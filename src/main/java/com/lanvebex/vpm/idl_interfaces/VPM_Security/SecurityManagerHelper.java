/*
 * Converts between SecurityManager references and generic CORBA forms: packing into and out of an
 * Any, reading and writing streams, narrowing plain references and binding to a server by marker.
 * read, extract and every bind overload end in narrow, so the same type checks apply however a
 * reference arrives.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Security;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.ObjectImpl;

public class SecurityManagerHelper
{
    /**
     * Cached typecode, null until the first type() call builds it; later calls return the same
     * instance.
     */
    private static TypeCode _type = null;

    public static void insert (Any a, SecurityManager that)
    {
        a.insert_Object(that, type());
    }

    public static SecurityManager extract (Any a)
    {
        // An Any with a different typecode is refused with BAD_TYPECODE before any data is read.
        if (!a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
        if (_type == null) {
        	_type = ORB.init().create_interface_tc(id (), "SecurityManager");
        }
        return _type;
    }
    public static org.omg.CORBA.ORB _orb(){
      return ORB.init();
    }
    public static String id () {
      // Repository id that narrow passes to _is_a and that type() places in the interface
      // typecode.
      return "IDL:VPM_Security/SecurityManager:1.0";
    }
    public static SecurityManager read (org.omg.CORBA.portable.InputStream istream)
    {
        return narrow(istream.read_Object());
    }

    public static void write (org.omg.CORBA.portable.OutputStream ostream, SecurityManager value)
    {
        ostream.write_Object(value);
    }

    /**
     * Resolves the marker to a reference for the VPM_Security_SecurityManager server with no host,
     * then binds it using the stub's interface list; the other overloads only add a host, an
     * explicit ORB, or both.
     */
    public static final com.lanvebex.vpm.idl_interfaces.VPM_Security.SecurityManager bind(String marker) {
    return narrow(BaseObject.__bind(
    		BaseObject.objref_from_markerserver(marker,
    				"VPM_Security_SecurityManager",
    				"VPM_Security_SecurityManager",
    				null),_SecurityManagerStub._interfaces));
  }
  public static final com.lanvebex.vpm.idl_interfaces.VPM_Security.SecurityManager bind(String marker,org.omg.CORBA.ORB orb) {
    return narrow(BaseObject.__bind(
    		BaseObject.objref_from_markerserver(marker,
    				"VPM_Security_SecurityManager",
    				"VPM_Security_SecurityManager",
    				null),_SecurityManagerStub._interfaces,orb));
  }
  public static final com.lanvebex.vpm.idl_interfaces.VPM_Security.SecurityManager bind(String marker,String host) {
    return narrow(BaseObject.__bind(
    		BaseObject.objref_from_markerserver(marker,
    				"VPM_Security_SecurityManager",
    				"VPM_Security_SecurityManager",host),_SecurityManagerStub._interfaces));
  }
  public static final com.lanvebex.vpm.idl_interfaces.VPM_Security.SecurityManager bind(String marker,String host,org.omg.CORBA.ORB orb) {
    return narrow(BaseObject.__bind(
    		BaseObject.objref_from_markerserver(marker,
    				"VPM_Security_SecurityManager",
    				"VPM_Security_SecurityManager",host),_SecurityManagerStub._interfaces,orb));
  }
    public static SecurityManager narrow (org.omg.CORBA.Object that)
    throws org.omg.CORBA.BAD_PARAM
    {
        if (that == null)
            return null;
        // Stubs and local implementations are cast as they are; only other references need the
        // remote _is_a check below.
        if (that instanceof _SecurityManagerStub)
            return (SecurityManager)that;
        if (that instanceof SecurityManager)
            return (SecurityManager)that;
        if (that._is_a(id())) {
            _SecurityManagerStub stub = new _SecurityManagerStub();
            // The new stub reuses the given reference's delegate, so its calls reach the same
            // remote object.
            stub._set_delegate(((ObjectImpl)that)._get_delegate());
            return stub;
        }
        throw new org.omg.CORBA.BAD_PARAM();
    }


}
