/*
 * Moves CATIADrawingSheetORB references between typed form and the untyped CORBA forms: Any
 * values, input and output streams, and references found by marker name. type() and id() describe
 * the interface to the ORB. narrow decides whether an untyped reference can be treated as a
 * drawing sheet, returning it directly, wrapping it in a _CATIADrawingSheetORBStub or rejecting
 * it. The static TypeCode field is assigned only inside type().
 */
package com.lanvebex.catweb.catiav5drv.corba;

/** 
 * Helper class for : CATIADrawingSheetORB
 */ 
public class CATIADrawingSheetORBHelper {

    /**
     * Stays null until type() first runs; insert, extract and the Holder go through type() rather
     * than reading this field directly.
     */
    private static org.omg.CORBA.TypeCode _type = null;
    public static void insert (org.omg.CORBA.Any a, CATIADrawingSheetORB that) {
        a.insert_Object(that, type());
    }
    public static CATIADrawingSheetORB extract(org.omg.CORBA.Any a) { 
         // Checked first, so that data of another type is never decoded as a sheet reference.
         if ( !a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
         return read(a.create_input_stream()); 
    }
    public static org.omg.CORBA.TypeCode type() { 
       if (_type == null)
         _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "CATIADrawingSheetORB");
      return _type; 
    }
    public static org.omg.CORBA.ORB _orb() { 
        return org.omg.CORBA.ORB.init();
    }
    /**
     * This is also the string _is_a receives in narrow, so changing it changes which objects
     * narrow accepts.
     */
    public static String id() { 
        return "IDL:CATIADrawingSheetORB:1.0";
    }
    public static CATIADrawingSheetORB read(org.omg.CORBA.portable.InputStream _in) {
        // read_Object yields an untyped reference that narrow then converts or rejects.
        return narrow(_in.read_Object());
    }
    public static void write(org.omg.CORBA.portable.OutputStream _out, CATIADrawingSheetORB _obj) {
        _out.write_Object(_obj);
    }
    public final static CATIADrawingSheetORB bind(String markername)  {
            return narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markername,"CATIADrawingSheetORB","CATIADrawingSheetORB",null),
                    com.lanvebex.catweb.catiav5drv.corba._CATIADrawingSheetORBStub._interfaces
                )
            );
    }
    public final static CATIADrawingSheetORB bind(String markername, org.omg.CORBA.ORB o)  {
            return narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markername,"CATIADrawingSheetORB","CATIADrawingSheetORB",null),
                    com.lanvebex.catweb.catiav5drv.corba._CATIADrawingSheetORBStub._interfaces,
                    o
                )
            );
    }
    /**
     * Host-specific lookup: the host name goes to the marker lookup, and binding and narrowing
     * follow as in the other overloads.
     */
    public final static CATIADrawingSheetORB bind(String markername, String _hostname)  {
            return narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markername, "CATIADrawingSheetORB","CATIADrawingSheetORB",_hostname),
                    com.lanvebex.catweb.catiav5drv.corba._CATIADrawingSheetORBStub._interfaces
                )
            );
    }
    public final static CATIADrawingSheetORB bind(String markername, String _hostname, org.omg.CORBA.ORB o)  {
            return narrow(
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markername, "CATIADrawingSheetORB","CATIADrawingSheetORB",_hostname),
                    com.lanvebex.catweb.catiav5drv.corba._CATIADrawingSheetORBStub._interfaces,
                    o
                )
            );
    }
    public static CATIADrawingSheetORB narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM {
        if (obj == null) {
            return null;
            }

        if (obj instanceof com.lanvebex.catweb.catiav5drv.corba._CATIADrawingSheetORBStub) {
            return (com.lanvebex.catweb.catiav5drv.corba._CATIADrawingSheetORBStub)obj;
            }

        // Covers objects that implement the interface directly without being this stub, which need
        // no wrapping.
        if (obj instanceof CATIADrawingSheetORB) {
            return (CATIADrawingSheetORB)obj;
            }

	    if (obj._is_a(id())) {
            final _CATIADrawingSheetORBStub stub = new _CATIADrawingSheetORBStub();
            // The stub takes over the delegate of obj, so its calls go to the same target.
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
            return stub;
        }
        throw new org.omg.CORBA.BAD_PARAM();
    }

}
