/*
 * Converts DateCorba values to and from CORBA streams and Any values, and describes them with a
 * struct TypeCode. insert wraps the value in a DateCorbaHolder, whose _write calls write. extract
 * compares the Any's TypeCode with type() and then calls read on the Any's input stream. read and
 * write move the six fields as CORBA longs in one fixed order, and type() caches its TypeCode in a
 * static field that every caller shares.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Static CORBA helpers for the DateCorba struct of six long fields.
 */
public class DateCorbaHelper {

    /**
     * Cached struct TypeCode, null until type() first runs; the check is not synchronized, so two
     * threads can each build an equal one.
     */
    private static TypeCode _type = null;
							  
    public DateCorbaHelper() {
    }

    public static void insert(Any any, DateCorba value) {
        // The Any receives the value through a DateCorbaHolder, whose _type and _write route back
        // to this helper.
        any.insert_Streamable(new DateCorbaHolder(value));
    }

    public static DateCorba extract(Any any) {
        // Any other TypeCode, including that of an empty Any, raises BAD_TYPECODE before any
        // stream is opened.
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else 
            return read(any.create_input_stream());
    }

    /**
     * The member order here must match the order used in read and write, or Any contents will not
     * line up with the stream.
     */
    public static TypeCode type() {
        if (_type == null) {
            StructMember struct_member[] = new StructMember[6];
            struct_member[0] = new StructMember("year", ORB.init().get_primitive_tc(TCKind.tk_long), null);
            struct_member[1] = new StructMember("month", ORB.init().get_primitive_tc(TCKind.tk_long), null);
            struct_member[2] = new StructMember("day", ORB.init().get_primitive_tc(TCKind.tk_long), null);
            struct_member[3] = new StructMember("hour", ORB.init().get_primitive_tc(TCKind.tk_long), null);
            struct_member[4] = new StructMember("min", ORB.init().get_primitive_tc(TCKind.tk_long), null);
            struct_member[5] = new StructMember("sec", ORB.init().get_primitive_tc(TCKind.tk_long), null);

            // The repository id from id() names the struct, so it has to agree with the id the
            // peer uses for the same type.
            _type = ORB.init().create_struct_tc(id(), "DateCorba", struct_member);
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:VPM_OrbixTypes/DateCorba:1.0";
    }

    /**
     * Fields are read in the same fixed order write uses: year, month, day, hour, min, sec.
     */
    public static DateCorba read(InputStream _is) {
        DateCorba _val = new DateCorba();
        _val.year = _is.read_long();
        _val.month = _is.read_long();
        _val.day = _is.read_long();
        _val.hour = _is.read_long();
        _val.min = _is.read_long();
        _val.sec = _is.read_long();
        return _val;
    }

    public static void write(OutputStream _os, DateCorba _val) {
        _os.write_long(_val.year);
        _os.write_long(_val.month);
        _os.write_long(_val.day);
        _os.write_long(_val.hour);
        _os.write_long(_val.min);
        _os.write_long(_val.sec);
    }
}
