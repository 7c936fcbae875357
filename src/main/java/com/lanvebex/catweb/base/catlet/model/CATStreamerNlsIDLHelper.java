package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

/**
 * This class defines the IDL helper class for <code>CATStreamerNlsIDL</code>.
 */

public class CATStreamerNlsIDLHelper
{
	/**
	 * Cached TypeCode, built on first use by type(). Its unsynchronized null check may build it
	 * twice under concurrency, with equivalent results.
	 */
	private static TypeCode _type;
  
	/**
	 * Inserts the specified CATStreamerNlsIDL into the specified Any object.
	 * @param _a Any object into which to insert the specified CATStreamerNlsIDL.
	 * @param _v the CATStreamerNlsIDL to insert into the specified Any object.
	 */
	public static void insert(Any _a, CATStreamerNlsIDL _v)
	{
		// The TypeCode stored with the reference is the one extract checks against.
		_a.insert_Object(_v, type());
	}
  
	/**
	 * Extracts the CATStreamerNlsIDL from the specified Any
	 * @param _a the <code>Any</code> from which to extract the CATStreamerNlsIDL
	 * @return the CATStreamerNlsIDL extracted from the specified Any.
	 */
	public static CATStreamerNlsIDL extract(Any _a)
	{
		// A mismatched TypeCode fails with BAD_TYPECODE before anything is read from the Any.
		if (!_a.type().equal(type())) throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		// The reference is narrowed through read; a null reference yields null.
		return read(_a.create_input_stream());
	}
  
	/**
	 * Returns the TypeCode for the CATStreamerNlsIDL type.
	 * @return the TypeCode for the CATStreamerNlsIDL type.
	 */
	public static TypeCode type()
	{
		// Lazy creation keeps ORB.init out of class loading.
		if (_type == null)
		{
			// The repository id decides TypeCode equality, so it must match the peer's id.
			_type = ORB.init().create_interface_tc(id(), "CATStreamerNlsIDL");
		}
		return _type;
	}
  
	/**
	 * Returns a ORB.
	 * @return a ORB.
	 */
	public static ORB _orb()
	{
		// Each call goes through ORB.init; this class does not keep an ORB.
		return ORB.init();
	}
  
	/**
	 * Returns the repository identifier for the CATStreamerNlsIDL type.
	 * @return the repository identifier for the CATStreamerNlsIDL type.
	 */
	public static String id()
	{
		// This id feeds both the TypeCode and the _is_a check in narrow, so changing it breaks
		// both.
		return "IDL:CATStreamerNlsIDL:1.0";
	}
  
	/**
	 * Reads the CATStreamerNlsIDL from the specified stream.
	 * @param _in the input stream from which to read the CATStreamerNlsIDL.
	 */
	public static CATStreamerNlsIDL read(org.omg.CORBA.portable.InputStream _in)
	{
		// A null reference on the stream comes back as null, through narrow.
		return narrow(_in.read_Object());
	}
  
