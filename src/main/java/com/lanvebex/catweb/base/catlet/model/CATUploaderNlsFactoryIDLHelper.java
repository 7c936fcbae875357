package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

/**
 * This class defines the IDL helper class for <code>CATUploaderNlsFactoryIDL</code>.
 */

public class CATUploaderNlsFactoryIDLHelper
{
	/**
	 * Cached TypeCode, built on first use by type(). Its unsynchronized null check may build it
	 * twice under concurrency, with equivalent results.
	 */
	private static TypeCode _type;
  
	/**
	 * Inserts the specified CATUploaderNlsFactoryIDL into the specified Any object.
	 * @param _a Any object into which to insert the specified CATUploaderNlsFactoryIDL.
	 * @param _v the CATUploaderNlsFactoryIDL to insert into the specified Any object.
	 */
	public static void insert(Any _a, CATUploaderNlsFactoryIDL _v)
	{
		// The TypeCode stored with the reference is the one extract later checks.
		_a.insert_Object(_v, type());
	}
  
	/**
	 * Extracts the CATUploaderNlsFactoryIDL from the specified Any
	 * @param _a the <code>Any</code> from which to extract the CATUploaderNlsFactoryIDL
	 * @return the CATUploaderNlsFactoryIDL extracted from the specified Any.
	 */
	public static CATUploaderNlsFactoryIDL extract(Any _a)
	{
		// A mismatched TypeCode fails with BAD_TYPECODE before anything is read.
		if (!_a.type().equal(type())) throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		// The reference is narrowed through read; a null reference yields null.
		return read(_a.create_input_stream());
	}
  
	/**
	 * Returns the TypeCode for the CATUploaderNlsFactoryIDL type.
	 * @return the TypeCode for the CATUploaderNlsFactoryIDL type.
	 */
	public static TypeCode type()
	{
		// Lazy creation keeps ORB.init out of class loading.
		if (_type == null)
		{
			// The repository id from id() decides TypeCode equality, so it must match the other
			// side's.
			_type = ORB.init().create_interface_tc(id(), "CATUploaderNlsFactoryIDL");
		}
		return _type;
	}
  
	/**
	 * Returns a ORB.
	 * @return a ORB.
	 */
	public static ORB _orb()
	{
		// Each call goes through ORB.init; this class keeps no ORB.
		return ORB.init();
	}
  
	/**
	 * Returns the repository identifier for the CATUploaderNlsFactoryIDL type.
	 * @return the repository identifier for the CATUploaderNlsFactoryIDL type.
	 */
	public static String id()
	{
		// Shared by the TypeCode and by the _is_a check in narrow; changing it breaks both.
		return "IDL:CATUploaderNlsFactoryIDL:1.0";
	}
  
	/**
	 * Reads the CATUploaderNlsFactoryIDL from the specified stream.
	 * @param _in the input stream from which to read the CATUploaderNlsFactoryIDL.
	 */
	public static CATUploaderNlsFactoryIDL read(org.omg.CORBA.portable.InputStream _in)
	{
		// A null reference on the stream comes back as null, through narrow.
		return narrow(_in.read_Object());
	}
  
