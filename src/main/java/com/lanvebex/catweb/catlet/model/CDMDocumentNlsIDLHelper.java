/*
 * Converts CDMDocumentNlsIDL values to and from CORBA streams and Any containers, and describes
 * their wire layout as a struct type code. type() builds a six-member struct TypeCode on its first
 * call and caches it in a static field. extract() checks an Any against that type code and then
 * hands the Any's input stream to read(). read() and write() walk the same member order: dbname,
 * coid, compid, caenv, catab, matrix. The three text members go through NlsStringHelper, and the
 * three arrays are fixed-size raw arrays.
 */
package com.lanvebex.catweb.catlet.model;

import com.lanvebex.catweb.base.util.NlsStringHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Marshalling for CDMDocumentNlsIDL. Member order must match read() and write(), and the text
 * members use the NlsString type code rather than tk_string.
 */
public class CDMDocumentNlsIDLHelper
{
    /**
     * Null until the first type() call; after that, type() and extract() reuse the same instance.
     */
    private static TypeCode _type;

    public static void insert(Any any, CDMDocumentNlsIDL value)
    {
        // Wraps the value in a holder so the Any marshals it lazily.
        any.insert_Streamable(new CDMDocumentNlsIDLHolder(value));
    }

    public static CDMDocumentNlsIDL extract(Any any)
    {
        // TypeCode.equal compares the whole structure, so an Any holding any other type fails here
        // before a single byte is read.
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
            // The index order of these members must mirror the order of the fields in read() and
            // write(), because the type code describes that byte layout.
            StructMember members[] = new StructMember[6];
            members[0] = new StructMember(
                    "dbname",
                    NlsStringHelper.type(),
                    null
                );
            // Fixed 8-octet array with no length prefix on the wire.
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
                    NlsStringHelper.type(),
                    null
                );
            members[4] = new StructMember(
                    "catab",
                    NlsStringHelper.type(),
                    null
                );
            // Twelve floats with no length prefix, matching the float array that read() fills.
            members[5] = new StructMember(
                    "matrix",
                    _orb().create_array_tc(12, 
                        ORB.init().get_primitive_tc(
                                TCKind.tk_float
                        )
                    ), 
                        null
                );
            // Combines the repository id from id() with the struct name and the six members above.
            _type = ORB.init().create_struct_tc(
                        id(), "CDMDocumentNlsIDL", members);
        }
        return _type;
    }

    /**
     * ORB.init() with no arguments returns the singleton ORB, and in this class it is used only to
     * create the array type codes.
     */
    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:CDMDocumentNlsIDL:1.0";
    }

    public static CDMDocumentNlsIDL read(InputStream in)
    {
        // Always produces arrays of sizes 8, 8 and 12.
        CDMDocumentNlsIDL result = new CDMDocumentNlsIDL();
        // The stream is strictly sequential, so dbname must be read before the two eight-octet
        // arrays that follow it.
        result.dbname = NlsStringHelper.read(in);
        byte coid[] = new byte[8];
        // Reads exactly eight octets, because a fixed-size array carries no count on the wire.
        in.read_octet_array(coid, 0, coid.length);
        result.coid = coid;
        byte compid[] = new byte[8];
        in.read_octet_array(compid, 0, compid.length);
        result.compid = compid;
        result.caenv = NlsStringHelper.read(in);
        result.catab = NlsStringHelper.read(in);
        float matrix[] = new float[12];
        in.read_float_array(matrix, 0, matrix.length);
        result.matrix = matrix;
        return result;
    }

    public static void write(OutputStream out, CDMDocumentNlsIDL value)
    {
        // dbname is written first, in the same position where read() expects it.
        NlsStringHelper.write(out, value.dbname);
        byte coid[] = value.coid;
        // Arrays must match the reader's fixed sizes exactly, so any other length, or a null array,
        // is rejected.
        if(coid == null || coid.length != 8)
            throw new MARSHAL("Sequence/Array bounds error");
        out.write_octet_array(coid, 0, coid.length);
        byte compid[] = value.compid;
        if(compid == null || compid.length != 8)
            throw new MARSHAL("Sequence/Array bounds error");
        out.write_octet_array(compid, 0, compid.length);
        // caenv and catab come after both id arrays and before matrix, keeping the order that
        // read() consumes.
        NlsStringHelper.write(out, value.caenv);
        NlsStringHelper.write(out, value.catab);
        float matrix[] = value.matrix;
        if(matrix == null || matrix.length != 12)
            throw new MARSHAL("Sequence/Array bounds error");
        out.write_float_array(matrix, 0, matrix.length);
    }

}
