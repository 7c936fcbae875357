package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

/**
 * This class defines the IDL helper class for <code>CATUploaderFactoryIDL</code>.
 */

public class CATUploaderFactoryIDLHelper
{
	/**
	 * Cached TypeCode, built on first use by type(). The null check there is unsynchronized, so
	 * concurrent first calls may each create an equivalent one.
	 */
	private static TypeCode _type;
  
	/**
	 * Inserts the specified CATUploaderFactoryIDL into the specified Any object.
	 * @param _a Any object into which to insert the specified CATUploaderFactoryIDL.
	 * @param _v the CATUploaderFactoryIDL to insert into the specified Any object.
	 */
	public static void insert(Any _a, CATUploaderFactoryIDL _v)
	{
		// The TypeCode stored with the reference is what extract compares against.
		_a.insert_Object(_v, type());
	}
  
	/**
	 * Extracts the CATUploaderFactoryIDL from the specified Any
	 * @param _a the <code>Any</code> from which to extract the CATUploaderFactoryIDL
	 * @return the CATUploaderFactoryIDL extracted from the specified Any.
	 */
	public static CATUploaderFactoryIDL extract(Any _a)
	{
		// A different TypeCode is rejected with BAD_TYPECODE before any read.
		if (!_a.type().equal(type())) throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		// The reference is narrowed through read; a null reference yields null.
		return read(_a.create_input_stream());
	}
  
	/**
	 * Returns the TypeCode for the CATUploaderFactoryIDL type.
	 * @return the TypeCode for the CATUploaderFactoryIDL type.
	 */
	public static TypeCode type()
	{
		// Lazy creation keeps ORB.init out of class loading.
		if (_type == null)
		{
			// TypeCode equality depends on the repository id from id(), which must match the
			// peer's.
			_type = ORB.init().create_interface_tc(id(), "CATUploaderFactoryIDL");
		}
		return _type;
	}
  
	/**
	 * Returns a ORB.
	 * @return a ORB.
	 */
	public static ORB _orb()
	{
		// Each call goes through ORB.init; no ORB is stored in this class.
		return ORB.init();
	}
  
	/**
	 * Returns the repository identifier for the CATUploaderFactoryIDL type.
	 * @return the repository identifier for the CATUploaderFactoryIDL type.
	 */
	public static String id()
	{
		// Used for the TypeCode and for the _is_a check in narrow; changing it breaks both.
		return "IDL:CATUploaderFactoryIDL:1.0";
	}
  
	/**
	 * Reads the CATUploaderFactoryIDL from the specified stream.
	 * @param _in the input stream from which to read the CATUploaderFactoryIDL.
	 */
	public static CATUploaderFactoryIDL read(org.omg.CORBA.portable.InputStream _in)
	{
		// A null reference on the stream comes back as null, through narrow.
		return narrow(_in.read_Object());
	}
  
