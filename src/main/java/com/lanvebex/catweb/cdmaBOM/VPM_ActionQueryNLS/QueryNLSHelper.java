/*
 * Converts QueryNLS references to and from CORBA streams and Any values, and obtains typed
 * references by binding to a server or by narrowing a generic object. The bind overloads build an
 * object reference from the marker/server string and an optional host. They pass it to the
 * runtime's __bind with the stub's interface list, optionally with a given ORB, and then narrow
 * the result. read narrows each unmarshalled reference, and the interface TypeCode is created once
 * from id() and cached.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS;

public class QueryNLSHelper
{
//
// Insert QueryNLS into an any
//     
    public static void insert(org.omg.CORBA.Any a,com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryNLS that)
    {
	// References are stored with insert_Object plus the interface TypeCode, not through a Holder.
	a.insert_Object(that,type());
    }

//
// Extract QueryNLS from an any
//     
    public static com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryNLS extract(org.omg.CORBA.Any a)
    {
	// An Any carrying another TypeCode raises BAD_TYPECODE before reading.
	if (!a.type().equal(type()))
	    throw new org.omg.CORBA.BAD_TYPECODE(
		"Error inserting/extracting " +
		"value from typecode.");
	return read(a.create_input_stream());
    }

//
// Get the IDL type for QueryNLS
//
    private static org.omg.CORBA.TypeCode _type;

    public static org.omg.CORBA.TypeCode type()
    {
	// Cached after the first call, so later calls return the same TypeCode object.
	if (_type == null)
	    _type = 
		org.omg.CORBA.ORB.init().
		create_interface_tc(com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryNLSHelper.id(),"QueryNLS");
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
    public static String id() { return "IDL:VPM_ActionQueryNLS/QueryNLS:1.0";
    }

//
// Read QueryNLS from a marshalled stream
//     
    public static com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryNLS read(org.omg.CORBA.portable.InputStream is)
    {
	// A nil reference yields null; a reference of another interface makes narrow throw BAD_PARAM.
	return ((QueryNLSHelper.narrow(is.read_Object())));
    }

//
// Write QueryNLS to a marshalled stream
//
    public static void write(org.omg.CORBA.portable.OutputStream os, com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryNLS that)
    {
	os.write_Object(that);
    }

//
// Bind
// 
    public final static com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryNLS bind(String markerServer) {
        // Host is null here; the host overloads fill this slot and the ORB overloads pass orb to
        // __bind.
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer,
                "VPM_ActionQueryNLS_QueryNLS", "VPM_ActionQueryNLS_QueryNLS", null),
            _QueryNLSStub._interfaces));
    }

    /**
     * Same lookup as the one-argument bind, with the given ORB passed on to __bind.
     */
    public final static com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryNLS bind(String markerServer, org.omg.CORBA.ORB orb) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer,
                "VPM_ActionQueryNLS_QueryNLS", "VPM_ActionQueryNLS_QueryNLS", null),
            _QueryNLSStub._interfaces, orb));
    }

    /**
     * host goes into the slot that the host-less overloads leave null.
     */
    public final static com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryNLS bind(String markerServer, String host) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer,
                "VPM_ActionQueryNLS_QueryNLS", "VPM_ActionQueryNLS_QueryNLS", host),
            _QueryNLSStub._interfaces));
    }

    /**
     * Uses both options: host for the reference lookup and orb for __bind.
     */
    public final static com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryNLS bind(String markerServer, String host, org.omg.CORBA.ORB orb) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
            IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer,
                "VPM_ActionQueryNLS_QueryNLS", "VPM_ActionQueryNLS_QueryNLS", host),
            _QueryNLSStub._interfaces, orb));
    }


//
// Narrow
//
    public static com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryNLS narrow(org.omg.CORBA.Object obj)
	throws org.omg.CORBA.BAD_PARAM
    {
	// null maps to null, and an existing stub or local implementation is returned unchanged. Only
	// other objects are asked with _is_a whether they support this id, and they get BAD_PARAM if
	// they do not.
	if (obj == null)
	    return null;
	else if (obj instanceof  _QueryNLSStub)
	    return (com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryNLS)obj;
	else if (obj instanceof com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryNLS)
	// Is a local object
	    return (com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryNLS)obj;
	else if (obj._is_a(id())) {
	    // The new stub reuses the object's delegate, so it reaches the same target but exposes the
	    // typed QueryNLS methods.
	    com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS._QueryNLSStub stub =
		new com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS._QueryNLSStub();
	    stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
	    return (com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryNLS)stub;
	} else
	   throw new org.omg.CORBA.BAD_PARAM();
    }
}
