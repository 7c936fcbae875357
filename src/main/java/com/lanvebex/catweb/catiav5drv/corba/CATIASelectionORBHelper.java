/*
 * Moves CATIASelectionORB references between CORBA streams, Any values and typed Java references.
 * write and insert send the reference as a plain CORBA object. read and extract take one back and
 * pass it through narrow, and the four bind overloads do the same after their marker-server
 * lookup. type() lazily fills the static TypeCode that insert, extract and the holder class rely
 * on.
 */
package com.lanvebex.catweb.catiav5drv.corba;


public class CATIASelectionORBHelper
{
    /**
     * Null until type() first runs, then reused.
     */
    private static org.omg.CORBA.TypeCode _type;
    
    public CATIASelectionORBHelper()
    {
    }
    
    public static void insert(org.omg.CORBA.Any a, CATIASelectionORB v)
    {
        // The cast throws ClassCastException if v is not an org.omg.CORBA.Object.
        a.insert_Object((org.omg.CORBA.Object)v,type());
    }
    
    public static CATIASelectionORB extract(org.omg.CORBA.Any a)
    {
        // Only an exact TypeCode match passes, so an Any typed as a base or derived interface is
        // rejected before anything is read.
        if (!a.type().equal(type()))
        {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        return read(a.create_input_stream());
    }
    
    public static org.omg.CORBA.TypeCode type()
    {
        // Built once through the default ORB with the id() repository id.
        if (_type == null)
            _type = org.omg.CORBA.ORB.init().create_interface_tc(CATIASelectionORBHelper.id(),"CATIASelectionORB");
        return _type;
    }
    
    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:CATIASelectionORB:1.0";
    }
    
    public static CATIASelectionORB read(org.omg.CORBA.portable.InputStream _in)
    {
        // narrow turns the untyped reference into this interface or throws BAD_PARAM.
        return narrow(_in.read_Object());
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream _out, CATIASelectionORB v)
    {
        _out.write_Object((org.omg.CORBA.Object)v);
    }

    // Bind through the marker server, optionally to a given marker and ORB
    public static final CATIASelectionORB bind(String serviceName)
    {
        // The interface name goes in twice and the marker is null; __bind uses the stub's
        // interface list and the default ORB.
        return narrow
            ( 
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                ( 
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serviceName,"CATIASelectionORB","CATIASelectionORB",null)
                ),com.lanvebex.catweb.catiav5drv.corba._CATIASelectionORBStub._interfaces)
            );
    }
    public static final CATIASelectionORB bind(String serviceName, org.omg.CORBA.ORB orb)
    {
        return narrow
            ( 
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                ( 
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serviceName,"CATIASelectionORB","CATIASelectionORB",null)
                ),com.lanvebex.catweb.catiav5drv.corba._CATIASelectionORBStub._interfaces, orb)
            );
    }
    public static final CATIASelectionORB bind(String serviceName, String markerName)
    {
        return narrow
            ( 
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                ( 
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serviceName,"CATIASelectionORB","CATIASelectionORB",markerName)
                ),com.lanvebex.catweb.catiav5drv.corba._CATIASelectionORBStub._interfaces)
            );
    }
    public static final CATIASelectionORB bind(String serviceName, String markerName, org.omg.CORBA.ORB orb)
    {
        return narrow
            (
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                (
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serviceName,"CATIASelectionORB","CATIASelectionORB",markerName)
                ),com.lanvebex.catweb.catiav5drv.corba._CATIASelectionORBStub._interfaces, orb)
            );
    }
    public static CATIASelectionORB narrow(org.omg.CORBA.Object obj)
        throws org.omg.CORBA.BAD_PARAM
    {
        // Tests go from cheapest to costliest: null, an existing stub, a local implementation,
        // then _is_a, which may query the object's server.
        if (obj == null)
            return null;
        else if (obj instanceof com.lanvebex.catweb.catiav5drv.corba._CATIASelectionORBStub)
            return (com.lanvebex.catweb.catiav5drv.corba._CATIASelectionORBStub)obj;
        else if (obj instanceof CATIASelectionORB)
            return (CATIASelectionORB)obj;
        else
        {
            if ( obj._is_a( id() ) )
            {
                com.lanvebex.catweb.catiav5drv.corba._CATIASelectionORBStub stub = new com.lanvebex.catweb.catiav5drv.corba._CATIASelectionORBStub();
                // The new stub reuses obj's delegate, so both refer to the same object; the cast
                // requires obj to be an ObjectImpl.
                stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
                return stub;
            }
            else
                throw new org.omg.CORBA.BAD_PARAM();
        }
    }

}
