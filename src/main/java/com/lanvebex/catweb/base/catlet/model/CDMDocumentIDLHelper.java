/*
 * Converts CDMDocumentIDL to and from its CORBA wire form and an Any. The struct TypeCode built in
 * type(), read and write all use one field order: dbname, coid, compid, caenv, catab, matrix. The
 * stream holds the fields in that order, and the fixed-size arrays carry no length prefix. insert
 * wraps the value in CDMDocumentIDLHolder, whose methods call back into this class, and extract
 * accepts only an Any whose TypeCode equals type().
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;

public class CDMDocumentIDLHelper {
    /**
     * Cached struct TypeCode, built on the first type() call.
     */
    private static TypeCode _type = null;
    
    public static void insert(org.omg.CORBA.Any a, CDMDocumentIDL s) {
		a.insert_Streamable(new CDMDocumentIDLHolder(s));
    }
    
    public static CDMDocumentIDL extract(org.omg.CORBA.Any a) {
        if (!a.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		org.omg.CORBA.portable.InputStream in = a.create_input_stream();
		return read(in);
    }
    
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // Member order and array sizes here must match read and write: both octet arrays have
            // 8 elements and matrix has 12.
            StructMember[] _members = new StructMember[6];
            _members[0] = new StructMember("dbname",
                ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string)
                , null);
            _members[1] = new StructMember("coid",_orb().create_array_tc(8, ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet)), null);
            _members[2] = new StructMember("compid",_orb().create_array_tc(8, ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet)), null);
            _members[3] = new StructMember("caenv",
                ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string)
                , null);
            _members[4] = new StructMember("catab",
                ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string)
                , null);
            _members[5] = new StructMember("matrix",_orb().create_array_tc(12, ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float)), null);
            // The struct TypeCode carries the repository id returned by id().
            _type = ORB.init().create_struct_tc(id(),"CDMDocumentIDL",_members);
        }
        return _type;
    }
	
    public static ORB _orb() {
		return ORB.init();
    }
    
    public static String id() {
        return "IDL:CDMDocumentIDL:1.0";
    }
	
    public static CDMDocumentIDL read(org.omg.CORBA.portable.InputStream in) {
		// Array buffers are allocated at their fixed sizes, so the reader takes exactly 8, 8 and
		// 12 elements from the stream, whatever the sender intended.
		CDMDocumentIDL s = new CDMDocumentIDL();
        s.dbname = in.read_string();
        s.coid = new byte[8];
        in.read_octet_array(s.coid,0,s.coid.length);
        s.compid = new byte[8];
        in.read_octet_array(s.compid,0,s.compid.length);
        s.caenv = in.read_string();
        s.catab = in.read_string();
        s.matrix = new float[12];
        in.read_float_array(s.matrix,0,s.matrix.length);
        return s;
    }
	
    public static void write(org.omg.CORBA.portable.OutputStream out, CDMDocumentIDL s) {
		// Each array is checked just before it is written, so a bad compid raises MARSHAL after
		// dbname and coid have already gone to the stream.
		out.write_string(s.dbname);
        // Arrays must match the reader's fixed sizes exactly, so any other length is rejected.
        // A null array is rejected as well.
        if (s.coid == null || s.coid.length != 8)
            throw new org.omg.CORBA.MARSHAL("Sequence/Array bounds error");
        out.write_octet_array(s.coid, 0, s.coid.length);
        if (s.compid == null || s.compid.length != 8)
            throw new org.omg.CORBA.MARSHAL("Sequence/Array bounds error");
        out.write_octet_array(s.compid, 0, s.compid.length);
        out.write_string(s.caenv);
        out.write_string(s.catab);
        if (s.matrix == null || s.matrix.length != 12)
            throw new org.omg.CORBA.MARSHAL("Sequence/Array bounds error");
        out.write_float_array(s.matrix, 0, s.matrix.length);
    }
}
