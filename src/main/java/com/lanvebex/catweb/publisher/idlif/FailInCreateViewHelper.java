/*
 * Marshals FailInCreateView exceptions under repository id IDL:FailInCreateView:1.0, to and from
 * Any values and streams. type() builds, on first use, an exception TypeCode whose two string
 * members are what and where, and caches it. extract checks against that TypeCode before decoding;
 * insert relies on FailInCreateViewHolder calling write. A streamed exception is three strings in
 * fixed order: the repository id, what, then where.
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

public class FailInCreateViewHelper
{
    private static TypeCode _type;

    public static void insert(Any any, FailInCreateView value)
    {
        any.insert_Streamable(new FailInCreateViewHolder(value));
    }

    public static FailInCreateView extract(Any any)
    {
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            // There are exactly two members, matching the two strings read and write handle after
            // the id.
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
            _type = ORB.init().create_exception_tc(id(),"FailInCreateView",_members);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:FailInCreateView:1.0";
    }

    public static FailInCreateView read(InputStream _in)
    {
        FailInCreateView _result;
        // skip the repository id
        _in.read_string();
        // What is read before where because write puts them on the stream in that order.
        _result = new FailInCreateView();
        _result.what = _in.read_string();
        _result.where = _in.read_string();
        return _result;
    }

    public static void write(OutputStream _out, FailInCreateView _ob)
    {
        // The id leads so that read can drop it as the first string before the fields.
        _out.write_string(id());
        _out.write_string(_ob.what);
        _out.write_string(_ob.where);
    }
}
