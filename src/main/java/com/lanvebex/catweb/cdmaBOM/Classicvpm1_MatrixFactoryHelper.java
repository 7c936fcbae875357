/*
 * Converts Classicvpm1_MatrixFactory references to and from Any values and CORBA streams, and
 * binds remote instances through BaseObject. Data flows through two shared points. type() supplies
 * the TypeCode that insert uses and that extract checks, and narrow converts whatever read or bind
 * produces into the typed interface. The TypeCode is created on first use and cached statically
 * for all later calls.
 */
package com.lanvebex.catweb.cdmaBOM;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class Classicvpm1_MatrixFactoryHelper
{
  /**
   * Static TypeCode cache; it is null until type() runs for the first time.
   */
  private static TypeCode _type;

  public Classicvpm1_MatrixFactoryHelper( )
    { }

  public static void insert( Any a , Classicvpm1_MatrixFactory value )
    {	a.insert_Object( value, type() ); }

  public static Classicvpm1_MatrixFactory extract( Any a )
    {
      // Rejects an Any whose TypeCode differs from this interface's, throwing BAD_TYPECODE before
      // the stream is created.
      if(!a.type().equal(type()))
        throw new BAD_TYPECODE( "Error inserting/extracting value from typecode." );
      return read( a.create_input_stream() );
    }

  public static TypeCode type()
    {
      // Creates the interface TypeCode from id() and the interface name only while the cache is
      // empty.
      if (_type == null) {
        ORB orb = ORB.init();
        _type  = orb.create_interface_tc( id() , "Classicvpm1_MatrixFactory" );
      }
      return _type;
    }

  public static ORB _orb()
    { return ORB.init();}

  public static String id()
    {
      return "IDL:Classicvpm1_MatrixFactory:1.0";
    }

  public static Classicvpm1_MatrixFactory read( InputStream istream )
    { return narrow( istream.read_Object() ); }

  public static void write( OutputStream ostream , Classicvpm1_MatrixFactory value )
    { ostream.write_Object( value ); }

  public final static Classicvpm1_MatrixFactory bind(final String markerserver)
  {
    return narrow( BaseObject.__bind( BaseObject.objref_from_markerserver( markerserver , "Classicvpm1_MatrixFactory" , "Classicvpm1_MatrixFactory" , null ),
      _Classicvpm1_MatrixFactoryStub._interfaces ));
  }

  public final static Classicvpm1_MatrixFactory bind(final String markerserver, final org.omg.CORBA.ORB orb)
  {
    return narrow( BaseObject.__bind( BaseObject.objref_from_markerserver( markerserver , "Classicvpm1_MatrixFactory" , "Classicvpm1_MatrixFactory" , null ),
      _Classicvpm1_MatrixFactoryStub._interfaces , orb ));
  }

  public final static Classicvpm1_MatrixFactory bind(final String markerserver, final String instancename)
  {
    // Adds the instance name to the object reference so that a specific named instance is bound,
    // using the default ORB.
    return narrow( BaseObject.__bind( BaseObject.objref_from_markerserver( markerserver , "Classicvpm1_MatrixFactory" , "Classicvpm1_MatrixFactory" , instancename ),
      _Classicvpm1_MatrixFactoryStub._interfaces ));
  }

  public final static Classicvpm1_MatrixFactory bind(final String markerserver, final String instancename, final org.omg.CORBA.ORB orb)
  {
    return narrow( BaseObject.__bind( BaseObject.objref_from_markerserver( markerserver , "Classicvpm1_MatrixFactory" , "Classicvpm1_MatrixFactory" , instancename ),
      _Classicvpm1_MatrixFactoryStub._interfaces , orb ));
  }

  public static Classicvpm1_MatrixFactory narrow( org.omg.CORBA.Object obj ) throws BAD_PARAM
    {
      // Returns null for null, and returns stubs and local implementations directly. For other
      // references _is_a(id()) decides between wrapping the reference in a new stub and throwing
      // BAD_PARAM.
      if (obj == null)
        return null;
      else if (obj instanceof _Classicvpm1_MatrixFactoryStub)
        return (_Classicvpm1_MatrixFactoryStub) obj;
      else if (obj instanceof Classicvpm1_MatrixFactory)
      return (Classicvpm1_MatrixFactory) obj;
      else if (obj._is_a( id() ))
        {
          _Classicvpm1_MatrixFactoryStub stub;
          stub = new _Classicvpm1_MatrixFactoryStub();
          // Reuses obj's delegate so the new stub targets the same object; obj must be an
          // ObjectImpl at this point.
          stub._set_delegate(((ObjectImpl)obj)._get_delegate());
          return stub;
        }
        else
          throw new BAD_PARAM();
    }

}
