/*
 * Marshals CWPTemplateIDL through CORBA streams and Any values and builds its struct TypeCode.
 * oURL goes through lurlHelper and szPath as a CORBA string, in that order in read, write and
 * type().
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

public class CWPTemplateIDLHelper
{
    public CWPTemplateIDLHelper()
    {
    }

    public static void insert(Any any, CWPTemplateIDL idl)
    {
        // The Any carries a holder whose _write passes the value to write below.
        any.insert_Streamable(new CWPTemplateIDLHolder(idl));
    }

    public static CWPTemplateIDL extract(Any any)
    {
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    /**
     * Lazily built struct TypeCode, created on the first type() call and reused afterwards.
     */
    private static TypeCode _type;

    public static TypeCode type()
    {
        if(_type == null)
        {
            StructMember members[] = new StructMember[2];
            members[0] = new StructMember("oURL", lurlHelper.type(), null);
            members[1] = new StructMember("szPath", ORB.init().get_primitive_tc(TCKind.tk_string), null);
            _type = ORB.init().create_struct_tc(id(), "CWPTemplateIDL", members);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:CWPTemplateIDL:1.0";
    }

    public static CWPTemplateIDL read(InputStream stream)
    {
        CWPTemplateIDL idl = new CWPTemplateIDL();
        idl.oURL = lurlHelper.read(stream);
        // On the stream the path follows the oURL bytes, matching write, so the two methods must
        // change together.
        idl.szPath = stream.read_string();
        return idl;
    }

    public static void write(OutputStream stream, CWPTemplateIDL idl)
    {
        lurlHelper.write(stream, idl.oURL);
        stream.write_string(idl.szPath);
    }
}
