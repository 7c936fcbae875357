/*
 * Marshals CSBMgr object references and obtains them from a server. Every bind overload gets a
 * reference from BaseObject.objref_from_markerserver using the caller's name, fixed string
 * constants and an optional host. It passes that reference with _CSBMgrStub._interfaces to
 * BaseObject.__bind, optionally with a given ORB, and sends the result through narrow. read
 * narrows a reference taken from a stream in the same way. narrow returns references that are
 * already CSBMgr by cast. It wraps any other reference whose object reports this repository id in
 * a new _CSBMgrStub sharing its delegate.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr;

public class CSBMgrHelper
{
	/**
	 * Interface TypeCode shared by insert and extract, built on the first type() call.
	 */
	private static org.omg.CORBA.TypeCode _type = null;
	public static void insert(org.omg.CORBA.Any any,com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.CSBMgr s)
	{
		// Stores the reference together with the interface TypeCode, which is what extract later
		// checks against.
		any.insert_Object(s, type());
	}
	public static com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.CSBMgr extract(org.omg.CORBA.Any any)
	{
		// Only an Any whose TypeCode equals this interface's is decoded; any other raises
		// BAD_TYPECODE.
		if ( any.type().equal( type() ) )
		 return read(any.create_input_stream());
		else
		 throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
	}
	public static org.omg.CORBA.TypeCode type()
	{
		if (_type == null)
		{
			_type= org.omg.CORBA.ORB.init().create_interface_tc(id(),"CSBMgr");
		}
		return _type;
	}

public static org.omg.CORBA.ORB _orb()
{
	return org.omg.CORBA.ORB.init();
}

public static String id()
{
	return "IDL:Classicvpm1_CSBMgr/CSBMgr:1.0";
}

	/**
	 * A nil reference on the stream comes back as null, because narrow passes null through.
	 */
	public static com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.CSBMgr read(org.omg.CORBA.portable.InputStream _in)
	{
		return narrow(_in.read_Object());
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out,com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.CSBMgr _s)
	{
		_out.write_Object(_s);
	}

	/**
	 * Passes null as the host, leaving the choice of host to objref_from_markerserver.
	 */
	public static final com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.CSBMgr bind(String markerServerName)
	{
		return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServerName,"Classicvpm1_CSBMgr_CSBMgr","Classicvpm1_CSBMgr_CSBMgr",null),com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr._CSBMgrStub._interfaces));
	}
	/**
	 * Same lookup as the one-argument form, but __bind also receives the caller's ORB.
	 */
	public static final com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.CSBMgr bind(String markerServerName,org.omg.CORBA.ORB _orb)
	{
		return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServerName,"Classicvpm1_CSBMgr_CSBMgr","Classicvpm1_CSBMgr_CSBMgr",null),com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr._CSBMgrStub._interfaces,_orb));
	}
	/**
	 * Same lookup with an explicit host and no ORB argument.
	 */
	public static final com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.CSBMgr bind(String markerServerName,String host)
	{
		return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServerName,"Classicvpm1_CSBMgr_CSBMgr","Classicvpm1_CSBMgr_CSBMgr",host),com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr._CSBMgrStub._interfaces));
	}
	public static final com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.CSBMgr bind(String markerServerName,String host,org.omg.CORBA.ORB _orb)
	{
		return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServerName,"Classicvpm1_CSBMgr_CSBMgr","Classicvpm1_CSBMgr_CSBMgr",host),com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr._CSBMgrStub._interfaces,_orb));
	}
	public static CSBMgr narrow (org.omg.CORBA.Object obj)
		throws org.omg.CORBA.BAD_PARAM
	{
		// Cheap local checks run first, and _is_a, which may have to ask the remote object, runs
		// only when both casts fail. A reference whose object is not a CSBMgr ends in BAD_PARAM.
		if (obj == null)
			return null;
		else if (obj instanceof com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr._CSBMgrStub)
			return (com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr._CSBMgrStub) obj;
		else if (obj instanceof com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.CSBMgr)
			return (com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.CSBMgr) obj;
		else if (obj._is_a(id()))
		{
			_CSBMgrStub new_stub = new _CSBMgrStub();
			// The cast assumes obj is an ObjectImpl. The new stub reuses obj's delegate, so its
			// calls reach the same object that obj refers to.
			new_stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
			return new_stub;
		}
		else throw new org.omg.CORBA.BAD_PARAM();
	}

}
