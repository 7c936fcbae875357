/*
 * Marshals CWPRGBImageIDL through CORBA streams and Any values and builds its struct TypeCode.
 * Width and height travel as tk_long, the CORBA 32-bit integer that matches Java int, and the
 * pixel bytes go through RGBFlowHelper. read, write and type() all use the same order: width,
 * height, pixels.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CWPRGBImageIDLHelper
{
    public CWPRGBImageIDLHelper()
    {
    }

    public static void insert(Any any, CWPRGBImageIDL idl)
    {
        // The holder's _write calls write below when the Any is marshalled.
        any.insert_Streamable(new CWPRGBImageIDLHolder(idl));
    }

    public static CWPRGBImageIDL extract(Any any)
    {
        // Only an Any typed exactly as this struct is accepted; anything else raises BAD_TYPECODE.
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    private static TypeCode _type;

    public static TypeCode type()
    {
        if(_type == null)
        {
            StructMember members[] = new StructMember[3];
            members[0] = new StructMember("m_Width_", ORB.init().get_primitive_tc(TCKind.tk_long), null);
            members[1] = new StructMember("m_Height_", ORB.init().get_primitive_tc(TCKind.tk_long), null);
            members[2] = new StructMember("m_Pixels_", RGBFlowHelper.type(), null);
            _type = ORB.init().create_struct_tc(id(), "CWPRGBImageIDL", members);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:CWPRGBImageIDL:1.0";
    }

    public static CWPRGBImageIDL read(InputStream stream)
    {
        CWPRGBImageIDL idl = new CWPRGBImageIDL();
        // read mirrors write field for field; the stream holds only the values, so their order
        // alone decides which field each one fills.
        idl.m_Width_ = stream.read_long();
        idl.m_Height_ = stream.read_long();
        idl.m_Pixels_ = RGBFlowHelper.read(stream);
        return idl;
    }

    public static void write(OutputStream stream, CWPRGBImageIDL idl)
    {
        stream.write_long(idl.m_Width_);
        stream.write_long(idl.m_Height_);
        RGBFlowHelper.write(stream, idl.m_Pixels_);
    }
}
