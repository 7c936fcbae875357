/*
 * Marshals ENOVIA_PlugException in the CORBA exception layout. write puts the repository id from
 * id first and then the error list through ListOfENOVIA_PlugErrorHelper, and read consumes that id
 * and rebuilds the list. type builds an exception TypeCode with one member, the list sequence.
 * insert and extract use ENOVIA_PlugExceptionHolder.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;

public class ENOVIA_PlugExceptionHelper {
    private static org.omg.CORBA.TypeCode _type;

    public ENOVIA_PlugExceptionHelper() {
    }

    public static void insert(org.omg.CORBA.Any any, ENOVIA_PlugException _pe) {
        any.insert_Streamable(new ENOVIA_PlugExceptionHolder(_pe));
    }

    public static ENOVIA_PlugException extract(org.omg.CORBA.Any any) {
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[1];
            members[0] = new StructMember("error_stack", ListOfENOVIA_PlugErrorHelper.type(), null);
            _type = org.omg.CORBA.ORB.init().create_exception_tc(id(), "ENOVIA_PlugException", members);
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static java.lang.String id() {
        return "IDL:ENOVIA_PlugErrorManager/ENOVIA_PlugException:1.0";
    }

    public static ENOVIA_PlugException read(org.omg.CORBA.portable.InputStream is) {
        ENOVIA_PlugException _pe;
        // The leading repository id is read and discarded without being compared to id, so the
        // caller must already know the exception type.
        is.read_string();
        _pe = new ENOVIA_PlugException();
        _pe.error_stack = ListOfENOVIA_PlugErrorHelper.read(is);
        return _pe;
    }

    /**
     * error_stack must be non-null, since the list writer reads its length.
     */
    public static void write(org.omg.CORBA.portable.OutputStream os, ENOVIA_PlugException _pe) {
        os.write_string(id());
        ListOfENOVIA_PlugErrorHelper.write(os, _pe.error_stack);
    }
}
