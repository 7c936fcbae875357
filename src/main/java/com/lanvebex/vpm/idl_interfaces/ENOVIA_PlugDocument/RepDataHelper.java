/*
 * Marshals RepData as a CORBA struct with three members in fixed order: an identifier octet
 * sequence, then the MIME type string, then the format string. read, write and the type code built
 * by type() must all keep this order. insert wraps the value in a RepDataHolder, and extract
 * checks the type code before reading.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class RepDataHelper
{
    private static TypeCode _type = null;
    public RepDataHelper()
    {
    }

    public static void insert(Any any, RepData repdata)
    {
        any.insert_Streamable(new RepDataHolder(repdata));
    }

    public static RepData extract(Any any)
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
            // The member order here has to match read and write below, or the type code of an Any
            // would list the fields in a different order from the bytes.
            StructMember members[] = new StructMember[3];
            members[0] = new StructMember("repId", OctetSeqHelper.type(), null);
            members[1] = new StructMember("mimeType", ORB.init().get_primitive_tc(TCKind.tk_string), null);
            members[2] = new StructMember("format", ORB.init().get_primitive_tc(TCKind.tk_string), null);
            _type = ORB.init().create_struct_tc(id(), "RepData", members);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:ENOVIA_PlugDocument/RepData:1.0";
    }

    public static RepData read(InputStream inputstream)
    {
        RepData repdata = new RepData();
        // Each call fills a new RepData, reading the fields in the same order write sends them.
        repdata.repId = OctetSeqHelper.read(inputstream);
        repdata.mimeType = inputstream.read_string();
        repdata.format = inputstream.read_string();
        return repdata;
    }

    public static void write(OutputStream outputstream, RepData repdata)
    {
        OctetSeqHelper.write(outputstream, repdata.repId);
        outputstream.write_string(repdata.mimeType);
        outputstream.write_string(repdata.format);
    }
}
