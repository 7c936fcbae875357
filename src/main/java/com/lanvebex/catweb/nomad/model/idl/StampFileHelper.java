/*
 * Marshals StampFile as an IDL struct. read and write handle the fields in a fixed order: name,
 * length, stamp. That order must match the StructMember order in the TypeCode that type() builds
 * once and caches. insert wraps the value in a StampFileHolder, and extract checks the TypeCode
 * before reading.
 */
package com.lanvebex.catweb.nomad.model.idl;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class StampFileHelper {
    private static TypeCode _type;

    public static void insert(Any any, StampFile file) {
        any.insert_Streamable(new StampFileHolder(file));
    }

    public static StampFile extract(Any any) {
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static TypeCode type() {
        if (_type == null) {
            StructMember[] members = new StructMember[3];

            members[0] = new StructMember("name", ORB.init().get_primitive_tc(TCKind.tk_string), null);
            // tk_long is the 32-bit IDL long, which matches the Java int fields length and stamp.
            members[1] = new StructMember("length", ORB.init().get_primitive_tc(TCKind.tk_long), null);
            members[2] = new StructMember("stamp", ORB.init().get_primitive_tc(TCKind.tk_long), null);
            _type = ORB.init().create_struct_tc(StampFileHelper.id(), "StampFile", members);
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:StampFile:1.0";
    }

    public static StampFile read(InputStream stream) {
        StampFile tmp = new StampFile();
        // The order here must match write and the StructMember array. Moving one field without the
        // others misreads every field after it.
        tmp.name = stream.read_string();
        tmp.length = stream.read_long();
        tmp.stamp = stream.read_long();
        return tmp;
    }

    public static void write(OutputStream stream, StampFile file) {
        // file must be non-null; its fields are read directly.
        stream.write_string(file.name);
        stream.write_long(file.length);
        stream.write_long(file.stamp);
    }
}
