/*
 * Converts CATIADocumentORB references to and from CORBA Any values and streams, describes the
 * interface by TypeCode and repository id, and turns plain CORBA object references into typed
 * ones. Every path that yields a typed reference, whether extract, read or one of the bind
 * overloads, ends in narrow, which may wrap the reference in a _CATIADocumentORBStub. The TypeCode
 * is built on first use and cached in a static field that insert, extract and the Holder reach
 * through type().
 */
package com.lanvebex.catweb.catiav5drv.corba;

/** 
 * Helper class for : CATIADocumentORB
 */ 
public class CATIADocumentORBHelper {

    /**
     * Filled lazily by type(); null until the first call.
     */
    private static org.omg.CORBA.TypeCode _type = null;
    public static void insert (org.omg.CORBA.Any a, CATIADocumentORB that) {
        a.insert_Object(that, type());
    }
    /**
     * Fails with BAD_TYPECODE before any reading when the Any holds a different type; a matching
     * Any is then decoded through read, so narrow may still throw BAD_PARAM.
     */
    public static CATIADocumentORB extract(org.omg.CORBA.Any a) { 
         if ( !a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
         return read(a.create_input_stream()); 
    }
    public static org.omg.CORBA.TypeCode type() { 
       // Built on first use from the singleton ORB returned by the no-argument ORB.init(), then
       // reused for every later call.
       if (_type == null)
         _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "CATIADocumentORB");
      return _type; 
    }
    public static org.omg.CORBA.ORB _orb() { 
        return org.omg.CORBA.ORB.init();
    }
    public static String id() { 
        // Repository id in the form IDL:<name>:1.0; narrow passes it to _is_a, and type() embeds
        // it in the TypeCode.
        return "IDL:CATIADocumentORB:1.0";
    }
    public static CATIADocumentORB read(org.omg.CORBA.portable.InputStream _in) {
        return narrow(_in.read_Object());
    }
    public static void write(org.omg.CORBA.portable.OutputStream _out, CATIADocumentORB _obj) {
        _out.write_Object(_obj);
    }
    /**
     * Resolves the marker name to an object reference with no host given, binds it with the stub's
     * interface list and narrows the result.
     */
    public final static CATIADocumentORB bind(String markername)  {
            return narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markername,"CATIADocumentORB","CATIADocumentORB",null),
                    com.lanvebex.catweb.catiav5drv.corba._CATIADocumentORBStub._interfaces
                )
            );
    }
    public final static CATIADocumentORB bind(String markername, org.omg.CORBA.ORB o)  {
            return narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markername,"CATIADocumentORB","CATIADocumentORB",null),
                    com.lanvebex.catweb.catiav5drv.corba._CATIADocumentORBStub._interfaces,
                    o
                )
            );
    }
    public final static CATIADocumentORB bind(String markername, String _hostname)  {
            return narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markername, "CATIADocumentORB","CATIADocumentORB",_hostname),
                    com.lanvebex.catweb.catiav5drv.corba._CATIADocumentORBStub._interfaces
                )
            );
    }
    public final static CATIADocumentORB bind(String markername, String _hostname, org.omg.CORBA.ORB o)  {
            return narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markername, "CATIADocumentORB","CATIADocumentORB",_hostname),
                    com.lanvebex.catweb.catiav5drv.corba._CATIADocumentORBStub._interfaces,
                    o
                )
            );
    }
    public static CATIADocumentORB narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM {
        // A null reference passes through as null instead of raising BAD_PARAM.
        if (obj == null) {
            return null;
            }

        if (obj instanceof com.lanvebex.catweb.catiav5drv.corba._CATIADocumentORBStub) {
            return (com.lanvebex.catweb.catiav5drv.corba._CATIADocumentORBStub)obj;
            }

        if (obj instanceof CATIADocumentORB) {
            return (CATIADocumentORB)obj;
            }

	    // Neither cast applies, so the object itself is asked whether it supports this repository
	    // id; on success a new stub shares its delegate, otherwise BAD_PARAM is thrown.
	    if (obj._is_a(id())) {
            final _CATIADocumentORBStub stub = new _CATIADocumentORBStub();
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
            return stub;
        }
        throw new org.omg.CORBA.BAD_PARAM();
    }

}
