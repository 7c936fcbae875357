/*
 * Converts references to the remote Manager interface to and from CORBA streams and Any values,
 * and obtains them through the bind overloads. Every path that turns a plain CORBA object into a
 * Manager, read and each bind, ends in narrow, which returns an existing Manager as it is or wraps
 * the reference's delegate in a new _ManagerStub after the remote type check. The interface
 * TypeCode is built once from id() and cached in _type, and extract compares against it before
 * reading.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

/**
 * Object Type Helper
 */
public class ManagerHelper{
	private static org.omg.CORBA.TypeCode _type;
	/**
	 * Insert Method
	 */
	public static void insert( org.omg.CORBA.Any any, com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.Manager value )
	{
		any.insert_Object( (org.omg.CORBA.Object) value , type() );
	}
	/**
	 * Extract Method
	 */
	public static com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.Manager extract( org.omg.CORBA.Any any )
	{
		// An Any holding any other TypeCode, such as a CNodeSeqSeq, is rejected here before its
		// stream is read.
		if( !any.type().equal( type() ) )
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read( any.create_input_stream() );
	}
	/**
	 * Type Method
	 */
	public static org.omg.CORBA.TypeCode type()
	{
		if( _type == null ) {
			// The TypeCode carries the repository id from id() and the name Manager; narrow uses
			// the same id for its _is_a check.
			_type = org.omg.CORBA.ORB.init().create_interface_tc( id(), "Manager");
		}
		return _type;
	}
	/**
	 * JDK orb access method
	 */
	public static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}
	/**
	 * Repository id
	 */
	public static String id(){return "IDL:VPM_ConnexionManager/Manager:1.0";}
	/**
	 * Read Method
	 */
	public static com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.Manager read (org.omg.CORBA.portable.InputStream in)
	{
		return narrow( in.read_Object() );
	}
	/**
	 * Write Method
	 */
	public static void write (org.omg.CORBA.portable.OutputStream out, com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.Manager value)
	{
		out.write_Object((org.omg.CORBA.Object)value);
	}
	/**
	 * Binding Methods
	 */
	public static final com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.Manager bind()
	{
		// Without a marker, the fixed bind string goes straight to __bind with the interface list
		// of _ManagerStub, and the result is narrowed, so a null or wrongly typed reference is
		// handled as in narrow.
		return com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.ManagerHelper.narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(":\\:VPM_ConnexionManager_Manager:::IR:VPM_ConnexionManager_Manager", com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager._ManagerStub._interfaces));
	}

	/**
	 * Same as the overload above but binds through the given ORB instead of the default one.
	 */
	public static final com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.Manager bind( org.omg.CORBA.ORB orb )
	{
		return com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.ManagerHelper.narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(":\\:VPM_ConnexionManager_Manager:::IR:VPM_ConnexionManager_Manager", com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager._ManagerStub._interfaces, orb));
	}

	public static final com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.Manager bind( java.lang.String marker )
	{
		// With a marker, the string to bind is first looked up through objref_from_markerserver
		// using the marker and a null host; the hostname overloads below differ only by passing
		// their hostname there.
		java.lang.String ior = IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(marker, "VPM_ConnexionManager_Manager", "VPM_ConnexionManager_Manager" , null);
		return com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.ManagerHelper.narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(ior, com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager._ManagerStub._interfaces));
	}

	public static final com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.Manager bind( java.lang.String marker, org.omg.CORBA.ORB orb )
	{
		java.lang.String ior = IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(marker, "VPM_ConnexionManager_Manager", "VPM_ConnexionManager_Manager" , null);
		return com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.ManagerHelper.narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(ior, com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager._ManagerStub._interfaces, orb));
	}

	public static final com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.Manager bind( java.lang.String marker, java.lang.String hostname )
	{
		java.lang.String ior = IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(marker, "VPM_ConnexionManager_Manager", "VPM_ConnexionManager_Manager" , hostname);
		return com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.ManagerHelper.narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(ior, com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager._ManagerStub._interfaces));
	}

	public static final com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.Manager bind( java.lang.String marker, java.lang.String hostname, org.omg.CORBA.ORB orb )
	{
		java.lang.String ior = IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(marker, "VPM_ConnexionManager_Manager", "VPM_ConnexionManager_Manager" , hostname);
		return com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.ManagerHelper.narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(ior, com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager._ManagerStub._interfaces, orb));
	}
	/**
	 * Narrow Method to convert Object to this type
	 */
	public static Manager narrow(org.omg.CORBA.Object from) throws org.omg.CORBA.BAD_PARAM
	{
		// Checks run from cheapest to most costly: a null reference stays null, a local stub or
		// any other Manager is cast without contact, and only then does _is_a ask whether the
		// object supports the Manager repository id.
		if( from == null ) return null;
		if( from instanceof com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager._ManagerStub)
			return (com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager._ManagerStub) from;
		else if( from instanceof com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager.Manager)
			return (Manager) from;
		else if( from._is_a( id() ))
		{
			// The new stub shares the delegate of the given reference, so both send calls to the
			// same remote object; a reference that fails _is_a ends in BAD_PARAM instead.
			org.omg.CORBA.portable.Delegate delegate =((org.omg.CORBA.portable.ObjectImpl) from)._get_delegate();
			com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager._ManagerStub stub = new com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager._ManagerStub();
			stub._set_delegate( delegate );
			return stub;
		}
		else
			throw new org.omg.CORBA.BAD_PARAM();
	}
}
