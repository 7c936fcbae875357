/*
 * Marshals CatLightingModeORB values as CORBA enums. write sends the int code, and read maps the
 * received code through from_int. extract first checks that the Any holds this enum's TypeCode.
 * The TypeCode is built once and cached in _type.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
* Defines the type of light to be used when rendering a Viewer3D.
*/
public class CatLightingModeORBHelper
{
    private static TypeCode _type;
    public static void insert(Any any, CatLightingModeORB that)
    {
        any.insert_Streamable(new CatLightingModeORBHolder(that));
    }

    public static CatLightingModeORB extract(Any any)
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
            // Names are listed in code order, infinite as 0 and neon as 1, matching the constants
            // in CatLightingModeORB.
            String[] members = new String[2];
            members[0] = "catInfiniteLightSourceORB";
            members[1] = "catNeonLightSourceORB";
            _type = org.omg.CORBA.ORB.init().create_enum_tc(CatLightingModeORBHelper.id(), "CatLightingModeORB", members);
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

    private final static String _id = "IDL:CatLightingModeORB:1.0";
    public static CatLightingModeORB read(InputStream in)
    {
        return CatLightingModeORB.from_int(in.read_long());
    }

    /**
     * Writing IT_ENUM_MAX sends Integer.MAX_VALUE, which read maps back to IT_ENUM_MAX.
     */
    public static void write(OutputStream out, CatLightingModeORB that)
    {
        out.write_long(that.value());
    }
}