	/**
	 * Writes the specified CATStreamerNlsIDL onto the specified stream.
	 * @param _out the output stream on which to write the CATStreamerNlsIDL.
	 * @param _s the CATStreamerNlsIDL to write on the specified output stream.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream _out, CATStreamerNlsIDL _s)
	{
		// Null is handed to the stream unchanged.
		_out.write_Object(_s);
	}
  
	/**
	 * Returns a CATStreamerNlsIDL reference for the initial object named CATStreamerNlsIDL.
	 * @param _server_name the markerserver name in whose space the initial one 
	 * implementation lives, i.e. "+KeyOfLocalizerOfServer" or "hostname.example".
	 * @return a <code>CATStreamerNlsIDL</code> reference to the initial object.
	 */
	public static final CATStreamerNlsIDL bind(String _server_name)
	{ 
		// The null object name binds the default object; a reference of the wrong type fails in
		// narrow with BAD_PARAM.
		return narrow(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
           IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
              _server_name, "CATStreamerNlsIDL", "CATStreamerNlsIDL",null 
           ),_CATStreamerNlsIDLStub._interfaces
        )
     );
	}
  
	/**
	 * Returns a CATStreamerNlsIDL reference for the initial object named CATStreamerNlsIDL.
	 * @param _server_name the markerserver name in whose space the initial one 
	 * implementation lives, i.e. "+KeyOfLocalizerOfServer" or "hostname.example".
	 * @param _orb_marker the ORB to use.
	 * @return a <code>CATStreamerNlsIDL</code> reference to the initial object.
	 */
	public static final CATStreamerNlsIDL bind(String _server_name, ORB _orb_marker)
	{
		// Same lookup as the one-argument bind, on the given ORB.
		return narrow(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
           IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
              _server_name, "CATStreamerNlsIDL", "CATStreamerNlsIDL",null 
           ),_CATStreamerNlsIDLStub._interfaces, _orb_marker
        )
      );
	}
  
	/**
	 * Returns a CATStreamerNlsIDL reference for the named object.
	 * @param _name_of_object the name of the object to bind.
	 * @param _server_name the markerserver name in whose space the initial one 
	 * implementation lives, i.e. "+KeyOfLocalizerOfServer" or "hostname.example".
	 * @return a <code>CATStreamerNlsIDL</code> reference to the named object.
	 */
	public static final CATStreamerNlsIDL bind(String _server_name, String _name_of_object)
	{
		// Binds the named object instead of the default one.
		return narrow(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
           IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
              _server_name, "CATStreamerNlsIDL", "CATStreamerNlsIDL", _name_of_object 
           ),_CATStreamerNlsIDLStub._interfaces
        )
     );
	}
	
	/**
	 * Returns a CATStreamerNlsIDL reference for the named object
	 * @param _name_of_object the name of the object to bind.
	 * @param _server_name the markerserver name in whose space the initial one 
	 * implementation lives, i.e. "+KeyOfLocalizerOfServer" or "hostname.example".
	 * @param _orb_marker the ORB to use.
	 * @return a <code>CATStreamerNlsIDL</code> reference to the named object.
	 */
	public static final CATStreamerNlsIDL bind(String _server_name, String _name_of_object, ORB _orb_marker)
	{
		// Named lookup on the given ORB.
		return narrow(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
           IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
              _server_name, "CATStreamerNlsIDL", "CATStreamerNlsIDL", _name_of_object 
           ),_CATStreamerNlsIDLStub._interfaces, _orb_marker
        )
      );
	}
	
	/**
	 * Narrows the specified Object to a CATStreamerNlsIDL.
	 * @param _v  the Object to narrow to a CATStreamerNlsIDL.
	 * @return a reference <code>CATStreamerNlsIDL</code>.
	 * @exception org.omg.CORBA.BAD_PARAM  If the narrow fails.
	 */
	public static CATStreamerNlsIDL narrow(org.omg.CORBA.Object _v) throws org.omg.CORBA.BAD_PARAM {
		// Null passes through, so an empty reference stays valid in read and the holders.
		if ( _v == null )
			return null;
		// An existing stub is returned without a remote call.
		if ( _v instanceof _CATStreamerNlsIDLStub)
			return (_CATStreamerNlsIDLStub) _v;
     
		// A local implementation is returned directly, without a remote call.
		if ( _v instanceof CATStreamerNlsIDL)
		return (CATStreamerNlsIDL) _v ;
     
		// The remote type check costs a round trip. The cast below assumes the object is an
		// ObjectImpl.
		if ( _v._is_a(id()) ) {  
			// The stub reuses the original delegate, so both refer to the same remote object.
			_CATStreamerNlsIDLStub stub = new _CATStreamerNlsIDLStub() ;
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)_v)._get_delegate()) ;
			return (CATStreamerNlsIDL) stub ;
		}
		// Raised when the object neither is, nor reports being, of this interface.
		throw new org.omg.CORBA.BAD_PARAM() ;
	}
	
} 

// ----------------------- END OF FILE CATStreamerNlsIDLHelper.java ----------------------------
