/*
 * Moves CATIACDMDocumentsORB references between CORBA Any values, streams and typed form, and
 * binds them from a marker string. Each way of producing a typed reference, read and every bind
 * overload, goes through narrow. narrow returns null for null, reuses a matching object, wraps a
 * compatible remote delegate in a new stub, or throws BAD_PARAM. A single lazily built interface
 * TypeCode serves insert, extract and type().
 */
package com.lanvebex.catweb.catiav5drv.corba;

public class CATIACDMDocumentsORBHelper
{
	public static void insert(final org.omg.CORBA.Any a, final CATIACDMDocumentsORB that)
	{
		a.insert_Object(that, type());
	}

	public static CATIACDMDocumentsORB extract(final org.omg.CORBA.Any a)
	{
		// extract refuses, with BAD_TYPECODE, any Any whose TypeCode differs from this interface's
		// code; no stream is created in that case.
		if (!a.type().equal(type())) {
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		}
		return read(a.create_input_stream());
	}

	/**
	 * The first type() call stores the TypeCode here, and later calls return it.
	 */
	private static org.omg.CORBA.TypeCode _type = null;

	public static org.omg.CORBA.TypeCode type()
	{
		if (_type == null) {
			// The ORB builds the code from the repository id and the interface name
			// CATIACDMDocumentsORB.
			_type = org.omg.CORBA.ORB.init().create_interface_tc(id(),"CATIACDMDocumentsORB");
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{
		return "IDL:CATIACDMDocumentsORB:1.0";
	}

	public static CATIACDMDocumentsORB read(final org.omg.CORBA.portable.InputStream _in_stream)
	{
		// Narrowing the raw reference from the stream gives the typed result, or null when the
		// stream yields null.
		return narrow(_in_stream.read_Object());
	}

	public static void write(final org.omg.CORBA.portable.OutputStream _out_stream, final CATIACDMDocumentsORB _s)
	{
		_out_stream.write_Object(_s);
	}

	/**
	 * Resolves markerString for this interface with no implementation URL, binds against the
	 * stub's interface list, and narrows the bound object.
	 */
	public static final CATIACDMDocumentsORB bind(final String markerString)
	{
		return narrow(
				 IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
					IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
						 markerString
						,"CATIACDMDocumentsORB"
						,"CATIACDMDocumentsORB"
						,null
					)
					,_CATIACDMDocumentsORBStub._interfaces
				)
		);
	}

	/**
	 * Identical lookup to the one-argument bind, with the given ORB passed on to the bind call.
	 */
	public static final CATIACDMDocumentsORB bind(final String markerString, final org.omg.CORBA.ORB _orb)
	{
		return narrow(
				 IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
					IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
						 markerString
						,"CATIACDMDocumentsORB"
						,"CATIACDMDocumentsORB"
						,null
					)
					,_CATIACDMDocumentsORBStub._interfaces
					,_orb
				)
		);
	}

	/**
	 * Passes impl_url to the marker-server lookup instead of null.
	 */
	public static final CATIACDMDocumentsORB bind(final String markerString, final String impl_url)
	{
		return narrow(
				 IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
					IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
						 markerString
						,"CATIACDMDocumentsORB"
						,"CATIACDMDocumentsORB"
						,impl_url
					)
					,_CATIACDMDocumentsORBStub._interfaces
				)
		);
	}

	/**
	 * Uses both the impl_url lookup and the supplied ORB.
	 */
	public static final CATIACDMDocumentsORB bind(final String markerString, final String impl_url, final org.omg.CORBA.ORB _orb)
	{
		return narrow(
				 IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
					IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
						 markerString
						,"CATIACDMDocumentsORB"
						,"CATIACDMDocumentsORB"
						,impl_url
					)
					,_CATIACDMDocumentsORBStub._interfaces
					,_orb
				)
		);
	}

	/**
	 * The cheap local checks come first. null yields null, and a stub or local implementation is
	 * returned by a cast.
	 */
	public static CATIACDMDocumentsORB narrow(final org.omg.CORBA.Object that) throws org.omg.CORBA.BAD_PARAM
	{
		if (that == null) {
			return null;
		}

		if (that instanceof _CATIACDMDocumentsORBStub) {
			return (_CATIACDMDocumentsORBStub)that;
		}
		if (that instanceof CATIACDMDocumentsORB) {
			return (CATIACDMDocumentsORB)that;
		}
		// Only an object that answers _is_a for this id gets a new stub, and that stub takes over
		// the object's delegate. Everything else reaches BAD_PARAM.
		if (that._is_a(id())) {
			_CATIACDMDocumentsORBStub result_stub = new _CATIACDMDocumentsORBStub();
			result_stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)that)._get_delegate());
			return result_stub;
		}

		throw new org.omg.CORBA.BAD_PARAM();
	}
}
