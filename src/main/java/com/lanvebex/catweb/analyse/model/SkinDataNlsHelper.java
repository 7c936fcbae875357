/*
 * Marshals SkinDataNls for CORBA. write sends faceData through FaceDataNlsHelper and then faces
 * through FaceListNlsHelper, and read decodes them in the same order. type() builds a two-member
 * struct TypeCode in that order on first use and caches it. extract refuses an Any of another
 * type, and insert wraps the value in a SkinDataNlsHolder.
 */
package com.lanvebex.catweb.analyse.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public class SkinDataNlsHelper
{
    private static TypeCode _type;

    public static void insert(Any a, SkinDataNls that)
    {

        a.insert_Streamable(new SkinDataNlsHolder(that));
    }

    public static SkinDataNls extract(Any a)
    {
        // A TypeCode mismatch raises BAD_TYPECODE before reading.
        if (!a.type().equal(type()))
                throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null) {
            StructMember _m[] = new StructMember[2];
            _m[0] = new StructMember("faceData", FaceDataNlsHelper.type(), null);
            _m[1] = new StructMember("faces", FaceListNlsHelper.type(), null);
            _type = ORB.init().create_struct_tc(SkinDataNlsHelper.id(),"SkinDataNls",_m);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:SkinDataNls:1.0";
    }

    public static SkinDataNls read(org.omg.CORBA.portable.InputStream in)
    {
        // The read order must mirror write: faceData, then faces.
        SkinDataNls that = new SkinDataNls();
        that.faceData = FaceDataNlsHelper.read(in);
        that.faces = FaceListNlsHelper.read(in);
        return that;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, SkinDataNls that)
    {
        FaceDataNlsHelper.write(out, that.faceData);
        FaceListNlsHelper.write(out, that.faces);
    }
}
