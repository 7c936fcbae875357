/*
 * Converts CATTestObjIDL references to and from CORBA Any values and streams, and obtains
 * references by binding and then narrowing. insert wraps the value in a CATTestObjIDLHolder, whose
 * _write calls write here; extract checks the type code and calls read, which narrows the decoded
 * reference. type() builds the interface type code once from id() and caches it. Every bind
 * variant and read depend on narrow to turn a generic reference into a CATTestObjIDL.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class CATTestObjIDLHelper
{
    public static void insert(Any toInsert, CATTestObjIDL val)
    {
        toInsert.insert_Streamable(new CATTestObjIDLHolder(val));
    }

    public static CATTestObjIDL extract(Any fromAny)
    {
        // The Any's type code must equal this interface's type code; a mismatch raises
        // BAD_TYPECODE before any reading happens.
        if (!fromAny.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(fromAny.create_input_stream());
    }

    /**
     * Built on the first call to type() and reused afterwards.
     */
    private static TypeCode _type;

    public static TypeCode type()
    {
        if (_type == null)
            _type = ORB.init().create_interface_tc(id(),"CATTestObjIDL");
        return _type;
    }
    
    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:CATTestObjIDL:1.0";
    }

    public static CATTestObjIDL read(InputStream in)
    {
        // Because the result goes through narrow, a reference to an object that is not a
        // CATTestObjIDL raises BAD_PARAM here.
        return narrow(in.read_Object());
    }

    public static void write(OutputStream out, CATTestObjIDL value)
    {
        out.write_Object(value);
    }

    /**
     * Each bind passes a reference description and the stub's interface ids to BaseObject.__bind
     * and narrows the result. The marker overloads resolve the description through
     * objref_from_markerserver, with a null host when no host is given. The ORB overloads pass the
     * given ORB along.
     */
    public static final CATTestObjIDL bind()
    {
        return narrow(BaseObject.__bind(":\\:CATTestObjIDL:::IR:CATTestObjIDL",_CATTestObjIDLStub._interfaces));
    }

    public static final CATTestObjIDL bind(ORB _orb)
    {
        return narrow(BaseObject.__bind(":\\:CATTestObjIDL:::IR:CATTestObjIDL",_CATTestObjIDLStub._interfaces,_orb));
    }

    public static final CATTestObjIDL bind(String marker)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(marker,"CATTestObjIDL","CATTestObjIDL",null),_CATTestObjIDLStub._interfaces));
    }

    public static final CATTestObjIDL bind(String marker, ORB _orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(marker,"CATTestObjIDL","CATTestObjIDL",null),_CATTestObjIDLStub._interfaces,_orb));
    }

    public static final CATTestObjIDL bind(String marker, String host)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(marker,"CATTestObjIDL","CATTestObjIDL",host),_CATTestObjIDLStub._interfaces));
    }

    public static final CATTestObjIDL bind(String marker, String host, ORB _orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(marker,"CATTestObjIDL","CATTestObjIDL",host),_CATTestObjIDLStub._interfaces,_orb));
    }

    public static CATTestObjIDL narrow(org.omg.CORBA.Object obj) throws BAD_PARAM
    {
        // A null input yields null. A stub or local implementation is cast without a remote call.
        // Any other object is asked whether it supports id().
        if (obj == null)
            return null;
        else
        if (obj instanceof _CATTestObjIDLStub)
            return ((CATTestObjIDL)obj);
        else
        if (obj instanceof CATTestObjIDL)
            return (CATTestObjIDL)obj;
        else
        {
            if (obj._is_a(id()))
            {
                // The new stub shares the original reference's delegate, so its calls reach the
                // same target. The cast requires obj to be an ObjectImpl.
                _CATTestObjIDLStub stub = new _CATTestObjIDLStub();
                stub._set_delegate(((ObjectImpl)obj)._get_delegate());
                return stub;
            }
            else
              throw new BAD_PARAM();
        }
    }
}
