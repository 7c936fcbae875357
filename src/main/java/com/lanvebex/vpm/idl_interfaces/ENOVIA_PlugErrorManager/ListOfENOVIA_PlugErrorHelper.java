/*
 * Marshals ENOVIA_PlugError arrays as an unbounded CORBA sequence: a header carrying the element
 * count, then each record through ENOVIA_PlugErrorHelper. type wraps the record TypeCode in a
 * sequence TypeCode. insert and extract carry an array in an Any through
 * ListOfENOVIA_PlugErrorHolder, and ENOVIA_PlugExceptionHelper uses read and write for the
 * exception's error list.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.ORB;

public class ListOfENOVIA_PlugErrorHelper {
    private static org.omg.CORBA.TypeCode _type;

    public ListOfENOVIA_PlugErrorHelper() {
    }

    public static void insert(org.omg.CORBA.Any any, ENOVIA_PlugError[] _les) {
        any.insert_Streamable(new ListOfENOVIA_PlugErrorHolder(_les));
    }

    public static ENOVIA_PlugError[] extract(org.omg.CORBA.Any any) {
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            org.omg.CORBA.TypeCode fcode = ENOVIA_PlugErrorHelper.type();
            _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, fcode);
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static java.lang.String id() {
        return "IDL:ENOVIA_PlugErrorManager/ListOfENOVIA_PlugError:1.0";
    }

    static public ENOVIA_PlugError[] read(org.omg.CORBA.portable.InputStream is) {
        int length;
        // The count comes from the header; for example, a header of 3 yields a three-element array
        // filled by three calls to ENOVIA_PlugErrorHelper.read.
        length = _OrbixWeb.MarshalBuffer(is).extract_array_header(type());

        ENOVIA_PlugError[] value = new ENOVIA_PlugError[length];
        for (int i = 0; i < value.length; i++) {
            value[i] = ENOVIA_PlugErrorHelper.read(is);
        }
        _OrbixWeb.MarshalBuffer(is).array_marshal(false);

        return value;

    }

    static public void write(org.omg.CORBA.portable.OutputStream os, ENOVIA_PlugError[] value) {

        _OrbixWeb.MarshalBuffer(os).insert_array_header(type(), value.length);
        for (int i = 0; i < value.length; i++) {
            ENOVIA_PlugErrorHelper.write(os, value[i]);
        }
        // Called after the elements on both the write and the read path, so the two paths stay
        // paired.
        _OrbixWeb.MarshalBuffer(os).array_marshal(false);
    }
}
