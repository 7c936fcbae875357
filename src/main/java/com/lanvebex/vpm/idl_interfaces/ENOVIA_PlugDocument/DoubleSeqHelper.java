/*
 * Converts a Java double array to and from the wire form of an unbounded CORBA double sequence and
 * to and from an Any. insert wraps the array in a DoubleSeqHolder, and extract checks the Any's
 * type code before reading. read and write put the elements between a length header and an end
 * marker taken from the stream's marshal buffer. type() builds the sequence type code on first use
 * and keeps it in a static field.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class DoubleSeqHelper
{
    /**
     * Null until the first type() call builds it; every later call returns this same object.
     */
    private static TypeCode _type = null;
    public DoubleSeqHelper()
    {
    }

    public static void insert(Any any, double values[])
    {
        any.insert_Streamable(new DoubleSeqHolder(values));
    }

    public static double[] extract(Any any)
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
            TypeCode typecode = ORB.init().get_primitive_tc(TCKind.tk_double);
            // A bound of 0 makes the sequence unbounded, so an array of any length fits this type
            // code.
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
        return "IDL:ENOVIA_PlugDocument/DoubleSeq:1.0";
    }

    public static double[] read(InputStream inputstream)
    {
        // The header's count sizes the array: a count of 3 gives three slots, which the next line
        // fills in one bulk read; a count of 0 gives an empty array.
        double values[] = new double[_OrbixWeb.MarshalBuffer(inputstream).extract_array_header(type())];
        inputstream.read_double_array(values, 0, values.length);
        _OrbixWeb.MarshalBuffer(inputstream).array_marshal(false);
        return values;
    }

    public static void write(OutputStream outputstream, double values[])
    {
        // The header has to come before the elements, because read uses it to size its array
        // before it reads them.
        _OrbixWeb.MarshalBuffer(outputstream).insert_array_header(type(), values.length);
        outputstream.write_double_array(values, 0, values.length);
        _OrbixWeb.MarshalBuffer(outputstream).array_marshal(false);
    }
}
