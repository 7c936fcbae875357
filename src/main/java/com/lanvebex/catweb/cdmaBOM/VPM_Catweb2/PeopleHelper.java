/*
 * Provides static marshalling and lookup support for People references, in the same pattern as the
 * other interface helpers. type() lazily caches an interface TypeCode built from id(). read,
 * extract and every bind overload end in narrow, which returns the object itself, an existing
 * stub, or a new stub after a remote _is_a check.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class PeopleHelper
{
    /**
     * Holds the cached TypeCode; it stays null until type() is first called.
     */
    private static TypeCode _type;
    public PeopleHelper()
    {
    }

    public static void insert(Any any, People obj)
    {
        any.insert_Object(obj, type());
    }

    public static People extract(Any any)
    {
        // A TypeCode mismatch on the Any raises BAD_TYPECODE, and nothing is read.
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            ORB orb = ORB.init();
            _type = orb.create_interface_tc(id(), "People");
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_Catweb2/People:1.0";
    }

    public static People read(InputStream _is)
    {
        // A null reference on the stream comes back as null; a reference that is not a People
        // raises BAD_PARAM.
        return narrow(_is.read_Object());
    }

    public static void write(OutputStream _os, People obj)
    {
        _os.write_Object(obj);
    }

    public static final People bind(String s)
    {
        // s is given to objref_from_markerserver, together with the fixed name twice and null as
        // the last argument. The s1 variants supply s1 there instead, and the ORB variants pass
        // orb to __bind.
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "VPM_Catweb2_People", "VPM_Catweb2_People", null), _PeopleStub._interfaces));
    }

    public static final People bind(String s, ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "VPM_Catweb2_People", "VPM_Catweb2_People", null), _PeopleStub._interfaces, orb));
    }

    public static final People bind(String s, String s1)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "VPM_Catweb2_People", "VPM_Catweb2_People", s1), _PeopleStub._interfaces));
    }

    public static final People bind(String s, String s1, ORB orb)
    {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(s, "VPM_Catweb2_People", "VPM_Catweb2_People", s1), _PeopleStub._interfaces, orb));
    }

    public static People narrow(org.omg.CORBA.Object obj)
        throws BAD_PARAM
    {
        if(obj == null)
            return null;
        if(obj instanceof People)
            return (People)obj;
        if(obj instanceof _PeopleStub)
            return (_PeopleStub)obj;
        // When the object is not already typed, the remote _is_a check decides. A new stub takes
        // over the object's delegate, and any other reference raises BAD_PARAM.
        if(obj._is_a(id()))
        {
            _PeopleStub stub = new _PeopleStub();
            stub._set_delegate(((ObjectImpl)obj)._get_delegate());
            return stub;
        } else
        {
            throw new BAD_PARAM();
        }
    }
}
