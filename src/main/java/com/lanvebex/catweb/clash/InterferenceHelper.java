/*
 * Marshals an IDL sequence of short as a plain short[]. type() builds the sequence TypeCode once,
 * write puts a length header before the elements, and read sizes a new array from that header
 * before filling it. insert wraps the array in an InterferenceHolder so the Any carries this
 * TypeCode.
 */
package com.lanvebex.catweb.clash;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class InterferenceHelper
{

        public static void insert(Any any, short value[])
        {
                any.insert_Streamable(new InterferenceHolder(value));
        }

        public static short[] extract(Any any)
        {
                // Any other TypeCode, including a float sequence, raises BAD_TYPECODE.
                if(any.type().equal(type()))
                        return read(any.create_input_stream());
                else
                        throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }

        public static TypeCode type()
        {
                if(_type == null)
                {
                        TypeCode typecode = ORB.init().get_primitive_tc(TCKind.tk_short);
                        // A bound of 0 makes the sequence unbounded, so any length is accepted.
                        _type = ORB.init().create_sequence_tc(0, typecode);
                }
                return _type;
        }

	public static ORB _orb() {
	    return ORB.init();
	}

	public static String id() {
	    return "IDL:Interference:1.0";
	}

        public static short[] read(InputStream istream)
        {
                // A header count of 3 allocates short[3] and reads exactly three elements; a count
                // of 0 gives an empty array.
                short value[] = new short[_OrbixWeb.MarshalBuffer(istream).extract_array_header(type())];
                istream.read_short_array(value, 0, value.length);
                _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
                return value;
        }

        public static void write(OutputStream ostream, short value[])
        {
                // value must not be null, since its length is taken before anything is written.
                _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
                ostream.write_short_array(value, 0, value.length);
                _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
        }

        private static TypeCode _type;
}
