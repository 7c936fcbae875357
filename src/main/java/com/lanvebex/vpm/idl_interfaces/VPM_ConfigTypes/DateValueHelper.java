/*
 * Converts DateValue structs to and from CORBA streams and Any values. type() describes the struct
 * as two members, fromDate and toDate, both using the DateCorbaHelper type code. read and write
 * handle those fields in the same order, so member order in type() and on the stream must stay
 * aligned. insert wraps the value in a DateValueHolder, and extract checks the type code before
 * reading.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorbaHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class DateValueHelper
{
    public DateValueHelper() {
    }

    public static void insert(Any a, DateValue val) {
        a.insert_Streamable(new DateValueHolder(val));
    }

    public static DateValue extract(Any a) {
        // A type code mismatch raises BAD_TYPECODE, so only an Any that holds this exact struct is
        // read.
        if (!a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode."); else
            return read(a.create_input_stream());
    }

    /**
     * Struct type code built on the first type() call and reused afterwards.
     */
    private static TypeCode _type;

    /**
     * Initialize the typecode, add all the structure members
     * @return the typecode of the structure
     */
    public static TypeCode type() {
        if (_type == null) {
            //Construct members to add to the struct type.
            //Each one contains a name, and their own typecode
            org.omg.CORBA.StructMember members[];
            members = new org.omg.CORBA.StructMember[2];

            members[0] = new org.omg.CORBA.StructMember("fromDate", DateCorbaHelper.type(), null);
            members[1] = new org.omg.CORBA.StructMember("toDate", DateCorbaHelper.type(), null);
            // The repository id from id() and the name DateValue identify the struct, and the
            // position of each entry in members fixes the field order.
            _type = ORB.init().create_struct_tc(id(), "DateValue", members);
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:VPM_ConfigTypes/DateValue:1.0";
    }

    public static DateValue read(InputStream is) {
        // Creates a new struct and fills fromDate before toDate, the same order in which write
        // emits them.
        DateValue s = new DateValue();
        s.fromDate = DateCorbaHelper.read(is);
        s.toDate = DateCorbaHelper.read(is);
        return s;
    }

    public static void write(OutputStream os, DateValue s) {
        // Field order here must match read and the members array in type(); swapping the calls
        // would exchange the two dates on the receiving side.
        DateCorbaHelper.write(os, s.fromDate);
        DateCorbaHelper.write(os, s.toDate);
    }
}
