/*
 * Marshals DateValue arrays as an unbounded CORBA sequence. The Any helpers go through
 * DateValueSeqHolder. type() wraps DateValueHelper's struct type code once. read and write
 * surround the element loop with _OrbixWeb MarshalBuffer header and close calls and delegate each
 * element to DateValueHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class DateValueSeqHelper
{
    public DateValueSeqHelper() {
    }

    public static void insert(Any a, DateValue val[]) {
        a.insert_Streamable(new DateValueSeqHolder(val));
    }

    public static DateValue[] extract(Any a) {
        // The type code must equal this sequence type; otherwise BAD_TYPECODE is thrown and
        // nothing is read from the Any.
        if (!a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode."); else
            return read(a.create_input_stream());
    }

    /**
     * Lazily built sequence type code shared across calls.
     */
    private static TypeCode _type;

    public static TypeCode type() {
        if (_type == null) {
            TypeCode _content=DateValueHelper.type();
            // Bound 0 marks the sequence as unbounded, over DateValue elements.
            _type = ORB.init().create_sequence_tc(0,_content);
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:VPM_ConfigTypes/DateValueSeq:1.0";
    }

    public static DateValue[] read(InputStream is) {
      // The header's count sets the array length; for example, a count of 2 reads two DateValue
      // structs in a row.
      int _l = _OrbixWeb.MarshalBuffer(is).extract_array_header(type());

        DateValue data[] = new DateValue[_l];

        for(int i = 0; i < data.length; i++)
            data[i] = DateValueHelper.read(is);
        // Ends the array framing; it must follow the last element so the buffer's position matches
        // what write produced.
        _OrbixWeb.MarshalBuffer(is).array_marshal(false);
        return data;
    }

    public static void write(OutputStream os, DateValue a[]) {
        // The header carries a.length, and then each element is written in index order.
        _OrbixWeb.MarshalBuffer(os).insert_array_header(type(), a.length);
        for(int i = 0; i < a.length; i++)
            DateValueHelper.write(os, a[i]);
        _OrbixWeb.MarshalBuffer(os).array_marshal(false);
    }
}
