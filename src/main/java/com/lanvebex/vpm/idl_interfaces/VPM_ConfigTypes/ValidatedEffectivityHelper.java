/*
 * Marshals ValidatedEffectivity and builds its cached struct TypeCode. The struct has one member,
 * so read() and write() hand that member to ORExpressionHelper, and type() nests
 * ORExpressionHelper's TypeCode inside its own. The optional-effectivity union helper reuses
 * read(), write() and type() for its data branch.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ValidatedEffectivityHelper
{
    private static TypeCode _type;

    public static void insert(Any any, ValidatedEffectivity value)
    {
        any.insert_Streamable(new ValidatedEffectivityHolder(value));
    }

    public static ValidatedEffectivity extract(Any any)
    {
        // A mismatched TypeCode throws BAD_TYPECODE before anything is decoded.
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null) {
            StructMember _members[] = new StructMember[1];
            // The member name and type declared here must match what read() and write() put on the
            // stream.
            _members[0] = new StructMember("effectivity", ORExpressionHelper.type(), null);
            _type = ORB.init().create_struct_tc(id(), "ValidatedEffectivity", _members);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_ConfigTypes/ValidatedEffectivity:1.0";
    }

    public static ValidatedEffectivity read(InputStream _is)
    {
        org.omg.CORBA.portable.InputStream $is = _is;
        ValidatedEffectivity result = new ValidatedEffectivity();
        // The wire form is exactly the ORExpression, and the struct adds no bytes of its own.
        result.effectivity = ORExpressionHelper.read($is);
        return result;
    }

    public static void write(OutputStream _os, ValidatedEffectivity _s)
    {
        // _s must be non-null; its single member is written with no framing around it.
        ORExpressionHelper.write(_os, _s.effectivity);
    }

}
