/*
 * Marshals VisuOption values as CORBA enums. write sends the integer code as a long, and read
 * turns that long back into the shared constant through VisuOption.from_int. type() builds an enum
 * type code under the id from id() once and caches it, and extract checks an Any against this code
 * before reading.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class VisuOptionHelper
{
    private static TypeCode _type;

    public VisuOptionHelper()
    {
    }

    public static void insert(Any any, VisuOption visuoption)
    {
        any.insert_Streamable(new VisuOptionHolder(visuoption));
    }

    public static VisuOption extract(Any any)
    {
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            // Names are listed in code order, so position 0 is EDGE and position 4 is MESH,
            // matching the values the constants carry.
            String names[] = {
                "EDGE", "DITHER", "FLAT_SHADING", "HRD", "MESH"
            };
            _type = ORB.init().create_enum_tc(id(), "VisuOption", names);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VisuOption:1.0";
    }

    public static VisuOption read(InputStream inputstream)
    {
        // A code read from the stream that is outside 0 to 4 becomes VisuOption.IT_ENUM_MAX rather
        // than raising an exception.
        return VisuOption.from_int(inputstream.read_long());
    }

    public static void write(OutputStream outputstream, VisuOption visuoption)
    {
        outputstream.write_long(visuoption.value());
    }
}
