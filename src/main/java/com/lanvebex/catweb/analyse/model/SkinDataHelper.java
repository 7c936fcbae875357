/*
 * Marshals SkinData for CORBA. write sends faceData through FaceDataHelper and then faces through
 * FaceListHelper, and read decodes them in that same order. type() builds a two-member struct
 * TypeCode in that order on first use and caches it. extract refuses an Any whose TypeCode
 * differs, and insert wraps the value in a SkinDataHolder.
 */
package com.lanvebex.catweb.analyse.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public class SkinDataHelper
{
    private static TypeCode _type;

    public static void insert(Any a, SkinData that)
    {

        a.insert_Streamable(new SkinDataHolder(that));
    }

    public static SkinData extract(Any a)
    {
        // A mismatch raises BAD_TYPECODE before anything is read.
        if (!a.type().equal(type()))
                throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null) {
            StructMember _m[] = new StructMember[2];
            _m[0] = new StructMember("faceData", FaceDataHelper.type(), null);
            _m[1] = new StructMember("faces", FaceListHelper.type(), null);
            _type = ORB.init().create_struct_tc(SkinDataHelper.id(),"SkinData",_m);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:SkinData:1.0";
    }

    public static SkinData read(org.omg.CORBA.portable.InputStream in)
    {
        // The read order must match write: faceData first, then faces.
        SkinData that = new SkinData();
        that.faceData = FaceDataHelper.read(in);
        that.faces = FaceListHelper.read(in);
        return that;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, SkinData that)
    {
        FaceDataHelper.write(out, that.faceData);
        FaceListHelper.write(out, that.faces);
    }
}
