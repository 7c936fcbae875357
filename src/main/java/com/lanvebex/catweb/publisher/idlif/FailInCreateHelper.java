/*
 * Marshals FailInCreate exceptions to and from Any values and streams under repository id
 * IDL:FailInCreate:1.0. type() builds and caches an exception TypeCode with two string members,
 * what then where, and extract checks against it before reading. insert goes through
 * FailInCreateHolder, whose _write calls write. On the stream the repository id string comes
 * first, followed by what and where, and read and write must keep that order.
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

public class FailInCreateHelper
{
    private static TypeCode _type;

    public static void insert(Any any, FailInCreate value)
    {
        any.insert_Streamable(new FailInCreateHolder(value));
    }

    public static FailInCreate extract(Any any)
    {
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            // The members are listed in the same order the fields are marshalled, so the TypeCode
            // describes the stream layout that read and write use.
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
            _type = ORB.init().create_exception_tc(id(),"FailInCreate",_members);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:FailInCreate:1.0";
    }

    public static FailInCreate read(InputStream _in)
    {
        FailInCreate _result;
        // skip the repository id
        _in.read_string();
        // After the id, the fields come in the order write emits them; swapping the two reads
        // would put where's text into what.
        _result = new FailInCreate();
        _result.what = _in.read_string();
        _result.where = _in.read_string();
        return _result;
    }

    public static void write(OutputStream _out, FailInCreate _ob)
    {
        // Writing the id first matches read, which discards one string before reading the fields.
        _out.write_string(id());
        _out.write_string(_ob.what);
        _out.write_string(_ob.where);
    }
}
