/*
 * Handles CORBA typing for CATIAEditInContextORB references. It places them into and takes them
 * out of Any values, marshals them on portable streams, supplies their repository id and TypeCode,
 * and obtains them from a marker name through four bind overloads. Each way of obtaining a typed
 * reference ends in narrow. Once built, the interface TypeCode is held in a static field for every
 * later caller.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/** 
 * Helper class for : CATIAEditInContextORB
 */ 
public class CATIAEditInContextORBHelper {

    /**
     * Shared cache, read and set only by type().
     */
    private static org.omg.CORBA.TypeCode _type = null;
    public static void insert (org.omg.CORBA.Any a, CATIAEditInContextORB that) {
        a.insert_Object(that, type());
    }
    /**
     * Two failures are possible: BAD_TYPECODE here for a wrong Any type, and BAD_PARAM from narrow
     * when the stored reference does not support this interface.
     */
    public static CATIAEditInContextORB extract(org.omg.CORBA.Any a) { 
         if ( !a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
         return read(a.create_input_stream()); 
    }
    public static org.omg.CORBA.TypeCode type() { 
       // Creates the interface TypeCode from id() and the interface name only once, on the first
       // call.
       if (_type == null)
         _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "CATIAEditInContextORB");
      return _type; 
    }
    public static org.omg.CORBA.ORB _orb() { 
        return org.omg.CORBA.ORB.init();
    }
    public static String id() { 
        return "IDL:CATIAEditInContextORB:1.0";
    }
    public static CATIAEditInContextORB read(org.omg.CORBA.portable.InputStream _in) {
        // If read_Object returns null, narrow passes it through as null.
        return narrow(_in.read_Object());
    }
    public static void write(org.omg.CORBA.portable.OutputStream _out, CATIAEditInContextORB _obj) {
        _out.write_Object(_obj);
    }
    public final static CATIAEditInContextORB bind(String markername)  {
            return narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markername,"CATIAEditInContextORB","CATIAEditInContextORB",null),
                    com.lanvebex.catweb.catiav5drv.corba._CATIAEditInContextORBStub._interfaces
                )
            );
    }
    public final static CATIAEditInContextORB bind(String markername, org.omg.CORBA.ORB o)  {
            return narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markername,"CATIAEditInContextORB","CATIAEditInContextORB",null),
                    com.lanvebex.catweb.catiav5drv.corba._CATIAEditInContextORBStub._interfaces,
                    o
                )
            );
    }
    public final static CATIAEditInContextORB bind(String markername, String _hostname)  {
            return narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markername, "CATIAEditInContextORB","CATIAEditInContextORB",_hostname),
                    com.lanvebex.catweb.catiav5drv.corba._CATIAEditInContextORBStub._interfaces
                )
            );
    }
    /**
     * Takes both a host name and an ORB: the host goes to the marker lookup and the ORB goes to
     * __bind.
     */
    public final static CATIAEditInContextORB bind(String markername, String _hostname, org.omg.CORBA.ORB o)  {
            return narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markername, "CATIAEditInContextORB","CATIAEditInContextORB",_hostname),
                    com.lanvebex.catweb.catiav5drv.corba._CATIAEditInContextORBStub._interfaces,
                    o
                )
            );
    }
    public static CATIAEditInContextORB narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM {
        // A null argument is not an error here; it comes back as null.
        if (obj == null) {
            return null;
            }

        if (obj instanceof com.lanvebex.catweb.catiav5drv.corba._CATIAEditInContextORBStub) {
            return (com.lanvebex.catweb.catiav5drv.corba._CATIAEditInContextORBStub)obj;
            }

        // Objects that already implement CATIAEditInContextORB are cast and returned without
        // making a stub.
        if (obj instanceof CATIAEditInContextORB) {
            return (CATIAEditInContextORB)obj;
            }

	    // Last resort: a stub is built around the delegate only when the object confirms this
	    // repository id; anything else fails with BAD_PARAM.
	    if (obj._is_a(id())) {
            final _CATIAEditInContextORBStub stub = new _CATIAEditInContextORBStub();
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
            return stub;
        }
        throw new org.omg.CORBA.BAD_PARAM();
    }

}
