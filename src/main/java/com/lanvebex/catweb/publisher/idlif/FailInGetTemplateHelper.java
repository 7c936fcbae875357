/*
 * Converts FailInGetTemplate exceptions to and from CORBA streams and Any values, and builds their
 * exception TypeCode. insert wraps the value in a FailInGetTemplateHolder, whose _write calls back
 * into write here. extract checks the TypeCode and then reads through read. On the stream the
 * layout is the repository id string, then what, then where, so read and write must keep that
 * order.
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

// IDL type : FailInGetTemplate
//
// Type FailInGetTemplate is defined as a CORBA exception
//

public class FailInGetTemplateHelper
{
    // insert into an any
    public static void insert(Any any, FailInGetTemplate val)
    {
        any.insert_Streamable(new FailInGetTemplateHolder(val));
    }

    // extract from an any
    public static FailInGetTemplate extract(Any any)
    {
        // An Any whose TypeCode differs from type() is rejected before any bytes are read, so a
        // mismatched value never reaches read.
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    // internal variable
    private static TypeCode _type = null;
    // IDL type
    public static TypeCode type()
    {
        // Built on the first call and cached in _type, so later calls return that same TypeCode
        // object.
        if (_type == null)
        {
            StructMember[] members_ = new StructMember[2];

            members_[0] = new StructMember("what", ORB.init().get_primitive_tc(TCKind.tk_string), null);
            members_[1] = new StructMember("where", ORB.init().get_primitive_tc(TCKind.tk_string), null);

            // The member order what, where matches the order that read and write use on the
            // stream.
            _type = ORB.init().create_exception_tc(FailInGetTemplateHelper.id(), "FailInGetTemplate", members_);
            return _type;
        } else
            return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }
    // repository id
    public static String id()
    {
        return "IDL:FailInGetTemplate:1.0";
    }

    public static FailInGetTemplate read(InputStream istream)
    {
        // The id is consumed and discarded unchecked, so read relies on the caller already knowing
        // the type, as extract does.
        istream.read_string(); // skip id - assume known type
        FailInGetTemplate tmp = new FailInGetTemplate();
        tmp.what = istream.read_string();
        tmp.where = istream.read_string();
        return tmp;
    }

    public static void write(OutputStream ostream, FailInGetTemplate value)
    {
        ostream.write_string(id());
        ostream.write_string(value.what);
        ostream.write_string(value.where);
    }
}
