package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

/**
 * This class defines the IDL helper class for <code>CATStreamerNlsFactoryIDL</code>.
 */

public class CATStreamerNlsFactoryIDLHelper
{
	/**
	 * Cached TypeCode, built on first use by type(). The null check there is unsynchronized, so
	 * concurrent first calls may each build one, but both are equivalent.
	 */
	private static TypeCode _type;
  
	/**
	 * Inserts the specified CATStreamerNlsFactoryIDL into the specified Any object.
	 * @param _a Any object into which to insert the specified CATStreamerNlsFactoryIDL.
	 * @param _v the CATStreamerNlsFactoryIDL to insert into the specified Any object.
	 */
	public static void insert(Any _a, CATStreamerNlsFactoryIDL _v)
	{
		// The TypeCode stored with the reference is the one extract later compares against.
		_a.insert_Object(_v, type());
	}
  
	/**
	 * Extracts the CATStreamerNlsFactoryIDL from the specified Any
	 * @param _a the <code>Any</code> from which to extract the CATStreamerNlsFactoryIDL
	 * @return the CATStreamerNlsFactoryIDL extracted from the specified Any.
	 */
	public static CATStreamerNlsFactoryIDL extract(Any _a)
	{
		// Rejects an Any holding any other TypeCode before reading, so a foreign value surfaces as
		// BAD_TYPECODE.
		if (!_a.type().equal(type())) throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		// Reads the reference through read, which narrows it; a null reference yields null.
		return read(_a.create_input_stream());
	}
  
	/**
	 * Returns the TypeCode for the CATStreamerNlsFactoryIDL type.
	 * @return the TypeCode for the CATStreamerNlsFactoryIDL type.
	 */
	public static TypeCode type()
	{
		// Lazy creation avoids calling ORB.init while the class is loading.
		if (_type == null)
		{
			// TypeCode equality depends on the repository id from id(), so that id must match the
			// other side's.
			_type = ORB.init().create_interface_tc(id(), "CATStreamerNlsFactoryIDL");
		}
		return _type;
	}
  
	/**
	 * Returns a ORB.
	 * @return a ORB.
	 */
	public static ORB _orb()
	{
		// Each call goes through ORB.init; no ORB is kept in this class.
		return ORB.init();
	}
  
	/**
	 * Returns the repository identifier for the CATStreamerNlsFactoryIDL type.
	 * @return the repository identifier for the CATStreamerNlsFactoryIDL type.
	 */
	public static String id()
	{
		// Repository id shared by the TypeCode and by the _is_a check in narrow; changing it
		// breaks both.
		return "IDL:CATStreamerNlsFactoryIDL:1.0";
	}
  
	/**
	 * Reads the CATStreamerNlsFactoryIDL from the specified stream.
	 * @param _in the input stream from which to read the CATStreamerNlsFactoryIDL.
	 */
	public static CATStreamerNlsFactoryIDL read(org.omg.CORBA.portable.InputStream _in)
	{
		// A null reference on the stream comes back as null, through narrow.
		return narrow(_in.read_Object());
	}
  
