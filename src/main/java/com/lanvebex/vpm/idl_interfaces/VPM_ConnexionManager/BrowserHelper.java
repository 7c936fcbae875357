/*
 * Converts between Browser references and CORBA transport forms: it packs and unpacks references
 * in Any values and streams, caches the interface TypeCode, and turns generic object references
 * into Browser stubs. Every read and every bind overload ends in narrow, so callers receive a
 * Browser or null, or see BAD_PARAM. The bind overloads differ only in whether they locate the
 * server by host and optional marker, and whether they use a given ORB.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.ObjectImpl;

public class BrowserHelper {

    /**
     * Built on the first call to type() and reused afterwards; insert, extract and BrowserHolder
     * all report this same TypeCode.
     */
    private static TypeCode _type;

    public static void insert(org.omg.CORBA.Any a, Browser that) {
        a.insert_Object(that, type());
    }

    public static Browser extract(org.omg.CORBA.Any a) {
        // Rejects an Any whose TypeCode differs from this interface's, so only values inserted as
        // a Browser are unpacked.
        if ( !a.type().equal(type()) )
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

         return read(a.create_input_stream());
    }

    public static TypeCode type() {
        if(_type == null)
            _type = _orb().create_interface_tc(id(), "Browser");

       return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        // ORB.init() with no arguments returns the process-wide singleton ORB, so type codes are
        // built against it rather than a stored ORB.
        return ORB.init();
    }

    public static String id() {
        return "IDL:VPM_ConnexionManager/Browser:1.0";
    }

    public static Browser read(org.omg.CORBA.portable.InputStream _is) {
        return narrow(_is.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, Browser _val) {
        _os.write_Object(_val);
    }

    public static final Browser bind()
    {
        // Binds using the fixed object name string with no host, then narrows the result; the host
        // overloads build the reference from a host and marker first.
        return narrow(BaseObject.__bind(":\\:VPM_ConnexionManager_Browser:::IR:VPM_ConnexionManager_Browser"
                                        , _BrowserStub._interfaces ));
    }
    public static final Browser bind(org.omg.CORBA.ORB orb)
    {
        return narrow(BaseObject.__bind(":\\:VPM_ConnexionManager_Browser:::IR:VPM_ConnexionManager_Browser"
                                        , _BrowserStub._interfaces, orb ));
    }
    public static final Browser bind(String host)
    {
        // A null marker is passed when only a host is given, while the marker overloads forward
        // the caller's value.
        return narrow(BaseObject.__bind(
                                BaseObject.objref_from_markerserver(host,"VPM_ConnexionManager_Browser"
                                , "VPM_ConnexionManager_Browser", null )
                                , _BrowserStub._interfaces ));
    }
    public static final Browser bind(String host , org.omg.CORBA.ORB orb)
    {
        return narrow(BaseObject.__bind(
                                BaseObject.objref_from_markerserver(host,"VPM_ConnexionManager_Browser"
                                , "VPM_ConnexionManager_Browser", null )
                                , _BrowserStub._interfaces, orb ));
    }
    public static final Browser bind(String host , String marker)
    {
        return narrow(BaseObject.__bind(
                                BaseObject.objref_from_markerserver(host,"VPM_ConnexionManager_Browser"
                                , "VPM_ConnexionManager_Browser", marker )
                                , _BrowserStub._interfaces ));
    }
    public static final Browser bind(String host , String marker, org.omg.CORBA.ORB orb)
    {
        return narrow(BaseObject.__bind(
                                BaseObject.objref_from_markerserver(host,"VPM_ConnexionManager_Browser"
                                , "VPM_ConnexionManager_Browser", marker )
                                , _BrowserStub._interfaces, orb ));
    }

    public static Browser narrow(org.omg.CORBA.Object obj)
        throws org.omg.CORBA.BAD_PARAM
    {
        // Checks run in order: a null reference passes through as null, an existing stub or local
        // Browser is returned unchanged, and only a reference the remote side confirms via _is_a
        // is wrapped in a new stub sharing its delegate.
        if (obj == null)
            return null;
        if (obj instanceof _BrowserStub)
            return (_BrowserStub) obj;
        if (obj instanceof Browser)
            return (Browser) obj;
        if (obj._is_a(id()))
        {
            _BrowserStub stub = new _BrowserStub();
            stub._set_delegate(((ObjectImpl) obj)._get_delegate());
            return stub;
        }
        throw new org.omg.CORBA.BAD_PARAM();
    }
}
