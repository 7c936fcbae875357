/*
 * Maps Predicate to a CORBA struct of three strings. type() builds and caches the struct TypeCode,
 * and read() and write() stream attributeName, queryOperator and operand in that order. insert()
 * and extract() pass a Predicate through an Any by way of PredicateHolder.
 * ANDListOfPredicatesHelper calls read() and write() once per sequence element.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class PredicateHelper
{
    private static TypeCode _type;

    public static void insert(Any a, Predicate that)
    {
        a.insert_Streamable(new PredicateHolder(that));
    }

    public static Predicate extract(Any a)
    {
        // A mismatched TypeCode raises BAD_TYPECODE before the stream is read.
        if (!a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
        if (_type == null)
            {
                // The order of this member list fixes the wire order that read() and write()
                // follow.
                StructMember struct_members[] = new StructMember[3];

                struct_members[0] = new StructMember("attributeName", ORB.init().get_primitive_tc(TCKind.tk_string), null);
                struct_members[1] = new StructMember("queryOperator", ORB.init().get_primitive_tc(TCKind.tk_string), null);
                struct_members[2] = new StructMember("operand", ORB.init().get_primitive_tc(TCKind.tk_string), null);

                _type = ORB.init().create_struct_tc(id(), "Predicate", struct_members);
            }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id() { return "IDL:VPM_ActionQuery/Predicate:1.0"; }

    public static Predicate read(InputStream _is)
    {
        // Each call creates a new Predicate, so returned values are not shared between reads.
        Predicate that = new Predicate();
        that.attributeName = _is.read_string();
        that.queryOperator = _is.read_string();
        that.operand = _is.read_string();
        return that;
    }

    public static void write(OutputStream _os, Predicate that)
    {
        // All three fields are written as CORBA strings, in the order read() consumes them.
        _os.write_string(that.attributeName);
        _os.write_string(that.queryOperator);
        _os.write_string(that.operand);
    }
}
