/*
 * Marshals arrays of GenericActionIDL references as an unbounded CORBA sequence, for streams and
 * Any values. write emits a length header, then each reference through GenericActionIDLHelper,
 * then a closing array_marshal(false) call, and read consumes them in the same order, so the two
 * methods must stay mirrored. The sequence TypeCode is built once and cached.
 */
package com.lanvebex.catweb.project.server.PMIDL;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.ORB;

public class GenericActionInSeqIDLHelper {
    private static org.omg.CORBA.TypeCode _type;
    public static void insert(final org.omg.CORBA.Any a,final GenericActionIDL that[]) {
        a.insert_Streamable(new GenericActionInSeqIDLHolder(that));
    }

    public static GenericActionIDL[] extract(final org.omg.CORBA.Any a) {
        if(!a.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }

        return read(a.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            final org.omg.CORBA.TypeCode _member = GenericActionIDLHelper.type();
            // Bound 0 makes the sequence unbounded; no repository id is passed, so the string from
            // id() is not part of this TypeCode.
            _type = ORB.init().create_sequence_tc(0,_member);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:PMIDL/GenericActionInSeqIDL:1.0";
    }

    public static GenericActionIDL[] read(final org.omg.CORBA.portable.InputStream _in) {
        // The header supplies the element count; for a header of 3, a three-slot array is filled
        // by three reference reads in turn.
        final int l = _OrbixWeb.MarshalBuffer(_in).extract_array_header(type());
        final GenericActionIDL seq[] = new GenericActionIDL[l];
        for(int i = 0; i < seq.length; i++) {
            seq[i] = GenericActionIDLHelper.read(_in);
        }
        _OrbixWeb.MarshalBuffer(_in).array_marshal(false);
        return seq;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream _out,final GenericActionIDL that[]) {
        // that must be non-null, because its length is read first to write the header.
        _OrbixWeb.MarshalBuffer(_out).insert_array_header(type(),that.length);
        for(int i = 0; i < that.length; i++) {
            GenericActionIDLHelper.write(_out,that[i]);
        }
        _OrbixWeb.MarshalBuffer(_out).array_marshal(false);
    }
}
