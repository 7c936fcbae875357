/*
 * Marshals arrays of NlsProductAttribute as an unbounded CORBA sequence. write puts a header with
 * the element count and then each element through NlsProductAttributeHelper, and read takes the
 * count from the header and reads that many elements into a new array; both directions go through
 * the stream's _OrbixWeb.MarshalBuffer.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NlsProductAttributeSeqHelper
{
public static void insert(Any a, NlsProductAttribute[] that)
{
    a.insert_Streamable(new NlsProductAttributeSeqHolder(that));
}

public static NlsProductAttribute[] extract(Any a)
{
    if ( a.type().equal(type()) ) {
        return read(a.create_input_stream());
    } else {
        throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
}

private static TypeCode _type = null;
public static TypeCode type() {
    if ( _type == null ) {
        TypeCode _param = NlsProductAttributeHelper.type();
        // A bound of 0 makes the sequence unbounded.
        _type=ORB.init().create_sequence_tc(0,_param);
    }

    return _type;
}

public static ORB _orb()
{
    return ORB.init();
}

public static String id() {
    return "IDL:VPM_NlsProductTypes/NlsProductAttributeSeq:1.0";
}

public static NlsProductAttribute[] read (InputStream istream) {
    NlsProductAttribute value[] = null;
    TypeCode _typeCode = type();
    // The header gives the element count, which sizes the array; a count of zero yields an empty
    // array rather than null.
    int i = _OrbixWeb.MarshalBuffer(istream).extract_array_header(_typeCode);
    value = new NlsProductAttribute[i];
    for (int ii=0; ii < i; ii++) {
      value[ii] = NlsProductAttributeHelper.read(istream);
    }
    // Called after the elements in both read and write so the two sides stay mirrored.
    _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
    return value;
}

public static void write (OutputStream ostream, NlsProductAttribute[] value) {
    TypeCode _typeCode = type();
    _OrbixWeb.MarshalBuffer(ostream).insert_array_header(_typeCode, value.length);
    for (int i=0; i<value.length; i++) {
      NlsProductAttributeHelper.write(ostream, value[i]);
    }
    _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
}

}
