/*
 * Converts CATIAApplicationORB object references to and from CORBA Any values and portable
 * streams, and obtains typed references by binding a marker string or by narrowing a generic
 * reference. Every inbound path, whether read, extract or bind, ends in narrow, so all callers get
 * the same null handling and type check. The interface TypeCode is built lazily and kept in one
 * static field that insert and extract share. That field is the class's only state.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public class CATIAApplicationORBHelper
{
	public static void insert(final org.omg.CORBA.Any a, final CATIAApplicationORB that)
	{
		a.insert_Object(that, type());
	}

	public static CATIAApplicationORB extract(final org.omg.CORBA.Any a)
	{
		// An Any is accepted only when its TypeCode equals this interface's exactly, so a value of
		// another interface or a derived one is refused before any stream is read.
		if (!a.type().equal(type())) {
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		}
		return read(a.create_input_stream());
	}

	private static org.omg.CORBA.TypeCode _type = null;

	public static org.omg.CORBA.TypeCode type()
	{
		// Built on first use and then reused; the check has no lock, so concurrent first calls may
		// each create a TypeCode, and those are equal.
		if (_type == null) {
			_type = org.omg.CORBA.ORB.init().create_interface_tc(id(),"CATIAApplicationORB");
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{
		return "IDL:CATIAApplicationORB:1.0";
	}

	public static CATIAApplicationORB read(final org.omg.CORBA.portable.InputStream _in_stream)
	{
		return narrow(_in_stream.read_Object());
	}

	public static void write(final org.omg.CORBA.portable.OutputStream _out_stream, final CATIAApplicationORB _s)
	{
		_out_stream.write_Object(_s);
	}

	/**
	 * Each bind overload resolves the marker string to a remote object, passing the interface name
	 * as both server and interface name; the impl_url overloads pass that URL instead of null, and
	 * the ORB overloads bind through the given ORB.
	 */
	public static final CATIAApplicationORB bind(final String markerString)
	{
		return narrow(
				 IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
					IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
						 markerString
						,"CATIAApplicationORB"
						,"CATIAApplicationORB"
						,null
					)
					,_CATIAApplicationORBStub._interfaces
				)
		);
	}

	public static final CATIAApplicationORB bind(final String markerString, final org.omg.CORBA.ORB _orb)
	{
		return narrow(
				 IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
					IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
						 markerString
						,"CATIAApplicationORB"
						,"CATIAApplicationORB"
						,null
					)
					,_CATIAApplicationORBStub._interfaces
					,_orb
				)
		);
	}

	public static final CATIAApplicationORB bind(final String markerString, final String impl_url)
	{
		return narrow(
				 IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
					IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
						 markerString
						,"CATIAApplicationORB"
						,"CATIAApplicationORB"
						,impl_url
					)
					,_CATIAApplicationORBStub._interfaces
				)
		);
	}

	public static final CATIAApplicationORB bind(final String markerString, final String impl_url, final org.omg.CORBA.ORB _orb)
	{
		return narrow(
				 IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
					IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
						 markerString
						,"CATIAApplicationORB"
						,"CATIAApplicationORB"
						,impl_url
					)
					,_CATIAApplicationORBStub._interfaces
					,_orb
				)
		);
	}

	public static CATIAApplicationORB narrow(final org.omg.CORBA.Object that) throws org.omg.CORBA.BAD_PARAM
	{
		if (that == null) {
			return null;
		}

		if (that instanceof _CATIAApplicationORBStub) {
			return (_CATIAApplicationORBStub)that;
		}
		if (that instanceof CATIAApplicationORB) {
			return (CATIAApplicationORB)that;
		}
		// Both local type checks come first because _is_a may make a remote call; on success the
		// new stub shares the existing delegate, so calls go through the same underlying
		// reference.
		if (that._is_a(id())) {
			_CATIAApplicationORBStub result_stub = new _CATIAApplicationORBStub();
			result_stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)that)._get_delegate());
			return result_stub;
		}

		// Reached when the reference is non-null but reports that it does not support this id.
		throw new org.omg.CORBA.BAD_PARAM();
	}
}
