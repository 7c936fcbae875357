/*
 * Reads and writes the four-member Node struct on CORBA streams and Anys, and describes it with a
 * struct TypeCode. read and write handle nodetype, uuid, matrix and attributelist in one fixed
 * order, passing each non-string member to its own helper. The member order in type() matches that
 * stream order. insert goes through NodeHolder, which calls write, and extract checks the Any's
 * TypeCode against type() before calling read.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NodeHelper
{
    /**
     * Built on the first type() call and reused afterwards.
     */
    private static TypeCode _type = null;

    public static void insert(Any a, Node that)
    {
        a.insert_Streamable(new NodeHolder(that));
    }

    public static Node extract(Any a)
    {
        // An Any holding a different type, for example a LightNode, fails here with BAD_TYPECODE.
        if(!a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            StructMember _members[] = new StructMember[4];
            _members[0] = new StructMember("nodetype", ORB.init().get_primitive_tc(TCKind.tk_string), null);
            _members[1] = new StructMember("uuid", UuidHelper.type(), null);
            _members[2] = new StructMember("matrix", TYP_MatHelper.type(), null);
            _members[3] = new StructMember("attributelist", StringSeqHelper.type(), null);
            // Member TypeCodes come from UuidHelper, TYP_MatHelper and StringSeqHelper, listed in
            // the same order that read and write use.
            _type = ORB.init().create_struct_tc(id(), "Node", _members);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_Catweb2Query/Node:1.0";
    }

    public static Node read(InputStream in)
    {
        Node that = new Node();
        // This field order must match write exactly; swapping two lines would read one member's
        // bytes as another's.
        that.nodetype = in.read_string();
        that.uuid = UuidHelper.read(in);
        that.matrix = TYP_MatHelper.read(in);
        that.attributelist = StringSeqHelper.read(in);
        return that;
    }

    public static void write(OutputStream out, Node that)
    {
        out.write_string(that.nodetype);
        UuidHelper.write(out, that.uuid);
        TYP_MatHelper.write(out, that.matrix);
        StringSeqHelper.write(out, that.attributelist);
    }
}