	/**
	 * Writes the specified CATStreamerNlsFactoryIDL onto the specified stream.
	 * @param _out the output stream on which to write the CATStreamerNlsFactoryIDL.
	 * @param _s the CATStreamerNlsFactoryIDL to write on the specified output stream.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream _out, CATStreamerNlsFactoryIDL _s)
	{
		// Null is handed straight to the stream unchanged.
		_out.write_Object(_s);
	}
  
	/**
	 * Returns a CATStreamerNlsFactoryIDL reference for the initial object named CATStreamerNlsFactoryIDL.
	 * @param _server_name the markerserver name in whose space the initial one 
	 * implementation lives, i.e. "+KeyOfLocalizerOfServer" or "hostname.example".
	 * @return a <code>CATStreamerNlsFactoryIDL</code> reference to the initial object.
	 */
	public static final CATStreamerNlsFactoryIDL bind(String _server_name)
	{ 
		// With a null object name the default object is bound, and the result is narrowed; a
		// reference of the wrong type ends in BAD_PARAM.
		return narrow(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
           IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
              _server_name, "CATStreamerNlsFactoryIDL", "CATStreamerNlsFactoryIDL",null 
           ),_CATStreamerNlsFactoryIDLStub._interfaces
        )
     );
	}
  
	/**
	 * Returns a CATStreamerNlsFactoryIDL reference for the initial object named CATStreamerNlsFactoryIDL.
	 * @param _server_name the markerserver name in whose space the initial one 
	 * implementation lives, i.e. "+KeyOfLocalizerOfServer" or "hostname.example".
	 * @param _orb_marker the ORB to use.
	 * @return a <code>CATStreamerNlsFactoryIDL</code> reference to the initial object.
	 */
	public static final CATStreamerNlsFactoryIDL bind(String _server_name, ORB _orb_marker)
	{
		// Same lookup as the one-argument bind, run on the given ORB.
		return narrow(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
           IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
              _server_name, "CATStreamerNlsFactoryIDL", "CATStreamerNlsFactoryIDL",null 
           ),_CATStreamerNlsFactoryIDLStub._interfaces, _orb_marker
        )
      );
	}
  
	/**
	 * Returns a CATStreamerNlsFactoryIDL reference for the named object.
	 * @param _name_of_object the name of the object to bind.
	 * @param _server_name the markerserver name in whose space the initial one 
	 * implementation lives, i.e. "+KeyOfLocalizerOfServer" or "hostname.example".
	 * @return a <code>CATStreamerNlsFactoryIDL</code> reference to the named object.
	 */
	public static final CATStreamerNlsFactoryIDL bind(String _server_name, String _name_of_object)
	{
		// Binds the named object rather than the default one.
		return narrow(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
           IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
              _server_name, "CATStreamerNlsFactoryIDL", "CATStreamerNlsFactoryIDL", _name_of_object 
           ),_CATStreamerNlsFactoryIDLStub._interfaces
        )
     );
	}
	
	/**
	 * Returns a CATStreamerNlsFactoryIDL reference for the named object
	 * @param _name_of_object the name of the object to bind.
	 * @param _server_name the markerserver name in whose space the initial one 
	 * implementation lives, i.e. "+KeyOfLocalizerOfServer" or "hostname.example".
	 * @param _orb_marker the ORB to use.
	 * @return a <code>CATStreamerNlsFactoryIDL</code> reference to the named object.
	 */
	public static final CATStreamerNlsFactoryIDL bind(String _server_name, String _name_of_object, ORB _orb_marker)
	{
		// Named lookup run on the given ORB.
		return narrow(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
           IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
              _server_name, "CATStreamerNlsFactoryIDL", "CATStreamerNlsFactoryIDL", _name_of_object 
           ),_CATStreamerNlsFactoryIDLStub._interfaces, _orb_marker
        )
      );
	}
	
	/**
	 * Narrows the specified Object to a CATStreamerNlsFactoryIDL.
	 * @param _v  the Object to narrow to a CATStreamerNlsFactoryIDL.
	 * @return a reference <code>CATStreamerNlsFactoryIDL</code>.
	 * @exception org.omg.CORBA.BAD_PARAM  If the narrow fails.
	 */
	public static CATStreamerNlsFactoryIDL narrow(org.omg.CORBA.Object _v) throws org.omg.CORBA.BAD_PARAM {
		// Null is passed through, so an empty reference survives read and the holders.
		if ( _v == null )
			return null;
		// An existing stub is returned without any remote call.
		if ( _v instanceof _CATStreamerNlsFactoryIDLStub)
			return (_CATStreamerNlsFactoryIDLStub) _v;
     
		// A local implementation is returned directly, also without any remote call.
		if ( _v instanceof CATStreamerNlsFactoryIDL)
		return (CATStreamerNlsFactoryIDL) _v ;
     
		// This remote type check costs a round trip. The cast below assumes the object is an
		// ObjectImpl.
		if ( _v._is_a(id()) ) {  
			// The new stub shares the original delegate, so both point at the same remote object.
			_CATStreamerNlsFactoryIDLStub stub = new _CATStreamerNlsFactoryIDLStub() ;
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)_v)._get_delegate()) ;
			return (CATStreamerNlsFactoryIDL) stub ;
		}
		// Raised when the object neither is, nor reports being, of this interface.
		throw new org.omg.CORBA.BAD_PARAM() ;
	}
	
} 

// ----------------------- END OF FILE CATStreamerNlsFactoryIDLHelper.java ----------------------------