	/**
	 * Writes the specified CATUploaderFactoryIDL onto the specified stream.
	 * @param _out the output stream on which to write the CATUploaderFactoryIDL.
	 * @param _s the CATUploaderFactoryIDL to write on the specified output stream.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream _out, CATUploaderFactoryIDL _s)
	{
		// Null is written as given, with no check here.
		_out.write_Object(_s);
	}
  
	/**
	 * Returns a CATUploaderFactoryIDL reference for the initial object named CATUploaderFactoryIDL.
	 * @param _server_name the markerserver name in whose space the initial one 
	 * implementation lives, i.e. "+KeyOfLocalizerOfServer" or "hostname.example".
	 * @return a <code>CATUploaderFactoryIDL</code> reference to the initial object.
	 */
	public static final CATUploaderFactoryIDL bind(String _server_name)
	{ 
		// The null object name binds the default object; a reference of the wrong type ends in
		// BAD_PARAM from narrow.
		return narrow(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
           IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
              _server_name, "CATUploaderFactoryIDL", "CATUploaderFactoryIDL",null 
           ),_CATUploaderFactoryIDLStub._interfaces
        )
     );
	}
  
	/**
	 * Returns a CATUploaderFactoryIDL reference for the initial object named CATUploaderFactoryIDL.
	 * @param _server_name the markerserver name in whose space the initial one 
	 * implementation lives, i.e. "+KeyOfLocalizerOfServer" or "hostname.example".
	 * @param _orb_marker the ORB to use.
	 * @return a <code>CATUploaderFactoryIDL</code> reference to the initial object.
	 */
	public static final CATUploaderFactoryIDL bind(String _server_name, ORB _orb_marker)
	{
		// Same lookup as the one-argument bind, on the given ORB.
		return narrow(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
           IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
              _server_name, "CATUploaderFactoryIDL", "CATUploaderFactoryIDL",null 
           ),_CATUploaderFactoryIDLStub._interfaces, _orb_marker
        )
      );
	}
  
	/**
	 * Returns a CATUploaderFactoryIDL reference for the named object.
	 * @param _name_of_object the name of the object to bind.
	 * @param _server_name the markerserver name in whose space the initial one 
	 * implementation lives, i.e. "+KeyOfLocalizerOfServer" or "hostname.example".
	 * @return a <code>CATUploaderFactoryIDL</code> reference to the named object.
	 */
	public static final CATUploaderFactoryIDL bind(String _server_name, String _name_of_object)
	{
		// Binds the named object rather than the default one.
		return narrow(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
           IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
              _server_name, "CATUploaderFactoryIDL", "CATUploaderFactoryIDL", _name_of_object 
           ),_CATUploaderFactoryIDLStub._interfaces
        )
     );
	}
	
	/**
	 * Returns a CATUploaderFactoryIDL reference for the named object
	 * @param _name_of_object the name of the object to bind.
	 * @param _server_name the markerserver name in whose space the initial one 
	 * implementation lives, i.e. "+KeyOfLocalizerOfServer" or "hostname.example".
	 * @param _orb_marker the ORB to use.
	 * @return a <code>CATUploaderFactoryIDL</code> reference to the named object.
	 */
	public static final CATUploaderFactoryIDL bind(String _server_name, String _name_of_object, ORB _orb_marker)
	{
		// Named lookup on the given ORB.
		return narrow(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
           IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
              _server_name, "CATUploaderFactoryIDL", "CATUploaderFactoryIDL", _name_of_object 
           ),_CATUploaderFactoryIDLStub._interfaces, _orb_marker
        )
      );
	}
	
	/**
	 * Narrows the specified Object to a CATUploaderFactoryIDL.
	 * @param _v  the Object to narrow to a CATUploaderFactoryIDL.
	 * @return a reference <code>CATUploaderFactoryIDL</code>.
	 * @exception org.omg.CORBA.BAD_PARAM  If the narrow fails.
	 */
	public static CATUploaderFactoryIDL narrow(org.omg.CORBA.Object _v) throws org.omg.CORBA.BAD_PARAM {
		// Null is returned as null rather than rejected, so empty references pass through read and
		// the holders.
		if ( _v == null )
			return null;
		// An existing stub is returned with no remote call.
		if ( _v instanceof _CATUploaderFactoryIDLStub)
			return (_CATUploaderFactoryIDLStub) _v;
     
		// A local implementation is returned directly, with no remote call.
		if ( _v instanceof CATUploaderFactoryIDL)
		return (CATUploaderFactoryIDL) _v ;
     
		// Remote type check, which costs a round trip. The cast below assumes the object is an
		// ObjectImpl.
		if ( _v._is_a(id()) ) {  
			// The new stub shares the original delegate, so both reach the same remote object.
			_CATUploaderFactoryIDLStub stub = new _CATUploaderFactoryIDLStub() ;
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)_v)._get_delegate()) ;
			return (CATUploaderFactoryIDL) stub ;
		}
		// Raised when the object neither is, nor reports being, of this interface.
		throw new org.omg.CORBA.BAD_PARAM() ;
	}
	
} 

// ----------------------- END OF FILE CATUploaderFactoryIDLHelper.java ----------------------------
