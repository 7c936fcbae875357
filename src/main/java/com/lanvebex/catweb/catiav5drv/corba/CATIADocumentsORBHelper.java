/*
 * Provides the static conversions for CATIADocumentsORB: putting a reference into an Any and
 * taking it out, reading and writing it on CORBA streams, building its TypeCode, and binding to a
 * named server object. Every route that produces a typed reference passes through narrow. A
 * reference read from a stream, extracted from an Any or returned by a bind overload therefore
 * comes back either as the object itself or as a new _CATIADocumentsORBStub sharing its delegate.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/** 
 * Helper class for : CATIADocumentsORB
 */ 
public class CATIADocumentsORBHelper {

    /**
     * Cache for the interface TypeCode, reached by insert, extract and
     * CATIADocumentsORBHolder._type through type().
     */
    private static org.omg.CORBA.TypeCode _type = null;
    public static void insert (org.omg.CORBA.Any a, CATIADocumentsORB that) {
        // Stores the reference under this interface's TypeCode, so a later extract on the same Any
        // accepts it.
        a.insert_Object(that, type());
    }
    public static CATIADocumentsORB extract(org.omg.CORBA.Any a) { 
         // TypeCodes are compared with equal, so an Any carrying any other type is rejected with
         // BAD_TYPECODE.
         if ( !a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
         return read(a.create_input_stream()); 
    }
    public static org.omg.CORBA.TypeCode type() { 
       if (_type == null)
         _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "CATIADocumentsORB");
      return _type; 
    }
    public static org.omg.CORBA.ORB _orb() { 
        return org.omg.CORBA.ORB.init();
    }
    public static String id() { 
        return "IDL:CATIADocumentsORB:1.0";
    }
    public static CATIADocumentsORB read(org.omg.CORBA.portable.InputStream _in) {
        // The generic object read from the stream is narrowed, and a null result stays null.
        return narrow(_in.read_Object());
    }
    public static void write(org.omg.CORBA.portable.OutputStream _out, CATIADocumentsORB _obj) {
        _out.write_Object(_obj);
    }
    public final static CATIADocumentsORB bind(String markername)  {
            return narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markername,"CATIADocumentsORB","CATIADocumentsORB",null),
                    com.lanvebex.catweb.catiav5drv.corba._CATIADocumentsORBStub._interfaces
                )
            );
    }
    public final static CATIADocumentsORB bind(String markername, org.omg.CORBA.ORB o)  {
            return narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markername,"CATIADocumentsORB","CATIADocumentsORB",null),
                    com.lanvebex.catweb.catiav5drv.corba._CATIADocumentsORBStub._interfaces,
                    o
                )
            );
    }
    /**
     * Works like the one-argument bind, but the marker lookup is directed at the given host name.
     */
    public final static CATIADocumentsORB bind(String markername, String _hostname)  {
            return narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markername, "CATIADocumentsORB","CATIADocumentsORB",_hostname),
                    com.lanvebex.catweb.catiav5drv.corba._CATIADocumentsORBStub._interfaces
                )
            );
    }
    public final static CATIADocumentsORB bind(String markername, String _hostname, org.omg.CORBA.ORB o)  {
            return narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markername, "CATIADocumentsORB","CATIADocumentsORB",_hostname),
                    com.lanvebex.catweb.catiav5drv.corba._CATIADocumentsORBStub._interfaces,
                    o
                )
            );
    }
    public static CATIADocumentsORB narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM {
        if (obj == null) {
            return null;
            }

        // A reference that is already this stub type is returned unchanged, so no new stub is made
        // and no _is_a call is needed.
        if (obj instanceof com.lanvebex.catweb.catiav5drv.corba._CATIADocumentsORBStub) {
            return (com.lanvebex.catweb.catiav5drv.corba._CATIADocumentsORBStub)obj;
            }

        if (obj instanceof CATIADocumentsORB) {
            return (CATIADocumentsORB)obj;
            }

	    if (obj._is_a(id())) {
            final _CATIADocumentsORBStub stub = new _CATIADocumentsORBStub();
            // The new stub reuses the delegate of obj, so calls through it reach the same object
            // as obj.
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
            return stub;
        }
        throw new org.omg.CORBA.BAD_PARAM();
    }

}
