/*
 * Converts between generic CORBA object references and CATIAUDBExtractorv5ORB: insert and extract
 * move references in and out of an Any, read and write move them on portable streams, and the bind
 * overloads locate a server through the OrbixWeb BaseObject calls. Every path that yields a typed
 * reference ends in narrow, which either reuses an existing reference or wraps a compatible one in
 * a new stub. One TypeCode is built on demand and shared by insert, extract and the Holder.
 */
package com.lanvebex.catweb.UDBextractorv5;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class CATIAUDBExtractorv5ORBHelper
{
    /**
     * Null until the first call to type(), then reused for every later call.
     */
    private static TypeCode _type;

    public CATIAUDBExtractorv5ORBHelper()
    {
    }

    public static void insert( Any a, CATIAUDBExtractorv5ORB value )
    {
        a.insert_Object( value, type() );
    }

    public static CATIAUDBExtractorv5ORB extract( Any a )
    {
        // The Any's TypeCode must match before reading, so an Any holding some other type throws
        // BAD_TYPECODE instead of being read as this interface.
        if ( !a.type().equal( type() ) ) throw new BAD_TYPECODE( "Error inserting/extracting value from typecode." );
        return read( a.create_input_stream() );
    }

    public static TypeCode type()
    {
        if ( _type == null )
        {
            // The no-argument ORB.init() returns the shared singleton ORB, which is enough to
            // build a TypeCode.
            _type = ORB.init().create_interface_tc( id(), "CATIAUDBExtractorv5ORB" );
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
		// Repository id used both for the TypeCode and for the _is_a check in narrow.
		return "IDL:CATIAUDBExtractorv5ORB:1.0";
    }

    public static CATIAUDBExtractorv5ORB read( InputStream is )
    {
        return narrow( is.read_Object() );
    }

    public static void write( OutputStream os, CATIAUDBExtractorv5ORB value )
    {
        os.write_Object( value );
    }

    public static final CATIAUDBExtractorv5ORB bind( String markerServer )
    {
        // The marker-server string and interface name become an object reference; overloads
        // without objectName pass null, and those with an ORB bind through that ORB instead of the
        // default.
        return narrow( BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "CATIAUDBExtractorv5ORB", "CATIAUDBExtractorv5ORB", null), _CATIAUDBExtractorv5ORBStub._interfaces) );
    }
    
    public static final CATIAUDBExtractorv5ORB bind( String markerServer, ORB orb ) 
    {
        return narrow( BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "CATIAUDBExtractorv5ORB", "CATIAUDBExtractorv5ORB", null), _CATIAUDBExtractorv5ORBStub._interfaces, orb) );
    }
    
    public static final CATIAUDBExtractorv5ORB bind( String markerServer, String objectName )
    {
        return narrow( BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "CATIAUDBExtractorv5ORB", "CATIAUDBExtractorv5ORB", objectName), _CATIAUDBExtractorv5ORBStub._interfaces) );
    }
    
    public static final CATIAUDBExtractorv5ORB bind( String markerServer, String objectName, ORB orb )
    {
        return narrow( BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "CATIAUDBExtractorv5ORB", "CATIAUDBExtractorv5ORB", objectName), _CATIAUDBExtractorv5ORBStub._interfaces, orb) );
    }
    

    public static CATIAUDBExtractorv5ORB narrow( org.omg.CORBA.Object obj )
        throws org.omg.CORBA.BAD_PARAM
    {
        // A null reference is returned as null rather than rejected.
        if ( obj == null ) {
        	return null;
        }
	    if (obj instanceof _CATIAUDBExtractorv5ORBStub) {
            return ( _CATIAUDBExtractorv5ORBStub )obj;
        } else if ( obj instanceof CATIAUDBExtractorv5ORB ) {
            return ( CATIAUDBExtractorv5ORB )obj;
        } else if ( obj._is_a( id() ) ) {
            _CATIAUDBExtractorv5ORBStub stub = new _CATIAUDBExtractorv5ORBStub();
            stub._set_delegate(((ObjectImpl)obj)._get_delegate());
            return stub;
        } else {
        	// References that do not support this interface are rejected.
        	throw new BAD_PARAM();
        }
    }
}
