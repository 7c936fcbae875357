/*
 * Marshals VaultInfo arrays as an unbounded CORBA sequence. type wraps the VaultInfo struct
 * TypeCode in a sequence TypeCode. write emits a header with the element count and then each
 * element through VaultInfoHelper, and read reverses that. insert and extract carry such an array
 * in an Any through VaultInfoSeqHolder.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.ORB;

public class VaultInfoSeqHelper {
    private static org.omg.CORBA.TypeCode _type;

    public VaultInfoSeqHelper() {
    }

    public static void insert(org.omg.CORBA.Any any, VaultInfo[] _vaultInfoSeq) {
        any.insert_Streamable(new VaultInfoSeqHolder(_vaultInfoSeq));
    }

    public static VaultInfo[] extract(org.omg.CORBA.Any any) {
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            org.omg.CORBA.TypeCode fcode = VaultInfoHelper.type();
            // A bound of 0 makes the sequence unbounded.
            _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, fcode);
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static java.lang.String id() {
        return "IDL:ENOVIA_PlugDocument/VaultInfoSeq:1.0";
    }

    static public VaultInfo[] read(org.omg.CORBA.portable.InputStream is) {
        int length;
        // The header that write emits supplies the element count; an empty sequence gives a
        // zero-length array and the loop does not run.
        length = _OrbixWeb.MarshalBuffer(is).extract_array_header(type());

        VaultInfo[] value = new VaultInfo[length];
        for (int i = 0; i < value.length; i++) {
            value[i] = VaultInfoHelper.read(is);
        }
        _OrbixWeb.MarshalBuffer(is).array_marshal(false);

        return value;

    }

    static public void write(org.omg.CORBA.portable.OutputStream os, VaultInfo[] value) {

        // value must not be null, since its length goes into the header.
        _OrbixWeb.MarshalBuffer(os).insert_array_header(type(), value.length);
        for (int i = 0; i < value.length; i++) {
            VaultInfoHelper.write(os, value[i]);
        }
        _OrbixWeb.MarshalBuffer(os).array_marshal(false);
    }
}
