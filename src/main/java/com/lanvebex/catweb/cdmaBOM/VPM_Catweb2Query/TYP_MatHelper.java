/*
 * Marshals TYP_Mat, a sequence of at most 12 doubles, as a Java double array. On both read and
 * write, a single bulk double-array call sits between the array header and array_marshal(false).
 * write enforces the bound before anything is sent, and insert and extract go through
 * TYP_MatHolder and a type-code check.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class TYP_MatHelper
{
    public TYP_MatHelper()
    {
    }

    public static void insert(Any any, double _t[])
    {
        any.insert_Streamable(new TYP_MatHolder(_t));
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
            org.omg.CORBA.TypeCode _tc = ORB.init().get_primitive_tc(TCKind.tk_double);
            // The first argument is the sequence bound, and write checks against the same 12, so
            // both must change together.
            _type = ORB.init().create_sequence_tc(12, _tc);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_Catweb2Query/TYP_Mat:1.0";
    }

    public static double[] read(InputStream istream)
    {
        // The array is sized from the header count, so a sender's 9-element sequence reads back as
        // a 9-element array; no bound check is made on read.
        double _value[] = new double[_OrbixWeb.MarshalBuffer(istream).extract_array_header(type())];
        istream.read_double_array(_value, 0, _value.length);
        _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
        return _value;
    }

    public static void write(OutputStream ostream, double _value[])
    {
        // A 13-element array throws MARSHAL here, before the header is written, so no partial
        // value reaches the stream.
        if(_value != null && _value.length > 12)
            throw new MARSHAL("Sequence/Array bounds error");
        _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), _value.length);
        ostream.write_double_array(_value, 0, _value.length);
        _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
    }

    private static TypeCode _type;
}
