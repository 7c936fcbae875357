package com.lanvebex.catweb.graphicsave.model.idl;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/** Helper class: CATGraphicSaveModelHelper
 *
 *  The "Helper" class performs marshalling/un-marshalling,
 *  narrowing and other operations for the IDL type. This generated class
 *  provides methods for general purpose manipulation of the type.
 *
 */
public class CATGraphicSaveModelHelper
{
    public static void insert(Any any, CATGraphicSaveModel value)
    {
        // The cached interface typecode is stored with the reference, which is what lets extract's
        // typecode check pass.
        any.insert_Object(value, type());
    }

    public static CATGraphicSaveModel extract(Any any)
    {
        // An Any holding another type is rejected before any bytes are read.
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    static private TypeCode _type;

    public static TypeCode type()
    {
        // The typecode is built lazily once and then reused. A race here could build it twice, but
        // the copies are equivalent.
        if( _type == null )           
            _type = ORB.init().create_interface_tc(id(), "CATGraphicSaveModel");
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        // narrow matches this id through _is_a, so it has to agree with the server's interface id.
        return "IDL:CATGraphicSaveModel:1.0";
    }

    public static CATGraphicSaveModel read(InputStream stream)
    {
        // Reading goes through narrow, so null stays null and a reference of the wrong type raises
        // BAD_PARAM.
        return narrow(stream.read_Object());
    }

    public static void write(OutputStream stream, CATGraphicSaveModel value)
    {
        stream.write_Object(value);
    }

    /**
     * This operation creates a bind object.
     *
     * @param markerServer is the actual context.
     */
    public static final CATGraphicSaveModel bind(String markerServer)
    {
        
        // With a null host the lookup is given no host name. The stub's _interfaces list is passed
        // to __bind.
        return narrow(
            BaseObject.__bind(
                      BaseObject.objref_from_markerserver(
                            markerServer,
                            "CATGraphicSaveModel",
                            "CATGraphicSaveModel",
                            null
                      ),
                       _CATGraphicSaveModelStub._interfaces
            )
        );
        
    }     
        
        
    /**
     * This operation creates a bind object.
     *
     * @param markerServer is the actual context.
     * @param orb is the CORBA Object Request Broker.
     */
    public static final CATGraphicSaveModel bind(String markerServer, ORB orb)
    {
        
        // Like the single-argument form, but the binding uses the ORB the caller supplies.
        return narrow(
            BaseObject.__bind(
                      BaseObject.objref_from_markerserver(
                            markerServer,
                            "CATGraphicSaveModel",
                            "CATGraphicSaveModel",
                            null
                      ),
                       _CATGraphicSaveModelStub._interfaces,
                       orb
            )
        );
        
    }     
        
        
    /**
     * This operation creates a bind object.
     *
     * @param markerServer is the actual context.
     * @param host is the name of the host.
     */
    public static final CATGraphicSaveModel bind(String markerServer, String host)
    {
        
        // The host is passed to the marker-server lookup in place of null.
        return narrow(
            BaseObject.__bind(
                      BaseObject.objref_from_markerserver(
                            markerServer,
                            "CATGraphicSaveModel",
                            "CATGraphicSaveModel",
                            host
                      ),
                       _CATGraphicSaveModelStub._interfaces
            )
        );
        
    }     
        
        
    /**
     * This operation creates a bind object.
     *
     * @param markerServer is the actual context.
     * @param host is the name of the host.
     * @param orb is the CORBA Object Request Broker.
     */
    public static final CATGraphicSaveModel bind(String markerServer, String host, ORB orb)
    {
        
        // This form uses both an explicit host and the caller's ORB.
        return narrow(
            BaseObject.__bind(
                      BaseObject.objref_from_markerserver(
                            markerServer,
                            "CATGraphicSaveModel",
                            "CATGraphicSaveModel",
                            host
                      ),
                       _CATGraphicSaveModelStub._interfaces,
                       orb
            )
        );
        
    }     
        
        

    /**
     * Narrows the passed CORBA.Object reference to a CATGraphicSaveModel
     * reference. The argument is of type CORBA.Object rather than
     * Object to allow use of helper methods with the
     * org.omg.CORBA.Any "extract" methods.
     *
     * @param obj The CORBA.Object reference to be narrowed.
     * @return The narrowed object reference.
     */
    public static CATGraphicSaveModel narrow(org.omg.CORBA.Object obj)
    throws BAD_PARAM
    {
        // Null passes through unchanged.
        if (obj == null)
            return null;

        // An existing stub is returned without a remote check.
        if (obj instanceof _CATGraphicSaveModelStub)
            return (_CATGraphicSaveModelStub) obj;

        if (obj instanceof CATGraphicSaveModel)
            return (CATGraphicSaveModel) obj;

        // This check may go to the remote object. On success, the new stub shares obj's delegate
        // rather than copying any state.
        if (obj._is_a(id()))
               {
         _CATGraphicSaveModelStub stub;
         stub = new _CATGraphicSaveModelStub();

         ((ObjectImpl)stub)._set_delegate(((ObjectImpl)obj)._get_delegate());
    
         return stub;
         
                  }

        // The reference does not support this interface.
        throw new BAD_PARAM();
    }

}
