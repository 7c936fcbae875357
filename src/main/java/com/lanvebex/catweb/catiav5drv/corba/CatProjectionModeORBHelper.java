/*
 * Converts CatProjectionModeORB values to and from CORBA streams and Any containers, sending each
 * one as a long ordinal described by an enum TypeCode. insert wraps the value in a holder, and
 * extract checks the Any's TypeCode against type() before reading. type() builds that TypeCode on
 * first use and caches it in a static field. read and write map the integer through from_int and
 * value().
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
* Defines the CatProjectionModeORB.
*/
public class CatProjectionModeORBHelper
{
    /**
     * The null check in type() is not synchronized, so two threads calling it first may each build
     * an equal TypeCode.
     */
    private static TypeCode _type;
    public static void insert(Any any, CatProjectionModeORB that)
    {
        any.insert_Streamable(new CatProjectionModeORBHolder(that));
    }

    public static CatProjectionModeORB extract(Any any)
    {
        // An Any holding another enum, such as CatLightingModeORB, fails here even though both
        // travel as a long.
        if (!any.type().equal(type()))
        {
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        return read(any.create_input_stream());

    }

    public static TypeCode type()
    {
        if (_type == null)
        {
            // Member order must match the ordinals in CatProjectionModeORB: conic is 0, cylindric
            // is 1 and undefined is 2.
            String[] members = new String[3];
            members[0] = "catProjectionConicORB";
            members[1] = "catProjectionCylindricORB";
            members[2] = "catProjectionUndefinedORB";
            // The repository id from id() names this enum, so the peer's IDL must use the same id
            // for TypeCode comparison to succeed.
            _type = org.omg.CORBA.ORB.init().create_enum_tc(CatProjectionModeORBHelper.id(), "CatProjectionModeORB", members);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return _id;
    }

    private final static String _id = "IDL:CatProjectionModeORB:1.0";
    public static CatProjectionModeORB read(InputStream in)
    {
        // Unknown ordinals come back as IT_ENUM_MAX and no exception is raised.
        return CatProjectionModeORB.from_int(in.read_long());
    }

    /**
     * A null argument throws NullPointerException.
     */
    public static void write(OutputStream out, CatProjectionModeORB that)
    {
        // For example, a cylindric value is written as 1.
        out.write_long(that.value());
    }
}
