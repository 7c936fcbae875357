package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

/**
 * Static CORBA helper for VPM_PeopleOrgFactory: marshalling, Any conversion, typecode, binding and
 * narrowing.
 */
public class VPM_PeopleOrgFactoryHelper {

    /**
     * Built lazily by type() and reused. The check-then-set is not synchronized.
     */
    private static TypeCode _type = null;


    /**
     * Inserts a VPM_PeopleOrgFactory object reference into the given Any.
     */
    public static void insert(org.omg.CORBA.Any any, VPM_PeopleOrgFactory val) {
        any.insert_Object(val, type());
    }

    /** 
     * Extracts a VPM_PeopleOrgFactory object reference from the given Any.
     *
     * @exception org.omg.CORBA.BAD_TYPECODE if the given Any does not
     * contain a VPM_PeopleOrgFactory reference.
     */
    public static VPM_PeopleOrgFactory extract(
            org.omg.CORBA.Any any
    ) {
        // A typecode mismatch throws before the stream is read.
        if (!any.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        return read(any.create_input_stream());
    }

    /**
     * Returns the TypeCode for VPM_PeopleOrgFactory object references.
     */
    public static TypeCode type() {
        // ORB.init() is only called the first time; later calls return the cached typecode.
        if (_type == null) {
            _type = _orb().create_interface_tc(id(), "VPM_PeopleOrgFactory");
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
     * Returns the Repository Id for objects of type VPM_PeopleOrgFactory
     */
    public static String id() {
        // The repository id used by type() and narrow(); it must match the server's.
        return "IDL:VPM_PeopleOrgFactory:1.0";
    }

    /**
     * Reads an object reference of type VPM_PeopleOrgFactory from a stream.
     */
    public static VPM_PeopleOrgFactory read(org.omg.CORBA.portable.InputStream stream) {
        org.omg.CORBA.Object object = stream.read_Object();
        return narrow(object);
    }

    /**
     * Writes a VPM_PeopleOrgFactory object reference to a stream.
     */
    public static void write(org.omg.CORBA.portable.OutputStream str, VPM_PeopleOrgFactory val) {
        str.write_Object(val);
    }

    /**
     * Binds by marker through the OrbixWeb runtime. A null host leaves the choice of server to
     * that runtime.
     */
    public static final VPM_PeopleOrgFactory bind(String marker) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(marker, "VPM_PeopleOrgFactory", "VPM_PeopleOrgFactory", null),_VPM_PeopleOrgFactoryStub._interfaces));
    }

    public static final VPM_PeopleOrgFactory bind(String marker, org.omg.CORBA.ORB orb) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(marker, "VPM_PeopleOrgFactory", "VPM_PeopleOrgFactory", null), _VPM_PeopleOrgFactoryStub._interfaces, orb));
    }

    public static final VPM_PeopleOrgFactory bind(String marker, String host) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(marker, "VPM_PeopleOrgFactory", "VPM_PeopleOrgFactory", host), _VPM_PeopleOrgFactoryStub._interfaces));
    }

    public static final VPM_PeopleOrgFactory bind(String marker, String host, org.omg.CORBA.ORB orb) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(marker, "VPM_PeopleOrgFactory", "VPM_PeopleOrgFactory", host), _VPM_PeopleOrgFactoryStub._interfaces, orb));
    }

    /**
     * Given a CORBA object reference of any type, this returns an
     * object reference of specific type
     */
    public static VPM_PeopleOrgFactory narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM {
        // A null reference narrows to null instead of throwing.
        if (obj == null) {
            return null;
        }

        // An existing stub of this type is returned without a remote check.
        if (obj instanceof _VPM_PeopleOrgFactoryStub) {
            return (_VPM_PeopleOrgFactoryStub)obj;
        }


        if (obj instanceof VPM_PeopleOrgFactory){
            return (VPM_PeopleOrgFactory)obj;
        } else {
            // A remote _is_a call; on success a new stub shares the original delegate.
            if (obj._is_a(id())) {
                _VPM_PeopleOrgFactoryStub stub = new _VPM_PeopleOrgFactoryStub();
                stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
                return stub;
            }
        }

        // Reached when the object does not support this interface.
        throw new org.omg.CORBA.BAD_PARAM();


    }
}
