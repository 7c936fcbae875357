/*
 * Moves ConstantDef object references into and out of Any values and marshal streams, and looks
 * them up by name. extract, read and every bind overload end in narrow, which turns a generic
 * reference into a ConstantDef or throws BAD_PARAM. type() builds the interface TypeCode once, and
 * both insert and extract depend on it.
 */
package org.omg.CORBA;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

public class ConstantDefHelper 
{
	public static void insert(Any a, ConstantDef s)
	{
		a.insert_Object(s, type());
	}

	public static ConstantDef extract(Any a)
	{
		// An Any with any other TypeCode is rejected before its stream is read.
		if(!a.type().equal(type())){
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		}
		return ConstantDefHelper.read(a.create_input_stream());
	}

	private static TypeCode _type;
	public static TypeCode type()
	{
		// Built only on the first call and kept in _type for every later call.
		if(_type == null){
			_type = ORB.init().create_interface_tc(ConstantDefHelper.id(), "ConstantDef");
		}

		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:ConstantDef:1.0";
	}

	public static ConstantDef read(org.omg.CORBA.portable.InputStream _in)
	{
		return ConstantDefHelper.narrow(_in.read_Object());
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out, ConstantDef s)
	{
		_out.write_Object(s);
	}

	public static final ConstantDef bind(String name)
	{
		// Passes null for the host, where the host-taking overloads pass _host in that slot.
		return ConstantDefHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(name, "ConstantDef", "ConstantDef", null), new _ConstantDefStub()._ids()));
	}

	public static final ConstantDef bind(String name, ORB orb)
	{
		return ConstantDefHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(name, "ConstantDef", "ConstantDef", null), new _ConstantDefStub()._ids(), orb));
	}

	public static final ConstantDef bind(String name, String _host)
	{
		return ConstantDefHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(name, "ConstantDef", "ConstantDef", _host), new _ConstantDefStub()._ids()));
	}

	public static final ConstantDef bind(String name, String _host, ORB orb)
	{
		return ConstantDefHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(name, "ConstantDef", "ConstantDef", _host), new _ConstantDefStub()._ids(), orb));
	}

	public static ConstantDef narrow(org.omg.CORBA.Object obj) throws BAD_PARAM
	{
		// A null reference yields null; the local instanceof tests come before _is_a, and
		// BAD_PARAM is thrown only if all three fail.
		if (obj == null)
			return null;
		if (obj instanceof _ConstantDefStub)
			return (_ConstantDefStub)obj;

		if (obj instanceof org.omg.CORBA.ConstantDef)
			return (org.omg.CORBA.ConstantDef)obj;

		if (obj._is_a(ConstantDefHelper.id())){
			_ConstantDefStub stub = new _ConstantDefStub();
			// The new stub shares obj's delegate, so calls on it reach the same target; obj must
			// be an ObjectImpl here or this cast throws ClassCastException.
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
			return stub;
		}

		throw new BAD_PARAM();
	}
}
