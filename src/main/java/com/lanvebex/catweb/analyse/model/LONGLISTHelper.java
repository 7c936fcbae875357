/*
 * Marshals int arrays as an unbounded CORBA sequence of long, one 32-bit CORBA long for each Java
 * int. write sends the array header with the length, then all elements in one write_long_array
 * call, then the array_marshal call. read takes the same steps in the same order. FilterNlsHelper
 * uses these methods for its layers field.
 */
package com.lanvebex.catweb.analyse.model;

public class LONGLISTHelper {

    public static void insert(org.omg.CORBA.Any any, int[] value) {
	any.insert_Streamable(new LONGLISTHolder(value));
    }

    public static int[] extract(org.omg.CORBA.Any any) {
	if (!any.type().equal(type()))
	    throw new org.omg.CORBA.BAD_TYPECODE
		("Error inserting/extracting value from typecode.");
	return read(any.create_input_stream());
    }

    private static org.omg.CORBA.TypeCode _type;

    public static org.omg.CORBA.TypeCode type() {
	if (_type == null) {
	    org.omg.CORBA.TypeCode tcOfT = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
	    // Built once and cached; a bound of 0 means the sequence has no size limit.
	    _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, tcOfT);
	}

	return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
	return org.omg.CORBA.ORB.init();
    }

    public static String id() {
	return "IDL:LONGLIST:1.0";
    }

    public static int[] read(org.omg.CORBA.portable.InputStream _in) {
	int[] value;

	int _length =
	    IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_in).extract_array_header
	    (type());
	// The header's count sizes the array; for example, 4 gives an int[4] filled by one bulk read,
	// and 0 gives an empty array with nothing read.
	value = new int[_length];

                _in.read_long_array(value, 0, value.length);

	IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_in).array_marshal(false);

	return value;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _out, int[] value) {
	// A null array throws NullPointerException at value.length, before the header goes out.
	IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).insert_array_header
	    (type(), value.length);
                _out.write_long_array(value, 0, value.length);

	IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(_out).array_marshal(false);
    }
}
