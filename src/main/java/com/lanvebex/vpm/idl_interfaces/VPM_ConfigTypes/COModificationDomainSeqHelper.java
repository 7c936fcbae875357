/*
 * Marshals COModificationDomain arrays as an unbounded CORBA sequence. insert and extract move an
 * array into and out of an Any through COModificationDomainSeqHolder. type() builds the sequence
 * type code once from the element type code. read and write frame the elements with _OrbixWeb
 * MarshalBuffer array headers and hand each element to COModificationDomainHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class COModificationDomainSeqHelper
{
    public COModificationDomainSeqHelper() {
    }

    public static void insert(Any a, COModificationDomain[] val) {
        a.insert_Streamable(new COModificationDomainSeqHolder(val));
    }

    public static COModificationDomain[] extract(Any a) {
        // An Any whose type code differs from this sequence type fails with BAD_TYPECODE before
        // any bytes are read, instead of being parsed as the wrong layout.
        if (!a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode."); else
            return read(a.create_input_stream());
    }

    /**
     * Sequence type code cached by type() and shared by every caller; the first build has no
     * locking around it.
     */
    private static TypeCode _type;

    public static TypeCode type() {
        if (_type == null) {
            TypeCode _content = COModificationDomainHelper.type();
            // Bound 0 makes the sequence unbounded.
            _type = ORB.init().create_sequence_tc(0, _content);
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:VPM_ConfigTypes/COModificationDomainSeq:1.0";
    }

    public static COModificationDomain[] read(InputStream is) {
      // The header supplies the element count, which sizes the array; a count of 0 gives an empty
      // array and an empty loop.
      int _l = _OrbixWeb.MarshalBuffer(is).extract_array_header(type());

        COModificationDomain data[] = new COModificationDomain[_l];

        for(int i = 0; i < data.length; i++)
            data[i] = COModificationDomainHelper.read(is);
        // Closes the framing opened by the header; read mirrors write with header, elements in
        // index order, then this close.
        _OrbixWeb.MarshalBuffer(is).array_marshal(false);
        return data;
    }

    public static void write(OutputStream os, COModificationDomain a[]) {
        // a.length becomes the count that read later uses to size its array, so a 3-element array
        // is read back as exactly 3 elements.
        _OrbixWeb.MarshalBuffer(os).insert_array_header(type(), a.length);
        for(int i = 0; i < a.length; i++)
            COModificationDomainHelper.write(os, a[i]);
        _OrbixWeb.MarshalBuffer(os).array_marshal(false);
    }
}
