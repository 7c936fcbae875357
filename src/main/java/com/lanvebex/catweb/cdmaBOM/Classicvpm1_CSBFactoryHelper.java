package com.lanvebex.catweb.cdmaBOM;

/**
 * Moves Classicvpm1_CSBFactory references through CORBA: insert and extract use an Any tagged with
 * the interface TypeCode, and read and write use a stream. read passes every incoming reference
 * through narrow. The four bind overloads differ only in whether they pass a host, or null, and
 * whether they hand a caller-supplied ORB to BaseObject.__bind. All of them narrow the bound
 * result to the factory interface. type() creates the interface TypeCode on first use and keeps it
 * in _type.
 */
public class Classicvpm1_CSBFactoryHelper {
    private static org.omg.CORBA.TypeCode _type = null;

    public static void insert(org.omg.CORBA.Any a, Classicvpm1_CSBFactory that) {
        a.insert_Object(that, type());
    }

    public static Classicvpm1_CSBFactory extract(org.omg.CORBA.Any a) {
        // Rejects an Any of another type with BAD_TYPECODE before any bytes are read.
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        org.omg.CORBA.portable.InputStream in = a.create_input_stream();
        return read(in);
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "Classicvpm1_CSBFactory");
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:Classicvpm1_CSBFactory:1.0";
    }

    public static Classicvpm1_CSBFactory read(org.omg.CORBA.portable.InputStream in) {
        return narrow(in.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, Classicvpm1_CSBFactory that) {
        out.write_Object(that);
    }

    public static final Classicvpm1_CSBFactory bind(String markerServer) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "Classicvpm1_CSBFactory", "Classicvpm1_CSBFactory", null), com.lanvebex.catweb.cdmaBOM._Classicvpm1_CSBFactoryStub._interfaces));
    }

    public static final Classicvpm1_CSBFactory bind(String markerServer, org.omg.CORBA.ORB orb) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "Classicvpm1_CSBFactory", "Classicvpm1_CSBFactory", null), com.lanvebex.catweb.cdmaBOM._Classicvpm1_CSBFactoryStub._interfaces, orb));
    }

    /**
     * A null host in the other overloads leaves the host unset; here the caller's host is passed.
     */
    public static final Classicvpm1_CSBFactory bind(String markerServer, String host) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "Classicvpm1_CSBFactory", "Classicvpm1_CSBFactory", host), com.lanvebex.catweb.cdmaBOM._Classicvpm1_CSBFactoryStub._interfaces));
    }

    public static final Classicvpm1_CSBFactory bind(String markerServer, String host, org.omg.CORBA.ORB orb) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerServer, "Classicvpm1_CSBFactory", "Classicvpm1_CSBFactory", host), com.lanvebex.catweb.cdmaBOM._Classicvpm1_CSBFactoryStub._interfaces, orb));
    }

    public static Classicvpm1_CSBFactory narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM {
        if (obj == null)
            return null;

        // Stubs and local implementations are returned directly; only other objects need the _is_a
        // check below.
        if (obj instanceof _Classicvpm1_CSBFactoryStub)
            return (_Classicvpm1_CSBFactoryStub) obj;

        if (obj instanceof Classicvpm1_CSBFactory)
            return (Classicvpm1_CSBFactory) obj;

        // _is_a confirms support for this repository id; the fresh stub then shares obj's
        // delegate, so it talks to the same remote object.
        if (obj._is_a(id())) {
            _Classicvpm1_CSBFactoryStub st = new _Classicvpm1_CSBFactoryStub();

            st._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
            return st;
        } else {
            // Thrown for objects that do not support Classicvpm1_CSBFactory.
            throw new org.omg.CORBA.BAD_PARAM();
        }
    }
}
