/*
 * Converts PlugDocInfo structs between Java objects and CORBA streams or Any values. type() lazily
 * builds a struct TypeCode whose member list names the eight fields in the same order that read
 * and write visit them, so the three must change together. extract refuses an Any with a different
 * TypeCode and otherwise reads from the Any's input stream; insert wraps the struct in a
 * PlugDocInfoHolder.
 */
package com.lanvebex.vpm.idl_interfaces;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class PlugDocInfoHelper
{

    private static TypeCode _type;

    public PlugDocInfoHelper()
    {
    }

    public static void insert(Any _a, PlugDocInfo _s)
    {
        _a.insert_Streamable(new PlugDocInfoHolder(_s));
    }

    public static PlugDocInfo extract(Any _a)
    {
        // A mismatch raises BAD_TYPECODE instead of reading fields from a stream laid out for some
        // other type.
        if(!_a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(_a.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            StructMember _members[] = new StructMember[8];
            _members[0] = new StructMember("Type", _orb().get_primitive_tc(TCKind.tk_string), null);
            _members[1] = new StructMember("Name", _orb().get_primitive_tc(TCKind.tk_string), null);
            // An IDL long is 32 bits, matching the Java int Lock field and the read_long call
            // below.
            _members[2] = new StructMember("Lock", _orb().get_primitive_tc(TCKind.tk_long), null);
            _members[3] = new StructMember("LockedBy", _orb().get_primitive_tc(TCKind.tk_string), null);
            _members[4] = new StructMember("IsBlob", _orb().get_primitive_tc(TCKind.tk_boolean), null);
            _members[5] = new StructMember("Path", _orb().get_primitive_tc(TCKind.tk_string), null);
            // Both byte-array members reuse the octet sequence TypeCode from OctetSeqHelper.
            _members[6] = new StructMember("TransactionId", OctetSeqHelper.type(), null);
            _members[7] = new StructMember("VaultId", OctetSeqHelper.type(), null);
            _type = _orb().create_struct_tc(id(), "PlugDocInfo", _members);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:PlugDocInfo:1.0";
    }

    public static PlugDocInfo read(InputStream _in)
    {
        PlugDocInfo _s = new PlugDocInfo();
        // Fields are read strictly in TypeCode member order; the stream carries no field names, so
        // swapping two lines would put data in the wrong fields.
        _s.Type = _in.read_string();
        _s.Name = _in.read_string();
        _s.Lock = _in.read_long();
        _s.LockedBy = _in.read_string();
        _s.IsBlob = _in.read_boolean();
        _s.Path = _in.read_string();
        _s.TransactionId = OctetSeqHelper.read(_in);
        _s.VaultId = OctetSeqHelper.read(_in);
        return _s;
    }

    public static void write(OutputStream _out, PlugDocInfo _s)
    {
        // Write order mirrors read: for example Type, Name, then Lock as a 4-byte long, then
        // LockedBy.
        _out.write_string(_s.Type);
        _out.write_string(_s.Name);
        _out.write_long(_s.Lock);
        _out.write_string(_s.LockedBy);
        _out.write_boolean(_s.IsBlob);
        _out.write_string(_s.Path);
        OctetSeqHelper.write(_out, _s.TransactionId);
        OctetSeqHelper.write(_out, _s.VaultId);
    }
}
