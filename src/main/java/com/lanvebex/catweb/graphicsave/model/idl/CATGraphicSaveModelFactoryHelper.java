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

/** Helper class: CATGraphicSaveModelFactoryHelper
 *
 *  The "Helper" class performs marshalling/un-marshalling,
 *  narrowing and other operations for the IDL type. This generated class
 *  provides methods for general purpose manipulation of the type.
 *
 */
public class CATGraphicSaveModelFactoryHelper
{
    public static void insert(Any any, CATGraphicSaveModelFactory value)
    {
        any.insert_Object(value, type());
    }

    public static CATGraphicSaveModelFactory extract(Any any)
    {
        // Comparing typecodes before reading stops an Any that holds a different type from being
        // read as this interface.
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    static private TypeCode _type;

    public static TypeCode type()
    {
        // The typecode is built lazily on first use and then cached. Two threads racing here may
        // each build one, but the result is equivalent either way.
        if( _type == null )           
            _type = ORB.init().create_interface_tc(id(), "CATGraphicSaveModelFactory");
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        // This repository id is what narrow checks through _is_a, so it has to match the id the
        // server registers.
        return "IDL:CATGraphicSaveModelFactory:1.0";
    }

    public static CATGraphicSaveModelFactory read(InputStream stream)
    {
        // The reference read from the stream goes through narrow, so a reference of the wrong type
        // raises BAD_PARAM rather than being returned.
        return narrow(stream.read_Object());
    }

    public static void write(OutputStream stream, CATGraphicSaveModelFactory value)
    {
        stream.write_Object(value);
    }

    /**
     * This operation creates a bind object.
     *
     * @param markerServer is the actual context.
     */
    public static final CATGraphicSaveModelFactory bind(String markerServer)
    {
        
        // The interface name is passed twice to objref_from_markerserver. With a null host the
        // lookup is given no host name.
        return narrow(
            BaseObject.__bind(
                      BaseObject.objref_from_markerserver(
                            markerServer,
                            "CATGraphicSaveModelFactory",
                            "CATGraphicSaveModelFactory",
                            null
                      ),
                       _CATGraphicSaveModelFactoryStub._interfaces
            )
        );
        
    }     
        
        
    /**
     * This operation creates a bind object.
     *
     * @param markerServer is the actual context.
     * @param orb is the CORBA Object Request Broker.
     */
    public static final CATGraphicSaveModelFactory bind(String markerServer, ORB orb)
    {
        
        // This is the same as the single-argument bind, except the binding goes through the ORB
        // the caller supplies.
        return narrow(
            BaseObject.__bind(
                      BaseObject.objref_from_markerserver(
                            markerServer,
                            "CATGraphicSaveModelFactory",
                            "CATGraphicSaveModelFactory",
                            null
                      ),
                       _CATGraphicSaveModelFactoryStub._interfaces,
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
    public static final CATGraphicSaveModelFactory bind(String markerServer, String host)
    {
        
        // The host given here is passed to the marker-server lookup in place of null.
        return narrow(
            BaseObject.__bind(
                      BaseObject.objref_from_markerserver(
                            markerServer,
                            "CATGraphicSaveModelFactory",
                            "CATGraphicSaveModelFactory",
                            host
                      ),
                       _CATGraphicSaveModelFactoryStub._interfaces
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
    public static final CATGraphicSaveModelFactory bind(String markerServer, String host, ORB orb)
    {
        
        // This form combines an explicit host with a caller-supplied ORB.
        return narrow(
            BaseObject.__bind(
                      BaseObject.objref_from_markerserver(
                            markerServer,
                            "CATGraphicSaveModelFactory",
                            "CATGraphicSaveModelFactory",
                            host
                      ),
                       _CATGraphicSaveModelFactoryStub._interfaces,
                       orb
            )
        );
        
    }     
        
        

    /**
     * Narrows the passed CORBA.Object reference to a CATGraphicSaveModelFactory
     * reference. The argument is of type CORBA.Object rather than
     * Object to allow use of helper methods with the
     * org.omg.CORBA.Any "extract" methods.
     *
     * @param obj The CORBA.Object reference to be narrowed.
     * @return The narrowed object reference.
     */
    public static CATGraphicSaveModelFactory narrow(org.omg.CORBA.Object obj)
    throws BAD_PARAM
    {
        // A null reference passes through as null rather than raising BAD_PARAM.
        if (obj == null)
            return null;

        // A reference that is already a stub is returned as it is, without a remote _is_a call.
        if (obj instanceof _CATGraphicSaveModelFactoryStub)
            return (_CATGraphicSaveModelFactoryStub) obj;

        if (obj instanceof CATGraphicSaveModelFactory)
            return (CATGraphicSaveModelFactory) obj;

        // _is_a may go to the remote object. When it succeeds, a fresh stub takes over the same
        // delegate, so both refer to the same remote object.
        if (obj._is_a(id()))
               {
         _CATGraphicSaveModelFactoryStub stub;
         stub = new _CATGraphicSaveModelFactoryStub();

         ((ObjectImpl)stub)._set_delegate(((ObjectImpl)obj)._get_delegate());
    
         return stub;
         
                  }

        // The object is not of this interface, so it cannot be narrowed.
        throw new BAD_PARAM();
    }

}
