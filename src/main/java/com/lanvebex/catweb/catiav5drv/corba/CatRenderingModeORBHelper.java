package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
* @param catRenderShadingORB 
*                  Shading Mode: Renders objects with their realistic material if available and shaded.
* @param catRenderShadingWithEdgesORB 
*                  Rendering Mode: Renders objects with their realistic material if available and shaded with edges.
* @param catRenderWireFrameORB 
*                  Wireframe Mode: Renders objects with primitives represented by wireframe elements.
* @param catRenderHiddenLinesRemovalORB 
*                  Hidden Line Removal Mode: Renders objects with the advanced hidden line removal algorithm
* @param catRenderQuickHiddenLinesRemovalORB 
*                  Quick Hidden Line Removal Mode: Renders objects with the quick hidden line removal algorithm.
*/
public class CatRenderingModeORBHelper
{
    private static TypeCode _type;
    public static void insert(Any any, CatRenderingModeORB that)
    {
        any.insert_Streamable(new CatRenderingModeORBHolder(that));
    }

    public static CatRenderingModeORB extract(Any any)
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
            // The array index is the ordinal. For example, members[2] is wireframe and matches
            // _catRenderWireFrameORB = 2. Adding a mode needs a new constant, a new case in
            // from_int, and a larger array in the same position.
            String[] members = new String[5];
            members[0] = "catRenderShadingORB";
            members[1] = "catRenderShadingWithEdgesORB";
            members[2] = "catRenderWireFrameORB";
            members[3] = "catRenderHiddenLinesRemovalORB";
            members[4] = "catRenderQuickHiddenLinesRemovalORB";
            _type = org.omg.CORBA.ORB.init().create_enum_tc(CatRenderingModeORBHelper.id(), "CatRenderingModeORB", members);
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

    private final static String _id = "IDL:CatRenderingModeORB:1.0";
    public static CatRenderingModeORB read(InputStream in)
    {
        // The enum is read as a CORBA long. Values the peer sends that this side does not know
        // become IT_ENUM_MAX.
        return CatRenderingModeORB.from_int(in.read_long());
    }

    /**
     * Only value() is sent, not the name. A null argument throws NullPointerException.
     */
    public static void write(OutputStream out, CatRenderingModeORB that)
    {
        out.write_long(that.value());
    }
}
