/*
 * Marshals FailInGetTagValue exceptions to and from Any values and streams under repository id
 * IDL:FailInGetTagValue:1.0. type() lazily creates the exception TypeCode, with two string members
 * in field order, and keeps it in a static field for all later calls. extract compares an Any's
 * TypeCode with it before decoding, and insert goes through FailInGetTagValueHolder. Each streamed
 * instance is the id string followed by what and where, and read mirrors write exactly.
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

public class FailInGetTagValueHelper
{
    private static TypeCode _type;

    public static void insert(Any any, FailInGetTagValue value)
    {
        any.insert_Streamable(new FailInGetTagValueHolder(value));
    }

    public static FailInGetTagValue extract(Any any)
    {
        // Only an Any carrying exactly this exception's TypeCode is decoded; anything else raises
        // BAD_TYPECODE.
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
            _type = ORB.init().create_exception_tc(id(),"FailInGetTagValue",_members);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:FailInGetTagValue:1.0";
    }

    public static FailInGetTagValue read(InputStream _in)
    {
        FailInGetTagValue _result;
        // skip the repository id
        _in.read_string();
        // A fresh exception receives the two fields in stream order, what then where, after the id
        // has been skipped.
        _result = new FailInGetTagValue();
        _result.what = _in.read_string();
        _result.where = _in.read_string();
        return _result;
    }

    public static void write(OutputStream _out, FailInGetTagValue _ob)
    {
        // The id is written first so that read, which discards one leading string, lines up with
        // the two fields that follow.
        _out.write_string(id());
        _out.write_string(_ob.what);
        _out.write_string(_ob.where);
    }
}
