package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.ObjectImpl;

/**
 * Static helpers that move CATIDraftOverlayORB references in and out of Any values and marshalled
 * streams and narrow generic references to this interface.
 */
public class CATIDraftOverlayORBHelper 
{
    /**
     * TypeCode cached on first use by type(); the lazy fill has no locking, so two threads may
     * each build one, which is harmless since both are equal.
     */
    private static TypeCode _type;

    /**
        * Insert CATIDraftOverlayORB into an Any
        */
    public static void insert(org.omg.CORBA.Any any, CATIDraftOverlayORB value)
        {
        any.insert_Object(value, type());
    }

    /**
        * Extract a CATIDraftOverlayORB from an Any
        */
    public static CATIDraftOverlayORB extract(org.omg.CORBA.Any any)
        {
        // Only an Any whose TypeCode equals this interface's TypeCode is read; any other content
        // falls through to BAD_TYPECODE.
        if (any.type().equal(type()))
        {
            org.omg.CORBA.portable.InputStream input = any.create_input_stream();
            return CATIDraftOverlayORBHelper.read(input);
        }

        throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }

    /**
        * Returns the TypeCode for CATIDraftOverlayORB
        */
    public static TypeCode type()
        {
        // ORB.init() with no arguments returns the singleton ORB, so the TypeCode is built once
        // and reused for every later call.
        if (_type == null)
        {
            ORB orb = ORB.init();
            _type = orb.create_interface_tc(id(), "CATIDraftOverlayORB");
        }

        return _type;
    }

    /**
        * Return the ORB for the CATIDraftOverlayORB.
        */
    public static org.omg.CORBA.ORB _orb()
        {
        return ORB.init();
    }

    /**
        * Returns identifier for the TypeCode for the CATIDraftOverlayORB
        */
    public static String id()
        {
        return "IDL:CATIDraftOverlayORB:1.0";
    }

    /**
        * Read CATIDraftOverlayORB from a marshalled stream
        */
    public static CATIDraftOverlayORB read(org.omg.CORBA.portable.InputStream input)
        {
        // The raw reference is narrowed before return, so a reference of another interface fails
        // here with BAD_PARAM rather than later.
        org.omg.CORBA.Object o = input.read_Object();
        return CATIDraftOverlayORBHelper.narrow(o);
    }

    /**
        * Write CATIDraftOverlayORB into a marshalled stream
        */
    public static void write(org.omg.CORBA.portable.OutputStream output, CATIDraftOverlayORB value)
        {
        // A null reference is marshalled as a nil object reference, so read() on the other side
        // returns null.
        if (value == null)
        {
            output.write_Object(null);
        }
        else
        {
            output.write_Object(value);
        }
    }

    /** bind to an object of type CATIDraftOverlayORB via its objectName */
    public static final CATIDraftOverlayORB bind(String objectName)
        {
        // objectName is used as the marker/server string and the instance name is left null; the
        // stub's interface list is passed so the bind can check the target type.
        return narrow(BaseObject.__bind(
                BaseObject.objref_from_markerserver(objectName, "CATIDraftOverlayORB", "CATIDraftOverlayORB", null),
                _CATIDraftOverlayORBStub._interfaces));
    }

    /** bind to an object of type CATIDraftOverlayORB via its objectName */
    public static final CATIDraftOverlayORB bind(String objectName, org.omg.CORBA.ORB orb)
        {
        return narrow(BaseObject.__bind(
                BaseObject.objref_from_markerserver(objectName, "CATIDraftOverlayORB", "CATIDraftOverlayORB", null),
                _CATIDraftOverlayORBStub._interfaces, orb));
    }

    /** bind to an object of type CATIDraftOverlayORB via its markerserver and instanceName */
    public static final CATIDraftOverlayORB bind(String markerServer, String instanceName)
        {
        return narrow(BaseObject.__bind(
                BaseObject.objref_from_markerserver(markerServer, "CATIDraftOverlayORB", "CATIDraftOverlayORB", instanceName),
                _CATIDraftOverlayORBStub._interfaces));
    }

    /** bind to an object of type CATIDraftOverlayORB via its markerserver and instanceName */
    public static final CATIDraftOverlayORB bind(String markerServer, String instanceName, org.omg.CORBA.ORB orb)
        {
        return narrow(BaseObject.__bind(
                BaseObject.objref_from_markerserver(markerServer, "CATIDraftOverlayORB", "CATIDraftOverlayORB", instanceName),
                _CATIDraftOverlayORBStub._interfaces, orb));
    }

    /**
        * Narrow from a generic Object to CATIDraftOverlayORB.
        */
    public static CATIDraftOverlayORB narrow(org.omg.CORBA.Object obj) throws BAD_PARAM
        {
        // Cheap local checks run first: null passes through, and objects that already implement
        // the interface are returned without a remote call.
        if (obj == null)
        {
            return null;
        }
        else if (obj instanceof _CATIDraftOverlayORBStub)
        {
            return (CATIDraftOverlayORB)obj;
        }
        else if (obj instanceof CATIDraftOverlayORB)
        {
            return (CATIDraftOverlayORB)obj;
        }

        // _is_a may go to the remote object; on success a new stub shares the original delegate,
        // so both refer to the same remote object.
        if (obj._is_a(id()))
        {
            _CATIDraftOverlayORBStub stub = new com.lanvebex.catweb.catiav5drv.corba._CATIDraftOverlayORBStub();
            ObjectImpl impl = (ObjectImpl)obj;
            stub._set_delegate(impl._get_delegate());
            return stub;
        }
        else
        {
            throw new BAD_PARAM();
        }
    }


} // CATIDraftOverlayORBHelper
