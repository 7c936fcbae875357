/*
 * Marshals double arrays as an unbounded CORBA sequence of double, to and from Any values and
 * streams. type() caches the sequence TypeCode with bound 0, and extract checks incoming Any
 * values against it. insert wraps the array in a DoubleSequenceHolder, while read and write frame
 * the values with an array header taken from the stream's MarshalBuffer.
 */
package com.lanvebex.catweb.publisher.idlif;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class DoubleSequenceHelper
{
    private static TypeCode _type;

    public static void insert(Any any, double[] value)
    {
        any.insert_Streamable(new DoubleSequenceHolder(value));
    }

    public static double[] extract(Any any)
    {
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            TypeCode __primitiveType = ORB.init().get_primitive_tc(TCKind.tk_double);
            _type = ORB.init().create_sequence_tc(0,__primitiveType);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:DoubleSequence:1.0";
    }

    public static double[] read(InputStream _in)
    {
        // The element count comes from the array header, so the array is sized before any double
        // is read. A header of 3 gives a three-element array, filled from the next three doubles.
        double _result[] = new double[_OrbixWeb.MarshalBuffer(_in).extract_array_header(type())];
        _in.read_double_array(_result, 0, _result.length);
        _OrbixWeb.MarshalBuffer(_in).array_marshal(false);
        return _result;
    }

    public static void write(OutputStream _out, double[] _ob)
    {
        // The header goes first with the length, then the values, matching the order read expects.
        // _ob must not be null, because its length is read. For {1.5, 2.0} the header carries 2.
        _OrbixWeb.MarshalBuffer(_out).insert_array_header(type(),_ob.length);
        _out.write_double_array(_ob, 0, _ob.length);
        _OrbixWeb.MarshalBuffer(_out).array_marshal(false);
    }
}
