package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

/**
 * This class defines the IDL helper class for <code>CATStreamerIDL</code>.
 */

public class CATStreamerIDLHelper
{
	/**
	 * Cached TypeCode, built on first use by type(). The null check there is unsynchronized, so
	 * two threads may each build one; both describe the same interface, so either result is
	 * usable.
	 */
	private static TypeCode _type;
  
	/**
	 * Inserts the specified CATStreamerIDL into the specified Any object.
	 * @param _a Any object into which to insert the specified CATStreamerIDL.
	 * @param _v the CATStreamerIDL to insert into the specified Any object.
	 */
	public static void insert(Any _a, CATStreamerIDL _v)
	{
		// The TypeCode stored with the reference is what extract compares against, so an Any
		// filled here will pass extract's check.
		_a.insert_Object(_v, type());
	}
  
	/**
	 * Extracts the CATStreamerIDL from the specified Any
	 * @param _a the <code>Any</code> from which to extract the CATStreamerIDL
	 * @return the CATStreamerIDL extracted from the specified Any.
	 */
	public static CATStreamerIDL extract(Any _a)
	{
		// Rejects an Any holding any other TypeCode before reading, so a foreign value surfaces as
		// BAD_TYPECODE rather than as a wrong object.
		if (!_a.type().equal(type())) throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		// Reads the reference back through read, which narrows it; a null reference yields null.
		return read(_a.create_input_stream());
	}
  
	/**
	 * Returns the TypeCode for the CATStreamerIDL type.
	 * @return the TypeCode for the CATStreamerIDL type.
	 */
	public static TypeCode type()
	{
		// Lazy creation avoids calling ORB.init while the class is loading.
		if (_type == null)
		{
			// The repository id from id() is what makes two TypeCodes compare equal, so it must
			// match the one used by the other side.
			_type = ORB.init().create_interface_tc(id(), "CATStreamerIDL");
		}
		return _type;
	}
  
	/**
	 * Returns a ORB.
	 * @return a ORB.
	 */
	public static ORB _orb()
	{
		// Each call goes through ORB.init rather than keeping an ORB in this class.
		return ORB.init();
	}
  
	/**
	 * Returns the repository identifier for the CATStreamerIDL type.
	 * @return the repository identifier for the CATStreamerIDL type.
	 */
	public static String id()
	{
		// Repository id used both for the TypeCode and for the _is_a check in narrow; changing it
		// breaks both.
		return "IDL:CATStreamerIDL:1.0";
	}
  
	/**
	 * Reads the CATStreamerIDL from the specified stream.
	 * @param _in the input stream from which to read the CATStreamerIDL.
	 */
	public static CATStreamerIDL read(org.omg.CORBA.portable.InputStream _in)
	{
		// A null reference on the stream comes back as null, because narrow passes null through.
		return narrow(_in.read_Object());
	}
  
	/**
	 * Writes the specified CATStreamerIDL onto the specified stream.
	 * @param _out the output stream on which to write the CATStreamerIDL.
	 * @param _s the CATStreamerIDL to write on the specified output stream.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream _out, CATStreamerIDL _s)
	{
		// Null is passed straight to the stream, which decides how to encode it.
		_out.write_Object(_s);
	}
  
	/**
	 * Returns a CATStreamerIDL reference for the initial object named CATStreamerIDL.
	 * @param _server_name the markerserver name in whose space the initial one 
	 * implementation lives, i.e. "+KeyOfLocalizerOfServer" or "hostname.example".
	 * @return a <code>CATStreamerIDL</code> reference to the initial object.
	 */
	public static final CATStreamerIDL bind(String _server_name)
	{ 
		// Looks up the default object for the interface, since the object name is null, and
		// narrows the result; a reference of the wrong type ends in BAD_PARAM.
		return narrow(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
           IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
              _server_name, "CATStreamerIDL", "CATStreamerIDL",null 
           ),_CATStreamerIDLStub._interfaces
        )
     );
	}
  
	/**
	 * Returns a CATStreamerIDL reference for the initial object named CATStreamerIDL.
	 * @param _server_name the markerserver name in whose space the initial one 
	 * implementation lives, i.e. "+KeyOfLocalizerOfServer" or "hostname.example".
	 * @param _orb_marker the ORB to use.
	 * @return a <code>CATStreamerIDL</code> reference to the initial object.
	 */
	public static final CATStreamerIDL bind(String _server_name, ORB _orb_marker)
	{
		// Same as the one-argument bind, but the lookup runs on the given ORB.
		return narrow(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
           IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
              _server_name, "CATStreamerIDL", "CATStreamerIDL",null 
           ),_CATStreamerIDLStub._interfaces, _orb_marker
        )
      );
	}
  
	/**
	 * Returns a CATStreamerIDL reference for the named object.
	 * @param _name_of_object the name of the object to bind.
	 * @param _server_name the markerserver name in whose space the initial one 
	 * implementation lives, i.e. "+KeyOfLocalizerOfServer" or "hostname.example".
	 * @return a <code>CATStreamerIDL</code> reference to the named object.
	 */
	public static final CATStreamerIDL bind(String _server_name, String _name_of_object)
	{
		// Binds to the named object instead of the default one.
		return narrow(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
           IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
              _server_name, "CATStreamerIDL", "CATStreamerIDL", _name_of_object 
           ),_CATStreamerIDLStub._interfaces
        )
     );
	}
	
	/**
	 * Returns a CATStreamerIDL reference for the named object
	 * @param _name_of_object the name of the object to bind.
	 * @param _server_name the markerserver name in whose space the initial one 
	 * implementation lives, i.e. "+KeyOfLocalizerOfServer" or "hostname.example".
	 * @param _orb_marker the ORB to use.
	 * @return a <code>CATStreamerIDL</code> reference to the named object.
	 */
	public static final CATStreamerIDL bind(String _server_name, String _name_of_object, ORB _orb_marker)
	{
		// Named lookup on the given ORB.
		return narrow(
        IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( 
           IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( 
              _server_name, "CATStreamerIDL", "CATStreamerIDL", _name_of_object 
           ),_CATStreamerIDLStub._interfaces, _orb_marker
        )
      );
	}
	
	/**
	 * Narrows the specified Object to a CATStreamerIDL.
	 * @param _v  the Object to narrow to a CATStreamerIDL.
	 * @return a reference <code>CATStreamerIDL</code>.
	 * @exception org.omg.CORBA.BAD_PARAM  If the narrow fails.
	 */
	public static CATStreamerIDL narrow(org.omg.CORBA.Object _v) throws org.omg.CORBA.BAD_PARAM {
		// Null is passed through rather than rejected, so read and the holders can carry an empty
		// reference.
		if ( _v == null )
			return null;
		// An existing stub is returned as is, with no remote call.
		if ( _v instanceof _CATStreamerIDLStub)
			return (_CATStreamerIDLStub) _v;
     
		// A local implementation is returned directly, also with no remote call.
		if ( _v instanceof CATStreamerIDL)
		return (CATStreamerIDL) _v ;
     
		// Only here is the remote type check made, which costs a round trip. The cast below
		// assumes the object is an ObjectImpl.
		if ( _v._is_a(id()) ) {  
			// A new stub shares the delegate of the original, so both refer to the same remote
			// object.
			_CATStreamerIDLStub stub = new _CATStreamerIDLStub() ;
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)_v)._get_delegate()) ;
			return (CATStreamerIDL) stub ;
		}
		// Raised when the object neither is, nor reports being, of this interface.
		throw new org.omg.CORBA.BAD_PARAM() ;
	}
	
} 

// ----------------------- END OF FILE CATStreamerIDLHelper.java ----------------------------
