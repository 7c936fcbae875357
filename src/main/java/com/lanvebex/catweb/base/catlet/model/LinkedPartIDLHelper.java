/*
 * Marshals a LinkedPartIDL as a CORBA struct of three 8-byte id arrays, two strings and a 12-float
 * matrix, and moves it into and out of Any values through LinkedPartIDLHolder. Fixed-length arrays
 * carry no length on the wire, so read allocates each array at its declared size and write checks
 * each length before sending. read, write and the StructMember list in type() must keep one field
 * order: coid, compid, clink, caenv, catab, matrix. The TypeCode is built once and cached.
 */
package com.lanvebex.catweb.base.catlet.model;

/** 
 * Linked part.
 */
public class LinkedPartIDLHelper { 
    private static org.omg.CORBA.TypeCode _type; 

    public static void insert(org.omg.CORBA.Any any, LinkedPartIDL that) {
        any.insert_Streamable(new LinkedPartIDLHolder(that));
    }

    public static LinkedPartIDL extract(org.omg.CORBA.Any any) {
        // A mismatched TypeCode throws BAD_TYPECODE before any field is read.
        if (!any.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        org.omg.CORBA.portable.InputStream in;
        in = any.create_input_stream();
        return read(in);
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // Each array member's length, 8 for the ids and 12 for the matrix, must stay equal to
            // the sizes read() allocates and write() checks.
            _type = org.omg.CORBA.ORB.init().create_struct_tc(LinkedPartIDLHelper.id(),"LinkedPartIDL",
							    new org.omg.CORBA.StructMember[] {
								new org.omg.CORBA.StructMember("coid",
												_orb().create_array_tc(8, org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet)), null),
                                new org.omg.CORBA.StructMember("compid",
												_orb().create_array_tc(8, org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet)), null),
                                new org.omg.CORBA.StructMember("clink",
												_orb().create_array_tc(8, org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet)), null),
                                new org.omg.CORBA.StructMember("caenv",
												org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null),
                                new org.omg.CORBA.StructMember("catab",
												org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null),
                                new org.omg.CORBA.StructMember("matrix",
                                        _orb().create_array_tc(12, org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float)), null)
							    });
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:LinkedPartIDL:1.0";
    }

    public static LinkedPartIDL read(org.omg.CORBA.portable.InputStream istream) {
        org.omg.CORBA.portable.InputStream _in;
        LinkedPartIDL _that = new LinkedPartIDL();

        _in = istream;

        // Eight matches the coid array length in type(); the read takes exactly that many octets,
        // so the next array begins right after them.
        byte[] _array0 = new byte[8];
        _in.read_octet_array(_array0, 0, _array0.length);
        _that.coid = _array0;

        byte[] _array1 = new byte[8];
        _in.read_octet_array(_array1, 0, _array1.length);
        _that.compid = _array1;

        byte[] _array2 = new byte[8];
        _in.read_octet_array(_array2, 0, _array2.length);
        _that.clink = _array2;

        // The two strings follow the three id arrays, in the order that type() declares them.
        _that.caenv = _in.read_string();

        _that.catab = _in.read_string();

        // The matrix is read last, after both strings, and its size is fixed at twelve by type().
        float[] _array6 = new float[12];
        _in.read_float_array(_array6, 0, _array6.length);
        _that.matrix = _array6;

        return _that;
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, LinkedPartIDL that) {
        org.omg.CORBA.portable.OutputStream _out;

        _out = ostream;

        // Each id must be exactly 8 bytes, since read() takes 8 and a different length would
        // shift every later field on the stream.
        if (that.coid == null || that.coid.length != 8) {
            throw new org.omg.CORBA.MARSHAL("Sequence/Array bounds error");
        }
        _out.write_octet_array(that.coid, 0, that.coid.length);

        // compid is held to the same 8-byte rule; if this check fails, coid has already been
        // written to the stream.
        if (that.compid == null || that.compid.length != 8) {
            throw new org.omg.CORBA.MARSHAL("Sequence/Array bounds error");
        }
        _out.write_octet_array(that.compid, 0, that.compid.length);

        if (that.clink == null || that.clink.length != 8) {
            throw new org.omg.CORBA.MARSHAL("Sequence/Array bounds error");
        }
        _out.write_octet_array(that.clink, 0, that.clink.length);

        _out.write_string(that.caenv);

        _out.write_string(that.catab);

        // The matrix must be exactly 12 floats, as read() expects.
        if (that.matrix == null || that.matrix.length != 12) {
            throw new org.omg.CORBA.MARSHAL("Sequence/Array bounds error");
        }
        _out.write_float_array(that.matrix, 0, that.matrix.length);
    }
}
