/*
 * Converts PPRDSConsumerORB object references to and from CORBA Anys and marshal streams, and
 * finds them by OrbixWeb marker binding. extract checks the Any's typecode and then calls read,
 * which decodes a reference and passes it to narrow. Every bind overload also ends in narrow, so
 * each path that yields a reference goes through the same checks. The interface typecode is built
 * on the first type() call and kept in a static field.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class PPRDSConsumerORBHelper
{
  /**
   * Null until type() first runs; that first build is unsynchronized, so threads calling it
   * together may each build an equal typecode.
   */
  private static TypeCode _type = null;
  public static void insert(Any a, PPRDSConsumerORB that)
  {
    // No holder is used here: the reference itself goes into the Any together with the interface
    // typecode.
    a.insert_Object(that, type());
	}
  public static PPRDSConsumerORB extract(Any a)
  {
    // Only an Any whose typecode equals this interface typecode is accepted; any other typecode
    // gives BAD_TYPECODE.
    if (!a.type().equal(type()))
    {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return PPRDSConsumerORBHelper.read(a.create_input_stream());
  }
  public static TypeCode type()
  {
    if (_type == null)
    {
      _type = ORB.init().create_interface_tc(id(),"PPRDSConsumerORB");
    }
    return _type;
  }
  public static ORB _orb()
  {
    return ORB.init();
  }
  public static String id()
  {
    return "IDL:PPRDSConsumerORB:1.0";
  }
  public static PPRDSConsumerORB read(InputStream istream)
  {
	  // A null reference from the stream stays null, because narrow returns null for null.
	  return narrow(istream.read_Object());
  }
  public static void write(OutputStream ostream, PPRDSConsumerORB that)
  {
    ostream.write_Object(that);
	}
  /**
   * Same OrbixWeb marker lookup as in the admin helper, with the interface name used for both name
   * arguments.
   */
  public static final PPRDSConsumerORB bind(String markerName)
  {
	  return narrow(
		  IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
			  IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
				  markerName,
				  "PPRDSConsumerORB",
				  "PPRDSConsumerORB",
				  null
			  ),
			  _PPRDSConsumerORBStub._interfaces
		  )
	  );
  }
  /**
   * The overloads taking an ORB pass it on to __bind; the others call __bind without one.
   */
  public static final PPRDSConsumerORB bind(String markerName, ORB orb)
  {
	  return narrow(
		  IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
			  IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
				  markerName,
				  "PPRDSConsumerORB",
				  "PPRDSConsumerORB",
				  null
			  ),
			  _PPRDSConsumerORBStub._interfaces,
			  orb
		  )
	  );
  }
  public static final PPRDSConsumerORB bind(String markerName, String hostName)
  {
	  return narrow(
		  IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
			  IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
				  markerName,
				  "PPRDSConsumerORB",
				  "PPRDSConsumerORB",
				  hostName
			  ),
			  _PPRDSConsumerORBStub._interfaces
		  )
	  );
  }
  public static final PPRDSConsumerORB bind(String markerName, String hostName, ORB orb)
  {
	  return narrow(
		  IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
			  IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
				  markerName,
				  "PPRDSConsumerORB",
				  "PPRDSConsumerORB",
				  hostName
			  ),
			  _PPRDSConsumerORBStub._interfaces,
			  orb
		  )
	  );
  }
  /**
   * Same narrowing rules as the admin helper; a remote object that fails _is_a gives BAD_PARAM.
   */
  public static PPRDSConsumerORB narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM
  {
	  if (obj == null)
		  return null;
	  // Both instanceof branches return at once with no remote call; only the _is_a check below
	  // contacts the object.
	  if (obj instanceof _PPRDSConsumerORBStub)
		  return (_PPRDSConsumerORBStub)obj;
	  if (obj instanceof PPRDSConsumerORB)
		  return (PPRDSConsumerORB)obj;
	  if (obj._is_a(id()))
	  {
		  // The new stub shares the original's delegate, so both references reach the same remote
		  // object.
		  _PPRDSConsumerORBStub stub = new _PPRDSConsumerORBStub();
		  stub._set_delegate(((ObjectImpl)obj)._get_delegate());
		  return stub;
	  }
	  throw new org.omg.CORBA.BAD_PARAM();
  }
}
