/*
 * Moves references to the CATIAnalyseV5ORB remote interface through CORBA streams and Any values,
 * and obtains them by binding. read, extract and the four bind overloads each end in narrow.
 * narrow returns the reference as the interface or throws BAD_PARAM. id() supplies the repository
 * id used by both the interface TypeCode, which is cached in _type, and narrow's _is_a check.
 */
package com.lanvebex.catweb.analyseV5;

public class CATIAnalyseV5ORBHelper {

    public static void insert(org.omg.CORBA.Any any, com.lanvebex.catweb.analyseV5.CATIAnalyseV5ORB s) {
        // Unlike the struct helpers, stores the reference directly with insert_Object and this
        // interface TypeCode instead of wrapping it in a holder.
        any.insert_Object(s, type());
    }

    public static com.lanvebex.catweb.analyseV5.CATIAnalyseV5ORB extract(org.omg.CORBA.Any any) {
        if (!any.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {

        // An interface TypeCode carries only the id and the name, so no member list is built.
        if (_type == null) _type = _orb().create_interface_tc(com.lanvebex.catweb.analyseV5.CATIAnalyseV5ORBHelper.id(),"CATIAnalyseV5ORB");

        return _type;
    }

    private static org.omg.CORBA.TypeCode _type;

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:CATIAnalyseV5ORB:1.0";
    }

    public static com.lanvebex.catweb.analyseV5.CATIAnalyseV5ORB read(org.omg.CORBA.portable.InputStream _input) {
        // The reference goes through narrow, so a stream carrying a reference to an object that
        // fails the _is_a check makes read throw BAD_PARAM.
        return narrow(_input.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream _output, com.lanvebex.catweb.analyseV5.CATIAnalyseV5ORB _value) {
        _output.write_Object(_value);
    }

    public static final com.lanvebex.catweb.analyseV5.CATIAnalyseV5ORB bind(String marker) {
        org.omg.CORBA.Object r = null;
        // Builds a reference from the marker and the interface name with a null host, binds it
        // against the stub class's _interfaces list, and narrows the result.
        r = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(marker, "CATIAnalyseV5ORB", "CATIAnalyseV5ORB", null), com.lanvebex.catweb.analyseV5._CATIAnalyseV5ORBStub._interfaces);
        return narrow(r);
    }

    public static final com.lanvebex.catweb.analyseV5.CATIAnalyseV5ORB bind(String marker, org.omg.CORBA.ORB orb) {
        org.omg.CORBA.Object r = null;
        // Same steps as bind(marker), except that the binding goes through the given ORB.
        r = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(marker, "CATIAnalyseV5ORB", "CATIAnalyseV5ORB", null), com.lanvebex.catweb.analyseV5._CATIAnalyseV5ORBStub._interfaces, orb);
        return narrow(r);
    }

    public static final com.lanvebex.catweb.analyseV5.CATIAnalyseV5ORB bind(String marker, String host) {
        org.omg.CORBA.Object r = null;
        // Passes the host to the reference lookup; apart from that it is identical to
        // bind(marker).
        r = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(marker, "CATIAnalyseV5ORB", "CATIAnalyseV5ORB",host), com.lanvebex.catweb.analyseV5._CATIAnalyseV5ORBStub._interfaces);
        return narrow(r);
    }

    public static final com.lanvebex.catweb.analyseV5.CATIAnalyseV5ORB bind(String marker, String host, org.omg.CORBA.ORB orb) {
        org.omg.CORBA.Object r = null;
        // Combines the two variants above: both the host and the given ORB are used.
        r = IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(marker, "CATIAnalyseV5ORB", "CATIAnalyseV5ORB",host), com.lanvebex.catweb.analyseV5._CATIAnalyseV5ORBStub._interfaces, orb);
        return narrow(r);
    }

    public static com.lanvebex.catweb.analyseV5.CATIAnalyseV5ORB narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM {
        // The checks run cheapest first. null passes through as null, and an existing stub or
        // interface instance is only cast. Only other objects reach _is_a, which may ask the
        // remote object whether it supports this id.
        if (obj == null)
            return null;
        else if (obj instanceof com.lanvebex.catweb.analyseV5._CATIAnalyseV5ORBStub)
            return (com.lanvebex.catweb.analyseV5.CATIAnalyseV5ORB) obj;
        else if (obj instanceof com.lanvebex.catweb.analyseV5.CATIAnalyseV5ORB)
            return (com.lanvebex.catweb.analyseV5.CATIAnalyseV5ORB) obj;
        else if (obj._is_a(id())) {
            // The new stub shares the original object's delegate, so it talks to the same remote
            // object; only the Java type changes.
            com.lanvebex.catweb.analyseV5._CATIAnalyseV5ORBStub stub = new com.lanvebex.catweb.analyseV5._CATIAnalyseV5ORBStub();
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
            return stub;
        }

        // Reached only when _is_a reports that the object does not support this interface id.
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
