/*
 * Converts CheckSubManager references to and from CORBA streams and Any values, and obtains them
 * by binding. read takes a generic object reference from the stream and narrows it, while write
 * puts the reference as it is. The four bind overloads ask the OrbixWeb marker server for a
 * reference by marker name, optionally with a host and an ORB, and then narrow the result. Every
 * reference leaving this class through read or bind therefore passes through narrow.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_CheckSub;

import org.omg.CORBA.TypeCode;

public class CheckSubManagerHelper
{
    private static TypeCode _type = null;
    public static void insert( org.omg.CORBA.Any any , CheckSubManager value )
    {
        any.insert_Object( value, type() ) ;
    }

    public static CheckSubManager extract( org.omg.CORBA.Any any )
    {
        if ( !any.type().equal( type() ) )
            throw new org.omg.CORBA.BAD_TYPECODE( "Error inserting/extracting value from typecode." ) ;
   
        return read( any.create_input_stream() ) ;
    }

    public static TypeCode type()
    {
        if ( _type == null )
        {
            // An interface TypeCode is built from the repository id and name only, once, then
            // reused.
            _type = org.omg.CORBA.ORB.init().create_interface_tc( id() , "CheckSubManager" ) ;
                     
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id ( ) { return "IDL:VPM_CheckSub/CheckSubManager:1.0" ; }
    public static CheckSubManager read ( final org.omg.CORBA.portable.InputStream incdr )
    {
        return CheckSubManagerHelper.narrow(incdr.read_Object() );
    }

    public static void write ( final org.omg.CORBA.portable.OutputStream outcdr , final CheckSubManager value )
    {
        outcdr.write_Object( value);
    }

    public static final CheckSubManager bind(String markerName)
    {
        // The overloads without a host pass null as the host.
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerName, "VPM_CheckSub_CheckSubManager", "VPM_CheckSub_CheckSubManager", null),_CheckSubManagerStub._interfaces));
    }
    public static final CheckSubManager bind(String markerName, org.omg.CORBA.ORB orb)
    {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerName, "VPM_CheckSub_CheckSubManager", "VPM_CheckSub_CheckSubManager", null),_CheckSubManagerStub._interfaces, orb));
    }
    public static final CheckSubManager bind(String markerName, String host)
    {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerName, "VPM_CheckSub_CheckSubManager", "VPM_CheckSub_CheckSubManager", host),_CheckSubManagerStub._interfaces));
    }
    public static final CheckSubManager bind(String markerName, String host, org.omg.CORBA.ORB orb)
    {
        return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(markerName, "VPM_CheckSub_CheckSubManager", "VPM_CheckSub_CheckSubManager", host),_CheckSubManagerStub._interfaces, orb));
    }
    public static CheckSubManager narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM
    {
        // Null maps to null; a stub or an object that already implements the interface is returned
        // by cast without calling _is_a.
        if (obj == null)
            return null;
        else if (obj instanceof _CheckSubManagerStub)
            return (CheckSubManager)obj;
        else if (obj instanceof CheckSubManager)
            return (CheckSubManager)obj;
        else if (obj._is_a(id()))
        {
            _CheckSubManagerStub stub;
            stub = new _CheckSubManagerStub();
            // The new stub shares the delegate of the given reference, so calls through it reach
            // the same object; obj must be an ObjectImpl for this cast.
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate());
            return stub;
        }
        else
            throw new org.omg.CORBA.BAD_PARAM();
    }
}
