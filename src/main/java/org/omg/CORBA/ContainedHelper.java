/*
 * Converts Contained references to and from Any values and marshal streams and obtains them by
 * name. Every path that yields a Contained, namely extract, read and the four bind overloads, goes
 * through narrow, so a reference of the wrong interface ends in BAD_PARAM. The interface TypeCode
 * from type() is made once, used by insert and checked by extract.
 */
package org.omg.CORBA;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

public class ContainedHelper 
{
	public static void insert(Any a, Contained s)
	{
		a.insert_Object(s, type());
	}

	public static Contained extract(Any a)
	{
		// TypeCodes are compared first, so an Any built for another type throws BAD_TYPECODE
		// without its stream being touched.
		if(!a.type().equal(type())){
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		}
		return ContainedHelper.read(a.create_input_stream());
	}

	private static TypeCode _type;
	public static TypeCode type()
	{
		// Created on the first call only; later calls reuse _type.
		if(_type == null){
			_type = ORB.init().create_interface_tc(ContainedHelper.id(), "Contained");
		}

		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:Contained:1.0";
	}

	public static Contained read(org.omg.CORBA.portable.InputStream _in)
	{
		return ContainedHelper.narrow(_in.read_Object());
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out, Contained s)
	{
		_out.write_Object(s);
	}

	public static final Contained bind(String name)
	{
		// No host and no ORB are given, so null goes in the host slot and __bind is called without
		// an ORB.
		return ContainedHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(name, "Contained", "Contained", null), new _ContainedStub()._ids()));
	}

	public static final Contained bind(String name, ORB orb)
	{
		return ContainedHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(name, "Contained", "Contained", null), new _ContainedStub()._ids(), orb));
	}

	public static final Contained bind(String name, String _host)
	{
		return ContainedHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(name, "Contained", "Contained", _host), new _ContainedStub()._ids()));
	}

	public static final Contained bind(String name, String _host, ORB orb)
	{
		return ContainedHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(name, "Contained", "Contained", _host), new _ContainedStub()._ids(), orb));
	}

	public static Contained narrow(org.omg.CORBA.Object obj) throws BAD_PARAM
	{
		if (obj == null)
			return null;
		if (obj instanceof _ContainedStub)
			return (_ContainedStub)obj;

		if (obj instanceof org.omg.CORBA.Contained)
			return (org.omg.CORBA.Contained)obj;

		// Reached only when obj is neither a stub nor a local Contained; the type check is then
		// made by obj itself through _is_a.
		if (obj._is_a(ContainedHelper.id())){
			_ContainedStub stub = new _ContainedStub();
			// The stub reuses obj's delegate, so both refer to the same object; an obj that is not
			// an ObjectImpl would make this cast throw ClassCastException.
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
			return stub;
		}

		throw new BAD_PARAM();
	}
}
