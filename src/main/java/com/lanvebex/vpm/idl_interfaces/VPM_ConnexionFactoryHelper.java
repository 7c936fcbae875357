package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

/**
 * Static CORBA helper for VPM_ConnexionFactory: marshalling, Any conversion, typecode, binding and
 * narrowing.
 */
public class VPM_ConnexionFactoryHelper {

    /**
     * Built lazily by type() and reused. The check-then-set is not synchronized, so two threads
     * may each build one.
     */
    private static TypeCode _type = null;


    /**
     * Inserts a VPM_ConnexionFactory object reference into the given Any.
     */
    public static void insert(org.omg.CORBA.Any any, VPM_ConnexionFactory val) {
        any.insert_Object(val, type());
    }

    /** 
     * Extracts a VPM_ConnexionFactory object reference from the given Any.
     *
     * @exception org.omg.CORBA.BAD_TYPECODE if the given Any does not
     * contain a VPM_ConnexionFactory reference.
     */
    public static VPM_ConnexionFactory extract(
            org.omg.CORBA.Any any
    ) {
        // The typecode comparison comes first, so an Any holding another interface fails here
        // rather than being read as this one.
        if (!any.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        return read(any.create_input_stream());
    }

    /**
     * Returns the TypeCode for VPM_ConnexionFactory object references.
     */
    public static TypeCode type() {
        // ORB.init() is only called the first time; later calls return the cached typecode.
        if (_type == null) {
            _type = _orb().create_interface_tc(id(), "VPM_ConnexionFactory");
        }
        return _type;
    }

    /**
     * Returns the default ORB.
     */
    public static org.omg.CORBA.ORB _orb() {
        return ORB.init();
    }

    /**
     * Returns the Repository Id for objects of type VPM_ConnexionFactory
     */
    public static String id() {
        // The repository id that type() and narrow() use; it must match the id the server
        // publishes.
        return "IDL:VPM_ConnexionFactory:1.0";
    }

    /**
     * Reads an object reference of type VPM_ConnexionFactory from a stream.
     */
    public static VPM_ConnexionFactory read(org.omg.CORBA.portable.InputStream stream) {
        org.omg.CORBA.Object object = stream.read_Object();
        return narrow(object);
    }

    /**
     * Writes a VPM_ConnexionFactory object reference to a stream.
     */
    public static void write(org.omg.CORBA.portable.OutputStream str, VPM_ConnexionFactory val) {
        str.write_Object(val);
    }

    /**
     * Binds by marker through the OrbixWeb runtime. A null host leaves the choice of server to
     * that runtime.
     */
    public static final VPM_ConnexionFactory bind(String marker) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(marker, "VPM_ConnexionFactory", "VPM_ConnexionFactory", null),_VPM_ConnexionFactoryStub._interfaces));
    }

    public static final VPM_ConnexionFactory bind(String marker, org.omg.CORBA.ORB orb) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(marker, "VPM_ConnexionFactory", "VPM_ConnexionFactory", null), _VPM_ConnexionFactoryStub._interfaces, orb));
    }

    public static final VPM_ConnexionFactory bind(String marker, String host) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(marker, "VPM_ConnexionFactory", "VPM_ConnexionFactory", host), _VPM_ConnexionFactoryStub._interfaces));
    }

    public static final VPM_ConnexionFactory bind(String marker, String host, org.omg.CORBA.ORB orb) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(marker, "VPM_ConnexionFactory", "VPM_ConnexionFactory", host), _VPM_ConnexionFactoryStub._interfaces, orb));
    }

    /**
     * Given a CORBA object reference of any type, this returns an
     * object reference of specific type
     */
    public static VPM_ConnexionFactory narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM {
        // A null reference narrows to null instead of throwing.
        if (obj == null) {
            return null;
        }

        // A stub already of this type is returned as it is, with no remote _is_a call.
        if (obj instanceof _VPM_ConnexionFactoryStub) {
            return (_VPM_ConnexionFactoryStub)obj;
        }


        if (obj instanceof VPM_ConnexionFactory){
            return (VPM_ConnexionFactory)obj;
        } else {
            // Only here does a remote _is_a round trip happen. On success the delegate is moved
            // onto a new typed stub, so both share one connection.
            if (obj._is_a(id())) {
                _VPM_ConnexionFactoryStub stub = new _VPM_ConnexionFactoryStub();
                stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
                return stub;
            }
        }

        // Reached when the remote object denies the interface.
        throw new org.omg.CORBA.BAD_PARAM();


    }
}
