/*
 * Converts QueryManagerNLS references to and from CORBA streams and Any values, and obtains typed
 * references either by binding to a server or by narrowing a generic object. Each bind overload
 * builds an object reference from the marker/server string and an optional host. It passes that
 * reference to the runtime's __bind with the stub's interface list, optionally with a given ORB,
 * and narrows the result. read narrows every reference it unmarshals, so callers get the typed
 * interface or null. The interface TypeCode is built once from id() and cached.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS;

public class QueryManagerNLSHelper
{
//
// Insert QueryManagerNLS into an any
//     
    public static void insert(org.omg.CORBA.Any a,com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryManagerNLS that)
    {
	// Object references go in with insert_Object and the interface TypeCode, not through a Holder.
	a.insert_Object(that,type());
    }

//
// Extract QueryManagerNLS from an any
//     
    public static com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryManagerNLS extract(org.omg.CORBA.Any a)
    {
	// Rejects an Any holding another TypeCode with BAD_TYPECODE.
	if (!a.type().equal(type()))
	    throw new org.omg.CORBA.BAD_TYPECODE(
		"Error inserting/extracting " +
		"value from typecode.");
	return read(a.create_input_stream());
    }

//
// Get the IDL type for QueryManagerNLS
//
    private static org.omg.CORBA.TypeCode _type;

    public static org.omg.CORBA.TypeCode type()
    {
	// Interface TypeCode is created on first use from id() and the name, then reused.
	if (_type == null)
	    _type = 
		org.omg.CORBA.ORB.init().
		create_interface_tc(com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryManagerNLSHelper.id(),"QueryManagerNLS");
	return _type;
    }

//
// Get the ORB
// 
    public static org.omg.CORBA.ORB _orb() {

	return org.omg.CORBA.ORB.init();
    }

//
// Get the type id
//
    public static String id() { return "IDL:VPM_ActionQueryNLS/QueryManagerNLS:1.0";
    }

//
// Read QueryManagerNLS from a marshalled stream
//     
    public static com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryManagerNLS read(org.omg.CORBA.portable.InputStream is)
    {
	// A nil reference narrows to null; a reference that is not of this interface raises BAD_PARAM
	// from narrow.
	return ((QueryManagerNLSHelper.narrow(is.read_Object())));
    }

//
// Write QueryManagerNLS to a marshalled stream
//
    public static void write(org.omg.CORBA.portable.OutputStream os, com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryManagerNLS that)
    {
	os.write_Object(that);
    }

//
// Bind
// 
    public final static com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryManagerNLS bind(String markerServer) {
        // Host argument is null here; the overloads taking host pass it in the same slot, and the
        // ORB overloads hand orb on to __bind.
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer,
                "VPM_ActionQueryNLS_QueryManagerNLS", "VPM_ActionQueryNLS_QueryManagerNLS", null),
            _QueryManagerNLSStub._interfaces));
    }

    /**
     * Same lookup as the one-argument bind, with the given ORB passed on to __bind.
     */
    public final static com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryManagerNLS bind(String markerServer, org.omg.CORBA.ORB orb) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer,
                "VPM_ActionQueryNLS_QueryManagerNLS", "VPM_ActionQueryNLS_QueryManagerNLS", null),
            _QueryManagerNLSStub._interfaces, orb));
    }

    /**
     * host fills the slot that the host-less overloads leave null.
     */
    public final static com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryManagerNLS bind(String markerServer, String host) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer,
                "VPM_ActionQueryNLS_QueryManagerNLS", "VPM_ActionQueryNLS_QueryManagerNLS", host),
            _QueryManagerNLSStub._interfaces));
    }

    /**
     * Combines both options: host goes to objref_from_markerserver and orb goes to __bind.
     */
    public final static com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryManagerNLS bind(String markerServer, String host, org.omg.CORBA.ORB orb) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer,
                "VPM_ActionQueryNLS_QueryManagerNLS", "VPM_ActionQueryNLS_QueryManagerNLS", host),
            _QueryManagerNLSStub._interfaces, orb));
    }


//
// Narrow
//
    public static com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryManagerNLS narrow(org.omg.CORBA.Object obj)
	throws org.omg.CORBA.BAD_PARAM
    {
	// Checks the cheap cases first: null gives null, and an existing stub or local implementation
	// is returned unchanged. Only otherwise is the object asked with _is_a whether it supports
	// this interface id; if it does not, BAD_PARAM is thrown.
	if (obj == null)
	    return null;
	else if (obj instanceof  _QueryManagerNLSStub)
	    return (com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryManagerNLS)obj;
	else if (obj instanceof com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryManagerNLS)
	// Is a local object
	    return (com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryManagerNLS)obj;
	else if (obj._is_a(id())) {
	    // A new stub takes over the same delegate, so both objects reach the same target while the
	    // stub adds the typed methods.
	    com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS._QueryManagerNLSStub stub =
		new com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS._QueryManagerNLSStub();
	    stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
	    return (com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryManagerNLS)stub;
	} else
	   throw new org.omg.CORBA.BAD_PARAM();
    }
}
