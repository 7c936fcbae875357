/*
 * Marshals RangeValue, a struct of two IDL longs named fromRank and toRank, and builds its cached
 * struct TypeCode. read() and write() handle the fields in the same order, fromRank then toRank.
 * That order must stay aligned with the member order declared in type().
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class RangeValueHelper
{
    private static TypeCode _type;

    public static void insert(Any any, RangeValue value)
    {
        any.insert_Streamable(new RangeValueHolder(value));
    }

    public static RangeValue extract(Any any)
    {
        // An Any whose TypeCode differs from this struct's is rejected with BAD_TYPECODE.
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null) {
            StructMember _members[] = new StructMember[2];
            // tk_long is the 32-bit IDL long, which maps to Java int.
            _members[0] = new StructMember("fromRank", ORB.init().get_primitive_tc(TCKind.tk_long), null);
            _members[1] = new StructMember("toRank", ORB.init().get_primitive_tc(TCKind.tk_long), null);
            _type = ORB.init().create_struct_tc(id(), "RangeValue", _members);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_ConfigTypes/RangeValue:1.0";
    }

    public static RangeValue read(InputStream _is)
    {
        org.omg.CORBA.portable.InputStream $is = _is;
        RangeValue result = new RangeValue();
        // The field order must mirror write(); swapping it would read toRank into fromRank.
        result.fromRank = $is.read_long();
        result.toRank = $is.read_long();
        return result;
    }

    public static void write(OutputStream _os, RangeValue _s)
    {
        // _s must be non-null, because its fields are read directly.
        _os.write_long(_s.fromRank);
        _os.write_long(_s.toRank);
    }

}