	/**
	 * Writes the specified CATUploaderNlsFactoryIDL onto the specified stream.
	 * @param _out the output stream on which to write the CATUploaderNlsFactoryIDL.
	 * @param _s the CATUploaderNlsFactoryIDL to write on the specified output stream.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream _out, CATUploaderNlsFactoryIDL _s)
	{
		// Null is passed to the stream unchanged.
		_out.write_Object(_s);
	}
  
	/**
	 * Returns a CATUploaderNlsFactoryIDL reference for the initial object named CATUploaderNlsFactoryIDL.
	 * @param _server_name the markerserver name in whose space the initial one 
	 * implementation lives, i.e. "+KeyOfLocalizerOfServer" or "hostname.example".
	 * @return a <code>CATUploaderNlsFactoryIDL</code> reference to the initial object.
	 */
	public static final CATUploaderNlsFactoryIDL bind(String _server_name)
	{ 
		// The null object name binds the default object; a reference of the wrong type ends in
		// BAD_PARAM from narrow.
		return narrow(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
           IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
              _server_name, "CATUploaderNlsFactoryIDL", "CATUploaderNlsFactoryIDL",null 
           ),_CATUploaderNlsFactoryIDLStub._interfaces
        )
     );
	}
  
	/**
	 * Returns a CATUploaderNlsFactoryIDL reference for the initial object named CATUploaderNlsFactoryIDL.
	 * @param _server_name the markerserver name in whose space the initial one 
	 * implementation lives, i.e. "+KeyOfLocalizerOfServer" or "hostname.example".
	 * @param _orb_marker the ORB to use.
	 * @return a <code>CATUploaderNlsFactoryIDL</code> reference to the initial object.
	 */
	public static final CATUploaderNlsFactoryIDL bind(String _server_name, ORB _orb_marker)
	{
		// Same lookup as the one-argument bind, on the given ORB.
		return narrow(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
           IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
              _server_name, "CATUploaderNlsFactoryIDL", "CATUploaderNlsFactoryIDL",null 
           ),_CATUploaderNlsFactoryIDLStub._interfaces, _orb_marker
        )
      );
	}
  
	/**
	 * Returns a CATUploaderNlsFactoryIDL reference for the named object.
	 * @param _name_of_object the name of the object to bind.
	 * @param _server_name the markerserver name in whose space the initial one 
	 * implementation lives, i.e. "+KeyOfLocalizerOfServer" or "hostname.example".
	 * @return a <code>CATUploaderNlsFactoryIDL</code> reference to the named object.
	 */
	public static final CATUploaderNlsFactoryIDL bind(String _server_name, String _name_of_object)
	{
		// Binds the named object instead of the default one.
		return narrow(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
           IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
              _server_name, "CATUploaderNlsFactoryIDL", "CATUploaderNlsFactoryIDL", _name_of_object 
           ),_CATUploaderNlsFactoryIDLStub._interfaces
        )
     );
	}
	
	/**
	 * Returns a CATUploaderNlsFactoryIDL reference for the named object
	 * @param _name_of_object the name of the object to bind.
	 * @param _server_name the markerserver name in whose space the initial one 
	 * implementation lives, i.e. "+KeyOfLocalizerOfServer" or "hostname.example".
	 * @param _orb_marker the ORB to use.
	 * @return a <code>CATUploaderNlsFactoryIDL</code> reference to the named object.
	 */
	public static final CATUploaderNlsFactoryIDL bind(String _server_name, String _name_of_object, ORB _orb_marker)
	{
		// Named lookup on the given ORB.
		return narrow(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
           IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
              _server_name, "CATUploaderNlsFactoryIDL", "CATUploaderNlsFactoryIDL", _name_of_object 
           ),_CATUploaderNlsFactoryIDLStub._interfaces, _orb_marker
        )
      );
	}
	
	/**
	 * Narrows the specified Object to a CATUploaderNlsFactoryIDL.
	 * @param _v  the Object to narrow to a CATUploaderNlsFactoryIDL.
	 * @return a reference <code>CATUploaderNlsFactoryIDL</code>.
	 * @exception org.omg.CORBA.BAD_PARAM  If the narrow fails.
	 */
	public static CATUploaderNlsFactoryIDL narrow(org.omg.CORBA.Object _v) throws org.omg.CORBA.BAD_PARAM {
		// Null passes through, so empty references survive read and the holders.
		if ( _v == null )
			return null;
		// An existing stub is returned without a remote call.
		if ( _v instanceof _CATUploaderNlsFactoryIDLStub)
			return (_CATUploaderNlsFactoryIDLStub) _v;
     
		// A local implementation is returned directly, without a remote call.
		if ( _v instanceof CATUploaderNlsFactoryIDL)
		return (CATUploaderNlsFactoryIDL) _v ;
     
		// The remote type check costs a round trip. The cast below assumes the object is an
		// ObjectImpl.
		if ( _v._is_a(id()) ) {  
			// The stub reuses the original delegate, so both refer to the same remote object.
			_CATUploaderNlsFactoryIDLStub stub = new _CATUploaderNlsFactoryIDLStub() ;
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)_v)._get_delegate()) ;
			return (CATUploaderNlsFactoryIDL) stub ;
		}
		// Raised when the object neither is, nor reports being, of this interface.
		throw new org.omg.CORBA.BAD_PARAM() ;
	}
	
} 

// ----------------------- END OF FILE CATUploaderNlsFactoryIDLHelper.java ----------------------------
