/*
 * Marshals PlugParameters structs for CORBA streams and Any values. The struct TypeCode, built
 * once by type(), combines the sequence TypeCodes of four parameter helpers. read and write walk
 * the same five members in the same order and hand each array to its helper. extract rejects an
 * Any with another TypeCode, and insert wraps the value in a PlugParametersHolder.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class PlugParametersHelper
{

    private static TypeCode _type;

    public PlugParametersHelper()
    {
    }

    public static void insert(Any _a, PlugParameters _s)
    {
        _a.insert_Streamable(new PlugParametersHolder(_s));
    }

    public static PlugParameters extract(Any _a)
    {
        if(!_a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(_a.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            StructMember _members[] = new StructMember[5];
            _members[0] = new StructMember("commandName", _orb().get_primitive_tc(TCKind.tk_string), null);
            // Member order here is the wire order; read and write below must list the members in
            // the same order.
            _members[1] = new StructMember("longValues", LongParamsHelper.type(), null);
            _members[2] = new StructMember("doubleValues", DoubleParamsHelper.type(), null);
            _members[3] = new StructMember("stringValues", StringParamsHelper.type(), null);
            _members[4] = new StructMember("octetSeqValues", OctetParamsHelper.type(), null);
            _type = _orb().create_struct_tc(id(), "PlugParameters", _members);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:PlugParameters:1.0";
    }

    public static PlugParameters read(InputStream _in)
    {
        PlugParameters _s = new PlugParameters();
        // Each helper consumes exactly its own member from the stream, so the next read starts
        // where the previous one ended; reordering these lines shifts every later field.
        _s.commandName = _in.read_string();
        _s.longValues = LongParamsHelper.read(_in);
        _s.doubleValues = DoubleParamsHelper.read(_in);
        _s.stringValues = StringParamsHelper.read(_in);
        _s.octetSeqValues = OctetParamsHelper.read(_in);
        return _s;
    }

    public static void write(OutputStream _out, PlugParameters _s)
    {
        _out.write_string(_s.commandName);
        LongParamsHelper.write(_out, _s.longValues);
        DoubleParamsHelper.write(_out, _s.doubleValues);
        StringParamsHelper.write(_out, _s.stringValues);
        // OctetParamsHelper.write reads octetSeqValues.length, so this array must not be null.
        OctetParamsHelper.write(_out, _s.octetSeqValues);
    }
}
