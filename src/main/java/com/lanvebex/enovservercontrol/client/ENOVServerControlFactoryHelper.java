/*
 * Converts ENOVServerControlFactory object references to and from Anys and streams, and obtains
 * them from a server. bind looks up a stringified reference for the named server and optional
 * host, binds it with the stub's interface list and narrows the result. read likewise narrows the
 * reference it reads. narrow returns the object itself when it already has the right type and
 * otherwise wraps its delegate in a new stub.
 */
package com.lanvebex.enovservercontrol.client;

import org.omg.CORBA.TypeCode;

public class ENOVServerControlFactoryHelper{

    private static TypeCode _type = null;

    public static void insert(org.omg.CORBA.Any a,ENOVServerControlFactory h)
    {a.insert_Object(h,type());}

    public static ENOVServerControlFactory extract(org.omg.CORBA.Any a)
    {
    if ( !a.type().equal(type()) )
        throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
    if (_type == null) {
       // The interface TypeCode takes id() as its repository id.
       _type =org.omg.CORBA.ORB.init().create_interface_tc(id(), "ENOVServerControlFactory");
    }
    return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {return "IDL:ENOVServerControlFactory:1.0";}

    public static ENOVServerControlFactory read(org.omg.CORBA.portable.InputStream _is)
    {
    // narrow throws BAD_PARAM if the reference read does not support this interface.
    return narrow(_is.read_Object());
    }
    public static void write(org.omg.CORBA.portable.OutputStream _os,ENOVServerControlFactory h)
    {
    _os.write_Object(h);
    }

    public static final ENOVServerControlFactory 
    bind(String svname) {
        // A null host is passed on to the lookup.
        return bind(svname, (String)null);
    }
    public static final ENOVServerControlFactory 
    bind(String svname, org.omg.CORBA.ORB orb) {
        return bind(svname, (String)null, orb);
    }
    public static final ENOVServerControlFactory 
    bind(String svname, String svhost) {
        // The interface name is given for two of the lookup's arguments.
        String ior = IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
            svname,
            "ENOVServerControlFactory",
            "ENOVServerControlFactory",
            svhost);
        ENOVServerControlFactory obj =
            narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                ior, 
                _ENOVServerControlFactoryStub._interfaces));
        return obj;
    }
    public static final ENOVServerControlFactory 
    bind(String svname, String svhost, org.omg.CORBA.ORB orb) {
        String ior = IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(
            svname,
            "ENOVServerControlFactory",
            "ENOVServerControlFactory",
            svhost);
        // Same as the overload above, but binds through the given ORB.
        ENOVServerControlFactory obj =
            narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                ior, 
                _ENOVServerControlFactoryStub._interfaces, orb));
        return obj;
    }

    /**
     * Checks in order: null gives null, an object already of this type or a stub is cast and
     * returned, an object whose _is_a accepts id() is wrapped in a new stub, and anything else
     * raises BAD_PARAM.
     */
    public static ENOVServerControlFactory narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM
    {
    if (obj == null)
        return null;
    if (obj instanceof ENOVServerControlFactory)
        return (ENOVServerControlFactory)obj;
    if (obj instanceof _ENOVServerControlFactoryStub)
        return (ENOVServerControlFactory)obj;
    // _is_a may have to ask the remote object, so this check can cost a round trip.
    if (obj._is_a(id())) {            
            _ENOVServerControlFactoryStub stub = new _ENOVServerControlFactoryStub();
            // obj must be an ObjectImpl here; the new stub shares its delegate, so both refer to
            // the same remote object.
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
            return (ENOVServerControlFactory)stub;
        }
    else
        throw new org.omg.CORBA.BAD_PARAM();
    }                  


}
