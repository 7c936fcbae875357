/*
 * Provides Any, stream, TypeCode and lookup-by-name support for Container references. Reads,
 * extracts and binds all finish in narrow, which accepts a stub, a local Container or any
 * reference whose _is_a confirms the Container id, and throws BAD_PARAM otherwise. type() lazily
 * builds the interface TypeCode shared by insert and extract.
 */
package org.omg.CORBA;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

public class ContainerHelper 
{
	public static void insert(Any a, Container s)
	{
		a.insert_Object(s, type());
	}

	public static Container extract(Any a)
	{
		// Only an Any carrying exactly this TypeCode is read; any other throws BAD_TYPECODE.
		if(!a.type().equal(type())){
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		}
		return ContainerHelper.read(a.create_input_stream());
	}

	private static TypeCode _type;
	public static TypeCode type()
	{
		if(_type == null){
			_type = ORB.init().create_interface_tc(ContainerHelper.id(), "Container");
		}

		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:Container:1.0";
	}

	public static Container read(org.omg.CORBA.portable.InputStream _in)
	{
		return ContainerHelper.narrow(_in.read_Object());
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out, Container s)
	{
		_out.write_Object(s);
	}

	public static final Container bind(String name)
	{
		return ContainerHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(name, "Container", "Container", null), new _ContainerStub()._ids()));
	}

	public static final Container bind(String name, ORB orb)
	{
		return ContainerHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(name, "Container", "Container", null), new _ContainerStub()._ids(), orb));
	}

	public static final Container bind(String name, String _host)
	{
		// Same as the one-argument bind except that _host replaces null as the host argument.
		return ContainerHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(name, "Container", "Container", _host), new _ContainerStub()._ids()));
	}

	public static final Container bind(String name, String _host, ORB orb)
	{
		return ContainerHelper.narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(name, "Container", "Container", _host), new _ContainerStub()._ids(), orb));
	}

	public static Container narrow(org.omg.CORBA.Object obj) throws BAD_PARAM
	{
		// Null is passed through as null rather than treated as a type mismatch.
		if (obj == null)
			return null;
		if (obj instanceof _ContainerStub)
			return (_ContainerStub)obj;

		if (obj instanceof org.omg.CORBA.Container)
			return (org.omg.CORBA.Container)obj;

		if (obj._is_a(ContainerHelper.id())){
			_ContainerStub stub = new _ContainerStub();
			// The new stub is given obj's delegate, so it acts on the same object; this cast needs
			// obj to be an ObjectImpl.
			stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
			return stub;
		}

		throw new BAD_PARAM();
	}
}
