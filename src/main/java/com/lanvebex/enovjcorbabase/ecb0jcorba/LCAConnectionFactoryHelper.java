package com.lanvebex.enovjcorbabase.ecb0jcorba;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * LCAConnectionFactoryHelper.java
 *
 *
 *
 *           IDL interface     :  LCAConnectionFactory
 *           Repository Id     :  IDL:LCAConnectionFactory:1.0
 ***********************************************************************/


public class LCAConnectionFactoryHelper
{
    /**
     * All members are static; this constructor has nothing to set up.
     */
    public LCAConnectionFactoryHelper()
    {
    }


    public static void insert(Any a, LCAConnectionFactory that)
    {
        // Stores the reference with the LCAConnectionFactory interface type code so extract
        // accepts it.
        a.insert_Object(that, type());
    }


    public static LCAConnectionFactory extract(Any a)
    {
        // Only an Any carrying exactly this interface type code can be extracted.
        if (!a.type().equal(type()))
        {
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        return read(a.create_input_stream());
    }


    public static TypeCode type()
    {
        // Lazily created and cached for the life of the class.
        if (_type == null)
        {
            // The type code pairs the repository id with the plain interface name.
            _type = _orb().create_interface_tc(id(), "LCAConnectionFactory");
        }
            return _type;
    }


    private static TypeCode _type = null;


    public static ORB _orb()
    {
        return ORB.init();
    }


    public static String id()
    {
        return "IDL:LCAConnectionFactory:1.0";
    }


    public static LCAConnectionFactory read(InputStream in)
    {
        // The reference read from the stream is narrowed, so a null reference comes back as null.
        return narrow(in.read_Object());
    }


    public static void write(OutputStream out, LCAConnectionFactory that)
    {
        // Writes the reference as is; no type check is made here.
        out.write_Object(that);
    }


    /** Get an object reference for a (possibly remote) LCAConnectionFactory object **/
    public final static LCAConnectionFactory bind(String repName)
    {
        // Both markerserver names are LCAConnectionFactory, and a null key leaves the marker
        // unspecified.
        return narrow(BaseObject.__bind(
            BaseObject.objref_from_markerserver(repName,
                                                        "LCAConnectionFactory",
                                                        "LCAConnectionFactory",
                                                        null),
                    _LCAConnectionFactoryStub._interfaces));
    }


    /** Get an object reference for a (possibly remote) LCAConnectionFactory object using a given Orbix ORB**/
    public final static LCAConnectionFactory bind(String repName, ORB orb)
    {
        // Same lookup as above, but the bind goes through the given ORB.
        return narrow(BaseObject.__bind(
            BaseObject.objref_from_markerserver(repName,
                                                        "LCAConnectionFactory",
                                                        "LCAConnectionFactory",
                                                        null), _LCAConnectionFactoryStub._interfaces, orb));
    }


    /** Get an object reference for a (possibly remote) LCAConnectionFactory object with given key**/
    public final static LCAConnectionFactory bind(String repName, String theKey)
    {
        // The key is passed as the marker, selecting one object among those served.
        return narrow(
            BaseObject.__bind(
                BaseObject.objref_from_markerserver(repName,
                                                            "LCAConnectionFactory",
                                                            "LCAConnectionFactory",
                                                            theKey),
                    _LCAConnectionFactoryStub._interfaces));
    }


    /** Get an object reference for a (possibly remote) LCAConnectionFactory object with given key using a given Orbix ORB**/
    public final static LCAConnectionFactory bind(String repName, String theKey, ORB orb)
    {
        // Keyed lookup made through the given ORB.
        return narrow(
            BaseObject.__bind(
                BaseObject.objref_from_markerserver(repName,
                                                            "LCAConnectionFactory",
                                                            "LCAConnectionFactory",
                                                            theKey),
                            _LCAConnectionFactoryStub._interfaces, orb));
    }


    /**
     * Converts a generic reference to this interface, reusing existing stubs or implementations
     * without wrapping.
     */
    public static LCAConnectionFactory narrow(org.omg.CORBA.Object obj)
        throws BAD_PARAM
    {
        // Null passes through so a null reference read from a stream stays null.
        if (obj == null)
            return null;
        if (obj instanceof _LCAConnectionFactoryStub)
            return (_LCAConnectionFactoryStub)obj;
        if (obj instanceof LCAConnectionFactory)
            return (LCAConnectionFactory)obj;

        // Remote type check; only then is a new stub made to share the original delegate.
        if (obj._is_a(id()))
            {
                _LCAConnectionFactoryStub stub = new _LCAConnectionFactoryStub();
                stub._set_delegate(((ObjectImpl)obj)._get_delegate());
                return stub;
            }

        // The object does not support this interface's repository id.
        throw new BAD_PARAM();
    }
}
