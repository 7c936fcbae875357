/*
 * Marshals CATIASpecsViewerORB references. write and insert put them out as generic CORBA objects,
 * while read, extract and the four bind overloads each get a generic reference and hand it to
 * narrow for conversion to the typed interface. narrow returns stubs and local implementations as
 * they are, and wraps any other reference that passes _is_a in a fresh stub. One TypeCode is
 * created on demand and shared through a static field.
 */
package com.lanvebex.catweb.catiav5drv.corba;


public class CATIASpecsViewerORBHelper
{
    /**
     * Lazily assigned by type(); null before the first call.
     */
    private static org.omg.CORBA.TypeCode _type;
    
    public CATIASpecsViewerORBHelper()
    {
    }
    
    public static void insert(org.omg.CORBA.Any a, CATIASpecsViewerORB v)
    {
        // Throws ClassCastException for a v that is not a CORBA object.
        a.insert_Object((org.omg.CORBA.Object)v,type());
    }
    
    public static CATIASpecsViewerORB extract(org.omg.CORBA.Any a)
    {
        // Compares the whole TypeCode, so an Any carrying a related but different interface is
        // refused with BAD_TYPECODE.
        if (!a.type().equal(type()))
        {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        return read(a.create_input_stream());
    }
    
    public static org.omg.CORBA.TypeCode type()
    {
        // Uses the default ORB and the id() repository id; assigned once and then reused.
        if (_type == null)
            _type = org.omg.CORBA.ORB.init().create_interface_tc(CATIASpecsViewerORBHelper.id(),"CATIASpecsViewerORB");
        return _type;
    }
    
    public static org.omg.CORBA.ORB _orb()
    {
        // Calls ORB.init() on every use instead of caching an ORB.
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:CATIASpecsViewerORB:1.0";
    }
    
    public static CATIASpecsViewerORB read(org.omg.CORBA.portable.InputStream _in)
    {
        return narrow(_in.read_Object());
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream _out, CATIASpecsViewerORB v)
    {
        _out.write_Object((org.omg.CORBA.Object)v);
    }

    // Bind through the marker server, optionally to a given marker and ORB
    public static final CATIASpecsViewerORB bind(String serviceName)
    {
        // The marker name is null and no ORB is given, so __bind uses its default.
        return narrow
            ( 
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                ( 
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serviceName,"CATIASpecsViewerORB","CATIASpecsViewerORB",null)
                ),com.lanvebex.catweb.catiav5drv.corba._CATIASpecsViewerORBStub._interfaces)
            );
    }
    public static final CATIASpecsViewerORB bind(String serviceName, org.omg.CORBA.ORB orb)
    {
        return narrow
            ( 
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                ( 
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serviceName,"CATIASpecsViewerORB","CATIASpecsViewerORB",null)
                ),com.lanvebex.catweb.catiav5drv.corba._CATIASpecsViewerORBStub._interfaces, orb)
            );
    }
    /**
     * Forwards markerName to the lookup; the ORB stays the default.
     */
    public static final CATIASpecsViewerORB bind(String serviceName, String markerName)
    {
        return narrow
            ( 
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                ( 
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serviceName,"CATIASpecsViewerORB","CATIASpecsViewerORB",markerName)
                ),com.lanvebex.catweb.catiav5drv.corba._CATIASpecsViewerORBStub._interfaces)
            );
    }
    public static final CATIASpecsViewerORB bind(String serviceName, String markerName, org.omg.CORBA.ORB orb)
    {
        return narrow
            (
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                (
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serviceName,"CATIASpecsViewerORB","CATIASpecsViewerORB",markerName)
                ),com.lanvebex.catweb.catiav5drv.corba._CATIASpecsViewerORBStub._interfaces, orb)
            );
    }
    public static CATIASpecsViewerORB narrow(org.omg.CORBA.Object obj)
        throws org.omg.CORBA.BAD_PARAM
    {
        if (obj == null)
            return null;
        else if (obj instanceof com.lanvebex.catweb.catiav5drv.corba._CATIASpecsViewerORBStub)
            return (com.lanvebex.catweb.catiav5drv.corba._CATIASpecsViewerORBStub)obj;
        else if (obj instanceof CATIASpecsViewerORB)
            return (CATIASpecsViewerORB)obj;
        else
        {
            if ( obj._is_a( id() ) )
            {
                // Takes over obj's delegate on the next line, giving a typed handle on the same
                // object; obj must be an ObjectImpl.
                com.lanvebex.catweb.catiav5drv.corba._CATIASpecsViewerORBStub stub = new com.lanvebex.catweb.catiav5drv.corba._CATIASpecsViewerORBStub();
                stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
                return stub;
            }
            else
                throw new org.omg.CORBA.BAD_PARAM();
        }
    }

}
