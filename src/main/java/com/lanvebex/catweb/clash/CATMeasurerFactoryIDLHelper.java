/*
 * Moves CATMeasurerFactoryIDL references into and out of CORBA Any values and streams, and obtains
 * them by binding. Every read and every bind ends in narrow, so a raw reference gets the same type
 * checks wherever it enters. The interface TypeCode is built on first use and cached in _type for
 * insert, extract and the holder.
 */
package com.lanvebex.catweb.clash;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class CATMeasurerFactoryIDLHelper
{

    public static void insert(Any any, CATMeasurerFactoryIDL that)
    {
        any.insert_Object(that, type());
    }

    public static CATMeasurerFactoryIDL extract(Any any)
    {
        // Only an Any whose TypeCode equals this interface's is read back; anything else, such as
        // an Any holding another interface, raises BAD_TYPECODE.
        if(any.type().equal(type()))
            return read(any.create_input_stream());
        else
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }

    public static TypeCode type()
    {
        // Built from the repository id and name on the first call; later calls return that same
        // cached instance.
        if(_type == null)
            _type = ORB.init().create_interface_tc(id(), "CATMeasurerFactoryIDL");
        return _type;
    }

	public static ORB _orb() {
	    return ORB.init();
	}

	public static String id() {
	    return "IDL:CATMeasurerFactoryIDL:1.0";
	}

    public static CATMeasurerFactoryIDL read(InputStream istream)
    {
        return narrow(istream.read_Object());
    }

    public static void write(OutputStream ostream, CATMeasurerFactoryIDL value)
    {
        ostream.write_Object(value);
    }

   /**
    * The four bind overloads differ only in passing a host or null and in using an explicit ORB or
    * not; each resolves through BaseObject with the stub's _interfaces list, then narrows.
    */
   public static final CATMeasurerFactoryIDL bind(String markerServer)
    {
        org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "CATMeasurerFactoryIDL", "CATMeasurerFactoryIDL", null), com.lanvebex.catweb.clash._CATMeasurerFactoryIDLStub._interfaces);

        return narrow(obj);
    }

    public static final CATMeasurerFactoryIDL bind(String markerServer, ORB orb)
    {
        org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "CATMeasurerFactoryIDL", "CATMeasurerFactoryIDL", null), com.lanvebex.catweb.clash._CATMeasurerFactoryIDLStub._interfaces, orb);
        return narrow(obj);
    }

    public static final CATMeasurerFactoryIDL bind(String markerServer, String host)
    {
        org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "CATMeasurerFactoryIDL", "CATMeasurerFactoryIDL", host), com.lanvebex.catweb.clash._CATMeasurerFactoryIDLStub._interfaces);
        return narrow(obj);
    }

    public static final CATMeasurerFactoryIDL bind(String markerServer, String host, ORB orb)
    {
        org.omg.CORBA.Object obj = BaseObject.__bind(BaseObject.objref_from_markerserver(markerServer, "CATMeasurerFactoryIDL", "CATMeasurerFactoryIDL", host), com.lanvebex.catweb.clash._CATMeasurerFactoryIDLStub._interfaces, orb);
        return narrow(obj);
    }

    public static CATMeasurerFactoryIDL narrow(org.omg.CORBA.Object obj)
    throws BAD_PARAM
    {
        // Null passes through as null; a reference that is already the stub or already implements
        // the interface is cast without asking the remote side.
        if(obj == null)
            return null;
        if(obj instanceof com.lanvebex.catweb.clash._CATMeasurerFactoryIDLStub)
            return (com.lanvebex.catweb.clash._CATMeasurerFactoryIDLStub)obj;
        if(obj instanceof CATMeasurerFactoryIDL)
            return (CATMeasurerFactoryIDL)obj;
        // Otherwise the remote object is asked whether it supports this repository id; if so a new
        // stub shares its delegate, which needs obj to be an ObjectImpl, and if not BAD_PARAM is
        // thrown.
        if(obj._is_a(id()))
        {
            _CATMeasurerFactoryIDLStub stub = new com.lanvebex.catweb.clash._CATMeasurerFactoryIDLStub();
            stub._set_delegate(((ObjectImpl)obj)._get_delegate());
            return stub;
        } else
    {
            throw new BAD_PARAM();
        }
    }

    private static TypeCode _type;
}
