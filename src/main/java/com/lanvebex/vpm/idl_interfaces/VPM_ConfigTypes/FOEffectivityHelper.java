/*
 * Converts FOEffectivity structs to and from CORBA streams and Any values. type() describes the
 * struct with a single member, COs, typed as COEffectivitySeqHelper's sequence. read and write
 * both delegate that one field to COEffectivitySeqHelper, so the stream layout is exactly the
 * sequence. insert wraps the value in a FOEffectivityHolder, and extract checks the type code
 * before reading.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class FOEffectivityHelper
{
    public FOEffectivityHelper() {
    }

    public static void insert(Any a, FOEffectivity val) {
        a.insert_Streamable(new FOEffectivityHolder(val));
    }

    public static FOEffectivity extract(Any a) {
        // A mismatched type code raises BAD_TYPECODE and nothing is read from the Any.
        if (!a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode."); else
            return read(a.create_input_stream());
    }

    /**
     * Struct type code built lazily in type() and shared afterwards.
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
            members = new org.omg.CORBA.StructMember[1];

            members[0] = new org.omg.CORBA.StructMember("COs", COEffectivitySeqHelper.type(), null);
            // The repository id from id() and the name FOEffectivity label the struct; its one
            // member is built from the COEffectivity sequence type code.
            _type = ORB.init().create_struct_tc(id(), "FOEffectivity", members);
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:VPM_ConfigTypes/FOEffectivity:1.0";
    }

    public static FOEffectivity read(InputStream is) {
        // Builds a new struct and fills its only field straight from the sequence helper.
        FOEffectivity s = new FOEffectivity();
        s.COs = COEffectivitySeqHelper.read(is);
        return s;
    }

    public static void write(OutputStream os, FOEffectivity s) {
        // The struct adds no framing of its own, so it appears on the stream exactly as the COs
        // sequence.
        COEffectivitySeqHelper.write(os, s.COs);
    }
}
