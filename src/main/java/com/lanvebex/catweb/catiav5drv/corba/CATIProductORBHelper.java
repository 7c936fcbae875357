/*
 * Converts CATIProductORB object references to and from their CORBA forms. insert and extract go
 * through an Any, read and write go through portable streams, and four bind overloads obtain a
 * reference from a named server. Every inbound path ends in narrow, which returns a typed
 * reference or throws BAD_PARAM. type() builds the interface TypeCode from id() once and keeps it
 * in _type, where extract and the holder class read it.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.ObjectImpl;

/**
 * <p>Helper class for <em>CATIProductORB</em> interface.</p> 
 */
public class CATIProductORBHelper {

private static TypeCode _type = null;


public static void insert(org.omg.CORBA.Any a, CATIProductORB that) {
	a.insert_Object(that, type());
}

public static CATIProductORB extract(org.omg.CORBA.Any a) {
    // An Any whose TypeCode differs from this interface's is rejected with BAD_TYPECODE before its
    // stream is opened.
    if (!a.type().equal(type())) {

        throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

    }
    return read(a.create_input_stream());
}


public static org.omg.CORBA.TypeCode type() {
	// ORB.init() with no arguments returns the singleton ORB, so the TypeCode is built through it
	// on the first call and reused afterwards.
	if (_type == null)
	_type = _orb().create_interface_tc(id(), "CATIProductORB");
	return _type;
}


public static org.omg.CORBA.ORB _orb(){
    return org.omg.CORBA.ORB.init();
}


public static String id() {
	return _IMPLREPOSITORY_ID;
}
    private static String _IMPLREPOSITORY_ID = "IDL:CATIProductORB:1.0";


/**
 * A nil reference comes back as null, and one that is not a CATIProductORB makes narrow throw
 * BAD_PARAM.
 */
public static CATIProductORB read(org.omg.CORBA.portable.InputStream _is_p) {
	return narrow(_is_p.read_Object());
}

public static void write(org.omg.CORBA.portable.OutputStream _os_p, CATIProductORB _value_p) {
	_os_p.write_Object(_value_p);
}

/**
 * Each bind overload passes the server name, the interface name and a marker (null here) to
 * BaseObject, binds with the stub's interface list, optionally on a given ORB, and narrows the
 * result.
 */
public static final CATIProductORB bind(String serverName) {
	org.omg.CORBA.Object baseObj_p = BaseObject.__bind(BaseObject.objref_from_markerserver(serverName,"CATIProductORB","CATIProductORB",null),_CATIProductORBStub._interfaces);
    return CATIProductORBHelper.narrow(baseObj_p);
}

public static final CATIProductORB bind(String serverName, ORB orb_p) {
	org.omg.CORBA.Object baseObj_p = BaseObject.__bind(BaseObject.objref_from_markerserver(serverName,"CATIProductORB","CATIProductORB",null),_CATIProductORBStub._interfaces,orb_p);
return CATIProductORBHelper.narrow(baseObj_p);
}

public static final CATIProductORB bind(String serverName, String marker_p) {
	org.omg.CORBA.Object baseObj_p = BaseObject.__bind(BaseObject.objref_from_markerserver(serverName,"CATIProductORB","CATIProductORB",marker_p),_CATIProductORBStub._interfaces);
return CATIProductORBHelper.narrow(baseObj_p);
}

public static final CATIProductORB bind(String serverName, String marker_p, ORB orb_p) {
	org.omg.CORBA.Object baseObj_p = BaseObject.__bind(BaseObject.objref_from_markerserver(serverName,"CATIProductORB","CATIProductORB",marker_p),_CATIProductORBStub._interfaces,orb_p);
return CATIProductORBHelper.narrow(baseObj_p);
}


public static CATIProductORB narrow(org.omg.CORBA.Object obj)  throws org.omg.CORBA.BAD_PARAM {
	// The checks run cheapest first: null, an existing stub, a local implementation, and only then
	// an _is_a(id()) query, which may have to reach the remote object.
	if (obj == null)
		return null;
	else if (obj instanceof _CATIProductORBStub)
		return (_CATIProductORBStub) obj;
	else if (obj instanceof CATIProductORB)
		return (CATIProductORB)obj;
	else if (obj._is_a(id())) {
		// wrap a remote reference of the right type in a stub sharing its delegate
		_CATIProductORBStub stub_p = new _CATIProductORBStub();
		stub_p._set_delegate(((ObjectImpl) obj)._get_delegate());
		return stub_p;
	}
	throw new org.omg.CORBA.BAD_PARAM();
}

}
