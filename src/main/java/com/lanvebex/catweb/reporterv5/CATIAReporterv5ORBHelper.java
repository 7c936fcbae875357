/*
 * Converts CATIAReporterv5ORB object references to and from CORBA streams and Any containers, and
 * produces typed references either by binding to a server through an object reference string or by
 * narrowing a generic CORBA object. read and each bind overload end in narrow, as does extract
 * through read. narrow returns existing stubs and implementations unchanged and wraps other
 * objects that report the right repository id in a new stub that shares their delegate. The
 * interface TypeCode is created on first use and then cached.
 */
package com.lanvebex.catweb.reporterv5;

/**
 * Helper for the CATIAReporterv5ORB interface.
 */
public class CATIAReporterv5ORBHelper {

	public static void insert(
			org.omg.CORBA.Any any,
			com.lanvebex.catweb.reporterv5.CATIAReporterv5ORB value)
	{ any.insert_Object( value, type() ); }

	public static com.lanvebex.catweb.reporterv5.CATIAReporterv5ORB extract(
			org.omg.CORBA.Any any)
	{
		// A mismatched TypeCode is rejected before any reference is read from the Any's stream.
		if( !any.type().equal( type() ) ) throw new org.omg.CORBA.BAD_TYPECODE( "Error inserting/extracting value from typecode." );
		return read( any.create_input_stream() );
	}

	private static org.omg.CORBA.TypeCode _type;

	/**
	 * The interface TypeCode is built from id() and the interface name on the first call and
	 * reused afterwards.
	 */
	public static org.omg.CORBA.TypeCode type()
	{ if( _type == null ) _type = org.omg.CORBA.ORB.init().create_interface_tc( id(), "CATIAReporterv5ORB" ); return _type; }

	/**
	 * <br>Returns the ORB.
	 * @return The ORB (org.omg.CORBA.ORB)
	 *
	 */
	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{ return "IDL:CATIAReporterv5ORB:1.0"; }

	public static com.lanvebex.catweb.reporterv5.CATIAReporterv5ORB read(
			org.omg.CORBA.portable.InputStream in)
	{ return narrow( in.read_Object() ); }

	public static void write(
			org.omg.CORBA.portable.OutputStream out,
			com.lanvebex.catweb.reporterv5.CATIAReporterv5ORB value)
	{ out.write_Object( value ); }

	/**
	 * The four bind overloads differ only in whether a name is passed (null here) and whether a
	 * specific ORB is given; each passes the stub's interface list and hands the bound object to
	 * narrow.
	 */
	public static final com.lanvebex.catweb.reporterv5.CATIAReporterv5ORB bind(	final String objRef )
	{ return narrow( IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( objRef, "CATIAReporterv5ORB", "CATIAReporterv5ORB", null ), _CATIAReporterv5ORBStub._interfaces ) ); }

	public static final com.lanvebex.catweb.reporterv5.CATIAReporterv5ORB bind(	final String objRef
			, final org.omg.CORBA.ORB orb )
	{ return narrow( IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( objRef, "CATIAReporterv5ORB", "CATIAReporterv5ORB", null ), _CATIAReporterv5ORBStub._interfaces, orb ) ); }

	public static final com.lanvebex.catweb.reporterv5.CATIAReporterv5ORB bind(	final String objRef
			, final String name )
	{ return narrow( IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( objRef, "CATIAReporterv5ORB", "CATIAReporterv5ORB", name ), _CATIAReporterv5ORBStub._interfaces ) ); }

	public static final com.lanvebex.catweb.reporterv5.CATIAReporterv5ORB bind(	final String objRef
			, final String name
			, final org.omg.CORBA.ORB orb )
	{ return narrow( IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind( IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver( objRef, "CATIAReporterv5ORB", "CATIAReporterv5ORB", name ), _CATIAReporterv5ORBStub._interfaces, orb ) ); }

	public static com.lanvebex.catweb.reporterv5.CATIAReporterv5ORB narrow(org.omg.CORBA.Object obj)
	throws org.omg.CORBA.BAD_PARAM
	{
		// A null reference gives null instead of an exception.
		if( obj == null ) return null;
		// Objects that are already stubs or that implement the interface locally are returned
		// without any remote check.
		if( obj instanceof _CATIAReporterv5ORBStub ) return (_CATIAReporterv5ORBStub)obj;
		if( obj instanceof com.lanvebex.catweb.reporterv5.CATIAReporterv5ORB ) return (com.lanvebex.catweb.reporterv5.CATIAReporterv5ORB)obj;
		// _is_a checks whether the object reports support for this repository id.
		if( obj._is_a( id() ) ) {
			// wrap a remote reference of the right type in a stub
			final _CATIAReporterv5ORBStub stub = new _CATIAReporterv5ORBStub();
			// The new stub takes over the delegate of obj, which must be an ObjectImpl or this
			// cast throws ClassCastException.
			stub._set_delegate( ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate() );
			return stub;
		}
		// Any object that fails all the checks above is rejected with BAD_PARAM.
		throw new org.omg.CORBA.BAD_PARAM();
	}

}
