/*
 * Marshals an array of RepData as an unbounded sequence. A length header comes from the marshal
 * buffer, each element then goes through RepDataHelper in index order, and an end marker follows.
 * type() builds on RepDataHelper.type() and caches the result. insert and extract go through
 * RepDataSeqHolder and a type-code check.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class RepDataSeqHelper
{
    private static TypeCode _type = null;
    public RepDataSeqHelper()
    {
    }

    public static void insert(Any any, RepData repdatas[])
    {
        any.insert_Streamable(new RepDataSeqHolder(repdatas));
    }

    public static RepData[] extract(Any any)
    {
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            TypeCode typecode = RepDataHelper.type();
            _type = ORB.init().create_sequence_tc(0, typecode);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:ENOVIA_PlugDocument/RepDataSeq:1.0";
    }

    public static RepData[] read(InputStream inputstream)
    {
        // The header's count sizes the array: a count of 2 gives two slots, each filled with a new
        // RepData read as a whole struct.
        RepData repdatas[] = new RepData[_OrbixWeb.MarshalBuffer(inputstream).extract_array_header(type())];
        for(int i = 0; i < repdatas.length; i++)
            repdatas[i] = RepDataHelper.read(inputstream);

        _OrbixWeb.MarshalBuffer(inputstream).array_marshal(false);
        return repdatas;
    }

    public static void write(OutputStream outputstream, RepData repdatas[])
    {
        // The count written here has to equal the number of structs that follow, because read
        // relies on it to size its array.
        _OrbixWeb.MarshalBuffer(outputstream).insert_array_header(type(), repdatas.length);
        for(int i = 0; i < repdatas.length; i++)
            RepDataHelper.write(outputstream, repdatas[i]);

        _OrbixWeb.MarshalBuffer(outputstream).array_marshal(false);
    }
}
