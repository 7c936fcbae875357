/*
 * Marshals a list of operand strings as an unbounded CORBA sequence of TYP_Operand. insert wraps
 * the array in a TYP_ListOfOperandHolder, and the Any later streams it through write. extract
 * checks the Any's typecode and then decodes it with read. read and write frame the elements with
 * OrbixWeb array calls, and each element is handed to TYP_OperandHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import com.lanvebex.catweb.base.util.NlsString;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class TYP_ListOfOperandHelper
{

    /**
     * Built on the first call to type() and reused after that.
     */
    private static TypeCode _type;

    public static void insert(Any any, NlsString[] value)
    {
        any.insert_Streamable(new TYP_ListOfOperandHolder(value));
    }

    public static NlsString[] extract(Any any)
    {
        // A typecode mismatch throws before anything is read from the Any's stream.
        if(!any.type().equal(type()))
        {
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        } else
        {
            return read(any.create_input_stream());
        }
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            org.omg.CORBA.TypeCode _typeComponent;
            _typeComponent = TYP_OperandHelper.type();
            // A bound of 0 makes the sequence unbounded, so a list of any length matches this
            // typecode.
            _type = ORB.init().create_sequence_tc(0, _typeComponent);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:TYP_ListOfOperand:1.0";
    }

    public static NlsString[] read(InputStream _is)
    {
        // The element count comes from the array header, so an empty list yields a zero-length
        // array rather than null.
        NlsString _asq[] = new NlsString[_OrbixWeb.MarshalBuffer(_is).extract_array_header(type())];
        for(int _index = 0; _index < _asq.length; _index++)
            _asq[_index] = TYP_OperandHelper.read(_is);

        // Read closes with the same call that write uses, so the framing on both sides matches.
        _OrbixWeb.MarshalBuffer(_is).array_marshal(false);
        return _asq;
    }

    public static void write(OutputStream _os, NlsString _sq[])
    {
        // The header carries the length, so a null array fails here before anything is written.
        _OrbixWeb.MarshalBuffer(_os).insert_array_header(type(), _sq.length);
        for(int _count = 0; _count < _sq.length; _count++)
            TYP_OperandHelper.write(_os, _sq[_count]);

        _OrbixWeb.MarshalBuffer(_os).array_marshal(false);
    }
}
