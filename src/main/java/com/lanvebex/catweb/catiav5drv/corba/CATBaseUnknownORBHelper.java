/*
 * Converts CATBaseUnknownORB object references to and from CORBA Any values and marshal streams,
 * and obtains typed references by narrowing generic ones or by binding through a marker string.
 * Every path that yields a typed reference, read and all four bind overloads, ends in narrow.
 * narrow either reuses the object, wraps its delegate in a new stub, or throws BAD_PARAM. The
 * interface TypeCode is built on first use and kept in a static field that insert, extract and
 * CATBaseUnknownORBHolder all read through type().
 */
package com.lanvebex.catweb.catiav5drv.corba;

public class CATBaseUnknownORBHelper
{
	public static void insert(final org.omg.CORBA.Any a, final CATBaseUnknownORB that)
	{
		a.insert_Object(that, type());
	}

	public static CATBaseUnknownORB extract(final org.omg.CORBA.Any a)
	{
		// Only an Any whose TypeCode equals this interface's code is accepted; anything else
		// raises BAD_TYPECODE before the Any's stream is created.
		if (!a.type().equal(type())) {
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		}
		return read(a.create_input_stream());
	}

	/**
	 * Cached interface TypeCode, null until type() first runs.
	 */
	private static org.omg.CORBA.TypeCode _type = null;

	public static org.omg.CORBA.TypeCode type()
	{
		// Built lazily from id() and the interface name via the singleton ORB, so later calls
		// return the same instance.
		if (_type == null) {
			_type = org.omg.CORBA.ORB.init().create_interface_tc(id(),"CATBaseUnknownORB");
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{
		return "IDL:CATBaseUnknownORB:1.0";
	}

	public static CATBaseUnknownORB read(final org.omg.CORBA.portable.InputStream _in_stream)
	{
		// read_Object gives an untyped reference that narrow converts, so a null from the stream
		// comes back as null.
		return narrow(_in_stream.read_Object());
	}

	public static void write(final org.omg.CORBA.portable.OutputStream _out_stream, final CATBaseUnknownORB _s)
	{
		_out_stream.write_Object(_s);
	}

	/**
	 * Looks up an object reference for this interface from markerString with no implementation
	 * URL, binds it against the stub's interface list, then narrows the bound object.
	 */
	public static final CATBaseUnknownORB bind(final String markerString)
	{
		return narrow(
				 IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
					IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
						 markerString
						,"CATBaseUnknownORB"
						,"CATBaseUnknownORB"
						,null
					)
					,_CATBaseUnknownORBStub._interfaces
				)
		);
	}

	/**
	 * Same lookup as the one-argument bind, but the given ORB is passed to the bind call.
	 */
	public static final CATBaseUnknownORB bind(final String markerString, final org.omg.CORBA.ORB _orb)
	{
		return narrow(
				 IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
					IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
						 markerString
						,"CATBaseUnknownORB"
						,"CATBaseUnknownORB"
						,null
					)
					,_CATBaseUnknownORBStub._interfaces
					,_orb
				)
		);
	}

	/**
	 * Same as the one-argument bind except that impl_url replaces null in the marker-server
	 * lookup.
	 */
	public static final CATBaseUnknownORB bind(final String markerString, final String impl_url)
	{
		return narrow(
				 IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
					IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
						 markerString
						,"CATBaseUnknownORB"
						,"CATBaseUnknownORB"
						,impl_url
					)
					,_CATBaseUnknownORBStub._interfaces
				)
		);
	}

	public static final CATBaseUnknownORB bind(final String markerString, final String impl_url, final org.omg.CORBA.ORB _orb)
	{
		return narrow(
				 IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
					IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
						 markerString
						,"CATBaseUnknownORB"
						,"CATBaseUnknownORB"
						,impl_url
					)
					,_CATBaseUnknownORBStub._interfaces
					,_orb
				)
		);
	}

	/**
	 * The checks run from cheapest to costliest. Null passes through as null, and an existing stub
	 * or a local implementation is returned by a cast. Only otherwise is _is_a asked about id(). A
	 * match gets a fresh stub that shares the original's delegate; a mismatch throws BAD_PARAM.
	 */
	public static CATBaseUnknownORB narrow(final org.omg.CORBA.Object that) throws org.omg.CORBA.BAD_PARAM
	{
		if (that == null) {
			return null;
		}

		if (that instanceof _CATBaseUnknownORBStub) {
			return (_CATBaseUnknownORBStub)that;
		}
		if (that instanceof CATBaseUnknownORB) {
			return (CATBaseUnknownORB)that;
		}
		if (that._is_a(id())) {
			_CATBaseUnknownORBStub result_stub = new _CATBaseUnknownORBStub();
			result_stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)that)._get_delegate());
			return result_stub;
		}

		throw new org.omg.CORBA.BAD_PARAM();
	}
}
