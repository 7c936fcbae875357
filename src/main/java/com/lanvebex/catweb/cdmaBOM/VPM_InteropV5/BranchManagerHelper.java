/*
 * Converts between generic CORBA object references and the BranchManager interface. It marshals
 * references through Any values and ORB streams, builds and caches the interface TypeCode, and
 * obtains references by marker through the BaseObject bind calls. Each path that yields a
 * BranchManager, whether read from a stream or bound, ends in narrow. narrow reuses an existing
 * stub or wraps the reference's delegate in a new _BranchManagerStub. The type code is built on
 * the first call to type() and then shared by insert, extract and BranchManagerHolder.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_InteropV5;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

// ---------------------------------------------------------------------
// Helper - BranchManagerHelper
// ---------------------------------------------------------------------
public class BranchManagerHelper
{
    public static void insert(org.omg.CORBA.Any any, com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.BranchManager value)
    {
        any.insert_Object(value, type());
    }
    
    public static com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.BranchManager extract(
        org.omg.CORBA.Any any)
    {
        // Compares the Any's type code with this interface's type code; a mismatch throws
        // BAD_TYPECODE before anything is read from the stream.
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }
    
    /**
     * Cached interface type code, null until type() first runs.
     */
    private static org.omg.CORBA.TypeCode _type = null;
    
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
            _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "BranchManager");
        return _type;
    }
    
    public static org.omg.CORBA.ORB _orb()
    {
        // Returns the singleton ORB, not any ORB that was passed to a bind overload.
        return org.omg.CORBA.ORB.init();
    }
    
    public static String id()
    {
        return "IDL:VPM_InteropV5/BranchManager:1.0";
    }
    
    public static com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.BranchManager read(
        org.omg.CORBA.portable.InputStream istream)
    {
        // A reference that does not support this interface makes narrow throw BAD_PARAM; a null
        // reference comes back as null.
        return narrow(
        istream.read_Object());
    }
    
    
    public static void write(
        org.omg.CORBA.portable.OutputStream ostream,
        com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.BranchManager value)
    {
        ostream.write_Object(value);
    }
    
    //
    // Bind to the object with the given marker
    //    
    public static final BranchManager bind(String _marker)
    {
        // The host argument is null here, unlike the two host overloads below; all four overloads
        // pass the same name for both string arguments.
        return narrow(
            BaseObject.__bind(
                BaseObject.objref_from_markerserver(
                    _marker,
                    "VPM_InteropV5_BranchManager",
                    "VPM_InteropV5_BranchManager",
                    null),
                _BranchManagerStub._interfaces));
    }

    //
    // Bind to the object with the given marker, using the given ORB
    //    
    public static final BranchManager bind(String _marker, org.omg.CORBA.ORB _orb)
    {
        return narrow(
            BaseObject.__bind(
                BaseObject.objref_from_markerserver(
                    _marker,
                    "VPM_InteropV5_BranchManager",
                    "VPM_InteropV5_BranchManager",
                    null),
                _BranchManagerStub._interfaces,
                _orb));
    }

    //
    // Bind to the object with the given marker on the given host
    //    
    public static final BranchManager bind(String _marker, String host)
    {
        return narrow(
            BaseObject.__bind(
                BaseObject.objref_from_markerserver(
                    _marker,
                    "VPM_InteropV5_BranchManager",
                    "VPM_InteropV5_BranchManager",
                    host),
                _BranchManagerStub._interfaces));
    }

    //
    // Bind to the object with the given marker on the given host, using the given ORB
    //    
    public static final BranchManager bind(String _marker, String host, org.omg.CORBA.ORB _orb)
    {
        return narrow(
            BaseObject.__bind(
                BaseObject.objref_from_markerserver(
                    _marker,
                    "VPM_InteropV5_BranchManager",
                    "VPM_InteropV5_BranchManager",
                    host),
                _BranchManagerStub._interfaces,
                _orb));
    }

    public static BranchManager narrow (org.omg.CORBA.Object value)
        throws org.omg.CORBA.BAD_PARAM
    {
        // A null reference narrows to null rather than throwing.
        if (value == null)
            return null;
        if (value instanceof _BranchManagerStub)
            return (_BranchManagerStub)value;
        if (value instanceof com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.BranchManager)
            return (BranchManager)value;
        // _is_a can make a remote call to ask the object whether it supports this repository id.
        // On success a new stub shares the same delegate, so calls still reach the same remote
        // object.
        if (value._is_a(id())) {
            _BranchManagerStub stub = new _BranchManagerStub();
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)value)._get_delegate());
            return stub;
        }
        // A reference that is neither a BranchManager nor passes _is_a is rejected.
        throw new org.omg.CORBA.BAD_PARAM();
    }
    
}
