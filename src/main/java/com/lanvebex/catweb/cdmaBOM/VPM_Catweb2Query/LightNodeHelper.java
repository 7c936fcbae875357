/*
 * Converts a LightNode struct, whose only member is a uuid, to and from CORBA streams and Any
 * values, and describes it with a struct TypeCode. insert wraps the value in a LightNodeHolder,
 * whose _write calls back into write, while extract checks the Any's TypeCode against type()
 * before reading. read and write both hand the single member to UuidHelper, so the two sides of a
 * stream agree on one field.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class LightNodeHelper
{
    /**
     * Null until the first type() call builds it; later calls reuse the same TypeCode.
     */
    private static TypeCode _type = null;

    public static void insert(Any a, LightNode that)
    {
        a.insert_Streamable(new LightNodeHolder(that));
    }

    public static LightNode extract(Any a)
    {
        // An Any holding any other type, for example a Node, is rejected with BAD_TYPECODE before
        // its stream is read.
        if(!a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            StructMember _members[] = new StructMember[1];
            _members[0] = new StructMember("uuid", UuidHelper.type(), null);
            // The repository id from id() becomes this struct TypeCode's id, so the equal() check
            // in extract matches Anys carrying this same description.
            _type = ORB.init().create_struct_tc(id(), "LightNode", _members);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_Catweb2Query/LightNode:1.0";
    }

    public static LightNode read(InputStream in)
    {
        LightNode that = new LightNode();
        that.uuid = UuidHelper.read(in);
        return that;
    }

    public static void write(OutputStream out, LightNode that)
    {
        UuidHelper.write(out, that.uuid);
    }
}
