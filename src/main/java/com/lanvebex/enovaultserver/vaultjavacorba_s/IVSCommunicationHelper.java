/*
 * Converts IVSCommunication references to and from Any values and streams, builds the interface
 * TypeCode, and obtains references by binding to a host or by narrowing a generic object. Reading
 * goes through narrow, so a reference taken from a stream or an Any comes back typed as
 * IVSCommunication.
 */
package com.lanvebex.enovaultserver.vaultjavacorba_s;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

public class IVSCommunicationHelper
{
	
	// Exported operations

	public static void insert(org.omg.CORBA.Any a, IVSCommunication value)
	{
		a.insert_Object(value, type());
	}

	public static IVSCommunication extract(org.omg.CORBA.Any a)
	{
		
	// The Any's TypeCode must equal this interface's TypeCode, or BAD_TYPECODE is thrown before
	// anything is read.
	if (!a.type().equal(type()))
	throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
	return read(a.create_input_stream());
	}

	private static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type()
	{
		// Built on the first call and cached in _type; the no-argument ORB.init() returns the
		// singleton ORB.
		if(_type == null)
			_type = _orb().create_interface_tc(id(), "IVSCommunication");
		return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{
		return "IDL:IVSCommunication:1.0";
	}

	public static IVSCommunication read(org.omg.CORBA.portable.InputStream istream)
	{
		return narrow(istream.read_Object());
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, IVSCommunication value)
	{
		ostream.write_Object(value);
	}

	/**
	 * Method to bind to remote object
	 */
	public static final IVSCommunication bind(String host)
	{
		// Each bind overload builds a reference from the host, the two "IVSCommunication" name
		// arguments and a marker (null where none is passed), binds it with the stub's interface
		// list, through the given ORB when one is passed, and narrows the result.
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host,"IVSCommunication","IVSCommunication",null), _IVSCommunicationStub._interfaces));
	}

	public static final IVSCommunication bind(String host, org.omg.CORBA.ORB orb)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host,"IVSCommunication","IVSCommunication",null), _IVSCommunicationStub._interfaces, orb));
	}

	public static final IVSCommunication bind(String host, String marker)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host,"IVSCommunication","IVSCommunication",marker), _IVSCommunicationStub._interfaces));
	}

	public static final IVSCommunication bind(String host, String marker, org.omg.CORBA.ORB orb)
	{
		return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host,"IVSCommunication","IVSCommunication",marker), _IVSCommunicationStub._interfaces, orb));
	}

	/**
	 * Narrow method 
	 */
	public static IVSCommunication narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM
		{
		
	// Null passes through as null, and stubs or objects already implementing IVSCommunication are
	// returned unchanged, so _is_a is asked only when neither applies.
	if (obj == null) return null;
		if (obj instanceof _IVSCommunicationStub)
	return (_IVSCommunicationStub) obj;
		if (obj instanceof IVSCommunication)
	return (IVSCommunication) obj;
		if (obj._is_a(id()))
	{
		// The new stub takes over the object's delegate, so its calls reach the same target; any
		// object that fails _is_a gets BAD_PARAM.
		_IVSCommunicationStub stub = new _IVSCommunicationStub();
		stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
		return stub;
	}
		throw new org.omg.CORBA.BAD_PARAM();
	}

}
