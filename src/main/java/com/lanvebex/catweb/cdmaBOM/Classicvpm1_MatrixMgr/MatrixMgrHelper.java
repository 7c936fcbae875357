/*
 * Moves MatrixMgr object references in and out of CORBA Any values and streams, and looks them up
 * on a host. insert and write pass the value on as a plain object reference. extract first checks
 * the Any's type code against type(), then calls read, which turns the raw reference back into a
 * MatrixMgr through narrow. The four bind overloads differ only in whether a marker name and an
 * ORB are supplied. Each one resolves the reference through BaseObject and then narrows it, so
 * read, extract and bind all hand back what narrow produced.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr;

public class MatrixMgrHelper
{
    public static void insert(org.omg.CORBA.Any a, com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr.MatrixMgr t)
    { 
	a.insert_Object(t, type());
    }

    public static com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr.MatrixMgr extract(org.omg.CORBA.Any a)
    {
	// A mismatched type code is rejected before any bytes are read, so the wrong kind of Any fails
	// with BAD_TYPECODE instead of producing a bad reference.
	if (!a.type().equal(type()))
	    throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

	org.omg.CORBA.portable.InputStream in = a.create_input_stream();
	return read(in);
    }

    private static org.omg.CORBA.TypeCode _type = null;
    public static org.omg.CORBA.TypeCode type()
    {
	// The interface type code is built on the first call and cached in _type, and later calls
	// return that same object.
	if (_type == null) {
	    org.omg.CORBA.ORB _orb = _orb();
	    _type = _orb.create_interface_tc(id(), "MatrixMgr");
	}

	return _type; 
    }

    public static org.omg.CORBA.ORB _orb()
    {
	// The no-argument ORB.init returns the default singleton ORB, so type codes are created there
	// and not on any ORB the caller holds.
	return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
	return "IDL:Classicvpm1_MatrixMgr/MatrixMgr:1.0";
    }

    public static com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr.MatrixMgr read(org.omg.CORBA.portable.InputStream in)
    {
	return com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr.MatrixMgrHelper.narrow(in.read_Object());

    }

    public static void write(org.omg.CORBA.portable.OutputStream out, com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr.MatrixMgr obj)
    {
	out.write_Object(obj);
    }

    public static final com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr.MatrixMgr bind(String host) {

	// Passes null where the overloads that take mn pass it; otherwise all four pass the same two
	// name strings and the stub's _interfaces list.
	return com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr.MatrixMgrHelper.narrow(
		      IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
			      IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(host, "Classicvpm1_MatrixMgr_MatrixMgr", "Classicvpm1_MatrixMgr_MatrixMgr", null),
			      com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr._MatrixMgrStub._interfaces ));
    }

    public static final com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr.MatrixMgr bind(String host, org.omg.CORBA.ORB orb) {

	return com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr.MatrixMgrHelper.narrow(
		      IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
			      IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(host, "Classicvpm1_MatrixMgr_MatrixMgr", "Classicvpm1_MatrixMgr_MatrixMgr", null),
			      com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr._MatrixMgrStub._interfaces, orb)); 		   
	}

    public static final com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr.MatrixMgr bind(String host, String mn) {

	return com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr.MatrixMgrHelper.narrow(
		      IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
			      IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(host, "Classicvpm1_MatrixMgr_MatrixMgr", "Classicvpm1_MatrixMgr_MatrixMgr", mn),
			      com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr._MatrixMgrStub._interfaces )); 		   
	}

    public static final com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr.MatrixMgr bind(String host, String mn, org.omg.CORBA.ORB orb) {

	return com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr.MatrixMgrHelper.narrow(
		      IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
			      IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(host, "Classicvpm1_MatrixMgr_MatrixMgr", "Classicvpm1_MatrixMgr_MatrixMgr", mn),
			      com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr._MatrixMgrStub._interfaces, orb)); 		   
	}

    public static com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr.MatrixMgr narrow(org.omg.CORBA.Object o) throws org.omg.CORBA.BAD_PARAM
    {
	// A null reference passes straight through, so reading a null object reference yields null.
	if (o == null)
	    return null;
	// A stub or a local MatrixMgr implementation is returned as it is. Only a foreign reference
	// that passes the _is_a check is wrapped in a new stub sharing its delegate, and anything else
	// raises BAD_PARAM.
	if (o instanceof com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr._MatrixMgrStub)
	    return (com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr.MatrixMgr)o;
	if (o instanceof com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr.MatrixMgr)
	    return (com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr.MatrixMgr)o;
	if (o._is_a(id()))
	{
	    com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr._MatrixMgrStub s = new com.lanvebex.catweb.cdmaBOM.Classicvpm1_MatrixMgr._MatrixMgrStub();
	    s._set_delegate(((org.omg.CORBA.portable.ObjectImpl)o)._get_delegate());
	    return s;
	}
	else
	    throw new org.omg.CORBA.BAD_PARAM();
    }
}
