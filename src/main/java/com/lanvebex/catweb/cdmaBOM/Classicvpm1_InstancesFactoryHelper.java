/*
 * Marshals Classicvpm1_InstancesFactory references to and from Any values and CORBA streams, and
 * binds to remote factories through BaseObject. Every path that yields a typed reference ends in
 * narrow: read narrows the object taken from the stream, and each bind overload narrows what
 * BaseObject returns. extract reads only after its TypeCode check against type() succeeds. type()
 * lazily builds and caches the interface TypeCode in a static field, so insert, extract and
 * Holder._type all share the same instance.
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

public class Classicvpm1_InstancesFactoryHelper
{
  /**
   * Lazily built TypeCode shared by every method of this class; it is null until type() first
   * runs.
   */
  private static TypeCode _type;

  public Classicvpm1_InstancesFactoryHelper( )
    { }

  public static void insert( Any a , Classicvpm1_InstancesFactory value )
    {	a.insert_Object( value, type() ); }

  public static Classicvpm1_InstancesFactory extract( Any a )
    {
      // An Any carrying a different TypeCode raises BAD_TYPECODE here, before any data is read
      // from it.
      if(!a.type().equal(type()))
        throw new BAD_TYPECODE( "Error inserting/extracting value from typecode." );
      return read( a.create_input_stream() );
    }

  public static TypeCode type()
    {
      // The TypeCode is created only when the cache is empty, from id() and the interface name.
      if (_type == null) {
        ORB orb = ORB.init();
        _type  = orb.create_interface_tc( id() , "Classicvpm1_InstancesFactory" );
      }
      return _type;
    }

  public static ORB _orb()
    { return ORB.init();}

  public static String id()
    {
      return "IDL:Classicvpm1_InstancesFactory:1.0";
    }

  public static Classicvpm1_InstancesFactory read( InputStream istream )
    { return narrow( istream.read_Object() ); }

  public static void write( OutputStream ostream , Classicvpm1_InstancesFactory value )
    { ostream.write_Object( value ); }

  public final static Classicvpm1_InstancesFactory bind(final String markerserver)
  {
    return narrow( BaseObject.__bind( BaseObject.objref_from_markerserver( markerserver , "Classicvpm1_InstancesFactory" , "Classicvpm1_InstancesFactory" , null ),
      _Classicvpm1_InstancesFactoryStub._interfaces ));
  }

  public final static Classicvpm1_InstancesFactory bind(final String markerserver, final org.omg.CORBA.ORB orb)
  {
    // Same as the one-argument bind, but the binding uses the supplied ORB. The instance name is
    // still null.
    return narrow( BaseObject.__bind( BaseObject.objref_from_markerserver( markerserver , "Classicvpm1_InstancesFactory" , "Classicvpm1_InstancesFactory" , null ),
      _Classicvpm1_InstancesFactoryStub._interfaces , orb ));
  }

  public final static Classicvpm1_InstancesFactory bind(final String markerserver, final String instancename)
  {
    // Passes instancename to objref_from_markerserver so that a named instance is bound; the
    // default ORB is used.
    return narrow( BaseObject.__bind( BaseObject.objref_from_markerserver( markerserver , "Classicvpm1_InstancesFactory" , "Classicvpm1_InstancesFactory" , instancename ),
      _Classicvpm1_InstancesFactoryStub._interfaces ));
  }

  public final static Classicvpm1_InstancesFactory bind(final String markerserver, final String instancename, final org.omg.CORBA.ORB orb)
  {
    return narrow( BaseObject.__bind( BaseObject.objref_from_markerserver( markerserver , "Classicvpm1_InstancesFactory" , "Classicvpm1_InstancesFactory" , instancename ),
      _Classicvpm1_InstancesFactoryStub._interfaces , orb ));
  }

  public static Classicvpm1_InstancesFactory narrow( org.omg.CORBA.Object obj ) throws BAD_PARAM
    {
      // Order of checks: null gives null; a stub or a local implementation is returned as is;
      // anything else must answer _is_a(id()) with true to be wrapped in a new stub, or BAD_PARAM
      // is thrown.
      if (obj == null)
        return null;
      else if (obj instanceof _Classicvpm1_InstancesFactoryStub)
        return (_Classicvpm1_InstancesFactoryStub) obj;
      else if (obj instanceof Classicvpm1_InstancesFactory)
      return (Classicvpm1_InstancesFactory) obj;
      else if (obj._is_a( id() ))
        {
          _Classicvpm1_InstancesFactoryStub stub;
          stub = new _Classicvpm1_InstancesFactoryStub();
          // The stub shares obj's delegate instead of copying it, so calls through the stub reach
          // the same target. obj must be an ObjectImpl here.
          stub._set_delegate(((ObjectImpl)obj)._get_delegate());
          return stub;
        }
        else
          throw new BAD_PARAM();
    }

}
