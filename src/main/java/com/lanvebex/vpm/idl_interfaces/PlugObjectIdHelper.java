/*
 * Marshals PlugObjectId structs, whose only member is an octet sequence. type() caches a
 * one-member struct TypeCode built on OctetSeqHelper's TypeCode. read and write hand the byte
 * array straight to OctetSeqHelper, so on the wire the struct is just that sequence. extract
 * checks an Any's TypeCode before reading, and insert wraps the value in a PlugObjectIdHolder.
 * OctetParamsHelper calls read and write once per array element.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class PlugObjectIdHelper
{

    private static TypeCode _type;

    public PlugObjectIdHelper()
    {
    }

    public static void insert(Any _a, PlugObjectId _s)
    {
        _a.insert_Streamable(new PlugObjectIdHolder(_s));
    }

    public static PlugObjectId extract(Any _a)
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
            StructMember _members[] = new StructMember[1];
            _members[0] = new StructMember("octetValues", OctetSeqHelper.type(), null);
            _type = _orb().create_struct_tc(id(), "PlugObjectId", _members);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:PlugObjectId:1.0";
    }

    public static PlugObjectId read(InputStream _in)
    {
        PlugObjectId _s = new PlugObjectId();
        _s.octetValues = OctetSeqHelper.read(_in);
        return _s;
    }

    public static void write(OutputStream _out, PlugObjectId _s)
    {
        // _s must not be null, because its field is read directly.
        OctetSeqHelper.write(_out, _s.octetValues);
    }
}
