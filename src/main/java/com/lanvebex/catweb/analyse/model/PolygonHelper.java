/*
 * Marshals Polygon structs for CORBA. write emits lines, o, u and v in that order, and read
 * consumes them in the same order into a fresh Polygon, handing each field to LinesHelper or
 * Data3DHelper. type() builds a four-member struct TypeCode in that same order on first use and
 * caches it. extract uses it to reject an Any of another type, and insert wraps the value in a
 * PolygonHolder so the Any marshals through write.
 */
package com.lanvebex.catweb.analyse.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public class PolygonHelper
{
    private static TypeCode _type;

    public static void insert(Any a, Polygon that)
    {

        a.insert_Streamable(new PolygonHolder(that));
    }

    public static Polygon extract(Any a)
    {
        // A TypeCode mismatch raises BAD_TYPECODE before the stream is touched.
        if (!a.type().equal(type()))
                throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null) {
            StructMember _m[] = new StructMember[4];
            _m[0] = new StructMember("lines", LinesHelper.type(), null);
            _m[1] = new StructMember("o", Data3DHelper.type(), null);
            _m[2] = new StructMember("u", Data3DHelper.type(), null);
            _m[3] = new StructMember("v", Data3DHelper.type(), null);
            _type = ORB.init().create_struct_tc(PolygonHelper.id(),"Polygon",_m);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:Polygon:1.0";
    }

    public static Polygon read(org.omg.CORBA.portable.InputStream in)
    {
        // A new Polygon is filled field by field; the stream order is the only link between writer
        // and reader.
        Polygon that = new Polygon();
        that.lines = LinesHelper.read(in);
        that.o = Data3DHelper.read(in);
        that.u = Data3DHelper.read(in);
        that.v = Data3DHelper.read(in);
        return that;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, Polygon that)
    {
        LinesHelper.write(out, that.lines);
        Data3DHelper.write(out, that.o);
        Data3DHelper.write(out, that.u);
        Data3DHelper.write(out, that.v);
    }
}
