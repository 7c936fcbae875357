/*
 * Converts FailInGetAllTag exceptions to and from Any values and streams, identified by repository
 * id IDL:FailInGetAllTag:1.0. The exception TypeCode, with string members what and where, is
 * created on the first type() call and cached. extract requires an exact TypeCode match before
 * reading; insert wraps the value in FailInGetAllTagHolder. read and write share one layout: the
 * id string, then what, then where.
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

public class FailInGetAllTagHelper
{
    private static TypeCode _type;

    public static void insert(Any any, FailInGetAllTag value)
    {
        any.insert_Streamable(new FailInGetAllTagHolder(value));
    }

    public static FailInGetAllTag extract(Any any)
    {
        // A TypeCode mismatch stops extraction here with BAD_TYPECODE, so read never sees a stream
        // of another type.
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            StructMember[] _members = new StructMember[2];
            TypeCode _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_string);
            _members[0] = new StructMember(
                    "what",
                    _tcOf_members0,
                    null);
            TypeCode _tcOf_members1 = ORB.init().get_primitive_tc(TCKind.tk_string);
            _members[1] = new StructMember(
                    "where",
                    _tcOf_members1,
                    null);
            // The TypeCode names the exception FailInGetAllTag under id(), with members in the
            // order the fields are streamed.
            _type = ORB.init().create_exception_tc(id(),"FailInGetAllTag",_members);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:FailInGetAllTag:1.0";
    }

    public static FailInGetAllTag read(InputStream _in)
    {
        FailInGetAllTag _result;
        // skip the repository id
        _in.read_string();
        // The fields follow the discarded id in the order write produced them.
        _result = new FailInGetAllTag();
        _result.what = _in.read_string();
        _result.where = _in.read_string();
        return _result;
    }

    public static void write(OutputStream _out, FailInGetAllTag _ob)
    {
        _out.write_string(id());
        _out.write_string(_ob.what);
        _out.write_string(_ob.where);
    }
}
