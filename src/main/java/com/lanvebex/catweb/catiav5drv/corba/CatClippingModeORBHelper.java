/*
 * Marshals CatClippingModeORB values as CORBA enums. Each value is written as its int code and
 * read back through from_int. insert wraps the value in a holder before putting it into an Any.
 * The enum TypeCode is built once and cached in _type.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
* Defines the CATClippingModeORB.
*/
public class CatClippingModeORBHelper
{
    private static TypeCode _type;
    public static void insert(Any any, CatClippingModeORB that)
    {
        any.insert_Streamable(new CatClippingModeORBHolder(that));
    }

    public static CatClippingModeORB extract(Any any)
    {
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
            // Names must stay in code order, 0 to 3, because a name's position in an enum TypeCode
            // is the value sent on the wire.
            String[] members = new String[4];
            members[0] = "catClippingModeClearORB";
            members[1] = "catClippingModeNearORB";
            members[2] = "catClippingModeFarORB";
            members[3] = "catClippingModeNearAndFarORB";
            _type = org.omg.CORBA.ORB.init().create_enum_tc(CatClippingModeORBHelper.id(), "CatClippingModeORB", members);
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

    private final static String _id = "IDL:CatClippingModeORB:1.0";
    /**
     * An unknown code read from the stream becomes IT_ENUM_MAX, not an error.
     */
    public static CatClippingModeORB read(InputStream in)
    {
        return CatClippingModeORB.from_int(in.read_long());
    }

    public static void write(OutputStream out, CatClippingModeORB that)
    {
        out.write_long(that.value());
    }
}
