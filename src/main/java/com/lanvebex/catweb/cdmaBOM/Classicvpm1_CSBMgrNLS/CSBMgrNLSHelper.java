/*
 * Marshals CSBMgrNLS object references and looks them up by name. Each bind overload hands a
 * reference from BaseObject.objref_from_markerserver, built from the name, fixed strings and an
 * optional host, to BaseObject.__bind together with _CSBMgrNLSStub._interfaces and optionally an
 * ORB. It then narrows the result. read narrows a reference taken from a stream. narrow casts
 * references that are already CSBMgrNLS. It wraps others that answer _is_a for this id in a new
 * _CSBMgrNLSStub sharing the same delegate, and rejects the rest with BAD_PARAM.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS;

public class CSBMgrNLSHelper
{
	/**
	 * Cached interface TypeCode, created by the first type() call.
	 */
	private static org.omg.CORBA.TypeCode _type = null;
	public static void insert(org.omg.CORBA.Any any,com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.CSBMgrNLS s)
	{
		// The reference is stored with this interface's TypeCode, the one extract compares
		// against.
		any.insert_Object(s, type());
	}
	public static com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.CSBMgrNLS extract(org.omg.CORBA.Any any)
	{
		// Decodes only when the Any carries this interface's TypeCode; otherwise it throws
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
			_type= org.omg.CORBA.ORB.init().create_interface_tc(id(),"CSBMgrNLS");
		}
		return _type;
	}

public static org.omg.CORBA.ORB _orb()
{
	return org.omg.CORBA.ORB.init();
}

public static String id()
{
	return "IDL:Classicvpm1_CSBMgrNLS/CSBMgrNLS:1.0";
}

	public static com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.CSBMgrNLS read(org.omg.CORBA.portable.InputStream _in)
	{
		// Narrowing here turns a nil reference into null and a foreign reference into BAD_PARAM.
		return narrow(_in.read_Object());
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out,com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.CSBMgrNLS _s)
	{
		_out.write_Object(_s);
	}

	/**
	 * A null host is passed, so the lookup uses only the marker-server name.
	 */
	public static final com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.CSBMgrNLS bind(String markerServerName)
	{
		return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServerName,"Classicvpm1_CSBMgrNLS_CSBMgrNLS","Classicvpm1_CSBMgrNLS_CSBMgrNLS",null),com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS._CSBMgrNLSStub._interfaces));
	}
	/**
	 * Like the single-name form, with the supplied ORB forwarded to __bind.
	 */
	public static final com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.CSBMgrNLS bind(String markerServerName,org.omg.CORBA.ORB _orb)
	{
		return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServerName,"Classicvpm1_CSBMgrNLS_CSBMgrNLS","Classicvpm1_CSBMgrNLS_CSBMgrNLS",null),com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS._CSBMgrNLSStub._interfaces,_orb));
	}
	/**
	 * Explicit host, no ORB argument.
	 */
	public static final com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.CSBMgrNLS bind(String markerServerName,String host)
	{
		return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServerName,"Classicvpm1_CSBMgrNLS_CSBMgrNLS","Classicvpm1_CSBMgrNLS_CSBMgrNLS",host),com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS._CSBMgrNLSStub._interfaces));
	}
	/**
	 * Explicit host and ORB are both forwarded.
	 */
	public static final com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.CSBMgrNLS bind(String markerServerName,String host,org.omg.CORBA.ORB _orb)
	{
		return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServerName,"Classicvpm1_CSBMgrNLS_CSBMgrNLS","Classicvpm1_CSBMgrNLS_CSBMgrNLS",host),com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS._CSBMgrNLSStub._interfaces,_orb));
	}
	public static CSBMgrNLS narrow (org.omg.CORBA.Object obj)
		throws org.omg.CORBA.BAD_PARAM
	{
		// Order matters: null and locally typed objects are handled by cast before _is_a, which
		// may involve the remote object. Only after that fails is BAD_PARAM thrown.
		if (obj == null)
			return null;
		else if (obj instanceof com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS._CSBMgrNLSStub)
			return (com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS._CSBMgrNLSStub) obj;
		else if (obj instanceof com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.CSBMgrNLS)
			return (com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.CSBMgrNLS) obj;
		else if (obj._is_a(id()))
		{
			_CSBMgrNLSStub new_stub = new _CSBMgrNLSStub();
			// obj must be an ObjectImpl for this cast. Sharing its delegate makes the new stub
			// address the same object that obj refers to.
			new_stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
			return new_stub;
		}
		else throw new org.omg.CORBA.BAD_PARAM();
	}

}
