/*
 * Supports references to the PPRDSAdminORB remote object. Unlike the value helpers, insert stores
 * an object reference in the Any, and read and write move references through the stream. type()
 * caches an interface TypeCode. The four bind overloads ask OrbixWeb's BaseObject for a reference
 * by marker name, with an optional host and ORB, and then pass it to narrow. narrow is the one
 * place where a general CORBA object becomes a typed PPRDSAdminORB.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class PPRDSAdminORBHelper
{
  private static TypeCode _type = null;
  public static void insert(Any a, PPRDSAdminORB that)
  {
    // The reference itself goes into the Any with the interface TypeCode, so no holder is created.
    a.insert_Object(that, type());
	}
  public static PPRDSAdminORB extract(Any a)
  {
    if (!a.type().equal(type()))
    {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return PPRDSAdminORBHelper.read(a.create_input_stream());
  }
  public static TypeCode type()
  {
    if (_type == null)
    {
      _type = ORB.init().create_interface_tc(id(),"PPRDSAdminORB");
    }
    return _type;
  }
  public static ORB _orb()
  {
    return ORB.init();
  }
  public static String id()
  {
    return "IDL:PPRDSAdminORB:1.0";
  }
  public static PPRDSAdminORB read(InputStream istream)
  {
	  // Stream references are generic CORBA objects, so narrow converts them; a null reference
	  // stays null.
	  return narrow(istream.read_Object());
  }
  public static void write(OutputStream ostream, PPRDSAdminORB that)
  {
    ostream.write_Object(that);
	}
  /**
   * Passes a null host, the marker name and the interface name twice to OrbixWeb to get a
   * reference, then narrows the result.
   */
  public static final PPRDSAdminORB bind(String markerName)
  {
	  return narrow(
		  IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
			  IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
				  markerName,
				  "PPRDSAdminORB",
				  "PPRDSAdminORB",
				  null
			  ),
			  _PPRDSAdminORBStub._interfaces
		  )
	  );
  }
  /**
   * Same as the single-argument form, but binds through the ORB the caller supplies.
   */
  public static final PPRDSAdminORB bind(String markerName, ORB orb)
  {
	  return narrow(
		  IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
			  IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
				  markerName,
				  "PPRDSAdminORB",
				  "PPRDSAdminORB",
				  null
			  ),
			  _PPRDSAdminORBStub._interfaces,
			  orb
		  )
	  );
  }
  /**
   * Same as the single-argument form, but passes hostName in place of null.
   */
  public static final PPRDSAdminORB bind(String markerName, String hostName)
  {
	  return narrow(
		  IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
			  IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
				  markerName,
				  "PPRDSAdminORB",
				  "PPRDSAdminORB",
				  hostName
			  ),
			  _PPRDSAdminORBStub._interfaces
		  )
	  );
  }
  public static final PPRDSAdminORB bind(String markerName, String hostName, ORB orb)
  {
	  return narrow(
		  IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
			  IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
				  markerName,
				  "PPRDSAdminORB",
				  "PPRDSAdminORB",
				  hostName
			  ),
			  _PPRDSAdminORBStub._interfaces,
			  orb
		  )
	  );
  }
  /**
   * Null returns null, and an existing stub or local implementation is returned as it is. Any
   * other object is asked through _is_a whether it supports this repository id; if it does, it is
   * wrapped in a new stub, and if not, BAD_PARAM is thrown.
   */
  public static PPRDSAdminORB narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM
  {
	  if (obj == null)
		  return null;
	  if (obj instanceof _PPRDSAdminORBStub)
		  return (_PPRDSAdminORBStub)obj;
	  if (obj instanceof PPRDSAdminORB)
		  return (PPRDSAdminORB)obj;
	  if (obj._is_a(id()))
	  {
		  _PPRDSAdminORBStub stub = new _PPRDSAdminORBStub();
		  // The new stub shares the original object's delegate, so calls go to the same remote
		  // target; obj must be an ObjectImpl or this cast fails.
		  stub._set_delegate(((ObjectImpl)obj)._get_delegate());
		  return stub;
	  }
	  throw new org.omg.CORBA.BAD_PARAM();
  }
}
