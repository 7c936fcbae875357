/*
 * Marshals CDMDocumentIDL structs to and from CORBA streams and Any values. read and write walk
 * the six fields in the same order as the struct typecode built in type(): dbname, coid, compid,
 * caenv, catab and matrix, with the arrays fixed at lengths 8, 8 and 12. insert goes through
 * CDMDocumentIDLHolder, whose _write calls back into write, and extract checks the typecode before
 * calling read. The typecode is created once and cached in a static field.
 */
package com.lanvebex.catweb.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CDMDocumentIDLHelper
{
    /**
     * Null until type() first runs.
     */
    private static TypeCode _type;

    public static void insert(Any any, CDMDocumentIDL value)
    {
        // Wraps the value in a holder, so the Any marshals it through the holder's _write, which
        // uses write.
        any.insert_Streamable(new CDMDocumentIDLHolder(value));
    }

    public static CDMDocumentIDL extract(Any any)
    {
        // Only an Any whose typecode equals this struct's typecode is read; anything else raises
        // BAD_TYPECODE.
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE(
                    "Error inserting/extracting value from typecode.");
        return read(
                any.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            // The member order here fixes the wire order that read and write follow; reordering
            // one of the three without the others breaks decoding.
            StructMember members[] = new StructMember[6];
            members[0] = new StructMember(
                    "dbname", 
                    ORB.init().get_primitive_tc(
                        TCKind.tk_string
                        ), 
                        null
                );
            // This is a fixed array, not a sequence, so no length travels on the wire and both
            // sides must agree on 8 elements.
            members[1] = new StructMember(
                    "coid", 
                    _orb().create_array_tc(8, 
                        ORB.init().get_primitive_tc(
                            TCKind.tk_octet
                            )
                        ), 
                        null
                );
            members[2] = new StructMember(
                    "compid", 
                    _orb().create_array_tc(8, 
                        ORB.init().get_primitive_tc(
                            TCKind.tk_octet
                            )
                        ), 
                        null
                );
            members[3] = new StructMember(
                    "caenv", 
                    ORB.init().get_primitive_tc(
                        TCKind.tk_string
                        ), 
                        null
                );
            members[4] = new StructMember(
                    "catab", 
                    ORB.init().get_primitive_tc(
                        TCKind.tk_string
                        ), 
                        null
                );
            members[5] = new StructMember(
                    "matrix", 
                    _orb().create_array_tc(12, 
                        ORB.init().get_primitive_tc(
                                TCKind.tk_float
                        )
                    ), 
                        null
                );
            // Registered under the repository id returned by id().
            _type = ORB.init().create_struct_tc(
                        id(), "CDMDocumentIDL", members);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:CDMDocumentIDL:1.0";
    }

    public static CDMDocumentIDL read(InputStream in)
    {
        // Each array is allocated at its fixed size and filled from the stream, so every decoded
        // document has 8, 8 and 12 elements.
        CDMDocumentIDL result = new CDMDocumentIDL();
        result.dbname = in.read_string();
        byte coid[] = new byte[8];
        in.read_octet_array(coid, 0, coid.length);
        result.coid = coid;
        byte compid[] = new byte[8];
        in.read_octet_array(compid, 0, compid.length);
        result.compid = compid;
        result.caenv = in.read_string();
        result.catab = in.read_string();
        float matrix[] = new float[12];
        in.read_float_array(matrix, 0, matrix.length);
        result.matrix = matrix;
        return result;
    }

    public static void write(OutputStream out, CDMDocumentIDL value)
    {
        out.write_string(value.dbname);
        byte coid[] = value.coid;
        // Arrays must match the reader's fixed sizes exactly, so any other length is rejected.
        // A null array is rejected as well.
        if(coid == null || coid.length != 8)
            throw new MARSHAL("Sequence/Array bounds error");
        out.write_octet_array(coid, 0, coid.length);
        byte compid[] = value.compid;
        if(compid == null || compid.length != 8)
            throw new MARSHAL("Sequence/Array bounds error");
        out.write_octet_array(compid, 0, compid.length);
        out.write_string(value.caenv);
        out.write_string(value.catab);
        // The same length check applies to the 12-float matrix. For example, a 16-element array
        // throws MARSHAL before any float is written, although the earlier fields are already in
        // the stream.
        float matrix[] = value.matrix;
        if(matrix == null || matrix.length != 12)
            throw new MARSHAL("Sequence/Array bounds error");
        out.write_float_array(matrix, 0, matrix.length);
    }

}
