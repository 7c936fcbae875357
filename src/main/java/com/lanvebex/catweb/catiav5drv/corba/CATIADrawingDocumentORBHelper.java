/*
 * Supplies the CORBA marshalling and lookup helpers for CATIADrawingDocumentORB references: Any
 * insertion and extraction, stream reading and writing, TypeCode and repository id, binding by
 * marker name, and narrowing. A reference read from an Any or a stream, or returned by the lookup
 * in bind, is passed to narrow, which checks it before handing it back typed. The TypeCode is
 * created on the first type() call and kept in a static field afterwards.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/** 
 * Helper class for : CATIADrawingDocumentORB
 */ 
public class CATIADrawingDocumentORBHelper {

    private static org.omg.CORBA.TypeCode _type = null;
    public static void insert (org.omg.CORBA.Any a, CATIADrawingDocumentORB that) {
        // insert_Object records this helper's TypeCode with the reference, and that TypeCode is
        // what extract later compares against.
        a.insert_Object(that, type());
    }
    public static CATIADrawingDocumentORB extract(org.omg.CORBA.Any a) { 
         if ( !a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
         // Decoding goes through read and therefore through narrow.
         return read(a.create_input_stream()); 
    }
    public static org.omg.CORBA.TypeCode type() { 
       if (_type == null)
         _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "CATIADrawingDocumentORB");
      return _type; 
    }
    /**
     * Each call returns the singleton ORB from the no-argument ORB.init(); nothing here stores it.
     */
    public static org.omg.CORBA.ORB _orb() { 
        return org.omg.CORBA.ORB.init();
    }
    public static String id() { 
        return "IDL:CATIADrawingDocumentORB:1.0";
    }
    public static CATIADrawingDocumentORB read(org.omg.CORBA.portable.InputStream _in) {
        return narrow(_in.read_Object());
    }
    public static void write(org.omg.CORBA.portable.OutputStream _out, CATIADrawingDocumentORB _obj) {
        // No narrowing is needed on the way out, because the parameter is already typed.
        _out.write_Object(_obj);
    }
    /**
     * The four bind overloads differ only in whether a host name and an explicit ORB are supplied;
     * null is passed as the host when none is given.
     */
    public final static CATIADrawingDocumentORB bind(String markername)  {
            return narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markername,"CATIADrawingDocumentORB","CATIADrawingDocumentORB",null),
                    com.lanvebex.catweb.catiav5drv.corba._CATIADrawingDocumentORBStub._interfaces
                )
            );
    }
    public final static CATIADrawingDocumentORB bind(String markername, org.omg.CORBA.ORB o)  {
            // The explicit ORB is forwarded to __bind as an extra argument, while the marker
            // lookup is the same as in the one-argument form.
            return narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markername,"CATIADrawingDocumentORB","CATIADrawingDocumentORB",null),
                    com.lanvebex.catweb.catiav5drv.corba._CATIADrawingDocumentORBStub._interfaces,
                    o
                )
            );
    }
    public final static CATIADrawingDocumentORB bind(String markername, String _hostname)  {
            return narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markername, "CATIADrawingDocumentORB","CATIADrawingDocumentORB",_hostname),
                    com.lanvebex.catweb.catiav5drv.corba._CATIADrawingDocumentORBStub._interfaces
                )
            );
    }
    public final static CATIADrawingDocumentORB bind(String markername, String _hostname, org.omg.CORBA.ORB o)  {
            return narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markername, "CATIADrawingDocumentORB","CATIADrawingDocumentORB",_hostname),
                    com.lanvebex.catweb.catiav5drv.corba._CATIADrawingDocumentORBStub._interfaces,
                    o
                )
            );
    }
    public static CATIADrawingDocumentORB narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM {
        if (obj == null) {
            return null;
            }

        // An existing stub of this type is handed back as is.
        if (obj instanceof com.lanvebex.catweb.catiav5drv.corba._CATIADrawingDocumentORBStub) {
            return (com.lanvebex.catweb.catiav5drv.corba._CATIADrawingDocumentORBStub)obj;
            }

        if (obj instanceof CATIADrawingDocumentORB) {
            return (CATIADrawingDocumentORB)obj;
            }

	    // _is_a is answered by the object itself, so this branch depends on the target's reply; a
	    // negative answer leads to BAD_PARAM.
	    if (obj._is_a(id())) {
            final _CATIADrawingDocumentORBStub stub = new _CATIADrawingDocumentORBStub();
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
            return stub;
        }
        throw new org.omg.CORBA.BAD_PARAM();
    }

}
