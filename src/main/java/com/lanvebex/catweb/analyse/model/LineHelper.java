/*
 * Marshals a Line as a CORBA struct of four doubles in the order x1, y1, x2, y2. The struct
 * typecode built in type() lists its members in that same order. read and write must keep to it
 * because the stream carries bare values. insert wraps the value in a LineHolder, and extract
 * checks the typecode before reading.
 */
package com.lanvebex.catweb.analyse.model;

public class LineHelper {

    public static void insert(org.omg.CORBA.Any any, Line value) {
	any.insert_Streamable(new LineHolder(value));
    }

    public static Line extract(org.omg.CORBA.Any any) {
	// A value of another type fails with BAD_TYPECODE and nothing is read.
	if (!any.type().equal(type()))
	    throw new org.omg.CORBA.BAD_TYPECODE
		("Error inserting/extracting value from typecode.");
	return read(any.create_input_stream());
    }

    private static org.omg.CORBA.TypeCode _type;

    public static org.omg.CORBA.TypeCode type() {
	if (_type == null) {
	    // Built on the first call and cached in _type; LinesHelper also uses it as its element
	    // type.
	    org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[4];
	    _members[0] = new org.omg.CORBA.StructMember("x1",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);
	    _members[1] = new org.omg.CORBA.StructMember("y1",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);
	    _members[2] = new org.omg.CORBA.StructMember("x2",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);
	    _members[3] = new org.omg.CORBA.StructMember("y2",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double), null);
	    _type = org.omg.CORBA.ORB.init().create_struct_tc(id(), "Line", _members);
	}
	return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
	return org.omg.CORBA.ORB.init();
    }

    public static String id() {
	return "IDL:Line:1.0";
    }

    public static Line read(org.omg.CORBA.portable.InputStream _in) {
	Line value = new Line();

	// All four fields are doubles, so reading them out of write's order would not fail; for
	// example, swapping two reads would silently put y1's value in x1.
	value.x1 = _in.read_double();
	value.y1 = _in.read_double();
	value.x2 = _in.read_double();
	value.y2 = _in.read_double();

	return value;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _out, Line value) {
	_out.write_double(value.x1);
	_out.write_double(value.y1);
	_out.write_double(value.x2);
	_out.write_double(value.y2);
    }
}
