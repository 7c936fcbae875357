/*
 * Describes and marshals NlsString as a CORBA struct with a single member. Reading and writing
 * handle only the utf8String bytes through utf8StringHelper, and insert goes through
 * NlsStringHolder.
 */
package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.util.NlsStringPackage.utf8StringHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NlsStringHelper {
    private static TypeCode _type;

    public static void insert(Any any, NlsString s) {
        any.insert_Streamable(new NlsStringHolder(s));
    }

    public static NlsString extract(Any any) {
        if (!(any.type().equal(type())))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");

        return read(any.create_input_stream());
    }

    public static TypeCode type() {
        if (_type == null) {
            StructMember[] members = new StructMember[1];
            // The sole member is typed by utf8StringHelper, so the struct's wire form is just that
            // byte sequence.
            members[0] = new StructMember("utf8String", utf8StringHelper.type(), null);
            _type = ORB.init().create_struct_tc(id(), "NlsString", members);
        }

        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:NlsString:1.0";
    }

    public static NlsString read(InputStream _input) {
        // A fresh NlsString is built for each read and filled from the stream.
        NlsString s = new NlsString();
        s.utf8String = utf8StringHelper.read(_input);

        return s;
    }

    public static void write(OutputStream _output, NlsString s) {
        // s must be non-null; only its one field is written.
        utf8StringHelper.write(_output, s.utf8String);
    }
}
