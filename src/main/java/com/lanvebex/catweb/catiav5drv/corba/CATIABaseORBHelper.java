/*
 * Turns CATIABaseORB references into CORBA Any values and stream data and back, and produces typed
 * references by narrowing or by binding a marker string. read and the four bind overloads all
 * finish in narrow, so each fails the same way on a mismatched object. The TypeCode is created
 * once and cached statically, and CATIABaseORBHolder reuses it through type().
 */
package com.lanvebex.catweb.catiav5drv.corba;

public class CATIABaseORBHelper
{
	public static void insert(final org.omg.CORBA.Any a, final CATIABaseORB that)
	{
		a.insert_Object(that, type());
	}

	public static CATIABaseORB extract(final org.omg.CORBA.Any a)
	{
		// A TypeCode mismatch raises BAD_TYPECODE, and the Any's contents are left unread.
		if (!a.type().equal(type())) {
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		}
		return read(a.create_input_stream());
	}

	/**
	 * Stays null until the first type() call fills it.
	 */
	private static org.omg.CORBA.TypeCode _type = null;

	public static org.omg.CORBA.TypeCode type()
	{
		// The interface TypeCode pairs the repository id from id() with the name CATIABaseORB, and
		// later calls reuse it.
		if (_type == null) {
			_type = org.omg.CORBA.ORB.init().create_interface_tc(id(),"CATIABaseORB");
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{
		return "IDL:CATIABaseORB:1.0";
	}

	public static CATIABaseORB read(final org.omg.CORBA.portable.InputStream _in_stream)
	{
		// narrow receives the untyped stream reference, and a null reference comes back as null.
		return narrow(_in_stream.read_Object());
	}

	public static void write(final org.omg.CORBA.portable.OutputStream _out_stream, final CATIABaseORB _s)
	{
		_out_stream.write_Object(_s);
	}

	/**
	 * Builds the object reference from markerString with a null implementation URL, binds it using
	 * the stub's interface list, then narrows it.
	 */
	public static final CATIABaseORB bind(final String markerString)
	{
		return narrow(
				 IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
					IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
						 markerString
						,"CATIABaseORB"
						,"CATIABaseORB"
						,null
					)
					,_CATIABaseORBStub._interfaces
				)
		);
	}

	/**
	 * Same lookup as the one-argument bind, but the given ORB is handed to the bind call.
	 */
	public static final CATIABaseORB bind(final String markerString, final org.omg.CORBA.ORB _orb)
	{
		return narrow(
				 IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
					IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
						 markerString
						,"CATIABaseORB"
						,"CATIABaseORB"
						,null
					)
					,_CATIABaseORBStub._interfaces
					,_orb
				)
		);
	}

	/**
	 * impl_url is passed to the marker-server lookup where the one-argument bind passes null.
	 */
	public static final CATIABaseORB bind(final String markerString, final String impl_url)
	{
		return narrow(
				 IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
					IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
						 markerString
						,"CATIABaseORB"
						,"CATIABaseORB"
						,impl_url
					)
					,_CATIABaseORBStub._interfaces
				)
		);
	}

	/**
	 * Combines the impl_url lookup with binding through the given ORB.
	 */
	public static final CATIABaseORB bind(final String markerString, final String impl_url, final org.omg.CORBA.ORB _orb)
	{
		return narrow(
				 IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
					IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
						 markerString
						,"CATIABaseORB"
						,"CATIABaseORB"
						,impl_url
					)
					,_CATIABaseORBStub._interfaces
					,_orb
				)
		);
	}

	/**
	 * A null argument returns null. Existing stubs or local implementations are cast and returned
	 * as they are.
	 */
	public static CATIABaseORB narrow(final org.omg.CORBA.Object that) throws org.omg.CORBA.BAD_PARAM
	{
		if (that == null) {
			return null;
		}

		if (that instanceof _CATIABaseORBStub) {
			return (_CATIABaseORBStub)that;
		}
		if (that instanceof CATIABaseORB) {
			return (CATIABaseORB)that;
		}
		// A remote object that reports this id through _is_a is wrapped in a new stub sharing its
		// delegate; any other object ends in BAD_PARAM.
		if (that._is_a(id())) {
			_CATIABaseORBStub result_stub = new _CATIABaseORBStub();
			result_stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)that)._get_delegate());
			return result_stub;
		}

		throw new org.omg.CORBA.BAD_PARAM();
	}
}
