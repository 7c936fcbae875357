/*
 * Links the CATIAViewer2DORB interface to CORBA marshalling and lookup. Outgoing references leave
 * through write or insert as plain CORBA objects. Incoming ones from read, extract or a
 * marker-server bind all pass through narrow. narrow yields null, an existing stub, a local
 * implementation or a new stub sharing the reference's delegate, and throws BAD_PARAM otherwise.
 * type() builds the interface TypeCode once and stores it statically.
 */
package com.lanvebex.catweb.catiav5drv.corba;


public class CATIAViewer2DORBHelper
{
    /**
     * Null until the first type() call fills it.
     */
    private static org.omg.CORBA.TypeCode _type;
    
    public CATIAViewer2DORBHelper()
    {
    }
    
    public static void insert(org.omg.CORBA.Any a, CATIAViewer2DORB v)
    {
        // v is cast to org.omg.CORBA.Object, which throws ClassCastException if it is not one.
        a.insert_Object((org.omg.CORBA.Object)v,type());
    }
    
    public static CATIAViewer2DORB extract(org.omg.CORBA.Any a)
    {
        // An exact TypeCode match is required; otherwise BAD_TYPECODE is thrown before the stream
        // is created.
        if (!a.type().equal(type()))
        {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        return read(a.create_input_stream());
    }
    
    public static org.omg.CORBA.TypeCode type()
    {
        // Built from id() through the default ORB on first use, then reused.
        if (_type == null)
            _type = org.omg.CORBA.ORB.init().create_interface_tc(CATIAViewer2DORBHelper.id(),"CATIAViewer2DORB");
        return _type;
    }
    
    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:CATIAViewer2DORB:1.0";
    }
    
    public static CATIAViewer2DORB read(org.omg.CORBA.portable.InputStream _in)
    {
        // narrow checks the reference's type and throws BAD_PARAM on a mismatch.
        return narrow(_in.read_Object());
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream _out, CATIAViewer2DORB v)
    {
        _out.write_Object((org.omg.CORBA.Object)v);
    }

    // Bind through the marker server, optionally to a given marker and ORB
    public static final CATIAViewer2DORB bind(String serviceName)
    {
        // The lookup uses the interface name for both name arguments and a null marker; __bind
        // then uses the default ORB.
        return narrow
            ( 
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                ( 
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serviceName,"CATIAViewer2DORB","CATIAViewer2DORB",null)
                ),com.lanvebex.catweb.catiav5drv.corba._CATIAViewer2DORBStub._interfaces)
            );
    }
    /**
     * Same as above, but __bind receives orb.
     */
    public static final CATIAViewer2DORB bind(String serviceName, org.omg.CORBA.ORB orb)
    {
        return narrow
            ( 
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                ( 
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serviceName,"CATIAViewer2DORB","CATIAViewer2DORB",null)
                ),com.lanvebex.catweb.catiav5drv.corba._CATIAViewer2DORBStub._interfaces, orb)
            );
    }
    public static final CATIAViewer2DORB bind(String serviceName, String markerName)
    {
        return narrow
            ( 
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                ( 
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serviceName,"CATIAViewer2DORB","CATIAViewer2DORB",markerName)
                ),com.lanvebex.catweb.catiav5drv.corba._CATIAViewer2DORBStub._interfaces)
            );
    }
    public static final CATIAViewer2DORB bind(String serviceName, String markerName, org.omg.CORBA.ORB orb)
    {
        return narrow
            (
                IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(
                (
                    IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(serviceName,"CATIAViewer2DORB","CATIAViewer2DORB",markerName)
                ),com.lanvebex.catweb.catiav5drv.corba._CATIAViewer2DORBStub._interfaces, orb)
            );
    }
    public static CATIAViewer2DORB narrow(org.omg.CORBA.Object obj)
        throws org.omg.CORBA.BAD_PARAM
    {
        if (obj == null)
            return null;
        else if (obj instanceof com.lanvebex.catweb.catiav5drv.corba._CATIAViewer2DORBStub)
            return (com.lanvebex.catweb.catiav5drv.corba._CATIAViewer2DORBStub)obj;
        else if (obj instanceof CATIAViewer2DORB)
            return (CATIAViewer2DORB)obj;
        else
        {
            if ( obj._is_a( id() ) )
            {
                com.lanvebex.catweb.catiav5drv.corba._CATIAViewer2DORBStub stub = new com.lanvebex.catweb.catiav5drv.corba._CATIAViewer2DORBStub();
                stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate());
                // The stub shares obj's delegate, so it calls the same object; the cast requires
                // obj to be an ObjectImpl.
                return stub;
            }
            else
                throw new org.omg.CORBA.BAD_PARAM();
        }
    }

}
