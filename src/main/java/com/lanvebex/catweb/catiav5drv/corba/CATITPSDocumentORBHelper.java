/*
 * Moves CATITPSDocumentORB references between Java and CORBA: into and out of an Any through
 * insert and extract, over a portable stream through read and write, and from a named server
 * through the bind overloads. All inbound references pass through narrow, so callers get null, a
 * typed reference or a BAD_PARAM exception. The TypeCode used by extract and by the holder class
 * is built from id() and kept in the static _type after its first creation.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.ObjectImpl;

/**
 * <p>Helper class for <em>CATITPSDocumentORB</em> interface.</p> 
 */
public class CATITPSDocumentORBHelper {

private static TypeCode _type = null;


public static void insert(org.omg.CORBA.Any a, CATITPSDocumentORB that) {
	a.insert_Object(that, type());
}

public static CATITPSDocumentORB extract(org.omg.CORBA.Any a) {
    // Comparing TypeCodes first means an Any holding some other type raises BAD_TYPECODE instead
    // of being misread as an object reference.
    if (!a.type().equal(type())) {

        throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

    }
    return read(a.create_input_stream());
}


public static org.omg.CORBA.TypeCode type() {
	if (_type == null)
	_type = _orb().create_interface_tc(id(), "CATITPSDocumentORB");
	return _type;
}


public static org.omg.CORBA.ORB _orb(){
    return org.omg.CORBA.ORB.init();
}


public static String id() {
	return _IMPLREPOSITORY_ID;
}
    /**
     * The repository id is shared by the TypeCode and by the _is_a check in narrow, so both depend
     * on the remote object reporting this same id.
     */
    private static String _IMPLREPOSITORY_ID = "IDL:CATITPSDocumentORB:1.0";


public static CATITPSDocumentORB read(org.omg.CORBA.portable.InputStream _is_p) {
	return narrow(_is_p.read_Object());
}

public static void write(org.omg.CORBA.portable.OutputStream _os_p, CATITPSDocumentORB _value_p) {
	_os_p.write_Object(_value_p);
}

public static final CATITPSDocumentORB bind(String serverName) {
	org.omg.CORBA.Object baseObj_p = BaseObject.__bind(BaseObject.objref_from_markerserver(serverName,"CATITPSDocumentORB","CATITPSDocumentORB",null),_CATITPSDocumentORBStub._interfaces);
    return CATITPSDocumentORBHelper.narrow(baseObj_p);
}

public static final CATITPSDocumentORB bind(String serverName, ORB orb_p) {
	org.omg.CORBA.Object baseObj_p = BaseObject.__bind(BaseObject.objref_from_markerserver(serverName,"CATITPSDocumentORB","CATITPSDocumentORB",null),_CATITPSDocumentORBStub._interfaces,orb_p);
return CATITPSDocumentORBHelper.narrow(baseObj_p);
}

public static final CATITPSDocumentORB bind(String serverName, String marker_p) {
	org.omg.CORBA.Object baseObj_p = BaseObject.__bind(BaseObject.objref_from_markerserver(serverName,"CATITPSDocumentORB","CATITPSDocumentORB",marker_p),_CATITPSDocumentORBStub._interfaces);
return CATITPSDocumentORBHelper.narrow(baseObj_p);
}

public static final CATITPSDocumentORB bind(String serverName, String marker_p, ORB orb_p) {
	org.omg.CORBA.Object baseObj_p = BaseObject.__bind(BaseObject.objref_from_markerserver(serverName,"CATITPSDocumentORB","CATITPSDocumentORB",marker_p),_CATITPSDocumentORBStub._interfaces,orb_p);
return CATITPSDocumentORBHelper.narrow(baseObj_p);
}


/**
 * For obj = null the result is null. For an object that is not a local CATITPSDocumentORB and
 * answers false to _is_a(id()), the result is BAD_PARAM.
 */
public static CATITPSDocumentORB narrow(org.omg.CORBA.Object obj)  throws org.omg.CORBA.BAD_PARAM {
	if (obj == null)
		return null;
	else if (obj instanceof _CATITPSDocumentORBStub)
		return (_CATITPSDocumentORBStub) obj;
	else if (obj instanceof CATITPSDocumentORB)
		return (CATITPSDocumentORB)obj;
	else if (obj._is_a(id())) {
		// wrap a remote reference of the right type in a stub sharing its delegate
		_CATITPSDocumentORBStub stub_p = new _CATITPSDocumentORBStub();
		// The cast requires obj to extend ObjectImpl; the new stub then sends its calls through
		// the same delegate as obj.
		stub_p._set_delegate(((ObjectImpl) obj)._get_delegate());
		return stub_p;
	}
	throw new org.omg.CORBA.BAD_PARAM();
}

}
