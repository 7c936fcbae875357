/*
 * Marshals VPM_NlsSecurityFactory object references and obtains them. Values travel as CORBA
 * object references: write sends the reference, and read narrows whatever reference arrives. The
 * bind overloads build a reference either from a fixed marker string or from a host, an optional
 * manager name and an optional ORB, then pass it through narrow. narrow returns an existing stub
 * or implementation unchanged and wraps any other object that reports this repository id in a new
 * stub sharing its delegate.
 */
package com.lanvebex.vpm.idl_interfaces;

public class VPM_NlsSecurityFactoryHelper {
    private static org.omg.CORBA.TypeCode _type;

    public VPM_NlsSecurityFactoryHelper(){
    }

    public static void insert(org.omg.CORBA.Any a, VPM_NlsSecurityFactory that) {
        // Inserted as an object reference tagged with this interface TypeCode, so a later extract
        // passes its type() check.
        a.insert_Object(that, type());
    }

    public static VPM_NlsSecurityFactory extract(org.omg.CORBA.Any a) {
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE ( "Error inserting/extracting value from typecode." );
        return read(a.create_input_stream());
    }

    public static  org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // Interface TypeCode keyed by id(); it is built once and cached.
            _type = org.omg.CORBA.ORB.init().create_interface_tc(id(),"VPM_NlsSecurityFactory");
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb(){
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:VPM_NlsSecurityFactory:1.0";
    }

    public static VPM_NlsSecurityFactory read(org.omg.CORBA.portable.InputStream istream){
        // A null reference read from the stream narrows to null rather than failing.
        return narrow(istream.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, VPM_NlsSecurityFactory theVPM_NlsSecurityFactory ){
        ostream.write_Object((org.omg.CORBA.Object)theVPM_NlsSecurityFactory);
    }

    public static final VPM_NlsSecurityFactory bind() {
        // Uses the fixed marker string and the stub's interface list on the default ORB. The next
        // overload does the same with an explicit ORB.
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(":\\:VPM_NlsSecurityFactory:::IR:VPM_NlsSecurityFactory",_VPM_NlsSecurityFactoryStub._interfaces));
    }

    public static final VPM_NlsSecurityFactory bind(org.omg.CORBA.ORB theOrb) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(":\\:VPM_NlsSecurityFactory:::IR:VPM_NlsSecurityFactory",_VPM_NlsSecurityFactoryStub._interfaces,theOrb));
    }

    public static final VPM_NlsSecurityFactory bind(String host) {
        // Resolves the reference through objref_from_markerserver for the given host with a null
        // manager. The later overloads add a manager name, an explicit ORB, or both.
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(host, "VPM_NlsSecurityFactory", "VPM_NlsSecurityFactory", null ),_VPM_NlsSecurityFactoryStub._interfaces));
    }

    public static final VPM_NlsSecurityFactory bind(String host,org.omg.CORBA.ORB theOrb) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(host, "VPM_NlsSecurityFactory", "VPM_NlsSecurityFactory", null ),_VPM_NlsSecurityFactoryStub._interfaces,theOrb));
    }

    public static final VPM_NlsSecurityFactory bind(String host,String manager) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(host, "VPM_NlsSecurityFactory", "VPM_NlsSecurityFactory", manager ),_VPM_NlsSecurityFactoryStub._interfaces));
    }

    public static final VPM_NlsSecurityFactory bind(String host,String manager,org.omg.CORBA.ORB theOrb) {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(host, "VPM_NlsSecurityFactory", "VPM_NlsSecurityFactory", manager ),_VPM_NlsSecurityFactoryStub._interfaces,theOrb));
    }

    public static VPM_NlsSecurityFactory narrow(org.omg.CORBA.Object from_obj) 
        throws org.omg.CORBA.BAD_PARAM {
        // Checks run from cheapest to costliest: local instanceof tests first, then _is_a, which
        // may need to ask the remote object.
        if (from_obj == null) {
            return null;
        } else if (from_obj instanceof _VPM_NlsSecurityFactoryStub) {
            return (_VPM_NlsSecurityFactoryStub) from_obj;
        } else if (from_obj instanceof VPM_NlsSecurityFactory) {
            return (VPM_NlsSecurityFactory) from_obj;
        } else if (from_obj._is_a(id())) {
            _VPM_NlsSecurityFactoryStub stub = new _VPM_NlsSecurityFactoryStub();
            // Assumes from_obj is an ObjectImpl. The new stub takes over its delegate, so calls
            // through the stub reach the same target as from_obj.
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)from_obj)._get_delegate());
            return stub;
        } else {
            // Anything that is neither a local match nor reports id() is refused with BAD_PARAM.
            throw new org.omg.CORBA.BAD_PARAM();
        }
    }
}
