/*
 * Converts ENOVIA_PlugError to and from the CORBA stream. write emits severity as a short, then
 * the two strings, then source_line as a long, and read takes them back in that order into a fresh
 * record. type builds the matching struct TypeCode once. insert and extract pass a record through
 * an Any by way of ENOVIA_PlugErrorHolder.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;

public class ENOVIA_PlugErrorHelper {
    private static org.omg.CORBA.TypeCode _type;

    public ENOVIA_PlugErrorHelper() {
    }

    public static void insert(org.omg.CORBA.Any any, ENOVIA_PlugError _pe) {
        any.insert_Streamable(new ENOVIA_PlugErrorHolder(_pe));
    }

    public static ENOVIA_PlugError extract(org.omg.CORBA.Any any) {
        // An Any holding any other TypeCode raises BAD_TYPECODE instead of being read.
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[4];
            members[0] = new StructMember("severity", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short), null);
            members[1] = new StructMember("full_message", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
            members[2] = new StructMember("source_file", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
            // IDL long is 32 bits, so the Java int source_line maps to tk_long, matching
            // write_long and read_long below.
            members[3] = new StructMember("source_line", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null);
            _type = org.omg.CORBA.ORB.init().create_struct_tc(id(), "ENOVIA_PlugError", members);
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static java.lang.String id() {
        return "IDL:ENOVIA_PlugErrorManager/ENOVIA_PlugError:1.0";
    }

    public static ENOVIA_PlugError read(org.omg.CORBA.portable.InputStream is) {
        ENOVIA_PlugError _pe = new ENOVIA_PlugError();
        _pe.severity = is.read_short();
        _pe.full_message = is.read_string();
        _pe.source_file = is.read_string();
        _pe.source_line = is.read_long();
        return _pe;
    }

    /**
     * The order must match read and the members in type; a null record cannot be written because
     * its fields are read directly.
     */
    public static void write(org.omg.CORBA.portable.OutputStream os, ENOVIA_PlugError _pe) {
        os.write_short(_pe.severity);
        os.write_string(_pe.full_message);
        os.write_string(_pe.source_file);
        os.write_long(_pe.source_line);
    }
}
