/*
 * Marshals EffValue arrays as an unbounded CORBA sequence. The Any helpers go through
 * EffValueSeqHolder. type() builds the sequence type code once from the union type code. read and
 * write bracket the elements with _OrbixWeb MarshalBuffer header and close calls and hand each
 * union to EffValueHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class EffValueSeqHelper
{
    public EffValueSeqHelper() {
    }

    public static void insert(Any a, EffValue val[]) {
        a.insert_Streamable(new EffValueSeqHolder(val));
    }

    public static EffValue[] extract(Any a) {
        // Only an Any carrying exactly this sequence type is read; anything else throws
        // BAD_TYPECODE.
        if (!a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode."); else
            return read(a.create_input_stream());
    }

    /**
     * Sequence type code cached on first use and reused by all later calls.
     */
    private static TypeCode _type;

    public static TypeCode type() {
        if (_type == null) {
            TypeCode _content=EffValueHelper.type();
            // Bound 0 leaves the sequence unbounded.
            _type = ORB.init().create_sequence_tc(0,_content);
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:VPM_ConfigTypes/EffValueSeq:1.0";
    }

    public static EffValue[] read(InputStream is) {
      // The header gives the element count used to size the array, and each slot is then filled by
      // one union read.
      int _l = _OrbixWeb.MarshalBuffer(is).extract_array_header(type());

        EffValue data[] = new EffValue[_l];

        for(int i = 0; i < data.length; i++)
            data[i] = EffValueHelper.read(is);
        // Closes the array framing after the last element, matching the close at the end of write.
        _OrbixWeb.MarshalBuffer(is).array_marshal(false);
        return data;
    }

    public static void write(OutputStream os, EffValue a[]) {
        // Writes a.length as the count and then each union in index order, with its discriminator
        // before its body.
        _OrbixWeb.MarshalBuffer(os).insert_array_header(type(), a.length);
        for(int i = 0; i < a.length; i++)
            EffValueHelper.write(os, a[i]);
        _OrbixWeb.MarshalBuffer(os).array_marshal(false);
    }
}
