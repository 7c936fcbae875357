/*
 * Static helper for IT_daemon references in the CORBA Helper pattern: it moves references into and
 * out of Any values and streams, caches the interface TypeCode, and binds to a daemon by server
 * name. Every bind overload builds an object key with BaseObject.objref_from_markerserver, binds
 * it through BaseObject.__bind against the stub's interface list, and passes the result through
 * narrow, which turns a generic object into an IT_daemon or rejects it.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.ORB;

public class IT_daemonHelper {
    private static org.omg.CORBA.TypeCode _type;

    public static void insert(org.omg.CORBA.Any any, IT_daemon that) {
	any.insert_Object(that,type());
    }

    public static IT_daemon extract(org.omg.CORBA.Any any) {
	// The Any must carry exactly this interface TypeCode; anything else is rejected before
	// reading.
	if (!any.type().equal(type())) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
	return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
	// Built on the first call with ORB.init() and reused by later calls.
	if (_type == null) _type = ORB.init().create_interface_tc(id(),"IT_daemon");
	return _type;
    }

    public static ORB _orb() { return ORB.init(); }

    public static java.lang.String id() {
	return "IDL:IT_daemon:1.0";
    }

    public static IT_daemon read(org.omg.CORBA.portable.InputStream istream) {
	return narrow(istream.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, IT_daemon value) {
	ostream.write_Object(value);
    }

    public static final IT_daemon bind(String serverName) {
	String key = BaseObject.objref_from_markerserver(serverName,"IT_daemon","IT_daemon",null);
	return narrow(BaseObject.__bind(key,_IT_daemonStub._interfaces));
    } // public static final IT_daemon bind(String serverName)

    public static final IT_daemon bind(String serverName,ORB oc) {
	String key = BaseObject.objref_from_markerserver(serverName,"IT_daemon","IT_daemon",null);
	return narrow(BaseObject.__bind(key,_IT_daemonStub._interfaces,oc));
    } // public static final IT_daemon bind(String serverName,ORB oc)

    /**
     * The marker overloads put the marker into the key; the others pass null.
     */
    public static final IT_daemon bind(String serverName,String marker) {
	String key = BaseObject.objref_from_markerserver(serverName,"IT_daemon","IT_daemon",marker);
	return narrow(BaseObject.__bind(key,_IT_daemonStub._interfaces));
    } // public static final IT_daemon bind(String serverName,String marker)

    public static final IT_daemon bind(String serverName,String marker,ORB oc) {
	String key = BaseObject.objref_from_markerserver(serverName,"IT_daemon","IT_daemon",marker);
	return narrow(BaseObject.__bind(key,_IT_daemonStub._interfaces,oc));
    } // public static final IT_daemon bind(String serverName,String marker,ORB oc)

    public static IT_daemon narrow(org.omg.CORBA.Object v) throws org.omg.CORBA.BAD_PARAM {
	if (v == null) return null;
	else if (v instanceof IT_daemon) return (IT_daemon)v;
	else if (v instanceof _IT_daemonStub) return (_IT_daemonStub)v;
	else if (v._is_a(id())) {
	    _IT_daemonStub stub = new _IT_daemonStub();
	    stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)v)._get_delegate());
	    return stub;
	} else throw new org.omg.CORBA.BAD_PARAM();
    }

}
