/*
 * Marshals SystemInfoIDL structs to and from CORBA streams and Any values, and builds the matching
 * struct type code. read and write handle the fields in one fixed order, two IDL longs and then
 * the array through CPUPowerIDLHelper, and that order has to match on both sides and in the member
 * list in type(). SystemInfoIDLHolder relies on these methods for its own stream calls.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class SystemInfoIDLHelper
{

    public SystemInfoIDLHelper()
    {
    }

    public static void insert(Any any, SystemInfoIDL idl)
    {
        any.insert_Streamable(new SystemInfoIDLHolder(idl));
    }

    public static SystemInfoIDL extract(Any any)
    {
        // Refuses an Any whose type code differs from this struct's by throwing BAD_TYPECODE.
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        // Created on the first call that finds _type null and cached afterwards; the array member
        // takes its type code from CPUPowerIDLHelper.
        if(_type == null)
        {
            StructMember _members[] = new StructMember[3];
            _members[0] = new StructMember("userNumber", ORB.init().get_primitive_tc(TCKind.tk_long), null);
            _members[1] = new StructMember("availableMemory", ORB.init().get_primitive_tc(TCKind.tk_long), null);
            _members[2] = new StructMember("cpuPowerList", CPUPowerIDLHelper.type(), null);
            _type = ORB.init().create_struct_tc(id(), "SystemInfoIDL", _members);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:SystemInfoIDL:1.0";
    }

    public static SystemInfoIDL read(InputStream in)
    {
        // Reads the fields in the same order that write emits them.
        SystemInfoIDL idl = new SystemInfoIDL();
        idl.userNumber = in.read_long();
        idl.availableMemory = in.read_long();
        idl.cpuPowerList = CPUPowerIDLHelper.read(in);
        return idl;
    }

    public static void write(OutputStream out, SystemInfoIDL idl)
    {
        // A null idl throws NullPointerException here.
        out.write_long(idl.userNumber);
        out.write_long(idl.availableMemory);
        CPUPowerIDLHelper.write(out, idl.cpuPowerList);
    }

    private static TypeCode _type;
}
