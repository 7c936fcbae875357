/*
 * Converts between CATIASpecsAndGeomWindowORB references and their CORBA forms: output streams and
 * Any values on one side, input streams, Any values and marker-server bindings on the other. Every
 * path that yields a typed reference ends in narrow. narrow accepts null, existing stubs and local
 * implementations directly, and wraps other references after an _is_a check. The TypeCode is built
 * on the first type() call and kept in a static field.
 */
package com.lanvebex.catweb.catiav5drv.corba;


public class CATIASpecsAndGeomWindowORBHelper
{
    /**
     * Shared by insert, extract and the holder's _type; filled lazily by type().
     */
    private static org.omg.CORBA.TypeCode _type;
    
    public CATIASpecsAndGeomWindowORBHelper()
    {
    }
    
    public static void insert(org.omg.CORBA.Any a, CATIASpecsAndGeomWindowORB v)
    {
        // v must be an org.omg.CORBA.Object or the cast throws ClassCastException.
        a.insert_Object((org.omg.CORBA.Object)v,type());
    }
    
    public static CATIASpecsAndGeomWindowORB extract(org.omg.CORBA.Any a)
    {
        // TypeCode.equal must match exactly; a mismatch throws BAD_TYPECODE and nothing is read
        // from the Any.
        if (!a.type().equal(type()))
        {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        return read(a.create_input_stream());
    }
    
    public static org.omg.CORBA.TypeCode type()
    {
        // The first call creates the interface TypeCode from id() and the interface name; later
        // calls return the stored one.
        if (_type == null)
            _type = org.omg.CORBA.ORB.init().create_interface_tc(CATIASpecsAndGeomWindowORBHelper.id(),"CATIASpecsAndGeomWindowORB");
        return _type;
    }
    
    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:CATIASpecsAndGeomWindowORB:1.0";
    }
    
    public static CATIASpecsAndGeomWindowORB read(org.omg.CORBA.portable.InputStream _in)
    {
        // The reference is untyped until narrow checks it, so a wrong-typed reference fails here
        // with BAD_PARAM.
        return narrow(_in.read_Object());
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream _out, CATIASpecsAndGeomWindowORB v)
    {
        _out.write_Object((org.omg.CORBA.Object)v);
    }

    // Bind through the marker server, optionally to a given marker and ORB
    public static final CATIASpecsAndGeomWindowORB bind(String serviceName)
    {
        return narrow
            ( 
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                ( 
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serviceName,"CATIASpecsAndGeomWindowORB","CATIASpecsAndGeomWindowORB",null)
                ),com.lanvebex.catweb.catiav5drv.corba._CATIASpecsAndGeomWindowORBStub._interfaces)
            );
    }
    /**
     * Identical to the one-argument bind except that __bind receives the caller's orb.
     */
    public static final CATIASpecsAndGeomWindowORB bind(String serviceName, org.omg.CORBA.ORB orb)
    {
        return narrow
            ( 
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                ( 
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serviceName,"CATIASpecsAndGeomWindowORB","CATIASpecsAndGeomWindowORB",null)
                ),com.lanvebex.catweb.catiav5drv.corba._CATIASpecsAndGeomWindowORBStub._interfaces, orb)
            );
    }
    /**
     * markerName replaces the null used by the first two overloads.
     */
    public static final CATIASpecsAndGeomWindowORB bind(String serviceName, String markerName)
    {
        return narrow
            ( 
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                ( 
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serviceName,"CATIASpecsAndGeomWindowORB","CATIASpecsAndGeomWindowORB",markerName)
                ),com.lanvebex.catweb.catiav5drv.corba._CATIASpecsAndGeomWindowORBStub._interfaces)
            );
    }
    public static final CATIASpecsAndGeomWindowORB bind(String serviceName, String markerName, org.omg.CORBA.ORB orb)
    {
        return narrow
            (
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                (
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serviceName,"CATIASpecsAndGeomWindowORB","CATIASpecsAndGeomWindowORB",markerName)
                ),com.lanvebex.catweb.catiav5drv.corba._CATIASpecsAndGeomWindowORBStub._interfaces, orb)
            );
    }
    public static CATIASpecsAndGeomWindowORB narrow(org.omg.CORBA.Object obj)
        throws org.omg.CORBA.BAD_PARAM
    {
        // A null reference narrows to null rather than failing.
        if (obj == null)
            return null;
        else if (obj instanceof com.lanvebex.catweb.catiav5drv.corba._CATIASpecsAndGeomWindowORBStub)
            return (com.lanvebex.catweb.catiav5drv.corba._CATIASpecsAndGeomWindowORBStub)obj;
        else if (obj instanceof CATIASpecsAndGeomWindowORB)
            return (CATIASpecsAndGeomWindowORB)obj;
        else
        {
            // Repository id comparison; a failure raises BAD_PARAM with no message.
            if ( obj._is_a( id() ) )
            {
                com.lanvebex.catweb.catiav5drv.corba._CATIASpecsAndGeomWindowORBStub stub = new com.lanvebex.catweb.catiav5drv.corba._CATIASpecsAndGeomWindowORBStub();
                // Reusing obj's delegate makes the stub a second handle on the same object; obj
                // must be an ObjectImpl for the cast to succeed.
                stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
                return stub;
            }
            else
                throw new org.omg.CORBA.BAD_PARAM();
        }
    }

}
